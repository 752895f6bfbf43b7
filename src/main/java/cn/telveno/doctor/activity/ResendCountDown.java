/*
 * Counts down the resend wait for FindPwdActivity's code button. It shows the remaining seconds on
 * each tick, then restores the resend text and canSendCode when time runs out.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.TickCountDown;

class ResendCountDown extends TickCountDown {
    final FindPwdCallback owner;

    ResendCountDown(FindPwdCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms shows as 59 seconds.
        this.owner.activity.getCodeButton.setText("剩余" + millisUntilFinished
                / 1000L + "秒");
    }

    @Override
    public void onFinish() {
        this.owner.activity.getCodeButton.setText("重新发送");
        // Re-enabling sending only here keeps the button locked for the whole wait after a
        // successful send.
        this.owner.activity.canSendCode = true;
    }
}
