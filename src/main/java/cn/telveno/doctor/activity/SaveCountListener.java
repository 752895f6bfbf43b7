/*
 * Counts the replies to a batch of save requests from the time screen and reports once. Success
 * and failure both increment the activity's shared pendingCount. Only the callback that brings the
 * count to exactly 21 shows a toast, and that reply alone decides which toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class SaveCountListener implements IHttpResponseListener {

  final TimeActivity activity;

  SaveCountListener(TimeActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    CodeInfo codeInfo = (CodeInfo) bean;
    handleSaveCountResult(codeInfo);
  }

  public void handleSaveCountResult(CodeInfo codeInfo) {
    activity.pendingCount++;
    // 第 21 次回调时才提示结果
    if (activity.pendingCount == 7 * 3) {
      // Example: if reply 5 fails and reply 21 has code "0", the user sees only the saved toast.
      if (codeInfo.getCode().equals("0")) {
        AppUtils.showToast(activity, "保存成功");
      } else {
        AppUtils.showToastText(codeInfo.getInfo());
      }
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    activity.pendingCount++;
    // A failure that arrives as the twenty-first reply reports the whole batch as failed.
    if (activity.pendingCount == 7 * 3) {
      AppUtils.showToast(activity, "保存失败");
    }
  }
}
