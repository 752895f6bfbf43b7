/*
 * Reacts to contact events from the chat SDK for HomeActivity. It keeps the shared contact map,
 * the contact store behind pageHelper and the records in inviteManager in step, and saves friend
 * invitations and acceptances as InviteMessage entries through the activity.
 */
package cn.telveno.doctor.activity;

import android.util.Log;

import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.entity.InviteMessage;
import cn.telveno.doctor.entity.InviteMessage.InviteMesageStatus;
import cn.telveno.doctor.entity.User;
import cn.telveno.doctor.utils.LogUtils;

import com.easemob.chat.EMContactListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeContactListener implements EMContactListener {
	final HomeActivity activity;

	public HomeContactListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onContactAdded(List<String> contacts) {

		// Each added user is rebuilt with createUserWithHeader; only names missing from the shared
		// map are saved to storage, but every one is put into the map, replacing any existing
		// entry.
		Map<String, User> localContacts = BaseApplication.getInstance().getContactList();
		Map<String, User> toAddUsers = new HashMap<String, User>();
		for (String username : contacts) {
			// 保存增加的联系人
			User user = activity.createUserWithHeader(username);
			// 仅保存本地尚未存在的联系人
			if (!localContacts.containsKey(username)) {
				activity.pageHelper.saveContact(user);
			}
			toAddUsers.put(username, user);
		}
		localContacts.putAll(toAddUsers);
		if (activity.inviteState == 1) {
		}
	}

	@Override
	public void onContactDeleted(List<String> usernameList) {
		// 被删除
		Map<String, User> localUsers = BaseApplication.getInstance().getContactList();
		// Each deleted name is removed from memory, from storage and from the invite records
		// before the UI runnable is posted.
		for (String username : usernameList) {
			localUsers.remove(username);
			activity.pageHelper.deleteContact(username);
			activity.inviteManager.deleteConversation(username);

		}
		activity.runOnUiThread(new ContactDeletedRunnable(this));
	}

	@Override
	public void onContactInvited(String username, String reason) {

		// 删除此用户之前的好友邀请
		for (InviteMessage inviteMessage : activity.inviteManager.getMessagesList()) {
			if (inviteMessage.getGroupId() == null
					&& inviteMessage.getFrom().equals(username)) {
				activity.inviteManager.deleteConversation(username);
			}
		}
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		msg.setReason(reason);
		LogUtils.debug(username + "请求加你为好友," + "reason: " + reason);
		// 设置相应status
		msg.setStatus(InviteMesageStatus.BEINVITEED);
		activity.saveInviteMessage(msg);

	}

	@Override
	public void onContactAgreed(String username) {
		// Any existing record from this user, group records included, stops the method, so an
		// acceptance is saved only once.
		List<InviteMessage> msgs = activity.inviteManager.getMessagesList();
		for (InviteMessage inviteMessage : msgs) {
			if (inviteMessage.getFrom().equals(username)) {
				return;
			}
		}
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		LogUtils.debug(username + "同意了你的好友请求");
		msg.setStatus(InviteMesageStatus.BEAGREED);
		activity.saveInviteMessage(msg);
	}

	@Override
	public void onContactRefused(String username) {
		Log.d(username, username + "拒绝了你的好友请求");
	}
}
