/*
 * Handles the submit reply for FeedbackActivity, dismissing the loading dialog in every case. A
 * code of "0" shows a success toast and closes the screen, and any other code shows the server's
 * info. A network failure shows a generic failure toast and leaves the screen open for another
 * try.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfoData;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FeedbackCallback extends RequestCallBack<String> {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity act) {
        activity = act;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.loadingDialog.dismiss();
        AppUtils.showAppToast("获取数据失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        String data = responseInfo.result;
        CodeInfoData codeInfoData = new Gson().fromJson(data, CodeInfoData.class);
        // getCode() is called directly on the parsed result, so the reply must carry a code field.
        if (codeInfoData.getCode().equals("0")) {
            Toast.makeText(activity.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    codeInfoData.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
