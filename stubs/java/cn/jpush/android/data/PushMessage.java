package cn.jpush.android.data;

import java.io.Serializable;

/** Stand-in for the push SDK's message. */
public class PushMessage implements Serializable {

	public String messageId;
	public String senderId;
	public String packageName;
	public String title;
	public String content;
	public String contentType;
	public String extras;
	public String attachmentPath;

	public boolean hasAttachment() {
		return attachmentPath != null && attachmentPath.length() > 0;
	}

	/** Only an APK message carries a download (see ApkMessage). */
	public boolean isApkDownloaded() {
		return false;
	}
}
