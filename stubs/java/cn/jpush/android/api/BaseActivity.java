package cn.jpush.android.api;

import android.app.Activity;

/** Stand-in for the push SDK's base of activities it may open from a notification. */
public class BaseActivity extends Activity {
}
