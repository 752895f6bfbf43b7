/*
 * When run, stops the chat activity's callHelper on whatever thread posts it.
 */
package cn.telveno.doctor.activity;

class ChatCallStopRunnable implements Runnable {

	ChatCallStopRunnable(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.callHelper.stop();
	}

	final ChatActivity activity;
}
