/*
 * Handles xUtils download events for SettingActivity. Progress updates drive downloadDialog.
 * Success or failure dismisses the dialog and clears isBusy. On success it opens doctor.apk from
 * the app's files folder with a VIEW intent typed as an Android package.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	final SettingActivity activity;

	DownloadCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		activity.downloadDialog.dismiss();
		activity.isBusy = false;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		File apk = new File(activity.getFilesDir(), "/doctor.apk");
		// No other app can write to the app's own folder; the installer still has to read the file.
		apk.setReadable(true, false);
		Uri uri = Uri.fromFile(apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.isBusy = false;
		activity.downloadDialog.dismiss();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// The product is taken in long before the int cast, e.g. current 512 of total 2048 gives
		// 51200 / 2048 = 25.
		int result = (int) (current * 100 / total);
		activity.downloadDialog.setProgress(result);
	}
}
