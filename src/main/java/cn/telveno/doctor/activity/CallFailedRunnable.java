/*
 * Posted when a voice call cannot be placed: it shows the given message as a short toast, then
 * closes the call screen.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

/**
 * 呼叫失败：提示并关闭通话页面
 */
class CallFailedRunnable implements Runnable {
	final VoiceCallActivity activity;
	final String message;

	CallFailedRunnable(VoiceCallActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
