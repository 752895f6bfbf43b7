/*
 * Click handler that opens LoginActivity from the listener's activity and then finishes that
 * activity, so the login screen replaces the current one.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.utils.AppUtils;

/**
 * 跳转至登陆界面，并销毁当前界面
 */
class GoToLoginListener implements View.OnClickListener{
	final LoginResponseListener listener;
	
	GoToLoginListener(LoginResponseListener loginResponseListener){
		this.listener = loginResponseListener;
	}
	@Override
	public void onClick(View v) {
		AppUtils.startActivity(listener.activity, LoginActivity.class);
		listener.activity.finish();
	}
}
