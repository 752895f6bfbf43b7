/*
 * Binds a loaded patient detail into PatientDetailActivity when its code is exactly "0". Otherwise
 * it shows the server's info as a toast, or a fixed failure text when no bean arrived. The loading
 * dialog is dismissed first on both callbacks.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.entity.PatientDetail;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the loaded patient detail.
 */
class PatientDetailResponseListener implements IHttpResponseListener
{
    final PatientDetailActivity activity;

    PatientDetailResponseListener(PatientDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onPatientDetailLoaded((PatientDetail) bean);
    }

    public void onPatientDetailLoaded(PatientDetail patientDetail)
    {
        activity.loadingDialog.dismiss();

        // Unlike the case listeners, success here needs code "0"; any other code, including null,
        // goes to the failure toast.
        if (patientDetail != null && TextUtils.equals("0", patientDetail.code))
        {
            activity.bindPatientDetail(patientDetail);
        } else
        {
            // context is cast to Activity for the toast, so it must hold an Activity instance.
            AppUtils.showToast((Activity) activity.context, patientDetail != null ? patientDetail.info : "获取详情失败");
        }
    }

    @Override public void FailedParseBean(String error)
    {
        activity.loadingDialog.dismiss();
        AppUtils.showToast((Activity) activity.context, "获取详情失败");
    }
}
