/*
 * One test method: it looks up the launch intent, drives that activity to resumed, and lets
 * delayed and background work settle in two looper passes around a real sleep. It then walks the
 * window's views and reports the next screen if one was started.
 */
package cn.telveno.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Not a *Test: run by Launcher. Starts the manifest's launcher activity against the backend replacement and prints what it shows. */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Called before the activity starts so that whatever setup ApiServer.get does happens
        // first.
        cn.telveno.doctor.server.ApiServer.get();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        // Four seconds of simulated time run the delayed posts; the real sleep lets background
        // threads finish, and the second idle runs what they posted back.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("== " + cls.getName());
        dump(a.getWindow().getDecorView());
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            System.out.println("-> next screen: " + started.getComponent().getClassName());
        }
    }

    /**
     * A hidden view is skipped along with its whole subtree. An empty TextView prints its hint
     * instead, and one with neither text nor hint prints nothing.
     */
    static void dump(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "(hint) " + t.getHint();
            }
            if (!text.isEmpty()) {
                System.out.println(v.getClass().getSimpleName() + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
