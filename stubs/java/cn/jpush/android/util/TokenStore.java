package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** Stand-in for the push SDK's registration store: makes the device's registration id once and keeps it. */
public class TokenStore {

	public static final String KEY = "registration_id";

	public static void save(Context context) {
		if (TextUtils.isEmpty(SpHelper.getString(context, KEY, ""))) {
			SpHelper.putString(context, KEY, UUID.randomUUID().toString().replace("-", ""));
		}
	}
}
