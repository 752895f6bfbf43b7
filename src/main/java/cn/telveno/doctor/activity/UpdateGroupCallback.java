/*
 * Processes the reply to renaming a contact group. On code "0" it shows a success toast and writes
 * activity.newGroupName for activity.groupId through ContactDao, together with the phone stored in
 * preferences. Any other code, and any parse failure, closes the dialog and shows a fixed failure
 * toast, keeping the screen open.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * 网络请求的回调函数
 */
class UpdateGroupCallback implements HttpManager.IHttpResponseListener {

    final ContactGroupUpdateActivity activity;

    UpdateGroupCallback(ContactGroupUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object object) {
        CodeInfo result = (CodeInfo) object;
        handleUpdateResult(result);
    }

    public void handleUpdateResult(CodeInfo codeInfo) {
        if (TextUtils.equals("0", codeInfo.getCode())) {
            AppUtils.showToast(activity, "修改分组成功");
            ContactDao contactDao = new ContactDao(activity.context);
            String phone = PreferenceUtils.getString(activity.context, "phone", "");
            // The local rename's outcome is not checked; the screen closes either way.
            contactDao.updateGroupName(activity.groupId,activity.newGroupName, phone);
        } else {
            activity.loadingDialog.dismiss();
            // The server's info text is not shown for a non-zero code; only this fixed message
            // appears.
            AppUtils.showToast(activity, "修改分组失败");
            return;
        }

        // On code "0" the screen closes with result 3.
        activity.loadingDialog.dismiss();
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void FailedParseBean(String info) {
        activity.loadingDialog.dismiss();
        // Parse failures show the same fixed message as a non-zero code and ignore the info passed
        // in.
        AppUtils.showToast(activity, "修改分组失败");
    }
}
