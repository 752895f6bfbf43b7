/*
 * Handles the refusal reply on the path that always returns to the address list. Code "1" toasts
 * the server's info and keeps this screen open, and any other code closes it. Code "0" first
 * toasts success, finishes the active OnlineConstactActivity and starts it again with isWhere "1"
 * and addrListUrl.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class RefuseFriendNavListener implements IHttpResponseListener {
    final MessageRefusedActivity activity;

    RefuseFriendNavListener(MessageRefusedActivity activity) {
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
        } else {
            if ("0".equals(friendInfo.code)) {
                AppUtils.showToast(activity, "拒绝成功");
                // The active instance is finished before the new start, so it is replaced instead
                // of kept under the new one.
                if (OnlineConstactActivity.getInstance().isActive()) {
                    OnlineConstactActivity.getInstance().finish();
                }
                Intent intent = new Intent(activity,
                        OnlineConstactActivity.class);
                intent.putExtra("isWhere", "1");
                intent.putExtra("requestUrl", ApiUrls.addrListUrl);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }
}
