/*
 * Applies one page of the MDT list, delivered by HttpManager, to MyMdtListActivity. On code "0"
 * the page's data is appended to dataList. The first successful page creates dataList and the
 * adapter and binds them to listView, and later pages reuse them. Both error paths roll the page
 * back and show a message.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.adapter.MyMDTListAdapter;
import cn.telveno.doctor.entity.MyMDTListEntity;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;

class MdtListLoadListener implements IHttpResponseListener {
    final MyMdtListActivity activity;

    MdtListLoadListener(MyMdtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        MyMDTListEntity entity = (MyMDTListEntity) obj;
        handleMdtList(entity);
    }

    public void handleMdtList(MyMDTListEntity entity) {
        // The dialog is dismissed before the code is checked, so every success and error path
        // closes it.
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(entity.getCode(), "0")) {
            activity.isRefreshing = true;
            activity.tempList = entity.getData();
            // A null data field leaves the list unchanged, yet the reply still counts as a
            // success.
            if (activity.tempList != null) {
                if (activity.adapter == null) {
                    activity.dataList = new ArrayList<>();
                    activity.dataList.addAll(activity.tempList);
                    activity.adapter = new MyMDTListAdapter(activity.dataList, activity.context);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.dataList.addAll(activity.tempList);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else {
            activity.loadingDialog.dismiss();
            // A failed load-more gives its page back; the first page and refreshes ask for page 1.
            if (activity.page > 1) activity.page--;
            AppUtils.showMessage(activity, entity.info);
        }
    }

    /**
     * A transport failure follows the same page rollback as an error code and shows HttpManager's
     * error text.
     */
    @Override
    public void FailedParseBean(String error) {
        activity.loadingDialog.dismiss();
        if (activity.page > 1) activity.page--;
        AppUtils.showMessage(activity.context, error);
    }
}
