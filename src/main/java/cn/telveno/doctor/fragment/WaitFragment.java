/*
 * Shows a paged list fetched from ApiUrls.admitApplicationListUrl, with status fixed to
 * TypeEnum.WAITHOSI. The fragment is its own item-click and refresh listener. initData builds the
 * adapter over list and loads page 1 for the ALLHOSI phase. requestList posts page, size, status
 * and phase with stored credentials through HttpManager, and WaitListResponseListener applies the
 * reply. Refresh and load-more take the phase from the host HospitalManagementActivity's selected
 * type, and the loading flag stops them from overlapping.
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

public class WaitFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListener {

    MyListViewPullDownAndUp listView;
    RelativeLayout emptyView;
    List<HosiAdmisBean.DataEntity> list;
    private TextView emptyText;

    @Override
    protected View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_patient_list, null);
        listView = (MyListViewPullDownAndUp) v.findViewById(R.id.listview);
        emptyView = (RelativeLayout) v.findViewById(R.id.emptyView);
        emptyText = (TextView) v.findViewById(R.id.emptyText);
        emptyText.setText("暂无入院申请相关信息");
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        list = new ArrayList<>();
        adapter = new HosiAdmisAdapter(list, activity);
        listView.setAdapter(adapter);
        page = 1;
        // The first load asks for the ALLHOSI phase; later refreshes use the phase selected in the
        // host activity.
        requestList(page + "", "15", TypeEnum.ALLHOSI.getValue() + "", false);
    }

    boolean loading = false;
    private int page = 1;

    /**
     * Assigned outside this class. onLoadMore treats it being null, or holding fewer than 15 rows,
     * as there being no further page.
     */
    List<HosiAdmisBean.DataEntity> dataList;
    HosiAdmisAdapter adapter;
    LoadingDialog loadingDialog;

    public void requestList(String curPage, String pageSize, String phase, final boolean refresh) {
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accesstoken", AppUtils.getPrefString("accessToken"));
        params.addHeader("openId", AppUtils.getPrefString("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize", pageSize);
        // The status is the same on every request; only page, size and phase change.
        params.addBodyParameter("status", TypeEnum.WAITHOSI.getValue() + "");
        params.addBodyParameter("phase", phase);
        HttpManager.requestData(HttpRequest.HttpMethod.POST,
                ApiUrls.admitApplicationListUrl, params, HosiAdmisBean.class, new WaitListResponseListener(this,refresh));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Result codes 200 and 201 move the host activity
        // to tab 7 and tab 11, while RESULT_OK and RESULT_CANCELED do nothing. The cast requires
        // the host to be HospitalManagementActivity.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            case 200:
                ((HospitalManagementActivity) activity).showTab(7);
                break;
            case 201:
                ((HospitalManagementActivity) activity).showTab(11);
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 1 opens list entry 0. Position 0 and position
        // list.size()+1 match no entry and are ignored.
        if (position == 0 || position - 1 == list.size()) {
        } else {
            Intent intent = new Intent(activity, HosiDetailActivity.class);
            intent.putExtra("info", list.get(position - 1));
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives while loading is set is dropped.
        if (loading) return;
        loading = true;
        page = 1;
        // Refresh resets to page 1, passes refresh as true, and reads the phase from the host's
        // selected type.
        requestList(page + "", "15", ((HospitalManagementActivity) activity).getTypeValue(((HospitalManagementActivity) activity).getSelectedType()), true);
    }

    @Override
    public void onLoadMore() {
        if (loading) return;
        loading = true;
        // A null or short last page (under 15 rows) means there is nothing more to fetch. The
        // spinner stops and the flag clears without a request.
        if (dataList == null || dataList.size() < 15) {
            listView.stopLoadMore();
            loading = false;
            return;
        }
        // The next page follows the rows already held, so a failed request is asked for again.
        page = list.size() / 15 + 1;
        // Example: with 30 rows in list, page becomes 30/15+1 = 3; with 15 rows it becomes 2.
        requestList(page + "", "15", ((HospitalManagementActivity) activity).getTypeValue(((HospitalManagementActivity) activity).getSelectedType()), false);
    }
}
