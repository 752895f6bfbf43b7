/*
 * Runnable posted after an invitation message is saved; through three outer links it reaches
 * HomeActivity and refreshes both the unread count and the conversation list.
 */
package cn.telveno.doctor.activity;

class GroupMembersRefreshRunnable implements Runnable {
	final GroupMembersResponseListener outer;

	GroupMembersRefreshRunnable(GroupMembersResponseListener groupMembersResponseListener) {
		outer = groupMembersResponseListener;
	}

	@Override
	public void run() {
		outer.outer.outer.activity.checkUnreadMessages();
		outer.outer.outer.activity.refreshConversations();
	}
}
