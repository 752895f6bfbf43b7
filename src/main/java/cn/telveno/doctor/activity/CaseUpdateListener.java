/*
 * Receives the parsed case-update result for the transfer detail screen. Code "0" rebuilds the
 * views and fills them with the returned case, while other codes show the server's info. A failed
 * parse shows a fixed error toast. Every path dismisses the loading dialog.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class CaseUpdateListener implements IHttpResponseListener {

  final TransferDetailActivity activity;

  CaseUpdateListener(TransferDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    CaseUpdateBean caseUpdateBean = (CaseUpdateBean) bean;
    handleCaseUpdate(caseUpdateBean);
  }

  public void handleCaseUpdate(CaseUpdateBean caseUpdateBean) {
    activity.loadingDialog.dismiss();
    if ("0".equals(caseUpdateBean.code)) {
      // Views are initialized before showCaseDetail writes the bean into them.
      activity.initViews();
      activity.showCaseDetail(caseUpdateBean);
    } else {
      AppUtils.showToast(activity, caseUpdateBean.info);
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    AppUtils.showToast(activity, "请求病例数据失败！");
    activity.loadingDialog.dismiss();
  }
}
