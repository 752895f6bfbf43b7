/*
 * Handles the server's reply to posting a comment from OnlineTPCommentActivity. A success code
 * shows a toast and reloads the comments from page "1"; a failure code shows the server's info.
 * Both callbacks hide the keyboard and clear isLoading, but only a parsed reply empties the input
 * box, so a network failure leaves the text in place for resubmitting.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the result of posting a comment.
 */
class OnlineTPCommentResponseListener implements IHttpResponseListener
{
    final OnlineTPCommentActivity activity;

    OnlineTPCommentResponseListener(OnlineTPCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCommentResult((BaseBean) bean);
    }

    public void onCommentResult(BaseBean bean)
    {
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), bean.code))
        {
            AppUtils.showToast(activity, "评论成功！");

            // Reloads starting at page "1" with the flag set to true, so the posted comment is
            // fetched back from the server.
            activity.loadComments("1", true);
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), bean.code))
        {
            AppUtils.showToast(activity, bean.info);
        }

        activity.hideKeyboard();
        activity.commentInput.setText("");
        activity.isLoading = false;
    }

    @Override public void FailedParseBean(String error)
    {
        AppUtils.showToast(activity, "请检查你的网络连接,重新提交！");

        activity.hideKeyboard();
        activity.isLoading = false;
    }
}
