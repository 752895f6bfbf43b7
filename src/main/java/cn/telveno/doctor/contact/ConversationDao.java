/*
 * Stores invite messages in the invite_message table of the shared "contact" database. Each method
 * opens a database from its own helper, does one insert, query or delete, and closes it again.
 * saveMessage writes the insert's row id back onto the message. getMessagesList rebuilds messages
 * newest first. deleteConversation removes every message from one username.
 */
package cn.telveno.doctor.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.telveno.doctor.entity.InviteMessage;
import cn.telveno.doctor.entity.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话相关的邀请消息（好友邀请、同意、入群申请），存于本地联系人数据库
 */
public class ConversationDao {

    private final ContactDbHelper dbHelper;

    public ConversationDao(Context context) {
        // Same name and version as UserDao's helper, so both read and write one database file.
        dbHelper = new ContactDbHelper(null, context, "contact", null, 1);
    }

    public void saveMessage(InviteMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        // Stored as the enum's position, so reordering or inserting InviteMesageStatus constants
        // would change what existing rows read back as.
        values.put("status", message.getStatus().ordinal());
        values.put("time", message.getTime());
        // insert returns -1 when the row is not written, so the message then gets id -1.
        message.setId((int) db.insert("invite_message", null, values));
        db.close();
    }

    public List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> result = new ArrayList<InviteMessage>();
        // Ordering by the autoincrement id lists the latest saved message first.
        Cursor cursor = db.rawQuery("select * from invite_message order by id desc", null);
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
            msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            // Any stored number at or beyond the count of status constants throws
            // ArrayIndexOutOfBoundsException here.
            msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
            result.add(msg);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 删除会话时一并删除与该用户（或群）的邀请消息
     */
    public void deleteConversation(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches the username column only, so every message saved with that sender name is
        // removed, whatever its group.
        db.delete("invite_message", "username = ?", new String[]{username});
        db.close();
    }
}
