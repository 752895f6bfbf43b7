/*
 * Handles the user status reply on the splash screen and decides the next step. Code "0" caches
 * the uuid, then branches on data.status. Status "1" opens the profile completion screen for a
 * result. Status "0" copies the profile fields into the memory cache and into preferences, then
 * starts the chat login with the returned credentials. Status "2" shows the inactive dialog. Code
 * "1" only shows the server's message, and a failed parse shows a network error toast.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class UserStatusListener implements IHttpResponseListener {

  final SplashActivity activity;

  UserStatusListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void SucceedParseBean(Object baseBean) {
    BaseBean bean = (BaseBean) baseBean;
    handleUserStatus(bean);
  }

  /**
   * Codes other than "0" and "1", and statuses other than "0", "1" and "2", lead to no navigation
   * and leave the splash screen showing.
   */
  public void handleUserStatus(BaseBean baseBean) {
    String code = baseBean.code;
    if ("1".equals(code)) { // 错误
      AppUtils.showToast(activity, baseBean.info);
    } else if ("0".equals(code)) {
      String uuid = baseBean.data.uuid;
      String status = baseBean.data.status;

      // The uuid is cached before the branch, so it is stored for every status, including "1" and
      // "2".
      AppUtils.putCache("uuid", uuid); // 需要缓存的uuid
      if ("1".equals(status)) { // 填写信息
        // 需要完善信息的界面
        Intent intent = new Intent(activity, ImprovePersonaInformationActivity.class);
        // The result comes back to the splash activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
      } else if ("0".equals(status)) { // 可用
        // The memory cache and preferences get the same fields, except that uuid and status go
        // only to the memory cache. When a field is added, both lists have to be kept in step.
        AppUtils.putCache("barcode", baseBean.data.barcode);
        AppUtils.putCache("canIm", baseBean.data.canIm);
        AppUtils.putCache("canAdd", baseBean.data.canAdd);
        AppUtils.putCache("canTransfer", baseBean.data.canTransfer);
        AppUtils.putCache("departmentId", baseBean.data.departmentId);
        AppUtils.putCache("departmentName", baseBean.data.departmentName);
        AppUtils.putCache("easemobPassword", baseBean.data.easemobPassword);
        AppUtils.putCache("easemobUserName", baseBean.data.easemobUserName);
        AppUtils.putCache("hospitalId", baseBean.data.hospitalId);
        AppUtils.putCache("hospitalName", baseBean.data.hospitalName);
        AppUtils.putCache("jobTitleId", baseBean.data.jobTitleId);
        AppUtils.putCache("jobTitleName", baseBean.data.jobTitleName);
        AppUtils.putCache("openId", baseBean.data.openId);
        AppUtils.putCache("positionId", baseBean.data.positionId);
        AppUtils.putCache("positionName", baseBean.data.positionName);
        AppUtils.putCache("status", baseBean.data.status);
        AppUtils.putCache("sex", baseBean.data.sex);
        AppUtils.putCache("userName", baseBean.data.userName);
        AppUtils.putCache("qualificationCertificate", baseBean.data.qualificationCertificate);
        AppUtils.putCache("occupationCertificate", baseBean.data.occupationCertificate);
        AppUtils.putCache("jobCertificate", baseBean.data.jobCertificate);
        AppUtils.putCache("expertise", baseBean.data.expertise);
        AppUtils.putCache("photo", baseBean.data.photo);
        //缓存数据
        PreferenceUtils.putString(activity, "barcode", baseBean.data.barcode);
        PreferenceUtils.putString(activity, "canIm", baseBean.data.canIm);
        PreferenceUtils.putString(activity, "canAdd", baseBean.data.canAdd);
        PreferenceUtils.putString(activity, "canTransfer", baseBean.data.canTransfer);
        PreferenceUtils.putString(activity, "departmentId", baseBean.data.departmentId);
        PreferenceUtils.putString(activity, "departmentName", baseBean.data.departmentName);
        PreferenceUtils.putString(activity, "easemobPassword", baseBean.data.easemobPassword);
        PreferenceUtils.putString(activity, "easemobUserName", baseBean.data.easemobUserName);
        PreferenceUtils.putString(activity, "hospitalId", baseBean.data.hospitalId);
        PreferenceUtils.putString(activity, "hospitalName", baseBean.data.hospitalName);
        PreferenceUtils.putString(activity, "jobTitleId", baseBean.data.jobTitleId);
        PreferenceUtils.putString(activity, "jobTitleName", baseBean.data.jobTitleName);
        PreferenceUtils.putString(activity, "openId", baseBean.data.openId);
        PreferenceUtils.putString(activity, "positionId", baseBean.data.positionId);
        PreferenceUtils.putString(activity, "positionName", baseBean.data.positionName);
        PreferenceUtils.putString(activity, "sex", baseBean.data.sex);
        PreferenceUtils.putString(activity, "userName", baseBean.data.userName);
        PreferenceUtils.putString(activity, "qualificationCertificate",
            baseBean.data.qualificationCertificate);
        PreferenceUtils.putString(activity, "occupationCertificate", baseBean.data.occupationCertificate);
        PreferenceUtils.putString(activity, "jobCertificate", baseBean.data.jobCertificate);
        PreferenceUtils.putString(activity, "expertise", baseBean.data.expertise);
        PreferenceUtils.putString(activity, "photo", baseBean.data.photo);

        // 取出用户名和密码，登录聊天服务器
        String easemobUserName = baseBean.data.easemobUserName;
        String easemobPassword = baseBean.data.easemobPassword;
        // The chat login starts only after both stores are filled, so work that follows a
        // successful login can already read the profile.
        activity.loginEaseMob(easemobUserName, easemobPassword);
      } else if (TextUtils.equals("2", status)) {
        // Like "0".equals in the branches above, TextUtils.equals treats a null status as no
        // match.
        activity.showInactiveDialog();
      }
    }
  }

  @Override public void FailedParseBean(String errorMessage) {
    // No navigation follows, so the splash screen stays as it is.
    AppUtils.showToast(activity, "网络错误！");
  }
}
