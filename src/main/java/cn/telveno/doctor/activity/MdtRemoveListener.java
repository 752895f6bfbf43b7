/*
 * Completes the removal of one MDT entry. On code "0" the row at the captured position is removed
 * from dataList and the adapter is redrawn. Other codes and failures show a message, and every
 * outcome dismisses the loading dialog.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class MdtRemoveListener implements IHttpResponseListener {
    final MyMdtListActivity activity;

    MdtRemoveListener(MyMdtListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * This is the row index taken when the request was made. The list must not be reordered or
     * shrunk before the reply arrives, or a different row is removed.
     */
    final int position;

    @Override
    public void SucceedParseBean(Object obj) {
        CodeInfo info = (CodeInfo) obj;
        handleRemoveResult(info);
    }

    public void handleRemoveResult(CodeInfo bean) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(bean.getCode(), "0")) {
            activity.dataList.remove(position);
            activity.adapter.notifyDataSetChanged();
        } else {
            AppUtils.showMessage(activity, bean.getInfo());
        }
    }

    @Override
    public void FailedParseBean(String error) {
        activity.loadingDialog.dismiss();
        AppUtils.showMessage(activity.context, error);
    }
}
