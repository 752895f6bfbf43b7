/*
 * Shows a paged list of friend-request records fetched from the server. onCreate builds the views,
 * then requests page 1 with a page size of 15. loadData POSTs the page number and size with the
 * stored access token and openId headers, and passes the response to FriendAuditCallback together
 * with the append flag. Paging gestures go to FriendAuditPagingListener and row taps go to
 * FriendAuditItemClickListener; both are given this activity, so they can reach its lists, adapter
 * and views. A static instance plus the active flag let other code reach the last created
 * activity.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.FriendAuditAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendAuditUser;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

//申请加好友记录
public class FriendAuditActivity extends Activity {

    private static FriendAuditActivity instance;
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_audit);
        initViews();
        // initViews must run first, because loadData shows loadingDialog, which initViews creates.
        loadData(curPage + "", PAGE_SIZE, false);
        // The static reference is set after the request is sent, so it refers to this activity
        // before any response can arrive on the main thread.
        FriendAuditActivity.instance = this;
        this.active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag changes here, and instance keeps pointing at this activity, so isActive is
        // what tells a destroyed instance apart.
        this.active = false;
    }

    public static FriendAuditActivity getInstance() {
        return instance;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * loadedUsers and pendingUsers start empty in initViews; users and adapter are not assigned in
     * this class.
     */
    List<FriendAuditUser> users;
    List<FriendAuditUser> loadedUsers, pendingUsers;
    MyListViewPullDownAndUp listView;
    FriendAuditAdapter adapter;
    LoadingDialog loadingDialog;

    private RelativeLayout backButton, loadingLayout;
    RelativeLayout emptyLayout;

    /**
     * Pages are counted from 1, and onCreate sends "1" as the first page.
     */
    int curPage = 1;
    boolean loading = false;
    /**
     * Kept as a String because addBodyParameter takes string values.
     */
    final static String PAGE_SIZE = "15";

    private void initViews() {
        loadedUsers = new ArrayList<>();
        pendingUsers = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        // The loading layout is visible from the start, before the first response arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        listView = (MyListViewPullDownAndUp) findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        ((TextView) emptyLayout.findViewById(R.id.text)).setText("暂未新朋友请求加为好友");
        listView.setRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        backButton = (RelativeLayout) findViewById(R.id.layout_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * already exists when initViews attaches it.
     */
    private RefreshListener refreshListener = new FriendAuditPagingListener(this);

    /**
     * With append true (a refresh), the callback replaces the rows shown with the page; with
     * append false (a further page), it adds the page to them.
     */
    final void loadData(final String curPage, final String pageSize, final boolean append) {
        loadingDialog.show();
        // A new HttpUtils is created for each request, so concurrent page loads do not share
        // client state here.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize", pageSize);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.friendListUrl, params, new FriendAuditCallback(this, append));
    }

    /**
     * Built at construction like refreshListener, so it is not null when initViews sets it on the
     * list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FriendAuditItemClickListener(this);
}
