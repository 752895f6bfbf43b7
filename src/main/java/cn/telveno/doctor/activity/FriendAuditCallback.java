/*
 * Handles one page of friend-audit results for FriendAuditActivity; FriendAuditPagingListener sets
 * loading and curPage before each request. The reply is filtered into loadedUsers and then moved
 * into pendingUsers, which a refresh replaces and a load-more extends, and a new adapter is bound
 * over the result. Every outcome clears loading and stops both list animations, so the next pull
 * can start.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.adapter.FriendAuditAdapter;
import cn.telveno.doctor.entity.HomeCodeData;
import cn.telveno.doctor.entity.FriendAuditUser;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FriendAuditCallback extends
        RequestCallBack<String> {
    final FriendAuditActivity activity;
    /**
     * True for a pull-to-refresh of page 1 and false for a further page. It decides whether
     * pendingUsers is cleared and whether a failed page number is rolled back.
     */
    final boolean refresh;

    FriendAuditCallback(FriendAuditActivity act, boolean isRefresh) {
        this.activity = act;
        this.refresh = isRefresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (!refresh && activity.curPage > 1) activity.curPage--;
        activity.loading = false;
        activity.loadingDialog.dismiss();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loading = false;
        activity.loadingDialog.dismiss();
        String data = responseInfo.result;
        HomeCodeData codeData = new Gson().fromJson(data,
                HomeCodeData.class);
        if ("0".equals(codeData.getCode())) {
            // activity.users holds only this reply's page, not the accumulated rows.
            activity.users = codeData.getData();
            // An empty page changes nothing: the shown rows, the empty view and the adapter all
            // stay as they were.
            if (activity.users.size() > 0) {
                for (int i = 0; i < activity.users.size(); i++) {
                    // An entry with initiative "0" is always kept; any other entry is kept unless
                    // its status is "1".
                    if ("0".equals(activity.users.get(i)
                            .getInitiative())) {
                        activity.loadedUsers.add(activity.users
                                .get(i));
                    } else {
                        if (!"1".equals(activity.users.get(i).getStatus())) {
                            activity.loadedUsers.add(activity.users
                                    .get(i));
                        }
                    }
                }
                // A refresh replaces the shown rows; a further page is appended to them.
                if (refresh) {
                    activity.pendingUsers.clear();
                }
                activity.pendingUsers.addAll(activity.loadedUsers);
                // loadedUsers is only a scratch buffer, and it is emptied so the next page starts
                // from nothing.
                activity.loadedUsers.clear();

                if (activity.pendingUsers.size() > 0) {
                    activity.emptyLayout.setVisibility(View.GONE);
                } else {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                activity.adapter = new FriendAuditAdapter(activity,
                        activity.pendingUsers);
                activity.listView.setAdapter(activity.adapter);
            }
        } else {
            // A code other than "0" rolls back the page like a network failure. For example, a
            // failed page 3 leaves curPage at 2 for the next load-more.
            if (!refresh && activity.curPage > 1) activity.curPage--;
            AppUtils.showToast(activity, "服务器异常");
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
