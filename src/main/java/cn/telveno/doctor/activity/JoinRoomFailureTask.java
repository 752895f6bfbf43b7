/*
 * Runnable posted on a failed room join that closes the callback's progress dialog.
 */
package cn.telveno.doctor.activity;

class JoinRoomFailureTask implements Runnable {

	final JoinRoomCallback callback;

	JoinRoomFailureTask(JoinRoomCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.dialog.dismiss();
	}
}
