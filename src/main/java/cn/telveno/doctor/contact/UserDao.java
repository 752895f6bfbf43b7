/*
 * Keeps the chat-contact list in the chat_user table of the shared "contact" database. Each call
 * opens a writable database, writes, and closes it. Rows are keyed by username, so replace either
 * adds a contact or overwrites the one with that name.
 */
package cn.telveno.doctor.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.telveno.doctor.entity.User;

import java.util.List;

/**
 * 聊天联系人（环信好友）存于本地联系人数据库
 */
public class UserDao {

    private final ContactDbHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new ContactDbHelper(null, context, "contact", null, 1);
    }

    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears every row first, so after the call the table holds exactly the given list; an
        // empty list leaves it empty.
        db.delete("chat_user", null, null);
        for (User user : contactList) {
            db.replace("chat_user", null, values(user));
        }
        db.close();
    }

    public void saveContact(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Because username is the primary key, saving a known contact updates its nick and header
        // in place.
        db.replace("chat_user", null, values(user));
        db.close();
    }

    public void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("chat_user", "username = ?", new String[]{username});
        db.close();
    }

    private ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("header", user.getHeader());
        return values;
    }
}
