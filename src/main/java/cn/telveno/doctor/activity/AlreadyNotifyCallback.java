/*
 * Handles the reply to a request started from AlreadyNotifyActivity. The loading dialog is
 * dismissed on every outcome, and a failure ends without any message. A reply whose code is "0"
 * opens a fresh HospitalManagementActivity with the extra "change" set to "3" and then closes the
 * current screen. Any other code shows the server's info text and keeps the screen open.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AlreadyNotifyCallback extends
        RequestCallBack<String> {

    final AlreadyNotifyActivity activity;

    AlreadyNotifyCallback(AlreadyNotifyActivity act) {
        activity = act;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        String data = responseInfo.result;
        CodeInfo infoData = new Gson().fromJson(data, CodeInfo.class);
        // The check is written on the literal, so a null code falls into the toast branch instead
        // of throwing.
        if ("0".equals(infoData.getCode())) {
            // A hospital-management screen that already exists and is still alive is finished
            // first, so only the newly started one carrying the "change" extra remains. Both
            // branches start the same intent.
            if (HospitalManagementActivity.getInstance() != null) {
                if (HospitalManagementActivity.getInstance().isActivityAlive()) {
                    HospitalManagementActivity.getInstance().finish();
                }
                Intent intent = new Intent(activity, HospitalManagementActivity.class);
                intent.putExtra("change", "3");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, HospitalManagementActivity.class);
                intent.putExtra("change", "3");
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            AppUtils.showToast(activity, infoData.getInfo());
        }
    }
}
