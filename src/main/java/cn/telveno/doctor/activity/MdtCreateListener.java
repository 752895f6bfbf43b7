/*
 * Handles the reply to creating an MDT in MDTAddActivity, and every path dismisses loadingDialog.
 * Code "0" shows a success message, sets RESULT_OK and finishes, so the starting activity receives
 * that result. Any other code, or a parse failure, shows the server's or the callback's message
 * and leaves the screen open.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * MdtCreateListener 创建MDT接口
 */
class MdtCreateListener implements HttpManager.IHttpResponseListener {
    final MDTAddActivity activity;

    MdtCreateListener(MDTAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleCreateResult((CodeInfo) data);
    }

    public void handleCreateResult(CodeInfo codeInfo) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(codeInfo.getCode(), "0")) {
            AppUtils.showMessage(activity.context, "创建MDT成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.loadingDialog.dismiss();
            AppUtils.showToast(activity, codeInfo.getInfo());
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, callBackInfo);
    }

}
