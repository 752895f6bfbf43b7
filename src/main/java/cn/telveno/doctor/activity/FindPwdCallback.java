/*
 * Handles the send-verification-code reply for FindPwdActivity and manages its canSendCode flag. A
 * failure or a code other than "0" reports the problem and sets the flag to true so the user can
 * ask again. Success starts a 60-second ResendCountDown, which updates the button each second and
 * restores the flag when it ends.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FindPwdCallback extends
        RequestCallBack<String> {

    final FindPwdActivity activity;

    FindPwdCallback(FindPwdActivity act) {
        activity = act;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show();
        activity.canSendCode = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String data = responseInfo.result;
        CodeInfo codeInfoData = new Gson().fromJson(data, CodeInfo.class);
        if (TextUtils.equals("0", codeInfoData.getCode())) {
            Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();
            // The countdown runs 60 * 1000 ms in total with a 1000 ms tick, so the button steps
            // down about 60 times. canSendCode is not touched here and stays as it was until the
            // countdown finishes.
            new ResendCountDown(this, 60 * 1000L, 1000L)
                    .start();
        } else {
            Toast.makeText(activity, codeInfoData.getInfo(),
                    Toast.LENGTH_SHORT).show();
            activity.canSendCode = true;
        }
    }
}
