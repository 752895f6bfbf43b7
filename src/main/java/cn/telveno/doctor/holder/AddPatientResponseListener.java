/*
 * Handles the server reply to an add-friend request made from an AddPatientHolder. On a parsed
 * reply it shows a toast chosen by the reply code and clears the holder's requesting flag. It then
 * closes the friend list screen and any live home screen, and starts a new home screen with the
 * ContactFragment extra set. On a failed request it only shows a network-failure toast and clears
 * the flag, leaving every screen open.
 */
package cn.telveno.doctor.holder;

import android.app.Activity;
import android.content.Intent;

import cn.telveno.doctor.activity.AddFriendListActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class AddPatientResponseListener implements IHttpResponseListener {

    final AddPatientHolder holder;

    AddPatientResponseListener(AddPatientHolder holder) {
        this.holder = holder;
    }

    @Override
    public void SucceedParseBean(Object response) {
        // The cast assumes the HTTP layer parsed the reply into a BaseBean; any other type throws
        // ClassCastException.
        handleResponse((BaseBean) response);
    }

    public void handleResponse(BaseBean bean) {
        // Codes 1 and 2 show the server's own info text, and codes 3 and 0 show fixed messages.
        // Any other code shows no toast but still takes the navigation steps below.
        if ("1".equals(bean.code)) {
            AppUtils.showActivityToast((Activity) this.holder.context, bean.info);
        } else if ("2".equals(bean.code)) {
            AppUtils.showActivityToast((Activity) this.holder.context, bean.info);
        } else if ("3".equals(bean.code)) {
            AppUtils.showActivityToast((Activity) this.holder.context, "你们已经是好友");
        } else if ("0".equals(bean.code)) {
            AppUtils.showActivityToast((Activity) this.holder.context, "添加好友成功");
        }
        // Cleared after every parsed reply so the holder accepts a new request; the failure
        // callback clears it as well.
        this.holder.requesting = false;
        AddFriendListActivity.getInstance().finish();
        // The home screen is finished only when an instance exists and reports itself alive;
        // otherwise the restart below simply opens a new one.
        if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
            HomeActivity.getInstance().finish();
        }
        // Reopen the home screen on the contacts tab
        AppUtils.startActivity(new Intent(this.holder.context, HomeActivity.class).putExtra("ContactFragment", true));
    }

    @Override
    public void FailedParseBean(String error) {
        AppUtils.showActivityToast((Activity) this.holder.context, "请求网络失败");
        this.holder.requesting = false;
    }
}
