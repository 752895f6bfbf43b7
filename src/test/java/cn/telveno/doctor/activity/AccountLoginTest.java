/*
 * Drives LoginActivity under Robolectric against ApiServer and checks the outcome of each login.
 * On the approved path it expects HomeActivity with the session values stored. It expects refusals
 * for an empty mobile, a malformed mobile or a wrong password, and it checks the screen each
 * profile status leads to. setUp clears stored user info and logs out of EMChatManager before
 * every test, so a session from one test does not carry into the next. logIn builds a fresh
 * activity for each attempt, and toast is reused by the profile and register tests through a
 * static import.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;

/** Job 3: logging in with mobile and password, and where each account status leads. */
@RunWith(AppTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        // Only the call matters here: unlike the other classes, no store is kept, because these
        // tests seed accounts through Ui.doctor.
        ApiServer.get();
        AppUtils.clearUserInfo();
        // Without this logout, a chat user from an earlier test could satisfy or spoil the
        // current-user check in the approved-login test.
        EMChatManager.getInstance().logout();
    }

    /**
     * A new LoginActivity per call keeps the fields and flags of one attempt out of the next;
     * callers inspect the returned activity's started intents and loginInProgress.
     */
    private static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Hands Ui.until a condition that the latest toast equals the text; used where the toast
     * follows a server round trip, while toasts from local input checks are asserted at once.
     */
    static void toast(final String text) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void job3_anApprovedDoctorLogsInAndReachesHome() throws Exception {
        // The returned account supplies the expected chat user name, device token, openId and
        // accessToken checked below.
        Store.Account a = Ui.doctor("13810000101");
        LoginActivity login = logIn("13810000101", Ui.PASSWORD);
        Intent home = Ui.nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        toast("登录成功");
        // Building HomeActivity from the started intent and finding it not finishing shows the
        // stored session is enough for home to stay open.
        assertFalse(Robolectric.buildActivity(HomeActivity.class, home).setup().get().isFinishing());
        assertEquals(a.get("easemobUserName"), EMChatManager.getInstance().getCurrentUser());
        // The device token the server recorded for the account must equal the JPush registration
        // ID, so the login uploaded it.
        assertEquals(JPushInterface.getRegistrationID(login), a.get("deviceToken"));
        // An empty default makes a missing hospitalName preference fail the comparison instead of
        // throwing.
        assertEquals("北京肿瘤医院", PreferenceUtils.getString(login, "hospitalName", ""));
        assertEquals(a.openId, AppUtils.getValue("openId"));
        assertEquals(a.accessToken, AppUtils.getValue("accessToken"));
    }

    @Test
    public void aMissingOrMalformedMobileOrAWrongPasswordIsRefused() throws Exception {
        Ui.doctor("13810000102");
        // An empty mobile is refused before any request, so the toast is read directly without
        // waiting.
        LoginActivity login = logIn("", Ui.PASSWORD);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits: a malformed mobile, also refused locally.
        login = logIn("1381000010", Ui.PASSWORD);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // Right mobile, wrong password: the refusal comes from the server, so toast() waits;
        // afterwards loginInProgress must be cleared and no screen started.
        login = logIn("13810000102", "654321");
        toast("用户名或密码错误");
        assertFalse(login.loginInProgress);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theAccountStatusDecidesTheNextScreen() throws Exception {
        // Status "1" sends the doctor to the profile form.
        Ui.doctor("13810000103").profile.put("status", "1");
        LoginActivity login = logIn("13810000103", Ui.PASSWORD);
        assertEquals(ImprovePersonaInformationActivity.class.getName(), Ui.nextStarted(login).getComponent().getClassName());

        // Status "2" shows an audit dialog instead of starting a screen, so the wait is for a
        // dialog to appear.
        Ui.doctor("13810000104").profile.put("status", "2");
        logIn("13810000104", Ui.PASSWORD);
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您提交的注册资料正在审核中，审核通过后会短信通知您！",
                ((TextView) audit.findViewById(R.id.tv_audit_msg)).getText().toString());

        // Status "3" with a proveMessage opens NotifyAccountActivity, whose text must carry both
        // the seeded doctor's name and the stored reason.
        Store.Account rejected = Ui.doctor("13810000105");
        rejected.profile.put("status", "3");
        rejected.profile.put("proveMessage", "证书照片不清晰");
        login = logIn("13810000105", Ui.PASSWORD);
        Intent notify = Ui.nextStarted(login);
        NotifyAccountActivity screen = Robolectric.buildActivity(NotifyAccountActivity.class, notify).setup().get();
        String message = ((TextView) screen.findViewById(R.id.text_view_message)).getText().toString();
        assertEquals(true, message.contains("医生0105医生您好") && message.contains("证书照片不清晰"));
        // The complete button leads on to the profile form.
        screen.findViewById(R.id.button_complete).performClick();
        assertEquals(ImprovePersonaInformationActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Runs what the screens posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
