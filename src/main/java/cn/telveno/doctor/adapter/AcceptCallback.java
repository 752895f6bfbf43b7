/*
 * Handles the server's reply to the friend-accept POST started by FriendAuditAdapter.acceptFriend.
 * After a failed request or a parsed reply it dismisses the adapter's loading dialog and clears
 * requestPending, so another accept or reject can start. On code "0" it removes the clicked row,
 * stores the new friend locally as a doctor or a patient unless that pair is already stored, and
 * sends the friend a chat message. It then selects tab 0 of the home activity and finishes the
 * audit activity. It uses the adapter's package-private fields directly, so adapter.position must
 * have been set by the click that sent the request.
 */
package cn.telveno.doctor.adapter;

import cn.telveno.doctor.activity.FriendAuditActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.FriendCodeData;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AcceptCallback extends RequestCallBack<String> {
	final FriendAuditAdapter adapter;

	AcceptCallback(FriendAuditAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		// A network failure shows no message; clearing the flag is what lets the user tap accept
		// again.
		adapter.progressDialog.dismiss();
		adapter.requestPending = false;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		adapter.progressDialog.dismiss();
		String json = response.result;
		FriendCodeData result = new Gson().fromJson(json, FriendCodeData.class);
		// Only code "0" counts as success; any other code keeps the row in place.
		if ("0".equals(result.getCode())) {
			AppUtils.showToast(adapter.activity, "添加成功");
			// adapter.position is the index the accept listener stored just before sending the
			// request.
			adapter.users.remove(adapter.position);
			adapter.notifyDataSetChanged();
			adapter.requestPending = false;
			ContactDao dao = new ContactDao(adapter.activity);

			// The logged-in user's phone, or "" when not stored, is the owner key for both lookups
			// below and is written as the phone of the saved record.
			String userName = PreferenceUtils.getString(adapter.activity, "phone", "");
			// Both lookups use the friend's easemob name under this owner, so a friend already
			// stored is neither saved again nor messaged again.
			boolean isDoctorFriend = dao.hasDoctor(result.getData().getEasemobUserName(), userName);
			boolean isPatientFriend = dao.hasPatient(result.getData().getEasemobUserName(), userName);

			// friendType "0" stores a doctor; any other value, including a missing one, takes the
			// patient branch.
			if ("0".equals(result.getData().getFriendType())) {
				if (!isDoctorFriend) {
					DoctorDBInfo tempDoctor = new DoctorDBInfo();
					tempDoctor.userName = result.getData().getUserName();
					tempDoctor.photo = result.getData().getPhoto();
					tempDoctor.departmentName = result.getData().getDepartmentName();
					tempDoctor.easemobNickname = result.getData().getEasemobNickname();
					tempDoctor.easemobUserName = result.getData().getEasemobUserName();
					// Every newly accepted friend is put into group "0".
					tempDoctor.groupId = "0";
					tempDoctor.hospitalName = result.getData().getHospitalName();
					tempDoctor.jobTitleName = result.getData().getJobTitleName();
					tempDoctor.openId = result.getData().getOpenId();
					tempDoctor.phone = userName;
					dao.saveDoctor(tempDoctor);
					// The text combines the current user's stored name with the friend's name and
					// is sent to the friend's easemob account.
					adapter.sendMessage(AppUtils.getString("userName") + "已添加" + tempDoctor.userName + "为好友",
							tempDoctor.easemobUserName);
				}
			} else {
				if (!isPatientFriend) {
					PatientDBInfo tempDoctor = new PatientDBInfo();
					tempDoctor.userName = result.getData().getUserName();
					tempDoctor.photo = result.getData().getPhoto();
					tempDoctor.easemobNickname = result.getData().getEasemobNickname();
					tempDoctor.easemobUserName = result.getData().getEasemobUserName();
					tempDoctor.openId = result.getData().getOpenId();
					tempDoctor.groupId = "0";
					tempDoctor.sex = result.getData().getSex();
					tempDoctor.age = result.getData().getAge();
					tempDoctor.provinceName = result.getData().getProvinceName();
					tempDoctor.phone = userName;
					dao.savePatient(tempDoctor);
					adapter.sendMessage(AppUtils.getString("userName") + "已添加" + tempDoctor.userName + "为好友",
							tempDoctor.easemobUserName);
				}
			}
			// Runs after either branch, even when the friend was already stored and nothing was
			// saved.
			HomeActivity.getInstance().selectTab(0);
			((FriendAuditActivity) adapter.activity).finish();
		} else {
			// Any non-"0" code shows a generic server-error toast and releases the flag so the
			// user can retry.
			AppUtils.showToast(adapter.activity, "服务器异常");
			adapter.requestPending = false;
		}
	}
}
