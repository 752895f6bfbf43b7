/*
 * Fetches data over HTTP through one lazily created xUtils HttpUtils and hands results to callers
 * through two listener interfaces. sendForJsonStr delivers the raw response body, and requestData
 * parses the body with Gson into a class the caller names. requestData2Local also writes the body
 * to a per-URL file on the sdcard, stamped with a one-hour expiry, and can serve that file instead
 * of the network. Blocking sends run on ThreadManager's long-task pool, while requestData and
 * download use the asynchronous HttpUtils calls. Each public method that sends a request creates
 * httpUtils on first use, so callers need no setup call first.
 */
package cn.telveno.doctor.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.telveno.doctor.utils.HttpCacheDirUtils;
import cn.telveno.doctor.utils.LogUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds only static members; the private constructor stops instances from being created.
 */
public class HttpManager {

    private HttpManager() {

    }

    /**
     * Turns a URL into a name for a single file, so saveToLocal and loadLocal map the same URL to
     * the same cache file.
     */
    private static String localFileName(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This fallback name is the URL's hash code in decimal, which two different URLs can
            // share.
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * A single client is shared by every request method, and each creates it lazily under a lock
     * on HttpManager.class.
     */
    static HttpUtils httpUtils;

    /**
     * 封装数据获取请求
     *
     * @param url      请求连接
     * @param method   请求方法
     * @param listener 获取json回调监听
     */
    public static void sendForJsonStr(final String url, final HttpMethod method,
                                      final IJsonResponseListener listener) {
        // A null params makes the overload below call sendSync without request parameters.
        sendForJsonStr(url, method, null, listener);
    }

    /**
     * 封装数据获取请求
     *
     * @param url      请求连接
     * @param method   请求方法
     * @param params   请求参数
     * @param listener 获取json回调监听
     */
    public static void sendForJsonStr(final String url, final HttpMethod method,
                                      final RequestParams params, final IJsonResponseListener listener) {
        // The null check is repeated inside the lock, so two threads arriving together still
        // create only one HttpUtils.
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }

        // sendSync blocks, so the request runs on a pool thread, and the listener is called on
        // that thread rather than the caller's.
        ThreadManager.newInstance().executeLongTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseStream response = params == null ?
                            httpUtils.sendSync(method, url) :
                            httpUtils.sendSync(method, url, params);
                    String json = response.readString();
                    // A listener exception here is caught by the catch below, so onFail can follow
                    // an onSuccess call.
                    listener.onSuccess(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is reported, including a failed send, a failed read or a
                    // throwing listener; the message may be null.
                    listener.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 将下载成功的数据保存在本地
     *
     * @param data
     * @param url
     */
    static void saveToLocal(String data, String url) {

        // The cache file for a URL is overwritten on each successful fetch, because FileWriter
        // truncates it.
        String sdcardPath = HttpCacheDirUtils.getSdcardPath();

        // The url is encoded into a single file name in the sdcard directory. A failed open is
        // swallowed by the empty catch below, so nothing is cached then.
        File localFile = new File(sdcardPath, localFileName(url));

        BufferedWriter writer = null;
        try {
            // 第一行写入过期时间，再写新数据
            writer = new BufferedWriter(new FileWriter(localFile));
            // The first line is the expiry time: uptime plus 3,600,000 ms, which is one hour. At
            // an uptime of 10,000 ms it writes "3610000", and loadLocal treats the data as stale
            // once uptime passes that value.
            writer.write(SystemClock.uptimeMillis() + 3600000 + "");
            writer.newLine();
            // The body is written as it is after that line, so loadLocal must skip exactly one
            // line to reach it.
            writer.write(data);
        } catch (Exception e) {
        } finally {
            // The writer is closed on both paths so the file handle is released even when writing
            // fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从本地读取数据
     *
     * @return json 串
     */
    private static String loadLocal(final String url) {
        // A null result means no usable cache: the file is missing, empty, has a first line that
        // is not a number, or has expired. The caller treats all of these like an empty string.
        String json = null;
        String sdcardPath = HttpCacheDirUtils.getSdcardPath();

        File localFile = new File(sdcardPath, localFileName(url));

        BufferedReader reader = null;
        try {
            // A missing file throws here, and a missing or non-numeric first line throws from
            // Long.valueOf. Both are caught below and leave json null.
            reader = new BufferedReader(new FileReader(localFile));
            // 判断本地数据是否过期
            if (SystemClock.uptimeMillis() > Long.valueOf(reader.readLine())) {
                json = null;
                return json;
            }
            // The remaining lines are joined without their line breaks, which does not change JSON
            // that Gson can parse.
            StringWriter writer = new StringWriter();
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
            }
            json = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a successful read or after a caught exception; the expiry branch returns
        // earlier.
        return json;
    }

    /**
     * 从服务器获取数据并保存在本地
     *
     * @param method   网络请求(get/post)
     * @param url      请求路径
     * @param params   请求参数
     * @param cls      要解析到的目标类
     * @param listener 结果回调
     */
    public static <T> void requestData2Local(final HttpMethod method, final String url,
                                             final RequestParams params, final Class<T> cls, final IHttpResponseListener<T> listener) {
        // Defaults to false, so this overload always goes to the server and then refreshes the
        // cache.
        requestData2Local(method, url, params, cls, listener, false);
    }

    /**
     * 获取数据并保存在本地
     *
     * @param method           网络请求(get/post)
     * @param url              请求路径
     * @param params           请求参数
     * @param cls              要解析到的目标类
     * @param listener         结果回调
     * @param useLocalSettings 是否使用本地缓存（true:本地无有效缓存时才从服务器获取 false:从服务器获取）
     */
    public static <T> void requestData2Local(final HttpMethod method, final String url,
                                             final RequestParams params, final Class<T> cls, final IHttpResponseListener<T> listener, boolean useLocalSettings) {

        // Same lazy creation as the other entry points; it must run before either branch below
        // uses httpUtils.
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }

        // This catch covers only work done on the calling thread, such as the cache read or a
        // listener called synchronously; exceptions inside the pool tasks are not seen here.
        try {
            // With a valid cache the listener is called at once on the caller's thread; otherwise
            // it is called later on a pool thread.
            if (useLocalSettings) {
                String json = loadLocal(url);

                // When valid cached data is found, the listener is called with it and no network
                // request is made.
                if (TextUtils.isEmpty(json)) {
                    ThreadManager.newInstance().executeLongTask(new Runnable() {
                        @Override
                        public void run() {
                            // json starts empty, so a failed send leaves it empty and the
                            // save-and-parse step below is skipped.
                            String json = "";
                            try {
                                if (params == null) {
                                    ResponseStream response = httpUtils.sendSync(
                                            method, url);
                                    json = response.readString();
                                } else {
                                    ResponseStream response = httpUtils.sendSync(method, url, params);
                                    json = response.readString();
                                }
                            } catch (HttpException e) {
                                e.printStackTrace();
                                listener.FailedParseBean(e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                listener.FailedParseBean(e.getMessage());
                            }

                            // Network and IO errors are reported through FailedParseBean. A
                            // response that does not parse reaches SucceedParseBean as null from
                            // json2Bean.
                            if (!TextUtils.isEmpty(json)) {
                                saveToLocal(json, url);
                                listener.SucceedParseBean(json2Bean(json, cls));
                            }
                        }
                    });
                } else {
                    listener.SucceedParseBean(json2Bean(json, cls));
                }
            } else {
                // Same fetch, save and parse sequence as the cache-miss task above, but run
                // without checking the cache first.
                ThreadManager.newInstance().executeLongTask(new Runnable() {
                    @Override
                    public void run() {
                        String json = "";
                        try {
                            if (params == null) {
                                ResponseStream response = httpUtils.sendSync(
                                        method, url);
                                json = response.readString();
                            } else {
                                ResponseStream response = httpUtils.sendSync(method, url, params);
                                json = response.readString();
                            }
                        } catch (HttpException e) {
                            e.printStackTrace();
                            listener.FailedParseBean(e.getMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.FailedParseBean(e.getMessage());
                        }

                        // Only a non-empty body is cached and parsed. The save happens before the
                        // listener call, so a listener that reads the cache finds it already
                        // written.
                        if (!TextUtils.isEmpty(json)) {
                            saveToLocal(json, url);
                            listener.SucceedParseBean(json2Bean(json, cls));
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Exceptions are printed and not passed to the listener.
            e.printStackTrace();
        }

    }

    /**
     * 封装数据获取请求
     *
     * @param method   网络请求(get/post)
     * @param url      请求路径
     * @param params   请求参数
     * @param cls      要解析到的目标类
     * @param listener 结果回调
     */
    public static <T> void requestData(final HttpMethod method, final String url, final RequestParams params,
                                       final Class<T> cls, final IHttpResponseListener<T> listener) {

        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }

        // The params check picks which send overload is used; otherwise the two branches are the
        // same.
        if (params == null) {
            httpUtils.send(method, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException failddd, String errorMsg) {
                    listener.FailedParseBean(errorMsg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> httpDataRes) {
                    // Each response body is logged at debug level before it is parsed.
                    LogUtils.debug((httpDataRes.result) + "login-------------------");

                    T dataBean;
                    // A body that Gson cannot parse becomes null, and it still goes to
                    // SucceedParseBean rather than FailedParseBean.
                    dataBean = json2Bean(httpDataRes.result, cls);
                    listener.SucceedParseBean(dataBean);
                }
            });
        } else {
            httpUtils.send(method, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException failddd, String errorMsg) {
                    listener.FailedParseBean(errorMsg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> httpDataRes) {
                    LogUtils.debug((httpDataRes.result) + "login-------------------");

                    T dataBean;
                    dataBean = json2Bean(httpDataRes.result, cls);
                    listener.SucceedParseBean(dataBean);
                }
            });
        }

    }

    /**
     * 封装数据获取请求
     *
     * @param method   网络请求(get/post)
     * @param url      请求路径
     * @param params   请求参数
     * @param cls      要解析到的目标类
     * @param listener 结果回调
     */
    public static <T> void requestData(final HttpMethod method, final String url, final RequestParams params,
                                       final Class<T> cls, final IHttpResponseListener<T> listener, final String inFlag) {

        // Behaves like the five-argument requestData, except that neither callback here writes the
        // response to the debug log.
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }

        if (params == null) {
            httpUtils.send(method, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException failddd, String errorMsg) {
                    listener.FailedParseBean(errorMsg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> httpDataRes) {

                    // As in the other overload, a parse failure is passed on as a null bean.
                    T dataBean;
                    dataBean = json2Bean(httpDataRes.result, cls);
                    listener.SucceedParseBean(dataBean);
                }
            });
        } else {
            httpUtils.send(method, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException failddd, String errorMsg) {
                    listener.FailedParseBean(errorMsg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> httpDataRes) {

                    T dataBean;
                    dataBean = json2Bean(httpDataRes.result, cls);
                    listener.SucceedParseBean(dataBean);
                }
            });
        }

    }

    /**
     * 封装数据获取请求
     *
     * @param method   网络请求(get/post)
     * @param url      请求路径
     * @param cls      要解析到的目标类
     * @param listener 结果回调
     */
    public static <T> void requestData(final HttpMethod method, final String url, final Class<T> cls,
                                       final IHttpResponseListener<T> listener) {
        // Passes null params, so the request is sent with no parameters.
        requestData(method, url, null, cls, listener);
    }

    /**
     * 使用XUtils下载
     *
     * @param url
     * @param target
     * @param andResume
     * @param autoRename
     * @param dCallBack
     */
    public static void download(String url, String target, boolean andResume,
                                boolean autoRename, RequestCallBack<File> dCallBack) {
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }
        // HttpUtils does the transfer asynchronously and reports progress and the result only
        // through dCallBack.
        httpUtils.download(url, target, andResume, autoRename, dCallBack);
    }

    /**
     * 使用XUtils下载
     *
     * @param url
     * @param target
     * @param dCallBack
     */
    public static void download(String url, String target, RequestCallBack<File> dCallBack) {
        // Turns off both resuming a partial download and renaming from the server's file name.
        download(url, target, false, false, dCallBack);
    }


    /**
     * json字符串转成bean对象
     *
     * @param jsonSrc  json对象
     * @param destType 目标bean类型
     */
    public static <M> M json2Bean(String jsonSrc, Class<M> destType) {
        // Returns null when parsing fails, because the empty catch below swallows every exception.
        M destBean = null;
        try {
            // A new Gson is built on each call, so no parser state is shared between threads.
            destBean = new Gson().fromJson(jsonSrc, destType);
        } catch (Exception e) {
        }
        return destBean;
    }

    /**
     * 请求结果回调接口
     * <p>
     * <p>
     * 直接回调给调用者需要的数据对象，这里T是需要解析到的class对象
     */
    public interface IHttpResponseListener<T> {
        /**
         * Receives the parsed object, which is null when the body could not be turned into the
         * target class.
         */
        void SucceedParseBean(T bean);

        /**
         * Receives the error message from a failed request, or from a read error in the
         * synchronous paths.
         */
        void FailedParseBean(String failDesc);
    }

    /**
     * http返回json回调接口
     *
     */
    public interface IJsonResponseListener {
        /**
         * Receives the full response body as text, called on a pool thread.
         */
        void onSuccess(String json);

        /**
         * Receives the exception message, which may be null.
         */
        void onFail(String error);
    }

}
