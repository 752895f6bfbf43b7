/*
 * Robolectric tests of the launch screen against the test ApiServer. They cover: first run goes to
 * the tutorial, a saved login goes home, no login goes to the login screen, forced and optional
 * update dialogs, and an expired login. setUp clears the server's release, the stored user info
 * and the chat login, so no test inherits a login or a pending update. start runs SplashActivity
 * through its full lifecycle, release publishes an update with a downloadable file, secondRun
 * skips the tutorial, and dialogShown waits for an AlertDialog on screen.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;

/** Job 1: the app's start, from the launcher screen: version check, update, first run, auto-login. */
@RunWith(AppTestRunner.class)
public class AccountSplashTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.get();
        // A null release means the version check finds nothing to offer.
        server.store.release = null;
        AppUtils.clearUserInfo();
        EMChatManager.getInstance().logout();
    }

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void secondRun() {
        // With isFirst true the splash skips WelcomeActivity; the first test shows the tutorial
        // without it.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", true);
    }

    private void release(String version, String force) {
        Map<String, String> r = new HashMap<String, String>();
        r.put("version", version);
        // "1" makes the update forced and "0" optional, as the two update tests use them.
        r.put("isForceUpdate", force);
        r.put("note", "修复了若干问题");
        // The download URL serves a stored file holding the bytes "APK", which the install test
        // reads back.
        r.put("downloadUrl", server.fileUrl(server.store.putFile("APK".getBytes(), ".apk")));
        server.store.release = r;
    }

    private static AlertDialog dialogShown() throws Exception {
        // Polls until the latest AlertDialog exists and is showing, since the version check
        // answers after start returns.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void job1_firstRunShowsTheTutorialThenASavedLoginGoesStraightHome() throws Exception {
        SplashActivity first = start();
        assertTrue(first.findViewById(R.id.splash_root).isShown());
        // No isFirst flag yet, so the first launch goes to the tutorial.
        assertEquals(WelcomeActivity.class.getName(), Ui.nextStarted(first).getComponent().getClassName());

        // Second launch: a doctor account whose token secret matches the saved one.
        Store.Account a = Ui.doctor("13810000001");
        a.tokenSecret = "secret-1";
        // The saved tokenSecret and status are what the splash uses to log in without the login
        // screen.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tokenSecret", "secret-1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "status", "0");
        SplashActivity splash = start();
        assertEquals(HomeActivity.class.getName(), Ui.nextStarted(splash).getComponent().getClassName());
        // Auto-login also signs the chat client in as the account's chat user.
        assertEquals(a.get("easemobUserName"), EMChatManager.getInstance().getCurrentUser());
        assertEquals(a.accessToken, PreferenceUtils.getString(splash, "accessToken", ""));
        // Logging in replaces the account's secret, and the next line checks the new one was
        // saved.
        assertTrue(!"secret-1".equals(a.tokenSecret));
        assertEquals(a.tokenSecret, PreferenceUtils.getString(splash, "tokenSecret", ""));
        assertEquals("医生0001", PreferenceUtils.getString(splash, "userName", ""));
    }

    @Test
    public void noSavedLoginGoesToLogin() throws Exception {
        secondRun();
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(start()).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateDownloadsTheApkOrClosesTheApp() throws Exception {
        // A version above the installed one, offered as forced.
        release("9.9", "1");
        SplashActivity splash = start();
        AlertDialog dialog = dialogShown();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.txt_exit_message)).getText().toString());
        // Accepting downloads the APK and starts the package installer on the downloaded file.
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        Intent install = Ui.nextStarted(splash);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        // The APK is written into the app's private files directory.
        assertEquals(splash.getFilesDir(), new File(install.getData().getPath()).getParentFile());

        // A new launch gets the same forced offer; cancelling closes the app and starts nothing.
        splash = start();
        dialogShown().findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdateSkippedOnceIsNotOfferedAgain() throws Exception {
        secondRun();
        // An optional update on a second run with no saved login.
        release("9.8", "0");
        SplashActivity splash = start();
        dialogShown().findViewById(R.id.btn_dialog_cancel).performClick();
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(splash).getComponent().getClassName());
        // The second launch goes straight to login with no dialog, so the skipped version is
        // remembered.
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(start()).getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        secondRun();
        // A secret the server does not know, so auto-login fails.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tokenSecret", "no-such-secret");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "status", "0");
        SplashActivity splash = start();
        AlertDialog dialog = dialogShown();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.button_sure).performClick();
        // Confirming the dialog opens the login screen and closes the splash.
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
