/*
 * Fetches the province list with an empty POST to provinceUrl and shows it in a list for the user
 * to pick from. loadProvinces shows a loading dialog and sends the request; ProvinceCallback and
 * ProvinceItemClickListener both get this activity. A child activity that returns result code 7
 * has its data passed back to this screen's caller, and then this screen closes.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.ProvinceAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.Province;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class ProvinceActivity extends Activity {
	ListView listView;
	List<Province> provinces;
	ProvinceAdapter provinceAdapter;

	String uuid;

	LoadingDialog progressDialog;
	/**
	 * Built when the activity is constructed, before onCreate; it is not attached to listView
	 * within this class.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ProvinceItemClickListener(
			this);

	private void loadProvinces() {
		// The dialog must already exist; onCreate creates it just before calling this method.
		progressDialog.show();
		final HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpMethod.POST, ApiUrls.provinceUrl, params,
				new ProvinceCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		listView = (ListView) findViewById(R.id.province_lv_list);
		uuid = getIntent().getStringExtra("uuid");
		progressDialog = new LoadingDialog(this);
		loadProvinces();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 7 is passed on, with the child's data intact; any other result leaves this
		// screen open.
		if (resultCode == 7) {
            setResult(7, data);
            finish();
		}
	}
}
