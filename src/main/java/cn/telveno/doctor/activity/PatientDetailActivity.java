/*
 * Fetches one patient's profile by the otherOpenId launch extra and fills in the name, province,
 * age, gender, avatar and up to three image thumbnails. loadData runs requestPatientDetail, which
 * stores the chat names and the saved openId and accessToken in fields. bindPatientDetail later
 * reuses those credentials for every thumbnail, so it has to run after the request has been built.
 * The reply goes to a PatientDetailResponseListener built with this activity. A click either
 * closes the screen, starts a chat, or, on any thumbnail, opens the patient's case list in
 * view-only mode.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.PatientDetail;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class PatientDetailActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView backButton;
    private CircularImage avatarImage;
    private TextView nameText;
    private TextView provinceText;
    private TextView genderText;
    private TextView ageText;
    private ImageView firstImage,secondImage,thirdImage;
    private Button chatButton;
    private RelativeLayout imagesLayout,closeLayout;
    LoadingDialog loadingDialog;

    /**
     * otherOpenId names the patient in the request URL. patientOpenId comes from the reply and is
     * set only when the reply has images.
     */
    private String otherOpenId;
    private String patientOpenId;
    private String userName;
    /**
     * Both come from the launch intent, and both must be non-empty before the chat button does
     * anything.
     */
    private String easemobUserName;
    private String groupType;
    /**
     * Kept in fields because bindPatientDetail passes them to each ThumbnailLoader.
     */
    private String openId;
    private String accessToken;

    @Override
    protected LoadData loadData() {
        groupType = getIntent().getStringExtra("groupType");
        otherOpenId = getIntent().getStringExtra("otherOpenId");
        requestPatientDetail();
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_patient_detail);
        backButton = (ImageView)view.findViewById(R.id.back_button);
        avatarImage = (CircularImage)view.findViewById(R.id.iv_avatar);
        provinceText = (TextView)view.findViewById(R.id.tv_province);
        genderText = (TextView)view.findViewById(R.id.tv_gender);
        nameText = (TextView)view.findViewById(R.id.tv_name);
        ageText = (TextView)view.findViewById(R.id.tv_age);
        firstImage = (ImageView)view.findViewById(R.id.iv_first_image);
        secondImage = (ImageView)view.findViewById(R.id.iv_second_image);
        thirdImage = (ImageView)view.findViewById(R.id.iv_third_image);
        chatButton = (Button)view.findViewById(R.id.button_add_chat);
        imagesLayout = (RelativeLayout)view.findViewById(R.id.rl_images);
        closeLayout = (RelativeLayout)view.findViewById(R.id.rl_close);
        bindListeners();
        return view;
    }
    
    /**
     * 请求患者信息
     */
    private void requestPatientDetail() {
        Intent intent = getIntent();
        easemobUserName = intent.getStringExtra("easemobUserName");
        userName = intent.getStringExtra("userName");
        // otherOpenId is read again here from the same extra, overwriting the value loadData
        // stored.
        otherOpenId = intent.getStringExtra("otherOpenId");
        accessToken = AppUtils.getPreference("accessToken");
        openId = AppUtils.getPreference("openId");
        // These checks only show a message and do not stop anything; the request is still sent
        // with whatever values are present.
        if(TextUtils.isEmpty(openId)){
            AppUtils.showMessage("openid为空");
        }
        if(TextUtils.isEmpty(accessToken)){
            AppUtils.showMessage( "accessToken为空");
        }
        if(TextUtils.isEmpty(otherOpenId)){
            AppUtils.showMessage("otherOpenId为空");
        }
        RequestParams params = new RequestParams();
        params.addHeader("accessToken",accessToken);
        params.addHeader("openId",openId);
        // The cast requires context to be an Activity at this point.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.show();

        // The patient id is added as a path segment: a patientUrl of X and an otherOpenId of abc
        // give X/abc. The POST body carries no parameters, only the two headers.
        HttpManager.requestData(HttpMethod.POST,ApiUrls.patientUrl + "/" + otherOpenId , params, PatientDetail.class, new PatientDetailResponseListener(this));
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
    
    private void bindListeners() {
        chatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }
    
    /**
     * Package-private and not called within this class. Each text and the avatar are set only when
     * their value is non-empty, so a missing value leaves the layout's default in place.
     * patientDetail.data must be non-null.
     */
    void bindPatientDetail(PatientDetail patientDetail) {
        //名字
        if(!TextUtils.isEmpty(patientDetail.data.userName)){
            nameText.setText(patientDetail.data.userName);
        }
        //省
        if(!TextUtils.isEmpty(patientDetail.data.provinceName)){
            provinceText.setText(patientDetail.data.provinceName);
        }
        //头像
        if(!TextUtils.isEmpty(patientDetail.data.photo)){
            // A new BitmapUtils is created on each bind and loads the photo URL into the circular
            // avatar.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(avatarImage, patientDetail.data.photo);
        }
        //年龄
        if(!TextUtils.isEmpty(patientDetail.data.age)){
            ageText.setText(patientDetail.data.age);
        }
        //性别
        if(!TextUtils.isEmpty(patientDetail.data.sex)){
            // sex is compared as text against the enum's numeric value turned into a string; a
            // value that matches neither leaves genderText unchanged.
            if(TextUtils.equals(patientDetail.data.sex, TypeEnum.MALE.getValue()+"")){
                genderText.setText("男");
            }
            if(TextUtils.equals(patientDetail.data.sex, TypeEnum.FEMALE.getValue()+"")){
                genderText.setText("女");
            }
        }
        //图片
        if(patientDetail.data.images!=null && patientDetail.data.images.size()!=0){
            imagesLayout.setVisibility(View.VISIBLE);
            patientOpenId = patientDetail.data.openId;
            // One image hides slots two and three, and two images hide slot three. Three or more
            // fill all three slots, and any image past the third is not shown. Each loader gets
            // that image's id plus the stored openId and accessToken.
            if(patientDetail.data.images.size()==1){//只有一张
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
                ThumbnailLoader loader = new ThumbnailLoader(context, patientDetail.data.images.get(0).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(0).thumbnailUrl, firstImage);
            }else if(patientDetail.data.images.size()==2){
                thirdImage.setVisibility(View.GONE);
                ThumbnailLoader loader = new ThumbnailLoader(context, patientDetail.data.images.get(0).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(0).thumbnailUrl, firstImage);
                loader = new ThumbnailLoader(context, patientDetail.data.images.get(1).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(1).thumbnailUrl, secondImage);
            }else{
                ThumbnailLoader loader = new ThumbnailLoader(context, patientDetail.data.images.get(0).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(0).thumbnailUrl, firstImage);
                loader = new ThumbnailLoader(context, patientDetail.data.images.get(1).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(1).thumbnailUrl, secondImage);
                loader = new ThumbnailLoader(context, patientDetail.data.images.get(2).id, openId, accessToken);
                loader.load(patientDetail.data.images.get(2).thumbnailUrl, thirdImage);
            }
        }else{
            imagesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
        case R.id.rl_close:
            finish();
            break;
        case R.id.button_add_chat://聊天
            // Both chat names must be non-empty, or the click is ignored. The chat user id is sent
            // in lower case, so AbC becomes abc.
            if(TextUtils.isEmpty(easemobUserName) || TextUtils.isEmpty(userName)){
                return;
            }
            AppUtils.startActivity(new Intent(context,ChatActivity.class).putExtra("userId", easemobUserName.toLowerCase()).putExtra("userName", userName));
            break;
        // All three thumbnails open the same case list, not the image that was clicked.
        case R.id.iv_first_image:
        case R.id.iv_second_image:
        case R.id.iv_third_image:
            openPatientCases();
            break;
        default:
            break;
        }
    }

    /**
     * 显示患者所有病例
     */
    private void openPatientCases() {
        // patientOpenId stays empty until a reply with images is bound, so clicks before that do
        // nothing.
        if(TextUtils.isEmpty(patientOpenId)){
            return;
        }
        // onlyView true without selectPatient means a tapped case opens its detail screen instead
        // of returning a result.
        AppUtils.startActivity(new Intent(this,PatientCaseListActivity.class).putExtra("patientId", patientOpenId).putExtra("onlyView", true));
    }

}
