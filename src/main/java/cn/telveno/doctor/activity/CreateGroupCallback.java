/*
 * Processes the server's reply to creating a contact group for ContactGroupAddActivity. On code
 * "0" it copies the returned id, name and type into a GroupList, tags it with the phone saved in
 * preferences, and stores it through ContactDao. Other codes close the dialog, show the server's
 * info and leave the screen open, and parse failures close the dialog and show a fixed message.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.ContactGroupAdd;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * 创建分组的回调实现类
 */
class CreateGroupCallback implements HttpManager.IHttpResponseListener{

    final ContactGroupAddActivity activity;

    CreateGroupCallback(ContactGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object object) {
        ContactGroupAdd contactGroupAdd = (ContactGroupAdd) object;
        handleCreateGroup(contactGroupAdd);
    }

    public void handleCreateGroup(ContactGroupAdd parseObject) {
        if (TextUtils.equals(parseObject.code,"0")){
            GroupList g2 = new GroupList();
            g2.id=parseObject.data.id;
            g2.name=parseObject.data.name;
            g2.type=parseObject.data.type;
            g2.phone=PreferenceUtils.getString(activity.context,"phone","");
            ContactDao contactDao = new ContactDao(activity.context);
            // The local save runs before the dialog is dismissed, and its outcome is not checked.
            contactDao.saveGroup(g2);


        }else {
            activity.loadingDialog.dismiss();
            AppUtils.showToast(activity, parseObject.info);
            return;
        }
        // The code below runs only on success: the success toast is shown and the screen
        // closes with result 3.
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "添加分组成功");
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void FailedParseBean(String info) {
        activity.loadingDialog.dismiss();
        // The info passed in is ignored; the user always sees this fixed failure text instead.
        AppUtils.showToast(activity, "添加分组失败");
    }
}
