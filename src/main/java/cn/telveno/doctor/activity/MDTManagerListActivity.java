/*
 * Lists MDT service applications page by page in a swipe list and opens MDTAppliedDetailActivity
 * for a tapped entry. loadData asks for page 1 of 12; requestList posts the page to
 * mdtManageListUrl, and MdtManagerListListener handles the reply. Pull-to-refresh and load-more
 * move curPage. After a 3-second delay, a Handler then runs MdtManagerRefreshRunnable or
 * MdtManagerLoadMoreRunnable. Fields such as curPage, isRefreshing, dataList and listAdapter are
 * package-visible, so other classes in this package can read and update them.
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
import cn.telveno.doctor.adapter.MdtManagerAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.entity.MDTManagerListEntity.DataEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;
import cn.telveno.doctor.view.SwipeRefreshLayout.Mode;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/***
 * MDT申请管理列表
 */

public class MDTManagerListActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnRefreshListener, OnLoadListener {

    private TextView titleView;
    private RelativeLayout backLayout;
    ListView listView;
    boolean isRefreshing;
    int curPage = 1;
    /**
     * Item clicks index into this list by row position, so it must hold rows in the same order the
     * adapter shows them.
     */
    ArrayList<DataEntity> dataList;
    MdtManagerAdapter listAdapter;
    SwipeRefreshLayout refreshLayout;
    List<DataEntity> entities;
    LoadingDialog loadingDialog;

    @Override
    protected LoadData loadData() {
        requestList(1, 12);
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = View.inflate(this, R.layout.mdt_manager_layout, null);
        listView = (ListView) view.findViewById(R.id.mdt_manager_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeview);
        titleView = (TextView) view.findViewById(R.id.title_text);

        backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_purple, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH turns on both gestures, whose callbacks are this activity's onRefresh and
        // onLoadMore.
        refreshLayout.setMode(Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        setupListeners();
        return view;
    }

    private void setupListeners() {
        backLayout.setOnClickListener(this);
        titleView.setText("MDT管理");
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_layout) {
            finish();
        }
    }

    /**
     * The curPage parameter shadows the field, so the page sent is whatever the caller passes. A
     * missing openId or accessToken shows a toast and returns before the dialog appears or a
     * request is made.
     */
    final void requestList(int curPage, int pageSize) {

        loadingDialog = new LoadingDialog(this);
        RequestParams params = new RequestParams();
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
        loadingDialog.show();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("curPage", curPage + "");
        params.addBodyParameter("pageSize", pageSize + "");
        HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtManageListUrl, params,
                MDTManagerListEntity.class, new MdtManagerListListener(this));
    }

    @Override
    public void onRefresh() {
        // Acts only while isRefreshing is true and clears it at once, so repeated refresh gestures
        // are ignored until it is set true again.
        if (isRefreshing) {
            isRefreshing = false;
            // Back to page 1, the page the first load asks for.
            curPage = 1;
            AppUtils.showToast(this, "数据正在刷新");
            // new Handler() binds to the calling thread's looper, so the runnable runs on that
            // thread after 3000 ms.
            new Handler().postDelayed(new MdtManagerRefreshRunnable(this), 3000);
        }
    }

    @Override
    public void onLoadMore() {
        AppUtils.showToast(this, "正在玩命加载数据");
        // The page moves on before the delayed load runs: after the first page, curPage goes from
        // 1 to 2.
        curPage++;
        new Handler().postDelayed(new MdtManagerLoadMoreRunnable(this), 3000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataEntity entity = dataList.get(position);
        if (entity != null) {
            Intent intent = new Intent(this, MDTAppliedDetailActivity.class);
            Bundle bundle = new Bundle();
            // MDTAppliedDetailActivity reads this entry back with
            // getSerializableExtra("dataEntity").
            bundle.putSerializable("dataEntity", entity);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
