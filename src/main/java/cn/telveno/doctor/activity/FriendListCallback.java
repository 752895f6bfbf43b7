package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 联系人的HttpManager.IHttpResponseListener实现类
 */
class FriendListCallback implements HttpManager.IHttpResponseListener {

    final AddFriendListActivity activity;

    final boolean refresh;

    FriendListCallback(AddFriendListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object object) {
        FriendInfo friendInfo = (FriendInfo) object;
        handleFriendList(friendInfo);
    }

    public void handleFriendList(FriendInfo friendInfo) {
        // Code "1" only shows the message and leaves the list as it is; the pull-to-refresh state
        // is stopped.
        if ("1".equals(friendInfo.code)) {
            // A failed load-more gives its page back, so the next one asks for it again.
            if (!refresh && activity.curPage > 1) activity.curPage--;
            AppUtils.showToast(activity, friendInfo.info);

            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            activity.loading = false;
        } else {
            if ("0".equals(friendInfo.code)) {
                // On a refresh the old items are cleared first, so a reloaded page does not appear
                // twice.
                if (refresh) {
                    activity.friendList.clear();
                }
                activity.friendList.addAll(friendInfo.data);
                activity.adapter.notifyDataSetChanged();
            }
            // Both refresh and load-more are stopped for any other code as well, even when no
            // data came back.
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            activity.loading = false;
        }

    }

    @Override
    public void FailedParseBean(String info) {
        AppUtils.showToast(activity, "获取数据失败！");
        if (!refresh && activity.curPage > 1) activity.curPage--;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.loading = false;
    }
}
