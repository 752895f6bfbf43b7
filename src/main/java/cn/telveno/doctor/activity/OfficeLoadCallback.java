/*
 * Loads the office list for OfficeActivity through xUtils HTTP, dismissing the loading dialog
 * first on either outcome. A success body is parsed with Gson into OfficeCodeInfo. Code "0"
 * installs the offices in a new OfficeAdapter and wires taps to OfficeItemClickListener; any other
 * code shows a server-error toast. A failed request only closes the dialog.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.adapter.OfficeAdapter;
import cn.telveno.doctor.entity.OfficeCodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OfficeLoadCallback extends RequestCallBack<String> {
    final OfficeActivity activity;

    OfficeLoadCallback(OfficeActivity officeActivity) {
        this.activity = officeActivity;
    }

    @Override
    public void onFailure(HttpException httpException, String str) {
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.loadingDialog.dismiss();
        OfficeCodeInfo officeCodeInfo = new Gson().fromJson(responseInfo.result, OfficeCodeInfo.class);
        if (officeCodeInfo.getCode().equals("0")) {
            this.activity.offices = officeCodeInfo.getData();
            this.activity.officeAdapter = new OfficeAdapter(this.activity, this.activity.offices);
            this.activity.listView.setAdapter(this.activity.officeAdapter);
            // The click listener reads offices by position, so it is attached only once offices is
            // set.
            this.activity.listView.setOnItemClickListener(new OfficeItemClickListener(this.activity));
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
    }
}
