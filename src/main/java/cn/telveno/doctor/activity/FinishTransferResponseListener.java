/*
 * Handles the server reply to ending a transfer from the chat screen. Both outcomes dismiss the
 * progress dialog if it is showing, and failures toast a message. On code "0" it records the
 * finished status on the activity and in the conversation's JSON extra field, then hides the
 * transfer bar. When the chat was opened from transfer details, it also closes the detail and
 * transfer screens and reopens TransferActivity.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;

import java.util.HashMap;

class FinishTransferResponseListener implements IHttpResponseListener {

	FinishTransferResponseListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void FailedParseBean(String s) {
		AppUtils.showToast(activity, s);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	public void SucceedParseBean(Object obj) {
		CodeInfo codeinfo;
		codeinfo = (CodeInfo) obj;
		onFinishTransfer(codeinfo);
		return;
	}

	public void onFinishTransfer(CodeInfo codeinfo) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (TextUtils.equals(codeinfo.getCode(), "0")) {
			// The status is stored as the enum value's string form. A non-"0" code leaves it
			// unchanged.
			activity.transferStatus = TypeEnum.FINISHTRANSFER.getValue() + "";
			AppUtils.showToast(activity, "结束成功");
			String s = activity.conversation.getExtField();
			// An empty extra field is left empty. Otherwise only the transferStatus key is
			// replaced and the other keys are kept.
			if (!TextUtils.isEmpty(s)) {
				Gson gson = new Gson();
				// Gson reads untyped JSON numbers as Double, so a stored integer such as 3 is
				// written back as 3.0.
				HashMap hashmap = gson.fromJson(s, HashMap.class);
				hashmap.put("transferStatus", TypeEnum.FINISHTRANSFER
						.getValue() + "");
				String s1 = gson.toJson(hashmap);
				activity.conversation.setExtField(s1);
			}
			activity.transferLayout.setVisibility(View.GONE);
			// The detail and transfer screens are reached through static references, which are
			// null-checked before finishing.
			if (activity.fromTransferDetail) {
				if (TransferDetailActivity.currentActivity != null) {
					TransferDetailActivity.currentActivity.finish();
				}
				if (TransferActivity.instance != null) {
					TransferActivity.instance.finish();
				}
				Intent intent = new Intent(activity, TransferActivity.class);
				intent.putExtra("isTransfer", "200");
				intent.setFlags(0x4000000);
				activity.startActivity(intent);
				activity.finish();
			}
		} else {
			AppUtils.showToast(activity, codeinfo.getInfo());
		}
	}

	final ChatActivity activity;
}
