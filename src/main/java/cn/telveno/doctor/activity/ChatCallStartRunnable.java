/*
 * When run, starts the chat activity's callHelper on whatever thread posts it.
 */
package cn.telveno.doctor.activity;

class ChatCallStartRunnable implements Runnable {

	ChatCallStartRunnable(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.callHelper.start();
	}

	final ChatActivity activity;
}
