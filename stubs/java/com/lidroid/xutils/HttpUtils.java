/** Replacement of xUtils' HttpUtils: HTTP over HttpURLConnection, run on a small worker pool with results on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private int timeout = 15000;

    /** Sets the connect and read timeout in milliseconds. */
    public void a(long timeout) {
        this.timeout = (int) timeout;
    }

    public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                HttpException error = null;
                try {
                    result = sendSync(method, url, params).readString();
                } catch (HttpException e) {
                    error = e;
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                finish(callBack, result, error);
            }
        });
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        return new ResponseStream(open(method.name(), url, params, 0));
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                HttpException error = null;
                try {
                    file = save(url, new File(target), autoResume, autoRename, callBack);
                } catch (HttpException e) {
                    error = e;
                }
                finish(callBack, file, error);
            }
        });
    }

    /** GETs url into target (appending when resuming, named as the server says when renaming); returns the file written. */
    File save(String url, File target, boolean resume, boolean rename, final RequestCallBack<File> callBack) throws HttpException {
        long from = resume && target.exists() ? target.length() : 0;
        HttpURLConnection c = open("GET", url, null, from);
        try {
            String disposition = c.getHeaderField("Content-Disposition");
            int i = disposition == null ? -1 : disposition.indexOf("filename=");
            if (rename && i >= 0) {
                target = new File(target.getParentFile(), new File(disposition.substring(i + 9).replace("\"", "").trim()).getName());
            }
            boolean append = c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? from : 0;
            long length = c.getContentLengthLong();
            final long total = length < 0 ? -1 : current + length;
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buf = new byte[8192];
                long reported = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (callBack != null && total > 0 && (current * 100 / total != reported || current == total)) {
                        reported = current * 100 / total;
                        final long now = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, now, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return target;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            c.disconnect();
        }
    }

    private HttpURLConnection open(String method, String url, RequestParams params, long from) throws HttpException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(escape(url)).openConnection();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method);
            if (from > 0) {
                c.setRequestProperty("Range", "bytes=" + from + "-");
            }
            if (params != null) {
                params.writeTo(c);
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                String message = code + " " + c.getResponseMessage();
                c.disconnect();
                throw new HttpException(message);
            }
            return c;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        }
    }

    /** Percent-encodes (as UTF-8) the characters a URL may not hold raw, such as spaces and Chinese search text. */
    private static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch > ' ' && ch < 127 && "\"<>\\^`{|}".indexOf(ch) < 0) {
                sb.append(ch);
                continue;
            }
            int end = Character.isHighSurrogate(ch) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            }
            i = end - 1;
        }
        return sb.toString();
    }

    private static <T> void finish(final RequestCallBack<T> callBack, final T result, final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(new ResponseInfo<T>(result));
                } else {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
