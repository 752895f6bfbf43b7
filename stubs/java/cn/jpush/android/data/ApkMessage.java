package cn.jpush.android.data;

import java.io.File;

/** Stand-in for the push SDK's message that carries an app package to install. */
public class ApkMessage extends PushMessage {

	public String apkPath;

	@Override
	public boolean isApkDownloaded() {
		return apkPath != null && new File(apkPath).isFile();
	}
}
