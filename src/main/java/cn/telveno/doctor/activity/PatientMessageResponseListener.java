/*
 * Loads the case that PatientMessageActivity shows. A "0" code stores the bean as caseData and
 * then calls initViews and showPrescriptionDetail with it; a "1" code shows the server's info as a
 * toast. The progress dialog is dismissed first on both callbacks.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Download case json, update.
 */
class PatientMessageResponseListener implements IHttpResponseListener
{
    final PatientMessageActivity activity;

    PatientMessageResponseListener(PatientMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCaseUpdated((CaseUpdateBean) bean);
    }

    public void onCaseUpdated(CaseUpdateBean caseUpdateBean)
    {
        activity.progressDialog.dismiss();
        // Only codes "1" and "0" act; any other code leaves the screen as it was once the dialog
        // closes.
        if ("1".equals(caseUpdateBean.code))
        {
            AppUtils.showToast(activity, caseUpdateBean.info);
        } else if ("0".equals(caseUpdateBean.code))
        {
            // The bean is kept on the activity as caseData before the two view calls run.
            activity.caseData = caseUpdateBean;

            activity.initViews();
            activity.showPrescriptionDetail(caseUpdateBean);
        }
    }

    @Override public void FailedParseBean(String error)
    {
        // The progress dialog is dismissed on this path too.
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, "请求病例数据失败！");
    }
}
