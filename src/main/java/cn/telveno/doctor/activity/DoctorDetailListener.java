/*
 * Receives the parsed doctor-detail reply for DoctorDetailActivity. It dismisses the loading
 * dialog in every case, then shows either the detail or a toast.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.entity.DoctorDetail;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class DoctorDetailListener implements IHttpResponseListener {

    final DoctorDetailActivity activity;

    DoctorDetailListener(DoctorDetailActivity act) {
        activity = act;
    }

    @Override
    public void SucceedParseBean(Object bean) {
        handleDetail((DoctorDetail) bean);
    }

    public void handleDetail(DoctorDetail doctor) {
        activity.loadingDialog.dismiss();
        // The detail is shown only for a non-null bean with code "0". Otherwise the toast uses the
        // server's info, or the fixed failure text when parsing gave null.
        if (doctor != null && TextUtils.equals("0", doctor.code)) {
            activity.showDoctorDetail(doctor);
        } else {
            AppUtils.showToast((Activity) activity.context, doctor != null ? doctor.info : "获取详情失败");
        }
    }

    @Override
    public void FailedParseBean(String msg) {
        activity.loadingDialog.dismiss();
        // The activity's context is cast to Activity for the toast, so it must be an Activity
        // instance.
        AppUtils.showToast((Activity) activity.context, "获取详情失败");
    }

}
