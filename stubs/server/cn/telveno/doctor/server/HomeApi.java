package cn.telveno.doctor.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

import com.easemob.chat.EMChatServer;

/**
 * The contacts that the home screen syncs into its local database (API.md §5, §15): each account's friend groups
 * (type "0" doctors, "1" patients) and its friends, each friend in one of the owner's groups ("0" = none).
 * Friendships come from accepted requests; tests make them with {@link #befriend}.
 */
public class HomeApi {
    private static HomeApi instance;

    private final Store store;
    private int next = 1;
    public final List<Group> groups = new ArrayList<Group>();
    public final List<Friend> friends = new ArrayList<Friend>();

    /** The one instance of the JVM's server. */
    public static HomeApi get() {
        ApiServer.get();
        return instance;
    }

    public class Group {
        public final String id = String.valueOf(next++);
        public final String owner;
        public final String type;
        public String name;

        Group(String owner, String type, String name) {
            this.owner = owner;
            this.type = type;
            this.name = name;
        }
    }

    /** One side of a friendship: the owner's friend and the owner's group for them. */
    public class Friend {
        public final String owner;
        public final String friend;
        public String groupId = "0";

        Friend(String owner, String friend) {
            this.owner = owner;
            this.friend = friend;
        }
    }

    HomeApi(ApiServer server) {
        instance = this;
        this.store = server.store;
        server.route("fgroup/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Group g : groups) {
                    if (g.owner.equals(a.openId)) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        row.put("id", g.id);
                        row.put("type", g.type);
                        row.put("name", g.name);
                        row.put("phone", a.mobile);
                        rows.add(row);
                    }
                }
                return Reply.ok(rows);
            }
        });
        server.route("my/friend/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, String>> doctors = new ArrayList<Map<String, String>>();
                List<Map<String, String>> patients = new ArrayList<Map<String, String>>();
                for (Friend f : friends) {
                    Store.Account b = f.owner.equals(a.openId) ? store.byOpenId(f.friend) : null;
                    if (b != null) {
                        (isDoctor(b) ? doctors : patients).add(row(b, f.groupId));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("doctor", doctors);
                data.put("patient", patients);
                return Reply.ok(data);
            }
        });
    }

    static boolean isDoctor(Store.Account a) {
        return a.openId.startsWith("d");
    }

    /** A friend as the app stores it (DoctorDBInfo / PatientDBInfo). */
    private static Map<String, String> row(Store.Account b, String groupId) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("openId", b.openId);
        row.put("easemobUserName", b.get("easemobUserName"));
        row.put("easemobNickname", b.get("userName"));
        row.put("userName", b.get("userName"));
        row.put("photo", b.get("photo"));
        row.put("groupId", groupId);
        if (isDoctor(b)) {
            row.put("hospitalName", b.get("hospitalName"));
            row.put("departmentName", b.get("departmentName"));
            row.put("jobTitleName", b.get("jobTitleName"));
        } else {
            row.put("sex", b.get("sex"));
            row.put("age", b.get("age"));
            row.put("provinceName", b.get("provinceName"));
        }
        return row;
    }

    /** Makes two accounts friends (both sides ungrouped) and each other's chat contacts. */
    public synchronized void befriend(Store.Account a, Store.Account b) {
        friends.add(new Friend(a.openId, b.openId));
        friends.add(new Friend(b.openId, a.openId));
        EMChatServer.addContacts(a.get("easemobUserName"), b.get("easemobUserName"));
    }

    /** Adds a friend group to an account. */
    public synchronized Group addGroup(Store.Account owner, String type, String name) {
        Group g = new Group(owner.openId, type, name);
        groups.add(g);
        return g;
    }

    /** The owner's side of a friendship, or null. */
    public synchronized Friend friendOf(Store.Account owner, Store.Account friend) {
        for (Friend f : friends) {
            if (f.owner.equals(owner.openId) && f.friend.equals(friend.openId)) {
                return f;
            }
        }
        return null;
    }
}
