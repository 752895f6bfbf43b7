/** Stand-in for the chat SDK's group manager: reads the in-memory server's groups and holds group listeners. */
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup getGroup(String groupId) {
        return EMChatServer.groups.get(groupId);
    }

    /** The groups the logged-in user is a member of. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : EMChatServer.groups.values()) {
            if (group.members.contains(EMChatManager.getInstance().getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    /** The logged-in user's groups, as the server holds them. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        // This stub reads the in-memory groups with no network call, unlike the SDK, which fetches
        // them from the server.
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException("not logged in");
        }
        return getAllGroups();
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
