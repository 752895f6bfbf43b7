/*
 * Runs the admission flows against RequestsApi, whose chiefs map (department id to the chief's
 * openId), admissions list and calls list the tests seed and inspect. tapConsult signs a doctor in
 * and opens the workstation's consult entry. That entry leads to HospitalManagementActivity for
 * the department's chief and to IsTotalHospitalActivity for the other doctors in these tests. Each
 * test uses its own department id, so a chief set in one test does not steer another. Screens are
 * opened from the intents the previous screen started, results are fed back with receiveResult,
 * and RequestsUi.closeAll runs after every test.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.popup;
import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.adapter.CalendarViewAdapter;
import cn.telveno.doctor.entity.CustomDate;
import cn.telveno.doctor.entity.HospitalManagementInfo;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.fragment.WaitFragment;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.CalendarDateUtils;

/** Jobs 21-23: admissions, managed by a department's chief resident (住院总), from the workstation's "consult". */
@RunWith(AppTestRunner.class)
public class AdmissionTest {
    /**
     * Set in setUp; seeds patients, cases and applications and records chiefs, admissions and
     * calls.
     */
    private RequestsApi api;

    @Before
    public void setUp() {
        api = RequestsApi.get();
    }

    @After
    public void tearDown() {
        // Runs after every test, so screens left by one test do not reach the next.
        RequestsUi.closeAll();
    }

    @Test
    public void job21_scannedCardBecomesAWaitingAdmissionThatIsNotifiedThenConfirmed() throws Exception {
        Store.Account chief = doctor("13821000001", "2101");
        // Making the signed-in doctor the department's chief sends the consult tap to the
        // management screen.
        api.chiefs.put("2101", chief.openId);
        Store.Account patient = api.addPatient("13921000001", "吴九", "1", "66");
        HospitalManagementActivity hm = start(HospitalManagementActivity.class, tapConsult(chief));
        hm.findViewById(R.id.hm_scan).performClick();
        CaptureActivity camera = start(CaptureActivity.class, Ui.nextStarted(hm));
        // A scanned QR card as $-separated fields, with the seeded patient's openId first and its
        // mobile spliced in; the decode starts ApplyAdmissionActivity.
        camera.handleDecode(new Result(patient.openId + "$吴九$男$1958-03-02$110$北京$13900000009$" + patient.mobile
                + "$肺癌$胸外科$李医生$2030-01-05", null, null, BarcodeFormat.QR_CODE), null);
        ApplyAdmissionActivity apply = start(ApplyAdmissionActivity.class, Ui.nextStarted(camera));
        // Chooses the old-patient option, then picks the date on the calendar screen, whose result
        // is fed back to the form.
        apply.findViewById(R.id.rb_apply_admission_old).performClick();
        apply.findViewById(R.id.tv_date).performClick();
        Intent toCalendar = Ui.nextStarted(apply);
        CandlerActivity calendar = start(CandlerActivity.class, toCalendar);
        tapToday(calendar);
        shadowOf(apply).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        apply.findViewById(R.id.btn_submit).performClick();
        toast("提交成功");
        // The newest admission is the one just submitted; patient, status and new-patient flag are
        // compared as one string so a failure shows all three.
        RequestsApi.Admission admission = api.admissions.get(api.admissions.size() - 1);
        assertEquals(patient.openId + ":0:1", admission.patientId + ":" + admission.status + ":" + admission.isNewPatient);
        // The estimated time must be later than one day (86400000 ms) before now, which today's
        // date satisfies.
        assertTrue(admission.estimatedAdmissionTime > System.currentTimeMillis() - 86400000L);

        ((WaitFragment) FragmentFactory.getFragment(6)).onRefresh();
        Intent toDetail = openRow(hm, R.id.listview, "吴九");
        HosiDetailActivity detail = start(HosiDetailActivity.class, toDetail);
        Ui.until(shows(list(detail, R.id.list_info), "待入院"));
        // On a waiting admission the enter button opens the notify screen; sending the notice sets
        // status "2" and saves the note.
        detail.findViewById(R.id.button_enter).performClick();
        Intent toNotify = Ui.nextStarted(detail);
        NotifyEnterHosiActivity notify = start(NotifyEnterHosiActivity.class, toNotify);
        notify.findViewById(R.id.linear_layout_date).performClick();
        // Confirms the date dialog with the date it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_date_confirm).performClick();
        ((EditText) notify.findViewById(R.id.edit_text_physician)).setText("李医生");
        ((EditText) notify.findViewById(R.id.edit_text_note)).setText("请空腹入院");
        notify.findViewById(R.id.button_submit).performClick();
        toast("通知成功!");
        assertEquals("2", admission.status);
        assertEquals("请空腹入院", admission.note);
        // Only result codes travel back, notify to detail and detail to the management screen,
        // with no data.
        shadowOf(detail).receiveResult(toNotify, shadowOf(notify).getResultCode(), null);
        shadowOf(hm).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        // The result opened the notify tab: filter it to today.
        Ui.until(shows(list(hm, R.id.list), "吴九"));
        // The filter popup's second item keeps today's entries, as the date-filter test shows.
        hm.findViewById(R.id.hm_filter).performClick();
        ((ListView) popup().getContentView()).performItemClick(null, 1, 1);

        detail = start(HosiDetailActivity.class, openRow(hm, R.id.list, "吴九"));
        // On a notified admission the detail screen offers the confirm button, which sets status
        // "1".
        Ui.until(shows(detail, "确定入院"));
        detail.findViewById(R.id.button_enter).performClick();
        toast("确定成功!");
        assertEquals("1", admission.status);
    }

