/*
 * Builds a map of device and app attributes, compares it with the last map seen, and uploads it
 * through StatsUploader only when it differs. reportDeviceInfo is the entry point. It stops early
 * when PushConfig.reportEnabled is false, gathers the current map with collectDeviceInfo, and on
 * its first call loads the previous map from SharedPreferences into the static cachedInfo. On a
 * change it stores the new map with saveInfo and uploads it with a server-adjusted timestamp. Any
 * pending report held by LocalCache is then uploaded with the current map attached, and the cache
 * is cleared.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.LocalCache;
import cn.jpush.android.service.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
	/**
	 * Table of constant keys looked up by index; the loader, saveInfo and collectDeviceInfo use
	 * the same index for the same field, so stored and fresh maps share keys even where local
	 * variable names differ.
	 */
	private static final String[] strings;
	private static final String className;
	/**
	 * Last known device map, shared by all calls; null until the first reportDeviceInfo call loads
	 * it, then replaced whenever a change is detected.
	 */
	private static Map<String, String> cachedInfo;

	static {
		String[] ss = new String[17];

		// 依次解码各个常量字符串
		for (int index = 0; index < ss.length; index++) {
			String s = "";
			char[] cs = s.toCharArray();
			int length = cs.length;
			int i3 = 0;

			do {
				char c;
				// The XOR key cycles through five values, chosen by the character position modulo
				// 5.
				switch (i3 % 5) {
					case 0:
						c = 16;
						break;
					case 1:
						c = 111;
						break;
					case 2:
						c = 7;
						break;
					case 3:
						c = 69;
						break;
					default:
						c = 59;
				}

				cs[i3] = (char) (cs[i3] ^ c);
				i3++;
			} while (length > i3);

			ss[index] = (new String(cs)).intern();
		}
		strings = ss;

		className = DeviceInfo2.class.getSimpleName();
		cachedInfo = null;
	}

	public static void reportDeviceInfo(Context context) {
		AppLog.verbose();

		if(!PushConfig.reportEnabled) {
			return;
		}

		Map<String, String> deviceInfo = collectDeviceInfo(context);
		if (deviceInfo == null || deviceInfo.isEmpty()) {
			return;
		}

		// Loaded only once per process; like collectDeviceInfo, it copies only non-empty values,
		// so an unchanged device yields an equal map.
		if (cachedInfo == null) {
			Map<String, String> savedInfo = new HashMap();
			SharedPreferences prefs = context.getSharedPreferences(strings[13],
					0);

			String deviceId = prefs.getString(strings[5], null);
			String manufacturer = prefs.getString(strings[1], null);
			String androidId = prefs.getString(strings[10], null);
			String area = prefs.getString(strings[0], null);
			String versionCode = prefs.getString(strings[8], null);
			String versionName = prefs.getString(strings[4], null);
			String osRelease = prefs.getString(strings[11], null);
			String osBuild = prefs.getString(strings[2], null);
			String osVersion = prefs.getString(strings[7], null);
			String osCountry = prefs.getString(strings[6], null);
			String os = prefs.getString(strings[12], null);

			if (!StringUtils.isEmpty(deviceId)) {
				savedInfo.put(strings[5], deviceId);
			}
			if (!StringUtils.isEmpty(manufacturer)) {
				savedInfo.put(strings[1], manufacturer);
			}
			if (!StringUtils.isEmpty(androidId)) {
				savedInfo.put(strings[10], androidId);
			}
			if (!StringUtils.isEmpty(area)) {
				savedInfo.put(strings[0], area);
			}
			if (!StringUtils.isEmpty(versionCode)) {
				savedInfo.put(strings[8], versionCode);
			}
			if (!StringUtils.isEmpty(versionName)) {
				savedInfo.put(strings[4], versionName);
			}
			if (!StringUtils.isEmpty(osRelease)) {
				savedInfo.put(strings[11], osRelease);
			}
			if (!StringUtils.isEmpty(osBuild)) {
				savedInfo.put(strings[2], osBuild);
			}
			if (!StringUtils.isEmpty(osVersion)) {
				savedInfo.put(strings[7], osVersion);
			}
			if (!StringUtils.isEmpty(osCountry)) {
				savedInfo.put(strings[6], osCountry);
			}
			if (!StringUtils.isEmpty(os)) {
				savedInfo.put(strings[12], os);
			}
			cachedInfo = savedInfo;
		}
		Map<String, String> lastInfo = cachedInfo;

		boolean isChanged;
		// An empty saved map, as on first run with nothing stored, always counts as a change.
		if (lastInfo == null || lastInfo.isEmpty()) {
			isChanged = true;
		} else {
			// Map.equals compares every key and value, so a changed value or a field that appears
			// or disappears triggers an upload.
			isChanged = !deviceInfo.equals(lastInfo);
		}

		JSONObject time;
		if (isChanged) {
			cachedInfo = deviceInfo;
			saveInfo(context, deviceInfo);

			try {
				time = new JSONObject(deviceInfo);
				// Server time plus local seconds elapsed, e.g. serverTimeSeconds 1000,
				// localTimeSeconds 900, now 960 gives 1000 + 60 = 1060; Math.abs keeps a clock set
				// backwards from lowering the result.
				time.put(strings[14], PushService.serverTimeSeconds
						+ Math.abs(System.currentTimeMillis() / 1000L
						- PushService.localTimeSeconds));
				time.put(strings[16], strings[15]);
				StatsUploader.upload(context, time);
			} catch (JSONException e) {
				// The new map is already cached and saved here, so later calls will not treat it
				// as changed, and the pending LocalCache report is left for a later call.
				AppLog.warn();
				return;
			}
		}

		// Runs whether or not the map changed.
		time = LocalCache.getInstance().getReport(context);
		if (time != null) {
			JSONObject jsonObj = new JSONObject(deviceInfo);
			if (jsonObj != null && jsonObj.length() > 0) {
				try {
					// A failure is ignored and the report is still uploaded, just without the
					// device map.
					time.put(strings[15], jsonObj);
				} catch (JSONException e) {
				}
			}

			StatsUploader.upload(context, time);
			// Cleared after upload so the next call does not send the same report again.
			LocalCache.clear(context);
		}
	}

	/**
	 * Writes each entry under its own key and leaves other stored keys as they are, so a field
	 * that drops out of the map stays in preferences and comes back on the next load; commit
	 * writes synchronously.
	 */
	private static void saveInfo(Context context, Map<String, String> info) {
		if (info != null) {
			Set<String> set = info.keySet();
			if (set != null) {
				if (set.size() <= 0) {
					return;
				}

				SharedPreferences.Editor editor = context.getSharedPreferences(strings[13], 0).edit();

				for (String key : set) {
					editor.putString(key, info.get(key));
				}

				editor.commit();
				return;
			}
		}
	}

	/**
	 * All lookups share one try block, so an exception stops at that step: fields set before it
	 * are kept and later ones stay null and are left out. For example, if getPackageInfo throws,
	 * only deviceId, manufacturer, androidId and area can appear.
	 */
	private static Map<String, String> collectDeviceInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getPackageName();
		Map<String, String> info = new HashMap();
		String deviceId = null;
		String manufacturer = null;
		String androidId = null;
		String area = null;
		String versionCode = null;
		String versionName = null;
		String osVersion = null;
		String osCountry = null;
		String osBuild = null;
		String osModel = null;
		String osLanguage = null;

		try {
			deviceId = DeviceInfo.getDeviceId();
			manufacturer = DeviceInfo.getManufacturer(context);
			// Flag 128 is PackageManager.GET_META_DATA; androidId and area are taken from
			// PushConfig only when the manifest carries meta-data.
			ApplicationInfo time = pm.getApplicationInfo(pkgName, 128);
			if (null != time && null != time.metaData) {
				androidId = PushConfig.androidId;
				area = PushConfig.area;
			}

			PackageInfo time1 = null;
			time1 = pm.getPackageInfo(pkgName, 0);
			versionCode = "" + time1.versionCode;
			versionName = time1.versionName;
			// Removes every match of the regular expression strings[9]; a null versionName throws
			// here, which also skips the OS fields.
			versionName = versionName.replaceAll(strings[9], "");
			osVersion = "" + Build.VERSION.RELEASE;
			osCountry = strings[3];
			osBuild = Build.MODEL;
			Configuration cfg = context.getResources().getConfiguration();
			osLanguage = cfg.locale.toString();
			// getRawOffset ignores daylight saving, and the long division truncates toward zero to
			// whole hours: +5:30 (19800000 ms) gives 5, and -3:30 gives -3.
			long timeZone = TimeZone.getDefault().getRawOffset() / 3600000L;
			if (timeZone > 0L) {
				osModel = "" + timeZone;
			} else if (timeZone < 0L) {
				osModel = "" + timeZone;
			} else {
				osModel = "" + timeZone;
			}
		} catch (Exception e) {
			AppLog.warn();
		}

		if (!StringUtils.isEmpty(deviceId)) {
			info.put(strings[5], deviceId);
		}

		if (!StringUtils.isEmpty(manufacturer)) {
			info.put(strings[1], manufacturer);
		}

		if (!StringUtils.isEmpty(androidId)) {
			info.put(strings[10], androidId);
		}

		if (!StringUtils.isEmpty(area)) {
			info.put(strings[0], area);
		}

		if (!StringUtils.isEmpty(versionCode)) {
			info.put(strings[8], versionCode);
		}

		if (!StringUtils.isEmpty(versionName)) {
			info.put(strings[4], versionName);
		}

		if (!StringUtils.isEmpty(osVersion)) {
			info.put(strings[11], osVersion);
		}

		if (!StringUtils.isEmpty(osLanguage)) {
			info.put(strings[2], osLanguage);
		}

		if (!StringUtils.isEmpty(osModel)) {
			info.put(strings[7], osModel);
		}

		if (!StringUtils.isEmpty(osCountry)) {
			info.put(strings[6], osCountry);
		}

		if (!StringUtils.isEmpty(osBuild)) {
			info.put(strings[12], osBuild);
		}

		return info;
	}
}
