package cn.jpush.android.util;

/** Stand-in for the push SDK's send job: the push stand-in has no server and sends nothing, so every send fails. */
public class SendTask implements Runnable {

	private final ResultCallback callback;

	public SendTask(String url, String data, ResultCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.onResult(false, "");
	}
}
