/*
 * Handles the server reply to assigning a friend to a group. Success code "0" updates the
 * activity's group adapter according to the group type, shows a success toast, returns RESULT_OK
 * and closes the screen. Any other code, or a failed request, only shows the server or error
 * message and leaves the screen open.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 指定分组
 */
class AssignCallback implements IHttpResponseListener {
	final AssignActivity activity;
	final String groupCode;

	AssignCallback(AssignActivity activity, String groupCode) {
		this.activity = activity;
		this.groupCode = groupCode;
	}

	@Override
	public void SucceedParseBean(Object asBean) {
		CodeInfo info = (CodeInfo) asBean;
		handleAssignResult(info);
	}

	public void handleAssignResult(CodeInfo info) {
		if (TextUtils.equals(info.getCode(), "0")) {
			// Group type "0" updates the doctor grouping and "1" the patient grouping. Any other
			// type changes no adapter but still reports success and closes.
			if (TextUtils.equals("0",
					activity.groupType)) {
				activity.groupAdapter.setDoctorGroup(activity.friendId, groupCode);
			} else if (TextUtils.equals("1",
					activity.groupType)) {
				activity.groupAdapter.setPatientGroup(activity.friendId, groupCode);
			}
			AppUtils.showToast((Activity) activity.context, "指定分组成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			AppUtils.showToast((Activity) activity.context, info.getInfo());
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		AppUtils.showToast((Activity) activity.context, errorMessage);
	}
}
