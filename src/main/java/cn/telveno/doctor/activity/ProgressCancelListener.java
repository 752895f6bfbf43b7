/*
 * When the locating progress dialog is cancelled, dismisses it if it is still showing and closes
 * the map screen, so cancelling the lookup leaves the screen entirely.
 */
package cn.telveno.doctor.activity;

import android.content.DialogInterface;

/**
 * 取消定位：关闭对话框并退出选择位置页面
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final BaiduMapActivity activity;

	ProgressCancelListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.finish();
	}
}
