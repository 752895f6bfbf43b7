/*
 * After a successful room join, closes the dialog, caches the room on the activity and shows its
 * title. It then sets up the conversation and message list.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

import cn.telveno.doctor.R;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;

class JoinRoomSuccessTask implements Runnable {

	final JoinRoomCallback callback;

	JoinRoomSuccessTask(JoinRoomCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.dialog.dismiss();
		callback.activity.chatRoom = EMChatManager.getInstance().getChatRoom(
				callback.activity.chatId);
		// If the SDK has no room object for chatId, the raw chatId is shown as the title instead
		// of a name.
		if (callback.activity.chatRoom != null) {
			((TextView) callback.activity.findViewById(R.id.name))
					.setText(callback.activity.chatRoom.getName());
		} else {
			((TextView) callback.activity.findViewById(R.id.name))
					.setText(callback.activity.chatId);
		}
		EMLog.d("ChatActivity", "join room success : "
				+ (callback.activity.chatRoom != null ? callback.activity.chatRoom.getName()
						: callback.activity.chatId));
		// The conversation is initialised before the list view is created.
		callback.activity.onConversationInit();
		callback.activity.onListViewCreation();
	}
}
