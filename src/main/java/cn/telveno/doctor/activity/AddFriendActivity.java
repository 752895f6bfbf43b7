/*
 * Search form for finding doctors or patients by name. The "isdoctor" extra, "1" or "2", sets the
 * title and hint. On search it builds the matching search URL from the trimmed input and hands it
 * to AddFriendListActivity. This page then closes itself, so going back from the results skips it.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;

/*
 * 查找好友页面
 */
public class AddFriendActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private String userType;
	private Button searchButton;
	private EditText  searchInput;
	private RelativeLayout backButton;
	/**
	 * Static handle to the most recently created instance, assigned in initViews; it is never
	 * cleared here.
	 */
	public static Activity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	// 初始化布局及控件视图
	private void initViews() {
		// Only "1" (doctor) and "2" (patient) change the title and hint. Any other value keeps the
		// layout's defaults.
		userType = getIntent().getStringExtra("isdoctor");
		setContentView(R.layout.add_friend);
		instance = this;
		backButton = (RelativeLayout) findViewById(R.id.root_layout);
		searchInput = (EditText) findViewById(R.id.add_friend_edittext);
		titleText = (TextView)findViewById(R.id.title);
		searchButton = (Button) findViewById(R.id.search);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		if ("1".equals(userType)) {
			titleText.setText("找医生");
			searchInput.setHint("请输入姓名");
		}
		if ("2".equals(userType)) {
			titleText.setText("找患友");
			searchInput.setHint("请输入姓名");
		}
	}

	// 初始化数据
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			finish();
			break;
		case R.id.search:
			String search = searchInput.getText().toString().trim();
			// trim() runs first, so input of only spaces counts as empty and the page stays open
			// with a toast.
			if (TextUtils.isEmpty(search) || "".equals(search)) {
				AppUtils.showToast(this, "查找条件不能为空");
				break;
			}
			// If userType is neither "1" nor "2", the list activity starts with no "isdoctor" or
			// "requestUrl" extras.
			Intent intent = new Intent(this,AddFriendListActivity.class);
			if ("1".equals(userType)) {
				intent.putExtra("isdoctor", "1");
				// The name goes straight onto the end of the search path, which ends in a slash.
				// For "Li" the result is doctorSearchUrl + "Li".
				intent.putExtra("requestUrl", ApiUrls.doctorSearchUrl + search);
			}
			if ("2".equals(userType)) {
				intent.putExtra("isdoctor", "2");
				intent.putExtra("requestUrl", ApiUrls.patientSearchUrl + search);
			}
			startActivity(intent);
			finish();
			break;
		}
	}
}
