/*
 * Click handler that closes the activity held by its LoginResponseListener, reading that field
 * when the click happens.
 */
package cn.telveno.doctor.activity;

import android.view.View;

/**
 * 销毁当前界面
 */
class FinishOnClickListener implements View.OnClickListener{
	final LoginResponseListener listener;
	
	FinishOnClickListener(LoginResponseListener loginResponseListener){
		this.listener = loginResponseListener;
	}
	@Override
	public void onClick(View v) {
		listener.activity.finish();
	}
}
