/*
 * Loads and shows the MDT teams the signed-in doctor belongs to. createView builds the list and a
 * SwipeRefreshLayout set to Mode.BOTH, and registers this activity as its refresh listener, its
 * load listener and the list's item listener. loadData asks for page 1 of 12 rows through
 * requestList. requestList sends the stored accessToken and openId as headers and the page numbers
 * as POST body fields, and hands the typed SelfAllMDTListEntity response to ListCallback. Refresh
 * and load-more each schedule a task 3000 ms later instead of requesting at once.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.SelfMDTAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.SelfAllMDTListEntity;
import cn.telveno.doctor.entity.SelfAllMDTListEntity.DataEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的MDT: the MDT teams the doctor is a member of, paged 12 at a time, with
 * pull-to-refresh and load-more; a tap opens the team's detail.
 */
public class SelfAllMDTListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnRefreshListener, OnLoadListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	LoadingDialog loadingDialog;
	List<DataEntity> dataList;
	ArrayList<DataEntity> displayList;
	SelfMDTAdapter listAdapter;
	/**
	 * Page counter. It starts at 1, onRefresh puts it back to 1, and onLoadMore raises it before
	 * LoadMoreTask runs.
	 */
	int currentPage = 1;
	/**
	 * onRefresh acts only while this is true and clears it on entry, so a pull while it is false
	 * shows no toast and schedules nothing.
	 */
	boolean isRefreshing;

	@Override
	protected LoadData loadData() {
		// Returns SUCCESS as soon as the request is queued. This holds even when requestList
		// stopped early for a missing openId or accessToken.
		requestList(1, 12);
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = View.inflate(this, R.layout.activity_self_all_mdt, null);
		listView = (ListView) view.findViewById(R.id.list);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		titleView = (TextView) view.findViewById(R.id.title_text);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		titleView.setText("我加入的MDT");
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * Each call replaces loadingDialog with a new instance. openId is checked before accessToken;
	 * an empty value shows its toast and returns before the dialog appears or any request goes
	 * out.
	 */
	final void requestList(int curPage, int pageSize) {
		loadingDialog = new LoadingDialog(this);
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		// Shown only after both credentials passed the checks, so a rejected call never leaves a
		// dialog on screen.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		// Page numbers travel as strings: curPage 2 with pageSize 12 is sent as "2" and "12".
		params.addBodyParameter("curPage", curPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtListUrl, params,
				SelfAllMDTListEntity.class, new ListCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_layout) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		if (isRefreshing) {
			isRefreshing = false;
			currentPage = 1;
			AppUtils.showToast(this, "数据正在刷新");
			// new Handler() binds to the looper of the calling thread, so RefreshTask runs on that
			// thread after 3000 ms.
			new Handler().postDelayed(new RefreshTask(this), 3000);
		}
	}

	@Override
	public void onLoadMore() {
		AppUtils.showToast(this, "正在玩命加载数据");
		// Raised before the task is posted, so the first load-more moves the page from 1 to 2
		// before LoadMoreTask runs.
		currentPage++;
		new Handler().postDelayed(new LoadMoreTask(this), 3000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SelfAllMDTDetailActivity.class);
		Bundle bundle = new Bundle();
		// position indexes displayList directly. The selected entity goes to the detail screen as
		// a Serializable under key dataEntity.
		bundle.putSerializable("dataEntity", displayList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
