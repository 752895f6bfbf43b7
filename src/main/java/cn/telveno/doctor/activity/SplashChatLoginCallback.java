/*
 * Receives the result of the splash screen's chat server login. Success posts the follow-up work
 * to the UI thread, while an error logs it and opens the login screen.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;

import com.easemob.EMCallBack;

class SplashChatLoginCallback implements EMCallBack {

  final SplashActivity activity;

  SplashChatLoginCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess() {
    // runOnUiThread makes the follow-up run on the main thread, whichever thread delivered
    // onSuccess.
    activity.runOnUiThread(new SplashChatLoginRunnable(this));
  }

  @Override public void onProgress(int progress, String status) {

  }

  @Override public void onError(int code, String message) {
    LogUtils.log("登陆聊天服务器失败！");
    AppUtils.startActivity(activity, LoginActivity.class);
  }
}
