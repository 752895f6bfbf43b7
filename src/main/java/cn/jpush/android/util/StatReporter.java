/*
 * Gathers statistics records from PushDatabase into one JSON report, hands it to StatsUploader,
 * then stamps the report time in PreferenceStore and empties the database. reportCachedStats
 * drives the flow: it sets top-level fields, then reads two cursors, one for basic records and one
 * for detail records, turning each row into JSON through the two builder methods. The last report
 * time is stored in seconds under keys[0] and read back to fill a formatted date field. All JSON
 * keys and the date pattern come from the table the static initializer fills at class load.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.database.Cursor;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.PushDatabase;
import cn.jpush.android.data.StatRecord;
import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {
    /**
     * Nineteen strings, indexes 0 to 18, serving as JSON keys, the preference key, a fixed value
     * and a SimpleDateFormat pattern; filled before any method can run.
     */
    private static final String[] keys;

    /**
     * Builds the flat form of a record: category, action, count, status and time. A JSONException
     * stops the puts early and the partly filled object is still returned.
     */
    private static JSONObject buildBasicRecordJson(StatRecord msg) {
        JSONObject object = new JSONObject();
        try {
            object.put(keys[12], msg.getCategory());
            object.put(keys[15], msg.getAction());
            object.put(keys[14], msg.getCount());
            object.put(keys[18], msg.getStatus());
            object.put(keys[11], msg.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Same five fields as buildBasicRecordJson, plus a nested object under keys[10] holding the
     * detail type, value and count; on JSONException the partial object is returned.
     */
    private static JSONObject buildRecordJson(StatRecord msg) {
        JSONObject object = new JSONObject();
        try {
            object.put(keys[12], msg.getCategory());
            object.put(keys[15], msg.getAction());
            object.put(keys[14], msg.getCount());
            object.put(keys[18], msg.getStatus());
            object.put(keys[11], msg.getTime());
            JSONObject magKeyObj = new JSONObject();
            magKeyObj.put(keys[17], msg.getDetailType());
            magKeyObj.put(keys[16], msg.getDetailValue());
            magKeyObj.put(keys[13], msg.getDetailCount());
            object.put(keys[10], magKeyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns -1 for a null context and 0 when no time has been stored; the value is in seconds as
     * written by setLastReportTime.
     */
    public static long getLastReportTime(Context context) {
        if (context == null) {
            return -1;
        }
        return PreferenceStore.getLongPref(context, keys[0], 0);
    }

    /**
     * Does nothing for a null context. When stats are off it skips the report but still updates
     * the last report time and clears the database.
     */
    public static void reportCachedStats(Context context) {
        if (context == null) {
            return;
        }
        if (PushConfig.statsEnabled) {
            JSONObject object = new JSONObject();
            Cursor cursor = null;
            try {
                // Report time in seconds is the server time base plus the absolute distance from
                // the local base: server 1000, local base 500 and now 700 seconds give 1000 + |700
                // - 500| = 1200.
                object.put(keys[5], PushService.serverTimeBase + Math.abs((System.currentTimeMillis() / 1000) - PushService.localTimeBase));
                object.put(keys[9], keys[2]);
                // Stored seconds are multiplied by 1000 because Date takes milliseconds; with
                // nothing stored this formats the epoch.
                object.put(keys[7], new SimpleDateFormat(keys[6]).format(new Date(getLastReportTime(context) * 1000)));
                PushDatabase db = new PushDatabase(context);
                db.open();
                // Two counts from the database, selected by the true and false flags, go under
                // keys[8] and keys[3].
                object.put(keys[8], db.getCount(true));
                object.put(keys[3], db.getCount(false));
                JSONArray capacity = new JSONArray();
                cursor = db.queryBasicRecords();
                if (cursor != null) {
                    // The do-while reads the current row before calling moveToNext, so it relies
                    // on the cursor already sitting on a row when returned.
                    do {
                        StatRecord msg = PushDatabase.readRecord(cursor);
                        // Rows that cannot be read or whose id is null or blank are left out of
                        // the report, with only a debug log.
                        if (msg == null || StringUtils.isEmpty(msg.getId())) {
                            AppLog.debug();
                        } else {
                            capacity.put(buildBasicRecordJson(msg));
                        }
                    } while (cursor.moveToNext());
                }
                object.put(keys[1], capacity);
                // The first cursor is closed here because the variable is reused for the detail
                // query below.
                if (cursor != null) {
                    cursor.close();
                }
                JSONArray msgs = new JSONArray();
                cursor = db.queryDetailRecords();
                if (cursor != null) {
                    do {
                        StatRecord msg2 = PushDatabase.readRecord(cursor);
                        if (msg2 == null || StringUtils.isEmpty(msg2.getId())) {
                            AppLog.debug();
                        } else {
                            msgs.put(buildRecordJson(msg2));
                        }
                    } while (cursor.moveToNext());
                }
                object.put(keys[4], msgs);
                db.close();
                // The upload runs after db is closed, and the second cursor is closed only after
                // the upload returns.
                StatsUploader.upload(context, object);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (JSONException e) {
                // The JSON error is logged and swallowed, so the timestamp update and database
                // clear below still run.
                AppLog.error();
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                // Any other failure closes the cursor and propagates, so the timestamp is not
                // updated and the database is not cleared.
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        // Stores the time in seconds so getLastReportTime can fill the next report's date field.
        setLastReportTime(context, System.currentTimeMillis() / 1000);
        // A fresh PushDatabase is opened just to clear the stored records once they have been
        // reported or skipped.
        PushDatabase db2 = new PushDatabase(context);
        if (db2 != null) {
            db2.open();
            db2.clear();
            db2.close();
        }
    }

    /**
     * A null context is ignored; time is expected in seconds.
     */
    public static void setLastReportTime(Context context, long time) {
        if (context != null) {
            PreferenceStore.putLongPref(context, keys[0], time);
        }
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the 19 entries one per pass: step starts at -1, so the default branch stores index
        // 0, then step k stores index k + 1, and step 17 stores index 18 and publishes the array
        // as keys.
        String[] decoded = new String[19];
        int index = 0;
        String source = "";
        int step = -1;
        outer: while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int checkEnd;
            // With length 1 or less, decoding starts at once; otherwise the end check runs first,
            // and the two states then alternate, one character per decode pass.
            if (length <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        // The key is picked by position mod 5, so position 6 gives 6 % 5 = 1 and
                        // key 93; the XOR is applied in place in chars.
                        switch (keyPos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 93;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 8;
                                break;
                            default:
                                key = 91;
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
                    checkEnd = 1;
                    continue;
                }
                if (length <= pos) {
                    // Reached once every character is processed; the text is interned and stored
                    // at the current index before the next source is loaded.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            source = "";
                            step = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            source = "";
                            step = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            source = "";
                            step = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            source = "";
                            step = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            source = "";
                            step = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            source = "";
                            step = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            source = "";
                            step = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            source = "";
                            step = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            source = "";
                            step = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            source = "";
                            step = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            source = "";
                            step = 11;
                            continue outer;
                        case 11:
                            decoded[index] = value;
                            index = 13;
                            source = "";
                            step = 12;
                            continue outer;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            source = "";
                            step = 13;
                            continue outer;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            source = "";
                            step = 14;
                            continue outer;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            source = "";
                            step = 15;
                            continue outer;
                        case 15:
                            decoded[index] = value;
                            index = 17;
                            source = "";
                            step = 16;
                            continue outer;
                        case 16:
                            decoded[index] = value;
                            index = 18;
                            source = "";
                            step = 17;
                            continue outer;
                        case 17:
                            decoded[index] = value;
                            keys = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            source = "";
                            step = 0;
                            continue outer;
                    }
                }
                checkEnd = 0;
            }
        }
    }
}
