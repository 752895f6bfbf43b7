/*
 * Handles the server reply to adding a news item to favorites. On the success code it shows a
 * toast, sets the holder's collected flag and has the NewsActivity store "1" for that row. A
 * failure code shows the server's info text, other codes do nothing, and a transport error shows a
 * fixed toast that ignores the error text.
 */
package cn.telveno.doctor.holder;

import android.text.TextUtils;

import cn.telveno.doctor.activity.NewsActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class FavoriteListener implements IHttpResponseListener {
    final NewsHolder holder;

    FavoriteListener(NewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleResult((BaseBean) obj);
    }

    public void handleResult(BaseBean bean) {
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", bean.code)) {
            AppUtils.showToast(holder.context, "收藏成功");
            // holder.context must be a NewsActivity, or the cast on the next line throws.
            holder.collected = true;
            ((NewsActivity) holder.context).updateCollectStatus("1", holder.getPosition());
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", bean.code)) {
            AppUtils.showToast(holder.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(holder.context, "网络错误");
    }
}
