/*
 * Handles the server reply to removing the shown item from the collection in NewDetailActivity:
 * SucceedParseBean casts the result to BaseBean for handleCancelResult, and FailedParseBean only
 * shows a network-error toast.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class CancelCollectListener implements HttpManager.IHttpResponseListener {
    final NewDetailActivity activity;

    CancelCollectListener(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleCancelResult((BaseBean) obj);
    }

    public void handleCancelResult(BaseBean baseDataBean) {
        // The enum value becomes a string so it can be matched against code; any other code
        // changes nothing.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", baseDataBean.code)) {
            AppUtils.showToast(this.activity, "取消收藏成功");
            this.activity.collected = false;
            // The menu swaps to option_menu before the popup closes, so DetailOptionAdapter, which
            // reads menuItems on each call, lists that array the next time it draws.
            this.activity.menuItems = this.activity.getResources().getStringArray(R.array.option_menu);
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
