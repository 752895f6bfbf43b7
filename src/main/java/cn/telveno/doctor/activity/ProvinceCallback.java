/*
 * Parses the province list reply for ProvinceActivity with Gson and dismisses the progress dialog
 * on both failure and success. Code "0" stores the provinces, builds a new adapter on them, and
 * attaches it and the item click listener to the list. Any other code shows a server error toast,
 * and a failed request shows nothing.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.adapter.ProvinceAdapter;
import cn.telveno.doctor.entity.ProvinceCodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取省信息回调
 */
class ProvinceCallback extends RequestCallBack<String> {
	final ProvinceActivity activity;

	ProvinceCallback(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.progressDialog.dismiss();
		final String str = arg0.result;
		System.out.println(str + "               str");
		Gson gson = new Gson();
		ProvinceCodeInfo provinceCodeInfo = gson
				.fromJson(str, ProvinceCodeInfo.class);
		String code = provinceCodeInfo.getCode();
		if (code.equals("0")) {
			activity.provinces = provinceCodeInfo.getData();
			activity.provinceAdapter = new ProvinceAdapter(activity,
					activity.provinces);
			activity.listView.setAdapter(activity.provinceAdapter);
			// The click listener is attached together with the adapter once the province data has
			// arrived.
			activity.listView.setOnItemClickListener(activity.itemClickListener);
		} else {
			Toast.makeText(activity.getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
		}
	}
}
