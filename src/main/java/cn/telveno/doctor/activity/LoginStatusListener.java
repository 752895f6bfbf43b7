/*
 * Handles the login-status reply in LoginActivity's login sequence and decides where the user goes
 * next. Code "1" shows the server's message and ends the attempt. Code "0" stores the account
 * status in preferences and branches on it: the profile-completion screen, the chat-server login,
 * the audit dialog or NotifyAccountActivity. A parse failure shows a network toast and clears
 * loginInProgress.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * LoginActivity——>获取登录状态请求的回调
 */
class LoginStatusListener implements HttpManager.IHttpResponseListener {

    final LoginActivity activity;

    LoginStatusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleLoginStatus((BaseBean) data);
    }

    public void handleLoginStatus(BaseBean data) {
        String code = data.code;
        // A code other than "0" or "1" is ignored, and loginInProgress stays set.
        if ("1".equals(code)) {
            // 错误
            AppUtils.showToast(activity, data.info);
            activity.loginInProgress = false;
        } else if ("0".equals(code)) {
            String uuid = data.data.uuid;
            String status = data.data.status;

            AppUtils.logKeyValue("uuid", uuid);
            AppUtils.logKeyValue("status", data.data.status);
            // The status is saved before branching, so it is stored even for values that none of
            // the branches handle.
            PreferenceUtils.put(activity, "status", status);

            if ("1".equals(status)) {
                // 转到完善资料界面
                AppUtils.startActivity(activity, ImprovePersonaInformationActivity.class);
                activity.loginInProgress = false;
            } else if ("0".equals(status)) {
                // loginInProgress stays set here because the chat login continues the sequence.
                // The stored login_phone is overwritten with an empty string before that login
                // starts.
                activity.saveUserInfo(data);
                // 登陆聊天服务器
                PreferenceUtils.put(activity.getApplicationContext(), "login_phone", "");
                activity.loginEasemob(data.data.easemobUserName, data.data.easemobPassword);
            } else if (TextUtils.equals("2", status)) {
                // 显示审核对话框
                activity.showAuditDialog();
            } else if (TextUtils.equals("3", status)) {
                // 未能审核的跳转页面
                // 保存数据
                activity.saveUserInfo(data);
                activity.loginInProgress = false;
                // The rejection message and userName reach NotifyAccountActivity as intent extras.
                String proveMessage = data.data.proveMessage;
                Intent intent = new Intent(activity, NotifyAccountActivity.class);
                intent.putExtra("proveMessage", proveMessage);
                intent.putExtra("userName", data.data.userName);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        // 失败的情况,解析错误
        AppUtils.showToast(activity, "登录失败，请检查网络设置！");
        activity.loginInProgress = false;
    }
}
