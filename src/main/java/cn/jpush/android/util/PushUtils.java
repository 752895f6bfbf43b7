/*
 * Provides static helpers for the push service. They check that the host app's manifest declares
 * the required services, receivers, activities and permissions, and they resolve a registration id
 * and store it in SharedPreferences, system settings and a file on external storage. Other helpers
 * derive fallback device ids from the IMEI, Android ID, Wi-Fi MAC, serial number or random UUIDs,
 * and build device, network and JSON payloads for reports. Most text constants are read by index
 * from the strings table, which the static initializer fills when the class loads, and
 * blockedPrefixes, customPermissions and pushReceiver are mutable state shared by every caller.
 * resolveRegistrationId reads its sources in a fixed order and copies a found id into the other
 * stores, while isDeviceChanged empties all three stores when the device identifiers no longer
 * match the recorded ones.
 */
package cn.jpush.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.BaseActivity;
import cn.jpush.android.api.SecondaryBaseActivity;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ReportHelper;
import cn.jpush.android.service.ServiceHelper;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils {

    /**
     * Set by resolveRegistrationId to the ordinal of the IdSource constant for the store that
     * supplied the last id; the static initializer sets it to 1 and it is public and
     * unsynchronized.
     */
    public static int idSource;
    /**
     * File holding the registration id on external storage; writeIdToStorage replaces it and
     * readIdFile reads its first line. The path is fixed once at class load from the external
     * storage root.
     */
    private static final String idFilePath;
    /**
     * File on external storage that getOrCreateUuidId reads and writes when storage is mounted, so
     * that a generated id can be recovered after the preferences lose it.
     */
    private static final String uuidFilePath;
    /**
     * Directory that writeIdToStorage creates before writing idFilePath; only the last path
     * element is created.
     */
    private static final String dirPath;
    /**
     * Names that isManifestValid passes to hasPermission after every required check has passed; a
     * missing one only logs a warning.
     */
    private static final ArrayList<String> requiredActions;
    /**
     * Receiver instance created lazily by registerPushReceivers and handed to
     * unregisterPushReceiver; it stays null until the first dynamic registration and is never
     * reset afterwards.
     */
    private static PushReceiver pushReceiver;
    /**
     * Permissions that must all be granted for isManifestValid to pass. isManifestValid appends
     * the package-specific permission each time it reaches that step, so the static list keeps
     * growing across calls.
     */
    private static final ArrayList<String> customPermissions;
    /**
     * Holds 141 entries referenced by index throughout the class. An index means only what its
     * uses make it mean, so changing one entry affects every site that shares the index; for
     * example index 54 serves both as the storage permission check and as a member of
     * customPermissions.
     */
    private static final String[] strings;
    /**
     * isValidDeviceId rejects any id that equals or starts with one of these entries; four entries
     * are added at class load and more arrive through addBlockedPrefix.
     */
    private static List<String> blockedPrefixes;
    /**
     * Subject that isSignedByApp compares against the subject of each signing certificate of this
     * package.
     */
    private static final X500Principal signerPrincipal;
    /**
     * Permission names that only produce warnings in isManifestValid; the last entry reuses
     * strings[108], the permission that resolveMacAddress and getWifiMacHash check before reading
     * the MAC.
     */
    private static final ArrayList<String> optionalReceivers;

    /**
     * Makes value the only content of idFilePath. Returns value on success and null when storage
     * is not mounted, strings[54] is not granted, deletion throws, or a create or write step
     * fails; callers read null as not stored. value must be non-null because getBytes is called on
     * it. isDeviceChanged passes an empty value to clear the stored id.
     */
    private static String writeIdToStorage(Context context, String value) {
        FileOutputStream out = null;

        if (!PushUtils.isExternalStorageMounted() || !PushUtils.hasPermission(context, PushUtils.strings[54])) {
            return null;
        }

        File directory = new File(PushUtils.dirPath);

        // A failed mkdir is only logged; if the directory still does not exist, createNewFile
        // below throws an IOException and the method returns null.
        if (!directory.exists()) {
            try {
                directory.mkdir();
            } catch (Exception e) {
                AppLog.logException();
            }
        }


        File idFile = new File(PushUtils.idFilePath);
        // The old file is removed so that the new file holds only the new value; a
        // SecurityException aborts with null, and a plain false result from delete is ignored.
        if (idFile.exists()) {
            try {
                idFile.delete();
            } catch (SecurityException e) {
                return null;
            }
        }

        try {
            idFile.createNewFile();
        } catch (IOException io) {
            AppLog.logException();
            return null;
        }

        try {
            out = new FileOutputStream(idFile);
            out.write(value.getBytes());
            out.flush();
            AppLog.logDebug();
            return value;

        } catch (IOException io) {
            AppLog.logException();
            return null;
        } finally {
            // Errors from close are swallowed because the return value has already been decided by
            // the try or catch block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
     * Releases the lock that acquireWakeLock stored in WakeLockManager, but only while it is held.
     * That lock is not reference-counted, so one release frees it no matter how many acquire calls
     * came before. A RuntimeException from release is logged, and the lock object stays stored in
     * the manager.
     */
    public static void releaseWakeLock() {
        PowerManager.WakeLock wake = WakeLockManager.getInstance().getWakeLock();

        if (wake != null) {
            if (wake.isHeld()) {
                try {
                    wake.release();
                } catch (RuntimeException rte) {
                    new StringBuilder(PushUtils.strings[13]).append(rte).toString();
                    AppLog.logVerbose();
                }
            }
            AppLog.logVerbose();
        }
    }

    /**
     * Returns true when PackageManager can find packageName. The ApplicationInfo is discarded;
     * only whether NameNotFoundException is thrown matters.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            ApplicationInfo appinfo = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException notfound) {
            return false;
        }

    }

    /**
     * Undoes registerPushReceivers. It returns early when no receiver was ever created, or when
     * PushReceiver is declared in the manifest, which is the case where isManifestValid does not
     * register it dynamically. Exceptions from unregisterReceiver, for example for a receiver that
     * is not registered, are logged. pushReceiver keeps its instance, so a later
     * registerPushReceivers reuses it.
     */
    public static void unregisterPushReceiver(Context context) {
        if (null == pushReceiver)
            return;

        if (isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
            return;
        }

        try {
            context.unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.getMessage();
            AppLog.logWarn();
        }
    }

    /**
     * Builds the intent for the app's message activity: action strings[16] with the package name
     * as category, the same pair that isManifestValid queries to confirm that an activity
     * resolves. FLAG_ACTIVITY_NEW_TASK lets a service or receiver context start it. The
     * PushMessage travels as an extra under strings[15], and the isSystem flag travels under
     * strings[17].
     */
    public static Intent buildMessageIntent(Context context, PushMessage callback, boolean isSystem) {
        Intent newIntent = new Intent();
        newIntent.putExtra(PushUtils.strings[17], isSystem);
        newIntent.putExtra(PushUtils.strings[15], callback);
        newIntent.setAction(PushUtils.strings[16]);
        newIntent.addCategory(context.getPackageName());
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return newIntent;
    }

    // Builds the decoded string table and the static lists
    static {
        // The array length must exceed the highest index used anywhere in the class, which is 140
        // (the signer principal); a larger index would throw at class load or at its first use.
        strings = new String[141];
        PushUtils.strings[0] = decodeChars(decodeStringChars(""));
        PushUtils.strings[1] = decodeChars(decodeStringChars(""));
        PushUtils.strings[2] = decodeChars(decodeStringChars(""));
        PushUtils.strings[3] = decodeChars(decodeStringChars(""));
        PushUtils.strings[4] = decodeChars(decodeStringChars(""));
        PushUtils.strings[5] = decodeChars(decodeStringChars(""));
        PushUtils.strings[6] = decodeChars(decodeStringChars(""));
        PushUtils.strings[7] = decodeChars(decodeStringChars(""));
        PushUtils.strings[8] = decodeChars(decodeStringChars(""));
        PushUtils.strings[9] = decodeChars(decodeStringChars(""));
        PushUtils.strings[10] = decodeChars(decodeStringChars(""));
        PushUtils.strings[11] = decodeChars(decodeStringChars(""));
        PushUtils.strings[12] = decodeChars(decodeStringChars(""));
        PushUtils.strings[13] = decodeChars(decodeStringChars(""));
        PushUtils.strings[14] = decodeChars(decodeStringChars(""));
        PushUtils.strings[15] = decodeChars(decodeStringChars(""));
        PushUtils.strings[16] = decodeChars(decodeStringChars(""));
        PushUtils.strings[17] = decodeChars(decodeStringChars(""));
        PushUtils.strings[18] = decodeChars(decodeStringChars(""));
        PushUtils.strings[19] = decodeChars(decodeStringChars(""));
        PushUtils.strings[20] = decodeChars(decodeStringChars(""));
        PushUtils.strings[21] = decodeChars(decodeStringChars(""));
        PushUtils.strings[22] = decodeChars(decodeStringChars(""));
        PushUtils.strings[23] = decodeChars(decodeStringChars(""));
        PushUtils.strings[24] = decodeChars(decodeStringChars(""));
        PushUtils.strings[25] = decodeChars(decodeStringChars(""));
        PushUtils.strings[26] = decodeChars(decodeStringChars(""));
        PushUtils.strings[27] = decodeChars(decodeStringChars(""));
        PushUtils.strings[28] = decodeChars(decodeStringChars(""));
        PushUtils.strings[29] = decodeChars(decodeStringChars(""));
        PushUtils.strings[30] = decodeChars(decodeStringChars(""));
        PushUtils.strings[31] = decodeChars(decodeStringChars(""));
        PushUtils.strings[32] = decodeChars(decodeStringChars(""));
        PushUtils.strings[33] = decodeChars(decodeStringChars(""));
        PushUtils.strings[34] = decodeChars(decodeStringChars(""));
        PushUtils.strings[35] = decodeChars(decodeStringChars(""));
        PushUtils.strings[36] = decodeChars(decodeStringChars(""));
        PushUtils.strings[37] = decodeChars(decodeStringChars(""));
        PushUtils.strings[38] = decodeChars(decodeStringChars(""));
        PushUtils.strings[39] = decodeChars(decodeStringChars(""));
        PushUtils.strings[40] = decodeChars(decodeStringChars(""));
        PushUtils.strings[41] = decodeChars(decodeStringChars(""));
        PushUtils.strings[42] = decodeChars(decodeStringChars(""));
        PushUtils.strings[43] = decodeChars(decodeStringChars(""));
        PushUtils.strings[44] = decodeChars(decodeStringChars(""));
        PushUtils.strings[45] = decodeChars(decodeStringChars(""));
        PushUtils.strings[46] = decodeChars(decodeStringChars(""));
        PushUtils.strings[47] = decodeChars(decodeStringChars(""));
        PushUtils.strings[48] = decodeChars(decodeStringChars(""));
        PushUtils.strings[49] = decodeChars(decodeStringChars(""));
        PushUtils.strings[50] = decodeChars(decodeStringChars(""));
        PushUtils.strings[51] = decodeChars(decodeStringChars(""));
        PushUtils.strings[52] = decodeChars(decodeStringChars(""));
        PushUtils.strings[53] = decodeChars(decodeStringChars(""));
        PushUtils.strings[54] = decodeChars(decodeStringChars(""));
        PushUtils.strings[55] = decodeChars(decodeStringChars(""));
        PushUtils.strings[56] = decodeChars(decodeStringChars(""));
        PushUtils.strings[57] = decodeChars(decodeStringChars(""));
        PushUtils.strings[58] = decodeChars(decodeStringChars(""));
        PushUtils.strings[59] = decodeChars(decodeStringChars(""));
        PushUtils.strings[60] = decodeChars(decodeStringChars(""));
        PushUtils.strings[61] = decodeChars(decodeStringChars(""));
        PushUtils.strings[62] = decodeChars(decodeStringChars(""));
        PushUtils.strings[63] = decodeChars(decodeStringChars(""));
        PushUtils.strings[64] = decodeChars(decodeStringChars(""));
        PushUtils.strings[65] = decodeChars(decodeStringChars(""));
        PushUtils.strings[66] = decodeChars(decodeStringChars(""));
        PushUtils.strings[67] = decodeChars(decodeStringChars(""));
        PushUtils.strings[68] = decodeChars(decodeStringChars(""));
        PushUtils.strings[69] = decodeChars(decodeStringChars(""));
        PushUtils.strings[70] = decodeChars(decodeStringChars(""));
        PushUtils.strings[71] = decodeChars(decodeStringChars(""));
        PushUtils.strings[72] = decodeChars(decodeStringChars(""));
        PushUtils.strings[73] = decodeChars(decodeStringChars(""));
        PushUtils.strings[74] = decodeChars(decodeStringChars(""));
        PushUtils.strings[75] = decodeChars(decodeStringChars(""));
        PushUtils.strings[76] = decodeChars(decodeStringChars(""));
        PushUtils.strings[77] = decodeChars(decodeStringChars(""));
        PushUtils.strings[78] = decodeChars(decodeStringChars(""));
        PushUtils.strings[79] = decodeChars(decodeStringChars(""));
        PushUtils.strings[80] = decodeChars(decodeStringChars(""));
        PushUtils.strings[81] = decodeChars(decodeStringChars(""));
        PushUtils.strings[82] = decodeChars(decodeStringChars(""));
        PushUtils.strings[83] = decodeChars(decodeStringChars(""));
        PushUtils.strings[84] = decodeChars(decodeStringChars(""));
        PushUtils.strings[85] = decodeChars(decodeStringChars(""));
        PushUtils.strings[86] = decodeChars(decodeStringChars(""));
        PushUtils.strings[87] = decodeChars(decodeStringChars(""));
        PushUtils.strings[88] = decodeChars(decodeStringChars(""));
        PushUtils.strings[89] = decodeChars(decodeStringChars(""));
        PushUtils.strings[90] = decodeChars(decodeStringChars(""));
        PushUtils.strings[91] = decodeChars(decodeStringChars(""));
        PushUtils.strings[92] = decodeChars(decodeStringChars(""));
        PushUtils.strings[93] = decodeChars(decodeStringChars(""));
        PushUtils.strings[94] = decodeChars(decodeStringChars(""));
        PushUtils.strings[95] = decodeChars(decodeStringChars(""));
        PushUtils.strings[96] = decodeChars(decodeStringChars(""));
        PushUtils.strings[97] = decodeChars(decodeStringChars(""));
        PushUtils.strings[98] = decodeChars(decodeStringChars(""));
        PushUtils.strings[99] = decodeChars(decodeStringChars(""));
        PushUtils.strings[100] = decodeChars(decodeStringChars(""));
        PushUtils.strings[101] = decodeChars(decodeStringChars(""));
        PushUtils.strings[102] = decodeChars(decodeStringChars(""));
        PushUtils.strings[103] = decodeChars(decodeStringChars(""));
        PushUtils.strings[104] = decodeChars(decodeStringChars(""));
        PushUtils.strings[105] = decodeChars(decodeStringChars(""));
        PushUtils.strings[106] = decodeChars(decodeStringChars(""));
        PushUtils.strings[107] = decodeChars(decodeStringChars(""));
        PushUtils.strings[108] = decodeChars(decodeStringChars(""));
        PushUtils.strings[109] = decodeChars(decodeStringChars(""));
        PushUtils.strings[110] = decodeChars(decodeStringChars(""));
        PushUtils.strings[111] = decodeChars(decodeStringChars(""));
        PushUtils.strings[112] = decodeChars(decodeStringChars(""));
        PushUtils.strings[113] = decodeChars(decodeStringChars(""));
        PushUtils.strings[114] = decodeChars(decodeStringChars(""));
        PushUtils.strings[115] = decodeChars(decodeStringChars(""));
        PushUtils.strings[116] = decodeChars(decodeStringChars(""));
        PushUtils.strings[117] = decodeChars(decodeStringChars(""));
        PushUtils.strings[118] = decodeChars(decodeStringChars(""));
        PushUtils.strings[119] = decodeChars(decodeStringChars(""));
        PushUtils.strings[120] = decodeChars(decodeStringChars(""));
        PushUtils.strings[121] = decodeChars(decodeStringChars(""));
        PushUtils.strings[122] = decodeChars(decodeStringChars(""));
        PushUtils.strings[123] = decodeChars(decodeStringChars(""));
        PushUtils.strings[124] = decodeChars(decodeStringChars(""));
        PushUtils.strings[125] = decodeChars(decodeStringChars(""));
        PushUtils.strings[126] = decodeChars(decodeStringChars(""));
        PushUtils.strings[127] = decodeChars(decodeStringChars(""));
        PushUtils.strings[128] = decodeChars(decodeStringChars(""));
        PushUtils.strings[129] = decodeChars(decodeStringChars(""));
        PushUtils.strings[130] = decodeChars(decodeStringChars(""));
        PushUtils.strings[131] = decodeChars(decodeStringChars(""));
        PushUtils.strings[132] = decodeChars(decodeStringChars(""));
        PushUtils.strings[133] = decodeChars(decodeStringChars(""));
        PushUtils.strings[134] = decodeChars(decodeStringChars(""));
        PushUtils.strings[135] = decodeChars(decodeStringChars(""));
        PushUtils.strings[136] = decodeChars(decodeStringChars(""));
        PushUtils.strings[137] = decodeChars(decodeStringChars(""));
        PushUtils.strings[138] = decodeChars(decodeStringChars(""));
        PushUtils.strings[139] = decodeChars(decodeStringChars(""));
        PushUtils.strings[140] = decodeChars(decodeStringChars(""));

        // The list is mutable and not final, so addBlockedPrefix can append to it after these four
        // initial entries.
        blockedPrefixes = new ArrayList<String>();
        PushUtils.blockedPrefixes.add(decodeChars(decodeStringChars("")));
        PushUtils.blockedPrefixes.add(decodeChars(decodeStringChars("")));
        PushUtils.blockedPrefixes.add(decodeChars(decodeStringChars("")));
        PushUtils.blockedPrefixes.add(decodeChars(decodeStringChars("")));
        // The principal is parsed at class load, so a malformed strings[140] makes X500Principal
        // throw IllegalArgumentException during static initialization, and the whole class becomes
        // unusable.
        signerPrincipal = new X500Principal(PushUtils.strings[140]);
        // These paths are fixed from Environment.getExternalStorageDirectory before any mount
        // check; each method that uses them calls isExternalStorageMounted when it runs.
        dirPath = Environment.getExternalStorageDirectory().getPath() + decodeChars(decodeStringChars(""));
        uuidFilePath = Environment.getExternalStorageDirectory().getPath() + decodeChars(decodeStringChars(""));
        idFilePath = Environment.getExternalStorageDirectory().getPath() + decodeChars(decodeStringChars(""));
        // Initial value of idSource, used until the first resolveRegistrationId call changes it.
        PushUtils.idSource = 1;
        customPermissions = new ArrayList<String>();
        requiredActions = new ArrayList<String>();
        PushUtils.customPermissions.add(decodeChars(decodeStringChars("")));
        PushUtils.customPermissions.add(decodeChars(decodeStringChars("")));
        // strings[54] is also the permission that writeIdToStorage and readIdFile require, so the
        // manifest check covers the same permission the external id file depends on.
        PushUtils.customPermissions.add(PushUtils.strings[54]);
        PushUtils.customPermissions.add(decodeChars(decodeStringChars("")));
        PushUtils.requiredActions.add(decodeChars(decodeStringChars("")));
        PushUtils.requiredActions.add(decodeChars(decodeStringChars("")));
        optionalReceivers = new ArrayList<String>();
        PushUtils.optionalReceivers.add(decodeChars(decodeStringChars("")));
        PushUtils.optionalReceivers.add(decodeChars(decodeStringChars("")));
        PushUtils.optionalReceivers.add(decodeChars(decodeStringChars("")));
        // strings[108] gates the MAC reads in resolveMacAddress and getWifiMacHash; listing it
        // here makes its absence a warning rather than a validation failure.
        PushUtils.optionalReceivers.add(PushUtils.strings[108]);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a network that
     * is still connecting gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(PushUtils.strings[40]);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) && (ni.isConnected());
    }

    /**
     * Returns the package's launcher intent, or null when the package is unknown. getPackageInfo
     * with flag 256 serves only as an existence check, and getLaunchIntentForPackage can itself
     * return null when the package has no launcher activity.
     */
    private static Intent getLaunchIntent(Context context, String packagename) {
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packagename, 256);

            if (pi != null) {
                return pm.getLaunchIntentForPackage(packagename);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }

        return null;
    }

    /**
     * Makes sure the Settings.System key strings[52] holds a value: it keeps an existing value,
     * otherwise takes the IMEI from getImeiOrDefault, and writes the result back in both cases.
     * Any exception, such as a SecurityException when the app cannot write system settings,
     * returns false, and resolveRegistrationId then switches to a fallback id.
     */
    private static boolean writeSettingsDeviceId(Context context) {
        try {
            String oldId = null;

            oldId = Settings.System.getString(context.getContentResolver(),
                    PushUtils.strings[52]);
            if (TextUtils.isEmpty(oldId)) {
                oldId = getImeiOrDefault(context, "");
            }
            Settings.System.putString(context.getContentResolver(),
                    PushUtils.strings[52], oldId);
        } catch (Exception e) {
            AppLog.logWarn();
            return false;
        }
        AppLog.logDebug();
        return true;
    }

    /**
     * Starts the package's launcher activity, or, when the package has none, the explicit
     * activityName in that package with category strings[19]. Returns false for an empty package
     * name, when there is no launcher and no activityName, or when startActivity throws (for
     * example ActivityNotFoundException). A null context throws IllegalArgumentException instead.
     */
    public static boolean launchActivity(Context context, String packageName,
            String activityName) {
        boolean ret = false;
        if (context == null) {
            throw new IllegalArgumentException(PushUtils.strings[20]);
        }
        if (TextUtils.isEmpty(packageName)) {
            new StringBuilder(PushUtils.strings[21]).append(packageName).toString();
            AppLog.logError();
        } else {
            Intent launchIntent = getLaunchIntent(context, packageName);
            try {
                if (launchIntent == null) {
                    if (TextUtils.isEmpty(activityName)) {
                        AppLog.logVerbose();
                        return false;
                    }
                    // This explicit intent is built only when the package exposes no launcher
                    // intent, so activityName matters only in that case.
                    launchIntent = new Intent();
                    launchIntent.setClassName(packageName, activityName);
                    launchIntent.addCategory(PushUtils.strings[19]);
                }
                // setFlags replaces every flag on the launcher intent with FLAG_ACTIVITY_NEW_TASK
                // alone, which a non-activity context needs in order to start an activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                ret = true;
            } catch (Exception e) {
                AppLog.logFailure();
            }
        }
        return ret;
    }

    /**
     * Returns true when at least one broadcast receiver matches action with the caller's package
     * as category. isManifestValid calls it with strings[43], the same action and category that
     * registerPushReceivers puts on its alarm filter.
     */
    public static boolean hasActionReceiver(Context context, String action,
            boolean isPush) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());

        List plist = pm.queryBroadcastReceivers(intent, 0);

        return !plist.isEmpty();
    }

    // XOR-decodes the characters with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        int index = 0;

        if (length <= 1 || length > index) {

            do {
                char current = chars[index];
                // The position modulo five selects the key value, so positions 0, 5, 10 share one
                // value and positions 1, 6, 11 share the next. XOR is its own inverse, so applying
                // the same pass twice returns the input.
                switch (index % 5) {
                    case 0:
                        chars[index] = (char) (current ^ 0x76);
                        break;

                    case 1:
                        chars[index] = (char) (current ^ 0x72);
                        break;

                    case 2:
                        chars[index] = (char) (current ^ 0x6B);
                        break;

                    case 3:
                        chars[index] = (char) (current ^ 0x5A);
                        break;

                    default:
                        chars[index] = (char) (current ^ 0x1F);
                        break;
                }
                index = index + 1;
            } while (length > index);

        }
        // intern returns the pooled instance, so equal results share one object; the rest of the
        // class still compares them with equals.
        return new String(chars).intern();
    }

    /**
     * An array of two or more characters passes through unchanged. A one-character array has its
     * only character XORed with 0x1F, the same value decodeChars uses for positions 4, 9 and so
     * on, and decodeChars then applies its own pass on top.
     */
    private static char[] decodeStringChars(String value) {
        char[] chars = value.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] = (char) (chars[0] ^ 0x1F);
        return chars;
    }

    /**
     * Reads the id from Settings.System key strings[14] when strings[23] is granted; without the
     * permission the argument is returned unchanged. A read failure is logged and also keeps the
     * argument, while a missing key makes the settings provider return null, which replaces it.
     */
    private static String readSettingsRegistrationId(Context context, String registrationId) {
        if (hasPermission(context, PushUtils.strings[23])) {
            try {
                registrationId = Settings.System.getString(context.getContentResolver(),
                        PushUtils.strings[14]);
            } catch (Exception e) {
                AppLog.logWarn();
            }
        }
        return registrationId;

    }

    /**
     * Asks PackageManager whether this package holds the named permission; 0 is
     * PackageManager.PERMISSION_GRANTED. A null context or an empty name throws
     * IllegalArgumentException instead of returning false.
     */
    public static boolean hasPermission(Context context, String permisson) {
        if ((context == null) || (TextUtils.isEmpty(permisson))) {
            throw new IllegalArgumentException(PushUtils.strings[63]);
        }
        PackageManager pm = context.getPackageManager();

        int res = pm.checkPermission(permisson, context.getPackageName());
        return res == 0;
    }

    /**
     * Returns true when the explicit intent for the class resolves to a declared service,
     * otherwise logs strings[130] and returns false. isManifestValid calls it for PushService and
     * DownloadService.
     */
    private static boolean hasService(Context context, Class<?> service) {
        Intent serviceIntent = new Intent(context, service);
        if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[130]);
            return false;
        }
        return true;
    }

    /**
     * Same check as hasService but for broadcast receivers, logging strings[42] on failure.
     * isManifestValid calls it for PushReceiver and AlarmReceiver.
     */
    private static boolean hasBroadcastReceiver(Context context, Class<?> receiver) {
        Intent receiverIntent = new Intent(context, receiver);
        if (context.getPackageManager().queryBroadcastReceivers(receiverIntent, 0).isEmpty()) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[42]);
            return false;
        }
        return true;
    }

    /**
     * Appends to the shared blocked list without checking for duplicates; the prefix must be
     * non-null because isValidDeviceId passes every entry to startsWith. Every later call to
     * isValidDeviceId, getOrCreateDeviceId and resolveDeviceId sees the new entry.
     */
    public static void addBlockedPrefix(String prefix) {
        blockedPrefixes.add(prefix);
    }

    /**
     * Returns true for empty values and for values that match the pattern strings[118] in full,
     * since Matcher.matches needs the whole string to match; the pattern is compiled on every
     * call. isDeviceChanged uses it on IMEI values to decide whether to compare by MAC instead.
     */
    private static boolean isInvalidMac(String mac) {
        if (StringUtils.isEmpty(mac)) {
            AppLog.logVerbose();
            return true;
        }
        Pattern define = Pattern.compile(PushUtils.strings[118]);
        Matcher matcher = define.matcher(mac);
        if (matcher.matches()) {
            AppLog.logVerbose();
            return true;
        }
        return false;
    }

    /**
     * Returns true when any installed service answers the implicit action. The intent names no
     * package, so a service in another app also satisfies the check.
     */
    private static boolean hasServiceAction(Context context, String serviceAction, boolean isPush) {
        Intent serviceIntent = new Intent(serviceAction);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentServices(serviceIntent,
                0);
        return !resolves.isEmpty();
    }

    /**
     * Loads this package's signatures (flag 64 is GET_SIGNATURES) and returns true as soon as one
     * certificate's subject equals signerPrincipal. Any error, including a certificate that fails
     * to parse, gives false, and so does an empty signature array. The result gates
     * showNotificationIfSigned and the extra strings[23] permission check in isManifestValid.
     */
    public static boolean isSignedByApp(Context context) {
        boolean isEqual = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    64);

            Signature[] signatures = pi.signatures;
            // strings[26] names the certificate type for CertificateFactory.getInstance. The cast
            // below requires it to produce X509Certificate objects; otherwise the
            // ClassCastException is caught and the method returns false.
            CertificateFactory certFactory = CertificateFactory.getInstance(PushUtils.strings[26]);
            for (int i = 0; i < signatures.length; i++) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(stream);
                isEqual = cert.getSubjectX500Principal().equals(signerPrincipal);
                if (isEqual) {
                    return isEqual;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return isEqual;
    }

    /**
     * Returns the Wi-Fi MAC when strings[108] is granted and the reported MAC is non-empty, and
     * defaultMac in every other case. Exceptions, for example a missing connection info, are
     * logged and also return the default. isDeviceChanged passes a single space as the default,
     * and resolveRegistrationId passes the empty literal.
     */
    public static String resolveMacAddress(Context context, String defaultMac) {
        if (hasPermission(context, PushUtils.strings[108])) {
            try {
                WifiManager wifiInfo = (WifiManager) context
                        .getSystemService(PushUtils.strings[107]);
                WifiInfo wifiinfo = wifiInfo.getConnectionInfo();

                String mac = wifiinfo.getMacAddress();
                if (!StringUtils.isEmpty(mac)) {
                    defaultMac = mac;
                }
            } catch (Exception e) {
                AppLog.logException();
            }
        }
        return defaultMac;
    }

    /**
     * Compares the current IMEI and Android ID with the values stored under strings[127] and
     * strings[128], where strings[129] is the default meaning never stored, and returns false when
     * neither was stored. If the stored or the current IMEI fails isInvalidMac, it compares the
     * Android ID and the MAC stored under strings[126] instead of the IMEI. On a mismatch it
     * empties the registration id in preferences, the external file and settings, and returns
     * true, so the next resolveRegistrationId begins the search from scratch.
     */
    public static boolean isDeviceChanged(Context context) {
        String imei = getImeiOrDefault(context, "");
        String androidId = getAndroidId(context);
        String wifiMacHash;
        // A null Android ID is replaced with the empty literal so that the equals calls below
        // cannot throw.
        if (StringUtils.isEmpty(androidId)) {
            androidId = "";
        }
        String currImei = SpHelper.getString(context, PushUtils.strings[127], PushUtils.strings[129]);

        String currAndroidId = SpHelper.getString(context, PushUtils.strings[128], PushUtils.strings[129]);

        if ((!PushUtils.strings[129].equals(currImei))
                || (!PushUtils.strings[129].equals(currAndroidId))) {
            // Worked case: without the phone permission, getImeiOrDefault returns the empty
            // literal, which isInvalidMac treats as invalid, so this branch runs. With Android ID
            // "abc" both stored and current, and the same MAC stored and read, the method returns
            // false.
            if ((isInvalidMac(imei)) || (isInvalidMac(currImei))) {
                wifiMacHash = resolveMacAddress(context, " ");
                if (StringUtils.isEmpty(wifiMacHash)) {
                    wifiMacHash = " ";
                }
                String oldWifiMacHash = SpHelper.getString(context, PushUtils.strings[126],
                        PushUtils.strings[129]);

                if ((androidId.equals(currAndroidId)) && (wifiMacHash.equals(oldWifiMacHash))) {
                    return false;
                }

                AppLog.logVerbose();
            } else {
                if ((imei.equals(currImei)) && (androidId.equals(currAndroidId))) {
                    return false;
                }
                AppLog.logVerbose();
            }

            AppLog.info(PushUtils.strings[41], PushUtils.strings[125]);
            // The return values of the three clearing writes are ignored, so a store the app
            // cannot write keeps its old id.
            SpHelper.putString(context, PushUtils.strings[14], "");
            writeIdToStorage(context, "");
            writeSettingsRegistrationId(context, "");
            return true;
        }

        AppLog.logVerbose();
        return false;
    }

    /**
     * Returns the hashString digest of the MAC followed by Build.MODEL. It returns null when
     * strings[108] is not granted, when the MAC is empty or when reading fails. Appending the
     * model gives different results for devices of different models that report the same MAC.
     * generateFallbackId uses this as its third source.
     */
    private static String getWifiMacHash(Context context) {
        String mac = null;
        if (!hasPermission(context, PushUtils.strings[108])) {
            return null;
        }

        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(PushUtils.strings[107]);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            mac = wifiinfo.getMacAddress();
            if ((mac != null) && (!mac.equals(""))) {
                new StringBuilder(PushUtils.strings[117]).append(mac).toString();
                AppLog.logDebug();

                mac = mac + Build.MODEL;
                mac = hashString(mac);
                return mac;
            }
        } catch (Exception e) {
            AppLog.logException();
            return null;
        }

        return null;
    }

    /**
     * Broadcasts the message fields as extras under action strings[39], with the target package as
     * category. The receiver permission is formatted from strings[30] with that package name, so
     * only receivers holding it get the broadcast. The attachment path is added only when
     * hasAttachment is true. After sending, the method reports event 1018 for the message id; any
     * exception, including one from a null message, is logged and skips the report.
     */
    public static void sendMessageBroadcast(Context context, PushMessage pushMessage) {
        try {
            Intent intent = new Intent(PushUtils.strings[39]);
            intent.putExtra(PushUtils.strings[32], pushMessage.senderId);
            intent.putExtra(PushUtils.strings[36], pushMessage.title);
            intent.putExtra(PushUtils.strings[37], pushMessage.content);
            intent.putExtra(PushUtils.strings[34], pushMessage.contentType);
            intent.putExtra(PushUtils.strings[38], pushMessage.extras);
            intent.putExtra(PushUtils.strings[31], pushMessage.messageId);

            if (pushMessage.hasAttachment()) {
                intent.putExtra(PushUtils.strings[35], pushMessage.attachmentPath);
            }

            intent.addCategory(pushMessage.packageName);
            context.sendBroadcast(intent, String.format(PushUtils.strings[30], pushMessage.packageName));
            new StringBuilder(PushUtils.strings[33])
                    .append(String.format(PushUtils.strings[30], pushMessage.packageName)).toString();
            AppLog.logDebug();

            ReportHelper.report(pushMessage.messageId, 1018, context);
        } catch (Exception e) {
            e.getMessage();
            AppLog.logWarn();
        }
    }

    /**
     * Returns the id in private preferences file strings[1], key strings[2], when one is present.
     * Otherwise, when external storage is not mounted, it creates a random UUID and commits it
     * there. When storage is mounted it checks SpHelper key strings[0], then the first line of
     * uuidFilePath, and finally creates a new id that it saves to SpHelper and to the file. The
     * mounted branch never writes strings[1], so that first lookup keeps missing on a device with
     * mounted storage.
     */
    private static String getOrCreateUuidId(Context context) {
        String id = null;

        AppLog.logVerbose();

        id = context.getSharedPreferences(PushUtils.strings[1], Context.MODE_PRIVATE)
                .getString(PushUtils.strings[2], null);

        if (StringUtils.isEmpty(id)) {
            if (!isExternalStorageMounted()) {
                SharedPreferences sp = context.getSharedPreferences(PushUtils.strings[1],
                        Context.MODE_PRIVATE);
                id = sp.getString(PushUtils.strings[2], null);

                if (id == null) {
                    id = UUID.randomUUID().toString();

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(PushUtils.strings[2], id);
                    editor.commit();
                }
            } else {
                id = SpHelper.getString(context, PushUtils.strings[0], null);
                if (id == null) {
                    File file = new File(PushUtils.uuidFilePath);
                    if (file.exists()) {
                        try {
                            // A file with at least one line wins, and its first line is copied
                            // into SpHelper so later calls skip the file. A file without lines
                            // falls through, and the code below overwrites it with a newly created
                            // id.
                            ArrayList<String> dirInfo = FileUtils.readLines(new FileInputStream(file));
                            if (dirInfo.size() > 0) {
                                id = dirInfo.get(0);
                                SpHelper.putString(context, PushUtils.strings[0], id);
                                new StringBuilder(PushUtils.strings[3]).append(id).toString();
                                AppLog.logDebug();
                                return id;
                            }
                        } catch (FileNotFoundException e) {
                        }
                    }
                    // The new id is the StringUtils.md5Hex of a name-based UUID built from the
                    // decimal millisecond time, so two calls in the same millisecond on any device
                    // produce the same id.
                    id = StringUtils.md5Hex(
                            UUID.nameUUIDFromBytes(
                                    ("" + System.currentTimeMillis()).getBytes()).toString());
                    SpHelper.putString(context, PushUtils.strings[0], id);
                    try {
                        // If the file cannot be created, the id is already saved in SpHelper, so
                        // later calls still return it even though the file copy is missing.
                        file.createNewFile();
                    } catch (IOException io) {
                        AppLog.logException();
                        return id;
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        out.write(id.getBytes());
                        out.flush();
                        AppLog.logDebug();
                    } catch (IOException io) {
                        AppLog.logException();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ioe) {
                            }
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * Tries its sources in order and keeps the first that isValidDeviceId accepts: the IMEI, then
     * the Android ID (also rejected when its lower-cased form equals strings[49]), then the hashed
     * MAC and model, then getOrCreateUuidId. The UUID step is not validated, and a null from it
     * becomes the empty literal. Any exception jumps straight to the UUID step.
     * getOrCreateDeviceId is the caller.
     */
    private static String generateFallbackId(Context context) {
        String id = null;
        try {
            id = getImeiOrDefault(context, "");

            if (!isValidDeviceId(id)) {
                id = getAndroidId(context);
                if ((StringUtils.isEmpty(id)) || (!isValidDeviceId(id))
                        || (PushUtils.strings[49].equals(id.toLowerCase(Locale.getDefault())))) {
                    id = getWifiMacHash(context);
                    if ((StringUtils.isEmpty(id)) || (!isValidDeviceId(id))) {
                        id = getOrCreateUuidId(context);
                        if (id == null)
                            id = "";
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException();
            id = getOrCreateUuidId(context);
        }
        return id;
    }

    /**
     * Rejects null or empty ids, ids shorter than 10 characters, and ids that equal or start with
     * a blocked entry. Example: "123456789" has 9 characters and fails on length, while a 15-digit
     * IMEI passes unless it begins with one of the blocked entries.
     */
    private static boolean isValidDeviceId(String id) {
        if ((StringUtils.isEmpty(id)) || (id.length() < 10))
            return false;

        for (int i = 0; i < blockedPrefixes.size(); i++) {
            if ((id.equals(blockedPrefixes.get(i))
                    || (id.startsWith(blockedPrefixes.get(i))))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the manifest of this package declares a receiver with exactly this class
     * name; flag 128 is GET_META_DATA. unregisterPushReceiver uses it to leave a manifest-declared
     * receiver alone.
     */
    public static boolean isReceiverDeclared(Context context, String receiver) {
        PackageManager pkgMgr = context.getPackageManager();
        ComponentName cName = new ComponentName(context.getPackageName(), receiver);
        try {
            pkgMgr.getReceiverInfo(cName, 128);
            return true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return false;
    }

    /**
     * Walks the receivers in this package that match action and returns true when one of them has
     * exactly the given class name; entries without activityInfo are skipped. isManifestValid only
     * logs a warning when this is true for strings[80].
     */
    private static boolean isReceiverRegistered(Context context, String receiver, String action) {
        ActivityInfo receiverInfo = null;
        PackageManager pkgMgr = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());

        List infos = pkgMgr.queryBroadcastReceivers(intent, 0);

        Iterator localIterator = infos.iterator();
        while (localIterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) localIterator.next();
            receiverInfo = info.activityInfo;
            if (receiverInfo == null)
                continue;
            if (receiverInfo.name.equals(receiver)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Masks to the range 0 to 255, so the byte -1 becomes 255 instead of being sign-extended to
     * -1.
     */
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    // Returns the byte at offset 3 of a packet of at least 20 bytes
    public static int getPacketCommand(byte[] data) {
        // Returns -1 for null input or input shorter than 20 bytes. The mask keeps the value
        // positive, so 0x83 at offset 3 gives 131, not -125.
        return data != null && data.length >= 20 ? data[3] & 0xFF : -1;
    }

    // Reads the first two bytes as a big-endian value
    public static int getPacketLength(byte[] data) {
        int value = 0;
        // Returns 0 unless at least 6 bytes are present. Example: the bytes 0x01 and 0x2C give (1
        // << 8) + 0x2C = 300.
        if (data != null && data.length >= 6) {
            for (int i = 0; i < 2; i++) {
                value = (data[i] & 0xFF) + (value << 8);
            }
        }
        return value;
    }

    /**
     * Registers one shared PushReceiver for five filters: two plain actions, two actions limited
     * to data scheme strings[46], and the alarm action with priority 1000 and the package as
     * category. Failures in the first two registrations propagate to the caller, while failures in
     * the last three are swallowed. isManifestValid is the only caller, and only when PushReceiver
     * is not declared in the manifest.
     */
    private static void registerPushReceivers(Context context) {
        AppLog.logDebug();
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }
        IntentFilter launchFilter = new IntentFilter(PushUtils.strings[45]);
        context.registerReceiver(pushReceiver, launchFilter);

        IntentFilter registrationFilter = new IntentFilter(PushUtils.strings[44]);
        context.registerReceiver(pushReceiver, registrationFilter);
        try {
            IntentFilter installFilter = new IntentFilter(PushUtils.strings[48]);
            installFilter.addDataScheme(PushUtils.strings[46]);

            IntentFilter replaceFilter = new IntentFilter(PushUtils.strings[47]);
            replaceFilter.addDataScheme(PushUtils.strings[46]);

            IntentFilter alarmFilter = new IntentFilter(PushUtils.strings[43]);
            alarmFilter.setPriority(1000);
            alarmFilter.addCategory(context.getPackageName());

            context.registerReceiver(pushReceiver, installFilter);
            context.registerReceiver(pushReceiver, replaceFilter);
            context.registerReceiver(pushReceiver, alarmFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero: 10dp at density 1.5 gives 15,
     * and 3dp at density 1.5 gives 4 because 4.5 is truncated.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (context.getResources().getDisplayMetrics().density * dpValue);
    }

    /**
     * Returns the first line of idFilePath when storage is mounted and strings[54] is granted,
     * otherwise null; a missing file or a file without lines also gives null.
     * resolveRegistrationId uses it as its third source, after preferences and settings.
     */
    private static String readIdFile(Context context) {
        if ((isExternalStorageMounted()) && (hasPermission(context, PushUtils.strings[54]))) {
            File file = new File(PushUtils.idFilePath);
            if (file.exists()) {
                try {
                    ArrayList<String> dirInfo = FileUtils.readLines(new FileInputStream(file));
                    if (dirInfo.size() > 0) {
                        String id = dirInfo.get(0);
                        new StringBuilder(PushUtils.strings[87]).append(id).toString();
                        AppLog.logDebug();
                        return id;
                    }
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
        } else {
            AppLog.logWarn();
        }
        return null;
    }

    /**
     * Stores value in Settings.System key strings[14] when strings[23] is granted and returns
     * value only when putString reports success. Callers test the result to learn whether the
     * settings copy exists; an exception or a refusal gives null.
     */
    private static String writeSettingsRegistrationId(Context context, String value) {
        boolean ret = false;

        if (hasPermission(context, PushUtils.strings[23])) {
            try {
                ret = Settings.System.putString(context.getContentResolver(),
                        PushUtils.strings[14], value);
                if (ret) {
                    return value;
                }
            } catch (Exception e) {
                AppLog.logWarn();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so nothing stays
     * registered. The level under strings[28] is returned only when the value under strings[27] is
     * 2 or 5, otherwise -1, so those other states report -1 even when a level is available.
     */
    public static int getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
                PushUtils.strings[29]));
        int status = batteryIntent.getIntExtra(PushUtils.strings[27], -1);

        boolean isCharging = (status == 2) || (status == 5);

        int level = -1;
        if (isCharging) {
            level = batteryIntent.getIntExtra(PushUtils.strings[28], -1);
        }
        return level;
    }

    /**
     * Resolves the activity for action strings[64] with category strings[19] in this package,
     * loads its class, and returns true when that class extends BaseActivity or
     * SecondaryBaseActivity. No match (a null ResolveInfo throws and is caught), a class that
     * cannot be loaded or any other error gives false. isManifestValid warns on false unless
     * PushConfig.activityCheckDisabled is set.
     */
    private static boolean hasPushActivity(Context context) {
        try {
            Intent intent = new Intent(PushUtils.strings[64]);
            String pkgName = context.getPackageName();
            intent.setPackage(pkgName);
            intent.addCategory(PushUtils.strings[19]);

            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo activityInfo = info.activityInfo;

            if (activityInfo != null) {
                Class<?> cls = Class.forName(activityInfo.name);
                if ((cls != null) && ((BaseActivity.class.isAssignableFrom(cls))
                        || (SecondaryBaseActivity.class.isAssignableFrom(cls)))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public static long getServiceStartTime(Context context) {
        return PushService.getStartTime(context);
    }

    public static String getServiceId(Context context) {
        return PushService.getServiceId(context);
    }

    /**
     * Joins the width and height in pixels into one string; null metrics give strings[4].
     * buildDeviceInfo uses the result as its last field.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return PushUtils.strings[4];
        }

        return dm.widthPixels + "" + dm.heightPixels;
    }

    /**
     * Compares getExternalStorageState with strings[12] and logs when they differ. Every method
     * that reads or writes an external file checks this first.
     */
    public static boolean isExternalStorageMounted() {
        boolean canRead = Environment.getExternalStorageState().equals(PushUtils.strings[12]);

        if (!canRead) {
            AppLog.logVerbose();
        }
        return canRead;
    }

    /**
     * Joins, with strings[59] after each of the first seven fields: the OS release and SDK level,
     * the model, the SDK version from ServiceHelper, the device, the brand (a single space when
     * unset), the caller's extraJson, the app type and the screen size. app_type is 1 when
     * sourceDir starts with strings[58] and 0 otherwise. The field order defines the format, so
     * new fields must keep the existing positions.
     */
    public static String buildDeviceInfo(Context context, String extraJson) {
        String os_version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);

        String hardware_version = Build.MODEL;

        String sdk_version = ServiceHelper.getValue(context, PushUtils.strings[57],
                PushUtils.strings[56]);

        String hardware_name = Build.DEVICE;

        String phone_brand = StringUtils.isEmpty(PushConfig.phoneBrand) ? " " : PushConfig.phoneBrand;

        int app_type = 0;
        String appSourcePath = context.getApplicationInfo().sourceDir;
        if (StringUtils.isEmpty(appSourcePath)) {
            AppLog.logWarn();
        } else {
            new StringBuilder(PushUtils.strings[61]).append(appSourcePath).toString();
            AppLog.logVerbose();

            // The strings[60] branch and the fallthrough branch both leave app_type at 0; they
            // differ only in the debug log.
            if (appSourcePath.startsWith(PushUtils.strings[58])) {
                app_type = 1;
            } else if (appSourcePath.startsWith(PushUtils.strings[60])) {
                app_type = 0;
            } else {
                AppLog.logDebug();
            }

        }

        String screen_size = getScreenSize(context);

        StringBuffer buffer = new StringBuffer();

        buffer.append(os_version).append(PushUtils.strings[59]);
        buffer.append(hardware_version).append(PushUtils.strings[59]);
        buffer.append(sdk_version).append(PushUtils.strings[59]);
        buffer.append(hardware_name).append(PushUtils.strings[59]);
        buffer.append(phone_brand).append(PushUtils.strings[59]);
        buffer.append(extraJson).append(PushUtils.strings[59]);
        buffer.append(app_type).append(PushUtils.strings[59]);
        buffer.append(screen_size);

        return buffer.toString();
    }

    /**
     * Wraps a non-empty array with the type and a timestamp, and returns null for a null or empty
     * array or on any JSON error. For the timestamp: with serverTimeSeconds 1000, localSyncSeconds
     * 5000 and a local clock of 5030 seconds, the value is 1030. Because of Math.abs, a clock
     * moved back 30 seconds also adds 30.
     */
    public static JSONObject buildJsonPayload(String type, JSONArray array) {
        JSONObject payload;
        if (array != null && array.length() != 0) {
            payload = new JSONObject();
            try {
                payload.put(PushUtils.strings[5], array);
                payload.put(PushUtils.strings[7], type);
                // Server time adjusted by the local time elapsed since the last sync
                payload.put(PushUtils.strings[6], PushService.serverTimeSeconds
                        + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncSeconds));
            } catch (Exception e) {
                e.getMessage();
                AppLog.logWarn();
                payload = null;
            }
        } else {
            payload = null;
        }
        return payload;
    }

    /**
     * Posts an ongoing notification that the user cannot clear; tapping it broadcasts action
     * strings[90] to PushReceiver with a flag, the id and the type. 134217728 is
     * PendingIntent.FLAG_UPDATE_CURRENT, and this method and showNotificationIfSigned build the
     * same component, action and request code 0, so the newest call's extras apply to both
     * PendingIntents. The notification id is title.hashCode(), so a second call with the same
     * title replaces the earlier notification.
     */
    public static void showNotification(Context context, String title, String id, int type) {
        Intent yesIntent = new Intent(context, PushReceiver.class);

        yesIntent.setAction(PushUtils.strings[90]);
        yesIntent.putExtra(PushUtils.strings[93], true);
        yesIntent.putExtra(PushUtils.strings[131], id);

        yesIntent.putExtra(PushUtils.strings[7], type);

        PendingIntent piYes = PendingIntent.getBroadcast(context, 0, yesIntent, 134217728);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(PushUtils.strings[88]);

        int icon_id = -1;
        try {
            icon_id = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0x100).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // icon_id is still negative only when the package lookup threw; a built-in menu icon is
        // used then.
        if (icon_id < 0) {
            icon_id = android.R.drawable.ic_menu_share;
        }

        CharSequence contentTitle = PushUtils.strings[133];
        CharSequence contentText = PushUtils.strings[132];

        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon_id, title, when);
        notification.flags = (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);

        notification.setLatestEventInfo(context, contentTitle, contentText, piYes);
        notificationManager.notify(title.hashCode(), notification);
    }

    /**
     * Does the same as showNotification, but only when isSignedByApp holds. It puts the id under
     * strings[89], adds no type and uses the texts strings[92] and strings[91]. It shares the
     * PendingIntent identity described above, so its extras can replace those of a pending
     * showNotification.
     */
    public static void showNotificationIfSigned(Context context, String title, String id) {
        if (!isSignedByApp(context)) {
            return;
        }

        AppLog.logVerbose();
        Intent yesIntent = new Intent(context, PushReceiver.class);

        yesIntent.setAction(PushUtils.strings[90]);
        yesIntent.putExtra(PushUtils.strings[93], true);
        yesIntent.putExtra(PushUtils.strings[89], id);

        PendingIntent piYes = PendingIntent.getBroadcast(context, 0, yesIntent, 134217728);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(PushUtils.strings[88]);

        int icon_id = -1;
        try {
            icon_id = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0x100).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (icon_id < 0) {
            icon_id = android.R.drawable.ic_menu_share;
        }

        CharSequence contentTitle = PushUtils.strings[92];
        CharSequence contentText = PushUtils.strings[91];

        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon_id, title, when);
        notification.flags = (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);

        notification.setLatestEventInfo(context, contentTitle, contentText, piYes);
        nm.notify(title.hashCode(), notification);
    }

    public static void launchPushActivity(Context context) {
        launchPushActivityWithExtra(context, null);
    }

    /**
     * Asks another app to handle the file, using action strings[95] and MIME type strings[94] with
     * a file URI from Uri.fromFile. Nothing catches ActivityNotFoundException, so it reaches the
     * caller.
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(PushUtils.strings[95]);
        intent.setDataAndType(Uri.fromFile(new File(path)), PushUtils.strings[94]);
        context.startActivity(intent);
    }

    /**
     * Resolves the activity for action strings[64] with category strings[19] in this package, the
     * same pair hasPushActivity checks, then starts it explicitly by class name as a new task. It
     * returns silently when nothing resolves. A non-empty extra goes under strings[38], the key
     * sendMessageBroadcast uses for message extras.
     */
    public static void launchPushActivityWithExtra(Context context, String extra) {
        Intent launchIntent = new Intent(PushUtils.strings[64]);
        String pkgName = context.getPackageName();
        launchIntent.setPackage(pkgName);

        if (!StringUtils.isEmpty(extra)) {
            launchIntent.putExtra(PushUtils.strings[38], extra);
        }

        launchIntent.addCategory(PushUtils.strings[19]);

        ResolveInfo info = context.getPackageManager().resolveActivity(launchIntent, 0);
        if (info == null) {
            return;
        }

        new StringBuilder(PushUtils.strings[65]).append(info.activityInfo.name).toString();
        AppLog.logDebug();

        launchIntent.setClassName(pkgName, info.activityInfo.name);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * Creates a new lock of level 1 (PowerManager.PARTIAL_WAKE_LOCK) on every call. The lock is
     * not reference-counted, replaces the lock stored in WakeLockManager and is acquired without a
     * timeout. It stays held until releaseWakeLock runs.
     */
    public static void acquireWakeLock(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(PushUtils.strings[116]);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(1, PushUtils.strings[115]);
        wakeLock.setReferenceCounted(false);
        WakeLockManager.getInstance().setWakeLock(wakeLock);

        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }
        AppLog.logVerbose();
    }

    /**
     * Reads a JSON config under strings[114] holding a start and end hour and minute. A missing
     * field or one out of range (hours 0 to 23, minutes 0 to 59) turns the check off, and so does
     * invalid JSON. Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, and both boundary
     * minutes count as inside.
     */
    public static boolean isWithinQuietHours(Context context) {
        boolean inQuietHours = false;
        String config = SpHelper.getString(context, PushUtils.strings[114], "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configJson = new JSONObject(config);
                int dndHourStart = configJson.optInt(PushUtils.strings[110], -1);
                int dndMinStart = configJson.optInt(PushUtils.strings[113], -1);
                int dndHourEnd = configJson.optInt(PushUtils.strings[111], -1);
                int dndMinEnd = configJson.optInt(PushUtils.strings[112], -1);
                if ((dndHourStart >= 0) && (dndMinStart >= 0) && (dndHourEnd >= 0) && (dndMinEnd >= 0)
                        && (dndMinStart <= 59) && (dndMinEnd <= 59) && (dndHourEnd <= 23)
                        && (dndHourStart <= 23)) {
                    Calendar now = Calendar.getInstance();
                    int hour = now.get(11);
                    int min = now.get(12);
                    if (dndHourStart < dndHourEnd) {
                        // Window within one day, for example 9:30 to 17:15: 12:00 and 17:15 are
                        // inside, while 9:10 and 17:16 are outside.
                        if (((hour > dndHourStart) && (hour < dndHourEnd))
                                || ((hour == dndHourStart) && (min >= dndMinStart))
                                || ((hour == dndHourEnd) && (min <= dndMinEnd))) {
                            inQuietHours = true;
                        }
                    } else if (dndHourStart == dndHourEnd) {
                        // Start and end in the same hour, for example 22:10 to 22:50: 22:30 is
                        // inside. If the start minute is later than the end minute, no time
                        // matches.
                        if ((hour == dndHourStart) && (min >= dndMinStart) && (min <= dndMinEnd)) {
                            inQuietHours = true;
                        }
                    } else if ((dndHourStart > dndHourEnd)
                            && (((hour > dndHourStart) && (hour <= 23)) || ((hour >= 0) && (hour < dndHourEnd))
                            || ((hour == dndHourStart) && (min >= dndMinStart))
                            || ((hour == dndHourEnd) && (min <= dndMinEnd)))) {
                        // Window over midnight, for example 22:00 to 6:30: 23:10 (hour after the
                        // start), 3:00 (hour before the end) and 6:30 are inside, while 6:31 and
                        // 21:59 are outside.
                        inQuietHours = true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return inQuietHours;
    }

    /**
     * Returns false when nothing is stored under strings[97], and true when something is stored
     * there but no time string exists under strings[96]. Otherwise it returns true when today is
     * in the day list and the current hour lies between begin and end inclusive. Any parse error
     * returns true, so a malformed config acts as a window that is always on.
     */
    public static boolean isInDndPeriod(Context context) {
        try {
            String dnd = SpHelper.getString(context, PushUtils.strings[97], "");
            if (dnd.equals("")) {
                AppLog.logDebug();
                return false;
            }

            String dndTime = SpHelper.getString(context, PushUtils.strings[96], "");
            if (StringUtils.isEmpty(dndTime)) {
                AppLog.logDebug();
                return true;
            }

            new StringBuilder(PushUtils.strings[99]).append(dndTime).toString();
            AppLog.logDebug();

            String[] regulaarArr = dndTime.split("");
            String daysString = regulaarArr[0];
            String timeString = regulaarArr[1];

            char[] weekdays = daysString.toCharArray();

            String[] time = timeString.split(PushUtils.strings[98]);

            Calendar c = Calendar.getInstance();
            int day = c.get(7);
            int h = c.get(11);
            for (char weekdayChar : weekdays) {
                // Each day character must be a digit, or NumberFormatException leads to true.
                // Digit d matches Calendar DAY_OF_WEEK d + 1, where Sunday is 1, so 0 is Sunday.
                // Example: days "135" with hours 8 to 20, on a Monday at 21:00, gives false.
                int weekday = Integer.valueOf(String.valueOf(weekdayChar)).intValue();

                if (day == weekday + 1) {
                    int begin = Integer.valueOf(time[0]).intValue();
                    int end = Integer.valueOf(time[1]).intValue();
                    if ((h >= begin) && (h <= end)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Writes a non-empty id to settings, the external file and preferences; a null or empty id is
     * ignored. The results of the first two writes are not checked, so a store without permission
     * just misses its copy, and resolveRegistrationId still finds the id in preferences first.
     */
    public static void saveRegistrationId(Context context, String registrationId) {
        if (!StringUtils.isEmpty(registrationId)) {
            writeSettingsRegistrationId(context, registrationId);
            writeIdToStorage(context, registrationId);
            SpHelper.putString(context, PushUtils.strings[14], registrationId);
        }
    }

    /**
     * Returns the value stored under strings[22], or the empty literal when none is stored.
     */
    public static String getPushKey(Context context) {
        return SpHelper.getString(context, PushUtils.strings[22], "");
    }

    /**
     * Looks in preferences, then settings, then the external file, and sets idSource to the
     * matching IdSource ordinal; an id found in settings or the file is copied into the other
     * stores. If none is found, needFallback decides whether a new id can be kept. For a fallback
     * the id comes from resolveDeviceId and is not stored. Otherwise a new hashed id is created
     * and kept only if settings or the file accepts it.
     */
    public static String resolveRegistrationId(Context context) {
        String id = SpHelper.getString(context, PushUtils.strings[14], null);
        if (!StringUtils.isEmpty(id)) {
            idSource = IdSource.PREFERENCES.ordinal();
        } else {
            id = readSettingsRegistrationId(context, id);

            if (!StringUtils.isEmpty(id)) {
                idSource = IdSource.SETTINGS.ordinal();

                writeIdToStorage(context, id);
                SpHelper.putString(context, PushUtils.strings[14], id);
            } else {
                id = readIdFile(context);

                if (!StringUtils.isEmpty(id)) {
                    idSource = IdSource.EXTERNAL_FILE.ordinal();

                    writeSettingsRegistrationId(context, id);
                    SpHelper.putString(context, PushUtils.strings[14], id);
                } else {
                    boolean withWriteSettingsPermission = hasPermission(context,
                            PushUtils.strings[23]);
                    boolean withExternalStoragePermission = (hasPermission(context,
                            PushUtils.strings[54]))
                            && (isExternalStorageMounted());
                    boolean needFallback = false;
                    // If storage is usable, needFallback stays false whatever the settings
                    // permission. If only settings can be written, the outcome depends on
                    // writeSettingsDeviceId. With neither, needFallback is true.
                    if ((withWriteSettingsPermission) || (withExternalStoragePermission)) {
                        if (!withExternalStoragePermission) {
                            if (withWriteSettingsPermission) {
                                needFallback = !writeSettingsDeviceId(context);
                            }
                        }
                    } else {
                        needFallback = true;
                    }

                    if (needFallback) {
                        idSource = IdSource.FALLBACK.ordinal();
                        id = resolveDeviceId(context);
                    } else {
                        // id is empty at this point and only serves as the default for
                        // getImeiOrDefault.
                        String imei = getImeiOrDefault(context, id);
                        String androidId = getAndroidId(context);
                        String mac = resolveMacAddress(context, "");
                        id = UUID.randomUUID().toString();
                        // The hash covers the IMEI, Android ID, MAC and a random UUID joined
                        // together, so each creation gives a different id even on the same device.
                        // If hashing fails, the raw UUID is kept.
                        String generatedId = hashString(imei + androidId + mac + id);
                        if (!StringUtils.isEmpty(generatedId)) {
                            id = generatedId;
                        }
                        String settingsResult = writeSettingsRegistrationId(context, id);
                        String storageResult = writeIdToStorage(context, id);

                        // Only when both writes fail does the code fall back. Preferences are
                        // written only for a stored id, so a fallback id is worked out again on
                        // each call and may differ when resolveDeviceId reaches its random UUID
                        // step.
                        if (StringUtils.isEmpty(storageResult)
                                && (StringUtils.isEmpty(settingsResult))) {
                            idSource = IdSource.FALLBACK.ordinal();
                            AppLog.logVerbose();
                            id = resolveDeviceId(context);
                        } else {
                            new StringBuilder(PushUtils.strings[55]).append(id).toString();
                            AppLog.logVerbose();

                            SpHelper.putString(context, PushUtils.strings[14], id);
                            idSource = IdSource.CREATED.ordinal();
                        }
                    }
                }
            }
        }

        return id;
    }

    /**
     * Returns the first valid value among the Android ID, Build.SERIAL (only on API 9 and later)
     * and the IMEI. Without the phone permission the IMEI step gets a single space, which fails
     * the 10-character minimum. If none is valid, the result is a random UUID that is not stored,
     * so it differs on every call.
     */
    private static String resolveDeviceId(Context context) {
        String id = getAndroidId(context);
        if ((!StringUtils.isEmpty(id)) && (isValidDeviceId(id))) {
            return id;
        }
        if (Build.VERSION.SDK_INT >= 9) {
            id = Build.SERIAL;
        } else {
            id = null;
        }
        if ((!StringUtils.isEmpty(id)) && (isValidDeviceId(id))) {
            return id;
        }
        id = getImeiOrDefault(context, " ");
        if ((!StringUtils.isEmpty(id)) && (isValidDeviceId(id))) {
            return id;
        }
        id = UUID.randomUUID().toString();
        return id;
    }

    /**
     * Caches the result of generateFallbackId under strings[124] and generates a new one whenever
     * the cached value fails isValidDeviceId. That happens, for example, after a new blocked
     * prefix matches it, or when a previous call stored the empty literal that generateFallbackId
     * can return.
     */
    public static String getOrCreateDeviceId(Context context) {
        String id = SpHelper.getString(context, PushUtils.strings[124], "");
        if ((StringUtils.isEmpty(id)) || (!isValidDeviceId(id))) {
            id = generateFallbackId(context);
            SpHelper.putString(context, PushUtils.strings[124], id);
        }
        return id;
    }

    /**
     * PushConfig.appKey wins when set; otherwise the key comes from manifest meta-data strings[53]
     * (flag 128 is GET_META_DATA), and the result is null or empty when neither is present.
     * isManifestValid checks PushConfig.appKey directly, so a key set only in meta-data still
     * produces its warning and a false result.
     */
    public static String getAppKey(Context context) {
        String appkey = PushConfig.appKey;
        if (StringUtils.isEmpty(appkey)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        128);

                if ((appInfo != null) && (appInfo.metaData != null)) {
                    appkey = appInfo.metaData.getString(PushUtils.strings[53]);
                }
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            }

        }

        return appkey;
    }

    /**
     * Maps the active network to a label: no network gives strings[121] and type 1 (Wi-Fi) gives
     * strings[107]. For type 0 (mobile), subtypes 1, 2 and 4 (GPRS, EDGE, CDMA) give strings[123];
     * 3, 5, 6, 8 and 12 (UMTS, EVDO_0, EVDO_A, HSDPA, EVDO_B) give strings[122]; 13 (LTE) gives
     * strings[120]. Other types and subtypes, such as 9 or 10, keep the initial empty literal.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(PushUtils.strings[40]);
        NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
        Object netName = "";

        if (activeInfo == null) {
            netName = PushUtils.strings[121];
        } else if (activeInfo.getType() == 1) {
            netName = PushUtils.strings[107];
        } else {
            if (activeInfo.getType() == 0) {
                int subType = activeInfo.getSubtype();

                if ((subType == 4) || (subType == 1) || (subType == 2)) {
                    netName = PushUtils.strings[123];

                } else if ((subType == 3) || (subType == 8) || (subType == 6) || (subType == 5)
                        || (subType == 12)) {
                    netName = PushUtils.strings[122];
                } else if (subType == 13) {
                    netName = PushUtils.strings[120];
                }
            }
        }

        return (String) netName;
    }

    /**
     * Digests the text encoded with charset strings[119], using algorithm strings[18], and writes
     * each byte in hex. Each byte is masked to 0 to 255 before Integer.toHexString, so -1 becomes
     * ff rather than ffffffff. Any error, including an unknown algorithm or charset, gives the
     * empty literal.
     */
    public static String hashUtf8(String qualifier) {
        String hs = null;
        StringBuffer sb = null;
        try {
            MessageDigest sha = MessageDigest.getInstance(PushUtils.strings[18]);

            byte[] arr = sha.digest(qualifier.getBytes(PushUtils.strings[119]));
            int i;
            sb = new StringBuffer();
            for (i = 0; i < arr.length; i++) {
                int b = arr[i] & 0xFF;

                if (b < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(b));
            }
            hs = sb.toString();
        } catch (Exception e) {
            AppLog.logVerbose();
            hs = "";
        }
        return hs;
    }

    /**
     * Same digest as hashUtf8, but each char is cast to a byte, which keeps only its low 8 bits:
     * U+0100 turns into 0 and so produces the same hash as U+0000. The results differ from
     * hashUtf8 for non-ASCII input, so the two methods must not be swapped where stored hashes are
     * compared.
     */
    public static String hashString(String qualifier) {
        String hs = null;
        StringBuffer sb = null;
        try {
            MessageDigest sha = MessageDigest.getInstance(PushUtils.strings[18]);

            char[] ch = qualifier.toCharArray();
            byte[] input = new byte[ch.length];
            for (int i = 0; i < ch.length; i++) {
                input[i] = (byte) ch[i];
            }

            byte[] arr = sha.digest(input);
            sb = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                int b = arr[i] & 0xFF;
                if (b < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(b));
            }
            hs = sb.toString();
        } catch (Exception e) {
            AppLog.logVerbose();
            hs = "";
        }
        return hs;
    }

    /**
     * Same digest and hex formatting as hashString, applied directly to the given bytes with no
     * character conversion.
     */
    public static String hashBytes(byte[] originalBytes) {
        String hs = null;
        StringBuffer sb = null;
        try {
            MessageDigest sha = MessageDigest.getInstance(PushUtils.strings[18]);
            byte[] arr = sha.digest(originalBytes);
            sb = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                int b = arr[i] & 0xFF;
                if (b < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(b));
            }
            hs = sb.toString();
        } catch (Exception e) {
            AppLog.logVerbose();
            hs = "";
        }
        return hs;
    }

    /**
     * Lists each installed package's label, package name, version name and version code as JSON
     * objects under keys strings[10], strings[8], strings[9] and strings[11]. loadLabel runs for
     * every package, so the cost grows with the number installed. A JSONException ends the loop
     * and returns the entries added so far.
     */
    public static JSONArray getInstalledApps(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int index = 0; index < installedPackages.size(); index++) {
            PackageInfo packageInfo = installedPackages.get(index);
            AppInfo app = new AppInfo();
            app.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            app.packageName = packageInfo.packageName;
            app.versionName = packageInfo.versionName;
            app.versionCode = packageInfo.versionCode;

            apps.add(app);
        }

        JSONArray appList = new JSONArray();
        try {
            for (AppInfo app : apps) {
                JSONObject jObj = new JSONObject();
                jObj.put(PushUtils.strings[10], app.label);
                jObj.put(PushUtils.strings[8], app.packageName);
                jObj.put(PushUtils.strings[9], app.versionName);
                jObj.put(PushUtils.strings[11], app.versionCode);
                appList.put(jObj);
            }
        } catch (JSONException localJSONException) {
        }

        return appList;
    }

    /**
     * Runs a chain of checks that stops at the first failure: PushService, service actions
     * strings[78] and strings[82], and DownloadService. Then come PushReceiver (registered at
     * runtime if not declared), the alarm action, AlarmReceiver, PushActivity, the message
     * activity, the package permission, the customPermissions and, for a matching signature,
     * strings[23]. The remaining checks only log warnings. The method returns true only with an
     * app key and no service or receiver failure.
     */
    public static boolean isManifestValid(Context context) {
        AppLog.info(PushUtils.strings[41], PushUtils.strings[69]);

        boolean serviceIsRegistered = true;
        boolean receiverIsValid = true;
        if (!hasService(context, PushService.class)) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[77]
                    + PushService.class.getCanonicalName());
            serviceIsRegistered = false;
        } else if (!hasServiceAction(context, PushUtils.strings[78], false)) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[74]);
            serviceIsRegistered = false;
        } else if (!hasServiceAction(context, PushUtils.strings[82], false)) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[86]);
            serviceIsRegistered = false;
        } else if (!hasService(context, DownloadService.class)) {
            AppLog.error(PushUtils.strings[41], PushUtils.strings[77]
                    + DownloadService.class.getCanonicalName());
            serviceIsRegistered = false;
        } else {
            // When PushReceiver is declared, a match for action strings[80] among this package's
            // receivers only produces a warning.
            if (hasBroadcastReceiver(context, PushReceiver.class)) {
                if (isReceiverRegistered(context, PushReceiver.class.getCanonicalName(),
                        PushUtils.strings[80])) {
                    AppLog.warn(PushUtils.strings[41], PushUtils.strings[70]);
                }

                if (!hasActionReceiver(context, PushUtils.strings[43], true)) {
                    AppLog.error(PushUtils.strings[41], PushUtils.strings[66]);
                    receiverIsValid = false;
                } else if (!hasBroadcastReceiver(context, AlarmReceiver.class)) {
                    AppLog.error(PushUtils.strings[41], PushUtils.strings[76]
                            + AlarmReceiver.class.getCanonicalName());
                    receiverIsValid = false;
                } else {
                    boolean activityIsRegistered = true;

                    if (context.getPackageManager()
                            .queryIntentActivities(new Intent(context, PushActivity.class), 0)
                            .isEmpty()) {
                        AppLog.error(PushUtils.strings[41], PushUtils.strings[71]);
                        activityIsRegistered = false;
                    }

                    if (!activityIsRegistered) {
                        AppLog.error(PushUtils.strings[41], PushUtils.strings[68]
                                + PushActivity.class.getCanonicalName());

                        receiverIsValid = false;
                    } else {
                        // This is the same action and category that buildMessageIntent uses, so
                        // passing here means intents built there have an activity to resolve to.
                        Intent messageIntent = new Intent(PushUtils.strings[16]);
                        messageIntent.addCategory(context.getPackageName());
                        if (context.getPackageManager().queryIntentActivities(messageIntent, 0).isEmpty()) {
                            AppLog.error(PushUtils.strings[41], PushUtils.strings[75]);
                            receiverIsValid = false;
                        } else {
                            // The package-specific permission is the package name followed by
                            // strings[73]; it must first be defined on the device and then granted
                            // to this app.
                            String dynamicPermission = context.getPackageName()
                                    + PushUtils.strings[73];
                            if (!isPermissionDefined(context, dynamicPermission)) {
                                AppLog.error(PushUtils.strings[41], PushUtils.strings[72]
                                        + dynamicPermission);
                                receiverIsValid = false;
                            } else {
                                // Each pass through this step appends the permission to the static
                                // list again, so later calls check it together with every earlier
                                // addition.
                                customPermissions.add(dynamicPermission);
                                for (String permission : customPermissions) {
                                    if (!hasPermission(context.getApplicationContext(), permission)) {
                                        AppLog.error(PushUtils.strings[41], PushUtils.strings[85]
                                                + permission);
                                        receiverIsValid = false;
                                        break;
                                    }
                                }

                                // The extra strings[23] requirement applies only when a signing
                                // certificate matches signerPrincipal.
                                if ((receiverIsValid) && (isSignedByApp(context))) {
                                    if (!hasPermission(context.getApplicationContext(),
                                            PushUtils.strings[23])) {
                                        receiverIsValid = false;
                                        AppLog.error(PushUtils.strings[41], PushUtils.strings[84]);
                                    }
                                }

                                if (receiverIsValid) {
                                    for (String action : requiredActions) {
                                        if (!hasPermission(context.getApplicationContext(), action)) {
                                            AppLog.warn(PushUtils.strings[41], PushUtils.strings[83]
                                                    + action);
                                        }
                                    }

                                    for (String receiver : optionalReceivers) {
                                        if (!hasPermission(context.getApplicationContext(), receiver)) {
                                            AppLog.warn(PushUtils.strings[41], PushUtils.strings[83]
                                                    + receiver + PushUtils.strings[67]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            } else {
                AppLog.error(PushUtils.strings[41], PushUtils.strings[76]
                        + PushReceiver.class.getCanonicalName());

                // Missing manifest receiver is replaced by a dynamic registration
                registerPushReceivers(context);
            }

        }

        // This reads PushConfig.appKey directly rather than calling getAppKey, so a key found only
        // in manifest meta-data still fails this check.
        boolean isHasPushAppKey = !StringUtils.isEmpty(PushConfig.appKey);
        if (!isHasPushAppKey) {
            AppLog.warn(PushUtils.strings[41], PushUtils.strings[81]);
        }

        if ((!PushConfig.activityCheckDisabled) && (!hasPushActivity(context))) {
            AppLog.warn(PushUtils.strings[41], PushUtils.strings[79]);
        }

        return (isHasPushAppKey) && (serviceIsRegistered) && (receiverIsValid);
    }

    /**
     * Returns true when some installed package defines permName, whether or not this app holds it.
     * A null context or an empty name throws IllegalArgumentException, as in hasPermission.
     */
    private static boolean isPermissionDefined(Context context, String permName) {
        if ((context == null) || (TextUtils.isEmpty(permName))) {
            throw new IllegalArgumentException(PushUtils.strings[63]);
        }
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        PermissionInfo info = null;
        try {
            info = pm.getPermissionInfo(permName, 128);
            ret = true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }

        return ret;
    }

    /**
     * Returns strings[62] when there is no active network or its type name is null; otherwise it
     * returns the type name, joined with the subtype name when one exists.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(PushUtils.strings[40]);
        NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
        Object netName = "";

        if (activeInfo == null) {
            netName = PushUtils.strings[62];
        } else {
            String typeName = activeInfo.getTypeName();
            String subName = activeInfo.getSubtypeName();
            if (typeName == null) {
                typeName = PushUtils.strings[62];
            } else if (subName != null) {
                typeName = typeName + "" + subName;
            }
            netName = typeName;
        }
        return (String) netName;
    }

    /**
     * Returns the active network's type name in upper case, using the default locale, or the empty
     * literal when there is no active network.
     */
    public static String getNetworkTypeUpper(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context
                .getSystemService(PushUtils.strings[40]);

        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        String s = "";

        if (networkinfo == null) {
            s = "";
        } else {
            s = networkinfo.getTypeName().toUpperCase(Locale.getDefault());
        }
        return s;
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the system lists interfaces and
     * their addresses. With several active interfaces, that order decides which address is
     * returned. Errors and the no-match case both end at the final return.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logError();
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the Settings.Secure value under strings[109], which may be null; callers test it with
     * StringUtils.isEmpty, and isDeviceChanged replaces null before comparing.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), PushUtils.strings[109]);
    }

    /**
     * Uses the same base values as buildDeviceInfo, plus the network type from getNetworkType, but
     * without the app type and screen size, and returns them as a JSON string. extra is stored as
     * a plain string value, not parsed as JSON. A JSONException keeps the fields added so far.
     */
    public static String buildDeviceJson(Context context, String extra) {
        String os_version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String hardware_version = Build.MODEL;
        String sdk_version = ServiceHelper.getValue(context, PushUtils.strings[57],
                PushUtils.strings[56]);
        String hardware_name = Build.DEVICE;
        String phone_brand = StringUtils.isEmpty(PushConfig.phoneBrand) ? " " : PushConfig.phoneBrand;
        String networkType = getNetworkType(context);

        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put(PushUtils.strings[100], os_version);
            deviceJson.put(PushUtils.strings[103], hardware_version);
            deviceJson.put(PushUtils.strings[56], sdk_version);
            deviceJson.put(PushUtils.strings[105], hardware_name);
            deviceJson.put(PushUtils.strings[102], phone_brand);

            deviceJson.put(PushUtils.strings[101], networkType);
            deviceJson.put(PushUtils.strings[104], extra);
        } catch (JSONException e) {
        }

        return deviceJson.toString();
    }

    /**
     * Reads the file at path strings[25] line by line. For each line containing strings[24], it
     * appends the trimmed text that follows the position indexOf finds, provided text remains.
     * Matches from several lines are appended one after another with nothing between them. A
     * missing file gives an empty result, and an IOException keeps what was read before it.
     */
    public static String readHardwareSerial() {
        StringBuffer tmp = new StringBuffer();
        if (new File(PushUtils.strings[25]).exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(
                        new File(PushUtils.strings[25])));

                String line = null;
                String key = PushUtils.strings[24];

                while ((line = reader.readLine()) != null) {
                    if (line.contains(key)) {
                        int pos = line.indexOf("");
                        if ((pos >= 0) && (pos < line.length() - 1)) {
                            tmp.append(line.substring(pos + 1).trim());
                        }
                    }
                }
                reader.close();
            } catch (IOException localIOException) {
            }
        }

        return tmp.toString();
    }

    /**
     * Returns TelephonyManager.getDeviceId when strings[50] is granted, otherwise defaultStr. With
     * the permission the result can still be null, and the default is not applied in that case. A
     * caller passing a single space gets a value that isValidDeviceId rejects because it is
     * shorter than 10 characters.
     */
    public static String getImeiOrDefault(Context context, String defaultStr) {
        if (hasPermission(context, PushUtils.strings[50])) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(PushUtils.strings[51]);
            return tm.getDeviceId();
        }

        return defaultStr;
    }

}
