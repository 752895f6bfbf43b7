/*
 * Drives the doctor-to-doctor referral screens under Robolectric against the test server's
 * RequestsApi. One doctor creates a referral through pickers, and the receiving doctor opens it
 * from the "to me" tab to accept, call, refuse or end it. Each step is checked by its toast and by
 * the records the API keeps: referrals, calls, status and notes. The helpers tab, drag and
 * openReferralToMe all work on TransferActivity; drag fakes the touch gestures that refresh or
 * load more. openReferralToMe closes every screen first, so a test can reopen a referral from a
 * fresh state between steps.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.HomeApi;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;

/** Job 20: referrals between doctors, from the workstation's "referral" entry. */
@RunWith(AppTestRunner.class)
public class ReferralTest {
    /**
     * Server records for referrals; tests read the last entry of its referrals and calls lists to
     * see what the app sent.
     */
    private RequestsApi api;

    @Before
    public void setUp() {
        api = RequestsApi.get();
    }

    @After
    public void tearDown() {
        // Destroys every screen the test started and resets toasts, since the tab screens share
        // their fragments within the process.
        RequestsUi.closeAll();
    }

    @Test
    public void job20_referAPatientThenTheOtherDoctorAcceptsIt() throws Exception {
        Store.Account from = Ui.doctor("13820000001");
        Store.Account to = Ui.doctor("13820000002");
        Store.Account patient = api.addPatient("13920000001", "赵六", "0", "60");
        RequestsApi.Case c = api.addCase(patient, "胃癌", "上腹痛三月", 0);
        api.addCase(patient, "胃溃疡", "反酸", 0);
        HomeApi home = HomeApi.get();
        // Besides the target doctor and patient, the sender befriends one more doctor and one more
        // patient, and the patient has a second case, so each picker lists more than one row and
        // RequestsUi.pick must search for the named one.
        home.befriend(from, Ui.doctor("13820000005"));
        home.befriend(from, to);
        home.befriend(from, api.addPatient("13920000005", "钱八", "1", "52"));
        home.befriend(from, patient);
        Ui.signIn(from);
        HomeTest.sync();
        TransferActivity transfers = start(TransferActivity.class, new Intent());
        transfers.findViewById(R.id.messageButton).performClick();
        // Robolectric only records the intent a screen starts; the test builds the next screen
        // from it.
        TransferMessageActivity form = start(TransferMessageActivity.class, Ui.nextStarted(transfers));
        // The patient, the case and the doctor are picked from the friends in the local database.
        form.findViewById(R.id.transfer_message_patient_layout).performClick();
        RequestsUi.pick(form, R.id.lv_friends_list, "赵六");
        form.findViewById(R.id.transfer_message_case_layout).performClick();
        RequestsUi.pick(form, R.id.lv_patient_cases, "胃癌");
        form.findViewById(R.id.transfer_message_doctor_row).performClick();
        // The doctor row is matched by the account's userName as the picker shows it.
        RequestsUi.pick(form, R.id.listview, to.get("userName"));
        ((EditText) form.findViewById(R.id.transfer_message_note)).setText("请协助手术评估");
        form.findViewById(R.id.transfer_message_submit_button).performClick();
        toast("转诊成功");
        // The newest referral the server received is the one just submitted.
        RequestsApi.Referral referral = api.referrals.get(api.referrals.size() - 1);
        assertEquals(to.openId, referral.toId);
        // Joins patient and case ids into one string, such as "<openId> <caseId>", so a single
        // assert compares both.
        assertEquals(patient.openId + " " + c.id, referral.patientId + " " + referral.medicalRecordId);
        assertEquals("请协助手术评估", referral.doctorFromNote);
        // Closes the sender's screens before signing in as the receiving doctor.
        RequestsUi.closeAll();

        Ui.signIn(to);
        TransferDetailActivity detail = openReferralToMe("赵六");
        // The case description given to addCase above shows only once the detail has loaded the
        // case.
        Ui.until(shows(detail, "上腹痛三月"));
        detail.findViewById(R.id.self_in_detail_accept_button).performClick();
        toast("转诊成功");
        // referral is the server's own record, so the asserts read the status the server set;
        // accepting is expected to leave "0".
        assertEquals("0", referral.status);
        // After accepting, the detail starts another screen whose intent carries isTransfer "200".
        assertEquals("200", Ui.nextStarted(detail).getStringExtra("isTransfer"));

        // Reopens from the list, since openReferralToMe closes every screen first.
        detail = openReferralToMe("赵六");
        detail.findViewById(R.id.transfer_in_detail_chat_button).performClick();
        TransferChatActivity chat = start(TransferChatActivity.class, Ui.nextStarted(detail));
        chat.findViewById(R.id.container_remove).performClick();
        ((ListView) RequestsUi.popup().getContentView()).performItemClick(null, 1, 1);
        // Returns RESULT_OK to the chat for the screen it started; the end toast and status "3"
        // are expected only after this result.
        shadowOf(chat).receiveResult(Ui.nextStarted(chat), Activity.RESULT_OK, null);
        toast("结束成功");
        assertEquals("3", referral.status);
    }

