/*
 * Keeps a local SQLite copy of a user's contacts and chat groups and answers lookups from it:
 * doctor and patient rows filtered by an owner phone, contact groups with a type, saved phone
 * numbers, and chat groups whose doctor and patient member rows link to them by a local id and an
 * easemob id. Every method gets its database from the one helper built in the constructor and maps
 * cursor columns by name into entity fields. Some reads first consult PreferenceUtils, which
 * several write paths also fill, using bare ids as keys. A few multi-step writes (clearing a
 * group, saving or replacing a chat group with its members) run inside one transaction.
 */
package cn.telveno.doctor.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.Doctor;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupList;
import cn.telveno.doctor.entity.GroupMember;
import cn.telveno.doctor.entity.Patient;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is one self-contained operation: it fetches a database from dbHelper, runs
 * its statements and returns plain values or entity objects rather than cursors.
 */
public class ContactDao {

    public static final String TAG = ContactDao.class.getSimpleName();

    private ContactDbHelper dbHelper;
    /**
     * Held for PreferenceUtils, which getGroupName, setGroupName and getMemberNameByEasemobId use
     * as a name cache keyed by bare ids.
     */
    private Context context;

    public ContactDao(Context context) {
        this.context = context;
        // The helper receives this DAO, the context, the name "contact", null and 1; every method
        // below obtains its database from this single helper.
        dbHelper = new ContactDbHelper(this, this.context, "contact", null, 1);
    }

    /**
     * 添加／修改医生
     *
     * @param di
     */
    public void saveDoctor(DoctorDBInfo di) {
        // Each call inserts a new row and nothing here matches an existing one, so saving the same
        // doctor twice leaves two rows; hasDoctor is the way to test beforehand.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", di.userName);
        values.put("openId", di.openId);
        values.put("jobName", di.jobTitleName);
        // The entity field jobTitleName is stored in the column jobName, and the readers map it
        // back the same way.
        values.put("photo", di.photo);
        values.put("hospitalName", di.hospitalName);
        values.put("departmentName", di.departmentName);
        values.put("easemobNickname", di.easemobNickname);
        values.put("easemobUserName", di.easemobUserName);
        // phone is the key both list readers filter on, so rows saved under another phone are
        // invisible to them.
        values.put("phone", di.phone);
        values.put("groupId", di.groupId);
        db.insert("contact_dcotor_info", null, values);
        db.close();
    }

    /**
     * 判断是否存在该医生
     *
     * @param easemobUserName
     * @return
     */
    public boolean hasDoctor(String easemobUserName, String phone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_dcotor_info", null,
                "easemobUserName = ? and phone = ?",
                new String[]{easemobUserName, phone}, null, null, null);

