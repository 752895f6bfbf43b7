/*
 * Runs refreshSelectLast on the message adapter, so a new message in the open conversation both
 * redraws the list and selects its final entry.
 */
package cn.telveno.doctor.activity;

/**
 * 收到当前会话的新消息：刷新列表并滚到最后一条
 */
class RefreshMessagesTask implements Runnable {
	final ChatActivity activity;

	RefreshMessagesTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageAdapter.refreshSelectLast();
	}
}
