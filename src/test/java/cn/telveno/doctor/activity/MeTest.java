/*
 * Robolectric tests for the doctor's me tab and the screens it leads to: avatar change, sharing,
 * the clinic schedule, service switches, feedback, password change, log-out, update check and the
 * about pages. setUp clears HomeActivity's static instance and FragmentFactory's fragment cache so
 * each test builds its screens afresh. Tests that need the home screen open it through meTab and
 * keep its controller for tearDown; other screens are started with NewsTest.start, and their
 * toasts are checked with NewsTest.toast. Outcomes are checked against the server's store, MeApi
 * and local preferences, and anything asynchronous is polled with Ui.until.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.NewsTest.start;
import static cn.telveno.doctor.activity.NewsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.fragment.SelfFragment;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.MeApi;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/** Jobs 29-33: the me tab, the clinic schedule, the service switches, feedback and the settings. */
@RunWith(AppTestRunner.class)
public class MeTest {

    private ActivityController<HomeActivity> home;

    /** As in a new process: no home screen yet and no tab fragments made (other tests may leave theirs). */
    @Before
    public void setUp() throws Exception {
        // Touches the server singleton before anything else in setUp; the returned value is not
        // kept.
        ApiServer.get();
        // A static reference to a home screen left by an earlier test would otherwise still be
        // seen as active.
        HomeActivity.activeInstance = null;
        // The private static "cache" field is read by reflection (get(null) because it is static)
        // and cleared; renaming that field makes every test here fail with NoSuchFieldException.
        Field cache = FragmentFactory.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Only meTab sets this controller; tests that start screens with start alone leave it
        // null.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Signs the doctor in and opens the home screen on its me tab. */
    private SelfFragment meTab(Store.Account me) throws Exception {
        Ui.signIn(me);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        home.get().findViewById(R.id.tab_page_me).performClick();
        // Drains the main looper so the me tab's fragment transaction has committed; otherwise
        // findFragmentById would still return the previous fragment and the cast would fail.
        shadowOf(Looper.getMainLooper()).idle();
        return (SelfFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void job29_meTabShowsMeChangesTheAvatarSharesAndLeadsOn() throws Exception {
        final Store.Account me = Ui.doctor("13829000001");
        SelfFragment self = meTab(me);
        View view = self.getView();
        // The name, title and department are the profile values of the account Ui.doctor made.
        assertEquals("医生0001", ((TextView) view.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals("主任医师", ((TextView) view.findViewById(R.id.job_title_text)).getText().toString());
        assertEquals("肿瘤内科", ((TextView) view.findViewById(R.id.department_text)).getText().toString());

        view.findViewById(R.id.avatar).performClick();
        // Confirming the avatar dialog leads to a picker intent. The test answers it with a
        // content URI, then answers the crop intent that follows with a 150 by 150 bitmap in the
        // "data" extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pick = Ui.nextStarted(home.get());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = Ui.nextStarted(home.get());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap face = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(home.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        toast("上传成功");
        // After upload, the account's photo must point under the server's files path.
        assertTrue(me.get("photo").startsWith(ApiServer.get().host + "files/"));

        view.findViewById(R.id.share_app_layout).performClick();
        // Item 1 of the share dialog is the moments platform; OnekeyShare's static lastPlatform
        // and lastShared record what was last shared.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("WechatMoments", OnekeyShare.lastPlatform.getName());
        assertTrue(OnekeyShare.lastShared.text.contains("一起来试试吧"));

        // Parallel arrays: clicking rows[i] must start screens[i], so both must keep the same
        // order and length (five each).
        int[] rows = {R.id.time_layout, R.id.service_layout, R.id.feedback_layout, R.id.setting_layout, R.id.collection_layout};
        Class<?>[] screens = {TimeActivity.class, MyServeActivity.class, FeedbackActivity.class, SettingActivity.class,
                MyCollectionNewsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), Ui.nextStarted(home.get()).getComponent().getClassName());
        }
    }

    @Test
    public void job30_aPagedWeeksSlotsAreSavedAndShownAgain() throws Exception {
        Ui.signIn(Ui.doctor("13830000001"));
        final TimeActivity time = openSchedule();
        String first = time.dateText1.getText().toString();
        // The b_cancel button pages to another week, which the changed date label shows.
        time.findViewById(R.id.b_cancel).performClick();
        assertNotEquals(first, time.dateText1.getText().toString());
        time.findViewById(R.id.b_1_1).performClick();
        time.findViewById(R.id.b_3_2).performClick();
        ((EditText) time.findViewById(R.id.et_input)).setText("20");
        time.findViewById(R.id.b_save).performClick();
        // Both conditions sit in one poll, so the wait ends only after the save has closed the
        // screen and pendingCount has reached 21.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return time.isFinishing() && time.pendingCount == 21;
            }
        });

        TimeActivity again = openSchedule();
        // A reopened screen marks saved slots with tag "1" and others with "0", and restores the
        // saved count.
        assertEquals("1", again.findViewById(R.id.b_1_1).getTag(R.id.b_1_1));
        assertEquals("1", again.findViewById(R.id.b_3_2).getTag(R.id.b_3_2));
        assertEquals("0", again.findViewById(R.id.b_1_2).getTag(R.id.b_1_2));
        assertEquals("20", again.countEditText.getText().toString());
    }

