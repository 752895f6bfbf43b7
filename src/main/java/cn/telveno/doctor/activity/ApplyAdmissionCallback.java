/*
 * Handles the server reply to an admission application sent from IsTotalHospitalActivity. The
 * response body is parsed as CodeInfo, and its code is compared with the SUCCESS and FAILED enum
 * values. A SUCCESS code shows a long toast and finishes the activity, FAILED shows the server's
 * info text, and any other code does nothing.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * IsTotalHospitalActivity——>申请请求的回调
 */
class ApplyAdmissionCallback extends RequestCallBack<String> {
    final IsTotalHospitalActivity activity;

    ApplyAdmissionCallback(IsTotalHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // 网络错误
        AppUtils.showToast(activity, "网络错误");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        CodeInfo codeInfo = new Gson().fromJson(json, CodeInfo.class);
        // The enum value is turned into text by concatenating it with "" so it can be compared
        // with getCode. TextUtils.equals also accepts a null code without throwing.
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), codeInfo.getCode())) {
            Toast.makeText(activity, "申请成功", Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), codeInfo.getCode())) {
            Toast.makeText(activity, codeInfo.getInfo(), Toast.LENGTH_LONG).show();
        }
    }
}
