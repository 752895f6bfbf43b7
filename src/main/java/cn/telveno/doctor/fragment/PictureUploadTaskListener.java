/*
 * Handles the reply to PictureUploadTask's upload. The loading dialog of the task's SelfFragment
 * is dismissed in both callbacks. A success code passes the returned original image URL on to the
 * fragment, a failure code shows an upload-failed toast, and a failed request shows a server-error
 * toast.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;

import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class PictureUploadTaskListener implements HttpManager.IHttpResponseListener {

    final PictureUploadTask task;

    PictureUploadTaskListener(final PictureUploadTask task) {
        this.task = task;
    }

    @Override
    public void SucceedParseBean(Object base) {
        handleUploadResult((PictureReqBean) base);
    }

    public void handleUploadResult(PictureReqBean req) {//图片上传回调
        task.fragment.loadingDialog.dismiss();
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", req.code)) {
            String userPic = req.data.originalURL;
            // Only the original URL from the reply's data is passed on. A code other than SUCCESS
            // or FAILED leaves the screen without a message.
            SelfFragment.access$1900(task.fragment, userPic);
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", req.code)) {
            AppUtils.showToast("上传失败");
        }
    }

    @Override
    public void FailedParseBean(String errorMsg) {
        task.fragment.loadingDialog.dismiss();
        AppUtils.showToast("服务器异常，请重试");
    }
}
