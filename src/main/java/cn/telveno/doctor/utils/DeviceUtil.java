package cn.telveno.doctor.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent with login, registration and code requests: the system's Android id, or
 * an id made once for this install when the system gives none.
 */
public class DeviceUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty system id falls back to the saved one.
		if (TextUtils.isEmpty(id)) {
			id = PreferenceUtils.getString(context, "deviceId", "");
			if (TextUtils.isEmpty(id)) {
				// 32 hex characters; saved so later calls return it until the preferences are
				// cleared.
				id = UUID.randomUUID().toString().replace("-", "");
				PreferenceUtils.putString(context, "deviceId", id);
			}
		}
		return id;
	}
}
