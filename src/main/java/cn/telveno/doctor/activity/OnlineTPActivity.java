/*
 * Lists the user's votes in a pull-to-refresh, load-more list, 15 per page. loadData fetches pages
 * by POST to the vote list endpoint, with credentials from preferences, and TpDetailListener
 * handles each response. The doctors list backs the adapter, and votes is read at the same index
 * when a row is opened. onRefresh and onLoadMore start a request only while loading is false.
 * Results returning from the create and detail screens either reload from page 1 or update the
 * selected vote in place.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.OnlineTPAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/***
 * 在线投票列表页
 * */
public class OnlineTPActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout createLayout;
    /**
     * 1-based page number sent as "curPage".
     */
    private int pageNo = 1;
    private final int pageSize = 15;
    MyListViewPullDownAndUp listView;
    List<TPDetailInfo.DataEntity.DoctorEntity> doctors;
    OnlineTPAdapter adapter;
    List<TPDetailInfo.DataEntity.VoteEntity> votes;
    /**
     * Set before each refresh or load-more request. While true, further pull gestures start no
     * request.
     */
    boolean loading;

    /**
     * When it holds fewer than pageSize entries, onLoadMore treats the list as complete.
     */
    List<TPDetailInfo.DataEntity.DoctorEntity> pageData;

    /**
     * The vote opened last. Results from the detail screen change this object directly, so the
     * adapter redraw shows the new values.
     */
    private TPDetailInfo.DataEntity.VoteEntity selectedVote;

    RelativeLayout emptyLayout;


    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
    }

    private void initViews() {
        setContentView(R.layout.activity_online_tp);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        createLayout = (RelativeLayout) findViewById(R.id.layout_create);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);

        TextView empty_title = (TextView) emptyLayout.findViewById(R.id.tv_empty_title);
        TextView empty_hint = (TextView) emptyLayout.findViewById(R.id.tv_empty_hint);
        TextView empty_desc = (TextView) emptyLayout.findViewById(R.id.tv_empty_desc);

        empty_title.setText("您还没有创建过投票");
        empty_hint.setText("点击右上角的\"+\"开始创建投票");
        empty_desc.setText("创建后可实时查看投票情况");

        titleText.setText("在线投票");
        createLayout.setVisibility(View.VISIBLE);
        listView = (MyListViewPullDownAndUp) findViewById(R.id.ls_list);
        doctors = new ArrayList<>();
        votes = new ArrayList<>();
        adapter = new OnlineTPAdapter(doctors,this);
        listView.setAdapter(adapter);
    }

    private void initListeners() {

        backLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        // The first page is loaded as a non-refresh request as soon as listeners are set.
        loadData(pageNo + "", false);
    }

    private void loadData(String pageNo, boolean isRefresh) {
        // A new dialog is created and shown for every page request.
        loadingDialog = new LoadingDialog(this);
        String accessToken = AppUtils.getPrefString("accessToken");
        String openId = AppUtils.getPrefString("openId");
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("curPage", pageNo);
        params.addBodyParameter("pageSize", pageSize+"");
        loadingDialog.show();
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.voteListUrl, params, TPDetailInfo.class, new TpDetailListener(this,isRefresh));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_create:
                Intent intent1 = new Intent(this, OnlineCreateTpActivity.class);
                // Request code 1; a result code of 200 makes onActivityResult reload from page 1.
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 and the last position are the list's header and footer
        if (position == 0 || position == doctors.size() + 1) {
            return;
        }

        selectedVote = votes.get(position-1);

        Intent intent = new Intent(this, OnlineTPDetailActivity.class);

        Gson gson = new Gson();
        intent.putExtra("docData",gson.toJson(doctors.get(position - 1)));
        intent.putExtra("votData",gson.toJson(selectedVote));
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every handled result reads extras, so a result without an Intent is ignored entirely.
        if (data == null) {
            return;
        }
        // After a vote is created, the list reloads from page 1 as a refresh.
        if (requestCode == 1 && resultCode == 200) {
            loading = true;
            pageNo = 1;
            loadData(pageNo + "", true);
        }
        if (requestCode == 2 && resultCode == 200) {
            String checkVot = data.getStringExtra("checkVote");
            int voteCount = data.getIntExtra("voteCount",0);
            selectedVote.setCheckVote(checkVot);
            selectedVote.setVoteCount(voteCount);
            adapter.notifyDataSetChanged();
        }

        // Result code 202 is handled whatever the request code. The comment flag is stored as "1"
        // or "0".
        if (resultCode == 202 && selectedVote != null) {
            String checkVot = data.getStringExtra("checkVote");
            int voteCount = data.getIntExtra("voteCount",0);
            boolean isAppraise = data.getBooleanExtra("isComment",false);
            if (isAppraise) {
                selectedVote.setIsComment("1");
            } else {
                selectedVote.setIsComment("0");
            }
            selectedVote.setCheckVote(checkVot);
            selectedVote.setVoteCount(voteCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            pageNo = 1;
            loadData(pageNo + "", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            if (pageData != null && pageData.size() < pageSize) {
                AppUtils.showToast(this, "已经没有更多的数据了！");
                loading = false;
                listView.stopLoadMore();
            } else {
                // The next page follows the rows already held, so a failed request is asked for
                // again.
                pageNo = doctors.size() / pageSize + 1;
                loadData(pageNo + "", false);
            }
        }
    }

    /**
     * Returns the live list itself, so changes made through it alter what onItemClick reads.
     */
    public List<TPDetailInfo.DataEntity.VoteEntity> getVoteEntities() {
        return votes;
    }
}
