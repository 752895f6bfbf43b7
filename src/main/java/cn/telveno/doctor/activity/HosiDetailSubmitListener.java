/*
 * Handles the reply to the confirm-admission submit from HosiDetailActivity. The loading dialog is
 * closed on every path. Success shows a toast, calls disableSpeaking, sets result code 200 and
 * finishes, while a FAILED code shows the server's info.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class HosiDetailSubmitListener implements IHttpResponseListener {
	final HosiDetailActivity activity;

	HosiDetailSubmitListener(HosiDetailActivity hosiDetailActivity) {
		activity = hosiDetailActivity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleSubmitResult((BaseBean) result);
	}

	public void handleSubmitResult(BaseBean result) {
		activity.loadingDialog.dismiss();

		// Result 200 tells the calling screen that a confirmation happened, apart from the 201 the
		// cancel path sets; other codes leave the screen open.
		if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), result.code)) {
			AppUtils.showToast(activity, "确定成功!");
			activity.disableSpeaking();
			activity.setResult(200);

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
