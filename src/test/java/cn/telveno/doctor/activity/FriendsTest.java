/*
 * Robolectric tests that drive the doctor app's friend screens (groups, detail pages, search, QR
 * scanning, friend requests) against in-process fake servers reached through HomeApi, FriendApi,
 * RequestsApi and ApiServer. Each test makes accounts with Ui.doctor or RequestsApi.addPatient and
 * signs one in. It then builds screens with start, follows the intents they launch with next, and
 * uses Ui.until to wait on Callable conditions for asynchronous results such as toasts, finished
 * screens and list rows. Effects are checked by reading the fake servers' own records (groups,
 * friendOf, requests) and the local ContactDao.
 */
package cn.telveno.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.telveno.doctor.AppTestRunner;
import cn.telveno.doctor.R;
import cn.telveno.doctor.Ui;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.server.ApiServer;
import cn.telveno.doctor.server.FriendApi;
import cn.telveno.doctor.server.HomeApi;
import cn.telveno.doctor.server.RequestsApi;
import cn.telveno.doctor.server.Store;

/** Jobs 13-18: friend groups, doctor and patient detail with cases, add a friend, QR codes, friend requests. */
@RunWith(AppTestRunner.class)
public class FriendsTest {
    /**
     * Server-side group and friendship records that the tests read back to check what each screen
     * changed.
     */
    private HomeApi home;
    /**
     * Friend-request store; tests take the last element of its requests list as the request a
     * screen just sent.
     */
    private FriendApi friends;

    @Before
    public void setUp() {
        // Fetched again before each test, so every test reads whichever store instances get()
        // hands back at that moment.
        home = HomeApi.get();
        friends = FriendApi.get();
    }

    @Test
    public void job13_addRenameAndDeleteAGroup() throws Exception {
        final Store.Account me = Ui.doctor("13813000001");
        Ui.signIn(me);
        // The group type passed here is the same string the new group is later asserted to carry.
        ContactGroupManagerActivity manager = start(ContactGroupManagerActivity.class, new Intent().putExtra("groupType", "0"));
        manager.findViewById(R.id.rl_group_add).performClick();
        // The add screen is built from the intent the manager launched, so it receives whatever
        // extras the manager set.
        ContactGroupAddActivity add = start(ContactGroupAddActivity.class, next());
        ((EditText) add.findViewById(R.id.et_name)).setText("肺癌组");
        add.findViewById(R.id.tv_group_confirm).performClick();
        Ui.until(finished(add));
        // This is the server's own record, so the rename below shows up on the same object and can
        // be checked without a second lookup.
        final HomeApi.Group group = group(me, "肺癌组");
        assertEquals("0", group.type);
        // Hands the manager a result as if the add screen had returned, so its list can show the
        // new group that row waits for.
        shadowOf(manager).receiveResult(new Intent(manager, ContactGroupAddActivity.class), 3, null);
        ListView list = (ListView) manager.findViewById(R.id.lv_group_manager);

        // Opens the update screen for the row that shows the group name.
        list.performItemClick(row(list, "肺癌组"), 1, 1);
        ContactGroupUpdateActivity update = start(ContactGroupUpdateActivity.class, next());
        EditText name = (EditText) update.findViewById(R.id.group_name_input);
        assertEquals("肺癌组", name.getText().toString());
        name.setText("肺癌随访组");
        update.findViewById(R.id.save_button).performClick();
        Ui.until(finished(update));
        // The save changed the server record in place, so the captured group now holds the new
        // name.
        assertEquals("肺癌随访组", group.name);
        shadowOf(manager).receiveResult(new Intent(manager, ContactGroupUpdateActivity.class), 3, null);

        row(list, "肺癌随访组").findViewById(R.id.group_manager_delete).performClick();
        // Confirms the deletion dialog that the row's delete button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功！");
        assertNull(group(me, "肺癌随访组"));
        // The local contact store must also have no group of this type for this account, not only
        // the server.
        assertTrue(new ContactDao(manager).getGroups("0", me.mobile).isEmpty());
    }

