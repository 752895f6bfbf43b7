/*
 * Gives empty bodies for the six invitation and application callbacks of EMGroupChangeListener.
 * Because the class is abstract, a subclass only has to implement the listener methods left open
 * here.
 */
package cn.telveno.doctor.entity;

import com.easemob.EMGroupChangeListener;

/**
 * 群组变化监听：只关心被移出群和群解散，其他事件不处理
 */
public abstract class GroupRemoveListener implements EMGroupChangeListener {

	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter, String reason) {
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String accepter) {
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	}
}
