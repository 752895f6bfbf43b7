/*
 * Covers how a doctor handles patients' add-number requests and online consultations. Each test
 * seeds a patient, a case and a request on RequestsApi, signs the doctor in, and opens
 * OnlineConstactActivity with an isWhere extra and a list URL. openRow then opens a request's
 * PatientMessageActivity. Outcomes are checked through toasts, the request objects' status and
 * note fields, and the intents and result codes the pages leave behind.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.popup;
import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;

/** Job 19: patients' add-number and online-consultation requests, from the workstation's two entries. */
@RunWith(AppTestRunner.class)
public class PatientRequestTest {
    private RequestsApi api;

    @Before
    public void setUp() {
        // A handle is taken for each test; tests seed requests on it and later read the same
        // request objects back.
        api = RequestsApi.get();
    }

    @After
    public void tearDown() {
        // RequestsUi.closeAll runs after every test.
        RequestsUi.closeAll();
    }

    @Test
    public void job19_agreeAddNumberRequestAndDeleteACasePhoto() throws Exception {
        Store.Account doctor = Ui.doctor("13819000001");
        Store.Account patient = api.addPatient("13919000001", "张三", "1", "45");
        RequestsApi.Case c = api.addCase(patient, "肺腺癌", "咳嗽两月", 2);
        // The visit time is stored as epoch milliseconds in a string, built in the default time
        // zone, so the detail's formatted time comes out in the zone the run uses.
        c.visitTime = String.valueOf(new GregorianCalendar(2030, Calendar.APRIL, 28, 15, 30).getTimeInMillis());
        RequestsApi.AddNumber request = api.requestAddNumber(patient, doctor, c, "2030-05-06");
        Ui.signIn(doctor);
        // An isWhere of "1" with addrListUrl opens the add-number list. Its rows show the
        // requested date followed by a period label.
        OnlineConstactActivity list = openList("1", ApiUrls.addrListUrl);
        Ui.until(shows(list.listView, "2030-05-06 上午"));
        PatientMessageActivity detail = openRow(list, 1);
        Ui.until(shows(detail, "2030-04-28 15:30:00"));

        GridView photos = (GridView) detail.findViewById(R.id.patientmessage_mgv_imageGrid);
        // The delete icon on a fresh cell at grid position 1 is tapped, and the platform dialog's
        // positive button confirms. The case must be left with one image.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.photo_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("删除成功！");
        assertEquals(1, c.images.size());

        // Agreeing sets the request's status to "4" and leaves result code 400 for the list page.
        detail.findViewById(R.id.patientmessage_bt_agreeButton).performClick();
        toast("同意患者加号成功");
        assertEquals("4", request.status);
        assertEquals(400, shadowOf(detail).getResultCode());
    }

    @Test
    public void job19_refuseConsultationOnlyWithAReason() throws Exception {
        Store.Account doctor = Ui.doctor("13819000002");
        Store.Account patient = api.addPatient("13919000002", "李四", "0", "38");
        RequestsApi.Consult consult = api.askOnline(patient, doctor, api.addCase(patient, "乳腺结节", "体检发现", 0));
        Ui.signIn(doctor);
        OnlineConstactActivity list = openList("2", ApiUrls.onlineConsultationListUrl);
        Ui.until(shows(list.listView, "李四"));
        PatientMessageActivity detail = openRow(list, 1);
        detail.findViewById(R.id.patientmessage_bt_refuseButton).performClick();
        MessageRefusedActivity refuse = start(MessageRefusedActivity.class, Ui.nextStarted(detail));

        // Submitting with no reason is refused with a prompt toast, and the status stays "1".
        refuse.findViewById(R.id.msg_refused_submit).performClick();
        toast("请输入理由");
        assertEquals("1", consult.status);

        ((EditText) refuse.findViewById(R.id.msg_refused_reason)).setText("请先到门诊复查");
        refuse.findViewById(R.id.msg_refused_submit).performClick();
        toast("拒绝成功");
        assertEquals("2", consult.status);
        assertEquals("请先到门诊复查", consult.doctorNote);
        // A refusal with a reason sets status "2", stores the note, and starts a page whose
        // isWhere is "2".
        assertEquals("2", Ui.nextStarted(refuse).getStringExtra("isWhere"));
    }

