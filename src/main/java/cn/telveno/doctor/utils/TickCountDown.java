package cn.telveno.doctor.utils;

import android.os.CountDownTimer;

/**
 * Countdown for the "resend code" buttons: onTick every tick until the duration is over, then
 * onFinish, all on the main thread.
 */
public abstract class TickCountDown extends CountDownTimer {

	/**
	 * Both values are in milliseconds. onTick and onFinish are left to subclasses.
	 */
	public TickCountDown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
