package cn.telveno.doctor.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.telveno.doctor.server.ApiServer.Reply;
import cn.telveno.doctor.server.ApiServer.Request;

/**
 * Patients' requests to a doctor and the doctors' own transfers (API.md §7-9, callback, updatezyz): medical records,
 * add-number requests, online consultations, referrals, admissions and each department's chief resident (住院总).
 * The patient side has no app here: patients act through the public methods (a test calls them as the patient app
 * would call its own endpoints).
 */
public class RequestsApi {
    private static RequestsApi current;

    private final ApiServer server;
    private final Store store;
    public final List<Case> cases = new ArrayList<Case>();
    public final List<AddNumber> addNumbers = new ArrayList<AddNumber>();
    public final List<Consult> consults = new ArrayList<Consult>();
    public final List<Referral> referrals = new ArrayList<Referral>();
    public final List<Admission> admissions = new ArrayList<Admission>();
    /** departmentId → the openId of its chief resident. */
    public final Map<String, String> chiefs = new HashMap<String, String>();
    /** Phone calls placed by callback: {caller openId, callee openId}. */
    public final List<String[]> calls = new ArrayList<String[]>();
    private int next = 1;

    /** The instance of the running server. */
    public static RequestsApi get() {
        ApiServer.get();
        return current;
    }

    public static class Case {
        public String id, patientId, diseaseName, diseaseDescription, diagnosisMessage, diagnosticInformation,
                hospitalName, departmentName, medication, visitTime, createTime;
        public List<Map<String, String>> images = new ArrayList<Map<String, String>>();
    }

    public static class AddNumber {
        /** 3 pending, 4 agreed, 5 refused, 6 cancelled by the doctor, 7 withdrawn by the patient. */
        public String id, doctorId, patientId, medicalRecordId, status = "3", additionalRegisterTime, time, note;
    }

    public static class Consult {
        /** 1 waiting, 0 agreed, 2 refused, 3 ended. */
        public String id, doctorId, patientId, medicalRecordId, status = "1", createTime, doctorNote;
    }

    public static class Referral {
        /** 1 waiting, 0 accepted, 2 refused, 3 finished. */
        public String id, fromId, toId, patientId, medicalRecordId, status = "1", doctorFromNote, doctorToNote;
    }

    public static class Admission {
        /** 0 waiting, 2 notified, 1 admitted, 4 cancelled. */
        public String id, departmentId, patientId, status = "0", patientName, sex, mobile, mobile1, diagnosticInformation,
                reservationDepartment, inChargeDoctorName, attendingPhysicianName, note, isNewPatient, medicalRecordId;
        public long birthday, visitTime, estimatedAdmissionTime, admissionTime, createTime = System.currentTimeMillis();
    }

    RequestsApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
        current = this;
        server.route("medical/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Case c = byId(cases, r.rest);
                if (doctor(r) == null) {
                    return Reply.fail("请重新登录");
                }
                return c == null || !c.patientId.equals(r.param("patientId")) ? Reply.fail("病例不存在") : Reply.ok(c);
            }
        });
        server.route("mimage/del/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                for (Case c : cases) {
                    for (Map<String, String> image : c.images) {
                        if (image.get("id").equals(r.rest) && doctor(r) != null) {
                            c.images.remove(image);
                            return Reply.ok(null);
                        }
                    }
                }
                return Reply.fail("图片不存在");
            }
        });
        server.route("addr/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                if (doctor == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (AddNumber a : addNumbers) {
                    if (a.doctorId.equals(doctor.openId) && matches(r.param("condition"), a.status)) {
                        Map<String, Object> row = patientRow(a.patientId, a.medicalRecordId);
                        row.put("id", a.id);
                        row.put("status", a.status);
                        row.put("additionalRegisterTime", a.additionalRegisterTime);
                        row.put("time", a.time);
                        row.put("note", a.note);
                        rows.add(0, row);
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("consultation/online/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                if (doctor == null) {
                    return Reply.fail("请重新登录");
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Consult c : consults) {
                    if (c.doctorId.equals(doctor.openId) && matches(r.param("condition"), c.status)) {
                        Map<String, Object> row = patientRow(c.patientId, c.medicalRecordId);
                        row.put("id", c.id);
                        row.put("status", c.status);
                        row.put("createTime", c.createTime);
                        row.put("doctorNote", c.doctorNote);
                        rows.add(0, row);
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("addr/accept/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                AddNumber a = addNumber(r, "3");
                if (a == null) {
                    return Reply.fail("该加号申请已处理");
                }
                a.status = "4";
                return Reply.ok(person(a.patientId));
            }
        });
        server.route("addr/reject/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                AddNumber a = addNumber(r, "3");
                if (a == null) {
                    return Reply.fail("该加号申请已处理");
                }
                a.status = "5";
                a.note = r.param("note");
                return Reply.ok(null);
            }
        });
        server.route("addr/cancel/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                AddNumber a = addNumber(r, "4");
                if (a == null) {
                    return Reply.fail("只能取消已同意的加号");
                }
                a.status = "6";
                a.note = r.param("note");
                return Reply.ok(null);
            }
        });
        server.route("consultation/online/agree", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Consult c = waitingConsult(r);
                if (c == null) {
                    return Reply.fail("该患者没有待处理的在线咨询");
                }
                c.status = "0";
                return Reply.ok(person(c.patientId));
            }
        });
        server.route("consultation/online/reject", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Consult c = waitingConsult(r);
                if (c == null) {
                    return Reply.fail("该患者没有待处理的在线咨询");
                }
                c.status = "2";
                c.doctorNote = r.param("note");
                return Reply.ok(null);
            }
        });
        server.route("referral/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                Store.Account to = store.byOpenId(r.param("doctorId"));
                Case c = byId(cases, r.param("medicalRecordId"));
                if (doctor == null) {
                    return Reply.fail("请重新登录");
                }
                if (to == null || to == doctor || !"1".equals(to.get("canTransfer"))) {
                    return Reply.fail("该医生不接受转诊");
                }
                if (c == null || !c.patientId.equals(r.param("patienId"))) {
                    return Reply.fail("病例不存在");
                }
                refer(doctor, to, c, r.param("doctorFromNote"));
                return Reply.ok(null);
            }
        });
        server.route("referral/mylist", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return referralList(r, true);
            }
        });
        server.route("referral/listtome", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return referralList(r, false);
            }
        });
        server.route("referral/d/accept/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Referral f = referralToMe(r);
                if (f == null) {
                    return Reply.fail("该转诊已处理");
                }
                f.status = "0";
                return Reply.ok(person(f.patientId));
            }
        });
        server.route("referral/d/reject/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Referral f = referralToMe(r);
                if (f == null) {
                    return Reply.fail("该转诊已处理");
                }
                f.status = "2";
                f.doctorToNote = r.param("doctorToNote");
                return Reply.ok(null);
            }
        });
        server.route("referral/finish/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                Referral f = byId(referrals, r.rest);
                if (doctor == null || f == null || !"0".equals(f.status)
                        || !(doctor.openId.equals(f.fromId) || doctor.openId.equals(f.toId))) {
                    return Reply.fail("只能结束已接受的转诊");
                }
                f.status = "3";
                return Reply.ok(null);
            }
        });
        server.route("callback", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                Store.Account to = store.byOpenId(r.param("toId"));
                if (doctor == null || to == null) {
                    return Reply.fail("无法拨打该用户的电话");
                }
                calls.add(new String[]{doctor.openId, to.openId});
                return Reply.ok(null);
            }
        });
        server.route("admitapplication", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                if (doctor == null) {
                    return Reply.fail("请重新登录");
                }
                Store.Account chief = store.byOpenId(String.valueOf(chiefs.get(doctor.get("departmentId"))));
                if (chief == null) {
                    return new Reply("-1", "科室还没有住院总", null);
                }
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("userName", chief.get("userName"));
                return Reply.ok(chief == doctor ? null : data);
            }
        });
        server.route("doctor/updatezyz", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account doctor = doctor(r);
                if (doctor == null) {
                    return Reply.fail("请重新登录");
                }
                String sent = store.codes.get(r.param("mobile"));
                if (!doctor.mobile.equals(r.param("mobile")) || sent == null || !sent.equals(r.param("code"))) {
                    return Reply.fail("验证码错误");
                }
                chiefs.put(doctor.get("departmentId"), doctor.openId);
                return Reply.ok(null);
            }
        });
        server.route("admitapplication/list", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account chief = chief(r);
                if (chief == null) {
                    return Reply.fail("您不是住院总");
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Admission a : admissions) {
                    if (a.departmentId.equals(chief.get("departmentId")) && a.status.equals(r.param("status"))
                            && inPhase(a.createTime, r.param("phase"))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("id", a.id);
                        row.put("status", a.status);
                        row.put("patientName", a.patientName);
                        row.put("sex", a.sex);
                        row.put("birthday", a.birthday);
                        row.put("admissionTime", a.admissionTime);
                        row.put("estimatedAdmissionTime", a.estimatedAdmissionTime);
                        row.put("createTime", a.createTime);
                        rows.add(0, row);
                    }
                }
                return Reply.ok(ApiServer.page(rows, r));
            }
        });
        server.route("admitapplication/get/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Admission a = admission(r);
                if (a == null) {
                    return Reply.fail("入院申请不存在");
                }
                Store.Account patient = store.byOpenId(a.patientId);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("medicalRecordId", a.medicalRecordId);
                data.put("openId", a.patientId);
                data.put("mobile", a.mobile);
                data.put("departmentId", a.departmentId);
                data.put("departmentName", a.reservationDepartment);
                data.put("easemobUserName", patient == null ? "" : patient.get("easemobUserName"));
                data.put("patientName", a.patientName);
                data.put("admissionTime", a.admissionTime);
                data.put("attendingPhysicianName", a.attendingPhysicianName);
                data.put("admissionManagementDoctorNote", a.note);
                data.put("birthday", a.birthday);
                data.put("diagnosticInformation", a.diagnosticInformation);
                data.put("admittedDoctorName", a.inChargeDoctorName);
                data.put("visitTime", a.visitTime);
                data.put("note", a.isNewPatient == null ? "" : "0".equals(a.isNewPatient) ? "新患者" : "老患者");
                return Reply.ok(data);
            }
        });
        server.route("admitapplication/notify/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return notifyAdmission(admission(r), parseLong(r.param("admissionTime")), r);
            }
        });
        server.route("admitapplication/confirm/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return move(admission(r), "2", "1");
            }
        });
        server.route("admitapplication/cancel/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Admission a = admission(r);
                return move(a, a != null && "2".equals(a.status) ? "2" : "0", "4");
            }
        });
        server.route("admission/add", new ApiServer.Handler() {
            public Reply handle(Request r) {
                Store.Account chief = chief(r);
                String[] card = r.param("info").split("\\$");
                if (chief == null) {
                    return Reply.fail("您不是住院总");
                }
                if (card.length < 12) {
                    return Reply.fail("住院登记卡不合法");
                }
                Admission a = new Admission();
                a.id = String.valueOf(next++);
                a.departmentId = chief.get("departmentId");
                a.patientId = card[0];
                a.patientName = card[1];
                a.sex = "男".equals(card[2]) || "1".equals(card[2]) ? "1" : "0";
                a.birthday = parseDate(card[3], "yyyy-MM-dd");
                a.mobile1 = card[6];
                a.mobile = card[7];
                a.diagnosticInformation = card[8];
                a.reservationDepartment = card[9];
                a.inChargeDoctorName = card[10];
                a.visitTime = parseDate(card[11], "yyyy-MM-dd");
                a.estimatedAdmissionTime = parseDate(r.param("estimatedTime"), "yyyy-M-d");
                a.isNewPatient = r.param("isNewPatient");
                admissions.add(a);
                return Reply.ok(null);
            }
        });
        server.route("admission/notify/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return notifyAdmission(admission(r), parseDate(r.param("datetime"), "yyyy-M-d"), r);
            }
        });
        server.route("admission/del/", new ApiServer.Handler() {
            public Reply handle(Request r) {
                return move(admission(r), "2", "1");
            }
        });
    }

    /** A patient's account, as the patient app registers it. */
    public Store.Account addPatient(String mobile, String name, String sex, String age) {
        Store.Account p = store.add(mobile, "", false);
        p.profile.put("userName", name);
        p.profile.put("sex", sex);
        p.profile.put("age", age);
        p.profile.put("provinceName", "北京");
        p.profile.put("photo", "");
        return p;
    }

    /** A patient records a case, with the given number of photos. */
    public Case addCase(Store.Account patient, String diseaseName, String description, int photos) {
        Case c = new Case();
        c.id = String.valueOf(next++);
        c.patientId = patient.openId;
        c.diseaseName = diseaseName;
        c.diseaseDescription = description;
        c.hospitalName = "北京肿瘤医院";
        c.createTime = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < photos; i++) {
            String url = server.fileUrl(store.putFile(new byte[0], ".jpg"));
            Map<String, String> image = new LinkedHashMap<String, String>();
            image.put("id", String.valueOf(next++));
            image.put("url", url);
            image.put("thumbnailUrl", url);
            c.images.add(image);
        }
        cases.add(c);
        return c;
    }

    /** A patient asks the doctor for an extra appointment ("yyyy-MM-dd", morning) about a case. */
    public AddNumber requestAddNumber(Store.Account patient, Store.Account doctor, Case c, String day) {
        AddNumber a = new AddNumber();
        a.id = String.valueOf(next++);
        a.doctorId = doctor.openId;
        a.patientId = patient.openId;
        a.medicalRecordId = c.id;
        a.additionalRegisterTime = day + " 09:00:00.0";
        a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        addNumbers.add(a);
        return a;
    }

    /** A patient asks the doctor for an online consultation about a case. */
    public Consult askOnline(Store.Account patient, Store.Account doctor, Case c) {
        Consult k = new Consult();
        k.id = String.valueOf(next++);
        k.doctorId = doctor.openId;
        k.patientId = patient.openId;
        k.medicalRecordId = c.id;
        k.createTime = String.valueOf(System.currentTimeMillis());
        consults.add(k);
        return k;
    }

    /** Another doctor's app refers a patient's case to a doctor (as referral/add does). */
    public Referral refer(Store.Account from, Store.Account to, Case c, String note) {
        Referral f = new Referral();
        f.id = String.valueOf(next++);
        f.fromId = from.openId;
        f.toId = to.openId;
        f.patientId = c.patientId;
        f.medicalRecordId = c.id;
        f.doctorFromNote = note;
        referrals.add(f);
        return f;
    }

    /** A patient applies to be admitted to a department for a case. */
    public Admission applyAdmission(Store.Account patient, String departmentId, Case c) {
        Admission a = new Admission();
        a.id = String.valueOf(next++);
        a.departmentId = departmentId;
        a.patientId = patient.openId;
        a.patientName = patient.get("userName");
        a.sex = patient.get("sex");
        a.mobile = patient.mobile;
        a.diagnosticInformation = c.diseaseName;
        a.medicalRecordId = c.id;
        admissions.add(a);
        return a;
    }

    /** An admission as the admission screens read it (HospitalManagementInfo). */
    public Map<String, String> managementInfo(Admission a) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("id", a.id);
        m.put("patientIdStr", a.patientId);
        m.put("patientName", a.patientName);
        m.put("sex", a.sex);
        m.put("birthday", String.valueOf(a.birthday));
        m.put("mobile", a.mobile);
        m.put("mobile1", a.mobile1);
        m.put("diagnosticInformation", a.diagnosticInformation);
        m.put("reservationDepartment", a.reservationDepartment);
        m.put("inChargeDoctorName", a.inChargeDoctorName);
        m.put("inChargeDoctorIdStr", String.valueOf(chiefs.get(a.departmentId)));
        m.put("visitTime", String.valueOf(a.visitTime));
        m.put("status", a.status);
        m.put("admissionTime", String.valueOf(a.admissionTime));
        m.put("attendingPhysicianName", a.attendingPhysicianName);
        m.put("admissionManagementDoctorNote", a.note);
        m.put("medicalRecordId", a.medicalRecordId);
        Store.Account patient = store.byOpenId(a.patientId);
        m.put("easemobUserName", patient == null ? "" : patient.get("easemobUserName"));
        return m;
    }

    private Store.Account doctor(Request r) {
        return r.caller();
    }

    private Store.Account chief(Request r) {
        Store.Account doctor = r.caller();
        return doctor != null && doctor.openId.equals(chiefs.get(doctor.get("departmentId"))) ? doctor : null;
    }

    private Admission admission(Request r) {
        Store.Account chief = chief(r);
        Admission a = byId(admissions, r.rest);
        return chief == null || a == null || !a.departmentId.equals(chief.get("departmentId")) ? null : a;
    }

    private Reply notifyAdmission(Admission a, long admissionTime, Request r) {
        if (a == null || !"0".equals(a.status)) {
            return Reply.fail("只能通知待入院的患者");
        }
        if (admissionTime == 0) {
            return Reply.fail("请选择入院时间");
        }
        a.status = "2";
        a.admissionTime = admissionTime;
        a.attendingPhysicianName = r.param("attendingPhysicianName");
        a.note = r.param("note");
        return Reply.ok(null);
    }

    private static Reply move(Admission a, String from, String to) {
        if (a == null || !from.equals(a.status)) {
            return Reply.fail("入院申请状态已改变");
        }
        a.status = to;
        return Reply.ok(null);
    }

    private AddNumber addNumber(Request r, String status) {
        Store.Account doctor = doctor(r);
        AddNumber a = byId(addNumbers, r.rest);
        return doctor == null || a == null || !a.doctorId.equals(doctor.openId) || !status.equals(a.status) ? null : a;
    }

    private Consult waitingConsult(Request r) {
        Store.Account doctor = doctor(r);
        for (Consult c : consults) {
            if (doctor != null && c.doctorId.equals(doctor.openId) && c.patientId.equals(r.param("patientId"))
                    && "1".equals(c.status)) {
                return c;
            }
        }
        return null;
    }

    private Referral referralToMe(Request r) {
        Store.Account doctor = doctor(r);
        Referral f = byId(referrals, r.rest);
        return doctor == null || f == null || !doctor.openId.equals(f.toId) || !"1".equals(f.status)
                || !f.fromId.equals(r.param("fromId")) ? null : f;
    }

    private Reply referralList(Request r, boolean mine) {
        Store.Account doctor = doctor(r);
        if (doctor == null) {
            return Reply.fail("请重新登录");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Referral f : referrals) {
            if (doctor.openId.equals(mine ? f.fromId : f.toId)) {
                Store.Account patient = store.byOpenId(f.patientId);
                Store.Account other = store.byOpenId(mine ? f.toId : f.fromId);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", f.id);
                row.put("status", f.status);
                row.put("patientName", patient.get("userName"));
                row.put("age", patient.get("age"));
                row.put("sex", patient.get("sex"));
                row.put("photo", patient.get("photo"));
                row.put("patientEasemobUserName", patient.get("easemobUserName"));
                row.put("patientId", f.patientId);
                row.put("medicalRecordId", f.medicalRecordId);
                row.put("doctorFromNote", f.doctorFromNote);
                row.put("doctorToNote", f.doctorToNote);
                row.put("doctorName", other.get("userName"));
                row.put("doctorId", other.openId);
                rows.add(0, row);
            }
        }
        return Reply.ok(ApiServer.page(rows, r));
    }

    /** The request row's patient fields (FriendInfo.MsgInfo). */
    private Map<String, Object> patientRow(String patientId, String caseId) {
        Store.Account p = store.byOpenId(patientId);
        Case c = byId(cases, caseId);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("patientId", p.openId);
        row.put("userId", p.openId);
        row.put("userName", p.get("userName"));
        row.put("photo", p.get("photo"));
        row.put("sex", p.get("sex"));
        row.put("age", p.get("age"));
        row.put("provinceName", p.get("provinceName"));
        row.put("easemobUserName", p.get("easemobUserName"));
        row.put("medicalRecordId", caseId);
        row.put("diseaseName", c == null ? "" : c.diseaseName);
        row.put("diseaseDescription", c == null ? "" : c.diseaseDescription);
        return row;
    }

    /** The patient as FriendCodeData.data / TransferAcceptResult.data. */
    private Map<String, String> person(String openId) {
        Store.Account p = store.byOpenId(openId);
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("openId", p.openId);
        data.put("easemobUserName", p.get("easemobUserName"));
        data.put("userName", p.get("userName"));
        data.put("photo", p.get("photo"));
        data.put("sex", p.get("sex"));
        data.put("age", p.get("age"));
        data.put("friendType", "1");
        return data;
    }

    private static boolean matches(String condition, String status) {
        return condition.isEmpty() || "-1".equals(condition) || condition.equals(status);
    }

    /** Phase 0 all, 1 today, 2 yesterday, 3 the day before, 4 the last week, 5 the last month. */
    private static boolean inPhase(long time, String phase) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        long dayMs = 24L * 3600 * 1000;
        switch (phase.isEmpty() ? 0 : Integer.parseInt(phase)) {
            case 1:
                return time >= today;
            case 2:
                return time >= today - dayMs && time < today;
            case 3:
                return time >= today - 2 * dayMs && time < today - dayMs;
            case 4:
                return time >= today - 6 * dayMs;
            case 5:
                return time >= today - 29 * dayMs;
            default:
                return true;
        }
    }

    private static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> T byId(List<T> rows, String id) {
        for (T row : rows) {
            try {
                if (row.getClass().getField("id").get(row).equals(id)) {
                    return row;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
