/*
 * Covers the welcome pager that ends at login, registration with an SMS code, the refusals on the
 * register screen, and password reset. Codes are read back from store.codes by mobile, so a test
 * can type either the real code or one known to be wrong. codeSent waits for both the stored code
 * and the success toast before a test checks the countdown label or types the code. Each test
 * starts with cleared user info.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;

/** Jobs 2, 4 and 5: the first-run tutorial, registering with an SMS code, resetting the password. */
@RunWith(AppTestRunner.class)
public class AccountRegisterTest {
    /**
     * Taken from ApiServer in setUp; codes maps each mobile to its sent SMS code, and byMobile
     * finds registered accounts or returns null.
     */
    private Store store;

    @Before
    public void setUp() {
        store = ApiServer.get().store;
        AppUtils.clearUserInfo();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Both conditions must hold, so the wait ends only after the code is stored and the screen has
     * shown the success toast.
     */
    private void codeSent(final String mobile) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return store.codes.containsKey(mobile) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void job2_theTutorialEndsInLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        // Three pages: the start button stays hidden on the first two and shows only on the last.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, welcome.findViewById(R.id.start_button).getVisibility());
        // Passing false for smoothScroll switches the page at once, with no animation to wait for.
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, welcome.findViewById(R.id.start_button).getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.start_button).getVisibility());
        welcome.findViewById(R.id.start_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Tapping start opens login and finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void job4_registerWithTheSmsCodeThenCompleteTheProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, Ui.nextStarted(login)).setup().get();
        type(register, R.id.et_phone, "13810000201");
        register.findViewById(R.id.btn_get_code).performClick();
        codeSent("13810000201");
        // Right after sending, the button shows the 60-second countdown; advancing the main looper
        // by 60 seconds ends it and the label turns to resend.
        assertEquals("剩余60秒", text(register, R.id.btn_get_code));
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("重新发送", text(register, R.id.btn_get_code));

        // Types the code the server stored for this mobile.
        type(register, R.id.et_code, store.codes.get("13810000201"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_confirm_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        // Registration opens the profile form and creates the account with the encrypted password
        // and status "1", with its uuid saved locally.
        assertEquals(ImprovePersonaInformationActivity.class.getName(), Ui.nextStarted(register).getComponent().getClassName());
        Store.Account a = store.byMobile("13810000201");
        assertEquals(EncryptUtils.encrypt("abc123"), a.password);
        assertEquals("1", a.get("status"));
        assertEquals(a.uuid, AppUtils.getValue("uuid"));
    }

    @Test
    public void aWrongCodeARegisteredOrMalformedMobileIsRefused() throws Exception {
        Ui.doctor("13810000202");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits: refused locally without a request, so the toast is read directly.
        type(register, R.id.et_phone, "1381000020");
        register.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An already registered mobile is refused by the server, hence the wait.
        type(register, R.id.et_phone, "13810000202");
        register.findViewById(R.id.btn_get_code).performClick();
        toast("该手机号已注册");

        type(register, R.id.et_phone, "13810000203");
        register.findViewById(R.id.btn_get_code).performClick();
        codeSent("13810000203");
        // The password mismatch is refused locally before the code is checked.
        type(register, R.id.et_code, "0000");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_confirm_password, "abc124");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_confirm_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        // With matching passwords the server refuses the code, and no account exists for the
        // mobile afterwards.
        toast("验证码错误");
        assertNull(store.byMobile("13810000203"));
    }

    @Test
    public void job5_resetThePasswordWithAnSmsCode() throws Exception {
        Store.Account a = Ui.doctor("13810000204");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forgot_password).performClick();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, Ui.nextStarted(login)).setup().get();
        type(find, R.id.phone_input, "13810000204");
        find.findViewById(R.id.get_code_button).performClick();
        codeSent("13810000204");
        assertEquals("剩余60秒", text(find, R.id.get_code_button));
        // Picks a code sure to differ from the stored one: "1111" if the stored code is "0000",
        // otherwise "0000".
        type(find, R.id.code_input, "0000".equals(store.codes.get("13810000204")) ? "1111" : "0000");
        type(find, R.id.password_input, "new456");
        type(find, R.id.confirm_password_input, "new456");
        find.findViewById(R.id.submit_button).performClick();
        toast("验证码错误");
        // A wrong code still finishes the reset screen, and the password is left as it was.
        assertTrue(find.isFinishing());
        assertEquals(EncryptUtils.encrypt(Ui.PASSWORD), a.password);

        // A fresh screen without a new send: the code stored earlier for this mobile is accepted
        // and the password changes.
        find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.phone_input, "13810000204");
        type(find, R.id.code_input, store.codes.get("13810000204"));
        type(find, R.id.password_input, "new456");
        type(find, R.id.confirm_password_input, "new456");
        find.findViewById(R.id.submit_button).performClick();
        toast("重置密码成功");
        assertTrue(find.isFinishing());
        assertEquals(EncryptUtils.encrypt("new456"), a.password);
    }
}
