package cn.jpush.android.ui;

import android.app.Activity;

/** Stand-in for the push SDK's screen for rich pushes; the stand-in has no pushes to show in it. */
public class PushActivity extends Activity {
}
