/*
 * Handles the reply to a verification-code request from IsTotalHospitalActivity. On SUCCESS it
 * toasts and starts a VerifyCountDownTimer, which updates sendCodeText and sets canSendCode back
 * to true when it ends. On FAILED it shows the server's info, and other codes do nothing. A
 * network failure toasts and sets canSendCode to true at once.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfoData;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * IsTotalHospitalActivity——>获得验证码
 */
class VerifyCodeCallback extends RequestCallBack<String> {

    final IsTotalHospitalActivity activity;

    VerifyCodeCallback(IsTotalHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // 网络错误
        AppUtils.showToast(activity, "网络错误");
        activity.canSendCode = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        CodeInfoData data = new Gson().fromJson(json, CodeInfoData.class);
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), data.getCode())) {
            Toast.makeText(activity.getApplicationContext(), "验证码发送成功", Toast.LENGTH_LONG)
                    .show();
            // 发送验证码倒计时60秒
            VerifyCountDownTimer countDownTime = new VerifyCountDownTimer(this, 60000, 1000);
            countDownTime.start();
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), data.getCode())) {
            Toast.makeText(activity.getApplicationContext(), data.getInfo(), Toast.LENGTH_LONG)
                    .show();
        }
    }

}
