/*
 * Handles the reply to cancelling a friend request on MessageRefusedActivity. Code "1" only shows
 * the server's info, and any other code closes this screen. Code "0" first shows a success toast
 * and finishes the shared OnlineConstactActivity instance when it is active.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class CancelFriendRequestListener implements IHttpResponseListener {
    final MessageRefusedActivity activity;

    CancelFriendRequestListener(MessageRefusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        FriendInfo info = (FriendInfo) obj;
        this.handleCancelRequestResult(info);
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showToast(activity, "获取数据失败！");
    }

    public void handleCancelRequestResult(FriendInfo friendInfo) {
        // Unlike RefuseFriendListener, code "1" leaves this screen open, so the server message is
        // read in place.
        if ("1".equals(friendInfo.code)) {
            AppUtils.showToast(activity, friendInfo.info);
        } else {
            if ("0".equals(friendInfo.code)) {
                AppUtils.showToast(activity, "取消加号成功");
                if (OnlineConstactActivity.getInstance().isActive()) {
                    OnlineConstactActivity.getInstance().finish();
                }
                if (OnlineConstactActivity.getInstance().isActive()) {
                    Intent intent = new Intent(activity,
                            OnlineConstactActivity.class);
                    // The extras pair isWhere "1" with addrListUrl, the same pairing
                    // RefuseFriendListener uses when where is "1".
                    intent.putExtra("isWhere", "1");
                    intent.putExtra("requestUrl", ApiUrls.addrListUrl);
                    activity.startActivity(intent);
                }
            }
            activity.finish();
        }
    }
}
