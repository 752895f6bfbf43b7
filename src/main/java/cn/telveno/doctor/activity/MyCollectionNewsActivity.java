/*
 * Shows the user's collected news articles as a paged list with pull-down refresh and pull-up
 * load-more, and opens a detail screen for a tapped row. onCreate wires the list, adapter and
 * SwipeRefreshLayout, then fetches page 1. onRefresh resets curPage to 1 and onLoadMore advances
 * it, and both go through loadCollections, which posts the page with the saved accessToken and
 * openId headers to NewsCollectionListener. isLoading keeps requests from overlapping: this class
 * sets it before each request and never clears it.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.CollectionNewsAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the news articles I collected, paged; a row opens MyNewsColDetActivity.
 */
public class MyCollectionNewsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener {
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	View emptyView;
	/**
	 * Backs the adapter: this same instance is handed to CollectionNewsAdapter, so rows change by
	 * editing this list, never by replacing it.
	 */
	List<NewsBean.DataEntity> dataList;
	/** The last page received; a short page means there is nothing more to load. */
	List<NewsBean.DataEntity> tempList;
	CollectionNewsAdapter adapter;
	/**
	 * True while a page request is outstanding; onRefresh and onLoadMore do nothing while it is
	 * set.
	 */
	boolean isLoading;
	/**
	 * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore raises it
	 * before requesting.
	 */
	int curPage = 1;
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		((TextView) findViewById(R.id.news_page_title)).setText("我的收藏");
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.news_back_layout);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.news_refresh_layout);
		listView = (ListView) findViewById(R.id.news_list_view);
		emptyView = findViewById(R.id.news_empty_text);

		dataList = new ArrayList<NewsBean.DataEntity>();
		adapter = new CollectionNewsAdapter(dataList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backLayout.setOnClickListener(this);
		// BOTH turns on the pull-down gesture (onRefresh) and the pull-up gesture (onLoadMore).
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		// Set before the first request, so a refresh or load-more gesture during the initial load
		// is ignored.
		isLoading = true;
		loadCollections(true);
	}

	private void loadCollections(boolean clearFirst) {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getValue("accessToken"));
		params.addHeader("openId", AppUtils.getValue("openId"));
		// Both numbers go as strings, e.g. curPage 2 and pageSize 15 post "2" and "15".
		params.addBodyParameter("curPage", curPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.newsCollectListUrl, params,
				NewsBean.class, new NewsCollectionListener(this, clearFirst));
	}

	/** Drops a row whose article was un-collected. */
	public void removeItem(int position) {
		// position must be a valid index into dataList, or remove throws.
		dataList.remove(position);
		adapter.notifyDataSetChanged();
		// Removing the last row brings up the empty view.
		emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyNewsColDetActivity.class);
		// position indexes dataList directly, which holds only while the list has no header rows.
		intent.putExtra("data", dataList.get(position));
		// Request code 200 is the one onActivityResult checks for.
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail page answers 200 after un-collecting: the list is loaded again.
		if (requestCode == 200 && resultCode == 200) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			curPage = 1;
			loadCollections(true);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// A page shorter than pageSize ends paging: with pageSize 15, a last page of 9 items
			// makes the next pull show the toast and stop the indicator with no request. While
			// tempList is null the request goes ahead.
			if (tempList != null && tempList.size() < pageSize) {
				AppUtils.showToast(this, "已经没有更多数据了!");
				refreshLayout.setLoading(false);
				return;
			}
			isLoading = true;
			// Raised before the request, so the request asks for the next page.
			curPage++;
			loadCollections(false);
		}
	}
}
