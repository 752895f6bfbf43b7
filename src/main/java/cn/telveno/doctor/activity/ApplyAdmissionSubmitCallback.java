/*
 * Handles the server reply to an admission application submit. The JSON body is parsed with Gson
 * into a CodeInfo. Code "0" shows a success toast and closes the activity, and any other code
 * shows the server's info text.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ApplyAdmissionSubmitCallback extends RequestCallBack<String> {
    final ApplyAdmissionActivity activity;

    ApplyAdmissionSubmitCallback(ApplyAdmissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(json, CodeInfo.class);
        // Calling "0".equals keeps a null code on the error branch instead of throwing.
        if ("0".equals(info.getCode())) {
            AppUtils.showToast(activity, "提交成功");
            activity.finish();
        } else {
            AppUtils.showToast(activity, info.getInfo());
        }
    }
}
