/*
 * Handles the xUtils HTTP reply to a call request from the transfer detail screen. Both outcomes
 * dismiss the loading dialog. A parsed code of "0" shows that the call was placed and closes the
 * screen, and any other code shows the server's info text.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CallDialCallback extends RequestCallBack<String> {

  final TransferDetailActivity activity;

  CallDialCallback(TransferDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * On failure the dialog is dismissed and no message is shown.
   */
  @Override public void onFailure(HttpException error, String msg) {
    activity.loadingDialog.dismiss();
  }

  @Override public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.loadingDialog.dismiss();

    String result = responseInfo.result;
    CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
    // Putting the literal first means a null code falls into the else branch.
    if ("0".equals(codeInfo.getCode())) {
      AppUtils.showToast(activity, "电话已拨出，请稍后。。。。。");
      activity.finish();
    } else {
      AppUtils.showToast(activity, codeInfo.getInfo());
    }
  }
}
