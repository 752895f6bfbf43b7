/*
 * Shows one contact group's name in the group-manager list and deletes the group after the user
 * confirms. A click on the delete view reaches myClickListener, which shows a dialog naming the
 * group. The dialog's delete button runs DeleteConfirmListener, which checks the stored openId and
 * accessToken, shows a LoadingDialog and posts the delete request. The reply is parsed as Code and
 * handed to ContactListDeleteListener. The holder is the shared point: both listeners reach its
 * context, its current data and its dialog field through it.
 */
package cn.telveno.doctor.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.Code;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One contact group in the group manager, with a button that deletes the group after a
 * confirmation.
 */
public class ContactListHolder extends BaseHolder<GroupList> {

    private TextView nameText;
    private TextView deleteView;
    /**
     * This field is package-visible and is assigned only when a delete request is actually sent,
     * so it stays null until the first confirmed delete.
     */
    LoadingDialog dialog;

    public ContactListHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_mvpd_contact_group_manager_grouplist);
        nameText = (TextView) view.findViewById(R.id.group_manager_name);
        deleteView = (TextView) view.findViewById(R.id.group_manager_delete);
        // The listener keeps the holder rather than the group, so a click reads whatever group the
        // holder is bound to at that moment, even after the row has been rebound.
        deleteView.setOnClickListener(new myClickListener(this));
        return view;
    }

    @Override
    protected void refreshView() {
        nameText.setText(data.name);
    }

    /**
     * Asks before deleting the group the row shows when clicked.
     */
    class myClickListener implements View.OnClickListener {
        final ContactListHolder contactListHolder;

        myClickListener(ContactListHolder contactListHolder) {
            this.contactListHolder = contactListHolder;
        }

        @Override
        public void onClick(View v) {
            // The group id is captured when the dialog opens, so the confirmed delete targets the
            // group named in the message. A null negative listener just lets the dialog dismiss.
            new AlertDialog.Builder(contactListHolder.context)
                    .setMessage("确定删除分组“" + contactListHolder.getData().name + "”吗？")
                    .setPositiveButton("删除", new DeleteConfirmListener(this, contactListHolder.getData().id))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * The confirmed delete: sends the group's delete request; ContactListDeleteListener handles the
     * reply.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {

        /**
         * This is kept only to reach the holder's context and dialog field from the dialog
         * callback.
         */
        final ContactListHolder.myClickListener listener;
        final String groupId;

        DeleteConfirmListener(ContactListHolder.myClickListener listener, String groupId) {
            this.listener = listener;
            this.groupId = groupId;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            String accessToken = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            // openId is checked first, so when both values are empty only the openId toast
            // appears. Either early return sends no request and shows no loading dialog.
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
            // The cast requires the holder to have been created with an Activity context; any
            // other Context throws ClassCastException here.
            listener.contactListHolder.dialog = new LoadingDialog((Activity) listener.contactListHolder.context);
            listener.contactListHolder.dialog.show();
            // Unlike the news URLs, a slash is inserted before the id; for id "7" the request goes
            // to fgroupDelUrl + "/7".
            HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupDelUrl + "/" + groupId, params, Code.class,
                    new ContactListDeleteListener(this));
        }
    }
}
