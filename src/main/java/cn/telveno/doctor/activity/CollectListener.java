/*
 * Handles the server reply to adding the shown item to the collection in NewDetailActivity:
 * SucceedParseBean casts the result to BaseBean for handleCollectResult, and FailedParseBean only
 * shows a network-error toast.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class CollectListener implements HttpManager.IHttpResponseListener {
    final NewDetailActivity activity;

    CollectListener(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleCollectResult((BaseBean) obj);
    }

    public void handleCollectResult(BaseBean baseDataBean) {
        // Success sets collected and swaps menuItems to option_menu1, the counterpart of the array
        // that CancelCollectListener restores; the failure code shows the server info, and any
        // other code changes nothing.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", baseDataBean.code)) {
            AppUtils.showToast(this.activity, "收藏成功");
            this.activity.collected = true;
            this.activity.menuItems = this.activity.getResources().getStringArray(R.array.option_menu1);
            this.activity.popupWindow.dismiss();
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", baseDataBean.code)) {
            AppUtils.showToast(this.activity, baseDataBean.info);
        }
    }

    @Override
    public void FailedParseBean(String obj) {
        AppUtils.showToast(this.activity, "网络错误");
    }
}
