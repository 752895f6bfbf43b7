/*
 * Lists the departments of a hospital and returns the one picked. onCreate sets the layout, then
 * loadOffices reads the "hospitalids" and "uuid" extras and posts to the province URL with the
 * hospital ids appended. The response goes to a callback built with this activity.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.OfficeAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.Office;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 选择科室
 * 
 * 
 */
public class OfficeActivity extends Activity {
	List<Office> offices;
	private String hospitalIds;
	ListView listView;
	String uuid;
	OfficeAdapter officeAdapter;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office);
		listView = (ListView) findViewById(R.id.list_view_office);
		loadOffices();
	}

	/**
	 * 加载科室列表
	 */
	private void loadOffices() {
		Intent intent = getIntent();
		if (intent != null) {
			hospitalIds = intent.getStringExtra("hospitalids");
			uuid = intent.getStringExtra("uuid");
		}
		loadingDialog = new LoadingDialog(this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		// The request carries no parameters; the hospital ids travel only in the path.
		httpUtils.send(HttpMethod.POST, ApiUrls.provinceUrl + "/" + hospitalIds,
				params, new OfficeLoadCallback(this));
	}

	/**
	 * Returns the chosen office's content and uuid as "content" and "id", echoes the caller's
	 * "uuid" back, and finishes with result code 200. offices must already hold a row at position.
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.putExtra("content", offices.get(position).getContent());
			intent.putExtra("id", offices.get(position).getUuid());
			intent.putExtra("uuid", uuid);
			setResult(200, intent);
			finish();
		}
	};
}
