/** Stand-in for the chat SDK's server, in memory in this JVM: accounts, each user's conversations, groups, chat rooms, contacts and blacklists (the backend replacement calls the public methods). */
package com.easemob.chat;

import android.app.ActivityThread;
import android.content.Intent;

import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatServer {
    static final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<String, String>());
    static final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    static final Map<String, EMChatRoom> rooms = new ConcurrentHashMap<String, EMChatRoom>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

    /** Creates an account, or sets the password of an existing one. */
    public static void register(String name, String password) {
        accounts.put(name, password);
    }

    /** Creates a group or replaces its name and members; the logged-in user hears of being added or removed. */
    public static void putGroup(String groupId, String groupName, String owner, List<String> members) {
        String me = EMChatManager.getInstance().getCurrentUser();
        EMGroup old = groups.get(groupId);
        boolean wasMember = old != null && old.members.contains(me);
        groups.put(groupId, new EMGroup(groupId, groupName, new ArrayList<String>(members)));
        for (EMGroupChangeListener listener : EMGroupManager.getInstance().listeners) {
            if (!wasMember && members.contains(me)) {
                listener.onInvitationReceived(groupId, groupName, owner, "");
            } else if (wasMember && !members.contains(me)) {
                listener.onUserRemoved(groupId, groupName);
            }
        }
    }

    static synchronized Map<String, EMConversation> conversations(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new ConcurrentHashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }

    static EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> map = conversations(user);
        map.putIfAbsent(id, new EMConversation(id, type));
        return map.get(id);
    }

    /** Another user calls {@code to}; when that is the logged-in user, the app hears of it by the incoming-call broadcast. */
    public static void call(String from, String to, String type) {
        if (to.equals(EMChatManager.getInstance().getCurrentUser())) {
            ActivityThread.currentApplication().sendBroadcast(new Intent(EMChatManager.getInstance()
                    .getIncomingCallBroadcastAction()).putExtra("from", from).putExtra("type", type));
        }
    }

    /** Makes two chat users each other's contacts (the app's backend does this when they become friends). */
    public static void addContacts(String user, String other) {
        contacts(user).add(other);
        contacts(other).add(user);
    }

    static synchronized Set<String> contacts(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = Collections.synchronizedSet(new HashSet<String>());
            contacts.put(user, set);
        }
        return set;
    }

    static synchronized Set<String> blacklist(String user) {
        Set<String> set = blacklists.get(user);
        if (set == null) {
            set = Collections.synchronizedSet(new HashSet<String>());
            blacklists.put(user, set);
        }
        return set;
    }

    static EMMessage find(String user, String msgId) {
        for (EMConversation conversation : conversations(user).values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    static EMConversation conversationOf(String user, EMMessage message) {
        return conversation(user, message.conversationId(), EMConversation.EMConversationType.valueOf(message.chatType.name()));
    }

    /** Files a message in its owner's conversation (command messages are never stored). */
    static void file(String user, EMMessage message) {
        if (!(message.body instanceof CmdMessageBody)) {
            conversationOf(user, message).addMessage(message);
        }
    }

    /** Sends a message: files it for the sender and for each receiver that has not blacklisted the sender. */
    static void deliver(EMMessage message) {
        message.msgTime = System.currentTimeMillis();
        message.status = EMMessage.Status.SUCCESS;
        if (message.body instanceof FileMessageBody) {
            ((FileMessageBody) message.body).remoteUrl = ((FileMessageBody) message.body).localUrl;
        }
        file(message.from, message);
        List<String> receivers = new ArrayList<String>();
        if (message.chatType == EMMessage.ChatType.Chat) {
            receivers.add(message.to);
        } else if (groups.containsKey(message.to)) {
            receivers.addAll(groups.get(message.to).members);
        } else if (rooms.containsKey(message.to)) {
            receivers.addAll(rooms.get(message.to).members);
        }
        receivers.remove(message.from);
        EMChatManager manager = EMChatManager.getInstance();
        boolean delivered = false;
        for (String receiver : receivers) {
            if (!blacklist(receiver).contains(message.from)) {
                EMMessage copy = message.copyReceived();
                file(receiver, copy);
                delivered = true;
                if (receiver.equals(manager.getCurrentUser())) {
                    manager.notify(message.body instanceof CmdMessageBody ? EMNotifierEvent.Event.EventNewCMDMessage
                            : EMNotifierEvent.Event.EventNewMessage, copy);
                }
            }
        }
        if (delivered && message.from.equals(manager.getCurrentUser())) {
            manager.notify(EMNotifierEvent.Event.EventDeliveryAck, message);
        }
    }
}
