/*
 * Screen where a doctor fills in or edits a profile: name, sex, hospital, department, position,
 * job title, expertise text and certificate photos. onCreate loads saved values from AppUtils and
 * PreferenceUtils into the views. Separate listener classes handle clicks and list picks. Picker
 * activities and photo sources report back through onActivityResult, which routes photos by
 * request code and hospital or department picks by result code. Photos are compressed and uploaded
 * on a background task, and the form is posted with xUtils HttpUtils; replies go to callback
 * classes that receive this activity and use its package-visible fields as shared state.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.camera.CameraActivity;
import cn.telveno.doctor.entity.Duty;
import cn.telveno.doctor.entity.PapersImg;
import cn.telveno.doctor.entity.Title;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.ImageCompressor;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.UriUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ImprovePersonaInformationActivity extends Activity {

    ListView popupListView;
    cn.telveno.doctor.adapter.TitleAdapter popupAdapter;
    cn.telveno.doctor.adapter.DutyAdapter listAdapter;
    /**
     * Selected ids and display names. The four ids (hospital, department, position, job title)
     * must all be non-empty before the click listener submits. The names are only shown and passed
     * on to the save callback.
     */
    String hospitalId;
    String hospitalName;
    String pendingHospitalName;
    String pendingDepartmentName;
    /**
     * URLs of uploaded images, seeded on start from preferences ImgUrl01, ImgUrl02 and ImgUrl03.
     * The first two are required to submit; thirdImageUrl is optional.
     */
    String workCertificateUrl;
    String pendingJobTitle;
    String pendingPosition;
    String qualificationCertificateUrl;
    String pendingImageUrl;
    String pendingPhotoUrl;
    String thirdImageUrl;
    PapersImg papersImage;
    String jobTitleName;
    String positionName;
    String departmentName;
    TextView hintView;
    AlertDialog.Builder imagePickerDialog;
    /**
     * Set by the hospital pick (result code 7) and handed to the department picker. On start it is
     * loaded from preferences, defaulting to empty.
     */
    String hospitalIds;
    String departmentId;
    EditText nameEdit;
    String positionId;
    String jobTitleId;
    private TextView hospitalNameView;
    private TextView departmentNameView;
    TextView positionNameView;
    TextView jobTitleNameView;
    private RadioGroup sexGroup;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    private ImageView hospitalPickButton;
    private ImageView officePickButton;
    private ImageView titlePickButton;
    ImageView photoPickButton1;
    ImageView photoPickButton2;
    ImageView cameraButton;
    private ImageView dutyPickButton;
    EditText expertiseEdit;
    private LinearLayout submitButton;
    private RelativeLayout backButton;
    /**
     * Passed to both pickers. It goes in the submit body only when openId is empty.
     */
    String uuid;
    private String openId;
    View popupView;
    cn.telveno.doctor.view.LoadingDialog loadingDialog;
    cn.telveno.doctor.view.SelectPopupWindow toastDialog;
    /**
     * The sex value sent on submit; it starts as "1".
     */
    String defaultSex = "1";

    List<Duty> dutyList;
    List<Title> titleList;

    private String pendingPath = null;

    /**
     * Stays 0 until a photo button is tapped, then becomes 100 or 200. The dialog listener reads
     * it to choose the request code.
     */
    int imageSource = 0;

    /**
     * Stays true until the first validated submit tap clears it.
     */
    boolean canSubmit = true;

    /**
     * Listeners are built in field initializers with this activity. They only touch its fields
     * when an event fires, which is after onCreate has found the views.
     */
    private TextWatcher nameWatcher = new UsernameTextWatcher(this);

    private View.OnClickListener clickListener = new ImprovePersonaClickListener(this);

    DialogInterface.OnClickListener dialogClickListener = new ImagePickerDialogListener(this);

    AdapterView.OnItemClickListener onDutyItemClickListener = new DutySelectListener(this);

    AdapterView.OnItemClickListener onTitleItemClickListener = new TitleSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona_info);

        // The loading dialog must exist before initData, because in edit mode initData calls
        // loadDoctorInfo, which shows it.
        loadingDialog = new cn.telveno.doctor.view.LoadingDialog(this);
        // initViews must run first, since initData writes into the views it finds.
        initViews();
        initData();
    }

    private void initViews() {
        hintView = findViewById(R.id.improve_hint);
        nameEdit = findViewById(R.id.et_username);
        hospitalNameView = findViewById(R.id.tv_hospital);
        departmentNameView = findViewById(R.id.tv_office);
        positionNameView = findViewById(R.id.tv_position);
        jobTitleNameView = findViewById(R.id.tv_title);
        sexGroup = findViewById(R.id.sex_group);
        maleRadio = findViewById(R.id.sex_male);
        femaleRadio = findViewById(R.id.sex_female);
        hospitalPickButton = findViewById(R.id.hospital_pick);
        officePickButton = findViewById(R.id.office_pick);
        titlePickButton = findViewById(R.id.title_pick);
        photoPickButton1 = findViewById(R.id.self_pick);
        photoPickButton2 = findViewById(R.id.gongzuoheka_pick);
        cameraButton = findViewById(R.id.camera_pick);
        dutyPickButton = findViewById(R.id.zhicheng_pick);
        expertiseEdit = findViewById(R.id.et_loca);
        submitButton = findViewById(R.id.btn_right);
        backButton = findViewById(R.id.btn_left);

        hospitalNameView.setOnClickListener(clickListener);
        departmentNameView.setOnClickListener(clickListener);
        positionNameView.setOnClickListener(clickListener);
        jobTitleNameView.setOnClickListener(clickListener);
        hospitalPickButton.setOnClickListener(clickListener);
        officePickButton.setOnClickListener(clickListener);
        titlePickButton.setOnClickListener(clickListener);
        dutyPickButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        photoPickButton1.setOnClickListener(clickListener);
        photoPickButton2.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);

        sexGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // Inflated once without a parent and kept in popupView and popupListView for reuse by the
        // list pickers.
        popupView = inflater.inflate(R.layout.area_list_dialog_layout, null);
        popupListView = popupView.findViewById(R.id.list_id);

        // Each stored value is read once here. Later changes come only through the pickers and the
        // listeners.
        uuid = cn.telveno.doctor.utils.AppUtils.getValue("uuid");
        openId = cn.telveno.doctor.utils.AppUtils.getValue("openId");
        isMeActivity = PreferenceUtils.getString(this, "ismeActivity", "");
        hospitalId = cn.telveno.doctor.utils.AppUtils.getValue("hospitalId");
        hospitalName = cn.telveno.doctor.utils.AppUtils.getValue("hospitalName");
        departmentName = cn.telveno.doctor.utils.AppUtils.getValue("departmentName");
        departmentId = cn.telveno.doctor.utils.AppUtils.getValue("departmentId");
        jobTitleName = cn.telveno.doctor.utils.AppUtils.getValue("jobTitleName");
        jobTitleId = cn.telveno.doctor.utils.AppUtils.getValue("jobTitleId");
        positionName = cn.telveno.doctor.utils.AppUtils.getValue("positionName");
        positionId = cn.telveno.doctor.utils.AppUtils.getValue("positionId");
        hospitalIds = PreferenceUtils.getString(this, "hospitalids", "");
        workCertificateUrl = PreferenceUtils.getString(this, "ImgUrl01", "");
        qualificationCertificateUrl = PreferenceUtils.getString(this, "ImgUrl02", "");
        thirdImageUrl = PreferenceUtils.getString(this, "ImgUrl03", "");

        // The watcher is attached before the saved name is put in, so it also sees that setText.
        nameEdit.addTextChangedListener(nameWatcher);

        String username = PreferenceUtils.getString(this, "username", "");
        if (!TextUtils.isEmpty(username)) {
            nameEdit.setText(username);
        }
        if (!TextUtils.isEmpty(hospitalName)) {
            hospitalNameView.setText(hospitalName);
        }
        if (!TextUtils.isEmpty(departmentName)) {
            departmentNameView.setText(departmentName);
        }
        // An ismeActivity value of "1000" switches to edit mode. The form is refilled from the
        // stored profile, the second photo button shown, the hint hidden and the saved credentials
        // fetched. Any other value leaves the form as the plain restore above set it.
        if (isMeActivity.equals("1000")) {
            nameEdit.setText(cn.telveno.doctor.utils.AppUtils.getValue("userName"));
            photoPickButton2.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            String sex = cn.telveno.doctor.utils.AppUtils.getValue("sex");
            // Only "1" selects male; any other stored sex value, including an empty one, checks
            // female.
            if ("1".equals(sex)) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
            hospitalName = cn.telveno.doctor.utils.AppUtils.getValue("hospitalName");
            departmentName = cn.telveno.doctor.utils.AppUtils.getValue("departmentName");
            positionName = cn.telveno.doctor.utils.AppUtils.getValue("positionName");
            jobTitleName = cn.telveno.doctor.utils.AppUtils.getValue("jobTitleName");
            hospitalNameView.setText(hospitalName);
            departmentNameView.setText(departmentName);
            positionNameView.setText(positionName);
            jobTitleNameView.setText(jobTitleName);
            expertiseEdit.setText(cn.telveno.doctor.utils.AppUtils.getValue("expertise"));
            loadDoctorInfo();
        }
    }

    String isMeActivity;

    /**
     * Fetches the saved credentials for edit mode. It authenticates with the accessToken and
     * openId headers and hands the reply to PapersImgCallback along with this activity.
     */
    private void loadDoctorInfo() {
        loadingDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // 访问需要accessToken
        params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.getCredentialsUrl, params, new PapersImgCallback(this));
    }

    /**
     * Shows the loading dialog and posts to jobTitleUrl with no parameters; DutyListCallback gets
     * the reply. The click listener calls this from the zhicheng_pick and tv_position rows.
     */
    final void loadDuties() {
        loadingDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.jobTitleUrl, params, new DutyListCallback(this));
    }

    /**
     * Fetches the list behind jobTitleUrl's sibling positionUrl. The click listener calls this for
     * the title picker (title_pick and tv_title).
     */
    final void loadTitles() {
        // The loading dialog goes up before the request; TitleListCallback receives the reply
        // together with this activity.
        loadingDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.positionUrl, params, new TitleListCallback(this));
    }

    private int listHeight = 0;

    /**
     * Sizes the list so all rows show without scrolling. Each adapter row is built and measured
     * with the unconstrained spec (0, 0), the heights are summed, and one divider is added between
     * each pair of rows. For example, 3 rows of 80 px with a 2 px divider give 240 + 2 × 2 = 244.
     * The result is also kept in listHeight.
     */
    void setListViewHeight(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        listHeight = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listHeight;
        listView.setLayoutParams(params);
    }

    /**
     * The code passed in comes back to onActivityResult, where 300, 400 and 3 are handled as
     * camera shots. With too little storage, a toast is shown and no camera starts.
     */
    void startCamera(int code) {
        if (cn.telveno.doctor.utils.StorageUtils.hasEnoughSpace(this)) {
            Intent intent = new Intent(ImprovePersonaInformationActivity.this, CameraActivity.class);
            startActivityForResult(intent, code);
        } else {
            cn.telveno.doctor.utils.AppUtils.showToast(this, "SD卡存储卡或相机可用内存空间不足,请清理后重试");
        }
    }

    /**
     * Compresses the file with ImageCompressor and uploads the compressed copy under the same
     * request code. When compression returns null, nothing is uploaded and no message is shown.
     */
    private void processImage(File src, int code) {
        LogUtils.debug(src.length() + "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        File zipedFile = ImageCompressor.compress(src);
        if (zipedFile != null) {
            try {
                src.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (zipedFile != null) {
            uploadImage(zipedFile, code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos are routed by request code first. The hospital and department pickers are
        // recognised by result code only in the last two branches, so a photo request code takes
        // precedence whatever the result code is.
        if (requestCode == 100) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The gallery URI's path is tried as a file first. If no file is there, getRealPath
            // resolves the URI; if that gives null, the missing file is kept and nothing is
            // processed.
            if (data != null) {
                Uri uri = data.getData();
                String path = uri.getPath();
                File srcFile = new File(path);
                if (!srcFile.exists()) {
                    path = getRealPath(uri);
                    srcFile = path != null ? new File(path) : srcFile;
                }
                if (srcFile.exists()) {
                    processImage(srcFile, requestCode);
                }
            }
        } else if (requestCode == 200) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null) {
                Uri uri = data.getData();
                String path = uri.getPath();
                File srcFile = new File(path);
                if (!srcFile.exists()) {
                    path = getRealPath(uri);
                    srcFile = path != null ? new File(path) : srcFile;
                }
                if (srcFile.exists()) {
                    processImage(srcFile, requestCode);
                }
            }
        } else if (requestCode == 300) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Camera results are taken straight from the URI's path, without the getRealPath
            // fallback used for gallery picks.
            Uri uri = data.getData();
            if (uri != null) {
                processImage(new File(uri.getPath()), requestCode);
            }
        } else if (requestCode == 400 || requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri uri = data.getData();
            if (uri != null) {
                processImage(new File(uri.getPath()), requestCode);
            }
        } else if (resultCode == 7) {
            //获取医院的id
            hospitalId = data.getStringExtra("hosptitalId");
            //获取医院的名称
            hospitalName = data.getStringExtra("hosptitalname");
            //获取uuid
            data.getStringExtra("uuid");
            // The hospital picker also returns a uuid extra, which is read but not kept.
            hospitalIds = data.getStringExtra("hospitalids");
            if (!TextUtils.isEmpty(hospitalName)) {
                hospitalNameView.setText(hospitalName);
            }
            // Changing hospital clears the department in memory, on screen and in AppUtils
            // (officeName and officeId). Submit is then blocked with the department prompt until a
            // department is picked again for the new hospital.
            departmentName = "";
            departmentId = "";
            departmentNameView.setText(departmentName);
            cn.telveno.doctor.utils.AppUtils.putValue("officeName", departmentName);
            cn.telveno.doctor.utils.AppUtils.putValue("officeId", departmentId);
        } else if (resultCode == 6) {
            //获取科室名称
            departmentName = data.getStringExtra("officeName");
            //获取科室id
            departmentId = data.getStringExtra("officeId");
            // The department name is only shown when non-empty, but the id is taken as returned.
            if (!TextUtils.isEmpty(departmentName)) {
                departmentNameView.setText(departmentName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据Uri获取文件路径
     */
    public String getRealPath(Uri uri) {
        // Returns the URI's own path when a file exists there. Otherwise it asks UriUtils, and any
        // exception from that call gives null, which onActivityResult treats as unresolved.
        String path = uri.getPath();
        File file = new File(path);
        if (file.exists()) {
            path = file.getPath();
        } else {
            try {
                path = UriUtils.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
        }
        return path;
    }

    /**
     * Reads the file into memory, then shows the loading dialog. It hands this activity, the
     * compressed file and the request code to PictureUploadTask on ThreadManager's long-task
     * executor.
     */
    private void uploadImage(File image, final int requestCode) {
        LogUtils.debug("图片大小==" + image.length() + "----image===" + image.toString());
        ByteArrayOutputStream outputStream = null;
        try {
            FileInputStream inputStream = new FileInputStream(image);
            byte[] buffer = new byte[1024 * 1024];
            outputStream = new ByteArrayOutputStream();
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
                outputStream.flush();
            }
        } catch (Exception e) {
            // read failures are ignored; the stream is closed below
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        loadingDialog.show();
        ThreadManager.newInstance().executeLongTask(new PictureUploadTask(this, image, requestCode));
    }

    /**
     * Posts the profile to perInfoUrl. The body carries only the ids, name, sex, expertise and the
     * two certificate URLs (hgzspely, zcs). The names and ks are not sent; they are handed with
     * the rest to PersonaSaveCallback.
     */
    final void submitDoctorInfo(String username, String sex, String newHospitalId, String newOfficeId, String newPositionId,
                                String newTitleId, String introduction, String hgzspely, String zcs, String ks,
                                String newHospitalName, String newOfficeName, String newTitleName, String newDutyName) {
        loadingDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        //获取用户名
        params.addBodyParameter("userName", username);
        //获取用户性别
        params.addBodyParameter("sex", sex);
        //获取医院id
        params.addBodyParameter("hospitalId", newHospitalId);
        //获取科室id
        params.addBodyParameter("departmentId", newOfficeId);
        //获取职责id
        params.addBodyParameter("position", newPositionId);
        //获取职称id
        params.addBodyParameter("jobTitle", newTitleId);
        //获取擅长领域
        params.addBodyParameter("expertise", introduction);
        http.a(60000L);
        //获取uuid
        if (openId != null && !"".equals(openId)) {
            params.addHeader("openId", openId);
        } else {
            params.addBodyParameter("uuid", uuid);
        }
        //图片地址01
        params.addBodyParameter("doctorCertificate1", hgzspely);
        //图片地址02
        params.addBodyParameter("doctorCertificate2", zcs);

        http.send(HttpRequest.HttpMethod.POST, ApiUrls.perInfoUrl, params, new PersonaSaveCallback(this, newOfficeName, newHospitalId, newHospitalName, newTitleName, newPositionId, newDutyName, sex, username, introduction, hgzspely, zcs, ks));
    }

}
