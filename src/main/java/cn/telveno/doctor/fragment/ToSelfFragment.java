/*
 * Requests and shows a paged list from ApiUrls.referralListToMeUrl. createView builds the list,
 * the empty-state texts, the loading dialog and an empty dataList, and wires refresh and item
 * clicks to listeners built with this fragment. initData asks for page 1 of 15 rows. requestList
 * posts the page number and size with the stored access token and open id as headers, and hands
 * the reply to InSelfCodeCallback, telling it whether this is a refresh.
 */
package cn.telveno.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.adapter.InSelfAdapter;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.InSelfInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ToSelfFragment extends BaseFragment {
    MyListViewPullDownAndUp listView;
    LoadingDialog loadingDialog;
    InSelfAdapter adapter;
    List<InSelfInfo> dataList;
    RelativeLayout emptyView;

    @Override
    protected View createView(LayoutInflater inflater) {
        View v = AppUtils.inflate(R.layout.fragment_patient_list);
        listView = (MyListViewPullDownAndUp) v.findViewById(R.id.listview);
        emptyView = (RelativeLayout) v.findViewById(R.id.emptyView);
        TextView text = (TextView) emptyView.findViewById(R.id.emptyText);
        TextView text1 = (TextView) emptyView.findViewById(R.id.emptyText1);
        TextView text2 = (TextView) emptyView.findViewById(R.id.emptyText2);
        text.setText("您还没有发布过转诊~");
        text1.setText("点击右上角的\"+\"开始转诊");
        text2.setText("上级向下转诊 下级向上转诊 同行间互助转诊");
        // The listener fields are initialized when the fragment is constructed, before createView
        // runs, so they are already non-null here.
        listView.setRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        loadingDialog = new LoadingDialog(getActivity());
        dataList = new ArrayList<>();
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        page = 1;
        // The first load always starts from page 1 and is not marked as a refresh.
        requestList(page + "", "15", false);
    }

    /**
     * Package-visible, so other classes in this package can read and set the loading flag and
     * page.
     */
    boolean loading = false;
    int page = 1;

    /**
     * 获取列表数据
     *
     * @param curPage  页码
     * @param pageSize 每页条数
     * @param refresh  是否刷新
     */
    final void requestList(String curPage, String pageSize, final boolean refresh) {
        // The dialog is shown before sending; onDestroy dismisses it if it is still up when the
        // fragment goes away.
        loadingDialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token and open id are read from preferences on each request, so a changed login
        // applies to the next page.
        params.addHeader("accesstoken", AppUtils.getPrefString("accessToken"));
        params.addHeader("openId", AppUtils.getPrefString("openId"));
        params.addBodyParameter("curPage", curPage);
        params.addBodyParameter("pageSize", pageSize);
        utils.send(HttpRequest.HttpMethod.POST, ApiUrls.referralListToMeUrl, params, new InSelfCodeCallback(this,refresh));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment while a request is still
        // pending.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 条目点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new TransferItemClickListener(
            this);

    /**
     * 上拉下拉监听
     */
    private RefreshListener refreshListener = new ToSelfRefreshListener(
            this);
    List<InSelfInfo> infos;

}
