/*
 * Lists the contact categories of the type given by the "groupType" extra. loadGroups is called
 * from loadData and again on result code 3. It shows a loading dialog and starts
 * LoadGroupManagerTask with this activity. It also watches a content URI so outside changes can be
 * reported through GroupChangeObserver. Add and item taps open the add and update screens with
 * request code 2. The observer is unregistered in onDestroy.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.GroupManagerAdapter;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ContactGroupManagerActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private ImageView backButton;
	private RelativeLayout addLayout;
	MyListViewPullDownAndUp listView;
	public List<GroupList> groups;
	public GroupManagerAdapter adapter;
	public ContactDao dataManager;
	LoadingDialog loadingDialog;
	/**
	 * Re-read from the intent on every loadGroups call and forwarded to the add and update
	 * screens.
	 */
	String groupType;
	String phone;
	private GroupChangeObserver groupObserver;
	private RelativeLayout emptyLayout;


	@Override
	protected LoadData loadData() {
		loadGroups();
		return LoadData.SUCCESS;
	}

	public void loadGroups() {
		groupType = getIntent().getStringExtra("groupType");
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		// Missing credentials only raise a toast here; the load still goes ahead with empty
		// headers.
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(this, "openid为空");
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(this, "accessToken为空");
		}
		// Only a missing groupType stops the load, and it does so before the dialog is shown.
		if (TextUtils.isEmpty(groupType)) {
			AppUtils.showToast((Activity) context, "程序异常，请联系开发者");
			return;
		}
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// A new ContactDao and loading dialog are created on each load.
		dataManager = new ContactDao(context);
		phone = PreferenceUtils.getString(context, "phone", "");
		ThreadManager.newInstance().executeLongTask(new LoadGroupManagerTask(this));
		// The observer is registered only once, although a result code of 3 calls this method
		// again.
		if (groupObserver == null) {
			groupObserver = new GroupChangeObserver(this,new Handler());
			// The second argument is true, so changes under descendant URIs of this one are
			// reported as well.
			getContentResolver().registerContentObserver(Uri.parse("content://cn.telveno.patient.group.change"), true, groupObserver);
		}
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_contact_group_manager);
		backButton = (ImageView) view.findViewById(R.id.iv_group_back);
		addLayout = (RelativeLayout) view.findViewById(R.id.rl_group_add);
		listView = (MyListViewPullDownAndUp) view.findViewById(R.id.lv_group_manager);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		emptyLayout.setOnClickListener(this);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_group_back:
		case R.id.rl_group_back:
			finish();
			break;
		case R.id.rl_group_add:
			Intent intent = new Intent(context, ContactGroupAddActivity.class);
			intent.putExtra("groupType", groupType);
			// Code 3 from the add screen, or from the update screen opened below, triggers a full
			// reload.
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3) {
			loadGroups();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are shifted by one, so position n shows groups[n-1] and position 0 is not
		// a group.
		GroupList group = groups.get(position-1);
		Intent intent = new Intent(context, ContactGroupUpdateActivity.class);
		String id_ = group.id;
		String name = group.name;
		intent.putExtra("id", id_);
		intent.putExtra("groupName", name);
		intent.putExtra("groupType", groupType);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy and nulled, so the resolver no longer holds this
		// activity through the observer.
		if (groupObserver != null) {
			getContentResolver().unregisterContentObserver(groupObserver);
			groupObserver = null;
		}
		super.onDestroy();
	}
	
}
