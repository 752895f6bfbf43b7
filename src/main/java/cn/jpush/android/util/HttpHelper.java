/*
 * Wraps Apache HttpClient calls for the SDK's network traffic. postJson gzips a JSON object and
 * posts it, with signature headers, to a host built by StatsUploader, and returns an int status
 * code. fetchText and fetchBytes send GET requests with retries and return text or bytes.
 * sendAsync hands a send to a new background thread that reports through a callback. Header names,
 * charsets and result markers all come from the strings table, which the static initializer fills
 * once at class load and the methods read by fixed index. fetchText's error markers are the values
 * isInvalidResponse tests for.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpHelper {
    /**
     * Table of 41 decoded strings, filled in index order by the static initializer; every header
     * name, charset, proxy setting and result marker in this class is read from it by a fixed
     * index, so changing its order changes behaviour everywhere.
     */
    private static final String strings[];
    /**
     * Set to true just before each GET attempt in fetchText and downloadBytes; within this class
     * it is set to false only at class load.
     */
    public static boolean requesting;
    static {
        // Decodes one entry per pass of the outer loop: i1 is the slot being written and j is the
        // state that picks the next slot, starting at -1 so the default case writes slot 0 first.
        String as[] = new String[41];
        int i1 = 0;
        String string_0 = "";
        int j = -1;
// Each time the loop restarts here, string_0 holds the next encoded entry, ac is its character
// array and j5 is the position being decoded.
T:
        while (true)
        {
            char ac[] = string_0.toCharArray();
            int j1 = ac.length;
            int j5 = 0;
            int k;
            // k selects the step: 0 decodes the character at j5, and 1 checks whether the whole
            // array has been decoded.
            if(j1 <= 1)
                k = 0;
            else
                k = 1;
            while (true)
            {
                // Decodes one character per pass. The inner loop breaks after a single character
                // whenever the array is non-empty, then control returns to the length check with k
                // set to 1.
                if (k == 0)
                {
                    int pos = j5;
                    char chars[] = ac;
                    while (true)
                    {
                        char c = chars[j5];
                        int key;
                        // The key repeats every five positions, chosen by position mod 5, so
                        // position 7 uses the same key as position 2.
                        switch(pos % 5)
                        {
                        case 0:
                            key = 97;
                            break;

                        case 1:
                            key = 49;
                            break;

                        case 2:
                            key = 32;
                            break;

                        case 3:
                            key = 16;
                            break;

                        default:
                            key = 84;
                            break;
                        }
                        // XOR with the position's key; applying the same key again would restore
                        // the original character, so encoding and decoding use the same step.
                        chars[j5] = (char) (key ^ c);
                        j5 = pos + 1;
                        if (j1 != 0)
                            break;
                        chars = ac;
                        pos = j5;
                        j5 = j1;
                    }
                    k = 1;
                    continue;
                }
                // Once j5 reaches the array length every character has been decoded, and the text
                // is interned and stored in the current slot.
                if(j1 <= j5)
                {
                    String decoded = new String(ac).intern();
                    // State j decides where the next entry goes. Case n stores slot n+1 and moves
                    // on to slot n+2, so the sequence runs from the default case (slot 0) through
                    // case 39 (slot 40), filling all 41 slots exactly once.
                    switch(j)
                    {
                    case 0:
                        as[i1] = decoded;
                        i1 = 2;
                        string_0 = "";
                        j = 1;
                        continue T;

                    case 1:
                        as[i1] = decoded;
                        i1 = 3;
                        string_0 = "";
                        j = 2;
                        continue T;

                    case 2:
                        as[i1] = decoded;
                        i1 = 4;
                        string_0 = "";
                        j = 3;
                        continue T;

                    case 3:
                        as[i1] = decoded;
                        i1 = 5;
                        string_0 = "";
                        j = 4;
                        continue T;

                    case 4:
                        as[i1] = decoded;
                        i1 = 6;
                        string_0 = "";
                        j = 5;
                        continue T;

                    case 5:
                        as[i1] = decoded;
                        i1 = 7;
                        string_0 = "";
                        j = 6;
                        continue T;

                    case 6:
                        as[i1] = decoded;
                        i1 = 8;
                        string_0 = "";
                        j = 7;
                        continue T;

                    case 7:
                        as[i1] = decoded;
                        i1 = 9;
                        string_0 = "";
                        j = 8;
                        continue T;

                    case 8:
                        as[i1] = decoded;
                        i1 = 10;
                        string_0 = "";
                        j = 9;
                        continue T;

                    case 9:
                        as[i1] = decoded;
                        i1 = 11;
                        string_0 = "";
                        j = 10;
                        continue T;

                    case 10:
                        as[i1] = decoded;
                        i1 = 12;
                        string_0 = "";
                        j = 11;
                        continue T;

                    case 11:
                        as[i1] = decoded;
                        i1 = 13;
                        string_0 = "";
                        j = 12;
                        continue T;

                    case 12:
                        as[i1] = decoded;
                        i1 = 14;
                        string_0 = "";
                        j = 13;
                        continue T;

                    case 13:
                        as[i1] = decoded;
                        i1 = 15;
                        string_0 = "";
                        j = 14;
                        continue T;

                    case 14:
                        as[i1] = decoded;
                        i1 = 16;
                        string_0 = "";
                        j = 15;
                        continue T;

                    case 15:
                        as[i1] = decoded;
                        i1 = 17;
                        string_0 = "";
                        j = 16;
                        continue T;

                    case 16:
                        as[i1] = decoded;
                        i1 = 18;
                        string_0 = "";
                        j = 17;
                        continue T;

                    case 17:
                        as[i1] = decoded;
                        i1 = 19;
                        string_0 = "";
                        j = 18;
                        continue T;

                    case 18:
                        as[i1] = decoded;
                        i1 = 20;
                        string_0 = "";
                        j = 19;
                        continue T;

                    case 19:
                        as[i1] = decoded;
                        i1 = 21;
                        string_0 = "";
                        j = 20;
                        continue T;

                    case 20:
                        as[i1] = decoded;
                        i1 = 22;
                        string_0 = "";
                        j = 21;
                        continue T;

                    case 21:
                        as[i1] = decoded;
                        i1 = 23;
                        string_0 = "";
                        j = 22;
                        continue T;

                    case 22:
                        as[i1] = decoded;
                        i1 = 24;
                        string_0 = "";
                        j = 23;
                        continue T;

                    case 23:
                        as[i1] = decoded;
                        i1 = 25;
                        string_0 = "";
                        j = 24;
                        continue T;

                    case 24:
                        as[i1] = decoded;
                        i1 = 26;
                        string_0 = "";
                        j = 25;
                        continue T;

                    case 25:
                        as[i1] = decoded;
                        i1 = 27;
                        string_0 = "";
                        j = 26;
                        continue T;

                    case 26:
                        as[i1] = decoded;
                        i1 = 28;
                        string_0 = "";
                        j = 27;
                        continue T;

                    case 27:
                        as[i1] = decoded;
                        i1 = 29;
                        string_0 = "";
                        j = 28;
                        continue T;

                    case 28:
                        as[i1] = decoded;
                        i1 = 30;
                        string_0 = "";
                        j = 29;
                        continue T;

                    case 29:
                        as[i1] = decoded;
                        i1 = 31;
                        string_0 = "";
                        j = 30;
                        continue T;

                    case 30:
                        as[i1] = decoded;
                        i1 = 32;
                        string_0 = "";
                        j = 31;
                        continue T;

                    case 31:
                        as[i1] = decoded;
                        i1 = 33;
                        string_0 = "";
                        j = 32;
                        continue T;

                    case 32:
                        as[i1] = decoded;
                        i1 = 34;
                        string_0 = "";
                        j = 33;
                        continue T;

                    case 33:
                        as[i1] = decoded;
                        i1 = 35;
                        string_0 = "";
                        j = 34;
                        continue T;

                    case 34:
                        as[i1] = decoded;
                        i1 = 36;
                        string_0 = "";
                        j = 35;
                        continue T;

                    case 35:
                        as[i1] = decoded;
                        i1 = 37;
                        string_0 = "";
                        j = 36;
                        continue T;

                    case 36:
                        as[i1] = decoded;
                        i1 = 38;
                        string_0 = "";
                        j = 37;
                        continue T;

                    case 37:
                        as[i1] = decoded;
                        i1 = 39;
                        string_0 = "";
                        j = 38;
                        continue T;

                    case 38:
                        as[i1] = decoded;
                        i1 = 40;
                        string_0 = "";
                        j = 39;
                        continue T;

                    // Last entry: slot 40 is written and the outer loop exits, leaving the table
                    // complete.
                    case 39:
                        as[i1] = decoded;
                        break T;

                    default:
                        as[i1] = decoded;
                        i1 = 1;
                        string_0 = "";
                        j = 0;
                        continue T;
                    }
                }
                k = 0;
            }
        }
        // Published only after every slot is filled, so the methods never see a partly built
        // table.
        strings =as;
        requesting =false;
    }

    public HttpHelper()
    {
    }

    /**
     * Returns 200, 401, 404 or 429 as received, 500 for any 5xx, and -5 for other statuses. It
     * returns -1 for a non-HTTP URL or a transport failure, -2 for empty JSON, -3 when signing
     * fails and -4 when building the gzip body fails.
     */
    public static int postJson( final Context context, final JSONObject jsonObject, final boolean isGzip )
    {
        int returnStatus;
        // The target URL comes from StatsUploader with selector 2; the same selector is passed to
        // buildSignedKey below, so the URL and the signature are built for the same endpoint.
        final String serverURL = StatsUploader.buildHostUrl( 2 );
        if (!URLUtil.isHttpUrl(serverURL)) {
            AppLog.warn();
            returnStatus = -1;
        } else {
            final HttpPost post = new HttpPost(serverURL);
            final BasicHttpParams httpParam = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 30 seconds, matching createClient,
            // but this client is built directly and does not get createClient's user agent or
            // charset.
            HttpConnectionParams.setConnectionTimeout(httpParam, 30000);
            HttpConnectionParams.setSoTimeout(httpParam, 30000);
            final DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Without that permission the
            // network type is not inspected and no proxy is configured.
            if (context.getPackageManager().checkPermission(strings[17], context.getPackageName()) == 0) {
                final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strings[21]);
                final NetworkInfo info = cm.getActiveNetworkInfo();
                // Type 1 is ConnectivityManager.TYPE_WIFI, so the proxy check applies only to
                // non-Wi-Fi connections. A null NetworkInfo means there is no active network, and
                // the request goes out unproxied.
                if (info != null && info.getType() != 1) {
                    final String extra = info.getExtraInfo();
                    // When the connection's extra info equals one of three configured names, the
                    // request is routed through a fixed proxy host on port 80; any other value
                    // leaves the client connecting directly.
                    if (extra != null && (extra.equals(strings[3]) || extra.equals(strings[12]) || extra.equals(strings[11]))) {
                        httpClient.getParams().setParameter(strings[13], new HttpHost(strings[15], 80));
                    }
                }
            }
            String msg = "";
            if (jsonObject != null)
                msg =jsonObject.toString();
            // A null JSON object leaves msg empty, so both null and an object whose text is empty
            // return -2 without sending anything.
            if (StringUtils.isEmpty(msg)) {
                AppLog.debug();
                returnStatus = -2;
            }
            else {
                String signedKey = null;
                // Fixed headers from the strings table are added before signing; the SDK version
                // header is read from DeviceInfo for the given context.
                post.addHeader(strings[19], strings[7]);
                post.addHeader(strings[6], strings[5]);
                post.addHeader(strings[18], strings[5]);
                final String globalSdkVersion = DeviceInfo.getGlobalSdkVersion(context);
                post.addHeader(strings[14], globalSdkVersion);
                if (msg == null)
                    signedKey =StatsUploader.getSignedKey( context );
                else
                    signedKey = StatsUploader.buildSignedKey( context, msg, 2 );
                // Both an empty signed key and an empty encoded signature end in -3, so callers
                // cannot tell which of the two signing steps failed.
                if (StringUtils.isEmpty(signedKey)) {
                    AppLog.debug();
                    AppLog.debug();
                    returnStatus = -3;
                }
                else {
                    boolean signValid = true;
                    final String signed = StatsUploader.encodeString(signedKey);
                    if (StringUtils.isEmpty(signed)) {
                        AppLog.debug();
                        signValid = false;
                    }
                    else {
                        // The authorization-style header value is a fixed prefix from the table
                        // followed by the encoded signature.
                        post.addHeader(strings[10], new StringBuilder(String.valueOf(strings[9])).append(signed).toString());
                    }
                    if (!signValid) {
                        AppLog.debug();
                        returnStatus = -3;
                    }
                    else {
                        try {
                            // The body is always gzip-compressed here. Closing the
                            // GZIPOutputStream before toByteArray is required, because close
                            // writes the gzip trailer; reading the bytes first would yield a
                            // truncated stream.
                            final byte[] bEntry = msg.getBytes(strings[1]);
                            final ByteArrayOutputStream gZipByteArrayOutputStream = new ByteArrayOutputStream();
                            final GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(gZipByteArrayOutputStream);
                            gZIPOutputStream.write(bEntry);
                            gZIPOutputStream.close();
                            final byte[] bOutput = gZipByteArrayOutputStream.toByteArray();
                            gZipByteArrayOutputStream.close();
                            final ByteArrayEntity postEntity = new ByteArrayEntity(bOutput);
                            // The content encoding is marked with the same table entry used as a
                            // header value above, so the server is told the body is compressed.
                            postEntity.setContentEncoding(strings[5]);
                            post.setEntity(postEntity);
                        }
                        catch (final UnsupportedEncodingException e) {
                            // Reached if the charset name is unsupported or the gzip write fails;
                            // it returns before any request is made.
                            return -4;
                        }
                        catch (final IOException e) {
                            return -4;
                        }
                        try {
                            // Runs synchronously on the caller's thread and can block for up to
                            // the 30-second connect and read timeouts.
                            final HttpResponse response = httpClient.execute(post);
                            final int statusCode = response.getStatusLine().getStatusCode();
                            new StringBuilder(strings[20]).append(statusCode).toString();
                            AppLog.debug();
                            switch (statusCode) {
                            case HttpStatus.SC_OK:
                                returnStatus = 200;
                                break;
                            case HttpStatus.SC_NOT_FOUND:
                                returnStatus = 404;
                                break;
                            case HttpStatus.SC_UNAUTHORIZED:
                                AppLog.info();
                                returnStatus =  401;
                                break;
                            case 429:
                                returnStatus =  429;
                                break;
                            default:
                                // Any 5xx, such as 502 or 503, collapses to 500. Everything else
                                // not listed, such as a redirect 302 or a 403, becomes -5.
                                if (statusCode / 100 == 5) {
                                    returnStatus = 500;
                                    break;
                                }
                                else {
                                    returnStatus = -5;
                                    break;
                                }
                            }
                        }
                        catch (final ClientProtocolException e2) {
                            // Protocol errors, I/O errors and AssertionErrors thrown by the client
                            // all map to -1, the same code as a rejected URL.
                            returnStatus = -1;
                            new StringBuilder(strings[8]).append(e2.getMessage()).toString();
                            AppLog.warn();
                        }
                        catch (final IOException e3) {
                            returnStatus = -1;
                            new StringBuilder(strings[4]).append(e3.getMessage()).toString();
                            AppLog.warn();
                        }
                        catch (final AssertionError e4) {
                            returnStatus = -1;
                            new StringBuilder(strings[16]).append(e4.toString()).toString();
                            AppLog.warn();
                        }
                    }
                }
            }
        }
        return returnStatus;
    }

    /**
     * 以 GET 请求读取文本，没有响应时重试
     * timeoutMs ：重试之前等待的毫秒数
     */
    public static String fetchText(final String URL, final int maxAttempts, final long timeoutMs) {
        String strReturn = null;

        new StringBuilder(strings[27]).append(URL).toString();
        AppLog.debug();
        long timeoutMs1;
        if (timeoutMs < 200L || timeoutMs > 60000L) {
            timeoutMs1 = 2000L;
        } else {
            timeoutMs1 = timeoutMs;
        }

        final HttpGet httpGet = new HttpGet(URL);
        // The same HttpGet object is reused on every attempt, and a new client is built for each
        // attempt by createClient.
        httpGet.addHeader(strings[31], strings[30]);

        int attempts = 0;
        HttpResponse httpResponse = null;
        HttpEntity httpEntity = null;
        // The loop ends on the first response that has a status line, whatever its status code;
        // only a missing response or a thrown exception leads to a retry.
        do {
            try {
                requesting = true;
                httpResponse = HttpHelper.createClient().execute(httpGet);
                if (httpResponse != null && httpResponse.getStatusLine() != null) {
                    break;
                }
            } catch (Exception e) {
                AppLog.warnWithTrace();
            }
            catch (AssertionError e) {
                new StringBuilder(strings[16]).append(e.toString()).toString();
                AppLog.warn();
            }
            // A failed request counts as an attempt too, whether it answered nothing or threw.
            attempts++;
            // After the fifth failed attempt the request is aborted and the retries-exhausted
            // marker is returned, which isInvalidResponse recognises. Counting from the first
            // attempt, this gives four sleeps.
            if (attempts >= 5) {
                httpGet.abort();
                return strings[36];
            }
            try {
                // The wait is the same fixed interval before every retry, unlike the growing wait
                // in downloadBytes. An interrupt only cuts the current sleep short and the loop
                // carries on.
                Thread.sleep(timeoutMs1);
            }
            catch (InterruptedException e) {
            }
        } while (true);

        // After the loop the response is non-null, because the loop is left either through the
        // break with a response or through the return.
        if (httpResponse != null) {

            int status = httpResponse.getStatusLine().getStatusCode();
            if (status >= 200 && status < 300) { // 2xx: operation succeeded.
                try {
                    httpEntity = httpResponse.getEntity();
                    // The body is decoded with the table's charset. A null body or any read
                    // failure yields the generic error marker instead of null.
                    strReturn = EntityUtils.toString(httpEntity, strings[1]);
                    if (strReturn == null) {
                        AppLog.warnWithTrace();
                        strReturn = strings[29];
                    }
                } catch (Exception e) {
                    AppLog.error();
                    strReturn = strings[29];
                } finally {
                    // consumeContent releases the entity's stream and runs even when reading
                    // failed, as long as an entity was obtained.
                    if (httpResponse != null && httpEntity != null) {
                        try {
                            httpEntity.consumeContent();
                        }
                        catch (IOException e) {
                            AppLog.errorWithTrace();
                        }
                    }
                }
            }
            else if (status >= 400 && status < 500) { // 4xx: the request is invalid.
                // 400 has its own marker; 401, 404, 406, 408 and 409 return the generic error
                // marker. Any other 4xx, such as 403, leaves strReturn null, which
                // isInvalidResponse also treats as invalid.
                if (HttpStatus.SC_BAD_REQUEST == status) { // 400
                    new StringBuilder(strings[25]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[34];
                }
                else if (HttpStatus.SC_UNAUTHORIZED == status) { // 401
                    new StringBuilder(strings[28]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[29];
                }
                else if (HttpStatus.SC_NOT_FOUND == status) { // 404
                    new StringBuilder(strings[26]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[29];
                }
                else if (HttpStatus.SC_NOT_ACCEPTABLE == status) { // 406
                    new StringBuilder(strings[32]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[29];
                }
                else if (HttpStatus.SC_REQUEST_TIMEOUT == status) { // 408
                    new StringBuilder(strings[35]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[29];
                }
                else if (HttpStatus.SC_CONFLICT == status) { // 409
                    new StringBuilder(strings[33]).append(URL).toString();
                    AppLog.debug();
                    strReturn = strings[29];
                }
            }
            else if (status >= 500 && status < 600) { // 5xx: Server errors.
                // Every 5xx and every status outside the 2xx to 5xx ranges, such as 1xx or 3xx,
                // returns the generic error marker.
                new StringBuilder(strings[24]).append(status).append(strings[23]).append(URL).toString();
                AppLog.debug();
                strReturn = strings[29];
            }
            else { // Others.
                new StringBuilder(strings[22]).append(status).append(strings[23]).append(URL).toString();
                AppLog.debug();
                strReturn = strings[29];
            }
        }
        return strReturn;
    }

    /**
     * Each call builds a separate client with HTTP/1.1, the table's charset and user agent,
     * TCP_NODELAY and 30-second connect and read timeouts, so no connection is reused across
     * attempts.
     */
    public static DefaultHttpClient createClient() {
        final BasicHttpParams httpParam = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParam, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParam, strings[1]);
        HttpProtocolParams.setUserAgent(httpParam, strings[0]);
        HttpConnectionParams.setTcpNoDelay(httpParam, true);
        HttpConnectionParams.setConnectionTimeout(httpParam, 30000);
        HttpConnectionParams.setSoTimeout(httpParam, 30000);
        final DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);
        return httpClient;
    }

    /**
     *发数据
     */
    public static synchronized void sendAsync(final String URL, final String data, final ResultCallback callback) {
        new StringBuilder(strings[2]).append(URL).toString();
        AppLog.verbose();
        // 异步线程去发送
        String trimmedUrl;
        // If the URL is empty or there is no data, report failure immediately.
        if (TextUtils.isEmpty(URL) || data == null) {
            callback.onResult(false, "");
            return ;
        }
        // Only the URL is trimmed; the data is passed on unchanged.
        trimmedUrl = URL.trim();

        // The result is delivered by SendTask through the callback from the new thread; this
        // method returns without waiting for it.
        new Thread( new SendTask( trimmedUrl, data, callback ) ).start();
    } // sendAsync

    /**
     * 判断响应是否无效
     */
    public static boolean isInvalidResponse(String string) {
        // True for null or empty text and for the marker strings in the table: the generic error,
        // the 400 marker and the retries-exhausted marker from fetchText, plus one more table
        // entry.
        return TextUtils.isEmpty(string)
                || string.equals(strings[29])
                || string.equals(strings[34])
                || string.equals(strings[36])
                || string.equals(strings[37]);
    }

    /**
     * Makes up to four rounds of downloadBytes, each with five attempts and a 5000 ms base wait,
     * whatever arguments are passed. It stops at the first non-null result, and returns null if
     * every round fails.
     */
    public static byte[] fetchBytes( final String URL, final int maxAttempts, final long timeoutMs, final int tries ) {
        byte[] bFileContent = null;
        // A round that returns null is repeated. This includes a 200 response without a usable
        // length or with a short body, so one bad file can be requested up to four times.
        for ( int i = 0; i < 4 ; i++ )
        {
            bFileContent = HttpHelper.downloadBytes( URL, 5, 5000 );
            if ( bFileContent != null )
                break;
        }
        return  bFileContent;
    }

    private static byte[] downloadBytes(final String URL, final int maxAttempts, final long timeoutMs) {
        byte[] bFileRet = null;

        int attempts;
        HttpGet httpGet;

        // maxAttempts outside 1 to 10 falls back to 1, so 0 or 11 give a single attempt and 5
        // stays 5. The wait is clamped to 200 to 60000 ms as in fetchText, with 2000 ms as the
        // fallback.
        int maxAttempts1 = (maxAttempts <= 0 || maxAttempts > 10 ? 1 : maxAttempts);
        long timeoutMs1 = (timeoutMs < 200L || timeoutMs > 60000L ? 2000L : timeoutMs);

        new StringBuilder(strings[40]).append(URL).toString();
        AppLog.debug();

        // A malformed URL makes the HttpGet constructor throw, and the method returns null without
        // sending anything.
        try {
            httpGet = new HttpGet(URL);
        } catch (Exception e) {
            return bFileRet;
        }
        httpGet.addHeader(strings[31], strings[30]);

        attempts = 0;

        do {
            HttpResponse response = null;
            try {
                requesting = true;
                DefaultHttpClient httpClient = HttpHelper.createClient();
                response = httpClient.execute(httpGet);
            } catch (Exception e) {
                AppLog.warnWithTrace();
            }
            // Any response ends the loop after its status is handled; only a null response,
            // meaning execute threw, reaches the retry step below.
            if (response != null) {
                int status = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == status) {
                    HttpEntity localHttpEntity = null;
                    try {
                        localHttpEntity = response.getEntity();
                        if (localHttpEntity != null) {
                            Header localHeader = response.getFirstHeader( strings[38] );
                            String strLen = ( localHeader != null ? localHeader.getValue() : null);
                            // The declared Content-Length is required. A missing header counts as
                            // 0 and makes the method return null after reading the body. A value
                            // that is not a number throws before the body is read and ends the
                            // loop with null.
                            int contentLen = ( strLen != null ? Integer.parseInt( strLen ) : 0 );
                            bFileRet = EntityUtils.toByteArray(response.getEntity());
                            if ( contentLen == 0 ) {
                                AppLog.debug();
                                return null;
                            }
                            // A body shorter than the declared length, for example 900 bytes
                            // against a declared 1000, is treated as a truncated download and
                            // discarded by returning null.
                            if (bFileRet.length < contentLen) {
                                AppLog.debug();
                                return null;
                            }
                            break;
                        } else {
                            AppLog.debug();
                            break;
                        }
                    } catch (Exception e) {
                        AppLog.warnWithTrace();
                        break;
                    } finally {
                        // This runs on every exit from the 200 branch, including the early
                        // returns, so the entity's stream is released whether the bytes were kept
                        // or discarded.
                        if (localHttpEntity != null) {
                            try {
                                localHttpEntity.consumeContent();
                            }
                            catch (IOException e) {
                                AppLog.warnWithTrace();
                            }
                        }
                    }
                }
                else if (HttpStatus.SC_BAD_REQUEST == status) { // 400
                    new StringBuilder(strings[39]).append(URL).toString();
                    AppLog.debug();
                    break;
                }
                else if (HttpStatus.SC_NOT_FOUND == status) { // 404
                    new StringBuilder(strings[26]).append(URL).toString();
                    AppLog.debug();
                    break;
                }
                else { // Others.
                    new StringBuilder(strings[22]).append(status).append(strings[23]).append(URL).toString();
                    AppLog.debug();
                    break;
                }
            }

            attempts++;

            // When the last allowed attempt has failed, the request is aborted and the loop ends
            // with null.
            if (attempts >= maxAttempts1) {
                httpGet.abort();
                break;
            }
            // The wait grows linearly with the attempt count. With the 5000 ms that fetchBytes
            // passes, the waits are 5000, 10000, 15000 and 20000 ms before attempts two to five,
            // or 50 seconds of sleeping per call.
            final long retrySleepMillis = attempts * timeoutMs1;
            try {
                Thread.sleep(retrySleepMillis);
            } catch (InterruptedException e) {
            }
        } while (true);
        return bFileRet;
    }
} // HttpHelper
