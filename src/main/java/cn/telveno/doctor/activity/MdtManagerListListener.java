/*
 * Handles a page of the MDT list for MDTManagerListActivity. A successful reply sets isRefreshing,
 * stores the page in entities and appends it to dataList. The first such page creates dataList and
 * MdtManagerAdapter and attaches them to listView; later pages only notify the adapter. A failed
 * or missing reply steps curPage back and shows the server's message when there is one, and a
 * parse failure does the same with the callback text.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.adapter.MdtManagerAdapter;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;

/**
 * MDTManagerListActivity——>获得mdt列表
 */
class MdtManagerListListener implements HttpManager.IHttpResponseListener {
    final MDTManagerListActivity activity;

    MdtManagerListListener(MDTManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object data) {
        handleManagerListResult((MDTManagerListEntity) data);
    }

    public void handleManagerListResult(MDTManagerListEntity entity) {
        activity.loadingDialog.dismiss();
        if (entity != null && TextUtils.equals(entity.getCode(), TypeEnum.SUCCESS.getValue()+"")) {
            // 设置可以刷新
            activity.isRefreshing = true;
            // entities holds only the latest page, while dataList accumulates every page since it
            // was last cleared.
            activity.entities = entity.getData();
            if (activity.entities != null) {
                if (activity.listAdapter == null) {
                    //设置列表
                    activity.dataList = new ArrayList<>();
                    activity.dataList.addAll(activity.entities);
                    activity.listAdapter = new MdtManagerAdapter(activity.dataList, activity.context);
                    activity.listView.setAdapter(activity.listAdapter);
                }else{
                    // Appending here is why MdtManagerRefreshRunnable clears dataList before
                    // asking for a page again.
                    activity.dataList.addAll(activity.entities);
                    activity.listAdapter.notifyDataSetChanged();
                }
            }
        } else {
            activity.loadingDialog.dismiss();
            // A failed load-more gives its page back; the first page and refreshes ask for page 1.
            if (activity.curPage > 1) activity.curPage--;
            if (null != entity) {
                AppUtils.showMessage(activity, entity.info);
            }
        }
    }

    @Override
    public void FailedParseBean(String callBackInfo) {
        activity.loadingDialog.dismiss();
        if (activity.curPage > 1) activity.curPage--;
        AppUtils.showMessage(activity.context, callBackInfo);
    }
}
