/*
 * Shows a paged, pull-to-refresh list of admission notices for the signed-in doctor, and opens a
 * detail screen for a tapped entry. initData builds an empty dataList for HosiAdmisAdapter and
 * asks for page 1. loadData sends every page request with the user's token headers and a fixed
 * notice status, and hands the reply to NotifyListener along with whether it was a refresh.
 * Refresh and load-more read the phase from the host HospitalManagementActivity, so this fragment
 * has to live inside that activity. The loading flag is set before each refresh or load-more
 * request, and while it is set further calls do nothing.
 */
package cn.telveno.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.HosiDetailActivity;
import cn.telveno.doctor.activity.HospitalManagementActivity;
import cn.telveno.doctor.adapter.HosiAdmisAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.entity.HosiAdmisBean.DataEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListener{
    private TextView emptyText;
    MyListViewPullDownAndUp listView;
    RelativeLayout emptyLayout;
    HosiAdmisAdapter adapter;
    /**
     * Backing list for the adapter. List rows are offset by one from it because row 0 is the
     * header.
     */
    List<DataEntity> dataList;
    LoadingDialog loadingDialog;
    /**
     * Items of the most recently loaded page. When it is null or has fewer than 15 entries,
     * load-more stops.
     */
    List<DataEntity> pageItems;
    /**
     * One-based page number sent as curPage.
     */
    private int page = 1;
    boolean loading = false;
    /**
     * Finds the list and empty-state views and sets the empty-state text before initData runs.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_notify, null);
        listView = (MyListViewPullDownAndUp) view.findViewById(R.id.list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
        emptyText = (TextView) view.findViewById(R.id.empty_txt);
        emptyText.setText("暂无入院通知相关信息");
        return view;
    }

    /**
     * Wires this fragment as item-click and refresh listener, then builds the dialog, list and
     * adapter before the first request, because loadData needs loadingDialog to exist.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        dataList = new ArrayList<DataEntity>();
        adapter = new HosiAdmisAdapter(dataList,activity);
        listView.setAdapter(adapter);
        page = 1;
        // The first request asks for 15 items across all phases and passes false for isRefresh.
        loadData(""+page, "15", TypeEnum.ALLHOSI.getValue()+"", false);
    }

    /**
     * Shows the loading dialog and posts one page request. The page, size and phase go as strings,
     * while status is always the notice value whatever the phase. isRefresh is only forwarded to
     * NotifyListener, which also receives this fragment to handle the reply.
     */
    public void loadData(String curPage, String pageSize, String phase, final boolean isRefresh){
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getUserInfo("accessToken"));
        params.addHeader("openId", AppUtils.getUserInfo("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize", pageSize);
        params.addBodyParameter("status", TypeEnum.NOTIHOSI.getValue()+"");
        params.addBodyParameter("phase", phase);

        HttpManager.requestData(HttpMethod.POST, ApiUrls.admitApplicationListUrl, params, HosiAdmisBean.class, new NotifyListener(this, isRefresh));
    }

    /**
     * Only a non-cancelled result is handled: 200 switches the host to tab 8, 201 to tab 11, and
     * any other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = getActivity();
        if (resultCode == context.RESULT_CANCELED) {
            return;
        }
        if (resultCode == 200) {
            ((HospitalManagementActivity)activity).showTab(8);
        }else if(resultCode == 201){
            ((HospitalManagementActivity)activity).showTab(11);
        }
    }

    /**
     * Maps a row to dataList by subtracting one. With 10 items, rows 1 to 10 give indexes 0 to 9,
     * while row 0 and row 11 are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header, the last one the footer
        if(position == 0 || (position-1) == dataList.size()) {
            return;
        }

        // The entry goes to the detail screen as the info extra, and its result comes back to
        // onActivityResult under request code 200.
        Intent intent = new Intent(activity, HosiDetailActivity.class);
        intent.putExtra("info", dataList.get(position-1));
        startActivityForResult(intent, 200);
    }

    @Override
    public void onRefresh() {
        if(!loading){
            loading = true;
            // Refresh restarts at page 1 with the phase currently selected in the host and passes
            // true for isRefresh.
            page = 1;
            loadData(""+page, "15", ((HospitalManagementActivity)activity).getTypeValue(((HospitalManagementActivity)activity).getSelectedType()), true);
        }
    }

    @Override
    public void onLoadMore() {
        if(!loading){
            loading = true;
            // A missing or short last page counts as the end of the data. The footer stops and the
            // flag clears without any request.
            if(pageItems == null || pageItems.size() < 15){
                listView.stopLoadMore();
                loading = false;
            }else{
                // The next page comes from the number of items held. For example, 30 items give 30
                // / 15 + 1 = 3. Because of integer division, a partly filled list asks again for
                // the page it ends in.
                page = dataList.size() / 15 + 1;
                loadData(""+page, "15", ((HospitalManagementActivity)activity).getTypeValue(((HospitalManagementActivity)activity).getSelectedType()), false);
            }
        }
    }
}
