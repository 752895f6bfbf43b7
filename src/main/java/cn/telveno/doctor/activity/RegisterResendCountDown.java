/*
 * Counts down the wait before the verification code can be resent, on the register screen's
 * get-code label. Division truncates, so 42500 ms left shows 剩余42秒. On finish the label shows 重新发送
 * and canGetCode becomes true.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.TickCountDown;

class RegisterResendCountDown extends TickCountDown {
	final CodeSendCallback owner;

	RegisterResendCountDown(CodeSendCallback owner, long durationMillis,
			long tickMillis) {
		super(durationMillis, tickMillis);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.activity.getCodeText.setText("剩余" + millisUntilFinished / 1000
				+ "秒");
	}

	@Override
	public void onFinish() {
		owner.activity.getCodeText.setText("重新发送");
		owner.activity.canGetCode = true;
	}
}
