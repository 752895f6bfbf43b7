/*
 * Receives the district list for DistrictActivity. On success it closes the dialog and parses the
 * JSON body with Gson into DistriceCodeInfo. On code "0" it stores the districts on the activity,
 * binds a new DistrictAdapter to the list view and attaches the activity's item click listener.
 * Any other code shows a toast, and a failed request only closes the dialog.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.adapter.DistrictAdapter;
import cn.telveno.doctor.entity.DistriceCodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DistrictCallback extends RequestCallBack<String> {

    final DistrictActivity activity;

    DistrictCallback(DistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        String str = responseInfo.result;
        // On Android, standard output goes to the system log, so the raw body is logged there.
        System.out.println(str + "         str");

        Gson gson = new Gson();
        DistriceCodeInfo codeInfo = gson.fromJson(str, DistriceCodeInfo.class);
        if (codeInfo.getCode().equals("0")) {
            activity.districts = codeInfo.getData();

            activity.districtAdapter = new DistrictAdapter(activity, activity.districts);
            activity.listView.setAdapter(activity.districtAdapter);
            // The click listener is attached only after districts is set, so clicks index into the
            // list just loaded.
            activity.listView.setOnItemClickListener(activity.itemClickListener);
        } else {
            Toast.makeText(activity.getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();

        }
    }
}
