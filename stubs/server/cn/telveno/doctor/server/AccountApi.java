package cn.telveno.doctor.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/** Account endpoints (API.md §3-4): version, log in, tokens, register, SMS codes, profile, reference data, upload. */
class AccountApi {
    private final ApiServer server;
    private final Store store;
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.route("version", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Map<String, String> release = store.release;
                return Reply.ok(release == null || release.get("version").equals(r.param("v")) ? null : release);
            }
        });
        server.route("doctor/login", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = store.byMobile(r.param("username"));
                if (a == null || !a.password.equals(r.param("pwd"))) {
                    return Reply.fail("用户名或密码错误");
                }
                return Reply.ok(newTokens(a));
            }
        });
        server.route("comm/autoLogin", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (!r.param("tokenSecret").isEmpty()) {
                    Store.Account a = store.bySecret(r.param("tokenSecret"));
                    return a == null ? new Reply("2", "登录已失效，请重新登录", null) : Reply.ok(newTokens(a));
                }
                return profile(store.byToken(r.param("accessToken")));
            }
        });
        server.route("doctor/openId", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return profile(store.byToken(r.param("accessToken")));
            }
        });
        server.route("push/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                a.profile.put("deviceToken", r.param("deviceToken"));
                return Reply.ok(null);
            }
        });
        server.route("doctor/checkAndSendCode", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (store.byMobile(r.param("mobile")) != null) {
                    return Reply.fail("该手机号已注册");
                }
                return sendCode(r.param("mobile"));
            }
        });
        server.route("auth/sendCode", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return sendCode(r.param("mobile"));
            }
        });
        server.route("doctor/register", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (!codeMatches(r)) {
                    return Reply.fail("验证码错误");
                }
                if (store.byMobile(r.param("mobile")) != null) {
                    return Reply.fail("该手机号已注册");
                }
                Store.Account a = store.add(r.param("mobile"), r.param("password"), true);
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("uuid", a.uuid);
                return Reply.ok(data);
            }
        });
        server.route("comm/resetPwd", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = store.byMobile(r.param("mobile"));
                if (a == null) {
                    return Reply.fail("该手机号未注册");
                }
                if (!codeMatches(r)) {
                    return Reply.fail("验证码错误");
                }
                a.password = r.param("pwd");
                return Reply.ok(null);
            }
        });
        server.route("doctor/perInfo", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.param("openId").isEmpty() ? store.byUuid(r.param("uuid")) : store.byOpenId(r.param("openId"));
                if (a == null) {
                    return Reply.fail("用户不存在");
                }
                savePerInfo(a, r);
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("uuid", a.uuid);
                return Reply.ok(data);
            }
        });
        server.route("doctor/getcredentials", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("doctorCertificate1", a.get("doctorCertificate1"));
                data.put("doctorCertificate2", a.get("doctorCertificate2"));
                return Reply.ok(data);
            }
        });
        server.route("data/jobtitle", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return Reply.ok(server.reference.get("jobtitles"));
            }
        });
        server.route("data/position", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return Reply.ok(server.reference.get("positions"));
            }
        });
        server.route("data/province", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return Reply.ok(level(server.reference.getAsJsonArray("provinces")));
            }
        });
        server.route("data/province/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                JsonArray rows = server.reference.getAsJsonArray("provinces");
                for (String id : r.rest.split("/")) {
                    JsonObject row = find(rows, id);
                    if (row == null) {
                        return Reply.fail("数据不存在");
                    }
                    rows = row.getAsJsonArray("children");
                }
                return Reply.ok(level(rows));
            }
        });
        server.route("upload/uploadimg", new ApiServer.Handler() {
            public Reply handle(Request r) {
                byte[] file = r.file("file");
                if (file == null) {
                    return Reply.fail("没有上传文件");
                }
                String url = server.fileUrl(store.putFile(file, ".jpg"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("originalURL", url);
                data.put("breviaryURL", url);
                return Reply.ok(data);
            }
        });
    }

    private Map<String, String> newTokens(Store.Account a) {
        a.accessToken = UUID.randomUUID().toString();
        a.tokenSecret = UUID.randomUUID().toString();
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("accessToken", a.accessToken);
        data.put("tokenSecret", a.tokenSecret);
        return data;
    }

    private Reply profile(Store.Account a) {
        return a == null ? Reply.fail("登录已失效，请重新登录") : Reply.ok(a.profile);
    }

    private Reply sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号码格式不正确");
        }
        store.codes.put(mobile, String.valueOf(1000 + random.nextInt(9000)));
        return Reply.ok(null);
    }

    private boolean codeMatches(Request r) {
        String sent = store.codes.get(r.param("mobile"));
        return sent != null && sent.equals(r.param("code"));
    }

    /** Saves the profile form: names are looked up in the reference data; a new or rejected doctor then waits for review. */
    private void savePerInfo(Store.Account a, Request r) {
        String[] keys = {"userName", "sex", "hospitalId", "departmentId", "expertise", "doctorCertificate1", "doctorCertificate2"};
        for (String k : keys) {
            a.profile.put(k, r.param(k));
        }
        a.profile.put("positionId", r.param("position"));
        a.profile.put("jobTitleId", r.param("jobTitle"));
        a.profile.put("positionName", name(server.reference.getAsJsonArray("jobtitles"), r.param("position")));
        a.profile.put("jobTitleName", name(server.reference.getAsJsonArray("positions"), r.param("jobTitle")));
        for (JsonElement p : server.reference.getAsJsonArray("provinces")) {
            for (JsonElement d : p.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject h = find(d.getAsJsonObject().getAsJsonArray("children"), r.param("hospitalId"));
                if (h != null) {
                    a.profile.put("hospitalName", h.get("name").getAsString());
                    a.profile.put("departmentName", name(h.getAsJsonArray("children"), r.param("departmentId")));
                }
            }
        }
        if ("1".equals(a.get("status")) || "3".equals(a.get("status"))) {
            a.profile.put("status", "2");
        }
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonArray rows, String id) {
        JsonObject row = find(rows, id);
        return row == null ? "" : row.get("name").getAsString();
    }

    /** One level of the place tree: id and name of each row (departments also as content/uuid, which OfficeActivity reads). */
    private static List<Map<String, String>> level(JsonArray rows) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (JsonElement e : rows) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", e.getAsJsonObject().get("id").getAsString());
            row.put("name", e.getAsJsonObject().get("name").getAsString());
            if (!e.getAsJsonObject().has("children")) {
                row.put("uuid", row.get("id"));
                row.put("content", row.get("name"));
            }
            out.add(row);
        }
        return out;
    }
}