    @Test
    public void job21_dateFilterShowsOnlyTodaysApplications() throws Exception {
        Store.Account chief = doctor("13821000002", "2102");
        api.chiefs.put("2102", chief.openId);
        Store.Account today = api.addPatient("13921000002", "郑十", "0", "40");
        Store.Account earlier = api.addPatient("13921000003", "冯十一", "1", "52");
        api.applyAdmission(today, "2102", api.addCase(today, "卵巢癌", "腹胀", 0));
        // Backdates the second application's createTime by three days (3 × 86400000 ms), so only
        // the first counts as today.
        api.applyAdmission(earlier, "2102", api.addCase(earlier, "肾癌", "腰痛", 0)).createTime -= 3 * 86400000L;
        HospitalManagementActivity hm = start(HospitalManagementActivity.class, tapConsult(chief));
        final ListView waiting = list(hm, R.id.listview);
        Ui.until(shows(waiting, "冯十一"));

        hm.findViewById(R.id.hm_filter).performClick();
        ((ListView) popup().getContentView()).performItemClick(null, 1, 1);
        // Waits until the earlier patient leaves the list; today's patient must still show.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !shows(waiting, "冯十一").call();
            }
        });
        assertTrue(shows(waiting, "郑十").call());
    }

    @Test
    public void job22_becomeChiefResidentWithTheSmsCodeThenAColleagueIsOfferedToReplace() throws Exception {
        Store.Account me = doctor("13822000001", "2201");
        Intent offer = tapConsult(me);
        // With no chief recorded for 2201, the consult tap offers the role through the msg extra.
        assertEquals("您所在科室还没有住院总,是否确定成为住院总", offer.getStringExtra("msg"));
        IsTotalHospitalActivity screen = start(IsTotalHospitalActivity.class, offer);
        screen.findViewById(R.id.btn_send_code).performClick();
        toast("验证码发送成功");

        ((EditText) screen.findViewById(R.id.code_et)).setText("0000");
        // A wrong code is refused, and no chief is recorded.
        verify(screen);
        toast("验证码错误");
        assertNull(api.chiefs.get("2201"));

        ((EditText) screen.findViewById(R.id.code_et)).setText(ApiServer.get().store.codes.get(me.mobile));
        // The code the server stored for this mobile makes the doctor chief of 2201.
        verify(screen);
        toast("申请成功");
        assertEquals(me.openId, api.chiefs.get("2201"));
        RequestsUi.closeAll();

        // A colleague in the same department now reaches IsTotalHospitalActivity, with a message
        // naming the current chief.
        Intent replace = tapConsult(doctor("13822000002", "2201"));
        assertEquals(IsTotalHospitalActivity.class.getName(), replace.getComponent().getClassName());
        assertTrue(replace.getStringExtra("msg").contains("当前住院总是" + me.get("userName") + "医生"));
    }

    @Test
    public void job23_oldAdmissionScreensNotifyAdmitAndCallBack() throws Exception {
        Store.Account chief = doctor("13823000001", "2301");
        api.chiefs.put("2301", chief.openId);
        Store.Account patient = api.addPatient("13923000001", "陈十二", "1", "61");
        RequestsApi.Admission admission = api.applyAdmission(patient, "2301", api.addCase(patient, "食管癌", "吞咽困难", 0));
        Ui.signIn(chief);
        // The older screens take the admission as a HospitalManagementInfo extra built by info().
        WaitAdmissionActivity wait = start(WaitAdmissionActivity.class, new Intent().putExtra("info", info(admission)));
        wait.findViewById(R.id.patient_action_image).performClick();
        toast("电话已拨出，请稍后。。。。。");
        // The latest recorded call holds the caller's openId first and the patient's second.
        String[] call = api.calls.get(api.calls.size() - 1);
        assertEquals(chief.openId + ">" + patient.openId, call[0] + ">" + call[1]);

        wait = start(WaitAdmissionActivity.class, new Intent().putExtra("info", info(admission)));
        wait.findViewById(R.id.admit_button).performClick();
        InformHospitalizedActivity inform = start(InformHospitalizedActivity.class, Ui.nextStarted(wait));
        inform.findViewById(R.id.date_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper after accepting the date dialog, so its posted work runs before
        // the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) inform.findViewById(R.id.physician_et)).setText("黄医生");
        ((EditText) inform.findViewById(R.id.note_et)).setText("明早八点");
        inform.findViewById(R.id.btn_submit).performClick();
        toast("消息发送成功");
        // Notifying sets status "2" and the physician's name, and the started screen gets change
        // "2".
        assertEquals("2:黄医生", admission.status + ":" + admission.attendingPhysicianName);
        assertEquals("2", Ui.nextStarted(inform).getStringExtra("change"));

        AlreadyNotifyActivity notified = start(AlreadyNotifyActivity.class,
                new Intent().putExtra("HospitalManagementInfo", info(admission)));
        // A fresh notice is unread by the patient, so the unread label shows; the button then
        // starts a screen with change "3" and sets status "1".
        assertTrue(shows(notified, "(患者未阅读)").call());
        notified.findViewById(R.id.bt_notify_patient).performClick();
        assertEquals("3", Ui.nextStarted(notified).getStringExtra("change"));
        assertEquals("1", admission.status);
    }

    /** Taps "verify", then OK in the confirmation it asks for. */
    private static void verify(IsTotalHospitalActivity screen) {
        // Presses OK in the latest dialog right after verify.
        screen.findViewById(R.id.btn_verify).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** A doctor of a department of the test's own (each department has one chief resident). */
    private static Store.Account doctor(String mobile, String department) {
        // Sets departmentId on the seeded profile so the chiefs map is looked up under this test's
        // own department.
        Store.Account d = Ui.doctor(mobile);
        d.profile.put("departmentId", department);
        return d;
    }

    /** Signs in and taps the workstation tab's admission entry; returns the screen it opens. */
    private static Intent tapConsult(Store.Account me) throws Exception {
        Ui.signIn(me);
        final HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tab_page_work).performClick();
        // The consult entry may appear only after the tab switch, so the wait ends once the view
        // exists.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.consult_layout) != null;
            }
        });
        home.findViewById(R.id.consult_layout).performClick();
        return Ui.nextStarted(home);
    }

    private static ListView list(final Activity screen, final int id) throws Exception {
        // Waits until a view with this id exists, then returns it cast to ListView.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(id) != null;
            }
        });
        return (ListView) screen.findViewById(id);
    }

    /** Waits for the tab's list to show the patient and taps that (only) row. */
    private static Intent openRow(HospitalManagementActivity hm, int listId, String name) throws Exception {
        ListView rows = list(hm, listId);
        Ui.until(shows(rows, name));
        // Clicks position and id 1 with a null view; the test relies on the patient being the only
        // entry.
        rows.performItemClick(null, 1, 1);
        return Ui.nextStarted(hm);
    }

    @Test
    public void job21_theCalendarTakesADateWithinTwentyDaysOnly() throws Exception {
        CandlerActivity calendar = start(CandlerActivity.class, new Intent());
        // Five days ahead falls within twenty days, and the same day a year later does not; the
        // later date is refused with a toast and the screen stays open, while the earlier date
        // finishes it.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 5);
        int year = soon.get(Calendar.YEAR), month = soon.get(Calendar.MONTH) + 1, day = soon.get(Calendar.DAY_OF_MONTH);
        calendar.onDateClick(new CustomDate(year + 1, month, day));
        toast("请选择有效时间！");
        assertFalse(calendar.isFinishing());
        calendar.onDateClick(new CustomDate(year, month, day));
        assertTrue(calendar.isFinishing());
    }

    /** Taps today's day in the month the calendar shows. */
    private static void tapToday(CandlerActivity calendar) {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.vp_calendar);
        // The adapter keeps three month views in rotation; the current page modulo 3 selects the
        // one on screen.
        View month = ((CalendarViewAdapter<?>) pager.getAdapter()).getViews()[pager.getCurrentItem() % 3];
        Calendar now = Calendar.getInstance();
        // Cell index in a seven-column grid is the first-day offset plus the day minus one; for an
        // offset of 3 and the 10th, cell 12 is row 1, column 5.
        int cell = CalendarDateUtils.getFirstDayWeek(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
                + now.get(Calendar.DAY_OF_MONTH) - 1;
        // Cells are square, sized by the smaller of height/6 and width/7 for six rows of seven
        // days.
        int size = Math.min(month.getHeight() / 6, month.getWidth() / 7);
        // Cell centre: for cell 12 and size 100, x = (5 + 0.5) × 100 = 550 and y = (1 + 0.5) × 100
        // = 150.
        float x = (cell % 7 + 0.5f) * size;
        float y = (cell / 7 + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The admission as the admission screens take it. */
    private HospitalManagementInfo info(RequestsApi.Admission a) {
        // Converts the server's management data to JSON with Gson and back, so the screens receive
        // a real HospitalManagementInfo with the same field values.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(api.managementInfo(a)), HospitalManagementInfo.class);
    }
}
