/*
 * Fills PatientCaseListActivity's list from a loaded case list. After dismissing the loading
 * dialog it builds a new PatientCaseAdapter on the returned data and sets it on the list view. A
 * code of "1" shows the server's info instead, a null bean shows nothing, and a network failure
 * shows the error as a toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.adapter.PatientCaseAdapter;
import cn.telveno.doctor.entity.PatientCaseList;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the loaded case list.
 */
class PatientCaseListResponseListener implements IHttpResponseListener
{
    final PatientCaseListActivity activity;

    PatientCaseListResponseListener(PatientCaseListActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCaseListLoaded((PatientCaseList) bean);
    }

    public void onCaseListLoaded(PatientCaseList caseListBean)
    {
        activity.loadingDialog.dismiss();

        // Any code other than "1", including a null code, is taken as success.
        if (caseListBean != null && !"1".equals(caseListBean.code))
        {
            // A new adapter replaces the previous one on each load, so rows from an earlier load
            // are not kept.
            activity.adapter = new PatientCaseAdapter(caseListBean.data, activity.context);
            activity.listView.setAdapter(activity.adapter);
        } else
        {
            if (caseListBean != null)
            {
                AppUtils.showMessage(caseListBean.info);
            }
        }
    }

    @Override public void FailedParseBean(String error)
    {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, error);
    }
}
