/*
 * Closes HospitalChatActivity when its chat room, matched by activity.chatId, is destroyed, or
 * when the current user is kicked from it. Member joins and exits are ignored.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class HospitalChatRoomListener implements EMChatRoomChangeListener {
    final HospitalChatActivity activity;

    HospitalChatRoomListener(HospitalChatActivity hospitalchatactivity) {
        activity = hospitalchatactivity;
    }

    @Override
    public void onChatRoomDestroyed(String s, String s1) {
        if (s.equals(activity.chatId))
            activity.finish();
    }

    @Override
    public void onMemberExited(String s, String s1, String s2) {
    }

    @Override
    public void onMemberJoined(String s, String s1) {
    }

    @Override
    public void onMemberKicked(String s, String s1, String s2) {
        // A kick of another member, or a kick in another room, is ignored. The room is left before
        // the activity finishes.
        if (s.equals(activity.chatId) && EMChatManager.getInstance().getCurrentUser().equals(s2)) {
            EMChatManager.getInstance().leaveChatRoom(activity.chatId);
            activity.finish();
        }
    }
}
