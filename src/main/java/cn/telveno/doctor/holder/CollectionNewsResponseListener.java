/*
 * Handles the reply to an unfavorite request for a news item shown by a CollectionNewsHolder. A
 * success code shows a confirmation toast and asks the hosting MyCollectionNewsActivity to drop
 * the row at the holder's position. A failure code shows the server's info text, and a request
 * failure shows a network-error toast.
 */
package cn.telveno.doctor.holder;

import android.text.TextUtils;

import cn.telveno.doctor.activity.MyCollectionNewsActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class CollectionNewsResponseListener implements IHttpResponseListener {

    final CollectionNewsHolder holder;

    CollectionNewsResponseListener(CollectionNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void SucceedParseBean(Object response) {
        handleResponse((BaseBean) response);
    }

    public void handleResponse(BaseBean bean) {
        // Codes are compared as strings, so each enum value is turned into text first; a code
        // matching neither SUCCESS nor FAILED is ignored.
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), bean.code)) {
            AppUtils.showToast(this.holder.context, "取消收藏成功");
            ((MyCollectionNewsActivity) this.holder.context).removeItem(this.holder.getPosition());
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), bean.code)) {
            AppUtils.showToast(this.holder.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(this.holder.context, "网络错误");
    }
}
