/*
 * Loads visit time data for the time screen. On code "0" it stores the returned slots and count on
 * the activity, then initializes views and binds click listeners so both see the new data. Other
 * codes show a server error toast, and a failed parse does nothing.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeData;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class VisitTimesListener implements IHttpResponseListener {

  final TimeActivity activity;

  VisitTimesListener(TimeActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    CodeData codeData = (CodeData) bean;
    handleVisitTimes(codeData);
  }

  public void handleVisitTimes(CodeData codeData) {
    if (codeData.getCode().equals("0")) {
      activity.timeSlots = codeData.getData().getVisitTimes();
      // Concatenating with "" turns the count into its string form, for example 5 becomes "5".
      activity.countEditText.setText(codeData.getData().getCount() + "");
      activity.initViews();
      activity.bindClickListeners();
    } else {
      AppUtils.showToast(activity, "服务器异常");
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
  }
}
