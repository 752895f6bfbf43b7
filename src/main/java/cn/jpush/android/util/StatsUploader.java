/*
 * Keeps a local file cache of JSON statistics records and uploads it in chunks over HTTP. Records
 * arrive through submitCache or cacheRecord and are queued on a single-thread executor, where
 * flushCache merges them into the shared static cache object, which is loaded lazily from a
 * private file. If the device is offline the merged list is only written back. Otherwise it is
 * split into chunks, each posted with identity headers, and the HTTP result decides whether a
 * chunk is dropped, the rest is saved, or the whole cache is cleared. Each file write goes through
 * writeCache, which serialises writers on one lock.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsUploader {

    /**
     * Built once at class load by running decode on each entry; code below reaches these values
     * only by index.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private static final String tag = StatsUploader.class.getSimpleName();

    /**
     * Starts empty and changes only through setCachePath; buildHostUrl returns it when its lookup
     * fails.
     */
    private static String cachePath = "";

    private static String host = decode("");

    private static String pathSuffix = decode("");

    private static final String cacheDir = strings[36] + pathSuffix;

    /**
     * A single worker thread runs queued flushes one at a time in submission order, so two
     * CacheTask runs never touch the cache concurrently.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * In-memory copy of the cached file, shared by every method here; null means it is not loaded
     * or was reset, and flushCache then reads the file again. Only file writes are guarded by
     * lock, not this field.
     */
    public static JSONObject cache;
    /**
     * Guards only the open-and-write sequence in writeCache.
     */
    private static Object lock = new Object();

    /**
     * Carries one batch of records to the executor thread so the merge and upload in flushCache
     * run off the caller's thread.
     */
    static class CacheTask implements Runnable {
        private final Context context;
        private final JSONArray list;

        CacheTask(Context context, JSONArray list) {
            this.context = context;
            this.list = list;
        }

        public void run() {
            StatsUploader.flushCache(this.context, this.list);
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String value) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // positions 0 and 5 use the same mask. The result is interned.
        char[] chars = value.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[idx] = (char) (mask ^ chars[idx]);
        }
        return new String(chars).intern();
    }

    public static String getCachePath() {
        return cachePath;
    }

    /**
     * Resolves the host name in strings[35] only to check that lookup works; any failure returns
     * the current cachePath instead of a built URL. The port argument is not used in the result.
     */
    public static String buildHostUrl(int port) {
        try {
            InetAddress.getByName(strings[35]);
        } catch (Exception e) {
            return cachePath;
        }
        return strings[36] + host;
    }

    /**
     * Produces the uid in decimal followed by md5(uid + md5(appKey)); with uid 123 the result
     * starts with "123". Returns null when the uid is 0, the app key is empty, or the digest is
     * empty.
     */
    public static String getSignedKey(Context context) {
        String signedKey = null;
        long time = DeviceInfo.getUid(context);
        if (time == 0) {
            AppLog.debug();
        } else {
            String AK = DeviceInfo.getAppKey(context);
            if (StringUtils.isEmpty(AK)) {
                AppLog.debug();
            } else {
                String key = DeviceInfo.md5(AK);
                String keyMD5 = DeviceInfo.md5(time + key);
                if (!StringUtils.isEmpty(keyMD5)) {
                    signedKey = time + "" + keyMD5;
                }
            }
        }
        return signedKey;
    }

    /**
     * Same scheme as getSignedKey, but the outer digest also covers the input after compressString
     * has gzipped and encoded it. An empty input returns null before any device data is read.
     */
    public static String buildSignedKey(Context context, String gzipedResponseData, int type) {
        String signedKey = null;
        if (StringUtils.isEmpty(gzipedResponseData)) {
            AppLog.debug();
        } else {
            String responseData = compressString(gzipedResponseData);
            long time = DeviceInfo.getUid(context);
            if (time == 0) {
                AppLog.debug();
            } else {
                String AK = DeviceInfo.getAppKey(context);
                if (StringUtils.isEmpty(AK)) {
                    AppLog.debug();
                } else {
                    String key = DeviceInfo.md5(AK);
                    String keyMD5 = DeviceInfo.md5(time + key + responseData);
                    if (!StringUtils.isEmpty(keyMD5)) {
                        signedKey = time + "" + keyMD5;
                    }
                }
            }
        }
        return signedKey;
    }

    /**
     * Adds the prefix and the suffix only when they are missing, so a value that already carries
     * both is stored unchanged and calling this twice gives the same path.
     */
    public static String setCachePath(String value) {
        if (!value.startsWith(strings[37])) {
            value = strings[37] + value;
        }
        if (!value.endsWith(pathSuffix)) {
            value = value + pathSuffix;
        }
        cachePath = value;
        return value;
    }

    /**
     * Walks the records from the last one back to the first, so the newest records land in the
     * earliest chunks and each chunk holds them newest-first. Chunks are capped at 20480 bytes of
     * encoded JSON. Example: three 8000-byte records put the first two in one chunk (16000), and
     * the third would make 24000, so that chunk closes and a new one starts.
     */
    private static ArrayList<JSONArray> splitIntoChunks(JSONArray original, int perChunkSizeLimit) {
        ArrayList<JSONArray> chunks = new ArrayList<>();
        JSONArray chunk = new JSONArray();
        if (!(original == null || original.length() <= 0)) {
            int cumulativeSize = 0;
            int chunkSize = 0;
            // Null or non-object entries are skipped and add nothing to either size counter.
            for (int i = original.length() - 1; i >= 0; i--) {
                JSONObject obj = original.optJSONObject(i);
                if (obj != null) {
                    try {
                        int objSize = obj.toString().getBytes(strings[3]).length;
                        cumulativeSize += objSize;
                        // Once the running total passes 204800 bytes while more than one older
                        // record remains, only the chunks closed so far are returned; the open
                        // chunk and every older record are left out.
                        if (cumulativeSize > 204800 && i > 1) {
                            if (i > 1) {
                                return chunks;
                            }
                            if (i == 1) {
                                chunk.put(obj);
                                chunks.add(chunk);
                                return chunks;
                            }
                        }
                        // A single record larger than the cap still gets its own chunk; the chunk
                        // closed here may be empty if this is the first record.
                        if (chunkSize + objSize > 20480) {
                            chunks.add(chunk);
                            chunk = new JSONArray();
                            chunk.put(obj);
                            chunkSize = objSize;
                        } else {
                            chunkSize += objSize;
                            chunk.put(obj);
                        }
                    } catch (UnsupportedEncodingException e) {
                        AppLog.warn();
                    }
                }
            }
            // The last, partly filled chunk is closed here, since the loop closes a chunk only
            // when the next record overflows it.
            if (chunk.length() > 0) {
                chunks.add(chunk);
            }
        }
        return chunks;
    }

    /**
     * Returns null for an empty path, a null context, a missing or unreadable file, empty text, or
     * text that does not parse as a JSON object.
     */
    public static JSONObject readCache(Context context, String filePath) {
        if (filePath == null || filePath.length() <= 0) {
            AppLog.debug();
            return null;
        }
        String sName = filePath.equals(strings[2]) ? strings[14] : strings[15];
        if (context != null) {
            String dataString;
            FileInputStream is = null;
            byte[] buffer;
            try {
                is = context.openFileInput(filePath);
                // The whole file is read with one read call into a buffer sized from available().
                buffer = new byte[(is.available() + 1)];
                is.read(buffer);
            } catch (FileNotFoundException e) {
                AppLog.debug();
                closeQuietly(is);
                return null;
            } catch (IOException e2) {
                AppLog.debug();
                closeQuietly(is);
                return null;
            } catch (Throwable th) {
                closeQuietly(is);
                throw th;
            }
            closeQuietly(is);
            try {
                dataString = new String(buffer, strings[3]);
                if (StringUtils.isEmpty(dataString)) {
                    AppLog.debug();
                    return null;
                }
                return new JSONObject(dataString);
            } catch (UnsupportedEncodingException e3) {
                AppLog.debug();
                return null;
            } catch (JSONException e4) {
                AppLog.debug();
                return null;
            }
        }
        AppLog.debug();
        return null;
    }

    /**
     * Makes room for size more bytes under a 204800-byte cap by dropping the oldest records from
     * the in-memory cache and rewriting the file. Nothing happens while no cache is loaded.
     */
    public static void trimCache(Context context, int size) {
        if (cache != null) {
            JSONObject cacheCopy = cache;
            // A request at or above the cap can never fit beside existing data, so the whole cache
            // is cleared.
            if (size >= 204800) {
                resetCache(context);
                return;
            }
            int cacheSize = 0;
            try {
                // If the charset is rejected the cache counts as 0 bytes, so trimming happens only
                // if size alone passes the cap.
                cacheSize = cacheCopy.toString().getBytes(strings[28]).length;
            } catch (UnsupportedEncodingException e) {
            }
            // Example: a 200000-byte cache and a 10000-byte request give 5200 bytes to trim.
            int toBeTrimmed = (size + cacheSize) - 204800;
            if (toBeTrimmed > 0) {
                JSONArray cacheArray = cacheCopy.optJSONArray(strings[1]);
                if (cacheArray != null) {
                    if (cacheArray.length() > 0) {
                        try {
                            JSONArray newCont = new JSONArray();
                            int totalSize = 0;
                            for (int i = 0; i < cacheArray.length(); i++) {
                                JSONObject rec = cacheArray.getJSONObject(i);
                                if (rec != null) {
                                    // A record is kept only once the records before it add up to
                                    // at least toBeTrimmed, so with 5200 to trim, 3000-byte
                                    // records at the front mean the first two are dropped and the
                                    // third onward kept.
                                    if (totalSize >= toBeTrimmed) {
                                        newCont.put(rec);
                                    }
                                    totalSize += rec.toString().getBytes(strings[28]).length;
                                }
                            }
                            if (newCont.length() > 0) {
                                cacheCopy.put(strings[1], newCont);
                            } else {
                                // When no record survives, both the field and the file are cleared
                                // rather than storing an empty list.
                                cacheCopy = null;
                            }
                            cache = cacheCopy;
                            writeCache(context, strings[2], cacheCopy);
                            return;
                        } catch (JSONException | UnsupportedEncodingException e3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Null context or empty batches are rejected here, so a CacheTask always carries at least one
     * element.
     */
    public static void submitCache(Context context, JSONArray array) {
        if (context == null) {
            AppLog.debug();
        } else if (array == null || array.length() <= 0) {
            AppLog.debug();
        } else {
            executor.execute(new CacheTask(context, array));
        }
    }

    /**
     * Wraps one record in a single-element batch; it is stored and sent asynchronously, not on the
     * caller's thread.
     */
    public static void cacheRecord(Context context, JSONObject record) {
        JSONArray records = new JSONArray();
        records.put(record);
        submitCache(context, records);
    }

    /**
     * Flattens the remaining chunks back into one list under strings[1], replacing whatever chunk
     * flushCache last placed there, then updates the field and the file together.
     */
    private static void saveChunks(Context context, JSONObject json, ArrayList<JSONArray> chunks) {
        if (chunks == null || chunks.size() <= 0) {
            resetCache(context);
        }
        JSONArray chain = new JSONArray();
        for (int idx = 0; idx < chunks.size(); idx++) {
            JSONArray chunk = chunks.get(idx);
            for (int i = 0; i < chunk.length(); i++) {
                if (!(chunk.optJSONObject(i) == null)) {
                    chain.put(chunk.optJSONObject(i));
                }
            }
        }
        try {
            json.put(strings[1], chain);
        } catch (JSONException e) {
        }
        cache = json;
        writeCache(context, strings[2], json);
    }

    /**
     * Drops a chunk that needs no resend and persists the rest. When only one chunk is left the
     * whole cache is cleared instead, whichever chunk was passed.
     */
    private static void removeChunk(Context context, JSONObject json, JSONArray chunk, ArrayList<JSONArray> chunks) {
        if (chunks != null) {
            if (chunks.size() == 1) {
                resetCache(context);
                return;
            } else if (chunk != null && chunks.size() > 1) {
                // This also shrinks the list flushCache keeps, so a later saveChunks no longer
                // includes this chunk.
                chunks.remove(chunk);

                JSONArray newCache = new JSONArray();
                for (int idx = 0; idx < chunks.size(); idx++) {
                    JSONArray c = chunks.get(idx);
                    for (int i = 0; i < c.length(); i++) {
                        if (!(c.optJSONObject(i) == null)) {
                            newCache.put(c.optJSONObject(i));
                        }
                    }
                }
                try {
                    json.put(strings[1], newCache);
                } catch (JSONException e) {
                }
                cache = json;
                writeCache(context, strings[2], json);
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Overwrites the private file each time; a null object writes empty content, which truncates
     * the file. Returns true only when the bytes were written without an exception.
     */
    public static boolean writeCache(Context context, String filePath, JSONObject json) {
        if (StringUtils.isEmpty(filePath)) {
            AppLog.debug();
            return false;
        }
        String sName = filePath.equals(strings[2]) ? strings[14] : strings[15];
        if (context == null) {
            AppLog.debug();
            return false;
        }
        synchronized (lock) {
            String content = "";
            if (json != null) {
                content = json.toString();
                if (filePath.equals(strings[2])) {
                    try {
                        new StringBuilder(strings[21]).append(json.toString(1)).toString();
                        AppLog.verbose();
                    } catch (Exception e) {
                        new StringBuilder(strings[21]).append(json.toString()).toString();
                        AppLog.verbose();
                    }
                }
            }
            FileOutputStream os = null;
            try {
                // Mode 0 replaces the file instead of appending.
                os = context.openFileOutput(filePath, 0);
                os.write(content.getBytes(strings[3]));
            } catch (FileNotFoundException e2) {
                AppLog.debug();
                closeQuietly(os);
                return false;
            } catch (UnsupportedEncodingException e3) {
                AppLog.debug();
                closeQuietly(os);
                return false;
            } catch (IOException e4) {
                AppLog.debug();
                closeQuietly(os);
                return false;
            } catch (NullPointerException e5) {
                AppLog.debug();
                closeQuietly(os);
                return false;
            } catch (Throwable th) {
                closeQuietly(os);
                throw th;
            }
            closeQuietly(os);
            return true;
        }
    }

    /**
     * Stamps the body with the uid, the auth token and fixed fields before it is posted. Returns
     * false when the uid is 0 or the token is empty; fields already put stay on the object.
     */
    private static boolean fillHeaders(JSONObject cacheRecord, Context context) throws JSONException {
        cacheRecord.put(strings[30], "");
        long time = DeviceInfo.getUid(context);
        if (time == 0) {
            AppLog.warn();
            return false;
        }
        cacheRecord.put(strings[34], time);
        String AK = DeviceInfo.getAuthToken(context);
        if (StringUtils.isEmpty(AK)) {
            AppLog.warn();
            return false;
        }
        cacheRecord.put(strings[31], AK);
        cacheRecord.put(strings[33], strings[32]);
        return true;
    }

    /**
     * Uses the platform default charset for the bytes; any exception, including a null argument,
     * yields null.
     */
    public static String encodeString(String src) {
        String res = null;
        try {
            res = Base64Util.encode(src.getBytes(), 10);
        } catch (Exception e) {
            AppLog.warn();
        }
        return res;
    }

    /**
     * Empties the file named by strings[4] and then clears the main cache, field and file alike.
     */
    public static void clearCache(Context context) {
        AppLog.debug();
        writeCache(context, strings[4], null);
        resetCache(context);
    }

    /**
     * Posts one record at once, outside the queue, on the caller's thread. After a 200 response it
     * flushes the pending cache on that same thread. JSON and other exceptions are swallowed, so
     * the record is neither cached nor retried when the post fails.
     */
    public static void upload(Context context, JSONObject record) {
        try {
            JSONArray info = new JSONArray();
            info.put(record);
            JSONObject body = new JSONObject();
            body.put(strings[1], info);
            if (fillHeaders(body, context)) {
                AppLog.debug();
                if (HttpHelper.postJson(context, body, true) == 200) {
                    AppLog.debug();
                    flushCache(context, null);
                }
            }
        } catch (JSONException e1) {
        } catch (Exception e2) {
        }
    }

    /**
     * Gzips the string's bytes and passes them through DeviceInfo.encodeBytes; returns null on a
     * charset or I/O error.
     */
    private static String compressString(String str) {
        String s = null;
        try {
            byte[] srcByte = str.getBytes(strings[3]);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(srcByte);
            // The gzip stream must be closed before toByteArray so the compressed trailer has been
            // written into the buffer.
            gzip.close();
            byte[] zipByte = bos.toByteArray();
            bos.close();
            s = DeviceInfo.encodeBytes(zipByte);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return s;
    }

    /**
     * Clears the field and truncates the file, so the next flushCache starts from an empty list
     * after reading the file back.
     */
    private static void resetCache(Context context) {
        cache = null;
        writeCache(context, strings[2], null);
    }

    /**
     * Merges new records into the cache, then either stores everything when offline or uploads it
     * chunk by chunk. It is reached from the executor with a batch and from upload with null,
     * which sends only what is already cached.
     */
    private static void flushCache(Context context, JSONArray array) {
        String cacheFile = strings[2];
        boolean err_flag = false;
        if (cache == null) {
            cache = readCache(context, cacheFile);
        }
        JSONObject cacheJson = cache;
        if (cacheJson == null) {
            cacheJson = new JSONObject();
        }
        // When a cache object is loaded, this is the same list it holds, so the puts below change
        // the shared cache before any write.
        JSONArray cacheArray = cacheJson.optJSONArray(strings[1]);
        if (cacheArray == null) {
            cacheArray = new JSONArray();
        }
        try {
            if (array != null && array.length() > 0) {
                for (int idx = 0; idx < array.length(); idx++) {
                    cacheArray.put(array.get(idx));
                }
            }
            // Offline, the merged list is saved and nothing is sent; records wait for a later
            // flush.
            if (!DeviceInfo.isNetworkConnected(context)) {
                cacheJson.put(strings[1], cacheArray);
                writeCache(context, strings[2], cacheJson);
                return;
            }
        } catch (JSONException e) {
        }
        if (cacheArray.length() > 0) {
            // Only chunks returned here are posted; records the splitter left out are not part of
            // this pass.
            ArrayList<JSONArray> chunks = splitIntoChunks(cacheArray, 20480);
            // Copy that tracks which chunks still need sending; removeChunk and saveChunks change
            // or write out this list, not the one being iterated.
            ArrayList<JSONArray> chains = new ArrayList<>();
            chains.addAll(chunks);
            try {
                new StringBuilder(strings[25]).append(cacheArray.toString().getBytes(strings[28]).length).toString();
                AppLog.debug();
            } catch (UnsupportedEncodingException e2) {
            }
            AppLog.debug();
            for (int index = 0; index < chunks.size(); index++) {
                JSONArray chunk = chunks.get(index);
                // Checked only at the start of each pass, so after a 401 the loop stops before the
                // next chunk is posted.
                if (err_flag) {
                    return;
                }
                if (chunk.length() <= 0) {
                    chains.remove(chunk);
                } else {
                    try {
                        // The shared cache object is reused as the request body, so its list is
                        // temporarily just this chunk until saveChunks or removeChunk writes a
                        // full list back.
                        cacheJson.put(strings[1], chunk);
                    } catch (JSONException e3) {
                        AppLog.debug();
                        removeChunk(context, cacheJson, chunk, chains);
                        continue;
                    }
                    try {
                        // Without a uid or token nothing can be sent, so all remaining chunks are
                        // saved and the flush ends.
                        if (!fillHeaders(cacheJson, context)) {
                            saveChunks(context, cacheJson, chains);
                            return;
                        }
                    } catch (Exception e4) {
                        AppLog.debug();
                        saveChunks(context, cacheJson, chains);
                        return;
                    }
                    if (cacheJson != null) {
                        try {
                            new StringBuilder(strings[26]).append(cacheJson.toString(1)).toString();
                            AppLog.info();
                        } catch (JSONException e5) {
                            new StringBuilder(strings[26]).append(cacheJson.toString()).toString();
                            AppLog.info();
                        }
                    }
                    // Negative codes -2 to -5 and 200 drop the chunk as done. 401 clears the whole
                    // cache and stops the loop. -1, 404, 429 and 500 save every chunk still
                    // pending and then move on to the next chunk. Any other code leaves the cache
                    // as it is.
                    switch (HttpHelper.postJson(context, cacheJson, true)) {
                        case -5:
                        case -4:
                        case -3:
                        case -2:
                            removeChunk(context, cacheJson, chunk, chains);
                            break;
                        case 401:
                            resetCache(context);
                            err_flag = true;
                            break;
                        case -1:
                        case 404:
                            saveChunks(context, cacheJson, chains);
                            break;
                        case 429:
                        case 500:
                            saveChunks(context, cacheJson, chains);
                            break;
                        case 200:
                            removeChunk(context, cacheJson, chunk, chains);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
