/*
 * Reports a SelfFragment picture upload as a toast. The loading dialog is dismissed first. Then
 * code "0" gives an upload-succeeded message, and any other code or a failed request gives a
 * failure or server-error message.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class SelfPictureUploadListener implements HttpManager.IHttpResponseListener {

    final SelfFragment fragment;

    SelfPictureUploadListener(final SelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void SucceedParseBean(Object base) {
        handleUploadResult((PictureReqBean) base);
    }

    public void handleUploadResult(PictureReqBean req) {//图片上传回调
        fragment.loadingDialog.dismiss();
        // The code is compared with the literal "0", and every other code counts as failure.
        if (req.code.equals("0")) {
            AppUtils.showToast("上传成功");
        } else {
            AppUtils.showToast("上传失败");
        }
    }

    @Override
    public void FailedParseBean(String errorMsg) {
        fragment.loadingDialog.dismiss();
        AppUtils.showToast("服务器异常，请重试");
    }
}
