/*
 * Handles the logout reply for SettingActivity and clears isBusy on every outcome. Success code
 * "0" wipes the cache, the stored user info and the preferences, restores two flags, finishes the
 * home screen and opens login. Other codes show the server message, and a failed request shows a
 * fixed failure toast.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * 发送注销请求监听器
 * 
 */
class LogoutCallback implements IHttpResponseListener {
	final SettingActivity activity;

	LogoutCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		CodeInfo codeInfo = (CodeInfo) asBean;
		handleLogoutResult(codeInfo);
	}

	/**
	 * 处理注销结果
	 */
	public void handleLogoutResult(CodeInfo codeInfo) {
		String code = codeInfo.getCode();
		if ("0".equals(code)) {
			activity.isBusy = false;
			activity.cacheManager.clear();
			AppUtils.clearUserInfo();
			// isFirstContact is read before the preferences are cleared so that its value survives
			// logout, while "isFirst" is reset to true.
			boolean isFirstContact = PreferenceUtils.getBoolean(activity,
					"isFirstContact", false);
			PreferenceUtils.clear(activity);
			PreferenceUtils.putBoolean(activity, "isFirst", true);
			PreferenceUtils.putBoolean(activity, "isFirstContact",
					isFirstContact);

			// 结束主程序
			HomeActivity.getInstance().finish();
			// 跳转至登录页
			AppUtils.startActivity(activity, LoginActivity.class);
		} else {
			AppUtils.showToast(activity, codeInfo.getInfo());
			activity.isBusy = false;
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		AppUtils.showToast(activity, "注销请求失败");
		activity.isBusy = false;
	}
}
