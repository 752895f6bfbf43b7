/*
 * Serves the vote and MDT-team endpoints from in-memory lists, and the constructor registers each
 * path with the ApiServer. Every handler runs through Action, which fails with a re-login message
 * when the request has no caller and otherwise passes the signed-in account to run. Vote,
 * vote-record, item, team and application ids all come from one instance counter, so no two share
 * an id. Each list reply reverses insertion order to put the newest first before paging. The
 * public test helpers lock on the shared Store while they change these lists.
 */
package cn.telveno.doctor.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/**
 * Votes on a case and MDT teams (API.md §10, §12): votes with their subjects, options, ballots, likes and comments;
 * MDT teams, the MDT applications patients make to them, the applications' consultation notices and the patients'
 * comments on a team. Counts are computed from what is stored. Patients apply and comment in their own app, so
 * tests add applications and team comments with {@link #apply} and {@link #comment}.
 */
public class VoteMdtApi {
    private static VoteMdtApi instance;

    private final ApiServer server;
    private final Store store;
    private int next = 1;
    public final List<Vote> votes = new ArrayList<Vote>();
    public final List<Team> teams = new ArrayList<Team>();
    public final List<Application> applications = new ArrayList<Application>();

    /** The one instance of the JVM's server. */
    public static VoteMdtApi get() {
        ApiServer.get();
        return instance;
    }

    public class Vote {
        public final int id = next++;
        final int medicalRecordId = next++;
        public final String creator;
        public final String title;
        final String description;
        final long createTime = System.currentTimeMillis();
        public long endTime;
        final List<Subject> subjects = new ArrayList<Subject>();
        public final List<String[]> images = new ArrayList<String[]>();
        final Set<String> approvers = new HashSet<String>();
        public final List<Comment> comments = new ArrayList<Comment>();

        Vote(String creator, String title, String description) {
            this.creator = creator;
            this.title = title;
            this.description = description;
        }

        /** The first subject's options. */
        public List<Item> options() {
            return subjects.get(0).items;
        }

        /** The option the account voted for, or null. */
        Item ballotOf(String openId) {
            for (Subject s : subjects) {
                for (Item i : s.items) {
                    if (i.voters.contains(openId)) {
                        return i;
                    }
                }
            }
            return null;
        }

        int ballots() {
            int n = 0;
            for (Subject s : subjects) {
                for (Item i : s.items) {
                    n += i.voters.size();
                }
            }
            return n;
        }

        boolean commentedBy(String openId) {
            for (Comment c : comments) {
                if (c.openId.equals(openId)) {
                    return true;
                }
            }
            return false;
        }
    }

    class Subject {
        String title;
        final List<Item> items = new ArrayList<Item>();
    }

    public class Item {
        final int id = next++;
        final Vote vote;
        public final String description;
        public final Set<String> voters = new LinkedHashSet<String>();

        Item(Vote vote, String description) {
            this.vote = vote;
            this.description = description;
        }
    }

    static class Comment {
        final String openId;
        final String context;
        final int level;
        final long time = System.currentTimeMillis();

        Comment(String openId, String context, int level) {
            this.openId = openId;
            this.context = context;
            this.level = level;
        }
    }

    public class Team {
        public final int id = next++;
        public final String creator;
        public String name;
        public String introduce;
        public String expertise;
        /** Members' openIds, the creator left out. */
        public final List<String> members = new ArrayList<String>();
        final List<Comment> comments = new ArrayList<Comment>();

        Team(String creator) {
            this.creator = creator;
        }

        boolean has(String openId) {
            return creator.equals(openId) || members.contains(openId);
        }
    }

    /** A patient's MDT application to a team, with the state it has reached (1 to 5) and its notice once scheduled. */
    public class Application {
        public final int id = next++;
        final Team team;
        final Store.Account patient;
        final String medicalRecordId;
        final String note;
        final long createTime = System.currentTimeMillis();
        public int status = 1;
        public long confirmFilesTime;
        public long finishTime;
        public String price = "";
        public Map<String, Object> notice;

        Application(Team team, Store.Account patient, String medicalRecordId, String note) {
            this.team = team;
            this.patient = patient;
            this.medicalRecordId = medicalRecordId;
            this.note = note;
        }
    }

