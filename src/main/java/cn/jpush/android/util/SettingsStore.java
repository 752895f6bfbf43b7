/*
 * Keeps the push service's settings in one private SharedPreferences file and passes them into
 * static fields and setters of PushService and ServiceControl. Keys and log prefixes come from a
 * string table built at class load. Each public method goes through getPrefs first, which opens
 * and caches the preferences on its first call. saveSettings copies known fields from a JSON
 * object into the file, commits, then calls applyStoredSettings; loadSettings runs the same apply
 * step alone, so in-memory state matches what was last stored.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceControl;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SettingsStore {
	/**
	 * Table of preference keys and log prefixes, addressed only by index; the same index is used
	 * to write a key in saveSettings and to read it in applyStoredSettings, so moving an entry
	 * changes which stored value each setting reads.
	 */
	private static final String[] STRINGS;

	/**
	 * Cached preferences, null until the first getPrefs call; applyStoredSettings reads it
	 * directly, so it must only run after getPrefs.
	 */
	private static SharedPreferences prefs;

	static {
		// Keys and messages are stored encoded and decoded once at class load.
		final String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[48];
		// Entries are decoded one by one at the same index, so STRINGS keeps the order and length
		// (48) of the encoded table.
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
		prefs = null;
	}

	/**
	 * Reverses a position-keyed XOR: each character is XORed with one of five keys chosen by index
	 * % 5, so index 7 uses the key for remainder 2, which is 47. An empty input returns an empty
	 * string.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 56;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Typed getters only ensure the cached preferences exist; the Context matters on the first
	 * call, later calls reuse the cached file.
	 */
	public static int getInt(final Context context, final String key, final int defaultValue) {
		getPrefs(context);
		return prefs.getInt(key, defaultValue);
	}

	public static long getLong(final Context context, final String key, final long defaultValue) {
		getPrefs(context);
		return prefs.getLong(key, defaultValue);
	}

	public static String getString(final Context context, final String key, final String defaultValue) {
		getPrefs(context);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Startup path: applies whatever saveSettings last committed without touching the stored
	 * values.
	 */
	public static void loadSettings(final Context context) {
		try {
			getPrefs(context);
			applyStoredSettings();
		} catch (final Exception e) {
			e.getMessage();
			AppLog.warn();
		}
	}

	/**
	 * Writes only the keys present in the object, so a missing key keeps its earlier stored value
	 * instead of being cleared.
	 */
	public static void saveSettings(final Context context, final JSONObject jsonObject) {
		final SharedPreferences.Editor edit = getPrefs(context).edit();
		String value = null;
		boolean valid = true;

		// STRINGS[9] serves as the "absent" default for string fields; a value equal to it is
		// never written.
		value = jsonObject.optString(STRINGS[25], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[25], value);
		}

		value = jsonObject.optString(STRINGS[8], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[8], value);
		}

		// Integer fields use -1 as "absent", so a real value of -1 can never be stored through
		// this method.
		int serverHeartbeat = jsonObject.optInt(STRINGS[35], -1);
		if (serverHeartbeat != -1) {
			edit.putInt(STRINGS[35], serverHeartbeat);
		}

		int heartbeatKind = jsonObject.optInt(STRINGS[4], -1);
		if (heartbeatKind != -1) {
			edit.putInt(STRINGS[4], heartbeatKind);
		}

		int receiptEnable = jsonObject.optInt(STRINGS[27], -1);
		if (receiptEnable != -1) {
			edit.putInt(STRINGS[27], receiptEnable);
		}

		value = jsonObject.optString(STRINGS[13], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[13], value);
		}

		value = jsonObject.optString(STRINGS[1], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[1], value);
		}

		value = jsonObject.optString(STRINGS[19], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[19], value);
		}

		value = jsonObject.optString(STRINGS[23], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[23], value);
		}

		int retryTimes = jsonObject.optInt(STRINGS[28], -1);
		if (retryTimes != -1) {
			edit.putInt(STRINGS[28], retryTimes);
		}

		value = jsonObject.optString(STRINGS[2], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[2], value);
		}

		value = jsonObject.optString(STRINGS[15], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[15], value);
		}

		value = jsonObject.optString(STRINGS[36], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[36], value);
		}

		value = jsonObject.optString(STRINGS[16], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[16], value);
		}

		value = jsonObject.optString(STRINGS[17], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[17], value);
		}

		value = jsonObject.optString(STRINGS[18], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[18], value);
		}

		value = jsonObject.optString(STRINGS[0], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[0], value);
		}

		int xmppHeartbeatKind = jsonObject.optInt(STRINGS[3], -1);
		if (xmppHeartbeatKind != -1) {
			edit.putInt(STRINGS[3], xmppHeartbeatKind);
		}

		int xmppIdleTime = jsonObject.optInt(STRINGS[5], -1);
		if (xmppIdleTime != -1) {
			edit.putInt(STRINGS[5], xmppIdleTime);
		}

		int blockDuration = jsonObject.optInt(STRINGS[34], -1);
		if (blockDuration != -1) {
			edit.putInt(STRINGS[34], blockDuration);
		}

		value = jsonObject.optString(STRINGS[33], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[33], value);
		}

		value = jsonObject.optString(STRINGS[14], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[14], value);
		}

		int totalBlockDuration = jsonObject.optInt(STRINGS[30], -1);
		if (totalBlockDuration != -1) {
			edit.putInt(STRINGS[30], totalBlockDuration);
		}

		value = jsonObject.optString(STRINGS[32], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[32], value);
		}

		value = jsonObject.optString(STRINGS[10], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			edit.putString(STRINGS[10], value);
		}

		// This value is stored only after it matches a pattern built from four STRINGS parts
		// joined by STRINGS[7] and all of its ranges parse; otherwise the earlier stored value
		// stays.
		value = jsonObject.optString(STRINGS[21], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			final String separator = STRINGS[7];
			if (Pattern.compile(new StringBuilder(STRINGS[29]).append(separator).append(STRINGS[24]).append(separator)
					.append(STRINGS[20]).append(separator).append(STRINGS[26]).toString()).matcher(value).matches()) {
				// Expands the numeric ranges into an explicit list before storing it.
				final String[] parts = value.split("");
				final String ranges = parts[1];
				new StringBuilder(STRINGS[12]).append(ranges).toString();
				AppLog.verbose();
				final String[] rangeList = ranges.split("");
				final ArrayList<String> numbers = new ArrayList<>();
				// Each range splits on STRINGS[22] into start and end and is expanded inclusively,
				// so bounds 3 and 5 add 3, 4 and 5. A number already in the list is skipped, so
				// overlapping ranges add each number once.
				for (final String range : rangeList) {
					new StringBuilder(STRINGS[6]).append(range).toString();
					AppLog.verbose();
					final String[] bounds = range.split(STRINGS[22]);
					try {
						final Integer start = Integer.parseInt(bounds[0]);
						final Integer end = Integer.parseInt(bounds[1]);
						// The end must be strictly greater than the start; equal or reversed
						// bounds, like a missing or non-numeric bound caught below, mark the whole
						// value invalid.
						if (end.intValue() > start.intValue()) {
							for (int number = start; number <= end.intValue(); number++) {
								if (!numbers.contains(String.valueOf(number))) {
									numbers.add(String.valueOf(number));
								}
							}
						} else {
							new StringBuilder(STRINGS[37]).append(value).toString();
							AppLog.warn();
							valid = false;
						}
					} catch (final Exception e) {
						new StringBuilder(STRINGS[37]).append(value).toString();
						valid = false;
						AppLog.error();
					}
				}
				// The rebuilt value is the first part followed by the expanded numbers; the last
				// character of the builder is removed before storing.
				if (valid) {
					final StringBuilder builder = new StringBuilder();
					builder.append(parts[0] + "");
					for (final String number : numbers) {
						builder.append(number);
						builder.append("");
					}
					builder.deleteCharAt(builder.length() - 1);
					final String expanded = builder.toString();
					edit.putString(STRINGS[21], expanded);
					new StringBuilder(STRINGS[11]).append(expanded).toString();
					AppLog.info();
				}
			} else {
				new StringBuilder(STRINGS[37]).append(value).toString();
				AppLog.warn();
			}
		}

		// Stored as a long; applyStoredSettings later copies it into PushService.serverTimeOffset.
		long serverTime = jsonObject.optLong(STRINGS[31], -1L);
		if (serverTime != -1L) {
			edit.putLong(STRINGS[31], serverTime);
		}

		// commit writes synchronously, so the reads in applyStoredSettings on the next line see
		// the values just put.
		edit.commit();
		// Applies every stored setting again, not only the keys that changed.
		applyStoredSettings();
	}

	/**
	 * Persists a counter across process restarts and returns the next value.
	 */
	public static short nextSequenceNumber(final Context context) {
		final SharedPreferences.Editor edit = getPrefs(context).edit();
		// A missing counter starts from 100, so the first result is 101. Taking the result modulo
		// 32767 keeps it inside short range: a stored 32766 yields 0.
		final short sn = (short) ((prefs.getInt(STRINGS[47], 100) + 1) % 32767);
		edit.putInt(STRINGS[47], sn);
		edit.commit();
		return sn;
	}

	/**
	 * Each setter commits on its own, so every call is a separate synchronous write.
	 */
	public static void setInt(final Context context, final String key, final int value) {
		final SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void setLong(final Context context, final String key, final long value) {
		final SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void setString(final Context context, final String key, final String value) {
		final SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Reads are independent: a key that is absent or holds its sentinel leaves the matching field
	 * as it was. No key's handling depends on another key.
	 */
	private static void applyStoredSettings() {
		AppLog.debug();
		String value = null;
		value = prefs.getString(STRINGS[25], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			// String flags are compared lower-cased with STRINGS[42] for true and STRINGS[44] for
			// false; any other stored text leaves the flag unchanged but is still logged.
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.serviceEnabled = true;
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.serviceEnabled = false;
			}

			new StringBuilder(STRINGS[43]).append(value).toString();
			AppLog.info();
		}

		value = prefs.getString(STRINGS[0], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.reportEnabled = true;
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.reportEnabled = false;
			}
		}

		value = prefs.getString(STRINGS[36], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.setDebugEnabled(true);
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.setDebugEnabled(false);
			}
			new StringBuilder(STRINGS[41]).append(value).toString();
			AppLog.info();
		}

		value = prefs.getString(STRINGS[15], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.storageEnabled = true;
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.storageEnabled = false;
			}
			new StringBuilder(STRINGS[38]).append(value).toString();
			AppLog.info();
		}

		// Only 1 and 0 change silentMode; another non-negative value leaves it as it was but still
		// logs the current state.
		int intValue = prefs.getInt(STRINGS[4], -1);
		if (intValue != -1) {
			if (intValue == 1) {
				PushService.silentMode = true;
			} else if (intValue == 0) {
				PushService.silentMode = false;
			}

			new StringBuilder(STRINGS[45]).append(PushService.silentMode).toString();
			AppLog.info();
		}

		value = prefs.getString(STRINGS[18], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.statsEnabled = true;
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.statsEnabled = false;
			}
		}

		// Unlike the other string keys, this one defaults to an empty string and is checked with
		// isEmpty. saveSettings does not write this key.
		value = prefs.getString(STRINGS[39], "");
		if (!StringUtils.isEmpty(value)) {
			TagManager.setTags(value);
		}

		value = prefs.getString(STRINGS[16], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.setLocationEnabled(true);
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.setLocationEnabled(false);
			}
		}

		value = prefs.getString(STRINGS[13], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.setWifiOnly(true);
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.setWifiOnly(false);
			}
		}

		int isIgnoreLastLocation = prefs.getInt(STRINGS[27], -1);
		if (isIgnoreLastLocation != -1) {
			PushService.setReconnectDelay(isIgnoreLastLocation);
		}

		// The interval field takes the stored value, while ServiceControl.updateInterval is given
		// PushConfig.defaultInterval rather than that value.
		intValue = prefs.getInt(STRINGS[35], -1);
		if (intValue != -1) {
			PushService.heartbeatInterval = intValue;
			ServiceControl.updateInterval(PushConfig.defaultInterval);
		}

		intValue = prefs.getInt(STRINGS[28], -1);
		if (intValue != -1) {
			PushService.connectTimeout = intValue;
			PushService.setConnectTimeout(intValue);
		}

		value = prefs.getString(STRINGS[1], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			PushService.serverHost = value;
			PushService.setServerHost(value);
		}

		value = prefs.getString(STRINGS[19], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			PushService.setBackupHost(value);
		}

		value = prefs.getString(STRINGS[2], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			PushService.setReportUrl(value);
		}

		intValue = prefs.getInt(STRINGS[30], -1);
		if (intValue != -1) {
			PushService.retryCount = intValue;
		}

		value = prefs.getString(STRINGS[23], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			PushService.setStatsUrl(value);
		}

		intValue = prefs.getInt(STRINGS[3], -1);
		if (intValue != -1) {
			PushService.setPort(intValue);
		}

		value = prefs.getString(STRINGS[17], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			PushService.userAgent = value;
		}

		value = prefs.getString(STRINGS[8], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			if (value.toLowerCase().equals(STRINGS[42])) {
				PushService.setKeepAlive(true);
			} else if (value.toLowerCase().equals(STRINGS[44])) {
				PushService.setKeepAlive(false);
			}
		}

		// saveSettings does not write this key, so it only changes through the generic setters.
		intValue = prefs.getInt(STRINGS[40], -1);
		if (intValue != -1) {
			PushService.setMaxRetries(intValue);
		}

		intValue = prefs.getInt(STRINGS[5], -1);
		if (intValue != -1) {
			ServiceControl.setBatchSize(intValue);
		}

		intValue = prefs.getInt(STRINGS[34], -1);
		if (intValue != -1) {
			ServiceControl.updateInterval(intValue);
		}

		value = prefs.getString(STRINGS[33], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			ServiceControl.setReportHost(value);
		}

		value = prefs.getString(STRINGS[14], STRINGS[9]);
		if (!value.equals(STRINGS[9])) {
			ServiceControl.setReportPath(value);
		}

		// Applied last; -1 means no stored time, and the offset is left as it was.
		long longSystemTime = prefs.getLong(STRINGS[31], -1L);
		if (-1L != longSystemTime) {
			PushService.serverTimeOffset = longSystemTime;
		}
	}

	/**
	 * Lazily opens the private preferences file named by STRINGS[46] on the first call; later
	 * calls return the cached instance whatever Context they pass.
	 */
	private static SharedPreferences getPrefs(final Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(STRINGS[46], Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
