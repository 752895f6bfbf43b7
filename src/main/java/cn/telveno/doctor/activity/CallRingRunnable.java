/*
 * Starts the waiting ring and stores its stream id in the activity, where CallStateListener stops
 * that stream when the call is answered.
 */
package cn.telveno.doctor.activity;

/**
 * 拨出后开始播放等待铃声
 */
class CallRingRunnable implements Runnable {
	final VoiceCallActivity activity;

	CallRingRunnable(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.soundStreamId = activity.playRingSound();
	}
}
