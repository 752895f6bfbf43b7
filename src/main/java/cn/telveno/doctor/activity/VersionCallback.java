/*
 * Handles a manual new-version check from SettingActivity; every outcome clears isBusy and
 * dismisses the version dialog. Code "1" or a failed request shows a message. Code "0" with data
 * stores the download url and note and shows the update dialog, while code "0" without data
 * reports that the current version is the newest.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 发送检查新版本请求回调
 * 
 */
class VersionCallback implements IHttpResponseListener {
	final SettingActivity activity;

	VersionCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		BaseBean baseBean = (BaseBean) asBean;
		handleVersionResult(baseBean);
	}

	/**
	 * 处理新版本检测结果
	 * 
	 */
	public void handleVersionResult(BaseBean baseBean) {

		String code = baseBean.code;
		if ("1".equals(code)) {// 检测异常
			AppUtils.showToast(activity, baseBean.info);
			// 处理状态
			activity.isBusy = false;
			activity.versionDialog.dismiss();
		} else {
			// Both fields are assigned before showUpdateDialog is called.
			if ("0".equals(code) && baseBean.data != null) {// 检测完成,有新版
				activity.apkUrl = baseBean.data.downloadUrl;
				activity.updateMessage = baseBean.data.note;

				activity.showUpdateDialog();// 弹出升级提示框
			}

			if ("0".equals(code) && baseBean.data == null) { // 检测完成,不需要升级
				AppUtils.showToast(activity, "当前版本为最新版本");
			}

			// 处理状态
			activity.isBusy = false;
			activity.versionDialog.dismiss();
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		AppUtils.showToast(activity, "检测更新版本失败");
		// 处理状态
		activity.isBusy = false;
		activity.versionDialog.dismiss();
	}
}
