/** Stand-in for the chat SDK's chat room: id, name and the users in it. */
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoom {
    final String id;
    private final String name;
    final List<String> members = new CopyOnWriteArrayList<String>();

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
