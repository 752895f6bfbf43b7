/*
 * Sets the chat icon view to the expression drawable indexed by each message's what. It is bound
 * to the looper of the thread that creates it.
 */
package cn.telveno.doctor.activity;

import android.os.Handler;
import android.os.Message;

class ChatImageHandler extends Handler {

	ChatImageHandler(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		// message.what must be a valid index into expressionDrawables, or this throws.
		activity.iconView
				.setImageDrawable(activity.expressionDrawables[message.what]);
	}

	final ChatActivity activity;
}
