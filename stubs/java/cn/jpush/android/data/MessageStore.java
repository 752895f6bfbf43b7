package cn.jpush.android.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the push SDK's store of shown messages, kept in memory. */
public class MessageStore {

	private static final Map<String, MessageEntity> MESSAGES = new HashMap<String, MessageEntity>();

	/** The stored message with this id, or null (no push server ever delivers one to this stand-in). */
	public static synchronized MessageEntity query(Context context, String messageId, String appId, String contentType, String title) {
		return MESSAGES.get(messageId);
	}

	/** Stores the message's new state. */
	public static synchronized void process(Context context, MessageEntity message) {
		MESSAGES.put(message.messageId, message);
	}
}
