/*
 * Handles the server's reply to the phone call request sent from the waiting-admission screen.
 * Both outcomes first dismiss the loading dialog. The reply is parsed as CodeInfo. Code "0" means
 * the call was placed, so a toast says so and the screen closes. Any other code shows the server's
 * info text and leaves the screen open.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ConsultRequestCallback extends RequestCallBack<String> {
	final WaitAdmissionActivity activity;

	ConsultRequestCallback(WaitAdmissionActivity waitAdmissionActivity) {
		activity = waitAdmissionActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.loadingDialog.dismiss();
		String result = response.result;
		Gson gson = new Gson();
		CodeInfo codeInfo = gson.fromJson(result, CodeInfo.class);
		String code = codeInfo.getCode();
		if ("0".equals(code)) {
			AppUtils.showToast(activity, "电话已拨出，请稍后。。。。。");
			activity.finish();
		} else {
			AppUtils.showToast(activity, codeInfo.getInfo());
			return;
		}
	}
}
