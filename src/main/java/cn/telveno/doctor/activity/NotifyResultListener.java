/*
 * Handles the server reply to the request made by NotifyEnterHosiActivity. The loading dialog
 * closes on every reply and on failure. Success shows a toast, returns result code 200 and
 * finishes; the failure code shows the server info, and a failed request shows a network-error
 * toast.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class NotifyResultListener implements HttpManager.IHttpResponseListener {
    final NotifyEnterHosiActivity activity;

    NotifyResultListener(NotifyEnterHosiActivity notifyEnterHosiActivity) {
        this.activity = notifyEnterHosiActivity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleNotifyResult((BaseBean) obj);
    }

    public void handleNotifyResult(BaseBean notifyBean) {
        this.activity.loadingDialog.dismiss();
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", notifyBean.code)) {
            AppUtils.showToast(this.activity, "通知成功!");
            // The result is set before finish so that the starting activity receives code 200.
            this.activity.setResult(200);
            this.activity.finish();
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", notifyBean.code)) {
            AppUtils.showToast(this.activity, notifyBean.info);
        }
    }

    @Override
    public void FailedParseBean(String obj) {
        AppUtils.showToast(this.activity, "网络错误!");
        this.activity.loadingDialog.dismiss();
    }
}
