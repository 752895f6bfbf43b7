/*
 * Processes the server's reply to creating a discussion group for ContactDoctorGroupAddActivity.
 * For code "0" with data present, it saves the group locally through the activity's dataManager,
 * sends the new group back to the caller with result code 50 and closes the screen. Any other code
 * shows the server's info text. A failed parse only closes the dialog and shows the message passed
 * in.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.ContactDoctorGroupAddResult;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 创建讨论组的回调实现类
 */
class AddGroupCallback implements HttpManager.IHttpResponseListener {

    final ContactDoctorGroupAddActivity activity;

    AddGroupCallback(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object object) {
        // The listener hands over an untyped object, so this cast relies on the request having
        // been parsed into ContactDoctorGroupAddResult.
        ContactDoctorGroupAddResult result = (ContactDoctorGroupAddResult) object;
        handleAddGroupResult(result);
    }

    public void handleAddGroupResult(ContactDoctorGroupAddResult result) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(result.code, "0")) {
            ContactDoctorGroupAddBean data = result.data;
            // Code "0" with null data only closes the loading dialog; no toast is shown and the
            // screen stays open.
            if (data != null) {
                // Both local writes run before either result is checked, so the second write is
                // attempted even when the first returns false.
                boolean selfAsGroupDoctor = activity.dataManager.addSelfAsGroupDoctor(data);
                boolean saveGroup = activity.dataManager.saveGroupWithMembers(data, activity.selectedDoctors, activity.selectedPatients);
                // Success needs both writes to return true; if either fails, the screen stays open
                // with no message.
                if (saveGroup && selfAsGroupDoctor) {
                    AppUtils.showToast(activity, "新增群组成功");
                    Intent intent = new Intent(activity, ContactDoctorGroupListActivity.class);
                    Bundle bundle = new Bundle();
                    // The group travels as a Serializable under the "newgroup" key, which is how
                    // the list screen receives it with result code 50.
                    bundle.putSerializable("newgroup", data);
                    intent.putExtras(bundle);
                    activity.setResult(50, intent);
                    activity.finish();
                }
            }
        } else {
            AppUtils.showToast(activity, result.info);
        }
    }


    @Override
    public void FailedParseBean(String info) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, info);
    }
}
