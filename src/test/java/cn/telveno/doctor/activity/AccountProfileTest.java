/*
 * Fills in ImprovePersonaInformationActivity, the doctor's profile form, and checks what reaches
 * the server's Store. Pickers for province, district, hospital and office are opened from the
 * intents the form starts. tap selects a row in each picker, and back feeds each picker's result
 * to its starter, innermost first. Certificate photos come from a generated PNG on the gallery
 * path and from CameraActivity on the camera path, and uploaded waits until the form holds an http
 * URL for a slot. The second test seeds stored images with served and opens the form in edit mode
 * through the ismeActivity preference, so saving only finishes the form.
 */
package cn.telveno.doctor.activity;

import static cn.telveno.doctor.activity.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.camera.CameraActivity;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.Store;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

/** Job 6: completing the doctor's profile after registering (and editing it later from "Me"). */
@RunWith(AppTestRunner.class)
public class AccountProfileTest {
    /**
     * Set in setUp from ApiServer; tests add accounts and files to it and read the saved profile
     * fields back.
     */
    private Store store;

    @Before
    public void setUp() {
        store = ApiServer.get().store;
        AppUtils.clearUserInfo();
        // External storage is reported as mounted so the form's photo paths see usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs the activity through setup with the given intent, so screens reached from a started
     * intent receive its extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list's row with this text and taps it. */
    private static void tap(final ListView list, final String text) throws Exception {
        // A one-element array lets the anonymous Callable record the found index; -1 means no
        // match yet.
        final int[] row = {-1};
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null while data loads; the null check keeps the loop
                // from failing until the list is filled.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    // Each row is inflated fresh from the adapter, so rows that are off screen are
                    // checked too.
                    View v = list.getAdapter().getView(i, null, list);
                    // Picker rows label the name with either name_text or tv_name; the first id
                    // present is used.
                    TextView name = (TextView) (v.findViewById(R.id.name_text) != null ? v.findViewById(R.id.name_text) : v.findViewById(R.id.tv_name));
                    // With several matching rows the last wins, since the loop keeps overwriting
                    // row[0].
                    if (text.equals(name.getText().toString())) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Clicks with a null view, using the row index as both position and id.
        list.performItemClick(null, row[0], row[0]);
    }

    /** A picker screen's result handed back to the screen that started it. */
    private static void back(Activity from, Activity to, Intent started) {
        // Replays the picker's result code and intent onto its starter, matched by the started
        // intent so the right request handler runs.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Writes an all-black 64 by 48 PNG into the app cache and returns its file Uri, used as the
     * picked gallery image.
     */
    private static Uri photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    /** An image stored on the backend replacement, as an uploaded certificate is. */
    private String served() throws Exception {
        // Encodes the same blank image in memory, stores the bytes with a .png suffix and returns
        // the URL ApiServer gives for the stored file.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        return ApiServer.get().fileUrl(store.putFile(png.toByteArray(), ".png"));
    }

    /**
     * Slot 1 watches workCertificateUrl and any other slot qualificationCertificateUrl; the wait
     * ends once that field is non-null and starts with http.
     */
    private static void uploaded(final ImprovePersonaInformationActivity form, final int slot) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                String url = slot == 1 ? form.workCertificateUrl : form.qualificationCertificateUrl;
                return url != null && url.startsWith("http");
            }
        });
    }

    @Test
    public void job6_aNewDoctorCompletesTheProfileAndWaitsForReview() throws Exception {
        // The account is created directly in the store with an encrypted password, and its uuid is
        // saved locally so the form acts for this account without a login.
        Store.Account a = store.add("13810000301", EncryptUtils.encrypt(Ui.PASSWORD), true);
        AppUtils.saveValue("uuid", a.uuid);
        ImprovePersonaInformationActivity form = open(ImprovePersonaInformationActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_username)).setText("王医生");
        ((View) form.findViewById(R.id.sex_female)).performClick();

        // Hospital selection chains three screens: province starts district, and district starts
        // hospital.
        form.findViewById(R.id.tv_hospital).performClick();
        Intent toProvince = Ui.nextStarted(form);
        ProvinceActivity province = open(ProvinceActivity.class, toProvince);
        tap(province.listView, "北京");
        Intent toDistrict = Ui.nextStarted(province);
        DistrictActivity district = open(DistrictActivity.class, toDistrict);
        tap(district.listView, "海淀区");
        Intent toHospital = Ui.nextStarted(district);
        HospitalActivity hospital = open(HospitalActivity.class, toHospital);
        tap(hospital.listView, "北京肿瘤医院");
        // Results go back innermost first, so each picker holds its child's choice before
        // returning its own; the form's label then shows the hospital.
        back(hospital, district, toHospital);
        back(district, province, toDistrict);
        back(province, form, toProvince);
        assertEquals("北京肿瘤医院", ((TextView) form.findViewById(R.id.tv_hospital)).getText().toString());

        form.findViewById(R.id.tv_office).performClick();
        Intent toOffice = Ui.nextStarted(form);
        OfficeActivity office = open(OfficeActivity.class, toOffice);
        tap(office.listView, "放疗科");
        back(office, form, toOffice);

        form.findViewById(R.id.tv_position).performClick();
        // Position and title are chosen from a popup list on the form itself rather than from
        // another screen.
        tap(form.popupListView, "副主任");
        form.findViewById(R.id.tv_title).performClick();
        tap(form.popupListView, "主治医师");
        assertEquals("副主任", ((TextView) form.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("主治医师", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        form.findViewById(R.id.btn_right).performClick();
        // Submitting before any certificate is uploaded is refused with a toast asking for the
        // work certificate photo.
        assertEquals("请上传工作证书照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // For the first photo slot, the dialog's positive button opens the gallery, which the
        // ACTION_PICK check confirms.
        form.findViewById(R.id.self_pick).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent gallery = Ui.nextStarted(form);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("work.png")));
        uploaded(form, 1);
        // After the first upload the second slot's picker is visible; its negative button chooses
        // the camera instead.
        assertEquals(View.VISIBLE, form.findViewById(R.id.gongzuoheka_pick).getVisibility());
        form.findViewById(R.id.gongzuoheka_pick).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent camera = Ui.nextStarted(form);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // A back-facing camera is registered with ShadowCamera before CameraActivity is built, so
        // the capture screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity shot = open(CameraActivity.class, camera);
        shot.findViewById(R.id.capture_image_button).performClick();
        // The capture must leave a real file at the result's path before the result goes back to
        // the form.
        assertTrue(new File(shadowOf(shot).getResultIntent().getData().getPath()).exists());
        back(shot, form, camera);
        uploaded(form, 2);

        ((EditText) form.findViewById(R.id.et_loca)).setText("肺癌放疗");
        form.findViewById(R.id.btn_right).performClick();
        Intent review = Ui.nextStarted(form);
        assertEquals(MaterialUnderReviewActivity.class.getName(), review.getComponent().getClassName());
        // Submitting moves the account to status "2" and saves each typed and picked field;
        // choosing sex_female is saved as "0".
        assertEquals("2", a.get("status"));
        assertEquals("王医生", a.get("userName"));
        assertEquals("0", a.get("sex"));
        assertEquals("北京肿瘤医院", a.get("hospitalName"));
        assertEquals("放疗科", a.get("departmentName"));
        assertEquals("副主任", a.get("positionName"));
        assertEquals("主治医师", a.get("jobTitleName"));
        assertEquals("肺癌放疗", a.get("expertise"));
        // The work certificate is stored exactly as the form's URL; for doctorCertificate2 the
        // part before the first comma is fetched and must not be empty.
        assertEquals(form.workCertificateUrl, a.get("doctorCertificate1"));
        String original = a.get("doctorCertificate2").split(",")[0];
        assertTrue(new java.net.URL(original).openStream().readAllBytes().length > 0);

        // The review notice greets the doctor by the entered name, and its OK button returns to
        // login.
        MaterialUnderReviewActivity notice = open(MaterialUnderReviewActivity.class, review);
        assertTrue(((TextView) notice.findViewById(R.id.review_message)).getText().toString().startsWith("尊敬的王医生医生您好"));
        notice.findViewById(R.id.btn_review_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingFromMeLoadsTheCertificatesAndJustCloses() throws Exception {
        final Store.Account a = Ui.doctor("13810000302");
        // Two separately stored images; each certificate field is seeded as one URL repeated twice
        // with a comma between.
        String work = served(), qualification = served();
        a.profile.put("doctorCertificate1", work + "," + work);
        a.profile.put("doctorCertificate2", qualification + "," + qualification);
        Ui.signIn(a);
        // The value "1000" under ismeActivity opens the form in the edit-from-Me mode checked
        // below: fields prefilled, and saving just closes the form.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "ismeActivity", "1000");
        final ImprovePersonaInformationActivity form = open(ImprovePersonaInformationActivity.class, new Intent());
        assertEquals("医生0302", ((EditText) form.findViewById(R.id.et_username)).getText().toString());
        // Waits until the form's qualification URL equals the whole stored value, so loading has
        // finished before the save.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return a.get("doctorCertificate2").equals(form.qualificationCertificateUrl);
            }
        });
        ((EditText) form.findViewById(R.id.et_loca)).setText("胃癌");
        form.findViewById(R.id.btn_right).performClick();
        toast("保存成功");
        // In edit mode saving finishes the form instead of opening the review screen, and status
        // stays "0" rather than becoming "2".
        assertTrue(form.isFinishing());
        assertEquals("胃癌", a.get("expertise"));
        assertEquals("0", a.get("status"));
    }
}
