/*
 * Shows the doctor's own referral list as a pull-to-refresh list with an empty-state panel.
 * initData asks for page 1 with 15 rows. loadPage shows the loading dialog, posts the page to
 * referralMyListUrl and hands the reply, with the refresh flag, to InSelfListCallback. Refresh,
 * load-more and item clicks go to helper listener objects built with this fragment.
 */
package cn.telveno.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.InSelfAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.InSelfInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊-转入-个人列表页
 *
 */
public class InSelfFragment extends BaseFragment {
	
	MyListViewPullDownAndUp listView;
	LoadingDialog loadingDialog;
	List<InSelfInfo> infos;
	InSelfAdapter adapter;
	/**
	 * Created in createView, before initData sends the first request.
	 */
	List<InSelfInfo> cachedInfos;
	RelativeLayout emptyLayout;
	
	/**
	 * Next page number; initData resets it to 1 before the first load.
	 */
	int page = 1;
	boolean loading = false;
	
	@Override
	protected View createView(LayoutInflater inflater) {
		View convertView = AppUtils.inflate(R.layout.transfer_online_fragment);
		listView = (MyListViewPullDownAndUp) convertView.findViewById(R.id.caseLlist);
		emptyLayout = (RelativeLayout) convertView.findViewById(R.id.list_empty_view);
		TextView emptyTitle = (TextView) emptyLayout.findViewById(R.id.empty_title);
		TextView emptyDescription = (TextView) emptyLayout.findViewById(R.id.empty_description);
		TextView emptyHint = (TextView) emptyLayout.findViewById(R.id.empty_hint);
		emptyTitle.setText("您还没有发布过转诊~");
		emptyDescription.setText("点击右上角的\"+\"开始转诊");
		emptyHint.setText("上级向下转诊 下级向上转诊 同行间互助转诊");
		// refreshListener and itemClickListener are field initializers, so they already exist when
		// createView attaches them.
		listView.setRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
		loadingDialog = new LoadingDialog(getActivity());
		cachedInfos = new ArrayList<InSelfInfo>();
		return convertView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		page = 1;
		loadPage(page + "", "15", false);
	}
	
	/**
	 * pageNum and pageSize are strings because they are sent as form body values; refresh is only
	 * passed on to InSelfListCallback.
	 */
	final void loadPage(String pageNum,String pageSize,final boolean refresh){
		loadingDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		// Paging values go in the body while credentials go in the headers, matching how the
		// request parameters are split.
		params.addBodyParameter("curPage", pageNum);
		params.addBodyParameter("pageSize", pageSize);
		http.send(HttpMethod.POST, ApiUrls.referralMyListUrl, params, new InSelfListCallback(this, refresh));
	}
	
	/** 上拉加载下拉刷新的监听 **/
	private RefreshListener refreshListener = new InSelfRefreshListener(this);
	
	/** ListView的点击事件 **/
	private AdapterView.OnItemClickListener itemClickListener = new InSelfItemClickListener(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing, for example while a request is pending,
		// so its window does not outlive the fragment.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
