/*
 * Receives the result of cancelling a news collection from HttpManager. A parsed BaseBean goes to
 * handleCancelCollectionResult, and a transport failure shows a network-error toast.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class CancelCollectionListener implements IHttpResponseListener {
    final MyNewsColDetActivity activity;

    CancelCollectionListener(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        BaseBean baseBean = (BaseBean) obj;
        handleCancelCollectionResult(baseBean);
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(activity, "网络错误");
    }

    public void handleCancelCollectionResult(BaseBean baseBean) {
        // The SUCCESS enum value is turned into a string so it can match the string code. A code
        // that matches neither SUCCESS nor FAILED is ignored and leaves the screen open.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "",
                baseBean.code)) {
            AppUtils.showToast(activity, "取消收藏成功");
            activity.popupWindow.dismiss();
            // Result code 200 goes back to the activity that started this one, before it finishes.
            activity.setResult(200);
            activity.finish();
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "",
                baseBean.code)) {
            AppUtils.showToast(activity, baseBean.info);
        }
    }
}
