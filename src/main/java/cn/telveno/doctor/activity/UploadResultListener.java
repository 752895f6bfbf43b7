package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class UploadResultListener implements HttpManager.IHttpResponseListener {
    final UploadTask task;

    UploadResultListener(UploadTask uploadTask) {
        this.task = uploadTask;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleUploadResult((PictureReqBean) obj);
    }

    /**
     * A null bean or code, or a code of "1", counts as failure. On success the local path, the
     * paired original and thumbnail URLs, and the comma-terminated strings are all appended; then
     * the grid adapter is rebuilt so the new photo shows. The loading dialog is dismissed in every
     * case.
     */
    public void handleUploadResult(PictureReqBean pictureReqBean) {
        if (pictureReqBean == null) {
            AppUtils.showToast(this.task.activity, "数据异常，请重试");
            this.task.activity.loadingDialog.dismiss();
        } else if (pictureReqBean.code == null || TextUtils.equals("1", pictureReqBean.code)) {
            AppUtils.showToast(this.task.activity, "上传失败");
            this.task.activity.loadingDialog.dismiss();
        } else {
            this.task.activity.photoPaths.add(this.task.file.toString());
            this.task.activity.appendPhotoPath(this.task.file.toString() + ",");
            // Each entry has the form "original,thumbnail;".
            this.task.activity.uploadedUrls.add(pictureReqBean.data.originalURL + "," + pictureReqBean.data.breviaryURL + ";");
            this.task.activity.appendOriginalUrl(pictureReqBean.data.originalURL + ",");
            this.task.activity.appendThumbnailUrl(pictureReqBean.data.breviaryURL + ",");
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.photoAdapter = new ImageGridAdapter(this.task.activity, this.task.activity, R.layout.image_item, this.task.activity.photoPaths);
            this.task.activity.photoGrid.setAdapter(this.task.activity.photoAdapter);
        }
    }

    @Override
    public void FailedParseBean(String s) {
        AppUtils.showToast(this.task.activity, "服务器异常，请重试");
        this.task.activity.loadingDialog.dismiss();
    }
}
