/*
 * Handles the reply to deleting a contact group that was confirmed through
 * ContactListHolder.DeleteConfirmListener. The row holder, its dialog and its context are reached
 * through that listener chain, and every reply first dismisses the dialog. A reply accepted as
 * success deletes the group from the screen's dataManager and reloads the group list. It then
 * clears the group's members in ContactDao by doctor or patient type; any other reply shows a
 * failure message.
 */
package cn.telveno.doctor.holder;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.activity.ContactGroupManagerActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.Code;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class ContactListDeleteListener implements IHttpResponseListener {

    final ContactListHolder.DeleteConfirmListener holder;

    ContactListDeleteListener(ContactListHolder.DeleteConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void SucceedParseBean(Object response) {
        handleDeleteResponse((Code) response);
    }

    public void handleDeleteResponse(Code code) {
        this.holder.listener.contactListHolder.dialog.dismiss();
        // A non-null reply whose code is anything other than "1" counts as success; a null reply
        // or code "1" takes the failure branch.
        if (code != null && !"1".equals(code.getCode())) {
            AppUtils.showMessage("删除成功！");
            // The stored phone number serves as the user id for both the dataManager and
            // ContactDao calls; it is empty when no number is saved.
            String id = PreferenceUtils.getString(this.holder.listener.contactListHolder.context, "phone", "");
            ((ContactGroupManagerActivity) this.holder.listener.contactListHolder.context).dataManager.deleteGroup(this.holder.groupId, id);
            ((ContactGroupManagerActivity) this.holder.listener.contactListHolder.context).loadGroups();
            ContactDao contactDao = new ContactDao(this.holder.listener.contactListHolder.context);
            GroupList group = this.holder.listener.contactListHolder.getData();
            // A group type matching neither DOCTOR nor PAIENT skips the ContactDao cleanup
            // entirely.
            if (TextUtils.equals("" + TypeEnum.DOCTOR.getValue(), group.type)) {
                contactDao.clearDoctorGroup(group.id, id);
            } else if (TextUtils.equals("" + TypeEnum.PAIENT.getValue(), group.type)) {
                contactDao.clearPatientGroup(group.id, id);
            }
        } else {
            AppUtils.showMessage("删除失败！");
        }
    }

    @Override
    public void FailedParseBean(String error) {
        this.holder.listener.contactListHolder.dialog.dismiss();
        AppUtils.showActivityToast((Activity) this.holder.listener.contactListHolder.context, "删除失败！");
    }
}
