/*
 * Handles the server reply to an approve toggle on one vote entry. It flips that entry's approve
 * flag and count in the activity's list and restyles the holder's count text and button to match.
 * On the success code, a flag of "0" becomes "1" and the count rises by one. A flag of "1" becomes
 * "0" and the count drops by one, but not below zero. A failure code or a transport error shows a
 * toast, and any other code or flag changes nothing.
 */
package cn.telveno.doctor.holder;

import android.text.TextUtils;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.OnlineTPActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class ApproveResponseListener implements IHttpResponseListener {
    final OnlineTPHolder holder;

    ApproveResponseListener(OnlineTPHolder holder) {
        this.holder = holder;
    }

    /**
     * The parsed object is cast to BaseBean, so any other type passed here throws
     * ClassCastException.
     */
    @Override
    public void SucceedParseBean(Object obj) {
        handleResult((BaseBean) obj);
    }

    public void handleResult(BaseBean bean) {
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", bean.code)) {
            // holder.context must be an OnlineTPActivity, and holder.position must index into its
            // vote list, or the cast or get fails.
            if (TextUtils.equals("0", ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getCheckApprove())) {
                ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).setCheckApprove("1");
                ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).setApproveCount(holder.vote.getApproveCount() + 1);
                holder.approveCount.setText("" + ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getApproveCount());
                holder.approveCount.setTextColor(holder.context.getResources().getColor(R.color.theme_color));
                holder.approveButton.setBackgroundResource(R.drawable.approved_end);
            } else if (TextUtils.equals("1", ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getCheckApprove())) {
                ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).setCheckApprove("0");
                ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).setApproveCount((((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getApproveCount() - 1) > 0 ? (((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getApproveCount() - 1) : 0);
                // The count set just above is clamped at zero: 3 becomes 2, while 1 and 0 both
                // become 0.
                holder.approveCount.setText("" + ((OnlineTPActivity) holder.context).getVoteEntities().get(holder.position).getApproveCount());
                holder.approveButton.setBackgroundResource(R.drawable.approve_end);
                holder.approveCount.setTextColor(holder.context.getResources().getColor(R.color.color_black));
            }
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", bean.code)) {
            AppUtils.showToast(holder.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(holder.context, error);
    }

}