    @Test
    public void job19_agreeConsultationThenChatWithThePatient() throws Exception {
        Store.Account doctor = Ui.doctor("13819000004");
        Store.Account patient = api.addPatient("13919000004", "周八", "1", "29");
        RequestsApi.Consult consult = api.askOnline(patient, doctor, api.addCase(patient, "甲状腺结节", "颈部肿块", 0));
        Ui.signIn(doctor);
        final OnlineConstactActivity list = openList("2", ApiUrls.onlineConsultationListUrl);
        Ui.until(shows(list.listView, "周八"));
        openRow(list, 1).findViewById(R.id.patientmessage_bt_agreeButton).performClick();
        toast("在线咨询成功");
        // Agreeing to a consultation sets its status to "0".
        assertEquals("0", consult.status);

        list.onRefresh();
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // dataList index 0 is the row at position 1, below the header. The test waits for
                // it to show the new status so the next openRow reads refreshed data.
                return "0".equals(list.dataList.get(0).status);
            }
        });
        PatientMessageActivity detail = openRow(list, 1);
        detail.findViewById(R.id.patientmessage_bt_chatButton).performClick();
        Intent chat = Ui.nextStarted(detail);
        // The chat button starts OnLineChatActivity, passing the patient's easemobUserName as
        // userId.
        assertEquals(OnLineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(patient.get("easemobUserName"), chat.getStringExtra("userId"));
    }

    @Test
    public void job19_statusFilterThenCancelAnAgreedRequest() throws Exception {
        Store.Account doctor = Ui.doctor("13819000003");
        Store.Account patient = api.addPatient("13919000003", "王五", "1", "50");
        api.requestAddNumber(patient, doctor, api.addCase(patient, "胃癌", "胃痛", 0), "2030-06-01");
        RequestsApi.AddNumber agreed = api.requestAddNumber(patient, doctor, api.addCase(patient, "肝癌", "乏力", 0),
                "2030-06-02");
        // The second request's status is set straight on the server object, without going through
        // the UI.
        agreed.status = "4";
        Ui.signIn(doctor);
        OnlineConstactActivity list = openList("1", ApiUrls.addrListUrl);
        Ui.until(shows(list.listView, "2030-06-01 上午"));

        list.findViewById(R.id.menu_layout).performClick();
        ListView filter = (ListView) popup().getContentView();
        // Filter item 2 hides the other request and leaves the one whose status was set to "4".
        filter.performItemClick(null, 2, 2);
        final ListView rows = list.listView;
        Ui.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // shows is negated so the wait ends once the filtered-out row is gone.
                return !shows(rows, "2030-06-01 上午").call();
            }
        });
        assertTrue(shows(rows, "2030-06-02 上午").call());

        // Back from a request's detail with a result, the list keeps the chosen filter.
        list.listView.performItemClick(null, 1, 1);
        // Result 400 is handed back and onResume is called, as on a return from the detail. After
        // a refresh and the end of loading, the hidden row must still be absent.
        shadowOf(list).receiveResult(Ui.nextStarted(list), 400, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        list.onRefresh();
        // A final copy is made so the anonymous Callable can reference the list.
        final OnlineConstactActivity back = list;
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return !back.loading;
            }
        });
        assertFalse(shows(rows, "2030-06-01 上午").call());

        PatientMessageActivity detail = openRow(list, 1);
        // Cancelling reuses the MessageRefusedActivity reason page. A submitted reason sets status
        // "6".
        detail.findViewById(R.id.patientmessage_bt_cancelButton).performClick();
        MessageRefusedActivity cancel = start(MessageRefusedActivity.class, Ui.nextStarted(detail));
        ((EditText) cancel.findViewById(R.id.msg_refused_reason)).setText("门诊停诊");
        cancel.findViewById(R.id.msg_refused_submit).performClick();
        toast("取消加号成功");
        assertEquals("6", agreed.status);
    }

    private static OnlineConstactActivity openList(String isWhere, String url) {
        // isWhere chooses which of the two entries the page acts as, and requestUrl is the list
        // endpoint it loads.
        return start(OnlineConstactActivity.class, new Intent().putExtra("isWhere", isWhere).putExtra("requestUrl", url));
    }

    /** Taps a row (1 = the first below the list header) and waits for its case to show. */
    private static PatientMessageActivity openRow(OnlineConstactActivity list, int position) throws Exception {
        // The detail is started from the list's next intent, and the test waits until its disease
        // text view exists.
        list.listView.performItemClick(null, position, position);
        final PatientMessageActivity detail = start(PatientMessageActivity.class, Ui.nextStarted(list));
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.patientmessage_tv_diseaseText) != null;
            }
        });
        return detail;
    }
}
