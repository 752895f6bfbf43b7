/*
 * Handles the HTTP reply to sending a transfer from the message screen, dismissing the loading
 * dialog on every outcome. Code "0" shows success. It then either returns result code 1000 to the
 * caller, when userCard is set, or replaces the transfer list screen with a fresh one. Other codes
 * show the server's info, and a failed request shows nothing.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TransferMessageCallback extends RequestCallBack<String> {

  final TransferMessageActivity activity;

  TransferMessageCallback(TransferMessageActivity activity) {
    this.activity = activity;
  }

  @Override public void onFailure(HttpException error, String msg) {
    activity.loadingDialog.dismiss();
  }

  @Override public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.loadingDialog.dismiss();

    String result = responseInfo.result;
    CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
    if ("0".equals(codeInfo.getCode())) {
      // 转诊成功
      AppUtils.showToast(activity, "转诊成功");
      // With a userCard, the caller gets result code 1000 and no new screen opens. Otherwise the
      // flow goes to the transfer list.
      if (!TextUtils.isEmpty(activity.userCard)) {
        activity.setResult(1000);
        activity.finish();
      } else {
        // Unlike the accept and reject listeners, this finishes an existing instance without
        // checking isActive.
        if (TransferActivity.getInstance() != null) {
          TransferActivity.getInstance().finish();
        }
        Intent intent = new Intent(activity, TransferActivity.class);
        activity.startActivity(intent);
        activity.finish();
      }
    } else {
      AppUtils.showToast(activity, codeInfo.getInfo());
    }
  }
}
