/*
 * Lists the votes the signed-in doctor has created, 15 per page, in a pull-down and pull-up list,
 * with a placeholder that offers to create a first vote. initViews builds the list, the adapter
 * and the placeholder texts. initData binds listeners, assembles the doctor's details from stored
 * values and loads page 1. loadVotes posts the page request and tells TpVoteListener whether the
 * call is a refresh, while isLoading keeps refresh and load-more from overlapping. Tapping a row
 * opens the vote detail, with the doctor and the vote serialized to JSON.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.VoteAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.entity.TPDetailInfo.DataEntity.DoctorEntity;
import cn.telveno.doctor.entity.TPDetailInfo.DataEntity.VoteEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投票
 */

public class MyTPActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshListener {

    /**
     * 头部
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout headerLayout;
    /**
     * 列表
     */
    MyListViewPullDownAndUp listView;
    ArrayList<VoteEntity> voteList;
    VoteAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Set true when a refresh or load-more starts; onLoadMore clears it itself only in the
     * no-more-data case.
     */
    boolean isLoading;


    private VoteEntity selectedVote;
    private DoctorEntity doctorInfo; //详情中需要医生的信息，此处，使用异常简单的存储了
    /**
     * Compared against pageSize in onLoadMore: a list shorter than a full page means no further
     * page exists.
     */
    List<VoteEntity> loadedList;
    /**
     * 列表为空时的站位图
     */
    RelativeLayout emptyLayout;
    /**
     * 站位图中的创建新投票按钮
     */
    private Button createButton;


    private int page = 1;
    private final int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();

    }


    /**
     * 控件初始化
     */
    private void initViews() {
        setContentView(R.layout.activity_my_tp);
        backLayout = (RelativeLayout) findViewById(R.id.tp_left);
        titleView = (TextView) findViewById(R.id.tp_title);
        headerLayout = (RelativeLayout) findViewById(R.id.tp_search);

        // The placeholder's load_fail_refresh button is used as the create-vote button handled in
        // onClick.
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        TextView emptyTitleView = (TextView) emptyLayout.findViewById(R.id.empty_title);
        TextView descView = (TextView) emptyLayout.findViewById(R.id.empty_desc);
        TextView hintText = (TextView) emptyLayout.findViewById(R.id.empty_hint);
        createButton = (Button) emptyLayout.findViewById(R.id.load_fail_refresh);

        emptyTitleView.setText("您还没有创建过投票");
        descView.setText("创建后可实时查看投票情况");
        hintText.setVisibility(View.GONE);
        createButton.setVisibility(View.VISIBLE);
        titleView.setText("我的投票");
        headerLayout.setVisibility(View.GONE);

        listView = (MyListViewPullDownAndUp) findViewById(R.id.listView);
        voteList = new ArrayList<>();
        adapter = new VoteAdapter(voteList, this);
        listView.setAdapter(adapter);

    }

    /**
     * 事件绑定和资源数据初始化
     */
    private void initData() {
        backLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        createButton.setOnClickListener(this);
        // Doctor details are gathered once here from stored values, because the detail screen is
        // sent them alongside each vote.
        doctorInfo = new DoctorEntity();
        doctorInfo.setDepartmentName(AppUtils.getValue("departmentName"));
        doctorInfo.setJobTitleName(AppUtils.getValue("jobTitleName"));
        doctorInfo.setOpenId(AppUtils.getValue("openId"));
        doctorInfo.setHospitalName(AppUtils.getValue("hospitalName"));
        doctorInfo.setUserName(AppUtils.getValue("userName"));
        loadVotes(page + "", false);
    }

    /**
     * 请求列表数据
     * @param pageNo
     * @param isRefresh
     */
    private void loadVotes(String pageNo, boolean isRefresh) {
        // A new dialog is made for each request, and it is shown just before the request is sent.
        loadingDialog = new LoadingDialog(this);

        String accessToken = AppUtils.getValue("accessToken");
        String openId = AppUtils.getValue("openId");
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("curPage", pageNo);
        params.addBodyParameter("pageSize", pageSize + "");
        loadingDialog.show();
        // The initial load passes false as isRefresh, while pull-down and the post-create reload
        // pass true.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.voteMyListUrl, params, TPDetailInfo.class,
                new TpVoteListener(this,isRefresh));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tp_left:
                finish();
                break;

            case R.id.load_fail_refresh://创建新投票
                Intent intent = new Intent(this, OnlineCreateTpActivity.class);
                intent.putExtra("isCreate", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and position voteList.size() + 1 are the rows before and after the votes. For
        // every other row, position - 1 is the vote index; for example, the first vote sits at
        // position 1.
        if (position != 0 && position != voteList.size() + 1) {
            selectedVote = voteList.get(position - 1);
            Intent intent = new Intent(this, OnlineTPDetailActivity.class);
            // Both objects are sent as JSON strings built with Gson, not as Serializable extras.
            intent.putExtra("docData", new Gson().toJson(this.doctorInfo));
            intent.putExtra("votData", new Gson().toJson(selectedVote));
            intent.putExtra("isShow", true);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // A refresh always restarts at page 1 and is skipped while another load is running.
            page = 1;
            loadVotes(page + "", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A null loadedList, before any page has arrived, does not count as the end of the data.
        if (loadedList != null && loadedList.size() < pageSize) {
            AppUtils.showTip(this, "已经没有更多的数据了！");
            isLoading = false;
            listView.finishLoadMore();

        } else {
            // The next page follows the rows already held, so a failed request is asked for again.
            page = voteList.size() / pageSize + 1;
            // With 30 rows held this asks for page 3; with 17 rows, integer division gives page 2
            // again.
            loadVotes(page + "", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The create screen has to return result code 200, not RESULT_OK, for this reload to run.
        // The reload fetches page 1 again as a refresh.
        if (requestCode == 1 && resultCode == 200) {
            page = 1;
            loadVotes(page + "", true);
        }
    }
}
