/*
 * Handles the reply to the hospitalization notice submitted from InformHospitalizedActivity, and
 * both callbacks first dismiss the activity's progressDialog. A parsed code of "0" shows a success
 * toast, reopens HospitalManagementActivity with the extra "change" set to "2" and finishes the
 * submitting screen. Any other code shows the server's info text and leaves the screen open.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.telveno.doctor.entity.CodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * InformHospitalizedActivity——>网络请求的结果回调
 */
class InformSubmitCallback extends RequestCallBack<String> {
    final InformHospitalizedActivity activity;

    InformSubmitCallback(InformHospitalizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A network failure only closes the dialog; no message is shown.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.progressDialog.dismiss();
        String json = responseInfo.result;
        CodeInfo codeInfo = new Gson().fromJson(json, CodeInfo.class);
        if ("0".equals(codeInfo.getCode())) {
            Toast.makeText(activity.getApplicationContext(), "消息发送成功", Toast.LENGTH_SHORT).show();
            // A live existing HospitalManagementActivity is finished first so the old instance
            // does not stay behind the new one. The same intent is started whether or not an
            // instance existed.
            if (HospitalManagementActivity.getInstance() != null) {
                if (HospitalManagementActivity.getInstance().isActivityAlive()) {
                    HospitalManagementActivity.getInstance().finish();
                }
                Intent intent = new Intent(activity, HospitalManagementActivity.class);
                intent.putExtra("change","2");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, HospitalManagementActivity.class);
                intent.putExtra("change","2");
                activity.startActivity(intent);
            }
            activity.finish();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
    }
}
