/*
 * Second step of a group invitation: takes the group's doctor and patient members and stores them
 * through the activity's conversation helper. It then adds a local group message announcing the
 * invitation, unless a message with identical text is already in that conversation. The message is
 * saved as received from the inviter, triggers vibration and a tone, and a
 * GroupMembersRefreshRunnable then refreshes the home screen on the UI thread.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupToMembers;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;
import java.util.UUID;

class GroupMembersResponseListener implements IHttpResponseListener {
	final ContactDoctorGroupAddBean groupBean;
	final GroupInviteResponseListener outer;

	GroupMembersResponseListener(GroupInviteResponseListener groupInviteResponseListener,
			ContactDoctorGroupAddBean groupBean2) {
		outer = groupInviteResponseListener;
		groupBean = groupBean2;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleMembersResult((GroupToMembers) result);
	}

	public void handleMembersResult(GroupToMembers membersResult) {
		if (TextUtils.equals(membersResult.code, "0")) {
			List<DoctorDBInfo> members = membersResult.data.doctorMembers;
			List<PatientDBInfo> patients = membersResult.data.patientMembers;
			// Membership is replaced before the duplicate check, so the helper is updated even
			// when no new message is added.
			outer.outer.activity.conversationHelper.replaceGroupWithMembers(true, groupBean,
					members, patients);
			// Despite its name, this holds the name getMemberName returns for the inviter within
			// the group; the message text is that name followed by the pull_into_the_group_chat
			// string.
			String groupName = outer.outer.activity.conversationHelper
					.getMemberName(groupBean.id, outer.inviterName);
			String text = outer.outer.activity.getResources().getString(
					R.string.pull_into_the_group_chat);
			EMConversation conversation = EMChatManager.getInstance()
					.getConversationByType(outer.groupId,
							EMConversation.EMConversationType.GroupChat);
			// Any existing text message equal to the new text ends the method, so a repeated
			// invitation adds no second notice; messages without a body are skipped.
			if (conversation != null) {
				for (EMMessage message : conversation.getAllMessages()) {
					if (message.getBody() == null) {
						continue;
					}
					if (message.getBody() instanceof TextMessageBody) {
						TextMessageBody body = (TextMessageBody) message
								.getBody();
						String messageInfo = body.getMessage();
						if (TextUtils.equals(groupName + text, messageInfo)) {
							return;
						}
					}

				}

			}
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(outer.inviterName);
			msg.setTo(outer.groupId);
			// A random UUID gives this locally created message a unique id.
			msg.setMsgId(UUID.randomUUID().toString());
			PreferenceUtils.putString(outer.outer.activity, outer.groupId,
					outer.groupName);
			msg.addBody(new TextMessageBody(groupName + text));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
			outer.outer.activity.runOnUiThread(new GroupMembersRefreshRunnable(
					this));

		} else {
			Toast.makeText(outer.outer.activity, membersResult.info, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void FailedParseBean(String error) {

	}

}
