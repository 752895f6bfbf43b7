/** Stand-in for the chat SDK's chat manager: login against the in-memory server, conversations, sending, events, chat rooms, downloads as local copies, and a plain call stand-in. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private volatile String currentUser;
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMChatRoomChangeListener> roomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Checks the name and password against the registered accounts and answers on a worker thread. */
    public void login(final String userName, final String password, final EMCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                // The password is checked against EMChatServer.accounts in memory, not by the chat
                // server the SDK logs in to; an unknown name gets null there and fails the same
                // way as a wrong password.
                if (password == null || !password.equals(EMChatServer.accounts.get(userName))) {
                    callBack.onError(-1, "invalid user name or password");
                    return;
                }
                currentUser = userName;
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callBack.onSuccess();
            }
        }.start();
    }

    public void logout() {
        // Only the user is cleared, and connection listeners get no onDisconnected call.
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        // This is true from login until logout whatever the network does, unlike the SDK, where it
        // follows the live server connection.
        return currentUser != null;
    }

    /** Conversations live in memory for the whole run, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Only tells the notifier an activity is in front; this stand-in shows no notifications. */
    public void activityResumed() {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, Arrays.asList(events));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    void notify(EMNotifierEvent.Event event, EMMessage message) {
        Map<EMEventListener, List<EMNotifierEvent.Event>> copy;
        synchronized (eventListeners) {
            copy = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>(eventListeners);
        }
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : copy.entrySet()) {
            if (entry.getValue().contains(event)) {
                entry.getKey().onEvent(new EMNotifierEvent(event, message));
            }
        }
    }

    private Map<String, EMConversation> conversations() {
        // A null current user becomes the key "null", so every call made before login uses that
        // name.
        return EMChatServer.conversations(String.valueOf(currentUser));
    }

    /** A snapshot of the logged-in user's conversations, by id. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    public EMConversation getConversation(String id) {
        EMConversation.EMConversationType type = EMChatServer.groups.containsKey(id) ? EMConversation.EMConversationType.GroupChat
                : EMChatServer.rooms.containsKey(id) ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.Chat;
        return getConversationByType(id, type);
    }

    public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return EMChatServer.conversation(String.valueOf(currentUser), id, type);
    }

    public boolean deleteConversation(String id) {
        return conversations().remove(id) != null;
    }

    public boolean deleteConversation(String id, boolean isGroup, boolean deleteMessages) {
        return deleteConversation(id);
    }

    public boolean clearConversation(String id) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public EMMessage getMessage(String msgId) {
        return EMChatServer.find(String.valueOf(currentUser), msgId);
    }

    /** Stores a message locally only (nothing is sent); a received one counts as unread. */
    public void saveMessage(EMMessage message) {
        saveMessage(message, true);
    }

    public void saveMessage(EMMessage message, boolean unread) {
        EMChatServer.conversationOf(String.valueOf(currentUser), message)
                .addMessage(message, unread && message.direct == EMMessage.Direct.RECEIVE);
    }

    /** Sends on a worker thread: the message is stamped, marked sent and filed for its receivers at once. */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        // Status and sender are set on the caller's thread before the worker starts. Delivery
        // through EMChatServer takes the place of a network send, so no progress is ever reported.
        message.status = EMMessage.Status.INPROGRESS;
        if (message.from == null) {
            message.from = currentUser;
        }
        new Thread() {
            @Override
            public void run() {
                if (message.from == null) {
                    message.status = EMMessage.Status.FAIL;
                    callBack.onError(-1, "not logged in");
                    return;
                }
                EMChatServer.deliver(message);
                callBack.onSuccess();
            }
        }.start();
    }

    public void sendGroupMessage(EMMessage message, EMCallBack callBack) {
        sendMessage(message, callBack);
    }

    /** Marks the sender's copy of a received message as read by its receiver. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        // The sender's copy is looked up in the in-memory store under the from name. EventReadAck
        // is raised only when that sender is the user logged in here.
        EMMessage sent = EMChatServer.find(from, msgId);
        if (sent != null) {
            sent.isAcked = true;
            if (from.equals(currentUser)) {
                notify(EMNotifierEvent.Event.EventReadAck, sent);
            }
        }
    }

    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    /** Fetches a received attachment: copies its "remote" file (the sender's) to the local path. */
    public void asyncFetchMessage(EMMessage message) {
        FileMessageBody body = (FileMessageBody) message.getBody();
        // This runs on the caller's thread and finishes before returning, though the SDK's call
        // fetches in the background.
        message.status = copy(body.remoteUrl, body.localUrl) ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
    }

    /** Downloads on a worker thread; a remote file here is a path on this device, so this is a local copy. */
    public void downloadFile(final String remoteUrl, final String localPath, Map<String, String> headers,
            final EMCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                if (copy(remoteUrl, localPath)) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(-1, "cannot download " + remoteUrl);
                }
            }
        }.start();
    }

    private static boolean copy(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        // When both paths name the same file, nothing is copied and the result is just whether
        // that file exists.
        if (new File(from).getAbsolutePath().equals(new File(to).getAbsolutePath())) {
            return new File(to).exists();
        }
        try {
            new File(to).getParentFile().mkdirs();
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public EMChatRoom getChatRoom(String roomId) {
        return EMChatServer.rooms.get(roomId);
    }

    /** Joins (opening it on first use) a chat room on a worker thread. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        new Thread() {
            @Override
            public void run() {
                EMChatServer.rooms.putIfAbsent(roomId, new EMChatRoom(roomId, roomId));
                EMChatRoom room = EMChatServer.rooms.get(roomId);
                room.members.add(currentUser);
                for (EMChatRoomChangeListener listener : roomListeners) {
                    listener.onMemberJoined(roomId, currentUser);
                }
                callBack.onSuccess(room);
            }
        }.start();
    }

    public void leaveChatRoom(String roomId) {
        EMChatRoom room = EMChatServer.rooms.get(roomId);
        if (room != null && room.members.remove(currentUser)) {
            for (EMChatRoomChangeListener listener : roomListeners) {
                listener.onMemberExited(roomId, room.getName(), currentUser);
            }
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        roomListeners.remove(listener);
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.remove(listener);
    }

    private void callState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : callListeners) {
            listener.onCallStateChanged(state, error);
        }
    }

    /** The broadcast an incoming call is announced with; extras "from" and "type" ("voice" or "video"). */
    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall.invite";
    }

    /** Places a call: it connects and rings; answerCall (from the test or the callee screen) accepts it. */
    public void makeVoiceCall(String userName) throws EMServiceNotReadyException {
        if (currentUser == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        // The callee is never reached and userName is ignored. Listeners hear CONNECTING and then
        // CONNECTED at once on the caller's thread, unlike the SDK, which places the call through
        // its server.
        callState(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        callState(EMCallStateChangeListener.CallState.CONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void makeVideoCall(String userName) throws EMServiceNotReadyException {
        makeVoiceCall(userName);
    }

    public void answerCall() {
        callState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void rejectCall() {
        callState(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.REJECTED);
    }

    public void endCall() {
        callState(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }
}
