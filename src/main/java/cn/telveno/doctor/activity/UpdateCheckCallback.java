/*
 * Decides after the splash screen's update check whether to continue into the app or show an
 * update dialog. Code "1" shows the server message and stops. Code "0" with data records the
 * download url, note and version, then branches on the force flag. Code "0" without data, a failed
 * request, or an empty force flag calls proceed. The loading dialog is dismissed on each of these
 * paths.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * 发送检查更新请求回调
 * 
 */
class UpdateCheckCallback implements IHttpResponseListener {
	final SplashActivity activity;

	UpdateCheckCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		BaseBean baseBean = (BaseBean) asBean;
		handleUpdateResult(baseBean);
	}

	/**
	 * 处理检测结果
	 * 
	 */
	public void handleUpdateResult(BaseBean baseBean) {
		LogUtils.log("获取数据成功");
		String code = baseBean.code;
		if ("1".equals(code)) {// 检测异常
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, baseBean.info);
			return;
		}
		if ("0".equals(code) && baseBean.data != null) {// 检测完成,有新版
			activity.loadingDialog.dismiss();
			String isForceUpdate = baseBean.data.isForceUpdate;
			activity.apkUrl = baseBean.data.downloadUrl;
			activity.dialogMessage = baseBean.data.note;
			activity.pendingKey = baseBean.data.version;
			if (TextUtils.isEmpty(isForceUpdate)) {
				// 状态异常,直接进入系统
				activity.proceed();
			} else if ("0".equals(isForceUpdate)) {// 检测完成,非强制更新
				activity.exitOnCancel = false;
				// An optional update is skipped when the preference keyed by the new version
				// string is true or when versionName already equals that version. For example, a
				// stored true under "2.1" skips the dialog for version 2.1.
				if (PreferenceUtils.getBoolean(activity, activity.pendingKey,
						false) || TextUtils.equals(activity.versionName, activity.pendingKey)) {
					activity.proceed();
				} else {
					activity.showUpdateDialog();// 弹出升级提示框
				}
			} else if ("1".equals(isForceUpdate)) {// 检测完成,强制升级
				activity.exitOnCancel = true;
				activity.showUpdateDialog();
			}
		}
		if ("0".equals(code) && baseBean.data == null) { // 检测完成,不需要升级
			activity.loadingDialog.dismiss();
			activity.proceed();
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		activity.loadingDialog.dismiss();
		LogUtils.log("获取数据失败！");
		AppUtils.showToast(activity, "网络异常,请检查你的网络连接！");
		activity.proceed();
	}
}
