/*
 * First step of handling a group invitation: receives the reply to the group lookup request and,
 * on success, issues a second POST for the group's members. That POST reuses the same request
 * parameters, and so the accessToken and openId headers set in HomeGroupChangeListener. The
 * inviter, group id and group name held here are passed on to GroupMembersResponseListener, which
 * finishes the work.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.ContactDoctorGroupAddResult;
import cn.telveno.doctor.entity.GroupToMembers;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

class GroupInviteResponseListener implements IHttpResponseListener {
	final HomeGroupChangeListener outer;
	final String inviterName;
	final String groupId;
	final String groupName;
	/**
	 * Kept so that the members request carries the headers already set in onInvitationReceived.
	 */
	final RequestParams request;

	GroupInviteResponseListener(HomeGroupChangeListener homeGroupChangeListener, RequestParams params,
			String inviter, String groupId2, String groupName2) {
		outer = homeGroupChangeListener;
		request = params;
		inviterName = inviter;
		groupId = groupId2;
		groupName = groupName2;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleAddResult((ContactDoctorGroupAddResult) result);
	}

	/**
	 * Server code "0" means success. The members URL is gclubMembersUrl plus "/" plus the returned
	 * group's easemobId, so easemobId abc gives gclubMembersUrl + "/abc". Any other code shows the
	 * server's info as a toast.
	 */
	public void handleAddResult(ContactDoctorGroupAddResult contactResult) {
		if (TextUtils.equals(contactResult.code, "0")) {
			final ContactDoctorGroupAddBean groupBean = contactResult.data;
			String membersUrl = ApiUrls.gclubMembersUrl + "/"
					+ groupBean.easemobId;
			HttpManager.requestData(HttpRequest.HttpMethod.POST, membersUrl, request,
					GroupToMembers.class, new GroupMembersResponseListener(
							this, groupBean));
		} else {
			AppUtils.showToast(outer.activity, contactResult.info);
		}
	}

	@Override
	public void FailedParseBean(String error) {

	}

}
