/*
 * Keeps the activities the app has registered as being in front, so HXNotifier can tell through
 * hasForegroundActivies whether to post a notification.
 */
package cn.telveno.doctor.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用使用的环信SDK帮助类：记录前台的Activity
 */
public class DefaultHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public void pushActivity(Activity activity) {
		// Duplicates are ignored, and the newest activity goes to index 0.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		// Removing an activity that is not in the list changes nothing.
		activityList.remove(activity);
	}

	public boolean hasForegroundActivies() {
		return activityList.size() != 0;
	}
}
