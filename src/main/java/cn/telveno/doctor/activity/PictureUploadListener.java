/*
 * Receives the parsed reply of a PictureUploadTask upload and applies it to the task's activity.
 * On success it shows the local file on the button of the task's slot. It stores the reply's
 * original and thumbnail URLs as one comma-joined string in the activity and in preferences, then
 * shows a success toast.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.text.TextUtils;

import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class PictureUploadListener implements IHttpResponseListener {
    final PictureUploadTask task;

    PictureUploadListener(PictureUploadTask pictureuploadtask) {
        task = pictureuploadtask;
    }

    @Override
    public void FailedParseBean(String s) {
        AppUtils.showMessage("\u670D\u52A1\u5668\u5F02\u5E38\uFF0C\u8BF7\u91CD\u8BD5");
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleUploadResult((PictureReqBean)obj);
    }

    public void handleUploadResult(PictureReqBean picturereqbean) {
        // The dialog is closed before the checks, so every path through this method leaves it
        // closed.
        task.activity.loadingDialog.dismiss();
        if (picturereqbean == null) {
            AppUtils.showMessage("\u6570\u636E\u5F02\u5E38\uFF0C\u8BF7\u91CD\u8BD5");
            return;
        }
        // A missing code or code "1" counts as failure; any other code, not only "0", is treated
        // as success.
        if (picturereqbean.code == null || TextUtils.equals("1", picturereqbean.code)) {
            AppUtils.showToast(task.activity, "\u4E0A\u4F20\u5931\u8D25");
            return;
        }
        // 100/300 fill the first image slot, 200/400 the second, anything else the third
        if (task.slot != 100 && task.slot != 300) {
            if (task.slot != 200 && task.slot != 400) {
                if (!TextUtils.isEmpty(task.file.getAbsolutePath())) {
                    BitmapManager.getBitmapUtils(task.activity).display(task.activity.cameraButton, task.file.getAbsolutePath());
                }
                task.activity.pendingPhotoUrl = picturereqbean.data.originalURL;
                task.activity.pendingImageUrl = picturereqbean.data.breviaryURL;
                // The stored value has the form "original,thumbnail"; for example, "a.jpg" and
                // "b.jpg" give "a.jpg,b.jpg". ImgUrl01 and ImgUrl02 use the same form.
                task.activity.thirdImageUrl = (new StringBuilder()).append(task.activity.pendingPhotoUrl).append(",").append(task.activity.pendingImageUrl).toString();
                PreferenceUtils.saveString(task.activity, "ImgUrl03", task.activity.thirdImageUrl);
            } else {
                if (!TextUtils.isEmpty(task.file.getAbsolutePath())) {
                    BitmapManager.getBitmapUtils(task.activity).display(task.activity.photoPickButton2, task.file.getAbsolutePath());
                }
                task.activity.pendingJobTitle = picturereqbean.data.originalURL;
                task.activity.pendingPosition = picturereqbean.data.breviaryURL;
                task.activity.qualificationCertificateUrl = (new StringBuilder()).append(picturereqbean.data.originalURL).append(",").append(picturereqbean.data.breviaryURL).toString();
                PreferenceUtils.saveString(task.activity, "ImgUrl02", task.activity.qualificationCertificateUrl);
                task.activity.hintView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(task.file.getAbsolutePath())) {
                BitmapManager.getBitmapUtils(task.activity).display(task.activity.photoPickButton1, task.file.getAbsolutePath());
            }
            task.activity.pendingHospitalName = picturereqbean.data.originalURL;
            task.activity.pendingDepartmentName = picturereqbean.data.breviaryURL;
            // workCertificateUrl is the same field PapersImgCallback fills from the server, so a
            // later papers reply can overwrite it.
            task.activity.workCertificateUrl = (new StringBuilder()).append(task.activity.pendingHospitalName).append(",").append(task.activity.pendingDepartmentName).toString();
            PreferenceUtils.saveString(task.activity, "ImgUrl01", task.activity.workCertificateUrl);
            // Filling the first slot makes the second photo button visible; a second-slot upload
            // hides hintView instead.
            task.activity.photoPickButton2.setVisibility(View.VISIBLE);
        }
        AppUtils.showToast(task.activity, "\u4E0A\u4F20\u6210\u529F");
    }
}
