/*
 * Closes OnLineChatActivity when its room, matched by chatId, is destroyed, or when the current
 * user is kicked from it; a kick also leaves the room through EMChatManager. Join and exit events
 * do nothing.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class OnlineChatRoomListener implements EMChatRoomChangeListener {
    final OnLineChatActivity activity;

    OnlineChatRoomListener(OnLineChatActivity onLineChatActivity) {
        this.activity = onLineChatActivity;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        if (roomId.equals(this.activity.chatId)) {
            this.activity.finish();
        }
    }

    @Override
    public void onMemberJoined(String s, String s2) {

    }

    @Override
    public void onMemberExited(String s, String s2, String s3) {

    }

    @Override
    public void onMemberKicked(String roomId, String roomName, String kickedId) {
        // Both the room and the kicked user must match, so kicks of other members leave the screen
        // open.
        if (roomId.equals(this.activity.chatId) && EMChatManager.getInstance().getCurrentUser().equals(kickedId)) {
            EMChatManager.getInstance().leaveChatRoom(this.activity.chatId);
            this.activity.finish();
        }
    }
}
