/*
 * Lists the districts of the province saved in preferences. onCreate reads the province id and the
 * parent uuid extra, then shows a loading dialog and POSTs to the province URL with that id, and
 * DistrictCallback handles the reply. A result code of 7 from a child screen is passed straight
 * back to this screen's caller.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.DistrictAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.District;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class DistrictActivity extends Activity {
	ListView listView;
	DistrictAdapter districtAdapter;
	List<District> districts;
	private String provinceId;
	String parentUuid;
	LoadingDialog loadingDialog;
	/**
	 * Built when the field is initialized, holding this activity, before onCreate runs.
	 */
	AdapterView.OnItemClickListener itemClickListener = new DistrictItemClickListener(this);

	private void loadDistricts() {
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpMethod.POST, ApiUrls.provinceUrl +"/"+ provinceId,
				params, new DistrictCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_districts);

		listView = (ListView) findViewById(R.id.list_view);
		// The empty default means an unset province still sends a request, to provinceUrl + "/".
		provinceId = PreferenceUtils.getString(getApplicationContext(),
				"provinceId", "");
		parentUuid = getIntent().getStringExtra("uuid");
		
		// Must exist before loadDistricts, which shows it at once.
		loadingDialog = new LoadingDialog(this);
		
		loadDistricts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes are ignored, so only 7 closes this screen and forwards the returned
		// data.
		if (resultCode == 7) {
			setResult(7, data);
			finish();
		}
	}
}
