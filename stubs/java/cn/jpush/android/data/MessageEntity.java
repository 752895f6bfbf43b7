package cn.jpush.android.data;

/** Stand-in for the push SDK's stored state of one shown message. */
public class MessageEntity {

	public String messageId;
	public boolean needLoad;
	public boolean clicked;
}
