/*
 * Completes a request that toggles one of three service switches on MyServeActivity, chosen by the
 * action "im", "add" or "transfer". The matching imEnabled, addEnabled or transferEnabled flag
 * must already hold the wanted state. On code "0" the callback only reads that flag to pick the on
 * or off image and to save "1" or "0" under canIm, canAdd or canTransfer. Every path dismisses the
 * loading dialog and clears the request flag of its action.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ServeSwitchCallback extends RequestCallBack<String> {

    final MyServeActivity activity;
    /**
     * The action is compared by exact string. An action other than the three leaves every switch
     * untouched on success.
     */
    final String action;

    ServeSwitchCallback(MyServeActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * On failure imRequested is cleared, along with the request flag of the toggled switch.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        AppUtils.showMessage("获取数据失败");
        activity.imRequested = false;
        if ("add".equals(action)) activity.addRequested = false;
        if ("transfer".equals(action)) activity.transferRequested = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes whatever code comes back.
        activity.loadingDialog.dismiss();
        String json = responseInfo.result;
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(json, CodeInfo.class);
        if ("0".equals(info.getCode())) {
            if ("im".equals(action)) {
                if (activity.imEnabled) {
                    activity.imButton.setImageResource(R.drawable.ic_serve_switch_on);
                    // The saved value mirrors the image just set: "1" with the on image and "0"
                    // with the off image.
                    AppUtils.saveSetting("canIm", "1");
                    activity.imRequested = false;
                } else {
                    activity.imButton.setImageResource(R.drawable.ic_serve_switch_off);
                    AppUtils.saveSetting("canIm", "0");
                    activity.imRequested = false;
                }
            }
            if ("add".equals(action)) {
                if (activity.addEnabled) {
                    activity.addButton.setImageResource(R.drawable.ic_serve_switch_on);
                    AppUtils.saveSetting("canAdd", "1");
                    activity.addRequested = false;
                } else {
                    activity.addButton.setImageResource(R.drawable.ic_serve_switch_off);
                    AppUtils.saveSetting("canAdd", "0");
                    activity.addRequested = false;
                }
            }
            if ("transfer".equals(action)) {
                if (activity.transferEnabled) {
                    activity.transferButton.setImageResource(R.drawable.ic_serve_switch_on);
                    AppUtils.saveSetting("canTransfer", "1");
                    activity.transferRequested = false;
                } else {
                    activity.transferButton.setImageResource(R.drawable.ic_serve_switch_off);
                    AppUtils.saveSetting("canTransfer", "0");
                    activity.transferRequested = false;
                }
            }
        } else {
            // On an error code imRequested is reset, along with the request flag of the action.
            activity.imRequested = false;
            if ("add".equals(action)) activity.addRequested = false;
            if ("transfer".equals(action)) activity.transferRequested = false;
            Toast.makeText(activity.getApplicationContext(), info.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