    VoteMdtApi(ApiServer server) {
        instance = this;
        this.server = server;
        this.store = server.store;
        route("vote/create", new Action() {
            Reply run(Store.Account me, Request r) {
                return createVote(me, r);
            }
        });
        route("vote/list", new Action() {
            Reply run(Store.Account me, Request r) {
                return voteList(me, votes, r);
            }
        });
        route("vote/myvote/list", new Action() {
            Reply run(Store.Account me, Request r) {
                List<Vote> mine = new ArrayList<Vote>();
                for (Vote v : votes) {
                    if (v.creator.equals(me.openId) || v.ballotOf(me.openId) != null) {
                        mine.add(v);
                    }
                }
                return voteList(me, mine, r);
            }
        });
        route("vote/check/", new Action() {
            Reply run(Store.Account me, Request r) {
                Vote v = vote(r.rest);
                if (v == null) {
                    return Reply.fail("投票不存在");
                }
                if (!v.approvers.remove(me.openId)) {
                    v.approvers.add(me.openId);
                }
                return Reply.ok(null);
            }
        });
        route("vote/details/", new Action() {
            Reply run(Store.Account me, Request r) {
                Vote v = vote(r.rest);
                return v == null ? Reply.fail("投票不存在") : Reply.ok(details(me, v));
            }
        });
        route("vote/cate/", new Action() {
            Reply run(Store.Account me, Request r) {
                Item item = item(r.rest);
                if (item == null) {
                    return Reply.fail("选项不存在");
                }
                if (item.vote.endTime < System.currentTimeMillis()) {
                    return Reply.fail("投票已结束");
                }
                if (item.vote.ballotOf(me.openId) != null) {
                    return Reply.fail("您已经投过票了");
                }
                item.voters.add(me.openId);
                return Reply.ok(null);
            }
        });
        route("vote/comment/list/", new Action() {
            Reply run(Store.Account me, Request r) {
                Vote v = vote(r.rest);
                if (v == null) {
                    return Reply.fail("投票不存在");
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = v.comments.size() - 1; i >= 0; i--) {
                    rows.add(commentRow(v.comments.get(i)));
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        route("vote/comment/", new Action() {
            Reply run(Store.Account me, Request r) {
                Vote v = vote(r.rest);
                if (v == null) {
                    return Reply.fail("投票不存在");
                }
                if (r.param("context").trim().isEmpty()) {
                    return Reply.fail("评论内容不能为空");
                }
                v.comments.add(new Comment(me.openId, r.param("context"), 0));
                return Reply.ok(null);
            }
        });
        route("vote/getoriginalimages/", new Action() {
            Reply run(Store.Account me, Request r) {
                for (Vote v : votes) {
                    if (String.valueOf(v.medicalRecordId).equals(r.rest)) {
                        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < v.images.size(); i++) {
                            Map<String, Object> row = new LinkedHashMap<String, Object>();
                            row.put("id", v.medicalRecordId + "-" + i);
                            row.put("originalImage", v.images.get(i)[0]);
                            rows.add(row);
                        }
                        return Reply.ok(rows);
                    }
                }
                return Reply.fail("病例不存在");
            }
        });

        route("medicalteam/create", new Action() {
            Reply run(Store.Account me, Request r) {
                return saveTeam(new Team(me.openId), r, true);
            }
        });
        route("medicalteam/update", new Action() {
            Reply run(Store.Account me, Request r) {
                Team t = team(r.param("id"));
                if (t == null || !t.creator.equals(me.openId)) {
                    return Reply.fail("MDT不存在");
                }
                return saveTeam(t, r, false);
            }
        });
        route("medicalteam/delete/", new Action() {
            Reply run(Store.Account me, Request r) {
                Team t = team(r.rest);
                if (t == null || !t.creator.equals(me.openId)) {
                    return Reply.fail("MDT不存在");
                }
                teams.remove(t);
                return Reply.ok(null);
            }
        });
        route("medicalteam/mymdt", new Action() {
            Reply run(Store.Account me, Request r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Team t : newestFirst(teams)) {
                    if (t.creator.equals(me.openId)) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("id", t.id);
                        row.put("name", t.name);
                        row.put("introduce", t.introduce);
                        row.put("expertise", t.expertise);
                        row.put("mdtUsers", users(t));
                        rows.add(row);
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        route("medicalteam/mylist", new Action() {
            Reply run(Store.Account me, Request r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Team t : newestFirst(teams)) {
                    if (t.has(me.openId)) {
                        rows.add(teamRecord(t));
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        route("medicalteam/get", new Action() {
            Reply run(Store.Account me, Request r) {
                Team t = team(r.param("id"));
                if (t == null) {
                    return Reply.fail("MDT不存在");
                }
                List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
                for (Comment c : t.comments) {
                    comments.add(teamCommentRow(c));
                }
                List<Map<String, Object>> doctors = new ArrayList<Map<String, Object>>();
                for (String openId : everyone(t)) {
                    Store.Account a = store.byOpenId(openId);
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("userName", a.get("userName"));
                    row.put("photo", a.get("photo"));
                    row.put("openId", a.openId);
                    row.put("hospitalName", a.get("hospitalName"));
                    row.put("departmentName", a.get("departmentName"));
                    row.put("jobTitleName", a.get("jobTitleName"));
                    doctors.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("medicalTeamComment", comments);
                data.put("doctorList", doctors);
                return Reply.ok(data);
            }
        });
        route("medicalteam/managelist", new Action() {
            Reply run(Store.Account me, Request r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Application a : newestFirst(applications)) {
                    if (teams.contains(a.team) && a.team.creator.equals(me.openId)) {
                        rows.add(applicationRow(a));
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        route("mdtordernotice/", new Action() {
            Reply run(Store.Account me, Request r) {
                Application a = application(r.rest);
                if (a == null || !a.team.has(me.openId)) {
                    return Reply.fail("申请不存在");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("status", a.status);
                data.put("createTime", a.createTime);
                data.put("confirmFilesTime", a.confirmFilesTime);
                data.put("consultationFinishTime", a.finishTime);
                data.put("price", a.price);
                data.put("mdtOrderHasNotice", a.notice);
                return Reply.ok(data);
            }
        });
        route("medicalteamcomment/list/", new Action() {
            Reply run(Store.Account me, Request r) {
                Team t = team(r.rest);
                if (t == null) {
                    return Reply.fail("MDT不存在");
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                int total = 0;
                for (int i = t.comments.size() - 1; i >= 0; i--) {
                    rows.add(teamCommentRow(t.comments.get(i)));
                    total += t.comments.get(i).level;
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("totalScore", total);
                data.put("sumCommendCount", t.comments.size());
                data.put("list", ApiServer.page(rows, r));
                return Reply.ok(data);
            }
        });
    }

    /** An endpoint that needs a signed-in caller. */
    abstract class Action implements ApiServer.Handler {
        abstract Reply run(Store.Account me, Request r);

        public Reply handle(Request r) {
            Store.Account me = r.caller();
            return me == null ? Reply.fail("请重新登录") : run(me, r);
        }
    }

    private void route(String path, Action action) {
        server.route(path, action);
    }

    /** A patient applies to a team for an MDT consultation on one of their cases. */
    public Application apply(Team team, Store.Account patient, String medicalRecordId, String note) {
        synchronized (store) {
            Application a = new Application(team, patient, medicalRecordId, note);
            applications.add(a);
            return a;
        }
    }

    /** Moves an application on: files confirmed (2), scheduled with a notice (3), finished (4). */
    public void advance(Application a, int status, String site, String remarks) {
        synchronized (store) {
            a.status = status;
            long now = System.currentTimeMillis();
            if (status >= 2 && a.confirmFilesTime == 0) {
                a.confirmFilesTime = now;
            }
            if (status >= 3 && a.notice == null) {
                List<Map<String, Object>> doctors = new ArrayList<Map<String, Object>>();
                for (String openId : everyone(a.team)) {
                    Map<String, Object> d = new LinkedHashMap<String, Object>();
                    d.put("userName", store.byOpenId(openId).get("userName"));
                    doctors.add(d);
                }
                a.notice = new LinkedHashMap<String, Object>();
                a.notice.put("time", now + 86400000L);
                a.notice.put("site", site);
                a.notice.put("remarks", remarks);
                a.notice.put("doctorList", doctors);
                a.price = "500";
            }
            if (status >= 4 && a.finishTime == 0) {
                a.finishTime = now;
            }
        }
    }

    /** A patient's comment on a team after a consultation, with a level of 1 to 5 stars. */
    public void comment(Team team, Store.Account patient, String text, int level) {
        synchronized (store) {
            team.comments.add(new Comment(patient.openId, text, level));
            for (Application a : applications) {
                if (a.team == team && a.patient == patient && a.status == 4) {
                    a.status = 5;
                }
            }
        }
    }

    /** A doctor's comment on a vote, as the comment endpoint adds it. */
    public void comment(Vote vote, Store.Account author, String text) {
        synchronized (store) {
            vote.comments.add(new Comment(author.openId, text, 0));
        }
    }

    /** Adds a team directly, as the doctor would create it. */
    public Team team(Store.Account creator, String name, Store.Account... members) {
        synchronized (store) {
            Team t = new Team(creator.openId);
            t.name = name;
            t.introduce = name;
            t.expertise = name;
            for (Store.Account m : members) {
                t.members.add(m.openId);
            }
            teams.add(t);
            return t;
        }
    }

    /** Adds a vote with one subject and the given options, ending at endTime. */
    public Vote vote(Store.Account creator, String title, long endTime, String... options) {
        synchronized (store) {
            Vote v = new Vote(creator.openId, title, title);
            v.endTime = endTime;
            Subject s = new Subject();
            s.title = title;
            for (String o : options) {
                s.items.add(new Item(v, o));
            }
            v.subjects.add(s);
            votes.add(v);
            return v;
        }
    }

    private Reply createVote(Store.Account me, Request r) {
        String title = r.param("title").trim();
        if (title.isEmpty() || title.length() > 50) {
            return Reply.fail("投票标题不能为空且不超过50字");
        }
        if (r.param("medicalDescription").trim().isEmpty()) {
            return Reply.fail("患者病情描述不能为空");
        }
        Vote v = new Vote(me.openId, title, r.param("medicalDescription"));
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(new SimpleDateFormat("y-M-d").parse(r.param("endTime")));
            end.add(Calendar.DAY_OF_MONTH, 1);
            v.endTime = end.getTimeInMillis() - 1;
        } catch (ParseException e) {
            return Reply.fail("投票截止时间不正确");
        }
        Subject s = new Subject();
        try {
            JsonObject subject = JsonParser.parseString(r.param("subjects")).getAsJsonObject();
            s.title = subject.has("title") ? subject.get("title").getAsString() : title;
            for (JsonElement e : subject.getAsJsonArray("voteItems")) {
                String text = e.getAsJsonObject().get("itemDescription").getAsString().trim();
                if (text.isEmpty()) {
                    return Reply.fail("选项内容不能为空");
                }
                s.items.add(new Item(v, text));
            }
        } catch (RuntimeException e) {
            return Reply.fail("投票选项不正确");
        }
        if (s.items.size() < 2) {
            return Reply.fail("至少需要两个选项");
        }
        v.subjects.add(s);
        for (String pair : r.param("urls").split(";")) {
            String[] urls = pair.split(",");
            if (urls.length == 2) {
                v.images.add(urls);
            }
        }
        votes.add(v);
        return Reply.ok(null);
    }

    /** TPDetailInfo: doctor[i] is the creator of vote[i]; newest first. */
    private Reply voteList(Store.Account me, List<Vote> list, Request r) {
        List<Vote> page = ApiServer.page(newestFirst(list), r);
        List<Map<String, Object>> doctors = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Vote v : page) {
            Store.Account c = store.byOpenId(v.creator);
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("userName", c.get("userName"));
            d.put("photo", c.get("photo"));
            d.put("openId", c.openId);
            d.put("hospitalName", c.get("hospitalName"));
            d.put("departmentName", c.get("departmentName"));
            d.put("jobTitleName", c.get("jobTitleName"));
            doctors.add(d);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", v.id);
            row.put("medicalRecordId", v.medicalRecordId);
            row.put("thumbnail", v.images.isEmpty() ? "" : v.images.get(0)[1]);
            row.put("medicalDescription", v.description);
            row.put("title", v.title);
            row.put("userId", Integer.parseInt(v.creator.substring(1)));
            row.put("userType", 0);
            row.put("createTime", v.createTime);
            row.put("endTime", v.endTime);
            row.put("voteCount", v.ballots());
            row.put("approveCount", v.approvers.size());
            row.put("checkVote", v.ballotOf(me.openId) == null ? "0" : "1");
            row.put("checkApprove", v.approvers.contains(me.openId) ? "1" : "0");
            row.put("isComment", v.commentedBy(me.openId) ? "1" : "0");
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("doctor", doctors);
        data.put("vote", rows);
        return Reply.ok(data);
    }

    /** TPDetailSelectInfo.data: isCheck -1 until the caller has voted, then the option voted for. */
    private Map<String, Object> details(Store.Account me, Vote v) {
        Item mine = v.ballotOf(me.openId);
        List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
        for (Subject s : v.subjects) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Item i : s.items) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", i.id);
                row.put("itemDescription", i.description);
                row.put("itemCount", i.voters.size());
                items.add(row);
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("title", s.title);
            row.put("voteItems", items);
            subjects.add(row);
        }
        List<String> images = new ArrayList<String>();
        for (String[] i : v.images) {
            images.add(i[1]);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isCheck", mine == null ? -1 : mine.id);
        data.put("voteSubject", subjects);
        data.put("medicalRecordImages", images);
        if (v.comments.isEmpty()) {
            data.put("voteComment", null);
        } else {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (int i = v.comments.size() - 1; i >= 0; i--) {
                rows.add(commentRow(v.comments.get(i)));
            }
            Map<String, Object> comments = new LinkedHashMap<String, Object>();
            comments.put("datas", rows);
            data.put("voteComment", comments);
        }
        return data;
    }

    private Map<String, Object> commentRow(Comment c) {
        Store.Account a = store.byOpenId(c.openId);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("photo", a.get("photo"));
        row.put("userName", a.get("userName"));
        row.put("context", c.context);
        row.put("commentTime", c.time);
        return row;
    }

    private Map<String, Object> teamCommentRow(Comment c) {
        Store.Account a = store.byOpenId(c.openId);
        Map<String, Object> row = commentRow(c);
        row.put("level", c.level);
        row.put("sex", "1".equals(a.get("sex")) ? 1 : 0);
        row.put("provinceName", a.get("provinceName"));
        return row;
    }

    private Reply saveTeam(Team t, Request r, boolean isNew) {
        List<String> members = new ArrayList<String>();
        for (String openId : r.param("members").split(",")) {
            openId = openId.trim();
            if (openId.isEmpty() || openId.equals(t.creator) || members.contains(openId)) {
                continue;
            }
            Store.Account a = store.byOpenId(openId);
            if (a == null || !openId.startsWith("d")) {
                return Reply.fail("成员不存在");
            }
            members.add(openId);
        }
        if (members.isEmpty()) {
            return Reply.fail("您还未添加任何成员");
        }
        for (String k : new String[] {"name", "introduce", "expertise"}) {
            if (r.param(k).trim().isEmpty()) {
                return Reply.fail("名称、描述和擅长不能为空");
            }
        }
        t.name = r.param("name");
        t.introduce = r.param("introduce");
        t.expertise = r.param("expertise");
        t.members.clear();
        t.members.addAll(members);
        if (isNew) {
            teams.add(t);
        }
        return Reply.ok(null);
    }

    private List<String> everyone(Team t) {
        List<String> all = new ArrayList<String>();
        all.add(t.creator);
        all.addAll(t.members);
        return all;
    }

    /** MyMDTListEntity mdtUsers: the creator (role "1") first, then the members (role "2"), whom the creator may remove. */
    private List<Map<String, Object>> users(Team t) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String openId : everyone(t)) {
            Store.Account a = store.byOpenId(openId);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("userName", a.get("userName"));
            row.put("photo", a.get("photo"));
            row.put("openId", a.openId);
            row.put("role", openId.equals(t.creator) ? "1" : "2");
            rows.add(row);
        }
        return rows;
    }

    /** SelfAllMDTListEntity row: the team with its record of finished consultations and comments. */
    private Map<String, Object> teamRecord(Team t) {
        int served = 0;
        for (Application a : applications) {
            if (a.team == t && a.status >= 4) {
                served++;
            }
        }
        int total = 0;
        int good = 0;
        for (Comment c : t.comments) {
            total += c.level;
            if (c.level >= 4) {
                good++;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", t.id);
        row.put("name", t.name);
        row.put("expertise", t.expertise);
        row.put("serviceCount", served);
        row.put("goodCommendCount", good);
        row.put("totalScore", total);
        row.put("sumCommendCount", t.comments.size());
        row.put("mdtUsers", users(t));
        return row;
    }

    private Map<String, Object> applicationRow(Application a) {
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        for (String openId : everyone(a.team)) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("photo", store.byOpenId(openId).get("photo"));
            photos.add(p);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", a.id);
        row.put("medicalTeamId", a.team.id);
        row.put("medicalRecordId", a.medicalRecordId);
        row.put("openId", a.patient.openId);
        row.put("medicalTeamName", a.team.name);
        row.put("patientNote", a.note);
        row.put("mdtUsers", photos);
        row.put("patientName", a.patient.get("userName"));
        row.put("sex", a.patient.get("sex"));
        row.put("age", a.patient.get("age"));
        row.put("provinceName", a.patient.get("provinceName"));
        row.put("createTime", a.createTime);
        row.put("status", a.status);
        return row;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<T>(list);
        Collections.reverse(out);
        return out;
    }

    private Vote vote(String id) {
        for (Vote v : votes) {
            if (String.valueOf(v.id).equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Item item(String id) {
        for (Vote v : votes) {
            for (Subject s : v.subjects) {
                for (Item i : s.items) {
                    if (String.valueOf(i.id).equals(id)) {
                        return i;
                    }
                }
            }
        }
        return null;
    }

    private Team team(String id) {
        for (Team t : teams) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Application application(String id) {
        for (Application a : applications) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }
}
