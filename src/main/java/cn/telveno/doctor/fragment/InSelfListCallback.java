/*
 * Parses the JSON reply for InSelfFragment's list into InSelfCodeData and, on code "0", merges the
 * page into fragment.cachedInfos, shows or hides the empty layout and binds a fresh InSelfAdapter
 * to the list. Both outcomes clear the loading flag, dismiss the dialog and stop the list's
 * refresh and load-more indicators.
 */
package cn.telveno.doctor.fragment;

import android.view.View;

import cn.telveno.doctor.adapter.InSelfAdapter;
import cn.telveno.doctor.entity.InSelfCodeData;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handles a page of self-admission records. replaceData replaces the cached list;
 * otherwise new items are appended for load-more.
 */
class InSelfListCallback extends RequestCallBack<String> {

	InSelfListCallback(InSelfFragment fragment, boolean replaceData) {
		this.fragment = fragment;
		this.replaceData = replaceData;
	}

	/**
	 * A failure only resets the loading state and indicators; the list keeps its current contents.
	 */
	public void onFailure(HttpException httpexception, String msg) {
		fragment.loadingDialog.dismiss();
		fragment.loading = false;
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		fragment.loading = false;
		fragment.loadingDialog.dismiss();
		String result = responseInfo.result;
		System.out.println(result+"         result");
		Gson gson = new Gson();
		InSelfCodeData mSelfCodeData = gson.fromJson(result,
				InSelfCodeData.class);
		// Any other code shows the server's info text and leaves the list as it was.
		if ("0".equals(mSelfCodeData.getCode())) {
			// infos keeps only the latest page; cachedInfos is what the list shows.
			fragment.infos = mSelfCodeData.getData();
			if (replaceData) {
				fragment.cachedInfos.clear();
				fragment.cachedInfos.addAll(fragment.infos);
			} else {
				fragment.cachedInfos.addAll(fragment.infos);
			}
			
			if(fragment.cachedInfos.size()>0){
				fragment.emptyLayout.setVisibility(View.GONE);
			}else{
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}

			// Read before setAdapter, because a new adapter moves the list back to the top; the
			// position is restored only when appending, so load-more keeps the reader's place
			// while a refresh starts at the top.
			int position = fragment.listView.getFirstVisiblePosition();
			fragment.adapter = new InSelfAdapter(fragment.context,
					fragment.cachedInfos);
			fragment.listView.setAdapter(fragment.adapter);
			if (!replaceData) {
				fragment.listView.setSelection(position);
			}
		} else {
			AppUtils.showToast(fragment.getActivity(), mSelfCodeData.getInfo());
		}
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();

	}

	final InSelfFragment fragment;
	final boolean replaceData;
}
