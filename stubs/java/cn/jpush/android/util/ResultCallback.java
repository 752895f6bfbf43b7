package cn.jpush.android.util;

/** Stand-in for the push SDK's callback of a send: whether it worked, and the answer. */
public interface ResultCallback {

	void onResult(boolean success, String response);
}
