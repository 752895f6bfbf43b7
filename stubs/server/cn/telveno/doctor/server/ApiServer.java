package cn.telveno.doctor.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement of the app's REST backend (test scope): a JDK HttpServer on 127.0.0.1 that keeps its data in memory
 * and answers {code, info, data} as the app reads it (shared/API.md). Each area registers its endpoints in its own
 * class (AccountApi, ...); routes ending in "/" take the rest of the path as {@link Request#rest}.
 */
public class ApiServer {
    public static final String BASE_PROPERTY = "telveno.api.baseUrl";
    private static ApiServer instance;

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject reference;
    private final Map<String, Handler> routes = new TreeMap<String, Handler>();
    private HttpServer http;
    public String host;

    public interface Handler {
        Reply handle(Request r);
    }

    /** Starts the one server of this JVM and points the app's ApiUrls at it (before ApiUrls loads). */
    public static synchronized ApiServer get() {
        if (instance == null) {
            instance = new ApiServer();
            instance.start();
            System.setProperty(BASE_PROPERTY, instance.host + "app_api/");
        }
        return instance;
    }

    ApiServer() {
        InputStream in = ApiServer.class.getResourceAsStream("reference.json");
        reference = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        new AccountApi(this);
        new RequestsApi(this);
        new VoteMdtApi(this);
        new HomeApi(this);
        new FriendApi(this);
        new MeApi(this);
        new ChatApi(this);
    }

    /** Registers a route; returns the handler registered before under the same path, if any. */
    Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    private void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address under which an uploaded file is served back. */
    public String fileUrl(String name) {
        return host + "files/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data = store.files.get(path.substring(7));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if (path.startsWith("/app_api/")) {
                path = path.substring(9);
            }
            Request r = new Request(ex, body);
            Reply reply = dispatch(path, r);
            if (reply == null) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            if (reply.page != null) {
                send(ex, 200, reply.page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<String, Object>();
            envelope.put("code", reply.code);
            envelope.put("info", reply.info);
            envelope.put("data", reply.data);
            send(ex, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private Reply dispatch(String path, Request r) {
        synchronized (store) {
            Handler exact = routes.get(path);
            if (exact != null) {
                return exact.handle(r);
            }
            String best = null;
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            if (best == null) {
                return null;
            }
            r.rest = path.substring(best.length());
            return routes.get(best).handle(r);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer: the envelope's code, info and data, or a plain page. */
    public static class Reply {
        final String code;
        final String info;
        final Object data;
        String page;

        Reply(String code, String info, Object data) {
            this.code = code;
            this.info = info;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply("0", "成功", data);
        }

        static Reply fail(String info) {
            return new Reply("1", info, null);
        }

        static Reply page(String html) {
            Reply r = new Reply(null, null, null);
            r.page = html;
            return r;
        }
    }

    /** One request: parameters looked up in headers, then the query, then the form or multipart body. */
    public class Request {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String rest = "";

        Request(HttpExchange ex, byte[] body) {
            parseForm(params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(params, new String(body, StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                params.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }

        /** A parameter's value, "" when missing, empty or "null"; names match regardless of case. */
        public String param(String name) {
            String v = params.get(name.toLowerCase());
            return v == null || "null".equals(v) ? "" : v;
        }

        byte[] file(String name) {
            return files.get(name.toLowerCase());
        }

        /** The account the accessToken and openId name, or null. */
        Store.Account caller() {
            Store.Account a = store.byToken(param("accessToken"));
            return a != null && a.openId.equals(param("openId")) ? a : null;
        }

        private void parseForm(Map<String, String> into, String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                int n = head.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = head.substring(n + 6, head.indexOf('"', n + 6)).toLowerCase();
                if (head.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** Rows of a list, one page: curPage is 1-based, pageSize defaults to 15. */
    static <T> List<T> page(List<T> all, Request r) {
        int size = r.param("pageSize").isEmpty() ? 15 : Integer.parseInt(r.param("pageSize"));
        int cur = r.param("curPage").isEmpty() ? 1 : Integer.parseInt(r.param("curPage"));
        int from = Math.min(all.size(), (cur - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
