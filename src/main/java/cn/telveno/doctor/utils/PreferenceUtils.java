/*
 * Thin wrappers over one private preferences file named "config"; each call fetches it from the
 * given context, and every write commits at once. The aliases and the conversation-name savers all
 * write strings into one key space. Conversation ids therefore sit beside settings such as "phone"
 * and "deviceId".
 */
package cn.telveno.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file. The many string setters and getters are
 * names for the same store, as the callers use them.
 */
public class PreferenceUtils {

	static final String NAME = "config";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is dropped.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String get(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void save(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void saveString(Context context, String key, String value) {
		putString(context, key, value);
	}

	/** Keeps the chat partner's display name under the conversation id. */
	public static void saveSession(Context context, String conversationId, String name) {
		// The conversation id itself is the key, with no prefix.
		putString(context, conversationId, name);
	}

	public static void saveUserName(Context context, String conversationId, String name) {
		putString(context, conversationId, name);
	}

	public static void saveConversationName(Context context, String conversationId, String name) {
		putString(context, conversationId, name);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void clear(Context context) {
		// Removes every key in the file, including the saved phone, the deviceId and the values
		// behind AppUtils.getValue.
		prefs(context).edit().clear().commit();
	}
}
