/*
 * Takes the parsed team-consultation list response for SelfAllMDTListActivity and writes the
 * result into that activity's fields. A good page is appended to displayList: the first builds and
 * attaches the adapter, later ones only notify it. A bad code, null entity or parse failure
 * dismisses loadingDialog, rolls back currentPage and shows any message returned.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.adapter.SelfMDTAdapter;
import cn.telveno.doctor.entity.SelfAllMDTListEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;

/**
 * 获取团队会诊列表
 * 
 */
class ListCallback implements IHttpResponseListener {
	final SelfAllMDTListActivity activity;

	ListCallback(SelfAllMDTListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		SelfAllMDTListEntity info = (SelfAllMDTListEntity) asBean;
		handleList(info);
	}

	/**
	 * 处理列表请求得到的结果
	 */
	public void handleList(SelfAllMDTListEntity info) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// Success needs a non-null entity whose code equals the string form of TypeEnum.SUCCESS's
		// value.
		if (info == null
				|| !TextUtils.equals(info.getCode(), TypeEnum.SUCCESS.getValue()
						+ "")) {
			activity.loadingDialog.dismiss();
			// A failed load-more gives its page back; the first page and refreshes ask for page 1.
			if (activity.currentPage > 1) activity.currentPage--;
			if (info != null) {
				AppUtils.showTip(activity, info.info);
			}
			return;
		}
		activity.isRefreshing = true;
		activity.dataList = info.getData();

		// A null data list leaves the shown list unchanged.
		if (activity.dataList != null) {
			// Pages accumulate in displayList, so the adapter is created once around the first
			// page and later pages are added to that same list.
			if (activity.listAdapter == null) {
				activity.displayList = new ArrayList<SelfAllMDTListEntity.DataEntity>();
				activity.displayList.addAll(activity.dataList);
				activity.listAdapter = new SelfMDTAdapter(activity.displayList, activity.context);
				activity.listView.setAdapter(activity.listAdapter);
			} else {
				activity.displayList.addAll(activity.dataList);
				activity.listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		activity.loadingDialog.dismiss();
		// The same page rollback as in handleList.
		if (activity.currentPage > 1) activity.currentPage--;
		AppUtils.showTip(activity.context, errorMessage);
	}

}
