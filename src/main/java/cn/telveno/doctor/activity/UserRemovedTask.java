/*
 * Runs on the UI thread when the user is removed from a group, and acts only if that group is the
 * open chat. It then deletes the group's local records, its EaseMob conversation and its
 * ConversationDao entry, and tells the user. It finishes any open ChatMsgSttingActivity and
 * returns to the home or group list screen.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.R;
import cn.telveno.doctor.contact.ConversationDao;
import cn.telveno.doctor.utils.AppUtils;

import com.easemob.chat.EMChatManager;

class UserRemovedTask implements Runnable {

	final GroupRemoveChangeListener listener;
	/**
	 * Receives the group id from GroupRemoveChangeListener and is compared with chatId.
	 */
	final String userName;
	String message;

	UserRemovedTask(GroupRemoveChangeListener listener, String userName) {
		this.listener = listener;
		this.userName = userName;
		// The toast text is resolved when the task is created, before it is posted.
		this.message = listener.activity.getResources().getString(
				R.string.now_group_chat);
	}

	public void run() {
		// Removal from any other group is ignored.
		if ( listener.activity.chatId.equals( userName ) ) {
			listener.activity.contactDao.deleteGroupCascade( userName );
			EMChatManager.getInstance().deleteConversation( userName, true, true );

			new ConversationDao( listener.activity ).deleteConversation( userName );

			AppUtils.showToast( listener.activity, message );

			if ( ChatMsgSttingActivity.instance != null ) {
				ChatMsgSttingActivity.instance.finish();
			}

			if ( listener.activity.fromHomeFragment ) {
				Intent intent = new Intent( listener.activity, HomeActivity.class );
				// 以下代码可保证activity堆栈中只有一个顶盖实例,并把已经开启的其他所有实例移除
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				listener.activity.startActivity( intent );
				listener.activity.finish();
			} else {
				Intent intent = new Intent( listener.activity,
						ContactDoctorGroupListActivity.class );
				// 以下代码可保证activity堆栈中只有一个顶盖实例,并把已经开启的其他所有实例移除
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				listener.activity.startActivity( intent );
				listener.activity.finish();
			}
		}
	}
}
