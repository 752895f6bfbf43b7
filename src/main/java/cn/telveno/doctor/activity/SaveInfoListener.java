/*
 * Reports the result of one save request from the time screen. Code "0" shows a saved toast and
 * closes the screen, while other codes show the server's info and keep the screen open. A failed
 * parse shows a save-failed toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class SaveInfoListener implements IHttpResponseListener {

  final TimeActivity activity;

  SaveInfoListener(TimeActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    CodeInfo codeInfo = (CodeInfo) bean;
    handleSaveResult(codeInfo);
  }

  public void handleSaveResult(CodeInfo codeInfo) {
    if (codeInfo.getCode().equals("0")) {
      AppUtils.showToast(activity, "保存成功");
      activity.finish();
    } else {
      AppUtils.showToast(activity, codeInfo.getInfo());
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    AppUtils.showToast(activity, "保存失败");
  }
}
