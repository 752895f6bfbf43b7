/*
 * Handles the auto-login reply on the splash screen and routes the user by the server code. Code
 * "0" stores the access token and token secret in the memory cache and in preferences, then asks
 * the activity to fetch user info. Code "1" shows the message and opens the login screen. Code "2"
 * shows a dialog that can't be cancelled, offering to log in again or leave. A failed parse sends
 * users to the welcome screen or to login, using the isFirst preference as the marker.
 */
package cn.telveno.doctor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class LoginResponseListener implements IHttpResponseListener {

  final SplashActivity activity;

  LoginResponseListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    BaseBean baseBean = (BaseBean) bean;
    handleLoginResponse(baseBean);
  }

  /**
   * Codes other than "0", "1" and "2" only dismiss the loading dialog and leave the splash screen
   * as it is.
   */
  public void handleLoginResponse(BaseBean baseBean) {
    activity.loadingDialog.dismiss();
    String code = baseBean.code;
    if (TextUtils.equals("1", code)) { // 错误信息
      AppUtils.showToast(activity, baseBean.info);
      AppUtils.startActivity(activity, LoginActivity.class);
    } else if (TextUtils.equals("0", code)) { // 自动登录成功
      String token = baseBean.data.accessToken;
      // 赋值给SplashActivity.tokenSecret
      activity.tokenSecret = baseBean.data.tokenSecret;
      // The token goes to the memory cache for use now and to preferences so it persists.
      AppUtils.putCache("accessToken", token); // 先缓存一下
      PreferenceUtils.putString(activity, "accessToken", token);
      PreferenceUtils.putString(activity, "tokenSecret", activity.tokenSecret);
      // 获取用户信息
      activity.loadingDialog.dismiss();
      // tokenSecret is read back from the activity field assigned above, so that assignment must
      // come first.
      activity.fetchUserInfo(token, activity.tokenSecret);
    } else if (TextUtils.equals("2", code)) { //需要重新登录
      // 创建对话框
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Because it can't be cancelled, the user has to press one of the two buttons.
      builder.setCancelable(false);
      View view = View.inflate(activity, R.layout.dialog_view, null); // 设置界面
      TextView msgTv = (TextView) view.findViewById(R.id.tv_msg);
      // When the server sends no info, the layout's default message stays.
      if (!TextUtils.isEmpty(baseBean.info)) {
        msgTv.setText(baseBean.info);
        msgTv.setText(baseBean.info);
      }
      Button sureBtn = (Button) view.findViewById(R.id.button_sure);
      Button cancelBtn = (Button) view.findViewById(R.id.button_cancel);
      sureBtn.setText("重新登录");
      cancelBtn.setText("退出应用");

      sureBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(activity, LoginActivity.class);
          intent.putExtra("from", "type");
          activity.startActivity(intent);
          activity.finish();
        }
      });

      cancelBtn.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          activity.finish();
        }
      });

      activity.inactiveDialog = builder.create();
      // Zero spacing puts the custom layout flush against the dialog's edges.
      activity.inactiveDialog.setView(view, 0, 0, 0, 0);
      activity.inactiveDialog.show();

    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    activity.loadingDialog.dismiss();
    AppUtils.showToast(activity, "自动获取用户信息失败，前往登录界面！");
    // When isFirst is false or absent, it is set to true before the welcome screen opens, so later
    // failures go straight to login.
    activity.proceedFlag = PreferenceUtils.getBoolean(activity, "isFirst", false);
    if (!activity.proceedFlag) {
      PreferenceUtils.putBoolean(activity, "isFirst", true);
      AppUtils.startActivity(activity, WelcomeActivity.class);
    } else {
      AppUtils.startActivity(activity, LoginActivity.class);
    }
  }
}
