package cn.jpush.android.api;

import android.app.Activity;

/** Stand-in for the push SDK's second base of activities it may open from a notification. */
public class SecondaryBaseActivity extends Activity {
}
