/*
 * Syncs the signed-in user's contact groups and friends into the local contact database, then
 * broadcasts "action.db.finish". The group list request runs first. Its success listener always
 * starts the friend list request, and that request's listener always finishes the sync. Both
 * requests carry the same token headers. The phone number read at start scopes local lookups and
 * tags saved rows.
 */
package cn.telveno.doctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.ChatFriendInfo;
import cn.telveno.doctor.entity.ContactGroupListBean;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 同步联系人：从服务器取好友分组和好友（医生、患者），存入本地联系人数据库，完成后广播"action.db.finish"
 */
public class TelvenoService extends Service {

	ContactDao contactDao;
	String phone;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		contactDao = new ContactDao(this);
		// Read once per start and shared by both save steps, so every row from one sync belongs to
		// the same account.
		phone = PreferenceUtils.getString(this, "phone", "");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupListUrl, credentials(),
				ContactGroupListBean.class, new GroupListListener());
		// Not sticky: if the process is killed, the system does not restart the service to redo
		// the sync.
		return START_NOT_STICKY;
	}

	private RequestParams credentials() {
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", AppUtils.getValue("accessToken"));
		params.addHeader("openId", AppUtils.getValue("openId"));
		return params;
	}

	/**
	 * 新分组加入本地，已有分组更新名称
	 */
	void saveGroups(List<GroupList> serverGroups) {
		for (GroupList group : serverGroups) {
			GroupList local = null;
			// Scans the local groups of the same type; if ids repeat, the last match is the one
			// compared.
			for (GroupList g : contactDao.getGroups(group.type, phone)) {
				if (TextUtils.equals(g.id, group.id)) {
					local = g;
				}
			}
			if (local == null) {
				group.phone = phone;
				contactDao.saveGroup(group);
			} else if (!TextUtils.equals(local.name, group.name)) {
				contactDao.updateGroupName(group.id, group.name, phone);
			}
		}
	}

	/**
	 * 新好友加入本地，已有好友更新所在分组
	 */
	void saveFriends(ChatFriendInfo.Data data) {
		if (data.doctor != null) {
			for (DoctorDBInfo doctor : data.doctor) {
				// Existence is checked by easemobUserName, but the group update goes by openId.
				if (contactDao.hasDoctor(doctor.easemobUserName, phone)) {
					contactDao.setDoctorGroup(doctor.openId, doctor.groupId);
				} else {
					doctor.phone = phone;
					contactDao.saveDoctor(doctor);
				}
			}
		}
		if (data.patient != null) {
			for (PatientDBInfo patient : data.patient) {
				if (contactDao.hasPatient(patient.easemobUserName, phone)) {
					contactDao.setPatientGroup(patient.openId, patient.groupId);
				} else {
					patient.phone = phone;
					contactDao.savePatient(patient);
				}
			}
		}
	}

	/**
	 * 同步结束（失败时本地数据不变），通知联系人页面刷新
	 */
	void finishSync() {
		sendBroadcast(new Intent("action.db.finish"));
	}

	class GroupListListener implements HttpManager.IHttpResponseListener<ContactGroupListBean> {
		@Override
		public void SucceedParseBean(ContactGroupListBean bean) {
			// A non-"0" code or missing data skips saving, but the friend list is still requested.
			if (bean != null && "0".equals(bean.code) && bean.data != null) {
				saveGroups(bean.data);
			}
			HttpManager.requestData(HttpMethod.POST, ApiUrls.myFriendListUrl, credentials(),
					ChatFriendInfo.class, new FriendListListener());
		}

		@Override
		public void FailedParseBean(String failDesc) {
			// A failed group request ends the sync at once, without fetching friends.
			finishSync();
		}
	}

	class FriendListListener implements HttpManager.IHttpResponseListener<ChatFriendInfo> {
		@Override
		public void SucceedParseBean(ChatFriendInfo bean) {
			if (bean != null && "0".equals(bean.code) && bean.data != null) {
				saveFriends(bean.data);
			}
			// The finish broadcast is sent after a saved, rejected or failed friend response
			// alike, so the contact page is always told.
			finishSync();
		}

		@Override
		public void FailedParseBean(String failDesc) {
			finishSync();
		}
	}
}
