/** Stand-in for the chat SDK's conversation: one chat's messages, unread count and extension field, in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();
    private int unreadCount;
    private String extField = "";

    public EMConversation(String userName) {
        this(userName, EMConversationType.Chat);
    }

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public boolean getIsGroup() {
        return isGroup();
    }

    /** Adds a message once (a message already here by id is kept); a received one counts as unread. */
    public void addMessage(EMMessage message) {
        addMessage(message, message.direct == EMMessage.Direct.RECEIVE);
    }

    void addMessage(EMMessage message, boolean unread) {
        if (getMessage(message.getMsgId()) == null) {
            messages.add(message);
            if (unread) {
                unreadCount++;
            }
        }
    }

    EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId() != null && message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public void removeMessage(String msgId) {
        messages.remove(getMessage(msgId));
    }

    void clear() {
        messages.clear();
        unreadCount = 0;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /**
     * Counts only the messages held in memory, the same as getMsgCount; in the SDK this counts
     * every message of the conversation in its local database, which can be more.
     */
    public int getAllMsgCount() {
        return messages.size();
    }

    public int getMsgCount() {
        return messages.size();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Every message is held in memory already, so there are no older ones to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Both arguments are ignored. The SDK would read up to pageSize messages older than
        // startMsgId from its local database.
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }

    public void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    public void resetUnsetMsgCount() {
        unreadCount = 0;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}
