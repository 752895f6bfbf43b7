/*
 * Reads and writes long values in one SharedPreferences file whose name is built by XOR-ing
 * characters at class load. The file handle is fetched lazily on first access and kept in a static
 * field, so every later call reuses it whatever Context is passed.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private static final String prefsName;
    private static SharedPreferences prefs;

    // Decodes the obfuscated preferences file name.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            // Each character is XORed with a key picked by its index mod 5 (index 3 uses 63), and
            // the result is interned as the file name.
            do {
                int keyPos = pos;
                char[] buffer = chars;
                while (true) {
                    char c = buffer[pos];
                    int key;
                    switch (keyPos % 5) {
                        case 0:
                            key = 60;
                            break;
                        case 1:
                            key = 98;
                            break;
                        case 2:
                            key = 52;
                            break;
                        case 3:
                            key = 63;
                            break;
                        default:
                            key = 106;
                            break;
                    }
                    buffer[pos] = (char) (key ^ c);
                    pos = keyPos + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    keyPos = pos;
                    pos = length;
                }
            } while (length > pos);
        }
        prefsName = new String(chars).intern();
        prefs = null;
    }

    public static long getLongPref(Context ctx, String key, long defValue) {
        // Called for its side effect of filling prefs; the read then uses the static field
        // directly.
        getPrefs(ctx);
        return prefs.getLong(key, defValue);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE; a null ctx on this first call throws
            // NullPointerException.
            prefs = ctx.getSharedPreferences(prefsName, 0);
        }
        return prefs;
    }

    public static void putLongPref(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putLong(key, value);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }
}
