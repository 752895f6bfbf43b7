/*
 * Handles the reply to rejecting a transfer from the leave-message screen. Code "0" shows a
 * success toast, finishes any active transfer list screen and opens a fresh one with isTransfer
 * set to "200", then closes this screen. Other codes show the server's info. A failed parse shows
 * a fetch-error toast and leaves the screen open.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class TransferRejectListener implements IHttpResponseListener {

  final TransferLeaveMsgActivity activity;

  TransferRejectListener(TransferLeaveMsgActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    CodeInfo codeInfo = (CodeInfo) bean;
    handleRejectResult(codeInfo);
  }

  public void handleRejectResult(CodeInfo codeInfo) {
    if ("0".equals(codeInfo.getCode())) {
      AppUtils.showToast(activity, "拒绝成功");
      if ((TransferActivity.getInstance() != null) && TransferActivity.getInstance().isActive()) {
        TransferActivity.getInstance().finish();
      }
      Intent intent = new Intent(activity, TransferActivity.class);
      intent.putExtra("isTransfer", "200");
      activity.startActivity(intent);
      activity.finish();
    } else {
      AppUtils.showToast(activity, codeInfo.getInfo());
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    AppUtils.showToast(activity, "获取数据失败！");
  }
}
