/*
 * Creates and opens the "contact" SQLite database. onCreate builds nine tables: doctors, patients,
 * contact groups, phones, group chats, each group chat's doctors and patients, chat users and
 * invite messages. ConversationDao and UserDao each build their own helper with the name "contact"
 * and version 1, so they share one file. Every statement uses "if not exists", which lets a
 * repeated onCreate on an existing file leave its tables and rows untouched.
 */
package cn.telveno.doctor.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地联系人数据库：医生、患者、好友分组、手机号、群聊及群成员，以及聊天联系人和邀请消息
 */
public class ContactDbHelper extends SQLiteOpenHelper {

    /**
     * Kept from the constructor; both DAOs shown here pass null.
     */
    final ContactDao dao;

    public ContactDbHelper(ContactDao dao, Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.dao = dao;
    }

    /** Every ContactDao opens its own helper, so a second thread may also find the new file empty. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The doctor and patient tables each get an autoincrement _id, so inserting the same
        // person twice gives two rows.
        db.execSQL("create table if not exists contact_dcotor_info (_id integer primary key autoincrement, userName text,"
                + " openId text, jobName text, photo text, hospitalName text, departmentName text,"
                + " easemobNickname text, easemobUserName text, phone text, groupId text)");
        db.execSQL("create table if not exists contact_patient_info (_id integer primary key autoincrement, userName text,"
                + " openId text, sex text, age text, photo text, phone text, easemobNickname text,"
                + " easemobUserName text, provinceName text, groupId text)");
        // Has no key or unique column, so nothing stops duplicate id values.
        db.execSQL("create table if not exists contact_group_info (id text, type text, name text, phone text)");
        db.execSQL("create table if not exists contact_phone_info (phone text)");
        db.execSQL("create table if not exists contact_group_chat (_id text, _create_time text, _group_name text, _owner text,"
                + " _description text, _easemob_id text, _max_member_count text, _current_member_count text,"
                + " _is_shake text, _is_notify text, openId text)");
        db.execSQL("create table if not exists group_relate_doctor (groupid text, groupeasonobid text, doctoropenid text,"
                + " doctoreassonid text, name text, photo text)");
        db.execSQL("create table if not exists group_relate_patient (groupid text, groupeasonobid text, patientopenid text,"
                + " patienteassonid text, name text, photo text)");
        // username is the primary key, which is what lets UserDao's replace calls overwrite an
        // existing contact rather than add a second row.
        db.execSQL("create table if not exists chat_user (username text primary key, nick text, header text)");
        // status holds the ordinal of InviteMesageStatus written by ConversationDao. id is
        // autoincrement, and ConversationDao sorts by it to put the newest first.
        db.execSQL("create table if not exists invite_message (id integer primary key autoincrement, username text,"
                + " groupid text, groupname text, reason text, status integer, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
