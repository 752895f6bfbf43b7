/*
 * Countdown for the resend label of IsTotalHospitalActivity, reached through the
 * VerifyCodeCallback that created it.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.TickCountDown;

/**
 * IsTotalHospitalActivity——>验证码计时器子类
 */
class VerifyCountDownTimer extends TickCountDown {
    final VerifyCodeCallback verifyCodeCallback;

    VerifyCountDownTimer(VerifyCodeCallback verifyCodeCallback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verifyCodeCallback = verifyCodeCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows as 59 seconds.
        verifyCodeCallback.activity.sendCodeText.setText("剩余" + millisUntilFinished
                / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        // Re-enables sending by restoring the label and setting canSendCode.
        verifyCodeCallback.activity.sendCodeText.setText("重新发送");
        verifyCodeCallback.activity.canSendCode = true;
    }
}
