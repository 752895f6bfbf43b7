/*
 * Handles the register reply for RegisterActivity; both outcomes dismiss the loading dialog and
 * set canRegister back to true. Code "0" saves the returned uuid, opens the personal information
 * screen, stores the phone number under "login_phone" and closes registration. Any other code
 * shows the server's message and leaves the form open for another try.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfoData;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 注册请求发送回调
 */
class RegisterCallback extends RequestCallBack<String> {
	final RegisterActivity activity;
	final String phone;

	RegisterCallback(RegisterActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.loadingDialog.dismiss();
		activity.canRegister = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.canRegister = true;
		activity.loadingDialog.dismiss();
		final String str = arg0.result;

		Gson gson = new Gson();
		CodeInfoData codeInfoData = gson.fromJson(str, CodeInfoData.class);
		String code = codeInfoData.getCode();

		if (code.equals("0")) {
			// The uuid is saved under the key "uuid" before the next screen is started.
			String uuid = codeInfoData.getData().getUuid();
			AppUtils.saveValue("uuid", uuid);
			Intent intent = new Intent(activity.getApplicationContext(),
					ImprovePersonaInformationActivity.class);
			activity.startActivity(intent);

			PreferenceUtils.putString(activity, "login_phone", phone);
			activity.finish();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					codeInfoData.getInfo(), Toast.LENGTH_SHORT).show();
		}
	}
}
