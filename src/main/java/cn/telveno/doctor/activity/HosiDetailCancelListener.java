/*
 * Handles the reply to a cancel-admission request from HosiDetailActivity. The loading dialog is
 * closed on every path. Success shows a toast, sets result code 201 and closes the screen, while a
 * FAILED code shows the server's info.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class HosiDetailCancelListener implements IHttpResponseListener {
	final HosiDetailActivity activity;

	HosiDetailCancelListener(HosiDetailActivity hosiDetailActivity) {
		activity = hosiDetailActivity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleCancelResult((BaseBean) result);
	}

	public void handleCancelResult(BaseBean result) {
		activity.loadingDialog.dismiss();

		// Codes other than SUCCESS and FAILED change nothing but the dialog; the screen stays open
		// and no message is shown.
		if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), result.code)) {
			AppUtils.showToast(activity, "取消成功!");
			activity.setResult(201);

			activity.finish();
		} else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(),
				result.code)) {
			AppUtils.showToast(activity, result.info);
		}
	}

	@Override
	public void FailedParseBean(String error) {
		AppUtils.showToast(activity, "网络错误!");

		activity.loadingDialog.dismiss();

	}

}
