/*
 * Closes the transfer chat screen when its room goes away. That happens when the room whose id
 * matches chatId is destroyed, or when the current user is kicked from it; in the kick case the
 * user leaves the room first. Member joins and exits are ignored.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class TransferChatRoomListener implements EMChatRoomChangeListener {

  final TransferChatActivity activity;

  TransferChatRoomListener(TransferChatActivity activity) {
    this.activity = activity;
  }

  @Override public void onChatRoomDestroyed(String roomId, String roomName) {

    if (roomId.equals(activity.chatId)) {
      activity.finish();
    }
  }

  @Override public void onMemberJoined(String roomId, String participant) {

  }

  @Override public void onMemberExited(String roomId, String roomName, String participant) {

  }

  @Override public void onMemberKicked(String roomId, String roomName, String participant) {
    if (roomId.equals(activity.chatId)) {
      String myName = EMChatManager.getInstance().getCurrentUser();
      // When another member is kicked, the screen stays open.
      if (myName.equals(participant)) {
        EMChatManager.getInstance().leaveChatRoom(activity.chatId);
        activity.finish();
      }
    }
  }
}