    @Test
    public void job30_countMustBeOneToHundred() throws Exception {
        Ui.signIn(Ui.doctor("13830000002"));
        TimeActivity time = openSchedule();
        time.countEditText.setText("");
        // An empty count and a count above the two-digit limit each give their own toast, and
        // pendingCount stays 0 in both cases.
        time.findViewById(R.id.b_save).performClick();
        toast("请输入加号人数");
        time.countEditText.setText("150");
        time.findViewById(R.id.b_save).performClick();
        toast("请输入两位数字");
        assertEquals(0, time.pendingCount);
    }

    @Test
    public void job31_switchIsFlippedAndKept() throws Exception {
        final Store.Account me = Ui.doctor("13831000001");
        Ui.signIn(me);
        MyServeActivity serve = start(MyServeActivity.class, new Intent());
        // The service switch starts on; one click must turn it off in the local values, on the
        // server account and in a fresh screen.
        assertTrue(serve.imEnabled);
        serve.findViewById(R.id.im_switch).performClick();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(AppUtils.getValue("canIm"));
            }
        });
        assertEquals("0", me.get("canIm"));
        // Only canIm changes on the server; canAdd keeps "1".
        assertEquals("1", me.get("canAdd"));
        assertEquals(false, start(MyServeActivity.class, new Intent()).imEnabled);
    }

    @Test
    public void job32_feedbackIsStoredAndEmptyIsRefused() throws Exception {
        Store.Account me = Ui.doctor("13832000001");
        Ui.signIn(me);
        // The size before the test gives the index the new row will have, since the feedback list
        // is shared with other tests.
        int before = MeApi.get().feedback.size();
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        // Submitting with nothing typed is refused with a toast, and nothing is stored.
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        toast("请留下您宝贵的意见");

        feedback.feedbackInput.setText("希望增加夜间模式");
        feedback.contactInput.setText("13832000001");
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        toast("提交成功");
        assertTrue(feedback.isFinishing());
        Map<String, String> row = MeApi.get().feedback.get(before);
        assertEquals("希望增加夜间模式", row.get("feedback"));
        assertEquals(me.openId, row.get("openId"));
        assertEquals(before + 1, MeApi.get().feedback.size());
    }

    @Test
    public void job33_changePasswordThenTheNewOneLogsIn() throws Exception {
        Store.Account me = Ui.doctor("13833000003");
        // The home screen is opened first so the test can check it is finished once the password
        // changes.
        meTab(me);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        type(change, "wrong1", "654321", "654321");
        toast("原密码错误");
        type(change, Ui.PASSWORD, "654321", "654321");
        Intent toLogin = Ui.nextStarted(change);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(home.get().isFinishing());
        // The server must now hold the encrypted form of the new password, which the login below
        // then accepts.
        assertEquals(EncryptUtils.encrypt("654321"), me.password);

        LoginActivity login = start(LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.phone_et)).setText(me.mobile);
        ((EditText) login.findViewById(R.id.password_et)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), Ui.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void job33_logOutLandsOnTheLoginScreen() throws Exception {
        Store.Account me = Ui.doctor("13833000004");
        meTab(me).getView().findViewById(R.id.setting_layout).performClick();
        // The settings screen is started from the intent the settings row produced.
        SettingActivity settings = start(SettingActivity.class, Ui.nextStarted(home.get()));
        settings.findViewById(R.id.setting_logout_button).performClick();
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(settings).getComponent().getClassName());
        assertTrue(home.get().isFinishing());
        // Log-out must clear the token on the server and in the preferences, clear the openId and
        // set isFirst to true.
        assertNull(me.accessToken);
        assertEquals("", PreferenceUtils.getString(settings, "accessToken", ""));
        assertEquals("", AppUtils.getValue("openId"));
        assertTrue(PreferenceUtils.getBoolean(settings, "isFirst", false));
    }

    private static void type(final ChangePasswordActivity change, String old, String password, String again)
            throws Exception {
        // Waits for the old password field, because the screen builds its content only after its
        // data loads.
        shown(change, R.id.old_password_input);
        change.oldPasswordInput.setText(old);
        change.newPasswordInput.setText(password);
        change.confirmPasswordInput.setText(again);
        change.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void job33_checkForUpdate() throws Exception {
        Ui.signIn(Ui.doctor("13833000001"));
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_update_layout).performClick();
        toast("当前版本为最新版本");

        // Without a release in the store, the check only toasts; with this release map, a dialog
        // showing its note is expected.
        Map<String, String> release = new HashMap<String, String>();
        release.put("version", "2.0");
        release.put("isForceUpdate", "0");
        release.put("downloadUrl", ApiUrls.baseUrl + "doctor.apk");
        release.put("note", "修复已知问题");
        ApiServer.get().store.release = release;
        try {
            settings.findViewById(R.id.setting_update_layout).performClick();
            Ui.until(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null
                            && ShadowAlertDialog.getLatestAlertDialog().isShowing();
                }
            });
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        } finally {
            // The store is shared through the server singleton, so the release is removed even
            // when the checks fail.
            ApiServer.get().store.release = null;
        }
    }

    @Test
    public void job33_aboutAndDisclaimerPages() throws Exception {
        Ui.signIn(Ui.doctor("13833000002"));
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_about_layout).performClick();
        Activity about = start(AboutUsActivity.class, Ui.nextStarted(settings));
        String url = shadowOf((WebView) shown(about, R.id.about_webview)).getLastLoadedUrl();
        assertEquals(ApiUrls.baseUrl + "html/doctorAboutUs.html", url);
        // The loaded about page is fetched from the server as well and must contain its heading.
        assertTrue(NewsTest.fetch(url).contains("关于我们"));

        settings.findViewById(R.id.setting_disclaimer_layout).performClick();
        Activity disclaimer = start(DisclaimerActivity.class, Ui.nextStarted(settings));
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) shown(disclaimer, R.id.web_view)).getLastLoadedUrl());
        // Opening the asset throws IOException if index.html is not packaged, so this proves the
        // disclaimer page exists.
        RuntimeEnvironment.getApplication().getAssets().open("index.html").close();
    }

    /** A view of a screen whose content is made once its data has loaded (BaseActivity). */
    private static View shown(final Activity screen, final int id) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(id) != null;
            }
        });
        // Polls until the view exists, then looks it up once more to return it.
        return screen.findViewById(id);
    }

    /** The schedule screen once the saved week has been shown. */
    private static TimeActivity openSchedule() throws Exception {
        final TimeActivity time = start(TimeActivity.class, new Intent());
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // allSlotViews is non-null only once the saved week has been shown.
                return time.allSlotViews != null;
            }
        });
        return time;
    }
}
