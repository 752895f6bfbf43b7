/*
 * Shows the doctor's group chats in a swipe-to-refresh list and opens a group's chat when it is
 * tapped. Every onResume starts over with a fresh ContactDao, an empty groups list and a
 * LoadGroupListTask that receives this activity. The add buttons open
 * ContactDoctorGroupAddActivity, and its result code decides whether the list gets a new entry or
 * is reloaded. Pull gestures post delayed refresh or load-more tasks. Those tasks reach the
 * activity through the static instance field.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.GroupListAdapter;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;
import cn.telveno.doctor.view.SwipeRefreshLayout.Mode;

import java.util.ArrayList;
import java.util.List;

public class ContactDoctorGroupListActivity extends Activity implements OnClickListener, OnItemClickListener, OnRefreshListener, OnLoadListener {

	private RelativeLayout backLayout;
	private ImageView backButton, addButton;
	private RelativeLayout addLayout;
	private LinearLayout addButtonLayout;
	ListView listView;
	GroupListAdapter adapter;
	List<ContactDoctorGroupAddBean> groups;
	public ContactDao dataManager;
	LoadingDialog loadingDialog;
	/**
	 * Set in createView and cleared in onDestroy; refresh tips use it as their context, so it is
	 * null once the activity is destroyed.
	 */
	public static ContactDoctorGroupListActivity instance = null;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Starts false and is never set to true in this class; onRefresh acts only when it is true and
	 * clears it.
	 */
	boolean isRefreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView());
	}

	protected View createView() {
		View view = AppUtils.inflate(this, R.layout.activity_contact_group_list);
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		addButton = (ImageView) view.findViewById(R.id.iv_add);
		listView = (ListView) view.findViewById(R.id.lv_group);
		addLayout = (RelativeLayout) view.findViewById(R.id.rl_add);
		addButtonLayout = (LinearLayout) view.findViewById(R.id.ll_add);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Both the refresh and the load-more listeners are registered on this layout below.
		refreshLayout.setMode(Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		
		bindListeners();
		instance = this;
		return view;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the add or chat screens, and replaces
		// the groups list each time.
		loadGroups();
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addButtonLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void loadGroups() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		dataManager = new ContactDao(this);
		groups = new ArrayList<>();
		ThreadManager.newInstance().executeLongTask(new LoadGroupListTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_add:
		case R.id.iv_add:
		case R.id.ll_add:
			// Request code 40; the reply is handled by result code alone in onActivityResult.
			startActivityForResult(new Intent(this, ContactDoctorGroupAddActivity.class), 40);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 50 appends the returned "newgroup" bean, 60 does nothing, and 70 replaces the list with
		// the first stored page.
		if (resultCode == 50) {
			ContactDoctorGroupAddBean newGroup = (ContactDoctorGroupAddBean) data.getSerializableExtra("newgroup");
			if (groups != null && newGroup != null) {
				groups.add(newGroup);
				adapter.notifyDataSetChanged();
			}
		} else if (resultCode == 60) {

		} else if (resultCode == 70) {
			// Page 0 is read from the DAO directly; a null result leaves the current list
			// unchanged.
			List<ContactDoctorGroupAddBean> newGroups = dataManager.getGroupsPage(0);
			if (newGroups != null) {
				groups.clear();
				groups.addAll(newGroups);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight to the groups index, since this list has no header offset.
		ContactDoctorGroupAddBean group = groups.get(position);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", TypeEnum.CHAT_GROUP.getValue());
		// A group without an easemobId cannot be opened, so the tap is ignored.
		if (!TextUtils.isEmpty(group.easemobId)) {
			intent.putExtra("groupId", group.easemobId);
			startActivityForResult(intent, 5);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onRefresh() {
		if (isRefreshing) {
			isRefreshing = false;
			AppUtils.showTip(instance, "数据正在刷新");
			// The refresh task runs 3000 ms later on this thread's Handler, after the tip is
			// shown.
			new Handler().postDelayed(new RefreshGroupListTask(this), 3000);
		}
	}

	@Override
	public void onLoadMore() {
		AppUtils.showTip(instance, "正在玩命加载数据");
		// Unlike refresh, load-more has no guard, so each trigger posts another delayed task.
		new Handler().postDelayed(new LoadMoreGroupListTask(this), 3000);
	}
}
