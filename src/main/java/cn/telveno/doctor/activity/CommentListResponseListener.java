/*
 * Applies the result of a comment-page request to OnlineTPCommentActivity. On a success code the
 * page is appended to comments, or replaces them when the listener was made with clearExisting
 * true. On a failure code or a failed request, a load-more decrements currentPage. Every path
 * cancels the loading dialog, clears isLoading and stops the list's refresh and load-more
 * indicators, so another request can start.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.CommentInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the loaded comment list.
 */
class CommentListResponseListener implements IHttpResponseListener
{
    final OnlineTPCommentActivity activity;
    /**
     * True for a request that starts the list over, false for a load-more; it decides between
     * clearing the list and giving the page number back.
     */
    final boolean clearExisting;

    CommentListResponseListener(OnlineTPCommentActivity activity, boolean clearExisting)
    {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCommentListLoaded((CommentInfo) bean);
    }

    public void onCommentListLoaded(CommentInfo info)
    {
        activity.loadingDialog.cancel();

        // The code is compared as text, so the enum value is turned into a string first; a code
        // matching neither value changes no data and only resets the state below.
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), info.getCode()))
        {
            if (clearExisting) activity.comments.clear();

            activity.comments.addAll(info.getData());
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), info.getCode()))
        {
            // A failed load-more gives its page back, so the next one asks for it again.
            if (!clearExisting) activity.currentPage--;
            AppUtils.showToast(activity, info.getInfo());
        }

        activity.isLoading = false;
        // Reached after either code branch, so the list redraws even when only a failure toast was
        // shown.
        activity.commentAdapter.notifyDataSetChanged();

        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override public void FailedParseBean(String error)
    {
        // The refresh and load-more indicators are stopped on failure as well.
        activity.loadingDialog.cancel();
        if (!clearExisting) activity.currentPage--;
        activity.isLoading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
