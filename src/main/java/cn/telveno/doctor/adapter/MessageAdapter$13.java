package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ShowNormalFileActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

/**
 * Opens a file message. It prefers the local copy; otherwise it passes the message body to
 * ShowNormalFileActivity.
 */
class MessageAdapter$13 implements View.OnClickListener
{

    public void onClick(View v)
    {
        File file = new File(filePath);
        
    	if ((file != null) && file.exists()) {
			// open files if local path exists
			FileUtils.openFile(file, (Activity) adapter.context);
		} else {
			adapter.context.startActivity(new Intent(adapter.context, ShowNormalFileActivity.class).putExtra("msgbody",
					mContext));
		}
		// A read receipt goes only for received one-to-one messages not yet acked. isAcked is set
		// only after the call succeeds, so a failed ack is tried again on the next tap.
		if (msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom) {
			try {
				EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
				msg.isAcked = true;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
    }

	    MessageAdapter$13(MessageAdapter messageAdapter, String path,
				NormalFileMessageBody normalFileMessageBody,
				EMMessage message) {
			adapter = messageAdapter;
			filePath = path;
			mContext = normalFileMessageBody;
			msg = message;

}

		final MessageAdapter adapter;
        final String filePath;
        final NormalFileMessageBody mContext;
        final EMMessage msg; 
}
