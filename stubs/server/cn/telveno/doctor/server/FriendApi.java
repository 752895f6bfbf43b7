package cn.telveno.doctor.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/**
 * Friends (API.md §5, §7): friend groups and moving a friend between them, friend requests (sent, listed,
 * accepted, rejected), finding doctors and patients by name or QR code, a doctor's or patient's profile, a
 * patient's cases and their original images. Groups and friendships are HomeApi's, cases RequestsApi's; the
 * requests are kept here. Someone else asks the doctor to be friends through {@link #apply}, as their app would.
 */
public class FriendApi {
    private static FriendApi instance;

    private final ApiServer server;
    private final Store store;
    public final List<FriendRequest> requests = new ArrayList<FriendRequest>();

    /** The one instance of the JVM's server. */
    public static FriendApi get() {
        ApiServer.get();
        return instance;
    }

    /** A request to be friends: status "1" waiting, "0" accepted, "2" rejected. */
    public static class FriendRequest {
        public final String from;
        public final String to;
        public String status = "1";

        FriendRequest(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    FriendApi(ApiServer server) {
        instance = this;
        this.server = server;
        this.store = server.store;
        server.route("fgroup/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                if (r.param("name").isEmpty()) {
                    return Reply.fail("分组名不能为空");
                }
                if (!"0".equals(r.param("type")) && !"1".equals(r.param("type"))) {
                    return Reply.fail("分组类型不正确");
                }
                HomeApi.Group g = HomeApi.get().addGroup(a, r.param("type"), r.param("name"));
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("id", g.id);
                data.put("name", g.name);
                data.put("type", g.type);
                data.put("userId", a.openId);
                data.put("userType", HomeApi.isDoctor(a) ? "0" : "1");
                return Reply.ok(data);
            }
        });
        server.route("fgroup/update/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                HomeApi.Group g = group(r.caller(), r.rest);
                if (g == null) {
                    return Reply.fail("分组不存在");
                }
                if (r.param("name").isEmpty()) {
                    return Reply.fail("分组名不能为空");
                }
                g.name = r.param("name");
                return Reply.ok(null);
            }
        });
        server.route("fgroup/del/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                HomeApi.Group g = group(r.caller(), r.rest);
                if (g == null) {
                    return Reply.fail("分组不存在");
                }
                HomeApi home = HomeApi.get();
                home.groups.remove(g);
                for (HomeApi.Friend f : home.friends) {
                    if (f.owner.equals(g.owner) && f.groupId.equals(g.id)) {
                        f.groupId = "0";
                    }
                }
                return Reply.ok(null);
            }
        });
        server.route("my/friend/move", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                Store.Account b = store.byOpenId(r.param("friendId"));
                HomeApi.Friend f = a == null || b == null ? null : HomeApi.get().friendOf(a, b);
                if (f == null) {
                    return Reply.fail("好友不存在");
                }
                if (group(a, r.param("groupId")) == null) {
                    return Reply.fail("分组不存在");
                }
                f.groupId = r.param("groupId");
                return Reply.ok(null);
            }
        });
        server.route("apply/friend/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                Store.Account b = store.byOpenId(r.param("friendId"));
                if (b == null || b == a) {
                    return Reply.fail("用户不存在");
                }
                if (HomeApi.get().friendOf(a, b) != null) {
                    return new Reply("3", "你们已经是好友", null);
                }
                if (waiting(a, b) != null) {
                    return new Reply("2", "已发送过好友申请，请等待对方同意", null);
                }
                apply(a, b);
                return new Reply("0", "好友申请已发送", null);
            }
        });
        server.route("apply/friend/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    FriendRequest q = requests.get(i);
                    boolean toMe = q.to.equals(a.openId);
                    if (toMe || q.from.equals(a.openId)) {
                        Store.Account other = store.byOpenId(toMe ? q.from : q.to);
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        row.put("userId", other.openId);
                        row.put("userName", other.get("userName"));
                        row.put("easemobUserName", other.get("easemobUserName"));
                        row.put("photo", other.get("photo"));
                        row.put("status", q.status);
                        row.put("initiative", toMe ? "0" : "1");
                        row.put("user2Type", HomeApi.isDoctor(other) ? "0" : "1");
                        rows.add(row);
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("apply/friend/accept", new ApiServer.Handler() {
            public Reply handle(Request r) {
                FriendRequest q = incoming(r);
                if (q == null) {
                    return Reply.fail("好友申请不存在");
                }
                Store.Account a = store.byOpenId(q.to);
                Store.Account b = store.byOpenId(q.from);
                q.status = "0";
                HomeApi.get().befriend(a, b);
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("openId", b.openId);
                data.put("friendType", HomeApi.isDoctor(b) ? "0" : "1");
                data.put("easemobUserName", b.get("easemobUserName"));
                data.put("easemobNickname", b.get("userName"));
                data.put("userName", b.get("userName"));
                data.put("photo", b.get("photo"));
                data.put("hospitalName", b.get("hospitalName"));
                data.put("departmentName", b.get("departmentName"));
                data.put("jobTitleName", b.get("jobTitleName"));
                data.put("sex", b.get("sex"));
                data.put("age", b.get("age"));
                data.put("provinceName", b.get("provinceName"));
                return Reply.ok(data);
            }
        });
        server.route("apply/friend/reject", new ApiServer.Handler() {
            public Reply handle(Request r) {
                FriendRequest q = incoming(r);
                if (q == null) {
                    return Reply.fail("好友申请不存在");
                }
                q.status = "2";
                return Reply.ok(null);
            }
        });
        server.route("doctor/search/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return search(r, true);
            }
        });
        server.route("patient/search/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return search(r, false);
            }
        });
        server.route("doctor/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account b = store.byOpenId(r.rest);
                if (r.caller() == null) {
                    return Reply.fail("请重新登录");
                }
                if (b == null || !HomeApi.isDoctor(b)) {
                    return Reply.fail("医生不存在");
                }
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("doctorId", b.openId);
                data.put("userName", b.get("userName"));
                data.put("photo", b.get("photo"));
                data.put("city", province(b));
                data.put("hospitalName", b.get("hospitalName"));
                data.put("departmentName", b.get("departmentName"));
                data.put("jobTitleName", b.get("jobTitleName"));
                data.put("expertise", b.get("expertise"));
                return Reply.ok(data);
            }
        });
        server.route("patient/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account b = store.byOpenId(r.rest);
                if (r.caller() == null) {
                    return Reply.fail("请重新登录");
                }
                if (b == null || HomeApi.isDoctor(b)) {
                    return Reply.fail("患者不存在");
                }
                List<Map<String, String>> images = new ArrayList<Map<String, String>>();
                for (RequestsApi.Case c : RequestsApi.get().cases) {
                    if (c.patientId.equals(b.openId)) {
                        images.addAll(c.images);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("openId", b.openId);
                data.put("userName", b.get("userName"));
                data.put("photo", b.get("photo"));
                data.put("sex", b.get("sex"));
                data.put("age", b.get("age"));
                data.put("provinceName", b.get("provinceName"));
                data.put("images", images);
                return Reply.ok(data);
            }
        });
        server.route("medical/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (r.caller() == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (RequestsApi.Case c : RequestsApi.get().cases) {
                    if (c.patientId.equals(r.param("patientId"))) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        row.put("id", c.id);
                        row.put("diseaseName", c.diseaseName);
                        row.put("diseaseDescription", c.diseaseDescription);
                        row.put("visitTime", c.visitTime);
                        row.put("hospitalName", c.hospitalName);
                        if (!c.images.isEmpty()) {
                            row.put("image", c.images.get(0).get("thumbnailUrl"));
                            row.put("imageId", c.images.get(0).get("id"));
                        }
                        rows.add(row);
                    }
                }
                return Reply.ok(rows);
            }
        });
        server.route("mimage/geturl/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (r.caller() == null) {
                    return Reply.fail("请重新登录");
                }
                for (RequestsApi.Case c : RequestsApi.get().cases) {
                    for (Map<String, String> image : c.images) {
                        if (image.get("id").equals(r.rest)) {
                            return Reply.ok(image);
                        }
                    }
                }
                return Reply.fail("图片不存在");
            }
        });
        server.route("comm/getuser", new ApiServer.Handler() {
            public Reply handle(Request r) {
                if (r.caller() == null) {
                    return Reply.fail("请重新登录");
                }
                Store.Account b = store.byOpenId(r.param("mdtid"));
                if (b == null) {
                    return Reply.fail("用户不存在");
                }
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("openId", b.openId);
                data.put("userName", b.get("userName"));
                data.put("photo", b.get("photo"));
                data.put("sex", b.get("sex"));
                data.put("provinceName", HomeApi.isDoctor(b) ? province(b) : b.get("provinceName"));
                data.put("hospitalName", b.get("hospitalName"));
                data.put("departmentName", b.get("departmentName"));
                data.put("jobTitleName", b.get("jobTitleName"));
                data.put("expertise", b.get("expertise"));
                return Reply.ok(data);
            }
        });
    }

    /** from asks to become to's friend. */
    public synchronized FriendRequest apply(Store.Account from, Store.Account to) {
        FriendRequest q = new FriendRequest(from.openId, to.openId);
        requests.add(q);
        return q;
    }

    private FriendRequest waiting(Store.Account from, Store.Account to) {
        for (FriendRequest q : requests) {
            if (q.from.equals(from.openId) && q.to.equals(to.openId) && "1".equals(q.status)) {
                return q;
            }
        }
        return null;
    }

    /** The caller's waiting request from the user whose chat name is friendId. */
    private FriendRequest incoming(Request r) {
        Store.Account a = r.caller();
        for (Store.Account b : store.accounts) {
            if (a != null && b.get("easemobUserName").equalsIgnoreCase(r.param("friendId"))) {
                return waiting(b, a);
            }
        }
        return null;
    }

    /** The owner's group of that id. */
    private static HomeApi.Group group(Store.Account owner, String id) {
        for (HomeApi.Group g : HomeApi.get().groups) {
            if (owner != null && g.owner.equals(owner.openId) && g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Doctors or patients other than the caller whose name holds the text after the path. */
    private Reply search(Request r, boolean doctors) {
        Store.Account a = r.caller();
        if (a == null) {
            return Reply.fail("请重新登录");
        }
        String text = URLDecoder.decode(r.rest, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return Reply.fail("查找条件不能为空");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Store.Account b : store.accounts) {
            if (b != a && HomeApi.isDoctor(b) == doctors && b.get("userName").contains(text)) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("userId", b.openId);
                row.put("userName", b.get("userName"));
                row.put("photo", b.get("photo"));
                row.put("easemobUserName", b.get("easemobUserName"));
                if (doctors) {
                    row.put("hospitalName", b.get("hospitalName"));
                    row.put("departmentName", b.get("departmentName"));
                    row.put("jobTitle", b.get("jobTitleName"));
                } else {
                    row.put("sex", "1".equals(b.get("sex")) ? "男" : "0".equals(b.get("sex")) ? "女" : "");
                    row.put("age", b.get("age"));
                    row.put("provinceName", b.get("provinceName"));
                }
                rows.add(row);
            }
        }
        return Reply.ok(ApiServer.page(rows, r));
    }

    /** The province of a doctor's hospital, from the reference data. */
    private String province(Store.Account doctor) {
        for (JsonElement p : server.reference.getAsJsonArray("provinces")) {
            for (JsonElement d : p.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement h : d.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject hospital = h.getAsJsonObject();
                    if (hospital.get("id").getAsString().equals(doctor.get("hospitalId"))) {
                        return p.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }
}