        // True as soon as one row matches both the easemob user name and the phone; a row for the
        // same doctor under a different phone does not count.
        return cursor.moveToNext();
    }

    /**
     * 根据联系人表中记录的创建者手机号，获取医生信息
     *
     * @param patientPhone
     * @return
     */
    public List<DoctorDBInfo> getDoctorsByPhone(String patientPhone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DoctorDBInfo> result = new ArrayList<DoctorDBInfo>();
        // Filters on phone alone, so doctors in any group, including those moved to group "0" by
        // clearDoctorGroup, are all returned.
        Cursor cursor = db.query("contact_dcotor_info", null, "phone=?",
                new String[]{patientPhone}, null, null, null);

        while (cursor.moveToNext()) {
            DoctorDBInfo di = new DoctorDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String hospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String departmentName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));

            di.id = id;
            // phone is filled from the argument instead of the cursor, since the where clause
            // makes the two equal.
            di.phone = patientPhone;
            di.openId = openId;
            di.userName = userName;
            di.jobTitleName = jobName;
            di.photo = photo;
            di.hospitalName = hospitalName;
            di.departmentName = departmentName;
            di.easemobNickname = easemobNickname;
            di.easemobUserName = easemobUserName;
            di.groupId = groupId;

            result.add(di);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * Looks up the first row with this openId across all phones. With no match the DoctorDBInfo
     * comes back freshly constructed with its fields untouched, never null, so callers must test a
     * field such as id rather than the reference.
     */
    public DoctorDBInfo getDoctorByOpenId(String openId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        DoctorDBInfo di = new DoctorDBInfo();
        Cursor cursor = db.rawQuery("select * from contact_dcotor_info where openId=?", new String[]{openId});
        if ((cursor != null) && (cursor.moveToNext())) {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String tOpenId = cursor.getString(cursor.getColumnIndex("openId"));
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String hospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String departmentName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));

            di.id = id;
            di.openId = tOpenId;
            di.userName = userName;
            di.jobTitleName = jobName;
            di.photo = photo;
            di.hospitalName = hospitalName;
            di.departmentName = departmentName;
            di.easemobNickname = easemobNickname;
            di.easemobUserName = easemobUserName;
            di.groupId = groupId;
            di.phone = phone;
        }

        cursor.close();
        db.close();
        return di;
    }

    /**
     * 获取医生名称
     *
     * @param easemobUserName
     * @return
     */
    public String getDoctorUserName(String easemobUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_dcotor_info", new String[]{"userName"},
                "easemobUserName = ?", new String[]{easemobUserName}, null, null, null);
        // Stays "" when no row matches; if several rows share the easemob user name, the first one
        // the cursor yields wins, and a stored NULL userName comes back as null rather than "".
        String name = "";
        if (cursor != null && cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("userName"));
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 获取医生的openId
     *
     * @param easemobUserName
     * @return
     */
    public String getDoctorOpenId(String easemobUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_dcotor_info", new String[]{"openId"},
                "easemobUserName = ?", new String[]{easemobUserName}, null, null, null);
        // Same rule as getDoctorUserName: "" with no match, otherwise the openId of the first
        // matching row.
        String openId = "";
        if (cursor != null && cursor.moveToNext()) {
            openId = cursor.getString(cursor.getColumnIndex("openId"));
        }
        cursor.close();
        db.close();
        return openId;
    }

    /**
     * 根据医生分组的id，本地创建者手机号获取该分组下的医生列表
     *
     * @param groupId
     * @param phone
     * @return
     */
    public List<DoctorDBInfo> getDoctorsByGroup(String groupId, String phone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DoctorDBInfo> result = new ArrayList<DoctorDBInfo>();
        // Both keys must match, so a group id reused under another phone does not bring that
        // phone's doctors in.
        Cursor cursor = db.query("contact_dcotor_info", null, "groupId=? and phone=?",
                new String[]{groupId, phone}, null, null, null);

        while (cursor.moveToNext()) {
            DoctorDBInfo di = new DoctorDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String hospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String departmentName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String groupId1 = cursor.getString(cursor.getColumnIndex("groupId"));
            String openId1 = cursor.getString(cursor.getColumnIndex("openId"));

            // The phone is copied from the argument, which the where clause guarantees equals the
            // stored value. The local _id is filled in as in getDoctorsByPhone, so the same doctor
            // compares equal from both queries.
            di.id = cursor.getString(cursor.getColumnIndex("_id"));
            di.phone = phone;
            di.openId = openId1;
            di.userName = userName;
            di.jobTitleName = jobName;
            di.photo = photo;
            di.hospitalName = hospitalName;
            di.departmentName = departmentName;
            di.easemobNickname = easemobNickname;
            di.easemobUserName = easemobUserName;
            di.groupId = groupId1;

            result.add(di);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 清除该分组下的所有医生
     *
     * @param groupId
     * @param openId
     */
    public void clearDoctorGroup(String groupId, String openId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both statements share one transaction: if either throws, setTransactionSuccessful is
        // never reached and endTransaction in finally rolls back, so the doctors are not moved out
        // of a group whose row survives, or the reverse.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Every doctor row with this group id, for any phone, is moved to group "0" rather
            // than deleted, so the contacts themselves stay in the table.
            values.put("groupId", "0");
            db.update("contact_dcotor_info", values, "groupId=?",
                    new String[]{groupId});

            // The group row is removed by id alone, whatever its type or phone; patient rows that
            // still point at this id are left as they are.
            db.delete("contact_group_info", "id=?",
                    new String[]{groupId});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 将该医生加入到组中
     *
     * @param openId
     * @param groupId
     */
    public void setDoctorGroup(String openId, String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        // Updates every row carrying this openId, so the doctor is moved in every phone's copy at
        // once; zero matching rows changes nothing and raises no error.
        db.update("contact_dcotor_info", values, "openId = ?",
                new String[]{openId});
        db.close();
    }

    /**
     * 添加／修改病人
     *
     * @param pi
     */
    public void savePatient(PatientDBInfo pi) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", pi.userName);
        values.put("openId", pi.openId);
        // sex and age are put as the entity holds them; the readers fetch them with getInt and
        // turn them back into strings.
        values.put("sex", pi.sex);
        values.put("age", pi.age);
        values.put("photo", pi.photo);
        values.put("phone", pi.phone);
        values.put("easemobNickname", pi.easemobNickname);
        values.put("easemobUserName", pi.easemobUserName);
        values.put("provinceName", pi.provinceName);
        values.put("groupId", pi.groupId);
        // Insert-only like saveDoctor, so the same patient saved twice gives two rows; hasPatient
        // tests for an existing one.
        db.insert("contact_patient_info", null, values);
        db.close();
    }

    /**
     * 判断是否存在该病人
     *
     * @param easemobUserName
     * @return
     */
    public boolean hasPatient(String easemobUserName, String phone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_patient_info", null,
                "easemobUserName = ? and phone = ?",
                new String[]{easemobUserName, phone}, null, null, null);

        // True when at least one patient row matches both the easemob user name and the phone.
        return cursor.moveToNext();
    }

    /**
     * 根据医生手机号获取病人信息
     *
     * @param doctorPhone
     * @return
     */
    public List<PatientDBInfo> getPatientsByPhone(String doctorPhone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_patient_info", null, "phone=?",
                new String[]{doctorPhone}, null, null, null);

        List<PatientDBInfo> result = new ArrayList<PatientDBInfo>();
        while (cursor.moveToNext()) {
            PatientDBInfo pi = new PatientDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));
            // sex, age and groupId are read as integers and turned back into text, so a stored "1"
            // returns "1" and a NULL column returns "0".
            int sex = cursor.getInt(cursor.getColumnIndex("sex"));
            int age = cursor.getInt(cursor.getColumnIndex("age"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
            int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));

            pi.phone = doctorPhone;
            pi.userName = userName;
            pi.openId = openId;
            pi.sex = sex + "";
            pi.age = age + "";
            pi.photo = photo;
            pi.easemobNickname = easemobNickname;
            pi.easemobUserName = easemobUserName;
            pi.provinceName = provinceName;
            pi.groupId = groupId + "";

            result.add(pi);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * 根据分组id和医生手机号获取病人信息
     *
     * @param groupId
     * @param localDoctorPhone
     * @return
     */
    public List<PatientDBInfo> getPatientsByGroup(String groupId, String localDoctorPhone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Same two-key filter as getDoctorsByGroup, run against the patient table.
        Cursor cursor = db.query("contact_patient_info", null, "groupId=? and phone=?",
                new String[]{groupId, localDoctorPhone}, null, null, null);
        List<PatientDBInfo> result = new ArrayList<PatientDBInfo>();
        while (cursor.moveToNext()) {
            PatientDBInfo pi = new PatientDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));
            int sex = cursor.getInt(cursor.getColumnIndex("sex"));
            int age = cursor.getInt(cursor.getColumnIndex("age"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
            // Read as an integer like the other numeric columns, so a stored "12" comes back as
            // "12" after the string conversion below.
            int groupId1 = cursor.getInt(cursor.getColumnIndex("groupId"));

            pi.phone = localDoctorPhone;
            pi.userName = userName;
            pi.openId = openId;
            pi.sex = sex + "";
            pi.age = age + "";
            pi.photo = photo;
            pi.easemobNickname = easemobNickname;
            pi.easemobUserName = easemobUserName;
            pi.provinceName = provinceName;
            pi.groupId = groupId1 + "";

            result.add(pi);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * 获取病人名称
     *
     * @param easemobUserName
     * @return
     */
    public String getPatientUserName(String easemobUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_patient_info", new String[]{"userName"},
                "easemobUserName = ?", new String[]{easemobUserName}, null, null, null);
        // Stays "" when no patient matches; the first matching row wins.
        String name = "";
        if (cursor != null && cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("userName"));
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 获取病人的openId
     *
     * @param easemobUserName
     * @return
     */
    public String getPatientOpenId(String easemobUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("contact_patient_info", new String[]{"openId"},
                "easemobUserName = ?", new String[]{easemobUserName}, null, null, null);
        String openId = "";
        if (cursor != null && cursor.moveToNext()) {
            openId = cursor.getString(cursor.getColumnIndex("openId"));
        }
        cursor.close();
        db.close();
        return openId;
    }

    /**
     * 清除该分组下的所有病人
     *
     * @param groupId
     * @param openId
     */
    public void clearPatientGroup(String groupId, String openId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Mirrors clearDoctorGroup on the patient table: matching patients of any phone go to
            // group "0" and the group row is removed, both or neither.
            values.put("groupId", "0");
            db.update("contact_patient_info", values, "groupId=?",
                    new String[]{groupId});

            // The delete matches on id only, not type or phone, so any group row with this id
            // goes, whichever type it carries.
            db.delete("contact_group_info", "id=?",
                    new String[]{groupId});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 将该病人加入到组中
     *
     * @param openId
     * @param groupId
     */
    public void setPatientGroup(String openId, String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        // Every patient row with this openId, across all phones, gets the new group id.
        db.update("contact_patient_info", values, "openId = ?",
                new String[]{openId});
        db.close();
    }

    /**
     * 根据type获取所有分组信息
     *
     * @param type
     * @param localPhone
     * @return
     */
    public List<GroupList> getGroups(String type, String localPhone) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // type and phone together pick one owner's doctor or patient groups; the type values
        // themselves come from callers.
        Cursor cursor = db.query("contact_group_info", null, "type=? and phone=?",
                new String[]{type, localPhone}, null, null, null);

        List<GroupList> result = new ArrayList<GroupList>();

        while (cursor.moveToNext()) {
            GroupList gl = new GroupList();
            // id and type are read as integers and returned as strings, so a stored "3" comes back
            // as "3"; phone is not copied into the result.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type1 = cursor.getInt(cursor.getColumnIndex("type"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            gl.id = id + "";
            gl.type = type1 + "";
            gl.name = name;

            result.add(gl);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * 添加／修改病人或医生分组信息
     *
     * @param gl
     */
    public void saveGroup(GroupList gl) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", gl.id);
        values.put("type", gl.type);
        values.put("name", gl.name);
        // phone is stored so getGroups, deleteGroup and updateGroupName can scope the group to its
        // owner.
        values.put("phone", gl.phone);
        db.insert("contact_group_info", null, values);
        db.close();
    }

    /**
     * 根据groupId删除医生或病人分组信息
     *
     * @param groupId
     */
    public void deleteGroup(String groupId, String phone) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Unlike clearDoctorGroup this is scoped by phone and leaves doctor and patient rows that
        // still point at the id untouched.
        db.delete("contact_group_info", "id=? and phone=?", new String[]{groupId, phone});
        db.close();
    }

    /**
     * 更新医生或病人分组的名称
     *
     * @param groupId
     * @param name
     */
    public void updateGroupName(String groupId, String name, String phone) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Only rows matching both the id and the phone change; a mismatch changes zero rows
        // without error.
        db.update("contact_group_info", values, "id=? and phone=?", new String[]{groupId, phone});
        db.close();
    }

    /**
     * 获取所有联系人手机号
     *
     * @return
     */
    public List<String> getPhones() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads every row with no filter; savePhone only inserts, so a number saved twice appears
        // twice here.
        Cursor cursor = db.query("contact_phone_info", null, null,
                null, null, null, null);
        List<String> result = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            result.add(phone);
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * 保存联系人手机号
     *
     * @param phone
     */
    public void savePhone(String phone) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        db.insert("contact_phone_info", null, values);
        db.close();
    }

    /**
     * 根据环信账号获取联系人名称
     *
     * @param easechatName
     * @return
     */
    public String getContactName(String easechatName) {
        // Patients are tried before doctors, and each helper returns its first match, so a user
        // present in both tables resolves to the patient name.
        String contactName = getPatientUserName(easechatName);
        if (TextUtils.isEmpty(contactName)) {
            contactName = getDoctorUserName(easechatName);
            // Turns a null from getDoctorUserName into "", so the method returns either a name or
            // "" and never null.
            if (TextUtils.isEmpty(contactName)) {
                contactName = "";
            }
        }
        return contactName;
    }

    /**
     * 根据环信账号获取联系人头像（先患者后医生），没有时返回""
     */
    public String getContactPhoto(String easechatName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String photo = "";
        // UNION ALL puts both lookups in one query with the patient select written first and keeps
        // duplicate rows; column 0 is photo in both halves.
        Cursor cursor = db.rawQuery("select photo from contact_patient_info where easemobUserName=?"
                + " union all select photo from contact_dcotor_info where easemobUserName=?",
                new String[]{easechatName, easechatName});
        // Walks rows until one has a non-empty photo: with a patient row photo "" and a doctor row
        // photo "a.png", the first pass keeps "", the second picks "a.png" and the loop ends.
        while (TextUtils.isEmpty(photo) && cursor.moveToNext()) {
            photo = cursor.getString(0);
        }
        cursor.close();
        db.close();
        // If there were no rows, or every photo was null or empty, the caller gets "".
        return photo == null ? "" : photo;
    }

    /**
     * 清空本地联系人数据库（退出登录、修改密码后）
     */
    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows are deleted from each listed table in turn with no transaction; the tables
        // themselves remain, so the schema stays in place for the next login.
        String[] tables = {"contact_dcotor_info", "contact_patient_info", "contact_group_info",
                "contact_phone_info", "contact_group_chat", "group_relate_doctor", "group_relate_patient",
                "chat_user", "invite_message"};
        for (String table : tables) {
            db.delete(table, null, null);
        }
        db.close();
    }

    /**
     * 清空所有有关组的数据
     */
    public void clearGroupData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Empties the chat-group table and both member tables; the contact groups in
        // contact_group_info and the contact rows are not touched.
        db.execSQL("delete from contact_group_chat");
        db.execSQL("delete from group_relate_doctor");
        db.execSQL("delete from group_relate_patient");
    }

    /**
     * 保存组，组人员信息到数据库
     *
     * @param groupDB
     * @param doctorDBList
     * @param patientDBList
     * @return
     */
    public boolean saveGroupWithMembers(final ContactDoctorGroupAddBean groupDB, final List<DoctorDBInfo> doctorDBList, final List<PatientDBInfo> patientDBList) {
        // Writes one chat-group row plus one member row per doctor and per patient; null or empty
        // lists are skipped, leaving just the group row.
        boolean success = true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All inserts below share one transaction, so they are committed together at
        // endTransaction.
        db.beginTransaction();

        //保存群信息
        ContentValues groupValues = new ContentValues();
        groupValues.put("_id", groupDB.id);
        groupValues.put("_create_time", groupDB.createTime);
        groupValues.put("_group_name", groupDB.name);
        groupValues.put("_owner", groupDB.owner);
        groupValues.put("_description", groupDB.description);
        groupValues.put("_easemob_id", groupDB.easemobId);
        groupValues.put("_max_member_count", groupDB.maxMemberCount);
        groupValues.put("_current_member_count", groupDB.memberCount);
        // A new chat group starts with both the shake and notify flags at "0"; getGroupByEasemobId
        // reads them back as shakeAlert and soundAlert.
        groupValues.put("_is_shake", "0");
        groupValues.put("_is_notify", "0");
        groupValues.put("openId", groupDB.openId);

        long result = db.insert("contact_group_chat", null, groupValues);

        // insert returns the new row id or -1 on failure, so any value of zero or less marks the
        // step failed; success only ever moves from true to false.
        if (result <= 0) {
            success = false;
        }
        //保存群好友医生信息
        if ((doctorDBList != null) && (doctorDBList.size() > 0)) {
            // Each doctor becomes one member row linked by both the local group id and the easemob
            // group id, with name and photo copied as they are now.
            for (DoctorDBInfo d : doctorDBList) {
                ContentValues values = new ContentValues();
                values.put("groupid", groupDB.id);
                values.put("groupeasonobid", groupDB.easemobId);
                values.put("doctoropenid", d.openId);
                values.put("doctoreassonid", d.easemobUserName);
                values.put("name", d.userName);
                values.put("photo", d.photo);

                result = db.insert("group_relate_doctor", null, values);
                if (result <= 0) {
                    success = false;
                }
            }
        }

        //保存群好友患者信息
        if ((patientDBList != null) && (patientDBList.size() > 0)) {
            // Patients get the same two group links, with their own openId and easemob user name
            // columns.
            for (PatientDBInfo pi : patientDBList) {
                ContentValues patientValues = new ContentValues();
                patientValues.put("groupid", groupDB.id);
                patientValues.put("groupeasonobid", groupDB.easemobId);
                patientValues.put("patientopenid", pi.openId);
                patientValues.put("patienteassonid", pi.easemobUserName);
                patientValues.put("name", pi.userName);
                patientValues.put("photo", pi.photo);

                result = db.insert("group_relate_patient", null, patientValues);
                if (result <= 0) {
                    success = false;
                }
            }
        }
        // The transaction is marked successful whatever success says, so rows that did insert are
        // committed even when false is returned; the return value is the only sign of a partial
        // save.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return success;
    }

    /**
     * 保存组，组人员信息到数据库，可先删除旧组
     *
     * @param deleteOld 是否删除旧组
     * @param groupDB
     * @param doctorDBList
     * @param patientDBList
     * @return
     */
    public boolean replaceGroupWithMembers(boolean deleteOld, final ContactDoctorGroupAddBean groupDB, final List<DoctorDBInfo> doctorDBList, final List<PatientDBInfo> patientDBList) {
        boolean success = true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        // With deleteOld, the group row and all member rows matched by easemob id are removed
        // inside the same transaction, so the deletes and the new rows are committed together.
        if (deleteOld) {
            db.execSQL("delete from contact_group_chat where _easemob_id=?", new Object[]{groupDB.easemobId});
            db.execSQL("delete from group_relate_doctor where groupeasonobid=?", new Object[]{groupDB.easemobId});
            db.execSQL("delete from group_relate_patient where groupeasonobid=?", new Object[]{groupDB.easemobId});
        }
        //保存群信息
        ContentValues groupValues = new ContentValues();
        groupValues.put("_id", groupDB.id);
        groupValues.put("_create_time", groupDB.createTime);
        groupValues.put("_group_name", groupDB.name);
        groupValues.put("_owner", groupDB.owner);
        groupValues.put("_description", groupDB.description);
        groupValues.put("_easemob_id", groupDB.easemobId);
        groupValues.put("_max_member_count", groupDB.maxMemberCount);
        groupValues.put("_current_member_count", groupDB.memberCount);
        groupValues.put("_is_shake", "0");
        groupValues.put("_is_notify", "0");
        groupValues.put("openId", groupDB.openId);

        // From here the steps match saveGroupWithMembers, with the same rule that a result of zero
        // or less marks failure.
        long result = db.insert("contact_group_chat", null, groupValues);

        if (result <= 0) {
            success = false;
        }
        //保存群好友医生信息
        if ((doctorDBList != null) && (doctorDBList.size() > 0)) {
            for (DoctorDBInfo d : doctorDBList) {
                ContentValues values = new ContentValues();
                values.put("groupid", groupDB.id);
                values.put("groupeasonobid", groupDB.easemobId);
                values.put("doctoropenid", d.openId);
                values.put("doctoreassonid", d.easemobUserName);
                values.put("name", d.userName);
                values.put("photo", d.photo);

                result = db.insert("group_relate_doctor", null, values);
                if (result <= 0) {
                    success = false;
                }
                // 更新本地记录的医生头像和名字
                if (success) {
                    // After a good insert the member's name and photo are rewritten in every
                    // doctor member row with that easemob user name, across all groups; once
                    // success is false these refreshes are skipped for the rest, though inserts
                    // continue.
                    success = updateMemberInfo(d.easemobUserName, d.userName, d.photo, "group_relate_doctor");
                }
            }
        }

        //保存群好友患者信息
        if ((patientDBList != null) && (patientDBList.size() > 0)) {
            for (PatientDBInfo pi : patientDBList) {
                ContentValues patientValues = new ContentValues();
                patientValues.put("groupid", groupDB.id);
                patientValues.put("groupeasonobid", groupDB.easemobId);
                patientValues.put("patientopenid", pi.openId);
                patientValues.put("patienteassonid", pi.easemobUserName);
                patientValues.put("name", pi.userName);
                patientValues.put("photo", pi.photo);

                result = db.insert("group_relate_patient", null, patientValues);
                if (result <= 0) {
                    success = false;
                }
                if (success) {
                    // With doctors A and B where A's insert fails, B is still inserted, but B and
                    // every patient miss the name and photo refresh because success stays false.
                    success = updateMemberInfo(pi.easemobUserName, pi.userName, pi.photo, "group_relate_patient");
                }
            }
        }
        // As in saveGroupWithMembers, the transaction is committed whatever success holds.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return success;
    }

    /**
     * 根据环信群组ID获取群名
     */
    public String getGroupName(String easeGroupId) {
        // The preference store, keyed by the bare easemob group id, is read first; only an empty
        // or missing value leads to the database query.
        String groupName = PreferenceUtils.getString(context, easeGroupId, "");
        if (TextUtils.isEmpty(groupName)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select _group_name from contact_group_chat where _easemob_id=?", new String[]{easeGroupId});
            if (cursor.moveToNext()) {
                groupName = cursor.getString(0);
                // The found name is cached under the group id; setGroupName writes the same key
                // when renaming, while the save and replace paths do not, so a name already cached
                // stays in effect after them.
                PreferenceUtils.putString(context, easeGroupId, groupName);
            }
        }
        return groupName;
    }

    /**
     * 根据环信群组ID查找群组
     */
    public ContactDoctorGroupAddBean getGroupByEasemobId(String easeGroupId) {
        // Stays null when no chat group has this easemob id, so callers must check for null.
        ContactDoctorGroupAddBean groupBean = null;
        boolean loaded = false;
        if (!loaded) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from contact_group_chat where _easemob_id=?", new String[]{easeGroupId});
            // Only the first matching row is used, and every column, the flags and openId
            // included, is copied as text.
            if (cursor.moveToNext()) {
                groupBean = new ContactDoctorGroupAddBean();
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String createTime = cursor.getString(cursor.getColumnIndex("_create_time"));
                String groupName = cursor.getString(cursor.getColumnIndex("_group_name"));
                String owner = cursor.getString(cursor.getColumnIndex("_owner"));
                String desc = cursor.getString(cursor.getColumnIndex("_description"));
                String easemobId = cursor.getString(cursor.getColumnIndex("_easemob_id"));
                String maxNumber = cursor.getString(cursor.getColumnIndex("_max_member_count"));
                String currentNumber = cursor.getString(cursor.getColumnIndex("_current_member_count"));
                String shake = cursor.getString(cursor.getColumnIndex("_is_shake"));
                String notify = cursor.getString(cursor.getColumnIndex("_is_notify"));
                String openId = cursor.getString(cursor.getColumnIndex("openId"));

                groupBean.id = id;
                groupBean.createTime = createTime;
                groupBean.name = groupName;
                groupBean.owner = owner;
                groupBean.description = desc;
                groupBean.easemobId = easemobId;
                groupBean.maxMemberCount = maxNumber;
                groupBean.memberCount = currentNumber;
                groupBean.shakeAlert = shake;
                groupBean.soundAlert = notify;
                groupBean.openId = openId;
            }
        }
        return groupBean;
    }

    /**
     * 将自己作为医生成员加入群组
     *
     * @return
     */
    public boolean addSelfAsGroupDoctor(ContactDoctorGroupAddBean groupDB) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //保存群好友医生信息
        ContentValues values = new ContentValues();
        values.put("groupid", groupDB.id);
        values.put("groupeasonobid", groupDB.easemobId);
        // The member's openId, easemob user name, name and photo come from AppUtils under these
        // keys, not from groupDB.
        values.put("doctoropenid", AppUtils.getString("openId"));
        values.put("doctoreassonid", AppUtils.getString("easemobUserName"));
        values.put("name", AppUtils.getString("userName"));
        values.put("photo", AppUtils.getString("photo"));

        // Only the member row is added; _current_member_count is left as it was, unlike
        // addGroupMembers.
        long result = db.insert("group_relate_doctor", null, values);
        return result > 0;
    }

    /**
     * 添加群好友列表
     *
     * @return boolean
     */
    public boolean addGroupMembers(String easemobGroupId, List<Doctor> newDoctors, List<Patient> newPatients) {
        boolean success = true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if ((newDoctors != null) && (newDoctors.size() > 0)) {
            // count is the number of members passed in, not the number inserted: 2 doctors and 3
            // patients add 5 to the stored count even if an insert failed.
            count = count + newDoctors.size();
            for (Doctor d : newDoctors) {
                ContentValues values = new ContentValues();
                // The local group id comes from each member's groupLocalId while the easemob id
                // comes from the argument, so members in one call may carry different local ids.
                values.put("groupid", d.groupLocalId);
                values.put("groupeasonobid", easemobGroupId);
                values.put("doctoropenid", d.openId);
                values.put("doctoreassonid", d.easemobUserName);
                values.put("name", d.userName);
                values.put("photo", d.photo);

                long result = db.insert("group_relate_doctor", null, values);
                if (result <= 0) {
                    success = false;
                }
            }
        }
        if ((newPatients != null) && (newPatients.size() > 0)) {
            count = count + newPatients.size();
            for (Patient p : newPatients) {
                ContentValues values = new ContentValues();
                values.put("groupid", p.groupLocalId);
                values.put("groupeasonobid", easemobGroupId);
                values.put("patientopenid", p.openId);
                values.put("patienteassonid", p.easemobUserName);
                values.put("name", p.userName);
                values.put("photo", p.photo);

                long result = db.insert("group_relate_patient", null, values);
                if (result <= 0) {
                    success = false;
                }
            }
        }
        // The count column holds text, so it is cast to integer before adding: "4" plus 5 stores
        // 9. count is an int joined into the SQL, and the update runs even when an insert failed.
        db.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)+" + count
                + " where _easemob_id=?", new Object[]{easemobGroupId});
        return success;
    }

    /**
     * 本地添加群成员和更新当前成员个数
     *
     * @param currentMember
     * @param newDoctors
     * @param newPatients
     * @return
     */
    public boolean addMembersAndUpdateCount(ContactDoctorGroupAddBean currentMember,
                                            List<DoctorDBInfo> newDoctors, List<PatientDBInfo> newPatients) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // memberCount must be a decimal string: "4" parses to 4, while null or "" makes the
        // Integer constructor throw NumberFormatException before any insert.
        int newCount = new Integer(currentMember.memberCount);
        if ((newDoctors != null) && (newDoctors.size() > 0)) {
            // The new total adds the list sizes rather than successful inserts: 4 current, 2
            // doctors and 1 patient gives 7.
            newCount = newCount + newDoctors.size();
            for (DoctorDBInfo d : newDoctors) {
                ContentValues values = new ContentValues();
                values.put("groupid", currentMember.id);
                values.put("groupeasonobid", currentMember.easemobId);
                values.put("doctoropenid", d.openId);
                values.put("doctoreassonid", d.easemobUserName);
                values.put("name", d.userName);
                values.put("photo", d.photo);

                long result = db.insert("group_relate_doctor", null, values);
                if (result <= 0) {

                }
            }
        }

        if ((newPatients != null) && (newPatients.size() > 0)) {
            newCount = newCount + newPatients.size();
            for (PatientDBInfo p : newPatients) {

                ContentValues values = new ContentValues();
                values.put("groupid", currentMember.id);
                values.put("groupeasonobid", currentMember.easemobId);
                values.put("patientopenid", p.openId);
                values.put("patienteassonid", p.easemobUserName);
                values.put("name", p.userName);
                values.put("photo", p.photo);

                long result = db.insert("group_relate_patient", null, values);
                if (result <= 0) {

                }
            }
        }

        // The result reflects only the count update, found by easemob id; the member inserts do
        // not affect it.
        return updateMemberCount(currentMember.easemobId, newCount + "");
    }

    /**
     * 本地修改群组名称
     *
     * @param easemobId
     * @param newName
     * @return
     */
    public boolean setGroupName(String easemobId, String newName) {
        boolean success = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("_group_name", newName);

        // Renames every row with this easemob id and reports true if at least one changed.
        int rows = db.update("contact_group_chat", values, "_easemob_id=?", new String[]{easemobId});
        if (rows > 0) {
            success = true;
            // The preference cache that getGroupName reads is refreshed only on a real change,
            // keeping the two in step.
            PreferenceUtils.putString(context, easemobId, newName);
        }
        return success;
    }

    /**
     * 本地删除群好友(1行)
     *
     * @param groupLocalId
     * @param currentMemberEasemobUserId
     * @return
     */
    public boolean removeGroupMember(String groupLocalId, String currentMemberEasemobUserId) {
        boolean success = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The member is looked up by local group id in the doctor table first; the patient table
        // is tried only when nothing was deleted there.
        int rows = db.delete("group_relate_doctor", "groupid=? and doctoreassonid=?",
                new String[]{groupLocalId, currentMemberEasemobUserId});
        success = rows > 0 ? true : false;
        // 从医生表中删除失败，则从病人表中删除
        if (!success) {
            rows = db.delete("group_relate_patient", "groupid=? and patienteassonid=?",
                    new String[]{groupLocalId, currentMemberEasemobUserId});
            success = rows > 0;
        }

        // The count is lowered by matching the local _id whether or not a member row was deleted,
        // so a miss still turns "5" into 4.
        db.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1 where _id=?", new Object[]{groupLocalId});

        return success;
    }

    /**
     * 本地解散群
     *
     * @param groupEasemobId
     * @param currentMemberEasemobUserId
     * @return
     */
    public boolean dissolveGroup(String groupEasemobId, String currentMemberEasemobUserId) {
        boolean success = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int rows = db.delete("group_relate_doctor", "groupeasonobid=? and doctoreassonid=?",
                new String[]{groupEasemobId, currentMemberEasemobUserId});
        success = rows > 0 ? true : false;

        //从医生表中删除失败，则从病人表中删除
        if (!success) {
            rows = db.delete("group_relate_patient", "groupeasonobid=? and patienteassonid=?",
                    new String[]{groupEasemobId, currentMemberEasemobUserId});
            success = rows > 0 ? true : false;
        }

        // The group row is deleted by easemob id regardless of the member result; member rows of
        // other users in this group stay.
        rows = db.delete("contact_group_chat", "_easemob_id=?", new String[]{groupEasemobId});
        // True only when both a member row and the group row were deleted; a member miss with a
        // group hit still yields false.
        success = rows > 0 ? success : false;

        return success;
    }

    /**
     * 获取群成员，供选择联系人使用
     *
     * @param groupId
     * @return
     */
    public List<GroupMember> getGroupMembers(String groupId, String myType) {
        List<GroupMember> gl = new ArrayList<GroupMember>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // myType only decides which table is listed first: "patient" gives patients then doctors,
        // "doctor" gives doctors then patients, and any other value, null included, returns an
        // empty list.
        if (TextUtils.equals(myType, "patient")) {
            Cursor cursor1 = db.rawQuery("select groupid,groupeasonobid,patientopenid,patienteassonid,name,photo from group_relate_patient  where groupid=?",
                    new String[]{groupId});

            while (cursor1.moveToNext()) {
                GroupMember gm = new GroupMember();
                String groupid = cursor1.getString(cursor1.getColumnIndex("groupid"));
                String groupeasonobid = cursor1.getString(cursor1.getColumnIndex("groupeasonobid"));
                String openid = cursor1.getString(cursor1.getColumnIndex("patientopenid"));
                String easonobid = cursor1.getString(cursor1.getColumnIndex("patienteassonid"));
                String name = cursor1.getString(cursor1.getColumnIndex("name"));
                String photo = cursor1.getString(cursor1.getColumnIndex("photo"));

                gm.groupeasonobid = groupeasonobid;
                gm.groupid = groupid;
                gm.openid = openid;
                gm.easonobid = easonobid;
                gm.userName = name;
                gm.photo = photo;

                gl.add(gm);
            }

            // Doctor members of the same local group follow the patients in the list.
            Cursor cursor2 = db.rawQuery("select groupid,groupeasonobid,doctoropenid,doctoreassonid,name,photo from  group_relate_doctor where groupid=?",
                    new String[]{groupId});

            while (cursor2.moveToNext()) {
                GroupMember gm = new GroupMember();
                String groupid = cursor2.getString(cursor2.getColumnIndex("groupid"));
                String groupeasonobid = cursor2.getString(cursor2.getColumnIndex("groupeasonobid"));
                String openid = cursor2.getString(cursor2.getColumnIndex("doctoropenid"));
                String easonobid = cursor2.getString(cursor2.getColumnIndex("doctoreassonid"));
                String name = cursor2.getString(cursor2.getColumnIndex("name"));
                String photo = cursor2.getString(cursor2.getColumnIndex("photo"));

                gm.groupeasonobid = groupeasonobid;
                gm.groupid = groupid;
                gm.openid = openid;
                gm.easonobid = easonobid;
                gm.userName = name;
                gm.photo = photo;

                gl.add(gm);
            }

        } else if (TextUtils.equals(myType, "doctor")) {
            Cursor cursor1 = db.rawQuery("select groupid,groupeasonobid,doctoropenid,doctoreassonid,name,photo from  group_relate_doctor where groupid=?",
                    new String[]{groupId});

            while (cursor1.moveToNext()) {
                GroupMember gm = new GroupMember();
                String groupid = cursor1.getString(cursor1.getColumnIndex("groupid"));
                String groupeasonobid = cursor1.getString(cursor1.getColumnIndex("groupeasonobid"));
                String openid = cursor1.getString(cursor1.getColumnIndex("doctoropenid"));
                String easonobid = cursor1.getString(cursor1.getColumnIndex("doctoreassonid"));
                String name = cursor1.getString(cursor1.getColumnIndex("name"));
                String photo = cursor1.getString(cursor1.getColumnIndex("photo"));

                gm.groupeasonobid = groupeasonobid;
                gm.groupid = groupid;
                gm.openid = openid;
                gm.easonobid = easonobid;
                gm.userName = name;
                gm.photo = photo;

                gl.add(gm);
            }

            // Patient members of the same local group follow the doctors in the list.
            Cursor cursor2 = db.rawQuery("select groupid,groupeasonobid,patientopenid,patienteassonid,name,photo from group_relate_patient  where groupid=?",
                    new String[]{groupId});

            while (cursor2.moveToNext()) {
                GroupMember gm = new GroupMember();
                String groupid = cursor2.getString(cursor2.getColumnIndex("groupid"));
                String groupeasonobid = cursor2.getString(cursor2.getColumnIndex("groupeasonobid"));
                String openid = cursor2.getString(cursor2.getColumnIndex("patientopenid"));
                String easonobid = cursor2.getString(cursor2.getColumnIndex("patienteassonid"));
                String name = cursor2.getString(cursor2.getColumnIndex("name"));
                String photo = cursor2.getString(cursor2.getColumnIndex("photo"));

                gm.groupeasonobid = groupeasonobid;
                gm.groupid = groupid;
                gm.openid = openid;
                gm.easonobid = easonobid;
                gm.userName = name;
                gm.photo = photo;

                gl.add(gm);
            }
        }
        return gl;
    }

    /**
     * 更新环信群当前成员个数(1行）
     *
     * @param easemobGroupId 环信群Id
     * @param newCount       新成员个数
     * @return
     */
    public boolean updateMemberCount(String easemobGroupId, String newCount) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("_current_member_count", newCount);
        boolean success;
        // newCount is stored as given, as text; true when at least one row had this easemob id.
        int rows = db.update("contact_group_chat", values, "_easemob_id=?", new String[]{easemobGroupId});
        success = rows > 0;

        return success;
    }

    // 获取群成员姓名
    public String getMemberName(String groupId, String easemobUserName) {
        String userName = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The doctor members of this local group are searched first.
        Cursor cursor2 = db.rawQuery("select name from group_relate_doctor where groupid=? and doctoreassonid=?", new String[]{groupId, easemobUserName});
        if (cursor2.moveToNext()) {
            userName = cursor2.getString(0);
        }
        // A missing doctor row and one with a null or empty name both fall through to the patient
        // table; "" is returned when neither has a name.
        if (TextUtils.isEmpty(userName)) {
            Cursor cursor3 = db.rawQuery("select name from group_relate_patient where groupid=? and patienteassonid=?", new String[]{groupId, easemobUserName});
            if (cursor3.moveToNext()) {
                userName = cursor3.getString(0);
            }
        }
        return userName;
    }

    /**
     * 根据环信账号获取群好友姓名
     */
    public String getMemberNameByEasemobId(String easemoId) {
        String userName = "";
        boolean has = !TextUtils.isEmpty("");
        if (!has) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Matches the easemob user name in any group, patients first; the first row found wins
            // even if the same person has other rows with other names.
            Cursor cursor2 = db.rawQuery("select name from group_relate_patient where patienteassonid=? ", new String[]{easemoId});
            if (cursor2.moveToNext()) {
                userName = cursor2.getString(cursor2.getColumnIndex("name"));
                if (!TextUtils.isEmpty(userName)) {
                    has = true;
                    // A non-empty name is written to the preference store under the user id, the
                    // same store getGroupName reads with group ids; this method itself never reads
                    // it back.
                    PreferenceUtils.putString(context, easemoId, userName);
                }
            }
            if (!has) {
                // Reached when the patient table had no row or only an empty name for this user.
                Cursor cursor3 = db.rawQuery("select name from group_relate_doctor where  doctoreassonid=?", new String[]{easemoId});
                if (cursor3.moveToNext()) {

                    userName = cursor3.getString(cursor3.getColumnIndex("name"));
                    if (!TextUtils.isEmpty(userName)) {
                        PreferenceUtils.putString(context, easemoId, userName);
                    }
                }
            }
        }
        return userName;
    }

    /**
     * 通过环信用户ID和群ID删除群成员(1行)
     *
     * @param easemobGroupId
     * @param currentMemberEasemobUserId
     * @return
     */
    public boolean removeGroupMemberByType(String easemobGroupId, String currentMemberEasemobUserId, String oldTable) {
        boolean success = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int rows;
        // 根据表类型从医生表或病人表中删除
        if (TextUtils.equals(oldTable, "group_relate_doctor")) {
            // oldTable chooses the table, and the member row is matched by both the user's and the
            // group's easemob ids.
            rows = db.delete("group_relate_doctor", "doctoreassonid=? and groupeasonobid=?",
                    new String[]{currentMemberEasemobUserId, easemobGroupId});
            success = rows > 0;
        } else if (TextUtils.equals(oldTable, "group_relate_patient")) {
            rows = db.delete("group_relate_patient", "patienteassonid=? and  groupeasonobid=?",
                    new String[]{currentMemberEasemobUserId, easemobGroupId});
            success = rows > 0;
        } else {
            // Any other oldTable value deletes nothing yet reports true, and the count is still
            // lowered below.
            success = true;
        }

        // The decrement runs every time and matches by easemob id, whereas removeGroupMember
        // matches the local _id.
        db.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1 where _easemob_id=?", new Object[]{easemobGroupId});

        return success;
    }

    /**
     * 群组创建人主动退出群
     *
     * @param easemobGroupId
     * @param currentMemberEasemobUserId
     * @return
     */
    public boolean removeMemberAndSetOwner(String easemobGroupId, String currentMemberEasemobUserId, String owner, String ownerOpenId) {
        boolean success = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int rows = db.delete("group_relate_doctor", "doctoreassonid=? and groupeasonobid=?",
                new String[]{currentMemberEasemobUserId, easemobGroupId});
        success = rows > 0;
        // 结果只取决于医生表的删除
        if (!success) {
            // The patient delete still runs when no doctor row went, but its row count is
            // discarded.
            db.delete("group_relate_patient", "patienteassonid=? and  groupeasonobid=?",
                    new String[]{currentMemberEasemobUserId, easemobGroupId});
        }

        // One statement lowers the count and hands the group to the new owner and ownerOpenId, so
        // the three columns change together.
        db.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1,_owner=?,openId=? where _easemob_id=?",
                new Object[]{owner, ownerOpenId, easemobGroupId});

        return success;
    }

    /**
     * 获取群主名字
     *
     * @param easemobGroupId
     * @return
     */
    public String getGroupOwner(String easemobGroupId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Stays "" when no group has this easemob id.
        String owner = "";
        Cursor cursor2 = db.rawQuery("select _owner from contact_group_chat where _easemob_id=?", new String[]{easemobGroupId});
        if (cursor2.moveToNext()) {
            owner = cursor2.getString(cursor2.getColumnIndex("_owner"));
        }
        return owner;
    }

    /**
     * 分页获取群列表
     *
     * @param offset
     * @return
     */
    public List<ContactDoctorGroupAddBean> getGroupsPage(int offset) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ContactDoctorGroupAddBean> gl = null;
        // Pages of 15 rows starting at offset: offset 30 returns rows 31 to 45 in whatever order
        // SQLite yields, since no ORDER BY is given; the offset is bound as text.
        Cursor cursor = db.rawQuery("select * from contact_group_chat limit ?,15", new String[]{offset + ""});
        if (cursor != null) {
            // The list is empty rather than null once offset passes the last row.
            gl = new ArrayList<ContactDoctorGroupAddBean>();
            while (cursor.moveToNext()) {
                ContactDoctorGroupAddBean groupBean = new ContactDoctorGroupAddBean();
                groupBean.id = cursor.getString(cursor.getColumnIndex("_id"));
                groupBean.createTime = cursor.getString(cursor.getColumnIndex("_create_time"));
                groupBean.name = cursor.getString(cursor.getColumnIndex("_group_name"));
                groupBean.owner = cursor.getString(cursor.getColumnIndex("_owner"));
                groupBean.description = cursor.getString(cursor.getColumnIndex("_description"));
                groupBean.easemobId = cursor.getString(cursor.getColumnIndex("_easemob_id"));
                groupBean.maxMemberCount = cursor.getString(cursor.getColumnIndex("_max_member_count"));
                // openId is not copied here, unlike getGroupByEasemobId, so paged beans leave it
                // unset.
                groupBean.memberCount = cursor.getString(cursor.getColumnIndex("_current_member_count"));
                groupBean.shakeAlert = cursor.getString(cursor.getColumnIndex("_is_shake"));
                groupBean.soundAlert = cursor.getString(cursor.getColumnIndex("_is_notify"));
                gl.add(groupBean);
            }
        }

        cursor.close();
        db.close();

        return gl;
    }

    /**
     * 同时删除组表，医生表，病人表中组信息
     *
     * @param easemobGroupId
     */
    public void deleteGroupCascade(String easemobGroupId) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The three deletes run one after another without a transaction; an exception is
            // printed and swallowed, so deletes already done stay and the caller is not told.
            db.delete("contact_group_chat", "_easemob_id=?", new String[]{easemobGroupId});
            db.delete("group_relate_doctor", "groupeasonobid=?", new String[]{easemobGroupId});
            db.delete("group_relate_patient", "groupeasonobid=?", new String[]{easemobGroupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据groupId 和easemobUserName获取群好友的type(from Local)
     *
     * @param groupId
     * @param easemobUserName
     * @return
     */
    public String getMemberType(String groupId, String easemobUserName) {
        String type = "";
        String userName = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The type follows from which member table holds the user in this local group, with
        // doctors checked first.
        Cursor cursor2 = db.rawQuery("select name from group_relate_doctor where groupid=? and doctoreassonid=?", new String[]{groupId, easemobUserName});
        if (cursor2.moveToNext()) {
            userName = cursor2.getString(0);
            // A row counts only when its name is non-empty; a doctor row with an empty name leads
            // on to the patient table, and "" is returned when neither yields a name.
            if (!TextUtils.isEmpty(userName)) {
                type = "doctor";
            }
        }
        if (TextUtils.isEmpty(userName)) {
            Cursor cursor3 = db.rawQuery("select name from group_relate_patient where groupid=? and patienteassonid=?", new String[]{groupId, easemobUserName});
            if (cursor3.moveToNext()) {
                userName = cursor3.getString(0);
                if (!TextUtils.isEmpty(userName)) {
                    type = "patient";
                }
            }
        }
        return type;
    }

    /**
     * 修改群好友的名字和头像
     *
     * @param easemobUserid
     * @param userName
     * @param photo
     * @param oldTable
     * @return
     */
    public boolean updateMemberInfo(String easemobUserid, String userName, String photo, String oldTable) {
        // oldTable picks the table and its easemob-id column; rows for this user are rewritten in
        // every group, and true means at least one row changed.
        if (TextUtils.equals(oldTable, "group_relate_doctor")) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", userName);
            values.put("photo", photo);

            //更新医生表
            int rows = db.update(oldTable, values, "doctoreassonid=?",
                    new String[]{easemobUserid});
            return rows > 0 ? true : false;
        } else if (TextUtils.equals(oldTable, "group_relate_patient")) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", userName);
            values.put("photo", photo);

            //更新病人表
            int rows = db.update(oldTable, values, "patienteassonid=?",
                    new String[]{easemobUserid});
            return rows > 0 ? true : false;
        }
        // Any other table name changes nothing and reports true, which replaceGroupWithMembers
        // then treats as success.
        return true;
    }
}
