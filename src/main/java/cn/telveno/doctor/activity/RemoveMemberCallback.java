/*
 * Processes the reply to removing one member, identified by memberId, from the chat screen's
 * group. On code "0" it deletes the member from local storage under the group's id and, if that
 * succeeds, asks the activity to refresh its members. Other codes show the server's info, and
 * every path closes the loading dialog first.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 移除成员
 */
class RemoveMemberCallback implements HttpManager.IHttpResponseListener {

    final ChatMsgSttingActivity activity;

    /**
     * Fixed when the callback is built, so each removal request needs its own callback.
     */
    final String memberId;

    RemoveMemberCallback(ChatMsgSttingActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void SucceedParseBean(Object object) {
        CodeInfo codeInfo = (CodeInfo) object;
        handleRemoveResult(codeInfo);
    }

    public void handleRemoveResult(CodeInfo codeInfo) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(codeInfo.getCode(), "0")) {
            // If the local delete returns false, nothing is shown and the grid keeps showing the
            // member.
            if (activity.dataManager.removeGroupMember(activity.group.id, memberId)) {
                activity.refreshMembers();
            }
        } else {
            AppUtils.showToast(activity, codeInfo.getInfo());
        }
    }

    @Override
    public void FailedParseBean(String info) {
        activity.loadingDialog.dismiss();
        // Parse failures use showMessage, whereas server error codes use showToast.
        AppUtils.showMessage(activity, info);
    }
}
