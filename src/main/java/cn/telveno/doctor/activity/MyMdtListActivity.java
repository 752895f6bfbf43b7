/*
 * Lists the signed-in doctor's MDT records and lets the user create, edit and delete them.
 * BaseActivity calls createView to build the screen and loadData to start the first fetch.
 * requestPage and deleteItem both read the stored openId and accessToken, show loadingDialog and
 * post through HttpManager; MdtListLoadListener and MdtRemoveListener handle the replies. Creating
 * and editing go through startActivityForResult with request code 20, after which page 1 is
 * fetched again. Deleting first goes through a confirm dialog started with code 40, which hands
 * back the row position.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.MyMDTListAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.MyMDTListEntity;
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 创建mdt
 *
 */
public class MyMdtListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener, OnLoadListener {

    SwipeRefreshLayout refreshLayout;
    ListView listView;

    /**
     * 头部
     */
    private TextView titleView;
    private RelativeLayout backLayout;
    private RelativeLayout addLayout;
    /**
     * 加载提示框
     */
    LoadingDialog loadingDialog;
    /**
     * dataList is indexed by list row position, both in onItemClick and in deleteItem.
     */
    List<DataEntity> dataList;
    List<DataEntity> tempList;

    /**
     * 列表的适配器
     */
    MyMDTListAdapter adapter;

    /**
     * 当前加载的页数，下拉加载时需要使用
     */
    int page = 1;

    /**
     * 上拉刷新时的标志
     */
    boolean isRefreshing;

    @Override
    protected LoadData loadData() {
        // The dialog is created before requestPage because requestPage calls show on it and would
        // fail on a null field.
        loadingDialog = new LoadingDialog(this);
        requestPage(1, 12);
        // SUCCESS is returned as soon as the request is sent; the rows arrive later through
        // MdtListLoadListener.
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.my_mdt_list, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Both directions are enabled, matching the refresh and load listeners bound in
        // bindListeners.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

        refreshLayout.setLoadNoFull(false);

        listView = (ListView) view.findViewById(R.id.list);


        titleView = (TextView) view.findViewById(R.id.title_name);
        addLayout = (RelativeLayout) view.findViewById(R.id.title_right_layout);
        titleView.setText("创建MDT");
        // The right-hand title area is made visible because it serves as the add button handled in
        // onClick.
        addLayout.setVisibility(View.VISIBLE);
        backLayout = (RelativeLayout) view.findViewById(R.id.tleft);
        // Listeners are bound only after every view field has been looked up, since bindListeners
        // uses all of them.
        bindListeners();
        return view;
    }


    private void bindListeners() {
        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取mdt列表数据
     *
     * @param pageIndex
     * @param pageSize
     */
    final void requestPage(int pageIndex, int pageSize) {
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getValue("accessToken");
        String openId = AppUtils.getValue("openId");

        // openId is checked before accessToken, so when both are missing only the openId toast
        // appears. In either case no dialog is shown and no request is sent.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
            return;
        } else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            return;
        } else {
            loadingDialog.show();
        }
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        // Both paging values are sent as form text; loadData and the create/edit reload always ask
        // for page 1 with 12 rows.
        params.addBodyParameter("curPage", pageIndex + "");
        params.addBodyParameter("pageSize", pageSize + "");
        HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtMyUrl, params, MyMDTListEntity.class,
                new MdtListLoadListener(this));
    }

    /**
     * 删除操作的回调执行
     *
     * @param position
     */
    private void deleteItem(final int position) {
        // position comes either from a list row or, after confirmation, from the position extra
        // returned by the dialog.
        DataEntity bean = dataList.get(position);
        if (bean == null || TextUtils.isEmpty(bean.getId() + "")) {
            AppUtils.showToast(this, "id为空");
        } else {
            final String id = bean.getId() + "";
            // A fresh dialog replaces the one made in loadData before it is shown for the delete.
            loadingDialog = new LoadingDialog(this);

            RequestParams params = new RequestParams();
            String accessToken = AppUtils.getValue("accessToken");
            String openId = AppUtils.getValue("openId");
            if (TextUtils.isEmpty(openId)) {
                AppUtils.showToast("openid为空");
                return;
            } else if (TextUtils.isEmpty(accessToken)) {
                AppUtils.showToast("accessToken为空");
                return;
            } else {
                loadingDialog.show();
            }
            params.addHeader("accessToken", accessToken);
            params.addHeader("openId", openId);
            // The record id is added as a path segment, and MdtRemoveListener is given the
            // position along with the activity.
            HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtDeleteUrl + "/" + id, params, CodeInfo.class,
                    new MdtRemoveListener(this, position));
        }

    }

    /**
     * 是否重新加载数据
     *
     * @return
     */
    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tleft:
                finish();
                break;
            case R.id.title_right_layout:
                Intent addIntent = new Intent(MyMdtListActivity.this, MDTAddActivity.class);
                // Request code 20 is shared with the edit screen opened from onItemClick, so a
                // successful return from either screen reloads the list.
                startActivityForResult(addIntent, 20);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            //创建MDT后，刷新数据
            if (requestCode == 20) {
                // A created or edited MDT reloads page 1 of 12 rows after the adapter reference is
                // cleared.
                adapter = null;
                requestPage(1, 12);
            }

            if (requestCode == 40) {//删除MDT
                // The dialog is expected to return the position put into its intent in
                // onItemLongClick; -1 is only the fallback when the extra is absent.
                int position = data.getIntExtra("position", -1);
                deleteItem(position);

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DataEntity entity = dataList.get(position);
        if (entity != null) {
            Intent intent = new Intent(this, MDTUpdateActivity.class);
            Bundle bundle = new Bundle();
            // The whole entity is passed as a Serializable, so the edit screen receives the row's
            // data.
            bundle.putSerializable("dataEntity", entity);
            intent.putExtras(bundle);
            startActivityForResult(intent, 20);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlertDialog.class);
        // activityName and position go to the dialog; onActivityResult reads position from the
        // result under the same key.
        intent.putExtra("activityName", "MyMdtListActivity")
                .putExtra("titleIsCancel", true).putExtra("position", position)
                .putExtra("msg", "删除当前MDT?").putExtra("cancel", true);
        startActivityForResult(intent, 40);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onRefresh() {
        // 模拟延时3000毫秒
        if (isRefreshing == true) {
            // The refresh acts only while isRefreshing is true, and it clears the flag first, so
            // repeated pulls do nothing until the flag is set again.
            isRefreshing = false;
            page = 1;
            AppUtils.showToast(this, "数据正在刷新");
            // The reload is deferred 3000 ms on the main thread through MdtListRefreshRunnable.
            new Handler().postDelayed(new MdtListRefreshRunnable(this), 3000);
        }

    }

    @Override
    public void onLoadMore() {
        AppUtils.showToast(this, "正在玩命加载数据");
        // The page number goes up before the delayed load; the load listener steps it back if the
        // load fails.
        page++;
        // There is no guard flag here, so each pull-up call adds one to page before its delayed
        // load.
        new Handler().postDelayed(new MdtListLoadMoreRunnable(this), 3000);
    }


}
