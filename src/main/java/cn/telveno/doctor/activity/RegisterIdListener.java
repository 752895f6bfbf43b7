/*
 * Handles the reply to uploading the push id for LoginActivity. Every outcome clears
 * loginInProgress, finishes LoginActivity and opens HomeActivity, so a push-id problem never
 * blocks entry. Code "1" shows the server's message, code "0" shows a success toast and saves
 * activity.pushToken under "jpushId", and any other code goes home silently. A parse failure shows
 * a toast suggesting a fresh login.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

//LoginActivity——>上传推送id请求的回调
class RegisterIdListener implements HttpManager.IHttpResponseListener {
    final LoginActivity activity;

    RegisterIdListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleRegisterResult((BaseBean) data);
    }

    public void handleRegisterResult(BaseBean data) {
        if (TextUtils.equals("1", data.code)) {
            // 错误
            AppUtils.showToast(activity, data.info);
            activity.loginInProgress = false;
            LogUtils.log("获取注册id失败,进入主界面！");
            activity.finish();
            AppUtils.openActivity(activity, HomeActivity.class);
            return;
        } else {
            if (TextUtils.equals("0", data.code)) {
                AppUtils.showToast(activity, "登录成功");
                // The token is stored only after the server accepts it.
                PreferenceUtils.put(activity, "jpushId", activity.pushToken);
            }
            activity.finish();
            AppUtils.openActivity(activity, HomeActivity.class);
            activity.loginInProgress = false;
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        // 失败的情况,解析错误
        LogUtils.log("注册id失败,进入主界面！");
        AppUtils.showToast(activity, "功能未初始化完毕，建议重新登录！");
        activity.loginInProgress = false;
        activity.finish();
        AppUtils.openActivity(activity, HomeActivity.class);
    }

}
