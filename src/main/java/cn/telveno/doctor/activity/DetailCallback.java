/*
 * Receives the team consultation detail reply for SelfAllMDTDetailActivity; both success and
 * failure dismiss the loading dialog before anything else. A code equal to the TypeEnum.SUCCESS
 * value passes the returned data to fillData, together with the activity's own dataEntity field.
 * Any other code, or a failed request, shows the message as a tip.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.entity.SelfAllMDTDetailEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 获取团队会诊详情
 * 
 */
class DetailCallback implements IHttpResponseListener {
	final SelfAllMDTDetailActivity activity;

	DetailCallback(SelfAllMDTDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		SelfAllMDTDetailEntity info = (SelfAllMDTDetailEntity) asBean;
		handleDetail(info);
	}

	/**
	 * 处理详情请求
	 */
	public void handleDetail(SelfAllMDTDetailEntity info) {
		activity.loadingDialog.dismiss();
		// Concatenating "" turns the enum value into a string so it can be compared with the
		// string code.
		if (TextUtils.equals(info.getCode(), TypeEnum.SUCCESS.getValue() + "")) {
			SelfAllMDTDetailEntity.DataEntity dataEntity = info.getData();
			activity.fillData(dataEntity, activity.dataEntity);
		} else {
			AppUtils.showTip(activity.context, info.info);
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		activity.loadingDialog.dismiss();
		AppUtils.showTip(activity.context, errorMessage);
	}
}
