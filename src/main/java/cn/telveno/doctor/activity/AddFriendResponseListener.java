/*
 * Handles the server reply to an add-friend request made from a scanned code. Each outcome first
 * dismisses the capture activity's progress dialog. A parse failure or a reply coded "1" shows a
 * retry dialog. Any other non-null reply opens the friend-detail screen with the reply data and
 * the scanned text.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.entity.AddFriendDetail;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class AddFriendResponseListener implements IHttpResponseListener {

	AddFriendResponseListener(CaptureActivity activity, String s) {
		super();
		this.activity = activity;
		scanText = s;
	}

	/**
	 * A reply that could not be parsed is treated like a failed submission: the same fixed message
	 * and retry dialog as a null result.
	 */
	public void FailedParseBean(String s) {
		activity.dialog.dismiss();
		activity.showRetryDialog("提交失败");
	}

	public void SucceedParseBean(Object obj) {
		AddFriendDetail addfrienddetail;
		addfrienddetail = (AddFriendDetail) obj;
		onDetailLoaded(addfrienddetail);
		return;
	}

	public void onDetailLoaded(AddFriendDetail addfrienddetail) {
		activity.dialog.dismiss();
		// Only a code of exactly "1" counts as failure, so a non-null reply with a null or any
		// other code opens the detail screen.
		if (!(addfrienddetail == null || "1"
				.equals(addfrienddetail.code))) {
			Intent intent = (new Intent(activity, BarCodeAddFriendDetail.class))
					.putExtra("detailData", addfrienddetail.data)
					.putExtra("str", scanText);
			AppUtils.startActivity(intent);
		} else {
			// Shows the server's info text (or a generic message when there is no result) and offers a retry.
			activity.showRetryDialog(addfrienddetail == null ? "提交失败" : addfrienddetail.info);
		}
	}

	final CaptureActivity activity;
	final String scanText;
}
