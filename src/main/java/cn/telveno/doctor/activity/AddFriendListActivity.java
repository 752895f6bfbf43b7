/*
 * Paged friend search results with pull-to-refresh and load-more. The URL and the "isdoctor" flag
 * come from the intent; the flag picks the adapter over one shared friendList. The first page is
 * requested in initViews. Refresh and load-more go through requestFriends, and replies are handed
 * to FriendListCallback along with a refresh flag. The loading field keeps overlapping requests
 * out.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.AddPatientAdapter;
import cn.telveno.doctor.adapter.DoctorFriendAdapter;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.entity.FriendInfo.MsgInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/*
 * 好友列表页面
 */
public class AddFriendListActivity extends Activity implements View.OnClickListener,RefreshListener{
	MyListViewPullDownAndUp listView;
	private ImageView backButton;
	private String isDoctor;
	private RelativeLayout backLayout;
	List<MsgInfo> friendList;
	BaseListAdapter<MsgInfo> adapter;
	private String requestUrl;
	/**
	 * Sent with every request, so each page asks for 15 rows.
	 */
	private int pageSize = 15;
	/**
	 * Page counter. It starts at 1, goes up before each load-more and is reset to 1 by a refresh.
	 */
	int curPage = 1;
	/**
	 * Set in onCreate and exposed through getInstance; it keeps the last created instance.
	 */
	private static AddFriendListActivity instance;

	public static AddFriendListActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initViews();
		initAdapter();
	}

	private void initViews() {
		isDoctor = getIntent().getStringExtra("isdoctor");
		requestUrl = getIntent().getStringExtra("requestUrl");
		setContentView(R.layout.add_friend_list);
		if ("1".equals(isDoctor)) {
			// The request starts before the list view exists. Both branches send the same call,
			// and any other flag value sends nothing.
			requestFriends(requestUrl,""+curPage,false);
		}else if ("2".equals(isDoctor)) {
			requestFriends(requestUrl,""+curPage,false);
		}
		backButton = (ImageView) findViewById(R.id.back);
		listView = (MyListViewPullDownAndUp) findViewById(R.id.add_friend_list_listview);
		backLayout = (RelativeLayout)findViewById(R.id.add_friend_list_back_layout);
		backLayout.setOnClickListener(this);
	}

	private void initAdapter() {
		backButton.setOnClickListener(this);
		friendList = new ArrayList<MsgInfo>();
		if ("1".equals(isDoctor)) {
			// Doctor results use DoctorFriendAdapter and patient results use AddPatientAdapter.
			// Both wrap the same friendList.
			adapter = new DoctorFriendAdapter(friendList, this);
		}else if ("2".equals(isDoctor)) {
			adapter = new AddPatientAdapter(friendList, this);
		}
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
	}

	/**
	 * Set to true before each refresh or load-more request; a new pull is ignored while it is
	 * true. Here it is cleared only in onDestroy.
	 */
	boolean loading = false;
    @Override
    public void onRefresh() {
    	if (loading) {
			return;
		}
		loading = true;
        // Resetting the counter means the next load-more asks for page 2 and not the old page plus
        // one.
        curPage = 1;
        // flag true marks a refresh. The first load and load-more pass false.
        requestFriends(requestUrl,"1",true);
    }

    @Override
    public void onLoadMore() {
    	if (loading) {
			return;
		}
		loading = true;
    	//上拉加载更多时传页数+1
		curPage++;
		requestFriends(requestUrl,""+curPage,false);
    }
    
    /**
     * 获取好友列表
     */
	private void requestFriends(String requestUrl,String curPage,boolean flag) {
		RequestParams params = new RequestParams();
		// addHeader and addBodyParameter are the library's own parameter methods; the token and
		// openId come from stored app values.
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("curPage", curPage);
		params.addBodyParameter("pageSize", ""+pageSize);
		// The reply is parsed into FriendInfo and handed to a new FriendListCallback holding this
		// activity and the refresh flag.
		HttpManager.requestData(HttpMethod.POST, requestUrl, params, FriendInfo.class, new FriendListCallback(this,flag));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_friend_list_back_layout:
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loading = false;
	}
}
