/*
 * Handles the reply to accepting a transfer from the detail screen. On code "0", when data came
 * back, it passes the returned chat names and the transfer's id and status to
 * CustomerMessageManager.sendTransferMessageToSelf. It then closes any active transfer list screen
 * and opens a new one with isTransfer set to "200". Other non-null replies show the server's info
 * in a long toast. A failed parse shows an error toast.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.entity.TransferAcceptResult;
import cn.telveno.doctor.manager.CustomerMessageManager;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class TransferAcceptListener implements IHttpResponseListener {

  final TransferDetailActivity activity;

  TransferAcceptListener(TransferDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object bean) {
    TransferAcceptResult transferAcceptResult = (TransferAcceptResult) bean;
    handleTransferResult(transferAcceptResult);
  }

  public void handleTransferResult(TransferAcceptResult transferAcceptResult) {
    activity.loadingDialog.dismiss();
    // A null result skips both branches, but the screen is still closed below.
    if ((transferAcceptResult != null) && ("0".equals(transferAcceptResult.getCode()))) {
      AppUtils.showToast(activity, "转诊成功");
      TransferAcceptResult.DataEntity data = transferAcceptResult.getData();
      if (data != null) {
        CustomerMessageManager.sendTransferMessageToSelf(null, activity,
            data.getEasemobUserName(), data.getUserName(), activity.transferInfo.getId(),
            activity.transferInfo.getStatus());
      }
      // The existing active instance is finished before the new one starts, so only the fresh
      // transfer list remains.
      if ((TransferActivity.getInstance() != null) && TransferActivity.getInstance().isActive()) {
        TransferActivity.getInstance().finish();
      }
      // 跳转到转诊界面

      Intent intent = new Intent(activity, TransferActivity.class);
      intent.putExtra("isTransfer", "200");
      activity.startActivity(intent);
      activity.finish();
    } else if (transferAcceptResult != null) {
      AppUtils.showLongToast(activity, transferAcceptResult.info);
    }

    activity.finish();
  }

  @Override public void FailedParseBean(String errorMessage) {
    AppUtils.showToast(activity, "请求病例数据失败！");
    activity.loadingDialog.dismiss();
  }
}
