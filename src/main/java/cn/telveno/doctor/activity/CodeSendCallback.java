/*
 * Receives the reply to a verification-code request for the register screen and always dismisses
 * its loading dialog first. Success code "0" starts a 60-second countdown while the get-code
 * button stays blocked. A failed request or any other code sets canGetCode back to true so the
 * user can ask again.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfoData;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 发送验证码回调
 */
class CodeSendCallback extends RequestCallBack<String> {
	final RegisterActivity activity;

	CodeSendCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.loadingDialog.dismiss();
		activity.canGetCode = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.loadingDialog.dismiss();
		final String str = arg0.result;
		Gson gson = new Gson();
		CodeInfoData codeInfoData = gson.fromJson(str, CodeInfoData.class);
		String code = codeInfoData.getCode();

		if (code.equals("0")) {
			Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();
			// canGetCode stays false here; only RegisterResendCountDown.onFinish sets it back to
			// true once the 60000 ms have passed.
			new RegisterResendCountDown(this, 1000 * 60, 1000).start();// 包含两个参数，第一个参数是计时的总时长（单位:毫秒），第二个参数是计时的间隔，这个表示每隔一秒更新一下。
		} else {
			Toast.makeText(activity, codeInfoData.getInfo(), Toast.LENGTH_SHORT)
					.show();
			activity.canGetCode = true;
		}
	}
}
