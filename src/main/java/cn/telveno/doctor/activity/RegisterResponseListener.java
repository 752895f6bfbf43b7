/*
 * Handles the reply after the splash screen registers the push device id, and every path then
 * opens the home screen. Code "0" stores the push token in preferences under jpushId. Code "1"
 * shows the message and opens home at once. For the other outcomes, including a failed parse, a
 * non-empty jpushFlag on the activity is passed to home as the isJpush extra.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class RegisterResponseListener implements IHttpResponseListener {

  final SplashActivity activity;

  RegisterResponseListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    BaseBean baseBean = (BaseBean) bean;
    handleRegisterResponse(baseBean);
  }

  public void handleRegisterResponse(BaseBean baseBean) {
    String code = baseBean.code;
    if (TextUtils.equals("1", code)) {
      AppUtils.showToast(activity, baseBean.info);
      activity.finish();
      AppUtils.startActivity(activity, HomeActivity.class);
      // Returning here skips the jpushFlag check, so this path passes no isJpush extra.
      return;
    } else if (TextUtils.equals("0", code)) {
      AppUtils.showToast(activity, "登录成功");
      // 登陆成功后缓存注册的jpushid
      PreferenceUtils.putString(activity, "jpushId", activity.pushDeviceToken);
    }
    // Every code other than "1" reaches this point, including unknown codes that stored nothing.
    if (!TextUtils.isEmpty(activity.jpushFlag)) {// 解析到了extra
      Intent intent = new Intent(activity, HomeActivity.class);
      intent.putExtra("isJpush", activity.jpushFlag);
      activity.startActivity(intent);
      activity.finish();
    } else {
      activity.finish();
      AppUtils.startActivity(activity, HomeActivity.class);
    }
  }

  @Override public void FailedParseBean(String errorMessage) {

    LogUtils.log("注册id失败,进入主界面！");
    AppUtils.showToast(activity, "功能未初始化完毕，建议重新登录！");
    // A failure still goes on to home, with the same jpushFlag handling as a success.
    if (!TextUtils.isEmpty(activity.jpushFlag)) {// 解析到了extra
      Intent intent = new Intent(activity, HomeActivity.class);
      intent.putExtra("isJpush", activity.jpushFlag);
      activity.startActivity(intent);
      activity.finish();
    } else {
      activity.finish();
      AppUtils.startActivity(activity, HomeActivity.class);
    }
  }
}
