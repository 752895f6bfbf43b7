package cn.telveno.doctor.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/**
 * News and me-tab endpoints (API.md §3, §8, §11, §13): the anti-cancer news list and collections, the help pages,
 * the avatar, the visit schedule and add-number count, service switches, feedback, password and logout.
 */
public class MeApi {
    private static MeApi instance;

    private final ApiServer server;
    private final Store store;
    /** The articles of the news list, in list order. */
    private final List<JsonObject> articles = new ArrayList<JsonObject>();
    /** Each doctor's collected article ids (by openId), newest first. */
    private final Map<String, List<String>> collections = new HashMap<String, List<String>>();
    /** Each doctor's week (by openId): day "1".."7" to its morning, afternoon and evening flags. */
    private final Map<String, Map<String, String[]>> schedules = new HashMap<String, Map<String, String[]>>();
    /** Each doctor's add-number count (by openId). */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    /** Feedback received: deviceType, feedback, number and the sender's openId. */
    public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    /** admission/add also takes scanned admission cards (RequestsApi): a call without a count goes there. */
    private ApiServer.Handler admissionCards;

    /** The one instance of the JVM's server. */
    public static MeApi get() {
        ApiServer.get();
        return instance;
    }

    MeApi(final ApiServer server) {
        instance = this;
        this.server = server;
        this.store = server.store;
        for (JsonElement e : server.reference.getAsJsonArray("news")) {
            articles.add(e.getAsJsonObject());
        }
        server.route("newsanticancerforefront/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (JsonObject article : articles) {
                    rows.add(row(article, collected(a).contains(article.get("id").getAsString())));
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("newsanticancerforefrontcollect/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (String id : collected(a)) {
                    rows.add(row(article(id), true));
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("newsanticancerforefrontcollect/add/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (article(r.rest) == null) {
                    return Reply.fail("文章不存在");
                }
                if (collected(a).contains(r.rest)) {
                    return Reply.fail("您已收藏过该文章");
                }
                collected(a).add(0, r.rest);
                return Reply.ok(null);
            }
        });
        server.route("newsanticancerforefrontcollect/cancel/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (!collected(a).remove(r.rest)) {
                    return Reply.fail("您未收藏该文章");
                }
                return Reply.ok(null);
            }
        });
        server.route("html/news/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                JsonObject article = article(r.rest);
                return article == null ? null : Reply.page(html(article.get("title").getAsString(),
                        article.get("summary").getAsString()));
            }
        });
        server.route("html/doctor_tutorial.html", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return Reply.page(html("使用手册", "首页查看会话与抗癌资讯；通讯录管理医生和患者；发现页处理加号、转诊、会诊与投票；我的页面设置出诊时间与服务开关。"));
            }
        });
        server.route("html/doctorAboutUs.html", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return Reply.page(html("关于我们", "面向医生的患者管理与多学科协作平台。"));
            }
        });
        server.route("comm/updatephoto", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (r.param("url").isEmpty()) {
                    return Reply.fail("头像地址为空");
                }
                a.profile.put("photo", r.param("url"));
                return Reply.ok(null);
            }
        });
        server.route("visits", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> week = new ArrayList<Map<String, String>>();
                for (int day = 1; day <= 7; day++) {
                    String[] slots = week(a).get("" + day);
                    Map<String, String> time = new LinkedHashMap<String, String>();
                    time.put("id", a.openId + "-" + day);
                    time.put("weeksDay", "" + day);
                    time.put("weeksMorning", slots == null ? "0" : slots[0]);
                    time.put("weeksAfternonn", slots == null ? "0" : slots[1]);
                    time.put("weeksEvening", slots == null ? "0" : slots[2]);
                    week.add(time);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                Integer count = counts.get(a.openId);
                data.put("count", count == null ? 0 : count);
                data.put("visitTimes", week);
                return Reply.ok(data);
            }
        });
        server.route("admission", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (!r.param("weeksDay").matches("[1-7]")) {
                    return Reply.fail("出诊日期错误");
                }
                week(a).put(r.param("weeksDay"), new String[] {flag(r, "weeksMorning"), flag(r, "weeksAfternonn"),
                        flag(r, "weeksEvening")});
                return Reply.ok(null);
            }
        });
        admissionCards = server.route("admission/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (r.param("count").isEmpty() && admissionCards != null) {
                    return admissionCards.handle(r);
                }
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (!r.param("count").matches("\\d{1,3}") || Integer.parseInt(r.param("count")) < 1
                        || Integer.parseInt(r.param("count")) > 100) {
                    return Reply.fail("加号人数应为1到100");
                }
                counts.put(a.openId, Integer.parseInt(r.param("count")));
                return Reply.ok(null);
            }
        });
        server.route("doctor/updateonoff", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                String key = "im".equals(r.param("type")) ? "canIm" : "add".equals(r.param("type")) ? "canAdd"
                        : "transfer".equals(r.param("type")) ? "canTransfer" : null;
                if (key == null) {
                    return Reply.fail("未知的服务类型");
                }
                a.profile.put(key, "1".equals(a.get(key)) ? "0" : "1");
                return Reply.ok(null);
            }
        });
        server.route("feedback/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (r.param("feedback").trim().isEmpty()) {
                    return Reply.fail("反馈内容不能为空");
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("openId", a.openId);
                row.put("deviceType", r.param("deviceType"));
                row.put("feedback", r.param("feedback"));
                row.put("number", r.param("number"));
                feedback.add(row);
                return Reply.ok(null);
            }
        });
        server.route("comm/updatepwd", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (!a.password.equals(r.param("pwd"))) {
                    return Reply.fail("原密码错误");
                }
                a.password = r.param("newPwd");
                a.accessToken = null;
                a.tokenSecret = null;
                return Reply.ok(null);
            }
        });
        server.route("comm/logout", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                a.accessToken = null;
                a.tokenSecret = null;
                return Reply.ok(null);
            }
        });
    }

    /** Adds an article at the end (oldest) of the doctor's collection, even one already there. */
    public synchronized void collect(Store.Account a, String articleId) {
        collected(a).add(articleId);
    }

    private List<String> collected(Store.Account a) {
        List<String> ids = collections.get(a.openId);
        if (ids == null) {
            ids = new ArrayList<String>();
            collections.put(a.openId, ids);
        }
        return ids;
    }

    private Map<String, String[]> week(Store.Account a) {
        Map<String, String[]> week = schedules.get(a.openId);
        if (week == null) {
            week = new HashMap<String, String[]>();
            schedules.put(a.openId, week);
        }
        return week;
    }

    private static String flag(Request r, String name) {
        return "1".equals(r.param(name)) ? "1" : "0";
    }

    private JsonObject article(String id) {
        for (JsonObject article : articles) {
            if (article.get("id").getAsString().equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** An article as the app reads it (NewsBean.DataEntity). */
    private Map<String, String> row(JsonObject article, boolean collected) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        String id = article.get("id").getAsString();
        row.put("id", id);
        row.put("title", article.get("title").getAsString());
        row.put("summary", article.get("summary").getAsString());
        row.put("thumbnail", "");
        row.put("contentUrl", server.host + "app_api/html/news/" + id);
        row.put("collectStatus", collected ? "1" : "0");
        return row;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }
}
