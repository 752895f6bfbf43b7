/*
 * Reads chat settings from the app's preferences through PreferenceUtils.
 */
package cn.telveno.doctor.manager;

import android.content.Context;

import cn.telveno.doctor.utils.PreferenceUtils;

/**
 * 聊天相关的设置项
 */
public class HXSDKModel {

	private final Context context;

	HXSDKModel(Context context) {
		this.context = context;
	}

	/**
	 * 语音消息是否用扬声器播放（默认是）
	 */
	public boolean getSettingMsgSpeaker() {
		// An unset value defaults to "1". Only a stored "0" turns the speaker off; any other value
		// counts as on.
		return !"0".equals(PreferenceUtils.getString(context, "setting_msg_speaker", "1"));
	}
}
