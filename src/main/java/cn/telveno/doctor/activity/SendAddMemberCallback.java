/*
 * Handles the send result of the add-member chat message for ChatMsgSttingActivity: success is
 * only logged and progress is ignored. onError shows the send_fail toast through runOnUiThread, so
 * it appears on the main thread whichever thread reports the error.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.R;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

/**
 * 添加群成员消息的发送结果：失败时提示
 */
class SendAddMemberCallback implements EMCallBack {
	final ChatMsgSttingActivity activity;

	SendAddMemberCallback(ChatMsgSttingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		EMLog.d("ChatMsgSttingActivity", "add member message sent");
	}

	@Override
	public void onError(int code, String error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, R.string.send_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
