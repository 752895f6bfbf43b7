/** Stand-in for the chat SDK's listener of chat events (new messages, acks). */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
