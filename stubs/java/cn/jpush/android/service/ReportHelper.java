package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.PushDatabase;

/** Stand-in for the push SDK's event reporter: events are stored in the statistics database. */
public class ReportHelper {

	public static void report(String messageId, int code, Context context) {
		PushDatabase db = new PushDatabase(context);
		db.open();
		db.add(messageId, String.valueOf(code), 0);
		db.close();
	}
}
