/*
 * Shows a paged list of news articles and opens one in NewDetailActivity. setupViews builds the
 * adapter over newsList and requests page 1. onRefresh asks for page 1 again and onLoadMore asks
 * for the page after the rows already held; each goes through loadNews, whose listener receives a
 * refresh flag. The loading flag keeps a second request from starting while one is under way. When
 * the detail screen returns with result code 200, the clicked row's collect status is replaced and
 * the list is redrawn.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.adapter.NewsAdapter;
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
 * 抗癌最前线列表
 * 
 * 
 */
public class NewsActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnRefreshListener, OnLoadListener {
	/**
	 * Set from the "isBack" extra. When true, the back key finishes with result code 200 instead
	 * of using the default back behavior.
	 */
	private boolean fromBack;
	SwipeRefreshLayout refreshLayout;
	/** 标题 */
	private TextView titleText;
	/** 返回 */
	private RelativeLayout backLayout;
	private ListView listView;
	List<NewsBean.DataEntity> newsList;
	NewsAdapter newsAdapter;
	RelativeLayout emptyLayout;
	private TextView emptyText;
	private TextView noMoreText;
	private TextView errorText;
	/**
	 * Guards onRefresh and onLoadMore; in this class it is cleared only on the no-more path of
	 * onLoadMore.
	 */
	boolean loading;
	/**
	 * Rows of the most recent page; a size below pageSize marks the last page.
	 */
	List<NewsBean.DataEntity> pageItems;
	private int curPage = 1;
	private int pageSize = 5;
	/**
	 * Row opened last; onActivityResult writes the returned status into it.
	 */
	private NewsBean.DataEntity selectedNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			fromBack = intent.getBooleanExtra("isBack", false);
		}
		initViews();
		setupViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_common_list);
		titleText = (TextView) findViewById(R.id.textView_title);
		backLayout = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_common_list);
		listView = (ListView) findViewById(R.id.list_view_common_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout_common_list);
		emptyText = (TextView) findViewById(R.id.text_view_error_empty_content);
		noMoreText = (TextView) findViewById(R.id.text_view_error_no_more);
		errorText = (TextView) findViewById(R.id.text_view_error_network_content);

		emptyText.setText("暂无相关咨询数据");
		noMoreText.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);

	}

	private void setupViews() {
		titleText.setText("抗癌最前线");
		newsList = new ArrayList<NewsBean.DataEntity>();
		newsAdapter = new NewsAdapter(newsList, this);
		listView.setAdapter(newsAdapter);
		backLayout.setOnClickListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH enables pull-to-refresh at the top and load-more at the bottom.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this);

		listView.setOnItemClickListener(this);
		loadNews(curPage + "", pageSize + "", true);
	}

	/**
	 * 加载抗癌最前线列表
	 */
	private void loadNews(String curPage, String pageSize, boolean refresh) {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getPreference("accessToken"));
		params.addHeader("openId", AppUtils.getPreference("openId"));
		// Both values are sent as form fields of the POST body, alongside the credential headers.
		params.addBodyParameter("curPage", curPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.newsAnticancerListUrl, params,
				NewsBean.class, new NewsListListener(this, refresh));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			setResult(200);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入详情页
		Intent intent = new Intent(this, NewDetailActivity.class);
		// The entity is serialized into the intent, so the detail screen edits a copy; the status
		// change comes back through onActivityResult.
		selectedNews = newsList.get(position);
		intent.putExtra("data", selectedNews);
		startActivityForResult(intent, 200);
	}

	/**
	 * 更新收藏状态
	 */
	public void updateCollectStatus(String collectStatus, int position) {
		// position indexes newsList, so it must be a valid row of the current list.
		newsList.get(position).setCollectStatus(collectStatus);
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with result 200 and a non-null intent changes anything; a cancelled or
		// other result leaves the list as it is.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 200:
				if (resultCode == 200) {// 详情页结果返回200可更新本页的收藏状态
					if (data != null) {
						String collectStatus = data
								.getStringExtra("collectStatus");
						selectedNews.setCollectStatus(collectStatus);
						newsAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loading = true;
			// pageItems is null before any page is recorded, so the first load-more always sends a
			// request. A last page of 3 rows with pageSize 5 stops here.
			if (pageItems != null && pageItems.size() < pageSize) {
				// 没有更多数据
				AppUtils.showToast(this, "已经没有更多数据了!");
				refreshLayout.setLoading(false);
				loading = false;
				return;
			} else {
				// The next page follows the rows already held, so a failed request is asked for
				// again.
				curPage = newsList.size() / pageSize + 1;
				loadNews(curPage + "", pageSize + "", false);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			// Refresh always restarts from page 1 and passes refresh true to the listener.
			curPage = 1;
			loadNews(curPage + "", pageSize + "", true);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (fromBack) {
			setResult(200);
			finish();
		} else {
			
			super.onBackPressed();
		}
	}
}
