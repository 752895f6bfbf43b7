/*
 * Handles the server's reply to an add-friend request made by an AddDoctorHolder. A parsed reply
 * shows a toast chosen by its code, clears the owner's requesting flag, closes
 * AddFriendListActivity and any live HomeActivity, and then opens a new HomeActivity asking for
 * the contact tab. A failed request only shows a network-failure toast and clears the flag.
 */
package cn.telveno.doctor.holder;

import android.app.Activity;
import android.content.Intent;

import cn.telveno.doctor.activity.AddFriendListActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class AddFriendResponseListener implements IHttpResponseListener {
    final AddDoctorHolder owner;

    AddFriendResponseListener(AddDoctorHolder owner) {
        this.owner = owner;
    }

    @Override
    public void SucceedParseBean(Object object) {
        handleResponse((BaseBean) object);
    }

    public void handleResponse(BaseBean resp) {
        // Codes "1" and "2" show the server's own info text, "3" says the two are already friends,
        // and "0" reports success. Any other code shows no toast but still runs the navigation
        // below.
        if ("1".equals(resp.code)) {
            AppUtils.showToast(owner.context, resp.info);
        } else if ("2".equals(resp.code)) {
            AppUtils.showToast(owner.context, resp.info);
        } else if ("3".equals(resp.code)) {
            AppUtils.showToast(owner.context, "你们已经是好友");
        } else if ("0".equals(resp.code)) {
            AppUtils.showToast(owner.context, "添加好友成功");
        }
        // This is cleared on every parsed reply, whatever the code, so the owner can send another
        // request.
        owner.requesting = false;
        AddFriendListActivity.getInstance().finish();
        // HomeActivity is closed before a fresh one is started with the "ContactFragment" extra.
        // That way the new instance reads the extra rather than an old instance staying on screen.
        if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
            HomeActivity.getInstance().finish();
        }
        Intent intent = new Intent(owner.context, HomeActivity.class).putExtra("ContactFragment", true);
        AppUtils.startActivity(intent);
    }


    @Override
    public void FailedParseBean(String response) {
        // The cast requires the owner's context to be an Activity.
        AppUtils.showActivityToast((Activity) owner.context, "请求网络失败");
        owner.requesting = false;
    }
}
