/*
 * Fills HospitalActivity's list from the reply to a hospital-list request. On code "0" the parsed
 * list becomes activity.hospitals, a new adapter shows it, and the activity's item listener is
 * attached.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.adapter.HospitalListAdapter;
import cn.telveno.doctor.entity.HospitalCodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HospitalListCallback extends RequestCallBack<String> {
    final HospitalActivity activity;

    HospitalListCallback(HospitalActivity hospitalactivity) {
        activity = hospitalactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A failed request closes the dialog without any message.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        HospitalCodeInfo obj = gson.fromJson(responseInfo.result, HospitalCodeInfo.class);
        if (obj.getCode().equals("0")) {
            // HospitalItemClickListener indexes this same list by row position, so it must stay
            // the list the adapter was built from.
            activity.hospitals = obj.getData();
            activity.adapter = new HospitalListAdapter(activity, activity.hospitals);
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(activity.itemClickListener);
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u670D\u52A1\u5668\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        }
    }
}
