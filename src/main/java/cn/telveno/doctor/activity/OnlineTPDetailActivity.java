/*
 * Shows one vote item in detail: the doctor, the case description and images, the voting subjects,
 * the latest comments and an optional comment box. onCreate parses the doctor and vote entities
 * from JSON extras, then initViews binds every view, hides the content and calls loadDetail.
 * TPDetailInfoListener receives the response. bindDetailViews reads detailInfo, so it can only run
 * once detailInfo holds that response; it shows the content and wires the click listeners. Leaving
 * through the back row or the back key returns the check state, the isComment flag and the vote
 * count to the caller as a result.
 */
package cn.telveno.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.VoteSubjectAdapter;
import cn.telveno.doctor.config.UrlConfig;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.OriginUrlBean;
import cn.telveno.doctor.entity.TPDetailInfo.DataEntity.DoctorEntity;
import cn.telveno.doctor.entity.TPDetailInfo.DataEntity.VoteEntity;
import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.entity.TPDetailSelectInfo.DataEntity.VoteCommentEntity.DatasEntity;
import cn.telveno.doctor.entity.TPDetailSelectInfo.DataEntity.VoteSubjectEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情
 */
public class OnlineTPDetailActivity extends OnlineTPActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    CommentViewHolder subjectAdapter;
    private RelativeLayout backLayout2;

    private ImageView doctorAvatar;
    private TextView doctorName, jobTitle, department, description;
    /**
     * Parsed from the docData extra; it supplies the name, job title, department and photo.
     */
    private DoctorEntity doctor;
    /**
     * Parsed from the votData extra. Its id keys the detail, comment-post and comment-page
     * requests, and its vote count is returned on exit.
     */
    private VoteEntity vote;
    //我要评论
    EditText commentInput;
    private Button submitButton;
    private GridView imageGrid;
    /**
     * Created empty in initViews; the subject list shows whatever this list holds when
     * bindDetailViews builds its adapter.
     */
    List<VoteSubjectEntity> subjects;
    List<String> medicalImages;

    LoadingDialog loadingDialog2;
    /**
     * Set before a comment is posted; while it is true, further taps on submit send nothing.
     */
    boolean isSubmitting;
    /**
     * Null until the detail response is stored. The back handlers test it so they can leave
     * without a result, and getIsCheck and setCheckStatus need it to be non-null.
     */
    TPDetailSelectInfo detailInfo;
    /**
     * Holds at most the first five comments from the detail response.
     */
    List<DatasEntity> comments;
    CommentListAdapter commentAdapter;
    private ListView subjectList;
    private boolean isShow;// 为true时隐藏评论框
    private RelativeLayout commentLayout;
    private ScrollView contentScroll;
    ListView commentList;
    private HorizontalScrollView imageScroll;
    private RelativeLayout commentEntry;
    private InputMethodManager inputMethodManager;// 隐藏键盘
    /**
     * Returned to the caller as the isComment extra; it starts as false.
     */
    boolean isComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            isShow = i.getBooleanExtra("isShow", false);
            String doc = i.getStringExtra("docData");
            String vot = i.getStringExtra("votData");
            Gson gson = new Gson();
            // Gson maps each JSON extra directly to its entity class.
            doctor = gson.fromJson(doc, DoctorEntity.class);
            vote = gson.fromJson(vot, VoteEntity.class);
        }
        // loadDetail is called from initViews, so the request starts only after every view field
        // is bound.
        initViews();
    }

    private void loadDetail() {
        // Shows a new loading dialog, then posts to voteDetailsUrl plus the vote id with only the
        // credential headers; TPDetailInfoListener is given this activity.
        loadingDialog2 = new LoadingDialog(this);
        loadingDialog2.show();

        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);

        HttpManager.requestData(HttpMethod.POST, UrlConfig.voteDetailsUrl + vote.getId(), params,
                TPDetailSelectInfo.class,
                new TPDetailInfoListener(this));
    }

    private void initViews() {
        setContentView(R.layout.activity_tp_detail);
        subjects = new ArrayList<>();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        contentScroll = (ScrollView) findViewById(R.id.scrollview);
        // The comment box and the content scroll both stay hidden until bindDetailViews shows them
        // once the data has arrived.
        commentLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);

        backLayout2 = (RelativeLayout) findViewById(R.id.back_layout_tp_detail);

        doctorAvatar = (ImageView) findViewById(R.id.iv_doctor_avatar_detail);
        doctorName = (TextView) findViewById(R.id.tv_doctor_name_detail);
        jobTitle = (TextView) findViewById(R.id.tv_job_title_detail);
        department = (TextView) findViewById(R.id.tv_department_detail);
        description = (TextView) findViewById(R.id.tv_description_detail);
        commentList = (ListView) findViewById(R.id.lv_comment_latest);

        imageGrid = (GridView) findViewById(R.id.gv_medical_records);
        subjectList = (ListView) findViewById(R.id.subject_list);
        submitButton = (Button) findViewById(R.id.bt_submit_comment);
        commentInput = (EditText) findViewById(R.id.comment_input);
        commentEntry = (RelativeLayout) findViewById(R.id.comment_enrty);
        imageScroll = (HorizontalScrollView) findViewById(R.id.hiv_medical_records);

        // 请求详情以及评论数据
        loadDetail();
    }

    /**
     * 绑定空间与事件
     */
    final void bindDetailViews() {
        // 显示评论输入框
        if(isShow) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
        contentScroll.setVisibility(View.VISIBLE);

        // 设置医生名称
        if (TextUtils.isEmpty(doctor.getUserName())) {
            // A null or empty value clears the text instead of leaving the layout's own text; the
            // title, department and description follow the same pattern.
            doctorName.setText("");
        } else {
            doctorName.setText(doctor.getUserName());
        }

        // 设置职称
        if (TextUtils.isEmpty(doctor.getJobTitleName())) {
            jobTitle.setText("");
        } else {
            jobTitle.setText(doctor.getJobTitleName());
        }

        // 科室
        if (TextUtils.isEmpty(doctor.getDepartmentName())) {
            department.setText("");
        } else {
            department.setText(doctor.getDepartmentName());
        }

        // 头像
        if (TextUtils.isEmpty(doctor.getPhoto())) {
            // With no photo URL, the default avatar is set as the view's background, not as its
            // image.
            doctorAvatar.setBackgroundResource(R.drawable.default_doctor_avatar_detail);
        } else {
            BitmapManager.getBitmapUtils(this).display(doctorAvatar, doctor.getPhoto());
        }

        // 病例描述
        if (TextUtils.isEmpty(vote.getMedicalDescription())) {
            description.setText("");
        } else {
            description.setText(vote.getMedicalDescription());
        }

        // 病例图片
        medicalImages = detailInfo.getData().getMedicalRecordImages();
        if (medicalImages.size() <= 0) {
            // An empty list hides the whole horizontal strip.
            imageScroll.setVisibility(View.GONE);
        } else {
            imageScroll.setVisibility(View.VISIBLE);
            int size = medicalImages.size();

            // 分辨率
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // 单位像素
            int gridWidth = (int) (size * 104 * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            imageGrid.setLayoutParams(params);
            imageGrid.setColumnWidth((int) (100 * density));
            // This spacing is 5 raw pixels, not dp.
            imageGrid.setHorizontalSpacing(5);
            imageGrid.setStretchMode(GridView.NO_STRETCH);
            // One column per image puts all the images in a single row, which the
            // HorizontalScrollView scrolls.
            imageGrid.setNumColumns(size);

            ImageListAdapter imageAdapter = new ImageListAdapter(this);
            imageGrid.setAdapter(imageAdapter);
            // Taps on an image go to TPDetailItemClickListener, which is given this activity.
            imageGrid.setOnItemClickListener(new TPDetailItemClickListener(this));
        }

        // 投票项目
        VoteSubjectAdapter subjectListAdapter = new VoteSubjectAdapter(subjects, this);
        subjectList.setAdapter(subjectListAdapter);
        // A ListView inside a ScrollView does not size itself to all of its rows, so its height is
        // set from the measured rows.
        fitListViewHeight(subjectList);

        // 评论
        comments = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this);
        commentList.setAdapter(commentAdapter);

        if (detailInfo.getData().getVoteComment() != null) {
            commentList.setVisibility(View.VISIBLE);
            // More than five comments are cut to the first five: 8 comments copy indices 0 to 4,
            // while 3 comments are all copied.
            if (detailInfo.getData().getVoteComment().getDatas().size() > 5) {
                for (int i = 0; i < 5; i++) {
                    comments.add(detailInfo.getData().getVoteComment().getDatas().get(i));
                }
            } else {
                comments.addAll(detailInfo.getData().getVoteComment().getDatas());
            }

            // The adapter is notified before measuring so that fitListViewHeight sees the new
            // rows.
            commentAdapter.notifyDataSetChanged();
            fitListViewHeight(commentList);
        } else {
            // With no comment block in the response, the list is hidden.
            commentList.setVisibility(View.GONE);
        }

        // Listener
        commentList.setOnTouchListener(new TPDetailTouchListener(this));
        backLayout2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        commentEntry.setOnClickListener(this);

    }

    /**
     * 请求原始图片
     */
    final void loadOriginUrl(int position) {
        // Posts to medicalOriginUrl plus the case's medical record id; the tapped position goes to
        // OriginUrlResponseListener along with this activity.
        loadingDialog2 = new LoadingDialog(this);
        loadingDialog2.show();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        HttpManager.requestData(HttpMethod.POST, UrlConfig.medicalOriginUrl + vote.getMedicalRecordId(), params,
                OriginUrlBean.class,
                new OriginUrlResponseListener(this, position));
    }

    /**
     * The server isCheck flag; -1 is read as "not voted" by the result code.
     */
    public int getIsCheck() {
        // Throws NullPointerException if called before detailInfo is set; the back handlers check
        // for that first.
        return detailInfo.getData().getIsCheck();
    }

    public void setCheckStatus(int isCheck) {
        // Writes into the loaded response, so getIsCheck reads this value back when the activity
        // is left.
        detailInfo.getData().setIsCheck(isCheck);
    }

    public void setVoteCount(int count) {
        // Updates the vote entity whose count is returned as voteCount on exit.
        vote.setVoteCount(count);
    }

    /**
     * The isShow flag, for other classes to read.
     */
    public boolean isShow() {

        return isShow;
    }

    /**
     * 动态计算listview的高度
     */
    final void fitListViewHeight(ListView lv) {
        // Builds every row through the adapter, measures it and sums the heights, then adds one
        // divider between each pair of rows; e.g. three rows of 60 px with a 2 px divider give 180
        // + 2 × 2 = 184 px.
        int height = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View listItem = lv.getAdapter().getView(i, null, lv);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = height + (lv.getDividerHeight() * (lv.getCount() - 1));
        lv.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout_tp_detail:
                if (detailInfo == null) {
                    finish();
                    break;
                }
                Intent intent = new Intent(OnlineTPDetailActivity.this,OnlineTPActivity.class);
                // checkVote is "0" when isCheck is -1 and "1" for any other value; e.g. isCheck 2
                // gives "1".
                if (TextUtils.equals("-1", getIsCheck()+"")) {
                    intent.putExtra("checkVote","0");
                } else {
                    intent.putExtra("checkVote","1");
                }
                intent.putExtra("isComment",isComment);
                intent.putExtra("voteCount", vote.getVoteCount());
                // This path returns result code 200, while the back key in onBackPressed returns
                // 202 with the same extras.
                setResult(200, intent);
                finish();
                break;

            case R.id.comment_enrty:
                Intent intent1 = new Intent(OnlineTPDetailActivity.this,OnlineTPCommentActivity.class);
                // The comment screen gets the vote id as a string and the same isShow flag, so it
                // hides its input box exactly when this screen does.
                intent1.putExtra("votId","" + vote.getId());
                intent1.putExtra("isShow",isShow);
                startActivity(intent1);
                break;

            case R.id.bt_submit_comment:// 提交评论
                String content = commentInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(OnlineTPDetailActivity.this, "评论内容不能为空！");
                } else {
                    // Only empty text is rejected, and isSubmitting blocks a second post while it
                    // is true.
                    if (!isSubmitting) {
                        isSubmitting = true;
                        submitComment(content);
                    }
                }
                break;
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String content) {
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("context", content);

        // The same request as the comment screen's post, except that the listener also receives
        // the posted text.
        HttpManager.requestData(HttpMethod.POST, UrlConfig.voteCommentUrl + vote.getId(), params,
                BaseBean.class,
                new TPDetailCommentResponseListener(this, content));
    }

    final void hideKeyboard() {
        // 隐藏键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Mirrors the back row but uses result code 202; the default back handling is replaced by
        // these finish calls.
        if (detailInfo == null) {
            finish();
            return;
        }
        Intent intent = new Intent(OnlineTPDetailActivity.this,OnlineTPActivity.class);
        if (TextUtils.equals("-1", getIsCheck()+"")) {
            intent.putExtra("checkVote","0");
        } else {
            intent.putExtra("checkVote","1");
        }
        intent.putExtra("isComment",isComment);
        intent.putExtra("voteCount", vote.getVoteCount());
        setResult(202, intent);
        finish();

    }

}
