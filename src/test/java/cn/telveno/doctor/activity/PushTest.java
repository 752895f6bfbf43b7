/*
 * Sends the push SDK's notification-received and notification-opened broadcasts into the
 * Robolectric application and checks what the app makes of them: Home's badges, the next started
 * activity and stored counters. Each test signs a doctor in and stores the device's registration
 * id under "jpushId" before pushing. Any HomeActivity a test builds is kept in controller, so
 * tearDown can pause, stop and destroy it after each test.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.f;
import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.utils.PreferenceUtils;

/** Job 34: pushes delivered by the push SDK's broadcasts to the app's JpushReceiver. */
@RunWith(AppTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private static final String RECEIVED = f.g;
    private static final String OPENED = f.h_2;


    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The push SDK's broadcast: a notification received or opened, its extras carrying the type. */
    private void push(String action, int type) {
        // The category is the app's package, and the extras carry the type as a JSON string, so
        // type 300 sends {"type":"300"}.
        Intent intent = new Intent(action).addCategory(app.getPackageName())
                .putExtra(f.x, "{\"type\":\"" + type + "\"}");
        app.sendBroadcast(intent);
        // Runs the delivery and any work it posts on the main thread before the caller asserts on
        // badges or started intents.
        shadowOf(app.getMainLooper()).idle();
    }

    private HomeActivity openHomeWithPushId(String mobile) throws Exception {
        Ui.signIn(Ui.doctor(mobile));
        // Saved once the login has sent the registration id (RegisterIdListener).
        PreferenceUtils.putString(app, "jpushId", JPushInterface.getRegistrationID(app));
        // setup takes Home through create, start and resume, so the badge views exist and are
        // shown before the first push.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        return controller.get();
    }

    @Test
    public void job34_eachPushRaisesItsBadgeAndOpensItsList() throws Exception {
        HomeActivity home = openHomeWithPushId("13830000101");
        // Each row holds a push type, the badge it raises, the screen an opened push starts, and
        // the "isWhere" extra expected there (null when none).
        Object[][] kinds = {
                {100, R.id.work_badge, OnlineConstactActivity.class, "1"},
                {200, R.id.work_badge, TransferActivity.class, null},
                {300, R.id.contact_badge, FriendAuditActivity.class, null},
                {400, R.id.work_badge, OnlineConstactActivity.class, "2"}};
        for (Object[] kind : kinds) {
            int type = (Integer) kind[0];
            TextView badge = (TextView) home.findViewById((Integer) kind[1]);
            push(RECEIVED, type);
            // Two pushes of one type must show "2", so each push adds to the count. Types 100, 200
            // and 400 share work_badge, so each open must reset it: otherwise type 200 would read
            // "4".
            push(RECEIVED, type);
            assertEquals(type + " badge", "2", badge.getText().toString());

            push(OPENED, type);
            // getNextStartedActivity removes the intent it returns, so each loop pass reads only
            // the start its own open caused.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) kind[2]).getName(), opened.getComponent().getClassName());
            assertEquals(kind[3], opened.getStringExtra("isWhere"));
            assertEquals(type + " badge cleared", View.GONE, badge.getVisibility());
        }
    }

    @Test
    public void aPushBeforeThePushIdIsSavedIsIgnored() throws Exception {
        HomeActivity home = openHomeWithPushId("13830000102");
        // Blanking the id after Home is open: neither push may then raise the badge or start a
        // screen.
        PreferenceUtils.putString(app, "jpushId", "");
        push(RECEIVED, 300);
        push(OPENED, 300);
        assertEquals(View.GONE, home.findViewById(R.id.contact_badge).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOpenedPushStartsTheAppWhenHomeIsNotRunning() throws Exception {
        Ui.signIn(Ui.doctor("13830000103"));
        PreferenceUtils.putString(app, "jpushId", JPushInterface.getRegistrationID(app));
        push(RECEIVED, 200);
        // With no Home running, a received referral push is counted in the "trans_num" preference.
        assertEquals(1, PreferenceUtils.getInt(app, "trans_num", 0));
        push(OPENED, 200);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("200", splash.getStringExtra("isJpush"));
        // The default of -1 proves the count was stored back as 0, not just left unset.
        assertEquals(0, PreferenceUtils.getInt(app, "trans_num", -1));

        // The app, once started, hands the push on to Home, which opens the referral list.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isJpush", "200")).setup();
        assertEquals(TransferActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
