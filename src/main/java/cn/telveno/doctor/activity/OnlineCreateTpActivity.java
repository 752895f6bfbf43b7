/*
 * Lets the user write a patient description, a vote title, answer options and an end date, attach
 * photos, and post the vote to the server. Photos come from the gallery or the in-app camera
 * through a bottom popup menu. processPhoto compresses each one, and uploadImage hands the
 * compressed file to an UploadTask on a background thread. submitVote joins the URLs held in
 * uploadedUrls into the request. The end date returns from CandlerActivity and must be set before
 * submission. adjustListHeight resizes the option list after each change so every row stays
 * visible.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.OptionAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.camera.CameraActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TPSelectBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.ImageCompressor;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.StorageUtils;
import cn.telveno.doctor.utils.UriUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyGridView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OnlineCreateTpActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText       descriptionEdit;
    private EditText       titleEdit;
    private ListView       optionsList;
    private Button         clearButton;
    private TextView       dateText;
    private ImageView      calendarIcon;
    private Button         submitButton;
    private RelativeLayout backLayout;

    private OptionAdapter    optionsAdapter;
    /**
     * Number of option rows the OptionAdapter starts with. The add button grows the list through
     * addOption, not through this field.
     */
    private int              optionCount = 2;
    private InputMethodManager inputMethodManager;
    /**
     * Bottom menu offering gallery, camera or cancel. onItemClick shows it from the trailing grid
     * cell. It closes from each of its buttons, a tap on its background, an outside touch, or
     * onDestroy.
     */
    PopupWindow              popupWindow;
    private View             rootView;
    private View             popupView;
    private File             photoFile;
    private Button           galleryButton;
    private Button           cameraButton;
    private Button           cancelButton;

    ImageGridAdapter photoAdapter;
    ImageHolder      dataHelper;
    MyGridView       photoGrid;
    LoadingDialog    loadingDialog;
    /**
     * Paths shown by the photo grid. Its size is the position of the extra trailing cell that
     * opens the menu, and a delete removes the same position from this list and from uploadedUrls.
     */
    List<String> photoPaths;
    /**
     * End-time text returned by the calendar screen. Submission is refused while it is empty.
     */
    private String date;
    String pendingSubjects = "";
    String pendingMedical = "";
    private String tempText = "";
    String pendingTitle = "";
    /**
     * Remote photo URLs, sent in list order by submitVote.
     */
    List<String> uploadedUrls = new ArrayList<>();
    private String[] tempSlots = new String[5];

    /**
     * Read from the launching Intent's "isCreate" extra; false when the extra is absent or there
     * is no Intent.
     */
    boolean isCreate;
    /**
     * These three strings grow through the append methods below, each call adding to the end with
     * no separator.
     */
    private String photoPathText = "";
    private String originalUrlText = "";
    private String thumbnailUrlText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            isCreate = intent.getBooleanExtra("isCreate", false);
        }

        initViews();
        initListeners();
    }

    private void initViews() {
        rootView = AppUtils.inflate(this, R.layout.activity_create_tp);
        setContentView(rootView);

        // The photo source menu is inflated on its own and hosted by popupWindow. A tap on its
        // root layout, outside the buttons, closes it.
        popupView = AppUtils.inflate(this, R.layout.include_notice_menu);
        RelativeLayout popupLyaout = (RelativeLayout) popupView.findViewById(R.id.root_menu);
        popupLyaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        galleryButton = (Button) popupView.findViewById(R.id.btn_pick_photo);
        cameraButton = (Button) popupView.findViewById(R.id.btn_take_photo);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);

        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow only dismisses on an outside touch when it has a background, so an empty
        // drawable is given.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Focusable so the popup takes the back key and touches ahead of the activity window.
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(popupView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        descriptionEdit = (EditText) findViewById(R.id.patient_description_edt);
        titleEdit = (EditText) findViewById(R.id.tp_title_txt);
        optionsList = (ListView) findViewById(R.id.tp_option_list);
        clearButton = (Button) findViewById(R.id.btn_clear);
        dateText = (TextView) findViewById(R.id.tv_left_day);
        calendarIcon = (ImageView) findViewById(R.id.iv_calendar);
        submitButton = (Button) findViewById(R.id.btn_submit);
        photoGrid = (MyGridView) findViewById(R.id.photo_grid);
    }

    private void initListeners() {
        // The list is created before the adapter, which is given this same list, so paths added
        // later reach the grid through it.
        photoPaths = new ArrayList<>();
        photoAdapter = new ImageGridAdapter(OnlineCreateTpActivity.this, OnlineCreateTpActivity.this, R.layout.image_item, photoPaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);

        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter gets the measured screen width in pixels and the starting row count of 2.
        optionsAdapter = new OptionAdapter(this, dm.widthPixels, optionCount);
        optionsList.setAdapter(optionsAdapter);
        // Must follow setAdapter, because adjustListHeight builds its rows from the list's
        // adapter.
        adjustListHeight();
        optionsList.setOnTouchListener(new CreateTpTouchListener(this));
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    // Sizes the option list so that all of its rows are shown without scrolling
    public void adjustListHeight() {
        // Each row is built fresh with getView and measured with unspecified specs (0, 0), giving
        // its natural height. For example, two rows of 120 px with a 2 px divider give 120 + 120 +
        // 2 × (2 − 1) = 242.
        int totalheight = 0;
        for (int i = 0; i < optionsList.getAdapter().getCount(); i++) {
            View listItem = optionsList.getAdapter().getView(i, null, optionsList);
            listItem.measure(0, 0);
            totalheight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = optionsList.getLayoutParams();
        params.height = totalheight + (optionsList.getDividerHeight() * (optionsList.getCount() - 1));
        optionsList.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_clear:
                // This button adds one option row. The notify and resize let the new row appear at
                // full height.
                optionsAdapter.addOption();
                optionsAdapter.notifyDataSetChanged();
                adjustListHeight();

                break;
            case R.id.iv_calendar:
                // Request code 3; the chosen date comes back in onActivityResult.
                Intent intent = new Intent(this, CandlerActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_submit:
                // Checks run in order: description, title, title length, every option, then date.
                // The first failure shows a toast and stops the submission.
                final String patientDescription = descriptionEdit.getText().toString().trim();
                String title = titleEdit.getText().toString().trim();

                if (TextUtils.isEmpty(patientDescription)) {
                    AppUtils.showToast(this, "患者病情描述不能为空！");
                    break;
                }

                if (TextUtils.isEmpty(title)) {
                    AppUtils.showToast(this, "投票标题不能为空！");
                    break;
                }

                // length() counts UTF-16 chars, so 50 chars pass and 51 are refused.
                if (title.length() > 50) {
                    AppUtils.showToast(this, "投票标题长度限制为50字以内！");
                    break;
                }
                TPSelectBean tpBean = new TPSelectBean();
                List<TPSelectBean.VoteItemsEntity> options = new ArrayList<>();
                // Rows are built fresh through getView, not taken from the screen, so each option
                // text is whatever the adapter puts into a new row for that position.
                for (int i = 0; i < optionsList.getAdapter().getCount(); i++) {
                    View listItem = optionsList.getAdapter().getView(i, null, optionsList);
                    EditText editText = (EditText) listItem.findViewById(R.id.input_answer);
                    String itemDes = editText.getText().toString();
                    if (TextUtils.isEmpty(itemDes)) {
                        AppUtils.showToast(this, "选项内容不能为空!");
                        // return ends onClick just as break would, since nothing follows the
                        // switch.
                        return;
                    }
                    if (itemDes.length() > 50) {
                        AppUtils.showToast(this, "选项内容内容限制在50字以内!");
                        return;
                    }
                    TPSelectBean.VoteItemsEntity item = new TPSelectBean.VoteItemsEntity();
                    item.setItemDescription(itemDes);
                    options.add(item);
                }

                tpBean.setTitle(title);
                tpBean.setVoteItems(options);

                // The title and option list are serialized together and sent as the "subjects"
                // field.
                Gson gson = new Gson();
                final String optionJson = gson.toJson(tpBean);

                // The date is checked after the JSON is built, so a missing date still costs that
                // serialization before the refusal.
                if (TextUtils.isEmpty(date)) {
                    AppUtils.showToast(this, "投票截止时间不能为空！");
                    break;
                }
                submitVote(optionJson, patientDescription, title, date);
                break;

            case R.id.btn_pick_photo: {
                // Request code 2 marks a gallery pick in onActivityResult.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, 2);
                popupWindow.dismiss();
                break;
            }

            case R.id.btn_take_photo: {
                // The storage check runs before the camera starts. On failure the method returns
                // before dismiss, so the popup stays open.
                boolean isSDCardAvailiable = StorageUtils.isStorageAvailable(this);
                if (!isSDCardAvailiable) {
                    AppUtils.showToast(this, "SD卡存储卡或相机可用内存空间不足,请清理后重试");
                    return;
                }

                Intent cameraIntent = new Intent(this, CameraActivity.class);
                // Request code 0 marks the in-app camera result.
                startActivityForResult(cameraIntent, 0);
                popupWindow.dismiss();
                break;
            }

            case R.id.btn_cancel: {
                popupWindow.dismiss();
                break;
            }
        }
    }

    /**
     * Photo URLs are concatenated with no separator, in upload order. Credentials go through
     * params.addHeader and the vote fields through params.addBodyParameter. The result is handled by
     * CreateTpResultListener.
     */
    private void submitVote(String optionJson, String patientDescription, String title, String date) {
        String accessToken = AppUtils.getPrefString("accessToken");
        String openId = AppUtils.getPrefString("openId");
        String photoUrls = "";
        // With no uploaded photos, "urls" is sent as an empty string.
        for (String url : uploadedUrls) {
            photoUrls += url;
        }
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("endTime", date);
        params.addBodyParameter("title", title);
        params.addBodyParameter("medicalDescription", patientDescription);
        params.addBodyParameter("subjects", optionJson);
        params.addBodyParameter("urls", photoUrls);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.voteCreateUrl, params, BaseBean.class, new CreateTpResultListener(OnlineCreateTpActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the in-app camera, and the returned URI's path is used directly as
            // a file path.
            case 0: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        File file = new File(uri.getPath());
                        processPhoto(file);
                    } else {
                        AppUtils.showMessage(this, "相机异常，请重试");
                    }
                }
                break;
            }
            case 2: {
                // The URI's path is tried as a file first. If nothing exists there, getPathFromUri
                // resolves it through UriUtils. A pick that still yields no existing file is
                // dropped without a message.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String imagePath = uri.getPath();
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        String path = getPathFromUri(uri);
                        if (path != null) {
                            file = new File(path);
                        }
                    }
                    if (file.exists()) {
                        processPhoto(file);
                    }
                }
                break;
            }
            case 3: {
                // The calendar screen signals success with result code 200, not RESULT_OK, and
                // puts the chosen text under "date".
                if (resultCode == 200) {
                    date = data.getStringExtra("date");
                    dateText.setText(date);
                }
                break;
            }
        }
    }

    /**
     * Returns the URI's own path when a file exists there, otherwise whatever UriUtils.getPath
     * resolves. The result is null when UriUtils throws.
     */
    public String getPathFromUri(Uri uri) {
        String imagePath = uri.getPath();
        File file = new File(imagePath);
        String path = null;
        if (file.exists()) {
            path = file.getPath();
        } else {
            try {
                path = UriUtils.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    private void processPhoto(File photoFile) {
        LogUtils.log(photoFile.length() + "");

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inPurgeable = true;
        option.inInputShareable = true;

        // The compressed file, not the original, is what gets uploaded. When compress returns
        // null, nothing is uploaded.
        File compreFile = ImageCompressor.compress(photoFile);


        if (compreFile != null) {
            try {
                photoFile.createNewFile();
                photoFile = this.photoFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (compreFile != null) {
            uploadImage(compreFile);
        }
    }

    private void uploadImage(File compreFile) {
        LogUtils.log("图片大小==" + compreFile.length() + "----image===" + compreFile.toString());

        // A new dialog is created and shown for each upload.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The task gets this activity and the compressed file and runs as a long task through
        // ThreadManager.
        ThreadManager.newInstance().executeLongTask(new UploadTask(OnlineCreateTpActivity.this, compreFile));
    }

    /**
     * Each append concatenates directly, so "a" then "b" yields "ab".
     */
    final void appendPhotoPath(String path) {
        photoPathText += path;
    }

    final void appendOriginalUrl(String url) {
        originalUrlText += url;
    }

    final void appendThumbnailUrl(String url) {
        thumbnailUrlText += url;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The cell after the last photo opens the photo source menu
        if (position == photoPaths.size()) {
            hideKeyboard();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("删除图片");
            builder.setCancelable(false);
            builder.setMessage("您确定要删除吗！");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The same position is removed from both lists. The adapter is then rebuilt
                    // and reattached so the grid redraws without the photo.
                    photoPaths.remove(position);
                    uploadedUrls.remove(position);
                    photoAdapter = new ImageGridAdapter(OnlineCreateTpActivity.this, OnlineCreateTpActivity.this, R.layout.image_item, photoPaths);
                    photoGrid.setAdapter(photoAdapter);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard only when some view has focus and the window's soft-input mode is not
        // already state-hidden.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
