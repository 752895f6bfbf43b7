/*
 * Handles the reply to saving an edited MDT. On code "0" it shows a success message, sets
 * RESULT_OK for the launching activity and closes the editor. Other codes and failures dismiss the
 * loading dialog and toast the server's or HttpManager's text.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class MdtUpdateListener implements IHttpResponseListener {
    final MDTUpdateActivity activity;

    MdtUpdateListener(MDTUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        CodeInfo info = (CodeInfo) obj;
        handleUpdateResult(info);
    }

    public void handleUpdateResult(CodeInfo bean) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(bean.getCode(), "0")) {
            AppUtils.showMessage(activity.context, "修改MDT成功");
            // RESULT_OK must be set before finish() for the caller's onActivityResult to receive
            // it.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.loadingDialog.dismiss();
            AppUtils.showToast(activity, bean.getInfo());
        }
    }

    @Override
    public void FailedParseBean(String error) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, error);
    }
}
