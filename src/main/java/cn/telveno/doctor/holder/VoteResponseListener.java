/*
 * Handles the server's reply to a vote on one option. On success it updates the local counts of
 * the owning VoteSubjectHolder and of the detail activity, sets voted, and redraws the list. On a
 * failure code it shows the server's message, and on a failed request it shows a network toast.
 */
package cn.telveno.doctor.holder;

import android.text.TextUtils;

import cn.telveno.doctor.activity.OnlineTPDetailActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class VoteResponseListener implements IHttpResponseListener {
    final VoteSubjectHolder owner;
    final int position;

    VoteResponseListener(VoteSubjectHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void SucceedParseBean(Object object) {
        handleVoteResult((BaseBean) object);
    }

    public void handleVoteResult(BaseBean bean) {
        // On success the local counts are raised by one rather than reloaded. For example, an
        // option at 3 of 12 becomes 4 of 13, and the activity is given 13.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", bean.code)) {
            AppUtils.showToast(owner.context, "投票成功");
            owner.items.get(position).setItemCount(owner.items.get(position).getItemCount() + 1);
            owner.totalVotes += 1;
            ((OnlineTPDetailActivity)owner.context).setCheckStatus(1);
            ((OnlineTPDetailActivity)owner.context).setVoteCount((int)owner.totalVotes);
            // Setting voted before notifyDataSetChanged lets the redrawn reused rows hide their
            // vote buttons.
            owner.voted = true;
            owner.adapter.notifyDataSetChanged();
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", bean.code)) {
            // Codes other than SUCCESS and FAILED are ignored without a toast.
            AppUtils.showToast(owner.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String response) {
        AppUtils.showToast(owner.context, "请重新检查网络连接!");
    }
}
