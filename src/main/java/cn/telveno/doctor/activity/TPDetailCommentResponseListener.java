/*
 * Handles the reply to a comment posted on the detail page. On success it builds a local comment
 * from the submitted text and the stored userName and photo, and puts it at the top of the shown
 * comments. The list is capped around five entries, and the list view's height is then fitted
 * again. Every callback hides the keyboard and resets isSubmitting, but only a parsed reply also
 * clears the input box.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Fired when user comment on detail page.
 */
class TPDetailCommentResponseListener implements IHttpResponseListener
{
    final OnlineTPDetailActivity activity;
    /**
     * The submitted text, kept so the local comment can show it without another request.
     */
    final String content;

    TPDetailCommentResponseListener(OnlineTPDetailActivity activity, final String content)

    {
        this.activity = activity;
        this.content = content;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onCommentSubmitted((BaseBean) bean);
    }

    public void onCommentSubmitted(BaseBean bean)
    {
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), bean.code))
        {
            AppUtils.showToast(activity, "评论成功！");

            TPDetailSelectInfo.DataEntity.VoteCommentEntity.DatasEntity tempComment = new TPDetailSelectInfo.DataEntity.VoteCommentEntity.DatasEntity();
            tempComment.setUserName(AppUtils.getString("userName"));
            tempComment.setContext(content);
            tempComment.setPhoto(AppUtils.getString("photo"));
            // Stamped in epoch milliseconds, the same form CommentListAdapter formats.
            tempComment.setCommentTime(System.currentTimeMillis());

            activity.commentList.setVisibility(View.VISIBLE);

            // With 3 comments shown, the new one makes 4; with 5 shown, the last one is removed
            // before inserting at index 0, so 5 remain. If more than 5 are present, only one is
            // removed.
            if (activity.comments.size() < 5)
            {
                activity.comments.add(0, tempComment);
                activity.commentAdapter.notifyDataSetChanged();
            } else
            {
                activity.comments.remove(activity.comments.size() - 1);
                activity.comments.add(0, tempComment);
                activity.commentAdapter.notifyDataSetChanged();
            }

            // Refits the list's height after the row count changes.
            activity.fitListViewHeight(activity.commentList);

            // Records that a comment was added on this screen.
            activity.isComment = true;
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), bean.code))
        {
            AppUtils.showToast(activity, bean.info);
        }

        activity.hideKeyboard();
        activity.commentInput.setText("");
        activity.isSubmitting = false;
    }

    @Override public void FailedParseBean(String error)
    {
        AppUtils.showToast(activity, error);

        activity.hideKeyboard();
        activity.isSubmitting = false;
    }
}
