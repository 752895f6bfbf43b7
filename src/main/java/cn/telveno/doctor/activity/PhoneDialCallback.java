/*
 * Processes the reply to the call request made from ConfirmActivity, closing the loading dialog in
 * every outcome. On success it parses the body as CodeInfo with Gson. For code "0" it shows a
 * toast that the call is being placed and finishes the screen; any other code shows the server's
 * info. A failed request shows nothing.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 拨打电话
 */
class PhoneDialCallback extends RequestCallBack<String> {

    final ConfirmActivity activity;

    PhoneDialCallback(ConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        this.activity.loadingDialog.dismiss();
        String str = responseInfo.result;
        Gson gson = new Gson();
        CodeInfo codeInfo = gson.fromJson(str, CodeInfo.class);
        // Putting the literal first means a null code falls through to the else branch instead of
        // throwing.
        if("0".equals(codeInfo.getCode())) {
            AppUtils.showToast(this.activity, "电话已拨出，请稍后。。。。。");
            this.activity.finish();
        }else{
            AppUtils.showToast(this.activity, codeInfo.getInfo());
        }

    }
}
