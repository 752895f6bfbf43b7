/*
 * Shows a paged list of hospital admission applications whose status is the enter-hospital value,
 * with pull-to-refresh, load-more, and a detail screen per row. It starts on page 1 for all
 * phases, and later pulls use the phase chosen in HospitalManagementActivity. requestList builds
 * every request, shows the loading dialog, and hands the response to ConfirmListResponseListener.
 * A shared loading flag keeps refresh and load-more requests from running together, and page
 * numbers are derived from the size of items.
 */
package cn.telveno.doctor.fragment;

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
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ConfirmFragment extends BaseFragment implements AdapterView.OnItemClickListener ,RefreshListener{

    List<HosiAdmisBean.DataEntity> items;
    /**
     * Treated by onLoadMore as the most recent page: null, or fewer than 15 entries, stops further
     * paging.
     */
    List<HosiAdmisBean.DataEntity> loadedItems;
    LoadingDialog loadingDialog;
    MyListViewPullDownAndUp listView;
    HosiAdmisAdapter adapter;
    private int curPage = 1;
    /**
     * Guards refresh and load-more. It is raised before a request and must be lowered when that
     * request ends, or later pulls do nothing.
     */
    boolean loading = false;
    RelativeLayout emptyLayout;
    private TextView emptyText;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_hosiadmis, null);
        listView = (MyListViewPullDownAndUp) view.findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty);
        emptyText = (TextView) view.findViewById(R.id.empty_hosi);
        emptyText.setText("暂无入院确认相关信息");
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        items = new ArrayList<HosiAdmisBean.DataEntity>();
        adapter = new HosiAdmisAdapter(items, activity);
        listView.setAdapter(adapter);
        curPage = 1;
        // First fetch: page 1, size 15, all-phase filter, not a refresh.
        requestList("" + curPage, "15", "" + TypeEnum.ALLHOSI.getValue(), false);

    }

    public void requestList(String curPage, String pageSize, String phase, boolean isRefresh) {
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        // Token and openId come from stored app strings and are sent as headers.
        params.addHeader("accesstoken", AppUtils.getString("accessToken"));
        params.addHeader("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize", pageSize);
        // Status is always the enter-hospital value, while the phase varies with the caller.
        params.addBodyParameter("status", "" + TypeEnum.ENTERHOSI.getValue());
        params.addBodyParameter("phase", phase);
        // isRefresh tells the listener whether this is a refresh. Hiding the dialog is left to
        // code outside this method.
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.admitApplicationListUrl, params, HosiAdmisBean.class, new ConfirmListResponseListener(this,isRefresh));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not cancelled sends the host activity to tab 7.
        if (getActivity().RESULT_CANCELED != resultCode) {
            ((HospitalManagementActivity) activity).showTab(7);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are shifted by one against items. For 5 items, rows 1 to 5 open items 0 to 4, and
        // rows 0 and 6 do nothing.
        if(position!=0&&position-1!=items.size()){
            int pos=position-1;
            Intent intent=new Intent(activity, HosiDetailActivity.class).putExtra("info", items.get(pos));
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            curPage = 1;
            // Refresh takes the host activity's selected phase instead of the all-phase value used
            // by initData.
            String type = ((HospitalManagementActivity) activity).getTypeValue(((HospitalManagementActivity) activity).getSelectedType());
            requestList("" + curPage, "15", type, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // Another page is requested only after a full page of 15. Otherwise the footer is
            // finished and the flag released immediately.
            if (null != loadedItems && loadedItems.size() >= 15) {
                // For example, 45 rows held gives page 45/15+1 = 4.
                curPage = items.size() / 15 + 1;
                requestList("" + curPage, "15", ((HospitalManagementActivity) activity).getTypeValue(((HospitalManagementActivity) activity).getSelectedType()), false);
            } else {
                listView.finishLoadMore();
                loading = false;
            }

        }
    }
}
