/*
 * Fills HosiDetailActivity from the admission detail reply. On success it picks the action buttons
 * from the admission status, then walks a fixed sequence of fields. Each empty or zero field
 * removes its label from activity.labels, and each present one appends its display text to
 * activity.infoValues, so the two lists stay in matching order for HosiDetailAdapter. Finally the
 * list is attached, sized and shown.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.HosiDetailBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.TimestampUtils;
import cn.telveno.doctor.utils.LogUtils;

class HosiDetailResponseListener implements IHttpResponseListener {
	final HosiDetailActivity activity;

	HosiDetailResponseListener(HosiDetailActivity hosiDetailActivity) {
		activity = hosiDetailActivity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		showDetail((HosiDetailBean) result);
	}

	public void showDetail(HosiDetailBean hosiDetailBean) {
		// The dialog is dismissed first so that it closes whatever code comes back.
		activity.loadingDialog.dismiss();
		String code = hosiDetailBean.getCode();
		if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), code)) {
			LogUtils.info("详情请求成功");

			// A waiting admission offers notify and cancel with pendingEnter false. A notified one
			// shows the status view and offers confirm and cancel with pendingEnter true. Any
			// other status hides the status view and leaves the buttons untouched.
			if (TextUtils.equals("" + TypeEnum.WAITHOSI.getValue(), ""
					+ activity.admission.getStatus())) {
				activity.statusView.setVisibility(View.GONE);
				activity.buttonLayout.setVisibility(View.VISIBLE);
				activity.enterButton.setText("通知入院");
				activity.cancelButton.setText("取消入院");
				activity.pendingEnter = false;
			} else if (TextUtils.equals(
					"" + TypeEnum.NOTIHOSI.getValue(),
					"" + activity.admission.getStatus())) {
				activity.statusView.setVisibility(View.VISIBLE);
				activity.buttonLayout.setVisibility(View.VISIBLE);
				activity.enterButton.setText("确定入院");
				activity.cancelButton.setText("取消入院");
				activity.pendingEnter = true;
			} else {
				activity.statusView.setVisibility(View.GONE);
			}

			// detail is stored before the field walk because the lookups below read it back
			// through activity.detail.
			activity.detail = hosiDetailBean;
			// Statuses are compared as strings built with "" +, and each of the four known
			// statuses adds its own text; an empty or unknown status drops the status row instead.
			if (TextUtils.isEmpty("" + activity.admission.getStatus())) {
				activity.labels.remove("状态: ");
			} else if (TextUtils.equals("" + TypeEnum.WAITHOSI.getValue(),
					"" + activity.admission.getStatus())) {
				activity.infoValues.add("待入院");
			} else if (TextUtils.equals("" + TypeEnum.NOTIHOSI.getValue(),
					"" + activity.admission.getStatus())) {
				activity.infoValues.add("已通知");
			} else if (TextUtils.equals("" + TypeEnum.ENTERHOSI.getValue(),
					"" + activity.admission.getStatus())) {
				activity.infoValues.add("已入院");
			} else if (TextUtils.equals("" + TypeEnum.CANCELHOSI.getValue(),
					"" + activity.admission.getStatus())) {
				activity.infoValues.add("已取消");
			} else {
				activity.labels.remove("状态: ");
			}
			// Zero is treated as an unset timestamp here and in the later date fields, so its row
			// is removed.
			if (0 == activity.admission.getEstimatedAdmissionTime()) {
				activity.labels.remove("预计入院时间: ");
			} else {
				activity.infoValues.add(TimestampUtils.format(
						activity.admission.getEstimatedAdmissionTime(),
						"yyyy-MM-dd"));
			}
			if (0 == activity.detail.getData().getAdmissionTime()) {
				activity.labels.remove("入院时间: ");
			} else {
				// An actual admission time replaces the estimate: the estimated label and its
				// already added value are removed, so only one date row remains. For example, with
				// both times set, the estimated date is added first, then removed, and the
				// admission date is added.
				if (0 != activity.admission.getEstimatedAdmissionTime()) {
					activity.labels.remove("预计入院时间: ");
					activity.infoValues.remove(TimestampUtils.format(
							activity.admission.getEstimatedAdmissionTime(),
							"yyyy-MM-dd"));
				}
				activity.infoValues.add(TimestampUtils.format(activity.detail.getData()
						.getAdmissionTime(), "yyyy-MM-dd"));
			}
			if (TextUtils.isEmpty(activity.detail.getData()
					.getAttendingPhysicianName())) {
				activity.labels.remove("主治医生: ");
			} else {
				activity.infoValues.add(activity.detail.getData()
						.getAttendingPhysicianName());
			}
			if (TextUtils.isEmpty(activity.detail.getData()
					.getAdmissionManagementDoctorNote())) {
				activity.labels.remove("入院说明: ");
			} else {
				activity.infoValues.add(activity.detail.getData()
						.getAdmissionManagementDoctorNote());
			}
			if (TextUtils.isEmpty(activity.admission.getPatientName())) {
				activity.labels.remove("姓名: ");
			} else {
				activity.infoValues.add(activity.admission.getPatientName());
			}
			if (TextUtils.isEmpty(activity.admission.getSex())) {
				activity.labels.remove("性别: ");
			} else {
				// Sex "0" shows 女; any other non-empty value shows 男.
				activity.infoValues
						.add(TextUtils.equals("0", activity.admission.getSex()) ? "女"
								: "男");
			}
			if (0 == activity.detail.getData().getBirthday()) {
				activity.labels.remove("出生年月: ");
			} else {
				activity.infoValues.add(TimestampUtils.format(activity.detail.getData()
						.getBirthday(), "yyyy-MM-dd"));
			}
			if (TextUtils.isEmpty(activity.detail.getData().getMobile())) {
				activity.labels.remove("电话: ");
			} else {
				activity.infoValues.add(activity.detail.getData().getMobile());

			}
			if (TextUtils.isEmpty(activity.detail.getData()
					.getDiagnosticInformation())) {
				activity.labels.remove("门诊诊断: ");
			} else {
				activity.infoValues.add(activity.detail.getData()
						.getDiagnosticInformation());
			}

			if (TextUtils.isEmpty(activity.detail.getData()
					.getDepartmentName())) {
				activity.labels.remove("等床科室: ");
			} else {
				activity.infoValues.add(activity.detail.getData()
						.getDepartmentName());
			}
			if (TextUtils.isEmpty(activity.detail.getData()
					.getAdmittedDoctorName())) {
				activity.labels.remove("主管医生: ");
			} else {
				activity.infoValues.add(activity.detail.getData()
						.getAdmittedDoctorName());
			}
			if (0 == activity.detail.getData().getVisitTime()) {
				activity.labels.remove("收治时间: ");
			} else {
				activity.infoValues.add(TimestampUtils.format(activity.detail.getData()
						.getVisitTime(), "yyyy-MM-dd"));
			}

			if (TextUtils.isEmpty(activity.detail.getData().getNote())) {
				activity.labels.remove("备注: ");
			} else {
				activity.infoValues.add(activity.detail.getData().getNote());
			}

			// The adapter is created only after labels and infoValues are complete, and the list
			// height is set after the adapter is attached.
			activity.infoAdapter = new HosiDetailAdapter(activity);
			activity.infoList.setAdapter(activity.infoAdapter);
			AppUtils.setListViewHeight(activity.infoList);
			activity.caseLayout.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), code)) {
			AppUtils.showToast(activity, hosiDetailBean.getInfo());
		}

	}

	@Override
	public void FailedParseBean(String error) {
		AppUtils.showToast(activity, "网络错误");
		activity.loadingDialog.dismiss();

	}

}
