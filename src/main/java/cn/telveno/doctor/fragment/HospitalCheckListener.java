/*
 * Handles the reply to FindFragment's department check: a success code with no data opens hospital
 * management, a success code with data or the code "-1" opens a confirmation screen with a prompt
 * (the first naming the current holder's userName), and a failure code shows the server's info.
 * Both callbacks clear fragment.requesting.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.activity.HospitalManagementActivity;
import cn.telveno.doctor.activity.IsTotalHospitalActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class HospitalCheckListener implements IHttpResponseListener {

	@Override
	public void SucceedParseBean(Object bean) {
		showHospitalResult((BaseBean) bean);
	}

	HospitalCheckListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	public void showHospitalResult(BaseBean bean) {
		if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), bean.code)) {
			if (bean.data == null) {
				AppUtils.openActivity(fragment.getActivity(),
						HospitalManagementActivity.class);
			} else {
				Intent intent = new Intent(fragment.context,
						IsTotalHospitalActivity.class);
				intent.putExtra("msg", "您所在科室已经存在住院总,当前住院总是"
						+ bean.data.userName + "医生, 您确定要顶替对方成为住院总吗？");
				fragment.startActivity(intent);
			}
		} else if (TextUtils.equals("-1", bean.code)) {
			Intent intent = new Intent(fragment.context,
					IsTotalHospitalActivity.class);
			intent.putExtra("msg", "您所在科室还没有住院总,是否确定成为住院总");
			fragment.startActivity(intent);
		} else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), bean.code)) {
			AppUtils.showToast(fragment.context, bean.info);
		}
		// Cleared whatever the code, so FindFragment can send the check again.
		fragment.requesting = false;
	}

	@Override
	public void FailedParseBean(String msg) {
		// A network failure gives a fixed error toast, then the same flag reset.
		AppUtils.showToast(fragment.context, "网络错误!");
		fragment.requesting = false;
	}

	private final FindFragment fragment;
}
