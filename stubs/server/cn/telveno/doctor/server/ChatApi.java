package cn.telveno.doctor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.chat.EMChatServer;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/**
 * Chat endpoints (API.md §6, §7): group chats (协作小组: create, join, remove, update, get, members), each mirrored
 * in the chat stand-in, and ending an online consultation.
 */
public class ChatApi {
    private static ChatApi current;

    private final Store store;
    public final List<Group> groups = new ArrayList<Group>();
    private int next = 1;

    /** A group chat; members are easemob user names, the owner among them. */
    public static class Group {
        public String id, easemobId, name, owner, ownerOpenId, createTime;
        public final List<String> members = new ArrayList<String>();
    }

    /** The instance of the running server. */
    public static ChatApi get() {
        ApiServer.get();
        return current;
    }

    ChatApi(ApiServer server) {
        this.store = server.store;
        current = this;
        server.route("gclub/create", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account a = r.caller();
                if (a == null) {
                    return Reply.fail("请重新登录");
                }
                List<String> members = known(r.param("members"));
                if (r.param("name").isEmpty() || members.isEmpty()) {
                    return Reply.fail("请选择好友");
                }
                Group g = new Group();
                g.id = "" + next;
                g.easemobId = "group" + next++;
                g.name = r.param("name");
                g.owner = a.get("easemobUserName");
                g.ownerOpenId = a.openId;
                g.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                g.members.add(g.owner);
                for (String m : members) {
                    if (!g.members.contains(m)) {
                        g.members.add(m);
                    }
                }
                groups.add(g);
                publish(g);
                return Reply.ok(bean(g));
            }
        });
        server.route("gclub/join/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Group g = memberGroup(r);
                List<String> members = known(r.param("members"));
                if (g == null || members.isEmpty()) {
                    return Reply.fail("添加组成员失败");
                }
                for (String m : members) {
                    if (!g.members.contains(m)) {
                        g.members.add(m);
                    }
                }
                publish(g);
                return Reply.ok(null);
            }
        });
        server.route("gclub/remove/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Group g = memberGroup(r);
                if (g == null) {
                    return Reply.fail("不是该群成员");
                }
                String me = r.caller().get("easemobUserName");
                List<String> removed = new ArrayList<String>();
                for (String m : r.param("member").split(",")) {
                    if (g.members.contains(m.trim())) {
                        removed.add(m.trim());
                    }
                }
                // Members leave by themselves; only the owner removes others.
                if (removed.isEmpty() || !(g.owner.equals(me) || removed.size() == 1 && removed.get(0).equals(me))) {
                    return Reply.fail("只有群主可以删除成员");
                }
                g.members.removeAll(removed);
                if (g.members.isEmpty()) {
                    groups.remove(g);
                } else if (removed.contains(g.owner)) {
                    g.owner = g.members.get(0);
                    Store.Account owner = byEasemob(g.owner);
                    g.ownerOpenId = owner == null ? "" : owner.openId;
                }
                publish(g);
                return Reply.ok(null);
            }
        });
        server.route("gclub/update/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Group g = memberGroup(r);
                if (g == null || !g.owner.equals(r.caller().get("easemobUserName"))) {
                    return Reply.fail("只有群主可以修改群名称");
                }
                if (r.param("name").isEmpty()) {
                    return Reply.fail("群组名称不能为空");
                }
                g.name = r.param("name");
                publish(g);
                return Reply.ok(null);
            }
        });
        server.route("gclub/get/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Group g = memberGroup(r);
                return g == null ? Reply.fail("获取群信息失败") : Reply.ok(bean(g));
            }
        });
        server.route("gclub/members/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Group g = memberGroup(r);
                if (g == null) {
                    return Reply.fail("获取群成员失败");
                }
                List<Map<String, String>> doctors = new ArrayList<Map<String, String>>();
                List<Map<String, String>> patients = new ArrayList<Map<String, String>>();
                for (String m : g.members) {
                    Store.Account a = byEasemob(m);
                    if (a != null) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        row.put("openId", a.openId);
                        row.put("easemobUserName", m);
                        row.put("userName", a.get("userName"));
                        row.put("photo", a.get("photo"));
                        (a.openId.startsWith("d") ? doctors : patients).add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("doctorMembers", doctors);
                data.put("patientMembers", patients);
                return Reply.ok(data);
            }
        });
        server.route("consultation/online/finish", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = r.caller();
                if (doctor != null) {
                    for (RequestsApi.Consult c : RequestsApi.get().consults) {
                        if (doctor.openId.equals(c.doctorId) && c.patientId.equals(r.param("patientId"))
                                && "0".equals(c.status)) {
                            c.status = "3";
                            return Reply.ok(null);
                        }
                    }
                }
                return Reply.fail("没有进行中的在线咨询");
            }
        });
    }

    /** The group named by the path, when the caller is one of its members. */
    private Group memberGroup(Request r) {
        Store.Account a = r.caller();
        for (Group g : groups) {
            if (a != null && g.easemobId.equals(r.rest) && g.members.contains(a.get("easemobUserName"))) {
                return g;
            }
        }
        return null;
    }

    /** The comma-joined easemob user names that belong to accounts. */
    private List<String> known(String names) {
        List<String> list = new ArrayList<String>();
        for (String name : names.split(",")) {
            if (byEasemob(name.trim()) != null) {
                list.add(name.trim());
            }
        }
        return list;
    }

    private Store.Account byEasemob(String name) {
        for (Store.Account a : store.accounts) {
            if (a.get("easemobUserName").equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** The group as the chat stand-in sees it (members hear of being added or removed). */
    private void publish(Group g) {
        EMChatServer.putGroup(g.easemobId, g.name, g.owner, groups.contains(g) ? g.members : new ArrayList<String>());
    }

    /** ContactDoctorGroupAddBean. */
    private Map<String, String> bean(Group g) {
        Map<String, String> b = new LinkedHashMap<String, String>();
        b.put("id", g.id);
        b.put("name", g.name);
        b.put("openId", g.ownerOpenId);
        b.put("memberCount", "" + g.members.size());
        b.put("maxMemberCount", "500");
        b.put("createTime", g.createTime);
        b.put("easemobId", g.easemobId);
        b.put("description", "");
        b.put("owner", g.owner);
        b.put("soundAlert", "0");
        b.put("shakeAlert", "0");
        return b;
    }
}
