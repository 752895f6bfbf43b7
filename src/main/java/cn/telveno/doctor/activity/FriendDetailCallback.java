/*
 * Handles the reply to a friend request sent from a scanned card; the progress dialog closes in
 * every case. Code "0" confirms with a toast and closes both screens. Code "3" means the two are
 * already friends. Any other code shows the server's info text, and a network failure shows a
 * generic toast; in all of these cases the card stays open.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Handles the friend request sent from a scanned card: on success the card and the scanning
 * screen close.
 */
class FriendDetailCallback implements IHttpResponseListener {

    final BarCodeAddFriendDetail activity;

    FriendDetailCallback(BarCodeAddFriendDetail activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object bean) {
        CodeInfo info = (CodeInfo) bean;
        activity.dialog.dismiss();
        if ("0".equals(info.getCode())) {
            AppUtils.showToast(activity, "添加好友成功");
            // CaptureActivity.instance is a static reference that may be null once the scanner is
            // gone, hence the check.
            if (CaptureActivity.instance != null) {
                CaptureActivity.instance.finish();
            }
            activity.finish();
        } else if ("3".equals(info.getCode())) {
            AppUtils.showToast(activity, "你们已经是好友");
        } else {
            AppUtils.showToast(activity, info.getInfo());
        }
    }

    @Override
    public void FailedParseBean(String error) {
        activity.dialog.dismiss();
        AppUtils.showToast(activity, "请求网络失败");
    }
}
