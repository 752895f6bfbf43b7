/** Stand-in for the chat SDK's listener of the chat server connection. */
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