    @Test
    public void job20_callTheReferringDoctorThenRefuseWithANote() throws Exception {
        Store.Account from = Ui.doctor("13820000003");
        Store.Account to = Ui.doctor("13820000004");
        Store.Account patient = api.addPatient("13920000002", "孙七", "1", "70");
        // Creates the referral directly on the server, skipping the sender's form.
        RequestsApi.Referral referral = api.refer(from, to, api.addCase(patient, "结肠癌", "便血", 0), "请会诊");
        Ui.signIn(to);
        TransferDetailActivity detail = openReferralToMe("孙七");
        detail.findViewById(R.id.transfer_in_detail_message_icon).performClick();
        toast("电话已拨出，请稍后。。。。。");
        String[] call = api.calls.get(api.calls.size() - 1);
        // Each call record holds caller then callee; joined with ">", one assert checks that the
        // receiving doctor called the sender.
        assertEquals(to.openId + ">" + from.openId, call[0] + ">" + call[1]);

        // Reopening clears the call toast and the old detail before the refusal.
        detail = openReferralToMe("孙七");
        detail.findViewById(R.id.self_in_detail_leave_message).performClick();
        TransferLeaveMsgActivity note = start(TransferLeaveMsgActivity.class, Ui.nextStarted(detail));
        ((EditText) note.findViewById(R.id.transer_leave_message_note_input)).setText("本院无床位");
        note.findViewById(R.id.transer_leave_message_submit_button).performClick();
        toast("拒绝成功");
        // Refusing with a note is expected to set status "2" and store the note as doctorToNote.
        assertEquals("2", referral.status);
        assertEquals("本院无床位", referral.doctorToNote);
    }

    /** Job 20's lists: a short "to me" list pulled up still refreshes when pulled down. */
    @Test
    public void job20_aShortListPulledUpThenDownShowsANewReferral() throws Exception {
        Store.Account from = Ui.doctor("13820000006");
        Store.Account to = Ui.doctor("13820000007");
        api.refer(from, to, api.addCase(api.addPatient("13920000006", "冯一", "1", "44"), "肺癌", "咯血", 0), "请会诊");
        Ui.signIn(to);
        // The second tab holds referrals sent to the signed-in doctor.
        ListView toMe = tab(start(TransferActivity.class, new Intent()), R.id.transferSecondTabButton, R.id.listview);
        Ui.until(shows(toMe, "冯一"));
        // Pulls up at the end of a one-row list, a load-more; the pull down afterwards must still
        // refresh.
        drag(toMe, -300);
        // Added on the server only after the list loaded, so only a refresh can bring it in.
        api.refer(from, to, api.addCase(api.addPatient("13920000007", "陈二", "0", "36"), "肝癌", "黄疸", 0), "请会诊");
        drag(toMe, 300);
        Ui.until(shows(toMe, "陈二"));
    }

