package cn.telveno.doctor.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.Code;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * The confirmed delete: sends the group's delete request; ContactListDeleteListener handles the
 * reply.
 */
class ContactListHolder$myClickListener$1 implements DialogInterface.OnClickListener {

    final ContactListHolder.myClickListener listener;
    final String groupId;

    ContactListHolder$myClickListener$1(ContactListHolder.myClickListener listener, String groupId) {
        this.listener = listener;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast(listener.contactListHolder.context, "openid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast(listener.contactListHolder.context, "accessToken为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        listener.contactListHolder.dialog = new LoadingDialog((Activity) listener.contactListHolder.context);
        listener.contactListHolder.dialog.show();
        HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupDelUrl + "/" + groupId, params, Code.class,
                new ContactListDeleteListener(this));
    }
}
