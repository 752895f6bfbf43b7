/*
 * Receives the result of the chat-server login started by LoginActivity. Success hands the
 * follow-up work to ChatLoginRunnable on the activity's main thread. Failure logs, clears
 * loginInProgress and shows a failure toast.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMCallBack;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;

/**
 * LoginActivity——>登录聊天服务器的回调
 * 
 */
class ChatLoginCallback implements EMCallBack {
    final LoginActivity activity;

    ChatLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 登陆成功响应
        activity.runOnUiThread(new ChatLoginRunnable(this));
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int paramInt, String paramString) {
    }

    @Override
    public void onError(int paramInt, String paramString) {
        // 登陆失败响应
        LogUtils.log("登陆聊天服务器失败！");
        activity.loginInProgress = false;
        AppUtils.showToast("登录失败！");
    }
}
