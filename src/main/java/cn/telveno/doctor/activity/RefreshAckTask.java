/*
 * Redraws the chat list through refresh(), without the jump to the newest message that
 * RefreshMessagesTask makes.
 */
package cn.telveno.doctor.activity;

/**
 * 收到回执或离线消息：刷新列表，位置不变
 */
class RefreshAckTask implements Runnable {
	final ChatActivity activity;

	RefreshAckTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageAdapter.refresh();
	}
}
