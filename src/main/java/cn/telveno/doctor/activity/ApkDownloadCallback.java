/*
 * Reports an APK download to SplashActivity: progress moves its dialog bar, success closes the
 * dialog and opens the system installer on the file, and failure closes it, shows a toast and
 * calls proceed().
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.net.Uri;

import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {

    final SplashActivity activity;

    ApkDownloadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        activity.progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The path is rebuilt from the files folder rather than taken from responseInfo, so it
        // must match where the download was saved.
        File apk = new File(activity.getFilesDir(), "/doctor.apk");
        // No other app can write to the app's own folder; the installer still has to read the file.
        apk.setReadable(true, false);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Request code 0 sends the installer's return to the activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, "下载失败。");
        activity.proceed();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Scales to a percent before the int cast, so 512 of 2048 bytes gives 25; a total of zero
        // throws ArithmeticException.
        int length = (int) (current * 100 / total);
        activity.progressDialog.setProgress(length);
    }
}
