/*
 * Handles the reply to refusing a friend request. Code "1" toasts the server's info. Code "0"
 * toasts success, finishes the active OnlineConstactActivity instance and starts a fresh one.
 * Every code, known or not, then closes this screen.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class RefuseFriendListener implements IHttpResponseListener {
    final MessageRefusedActivity activity;

    RefuseFriendListener(MessageRefusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        FriendInfo info = (FriendInfo) obj;
        handleRefuseResult(info);
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(activity, "获取数据失败！");
    }

    public void handleRefuseResult(FriendInfo friendInfo) {
        if ("1".equals(friendInfo.code)) {
            AppUtils.showToast(activity, friendInfo.info);
        } else if ("0".equals(friendInfo.code)) {
            AppUtils.showToast(activity, "拒绝成功");
            // The active instance is finished first, so the new one replaces it instead of sitting
            // above it.
            if (OnlineConstactActivity.getInstance().isActive()) {
                OnlineConstactActivity.getInstance().finish();
            }
            Intent intent = new Intent(activity,
                    OnlineConstactActivity.class);
            // activity.where is passed on as isWhere and picks the list URL. "2" sends
            // onlineConsultationListUrl and "1" sends addrListUrl. Any other value starts the list
            // with no requestUrl extra.
            intent.putExtra("isWhere", activity.where);
            if (TextUtils.equals(activity.where, "2")) {
                intent.putExtra("requestUrl",
                        ApiUrls.onlineConsultationListUrl);
            } else if (TextUtils.equals(activity.where, "1")) {
                intent.putExtra("requestUrl", ApiUrls.addrListUrl);
            }
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