    /**
     * Job 20's lists: page two comes after a row was opened and a load that failed, and switching tabs then shows
     * each list from its first page again.
     */
    @Test
    public void job20_aTabSwitchAfterPageTwoStartsAgainFromPageOne() throws Exception {
        Store.Account me = Ui.doctor("13820000008");
        Store.Account other = Ui.doctor("13820000009");
        RequestsApi.Case c = api.addCase(api.addPatient("13920000008", "褚三", "1", "58"), "胃癌", "胃痛", 0);
        // 16 referrals each way on one case, each with a numbered note. The counts below show
        // pages of 15: page one shows 16 down to 2, and page two adds 1.
        for (int i = 1; i <= 16; i++) {
            api.refer(me, other, c, "转出" + i);
            api.refer(other, me, c, "转入" + i);
        }
        Ui.signIn(me);
        TransferActivity transfers = start(TransferActivity.class, new Intent());
        // Each pair is a tab button and the list it shows: out-referrals ("转出") under the first
        // tab, in-referrals ("转入") under the second.
        int[][] tabs = {{R.id.transferFirstTabButton, R.id.caseLlist}, {R.id.transferSecondTabButton, R.id.listview}};
        String[] notes = {"转出", "转入"};
        // Kept to restore the account's token after the forced failure.
        String token = me.accessToken;
        for (int t = 0; t < 2; t++) {
            ListView list = tab(transfers, tabs[t][0], tabs[t][1]);
            Ui.until(shows(list, notes[t] + "16"));
            // Position 1 is the first referral row; the started intent is consumed so that a row
            // has been opened before paging.
            list.performItemClick(null, 1, 1);
            Ui.nextStarted(transfers);
            // An expired token makes the next load-more fail; any toast counts as that failure
            // showing, hence the reset just before.
            me.accessToken = "expired";
            ShadowToast.reset();
            drag(list, -300);
            Ui.until(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            me.accessToken = token;
            // The retry must ask for page two again to bring note 1; if the failed load had moved
            // the page on, note 1 would never show.
            drag(list, -300);
            Ui.until(shows(list, notes[t] + "1"));
            // Adapter count minus the header and footer rows: 15 from page one plus 1 from page
            // two gives 16.
            assertEquals(16, list.getAdapter().getCount() - 2);
        }
        // Coming back to each tab reloads from page one: the newest note shows and only 15 rows
        // remain, so the earlier visit's paging is dropped.
        for (int t = 0; t < 2; t++) {
            ListView list = tab(transfers, tabs[t][0], tabs[t][1]);
            Ui.until(shows(list, notes[t] + "16"));
            assertEquals(15, list.getAdapter().getCount() - 2);
        }
    }

    /** Taps a tab of the referrals screen and returns its list once shown. */
    private static ListView tab(final TransferActivity transfers, int tab, final int listId) throws Exception {
        transfers.findViewById(tab).performClick();
        // The tab's fragment may attach its list later, so the id is polled before the list is
        // returned.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return transfers.findViewById(listId) != null;
            }
        });
        return (ListView) transfers.findViewById(listId);
    }

    /** Drags the list by dp (down > 0 at its top refreshes, up < 0 at its end loads more). */
    private static void drag(final ListView list, float dp) throws Exception {
        // Load-more only triggers at the end, so first scroll to the last row and wait until the
        // footer at getCount()-1 is visible.
        if (dp < 0) {
            list.setSelection(list.getCount() - 2); // the last row (the footer can't be selected)
            Ui.until(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getLastVisiblePosition() == list.getCount() - 1;
                }
            });
        }
        float y = list.getHeight() / 2f;
        // Converts dp to pixels; for example, -300 dp at density 1.5 moves 450 px up.
        float dy = dp * list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one time stamp at x=10 from the list's middle; only the move's
        // offset makes the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Opens the referrals tab "to me" and the named patient's referral, waiting for its case. */
    private TransferDetailActivity openReferralToMe(String patientName) throws Exception {
        // Closes earlier screens first, so their shared tab fragments and toasts do not leak into
        // this one.
        RequestsUi.closeAll();
        TransferActivity transfers = start(TransferActivity.class, new Intent());
        transfers.findViewById(R.id.transferSecondTabButton).performClick();
        // A final copy for the anonymous Callable to read.
        final TransferActivity screen = transfers;
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.listview) != null;
            }
        });
        ListView toMe = (ListView) transfers.findViewById(R.id.listview);
        Ui.until(shows(toMe, patientName));
        // Taps the first referral row; in these tests it is the only referral sent to the
        // signed-in doctor.
        toMe.performItemClick(null, 1, 1);
        final TransferDetailActivity detail = start(TransferDetailActivity.class, Ui.nextStarted(transfers));
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the referral info has loaded and the loading dialog is gone, so the
                // buttons tapped next act on loaded data.
                return detail.transferInfo != null && !detail.loadingDialog.isShowing();
            }
        });
        return detail;
    }
}
