package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.RequestsUi.shows;
import static cn.telveno.doctor.activity.RequestsUi.start;
import static cn.telveno.doctor.activity.RequestsUi.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;

/** Job 20: referrals between doctors, from the workstation's "referral" entry. */
@RunWith(AppTestRunner.class)
public class ReferralTest {
    private RequestsApi api;

    @Before
    public void setUp() {
        api = RequestsApi.get();
    }

    @After
    public void tearDown() {
        RequestsUi.closeAll();
    }

    @Test
    public void job20_referAPatientThenTheOtherDoctorAcceptsIt() throws Exception {
        Store.Account from = Ui.doctor("13820000001");
        Store.Account to = Ui.doctor("13820000002");
        Store.Account patient = api.addPatient("13920000001", "赵六", "0", "60");
        RequestsApi.Case c = api.addCase(patient, "胃癌", "上腹痛三月", 0);
        Ui.signIn(from);
        TransferActivity transfers = start(TransferActivity.class, new Intent());
        transfers.findViewById(R.id.messageButton).performClick();
        TransferMessageActivity form = start(TransferMessageActivity.class, Ui.nextStarted(transfers));
        form.findViewById(R.id.transfer_message_patient_layout).performClick();
        shadowOf(form).receiveResult(Ui.nextStarted(form), 300,
                new Intent().putExtra("patientId", patient.openId).putExtra("patientName", "赵六"));
        form.findViewById(R.id.transfer_message_case_layout).performClick();
        shadowOf(form).receiveResult(Ui.nextStarted(form), 500,
                new Intent().putExtra("caseId", c.id).putExtra("caseName", "胃癌"));
        form.findViewById(R.id.transfer_message_doctor_row).performClick();
        shadowOf(form).receiveResult(Ui.nextStarted(form), 400,
                new Intent().putExtra("doctorId", to.openId).putExtra("doctorName", to.get("userName")));
        ((EditText) form.findViewById(R.id.transfer_message_note)).setText("请协助手术评估");
        form.findViewById(R.id.transfer_message_submit_button).performClick();
        toast("转诊成功");
        RequestsApi.Referral referral = api.referrals.get(api.referrals.size() - 1);
        assertEquals(to.openId, referral.toId);
        assertEquals("请协助手术评估", referral.doctorFromNote);
        RequestsUi.closeAll();

        Ui.signIn(to);
        TransferDetailActivity detail = openReferralToMe("赵六");
        Ui.until(shows(detail, "上腹痛三月"));
        detail.findViewById(R.id.self_in_detail_accept_button).performClick();
        toast("转诊成功");
        assertEquals("0", referral.status);
        assertEquals("200", Ui.nextStarted(detail).getStringExtra("isTransfer"));

        detail = openReferralToMe("赵六");
        detail.findViewById(R.id.transfer_in_detail_chat_button).performClick();
        TransferChatActivity chat = start(TransferChatActivity.class, Ui.nextStarted(detail));
        chat.findViewById(R.id.container_remove).performClick();
        ((ListView) RequestsUi.popup().getContentView()).performItemClick(null, 1, 1);
        shadowOf(chat).receiveResult(Ui.nextStarted(chat), Activity.RESULT_OK, null);
        toast("结束成功");
        assertEquals("3", referral.status);
    }

    @Test
    public void job20_callTheReferringDoctorThenRefuseWithANote() throws Exception {
        Store.Account from = Ui.doctor("13820000003");
        Store.Account to = Ui.doctor("13820000004");
        Store.Account patient = api.addPatient("13920000002", "孙七", "1", "70");
        RequestsApi.Referral referral = api.refer(from, to, api.addCase(patient, "结肠癌", "便血", 0), "请会诊");
        Ui.signIn(to);
        TransferDetailActivity detail = openReferralToMe("孙七");
        detail.findViewById(R.id.transfer_in_detail_message_icon).performClick();
        toast("电话已拨出，请稍后。。。。。");
        String[] call = api.calls.get(api.calls.size() - 1);
        assertEquals(to.openId + ">" + from.openId, call[0] + ">" + call[1]);

        detail = openReferralToMe("孙七");
        detail.findViewById(R.id.self_in_detail_leave_message).performClick();
        TransferLeaveMsgActivity note = start(TransferLeaveMsgActivity.class, Ui.nextStarted(detail));
        ((EditText) note.findViewById(R.id.transer_leave_message_note_input)).setText("本院无床位");
        note.findViewById(R.id.transer_leave_message_submit_button).performClick();
        toast("拒绝成功");
        assertEquals("2", referral.status);
        assertEquals("本院无床位", referral.doctorToNote);
    }

    /** Opens the referrals tab "to me" and the named patient's referral, waiting for its case. */
    private TransferDetailActivity openReferralToMe(String patientName) throws Exception {
        RequestsUi.closeAll();
        TransferActivity transfers = start(TransferActivity.class, new Intent());
        transfers.findViewById(R.id.transferSecondTabButton).performClick();
        final TransferActivity screen = transfers;
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.listview) != null;
            }
        });
        ListView toMe = (ListView) transfers.findViewById(R.id.listview);
        Ui.until(shows(toMe, patientName));
        toMe.performItemClick(null, 1, 1);
        final TransferDetailActivity detail = start(TransferDetailActivity.class, Ui.nextStarted(transfers));
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return detail.transferInfo != null && !detail.loadingDialog.isShowing();
            }
        });
        return detail;
    }
}
