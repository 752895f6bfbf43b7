/*
 * Applies a case update reply to PatientCaseDetailActivity. It dismisses the loading dialog, then
 * passes the bean to updatePatientCase unless its code is "1", in which case its info is shown as
 * a message. A null bean only dismisses the dialog, and a network failure shows the error text as
 * a toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the case update response.
 */
class PatientCaseDetailResponseListener implements IHttpResponseListener
{
    final PatientCaseDetailActivity activity;

    PatientCaseDetailResponseListener(PatientCaseDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCaseUpdated((CaseUpdateBean) bean);
    }

    public void onCaseUpdated(CaseUpdateBean caseUpdateBean)
    {
        activity.loadingDialog.dismiss();
        // Any code other than "1", including a null code, counts as success here.
        if (caseUpdateBean != null && !"1".equals(caseUpdateBean.code))
        {
            activity.updatePatientCase(caseUpdateBean);
        } else
        {
            if (caseUpdateBean != null)
            {
                AppUtils.showMessage(caseUpdateBean.info);
            }
        }
    }

    @Override public void FailedParseBean(String error)
    {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, error);
    }
}
