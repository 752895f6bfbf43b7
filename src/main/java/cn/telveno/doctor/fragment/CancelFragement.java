/*
 * Shows a paged list of hospital admission applications with the cancelled status. The user can
 * pull to refresh, load more pages, and open a row in the detail screen. initData fetches page 1
 * for the all-phase filter, while onRefresh and onLoadMore use the phase currently selected in
 * HospitalManagementActivity. Every fetch goes through requestList, which shows the loading dialog
 * and posts to the admission list endpoint, with CancelFragmentListener handling the response. The
 * loading flag stops refresh and load-more from overlapping, and the next page number is computed
 * from how many rows items holds.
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

public class CancelFragement extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListener {

    List<HosiAdmisBean.DataEntity> items;
    /**
     * onLoadMore reads this as the last page received: null, or fewer than 15 rows, means there is
     * nothing more to fetch.
     */
    List<HosiAdmisBean.DataEntity> loadedItems;
    LoadingDialog loadingDialog;
    MyListViewPullDownAndUp listView;
    HosiAdmisAdapter adapter;
    private int curPage = 1;
    RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * Set to true before a refresh or load-more request is sent. While it is true, further pulls
     * are ignored, so it has to be cleared once the request finishes.
     */
    boolean loading = false;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_hosiadmis, null);
        listView = (MyListViewPullDownAndUp) view.findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty);
        emptyText = (TextView) view.findViewById(R.id.empty_hosi);
        emptyText.setText("暂无入院取消相关信息");
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        loadingDialog=new LoadingDialog(getActivity());
        items=new ArrayList<HosiAdmisBean.DataEntity>();
        adapter=new HosiAdmisAdapter(items,activity);
        listView.setAdapter(adapter);
        curPage=1;
        // The first load asks for page 1, 15 rows, and the all-phase value, and it is not marked
        // as a refresh.
        requestList(""+curPage,"15",""+TypeEnum.ALLHOSI.getValue(),false);
    }
    public void requestList(String curPage,String pageSize,String phase,boolean isRefresh){
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
        RequestParams params=new RequestParams();
        // The stored access token and openId go out as headers on every list request.
        params.addHeader("accesstoken", AppUtils.getString("accessToken"));
        params.addHeader("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize",pageSize);
        // Status is fixed to the cancelled value whatever phase is passed in, which is what
        // separates this list from ConfirmFragment's.
        params.addBodyParameter("status", "" + TypeEnum.CANCELHOSI.getValue());
        params.addBodyParameter("phase",phase);
        // isRefresh is passed through to the listener unchanged. The dialog shown above is not
        // dismissed anywhere in this method.
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.admitApplicationListUrl, params, HosiAdmisBean.class, new CancelFragmentListener(this,isRefresh));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the detail screen other than cancelled makes the host activity switch to
        // tab 7.
        if(getActivity().RESULT_CANCELED!=resultCode){
            ((HospitalManagementActivity) activity).showTab(7);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows are offset by one. With 3 items, rows 1 to 3 map to items 0 to 2, while row 0
        // and row 4 are not data rows and are ignored.
        if(position!=0&&position-1!=items.size()){
            int pos=position-1;
            Intent intent=new Intent(activity, HosiDetailActivity.class).putExtra("info", items.get(pos));
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onRefresh() {
        if(!loading){
            loading=true;
            curPage=1;
            // Unlike the first load, a refresh uses the phase currently selected in the host
            // activity.
            String type=((HospitalManagementActivity)activity).getTypeValue(((HospitalManagementActivity)activity).getSelectedType());
            requestList(""+curPage,"15",type,true);
        }

    }

    @Override
    public void onLoadMore() {
        if(!loading){
            loading=true;
            // Only a full last page of 15 rows leads to another request. Otherwise the load-more
            // footer is closed at once and the flag is reset here.
            if(null!=loadedItems&&loadedItems.size()>=15){
                // The page number comes from the rows already held. For example, 30 items gives
                // 30/15+1 = 3.
                curPage=items.size()/15+1;
                requestList(""+curPage,"15",((HospitalManagementActivity)activity).getTypeValue(((HospitalManagementActivity)activity).getSelectedType()),false);
            }else{
                listView.finishLoadMore();
                loading=false;
            }

        }
    }

}
