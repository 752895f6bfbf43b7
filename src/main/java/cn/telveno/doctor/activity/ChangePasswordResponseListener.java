/*
 * Handles the server reply to a password change. Code "0" toasts success, clears the data manager,
 * logs out and resets preferences. It then finishes the home screen and this screen and opens
 * login. Other codes toast the server's info text. Parse failures are ignored silently.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

class ChangePasswordResponseListener implements IHttpResponseListener {

	ChangePasswordResponseListener(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public void FailedParseBean(String s) {
	}

	public void SucceedParseBean(Object obj) {
		CodeInfo codeinfo;
		codeinfo = (CodeInfo) obj;
		onPasswordChanged(codeinfo);
		return;
	}

	public void onPasswordChanged(CodeInfo codeinfo) {
		if (codeinfo.getCode().equals("0")) {
			AppUtils.toast("修改成功");
			activity.dataManager.clear();
			AppUtils.logout();
			// The isFirstContact flag is read before the clear, which would erase it. It is then
			// written back, so it survives the reset; it defaults to false.
			boolean flag = PreferenceUtils.getBoolean(activity, "isFirstContact", false);
			PreferenceUtils.clear(activity);
			// After the clear, isFirst is forced to true while isFirstContact keeps its previous
			// value.
			PreferenceUtils.putBoolean(activity, "isFirst", true);
			PreferenceUtils.putBoolean(activity, "isFirstContact", flag);
			HomeActivity.getInstance().finish();
			AppUtils.openActivity(activity, LoginActivity.class);
			activity.finish();
		} else {
			AppUtils.toast(codeinfo.getInfo());
		}
	}

	final ChangePasswordActivity activity;
}
