package cn.telveno.doctor;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: run the main looper until the app has done what a user waits for. */
public final class Ui {
    private Ui() {
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; fails after 1000 rounds, at least 10 s of real
     * time (Robolectric's System clock is the simulated one, so it can't bound the wait).
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds returns without
        // idling the looper.
        for (int round = 0; !condition.call(); round++) {
            // 1000 rounds of a 10 ms sleep give the 10 s real-time floor; by then simulated time
            // has moved 1000 × 50 ms = 50 s.
            if (round == 1000) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Real sleep lets background threads, such as network or chat login, post their
            // results before the next idle.
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array is used so the anonymous Callable can hand the intent it read back
        // to this method.
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The password every seeded account has (the app sends it as EncryptUtils.encrypt). */
    public static final String PASSWORD = "123456";

    /** The profile fields LoginActivity.saveUserInfo keeps after a login. */
    static final String[] PROFILE_KEYS = {"barcode", "canIm", "canAdd", "canTransfer", "departmentId", "departmentName",
            "easemobPassword", "easemobUserName", "hospitalId", "hospitalName", "jobTitleId", "jobTitleName", "openId",
            "positionId", "positionName", "sex", "userName", "qualificationCertificate", "occupationCertificate",
            "jobCertificate", "expertise", "photo"};

    /** Seeds an approved doctor (status "0") with a full profile; its chat account exists in the chat stand-in. */
    public static Store.Account doctor(String mobile) {
        Store.Account a = ApiServer.get().store.add(mobile, EncryptUtils.encrypt(PASSWORD), true);
        a.profile.put("status", "0");
        // The name is 医生 plus the last four digits of the mobile, e.g. 13810000101 gives 医生0101.
        // The tests compare against this.
        a.profile.put("userName", "医生" + mobile.substring(mobile.length() - 4));
        a.profile.put("sex", "1");
        a.profile.put("hospitalId", "110101");
        a.profile.put("hospitalName", "北京肿瘤医院");
        a.profile.put("departmentId", "1");
        a.profile.put("departmentName", "肿瘤内科");
        a.profile.put("positionId", "1");
        a.profile.put("positionName", "主任");
        a.profile.put("jobTitleId", "1");
        a.profile.put("jobTitleName", "主任医师");
        a.profile.put("expertise", "肿瘤内科");
        return a;
    }

    /**
     * Leaves the app as LoginActivity leaves it after this account logs in: tokens issued by the server, the profile
     * kept by saveUserInfo (in memory and in preferences), status "0", and the chat stand-in logged in as the doctor.
     */
    public static void signIn(Store.Account a) throws Exception {
        // Fresh tokens go on the server's account record; the same values are cached below so the
        // app's requests match them.
        a.accessToken = UUID.randomUUID().toString();
        a.tokenSecret = UUID.randomUUID().toString();
        Context ctx = RuntimeEnvironment.getApplication();
        // User info is cleared first so nothing cached for an earlier account mixes with this
        // one's.
        AppUtils.clearUserInfo();
        keep(ctx, "phone", a.mobile);
        keep(ctx, "accessToken", a.accessToken);
        keep(ctx, "tokenSecret", a.tokenSecret);
        keep(ctx, "status", a.get("status"));
        keep(ctx, "uuid", a.uuid);
        for (String key : PROFILE_KEYS) {
            keep(ctx, key, a.get(key));
        }
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = new String[1];
        EMChatManager.getInstance().login(a.get("easemobUserName"), a.get("easemobPassword"), new EMCallBack() {
            public void onSuccess() {
                done.countDown();
            }

            public void onError(int code, String message) {
                error[0] = message;
                done.countDown();
            }

            public void onProgress(int progress, String status) {
            }
        });
        // This blocks until either callback fires; error is set only on failure.
        done.await();
        if (error[0] != null) {
            fail("chat login: " + error[0]);
        }
    }

    /**
     * Each value is written to both places the app reads: the in-memory cache and shared
     * preferences.
     */
    private static void keep(Context ctx, String key, String value) {
        AppUtils.putCache(key, value);
        PreferenceUtils.putString(ctx, key, value);
    }
}
