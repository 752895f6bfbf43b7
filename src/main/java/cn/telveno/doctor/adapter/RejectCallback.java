/*
 * Handles the reply to the reject POST from FriendAuditAdapter.rejectFriend. After a failed
 * request or a parsed reply it dismisses the loading dialog and clears requestPending. On code "0"
 * it removes the row at adapter.position and refreshes the list; any other code shows the server's
 * info text as a toast and leaves the row in place.
 */
package cn.telveno.doctor.adapter;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RejectCallback extends RequestCallBack<String> {
	final FriendAuditAdapter adapter;

	RejectCallback(FriendAuditAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		// A failure shows no message and only releases the flag so the user can try again.
		adapter.progressDialog.dismiss();
		adapter.requestPending = false;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		adapter.progressDialog.dismiss();
		String json = response.result;
		CodeInfo codeInfo = new Gson().fromJson(json, CodeInfo.class);
		if ("0".equals(codeInfo.getCode())) {
			AppUtils.showToast(adapter.activity, "已拒绝");
			// adapter.position was set by the reject listener just before the request was sent.
			adapter.users.remove(adapter.position);
			adapter.notifyDataSetChanged();
			adapter.requestPending = false;
		} else {
			AppUtils.showToast(adapter.activity, codeInfo.getInfo());
			adapter.requestPending = false;
		}
	}
}
