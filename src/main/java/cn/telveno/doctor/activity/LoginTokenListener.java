/*
 * Handles the token reply in LoginActivity's login sequence. Code "1" shows the server's message
 * and clears loginInProgress. Code "0" stores accessToken and tokenSecret in preferences and
 * requests the login status with them, leaving loginInProgress set. Other codes do nothing, and a
 * parse failure shows a network toast and clears the flag.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

//LoginActivity——>获取token请求的回调
class LoginTokenListener implements HttpManager.IHttpResponseListener {
    final LoginActivity activity;

    LoginTokenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleLoginResult((BaseBean) data);
    }

    public void handleLoginResult(BaseBean data) {
        if ("1".equals(data.code)) {
            // 错误
            AppUtils.showToast(activity, data.info);
            activity.loginInProgress = false;
        } else if ("0".equals(data.code)) {
            String accessToken = data.data.accessToken;
            String tokenSecret = data.data.tokenSecret;

            AppUtils.logKeyValue("accessToken", accessToken);
            // Both values are saved before the status request, so they are already in preferences
            // when the status reply is handled.
            PreferenceUtils.put(activity, "accessToken", accessToken);
            PreferenceUtils.put(activity, "tokenSecret", tokenSecret);
            // 获取用户信息
            activity.requestLoginStatus(accessToken, tokenSecret);
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        // 失败的情况,解析错误
        AppUtils.showToast(activity, "登录失败，请检查网络设置！");
        activity.loginInProgress = false;
    }
}