    @Test
    public void job13_aGroupTheServerRefusesIsNeitherAddedNorRenamed() throws Exception {
        Store.Account me = Ui.doctor("13813000004");
        Ui.signIn(me);
        HomeApi.Group group = home.addGroup(me, "0", "肺癌组");
        // Any token the fake server does not accept makes every later call from this account fail.
        me.accessToken = "expired";
        ContactGroupAddActivity add = start(ContactGroupAddActivity.class, new Intent().putExtra("groupType", "0"));
        ((EditText) add.findViewById(R.id.et_name)).setText("同事");
        add.findViewById(R.id.tv_group_confirm).performClick();
        toast("请重新登录");
        // A refused add keeps the screen open so the user can retry.
        assertFalse(add.isFinishing());

        // The update screen is given the group's id, name and type directly, just as the manager
        // would pass them.
        ContactGroupUpdateActivity update = start(ContactGroupUpdateActivity.class, new Intent().putExtra("id", group.id)
                .putExtra("groupName", "肺癌组").putExtra("groupType", "0"));
        ((EditText) update.findViewById(R.id.group_name_input)).setText("肺癌随访组");
        update.findViewById(R.id.save_button).performClick();
        toast("修改分组失败");
        assertFalse(update.isFinishing());
        // The refused rename leaves the server record untouched.
        assertEquals("肺癌组", group.name);
    }

