/*
 * Reacts to group events from the chat SDK for HomeActivity. An invitation to a group already
 * known locally starts a two-step server lookup, GroupInviteResponseListener and then
 * GroupMembersResponseListener. A join application becomes an InviteMessage record, and an
 * accepted application becomes a locally saved group message with an alert. Removal, destruction
 * and acceptance post runnables that refresh unread counts on the UI thread.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.ContactDoctorGroupAddResult;
import cn.telveno.doctor.entity.InviteMessage;
import cn.telveno.doctor.entity.InviteMessage.InviteMesageStatus;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;

import com.easemob.EMGroupChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.UUID;

public class HomeGroupChangeListener implements EMGroupChangeListener {
	final HomeActivity activity;

	public HomeGroupChangeListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName,
			String inviter, String reason) {
		// 仅处理本地已存在的群
		boolean isFind = false;
		// A linear search over the locally known groups; an invitation for any other group is
		// dropped without a request.
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup g : groups) {
			if (g.getGroupId().equals(groupId)) {
				isFind = true;
				break;
			}
		}
		if (isFind) {
			RequestParams params = new RequestParams();

			String accessToken = AppUtils.getPreference("accessToken");
			String openId = AppUtils.getPreference("openId");
			String easemobUserName = AppUtils.getPreference("easemobUserName");
			// Both credentials are required; a missing openId or accessToken shows a message and
			// stops before any request is made.
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showMessage("openid为空");
				return;
			}
			if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showMessage("accessToken为空");
				return;
			}
			// Invitations whose inviter is the signed-in chat user are skipped. The params object
			// is passed on so the follow-up members request reuses these headers.
			if (!TextUtils.equals(easemobUserName, inviter)) {// 只有不是自己发出的群聊邀请才被监听
				params.addHeader("accessToken", accessToken);
				params.addHeader("openId", openId);
				String url = ApiUrls.gclubGetUrl + "/" + groupId;
				HttpManager.requestData(HttpRequest.HttpMethod.POST, url, params,
						ContactDoctorGroupAddResult.class,
						new GroupInviteResponseListener(this, params, inviter,
								groupId, groupName));
			}
		}

	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter,
			String reason) {
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee,
			String reason) {
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		// runOnUiThread moves the refresh onto the main thread, where Android requires view
		// updates.
		activity.runOnUiThread(new UserRemovedRefreshRunnable(this));

	}

	@Override
	public void onGroupDestroy(final String groupId, String groupName) {
		activity.runOnUiThread(new GroupDestroyRefreshRunnable(this));
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName,
			String applyer, String reason) {
		// 用户申请加入群聊

		InviteMessage msg = new InviteMessage();
		// The group id set here marks the record as a group application, which onContactInvited
		// relies on to tell it apart from friend invitations.
		msg.setFrom(applyer);
		msg.setTime(System.currentTimeMillis());
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		msg.setReason(reason);
		LogUtils.info(applyer + " 申请加入群聊：" + groupName);
		msg.setStatus(InviteMesageStatus.BEAPPLYED);
		activity.saveInviteMessage(msg);
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName,
			String accepter) {
		String st4 = activity.getResources().getString(
				R.string.Agreed_to_your_group_chat_application);
		// 加群申请被同意
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// The message is built as if received from the accepter in the group. Its text is the
		// accepter's name, a space and the Agreed_to_your_group_chat_application string, and it is
		// only stored with saveMessage, not sent.
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(accepter);
		msg.setTo(groupId);
		msg.setMsgId(UUID.randomUUID().toString());
		msg.addBody(new TextMessageBody(accepter + " " + st4));
		// 保存同意消息
		EMChatManager.getInstance().saveMessage(msg);
		// 提醒新消息
		HXSDKHelper.getInstance().getNotifier()
				.viberateAndPlayTone(msg);

		// 刷新ui
		activity.runOnUiThread(new ApplicationAcceptRefreshRunnable(this));
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName,
			String decliner, String reason) {
	}
}
