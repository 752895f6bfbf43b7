package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.SpHelper;

/** Stand-in for the push SDK's store of per-session app info, kept in the push preferences. */
public class SessionStore {

	/** The stored info of a session, or null when none is stored. */
	public static String getSessionInfo(Context context, String session) {
		return SpHelper.getString(context, "session." + session, null);
	}
}
