package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the push SDK's statistics database: a SQLite table of StatRecords; rows with a detail type are detail records. */
public class PushDatabase {

	private static final String TABLE = "stats";
	private final Context context;
	private SQLiteDatabase db;

	public PushDatabase(Context context) {
		this.context = context;
	}

	public void open() {
		db = context.openOrCreateDatabase("push_stats.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT, category TEXT, action TEXT, count INTEGER,"
				+ " status INTEGER, time INTEGER, detail_type TEXT, detail_value TEXT, detail_count INTEGER)");
	}

	public void close() {
		db.close();
	}

	public void clear() {
		db.delete(TABLE, null, null);
	}

	/** Stores a basic record (no detail). */
	public void add(String id, String action, int status) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("action", action);
		values.put("count", 1);
		values.put("status", status);
		values.put("time", System.currentTimeMillis() / 1000);
		db.insert(TABLE, null, values);
	}

	public int getCount(boolean basic) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE detail_type IS " + (basic ? "NULL" : "NOT NULL"), null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/** The basic records, on the first row; null when there are none. */
	public Cursor queryBasicRecords() {
		return query("detail_type IS NULL");
	}

	/** The detail records, on the first row; null when there are none. */
	public Cursor queryDetailRecords() {
		return query("detail_type IS NOT NULL");
	}

	private Cursor query(String where) {
		Cursor cursor = db.query(TABLE, null, where, null, null, null, null);
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	/** The record at the cursor's row. */
	public static StatRecord readRecord(Cursor cursor) {
		StatRecord record = new StatRecord();
		record.id = cursor.getString(cursor.getColumnIndex("id"));
		record.category = cursor.getString(cursor.getColumnIndex("category"));
		record.action = cursor.getString(cursor.getColumnIndex("action"));
		record.count = cursor.getInt(cursor.getColumnIndex("count"));
		record.status = cursor.getInt(cursor.getColumnIndex("status"));
		record.time = cursor.getLong(cursor.getColumnIndex("time"));
		record.detailType = cursor.getString(cursor.getColumnIndex("detail_type"));
		record.detailValue = cursor.getString(cursor.getColumnIndex("detail_value"));
		record.detailCount = cursor.getInt(cursor.getColumnIndex("detail_count"));
		return record;
	}
}