    @Test
    public void job13_moveAFriendIntoAGroup_andAGroupNeedsAName() throws Exception {
        Store.Account me = Ui.doctor("13813000002");
        Store.Account colleague = Ui.doctor("13813000003");
        // The colleague is already a friend before sign-in, so the assign screen has someone to
        // move.
        home.befriend(me, colleague);
        Ui.signIn(me);
        ContactGroupAddActivity add = start(ContactGroupAddActivity.class, new Intent().putExtra("groupType", "0"));
        // Confirming with the name field left empty.
        add.findViewById(R.id.tv_group_confirm).performClick();
        toast("分组名不能为空");
        // No group with an empty name may reach the server.
        assertNull(group(me, ""));
        ((EditText) add.findViewById(R.id.et_name)).setText("同事");
        add.findViewById(R.id.tv_group_confirm).performClick();
        Ui.until(finished(add));

        // groupName is empty because the friend is not yet in any group.
        final AssignActivity assign = start(AssignActivity.class, new Intent().putExtra("groupType", "0")
                .putExtra("friendId", colleague.openId).putExtra("groupName", ""));
        final RadioGroup groups = (RadioGroup) assign.findViewById(R.id.rg_assign_radio_group);
        // The radio group fills in asynchronously; one child is expected because this account owns
        // only the group made above.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getChildCount() == 1;
            }
        });
        groups.getChildAt(0).performClick();
        assign.findViewById(R.id.tv_sure).performClick();
        toast("指定分组成功");
        // The friendship record now points at the new group's id.
        assertEquals(group(me, "同事").id, home.friendOf(me, colleague).groupId);
    }

    @Test
    public void job14_doctorAndPatientDetail_caseListAndCaseImages() throws Exception {
        Store.Account me = Ui.doctor("13814000001");
        Store.Account colleague = Ui.doctor("13814000002");
        Ui.signIn(me);
        DoctorDetailActivity doctor = start(DoctorDetailActivity.class, new Intent().putExtra("groupType", "0")
                .putExtra("userName", colleague.get("userName")).putExtra("easemobUserName", colleague.get("easemobUserName"))
                .putExtra("otherOpenId", colleague.openId));
        Ui.until(shows(doctor, R.id.user_name, colleague.get("userName")));
        assertEquals("北京肿瘤医院", text(doctor, R.id.hospital));
        assertEquals("北京", text(doctor, R.id.city));
        doctor.findViewById(R.id.chat_button).performClick();
        // The chat screen is opened with the colleague's chat user name in lower case, for example
        // "DocX" becomes "docx".
        assertEquals(colleague.get("easemobUserName").toLowerCase(), next().getStringExtra("userId"));

        RequestsApi requests = RequestsApi.get();
        Store.Account patient = requests.addPatient("13814000003", "张三", "1", "45");
        // Asks for a case with two images; the grid below must show exactly two.
        RequestsApi.Case c = requests.addCase(patient, "肺癌", "咳嗽两月", 2);
        PatientDetailActivity detail = start(PatientDetailActivity.class, new Intent().putExtra("groupType", "1")
                .putExtra("userName", "张三").putExtra("easemobUserName", patient.get("easemobUserName"))
                .putExtra("otherOpenId", patient.openId));
        Ui.until(shows(detail, R.id.tv_name, "张三"));
        // Gender code "1" given to addPatient is shown as the male label.
        assertEquals("男", text(detail, R.id.tv_gender));
        // The third image slot stays hidden, since the patient has only one case.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_third_image).getVisibility());
        detail.findViewById(R.id.iv_first_image).performClick();

        PatientCaseListActivity cases = start(PatientCaseListActivity.class, next());
        ListView list = (ListView) cases.findViewById(R.id.lv_patient_cases);
        // Opens the case by the row showing its disease name.
        list.performItemClick(row(list, "肺癌"), 1, 1);
        PatientCaseDetailActivity caseDetail = start(PatientCaseDetailActivity.class, next());
        Ui.until(shows(caseDetail, R.id.tv_disease_description, "咳嗽两月"));
        caseDetail.findViewById(R.id.pci2).performClick();

        CaseImageListActivity images = start(CaseImageListActivity.class, next());
        android.widget.GridView grid = (android.widget.GridView) images.findViewById(R.id.gv_image);
        assertEquals(2, grid.getAdapter().getCount());
        // Taps the second image (position 1) with no row view passed.
        grid.performItemClick(null, 1, 1);
        Intent zoom = next();
        // The zoom screen receives the id of the tapped image, the second one in the case.
        assertEquals(c.images.get(1).get("id"), zoom.getStringExtra("idhimage"));
        ZoomImageDetail pager = start(ZoomImageDetail.class, zoom);
        // The pager starts on that same image, index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.cusomer_service_images)).getCurrentItem());
    }

    @Test
    public void job15_findADoctorByNameAndAskToBeFriends() throws Exception {
        Store.Account me = Ui.doctor("13815000001");
        Store.Account colleague = Ui.doctor("13815000002");
        // The profile name is set before searching, so a search on part of it can match.
        colleague.profile.put("userName", "李明远");
        Ui.signIn(me);
        AddFriendActivity search = start(AddFriendActivity.class, new Intent().putExtra("isdoctor", "1"));
        ((EditText) search.findViewById(R.id.add_friend_edittext)).setText("明远");
        search.findViewById(R.id.search).performClick();
        AddFriendListActivity found = start(AddFriendListActivity.class, next());
        ListView list = (ListView) found.findViewById(R.id.add_friend_list_listview);
        row(list, "李明远").findViewById(R.id.add_doctor_button).performClick();
        toast("添加好友成功");
        // The new request, at the end of the list, is addressed to the colleague.
        assertEquals(colleague.openId, friends.requests.get(friends.requests.size() - 1).to);
        Intent backHome = next();
        assertEquals(HomeActivity.class.getName(), backHome.getComponent().getClassName());
        // After sending, the app goes back home with the ContactFragment flag set.
        assertTrue(backHome.getBooleanExtra("ContactFragment", false));
    }

    @Test
    public void job15_anEmptySearchIsRefused_andAFriendIsNotAskedAgain() throws Exception {
        Store.Account me = Ui.doctor("13815000003");
        Store.Account patient = RequestsApi.get().addPatient("13815000004", "王静怡", "0", "30");
        home.befriend(me, patient);
        Ui.signIn(me);
        // Extra "2" makes the search screen look for patients rather than doctors.
        AddFriendActivity search = start(AddFriendActivity.class, new Intent().putExtra("isdoctor", "2"));
        search.findViewById(R.id.search).performClick();
        toast("查找条件不能为空");
        // An empty query starts no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.add_friend_edittext)).setText("静怡");
        search.findViewById(R.id.search).performClick();
        AddFriendListActivity found = start(AddFriendListActivity.class, next());
        View row = row((ListView) found.findViewById(R.id.add_friend_list_listview), "王静怡");
        // Gender code "0" from addPatient is shown as the female label.
        assertEquals("女", ((TextView) row.findViewById(R.id.add_patient_sex)).getText().toString());
        // Request count before tapping add, to prove no new request is sent to an existing friend.
        int sent = friends.requests.size();
        row.findViewById(R.id.add_patient_button).performClick();
        toast("你们已经是好友");
        assertEquals(sent, friends.requests.size());
    }

    @Test
    public void job16_scanADoctorsQrCodeAndAskToBeFriends() throws Exception {
        Store.Account me = Ui.doctor("13816000001");
        Store.Account colleague = Ui.doctor("13816000002");
        Ui.signIn(me);
        CaptureActivity capture = openCamera(new Intent());
        // Scans the QR text stored on the colleague's account.
        scan(capture, colleague.get("barcode"));
        BarCodeAddFriendDetail card = start(BarCodeAddFriendDetail.class, next());
        assertEquals(colleague.get("userName"), text(card, R.id.tv_name));
        assertEquals("北京", text(card, R.id.tv_province));
        card.findViewById(R.id.btn_add).performClick();
        toast("添加好友成功");
        // Adding from the card closes both the card and the scanner under it.
        assertTrue(card.isFinishing() && capture.isFinishing());
        FriendApi.FriendRequest sent = friends.requests.get(friends.requests.size() - 1);
        // Sender and receiver joined into one string so a single assertion checks both directions.
        assertEquals(me.openId + ">" + colleague.openId, sent.from + ">" + sent.to);
    }

    @Test
    public void job16_aQrCodeThatIsNotADoctorsIsRefused() throws Exception {
        Ui.signIn(Ui.doctor("13816000003"));
        CaptureActivity capture = openCamera(new Intent());
        // Text that is not a doctor's code is refused with an alert dialog instead of opening a
        // card.
        scan(capture, "http://www.example.com/hello");
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("二维码不合法，请重新输入", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void job16_aPatientsAdmissionCardOpensTheAdmissionForm() throws Exception {
        Ui.signIn(Ui.doctor("13816000004"));
        // This extra puts the scanner in the mode that reads admission cards.
        CaptureActivity capture = openCamera(new Intent().putExtra("isHMActivity", "1000"));
        // Fields are separated by '$': the second is the name, the eighth becomes phone1, the
        // twelfth becomes time.
        scan(capture, "001$孙丽$女$1970-01-02$110$北京$13900000002$13900000001$肺部感染$呼吸科$陈医生$2016-06-01");
        Intent form = next();
        assertEquals(ApplyAdmissionActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("孙丽", form.getStringExtra("name"));
        assertEquals("13900000001", form.getStringExtra("phone1"));
        assertEquals("2016-06-01", form.getStringExtra("time"));
    }

    @Test
    public void job17_showMyQrCode() throws Exception {
        Store.Account me = Ui.doctor("13817000001");
        Ui.signIn(me);
        BarCodeActivity screen = start(BarCodeActivity.class, new Intent());
        // Reads the bitmap straight from the ImageView on the screen.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the displayed image with ZXing, so the test checks what the screen shows, not
        // just what the account stores.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(me.get("barcode"), text);
        // The code ends with mdtid= followed by the account's openId.
        assertTrue(text.endsWith("mdtid=" + me.openId));
    }

    @Test
    public void job18_acceptOneFriendRequestAndRejectAnother() throws Exception {
        Store.Account me = Ui.doctor("13818000001");
        Store.Account colleague = Ui.doctor("13818000002");
        Store.Account patient = RequestsApi.get().addPatient("13818000003", "赵敏", "0", "28");
        // Two pending requests addressed to me: one from a doctor, one from a patient.
        FriendApi.FriendRequest fromColleague = friends.apply(colleague, me);
        FriendApi.FriendRequest fromPatient = friends.apply(patient, me);
        Ui.signIn(me);
        // The home screen is set up before the audit screen.
        Robolectric.buildActivity(HomeActivity.class).setup();
        FriendAuditActivity audit = start(FriendAuditActivity.class, new Intent());
        ListView list = (ListView) audit.findViewById(R.id.listview);

        row(list, "赵敏").findViewById(R.id.reject_button).performClick();
        toast("已拒绝");
        // A rejected request is marked "2" and no friendship is made.
        assertEquals("2", fromPatient.status);
        assertNull(home.friendOf(me, patient));

        row(list, colleague.get("userName")).findViewById(R.id.accept_button).performClick();
        toast("添加成功");
        // An accepted request is marked "0".
        assertEquals("0", fromColleague.status);
        // The friendship is looked up in colleague-to-me order.
        assertNotNull(home.friendOf(colleague, me));
        // The accepted doctor is also saved in the local contact store under my mobile.
        assertTrue(new ContactDao(audit).hasDoctor(colleague.get("easemobUserName"), me.mobile));
        // Accepting sends a greeting, which must be the last message in the chat with the
        // colleague.
        EMMessage greeting = EMChatManager.getInstance().getConversation(colleague.get("easemobUserName")).getLastMessage();
        assertEquals(me.get("userName") + "已添加" + colleague.get("userName") + "为好友",
                ((TextMessageBody) greeting.getBody()).getMessage());
        assertTrue(audit.isFinishing());
    }

    /**
     * Job 18's list, and job 15's found patients: a further page is added once, also when the load before it was
     * refused, and a refresh replaces the rows with the first page.
     */
    @Test
    public void job18_pagesAppendOnceEvenAfterARefusedLoadAndRefreshReplaces() throws Exception {
        Store.Account me = Ui.doctor("13818000010");
        // Sixteen patients, i from 10 to 25; mobiles are 11 digits, for example "138180001" + 10
        // gives 13818000110.
        for (int i = 10; i < 26; i++) {
            friends.apply(RequestsApi.get().addPatient("138180001" + i, "续页" + i, "0", "30"), me);
        }
        Ui.signIn(me);
        final FriendAuditActivity audit = start(FriendAuditActivity.class, new Intent());
        FriendAuditPagingListener paging = new FriendAuditPagingListener(audit);
        // The first page shows 15 of the 16 requests.
        Ui.until(rows(audit, 15));
        RequestsUi.failedPageComesBack(me, paging, "服务器异常", audit.findViewById(R.id.listview), "续页11", "续页10");
        // After the refused load is retried, the one remaining request is added, giving 16, not
        // 17.
        Ui.until(rows(audit, 16));
        // A refresh drops back to the first page's 15 rows.
        paging.onRefresh();
        Ui.until(rows(audit, 15));
        paging.onLoadMore();
        // Loading more again adds only the sixteenth.
        Ui.until(rows(audit, 16));

        AddFriendActivity search = start(AddFriendActivity.class, new Intent().putExtra("isdoctor", "2"));
        ((EditText) search.findViewById(R.id.add_friend_edittext)).setText("续页");
        search.findViewById(R.id.search).performClick();
        AddFriendListActivity found = start(AddFriendListActivity.class, next());
        RequestsUi.failedPageComesBack(me, found, "请重新登录", found.findViewById(R.id.add_friend_list_listview),
                "续页24", "续页25");
    }

    /** A case image shown under its own cache name leaves later images (avatars) named by their own uri. */
    @Test
    public void anImageCachedUnderAFileNameLeavesOtherImagesTheirOwn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final ImageView caseImage = new ImageView(app);
        final ImageView avatar = new ImageView(app);
        // Shows a red image under the cache name "case-1.jpg".
        BitmapManager.diplay(app, caseImage, image(Color.RED), "case-1.jpg");
        Ui.until(hasBitmap(caseImage));
        // Then shows a blue image by its URL through the shared bitmap utility.
        BitmapManager.getBitmapUtils(app).display(avatar, image(Color.BLUE));
        Ui.until(hasBitmap(avatar));
        // A blue pixel proves the avatar got its own image rather than the red one cached under
        // the file name.
        assertEquals(Color.BLUE, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Makes a 4×4 PNG of one color, stores it in the fake server's file store and returns the URL
     * that serves it.
     */
    private static String image(int color) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        ApiServer server = ApiServer.get();
        return server.fileUrl(server.store.putFile(png.toByteArray(), ".png"));
    }

    /**
     * True once the view has a bitmap drawable, which is when an asynchronous display has
     * finished.
     */
    private static Callable<Boolean> hasBitmap(final ImageView view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        };
    }

    // ---- helpers ----

    private HomeApi.Group group(Store.Account owner, String name) {
        // Linear search for the first group that this owner has with exactly this name; returns
        // null if there is none.
        for (HomeApi.Group g : home.groups) {
            if (g.owner.equals(owner.openId) && g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** The scanning screen with its camera open, as when its preview surface appears. */
    private static CaptureActivity openCamera(Intent intent) {
        CaptureActivity capture = start(CaptureActivity.class, intent);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        return capture;
    }

    /** Holds a QR code of text in front of the camera: the preview frame (NV21) shows it in the middle. */
    private static void scan(CaptureActivity capture, String text) throws Exception {
        // The frame must match the camera's preview resolution, because the decoder reads it using
        // these sizes.
        int width = capture.getCameraManager().getCameraResolution().x;
        int height = capture.getCameraManager().getCameraResolution().y;
        // Asks for a 200×200 matrix; the offsets below use the matrix's actual size.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution, so 1.5 bytes per pixel; 640×480 would give 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // White luma everywhere.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        // Chroma 128 means no color, so the frame is plain gray-scale.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centers the code; at 640×480 with a 200-wide matrix, left is (640−200)/2 = 220 and top
        // is (480−200)/2 = 140.
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Each dark module becomes a black luma byte at its row-major position.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        // The camera object is taken from the manager's private field so its shadow can deliver
        // the frame.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        final Activity a = capture;
        // A scan ends either in an alert dialog or in a started screen; peeking leaves that intent
        // queued for next() to read.
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(a.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    private static Callable<Boolean> rows(final FriendAuditActivity audit, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a list that is done loading and holds exactly count rows, so a count
                // seen mid-load does not pass.
                return !audit.loading && audit.pendingUsers.size() == count;
            }
        };
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist and its
        // start-up work has begun.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts (from any screen or the application). */
    private static Intent next() throws Exception {
        // An array so the anonymous callable can hand back the intent it found.
        final Intent[] next = new Intent[1];
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so each call returns a
                // different screen.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Condition for a screen that has called finish().
     */
    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static void toast(final String text) throws Exception {
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; if a matching toast is replaced by another before
                // this checks, the wait does not end.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        };
    }

    /** The list's row that shows text, once the list has it. */
    private static View row(final ListView list, final String text) throws Exception {
        final View[] found = new View[1];
        Ui.until(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (holds(list.getChildAt(i), text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; a partial match
     * does not count.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
