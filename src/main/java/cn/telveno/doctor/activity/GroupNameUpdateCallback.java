/*
 * Handles the reply to a group rename. Only code "0" stores the new name in the local contact
 * store, returns it under result code 20 and closes the screen. Any other code, or a network
 * failure, shows the message and leaves the screen open so the rename can be tried again.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 修改群名称的回调：成功后保存到本地，把新名称交回群设置页面
 */
class GroupNameUpdateCallback implements HttpManager.IHttpResponseListener {
	final UpdateGroupNameActivity activity;
	final String groupName;

	GroupNameUpdateCallback(UpdateGroupNameActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	public void SucceedParseBean(Object object) {
		CodeInfo codeInfo = (CodeInfo) object;
		if (TextUtils.equals(codeInfo.getCode(), "0")) {
			activity.contactDao.setGroupName(activity.groupId, groupName);
			AppUtils.showToast(activity, "修改群名称成功");
			// 结果码20：群设置页面据此显示新名称并发出群变更消息
			activity.setResult(20, new Intent().putExtra("updateGroupName", groupName));
			activity.finish();
		} else {
			AppUtils.showToast(activity, codeInfo.getInfo());
		}
	}

	@Override
	public void FailedParseBean(String info) {
		AppUtils.showToast(activity, info);
	}
}
