/*
 * Shows one patient's medical record. loadData reads caseId and patientId from the intent, and
 * requestCaseDetail posts them to the server, with PatientCaseDetailResponseListener receiving the
 * result. updatePatientCase copies a CaseUpdateBean into the views built by createView, so
 * createView must run before it. Up to three thumbnails are shown, and tapping any of them or the
 * more view opens CaseImageListActivity with the full image list.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.config.UrlConfig;
import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.DateFormatUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientCaseDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView diseaseName;
	private TextView visitTime;
	private TextView hospitalName;
	private TextView departmentName;
	private TextView extraText;
	private TextView diagnosisView;
	private TextView medication;
	private TextView diseaseDescription;
	private ImageView imageView1;
	private TextView otherText;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView backButton;
	private String caseId;
	private String patientId;
	LoadingDialog loadingDialog;
	private LinearLayout imageContainer;
	/**
	 * Stored by requestCaseDetail and reused for every thumbnail request, together with
	 * accessToken.
	 */
	private String openId;
	private String accessToken;
    /**
     * The response's image list; it is null until a response with images arrives and is passed
     * whole to the image list screen.
     */
    private List<Image> images;
    private RelativeLayout closeLayout;
	@Override
	protected LoadData loadData() {
		// loadData returns SUCCESS right after requestCaseDetail, whether or not a request was
		// sent.
		caseId = getIntent().getStringExtra("caseId");
		patientId = getIntent().getStringExtra("patientId");
		requestCaseDetail();
		return LoadData.SUCCESS;
	}
	
	/**
	 * 详情数据的请求
	 */
	private void requestCaseDetail(){
		RequestParams params = new RequestParams();
		accessToken = AppUtils.getString("accessToken");
		openId = AppUtils.getString("openId");

		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		// patientId goes in the body and caseId in the URL path.
		params.addBodyParameter("patientId", patientId);
		
		// Both ids must be non-empty; otherwise only a toast is shown, with no dialog and no
		// request.
		if(!TextUtils.isEmpty(caseId) && !TextUtils.isEmpty(patientId)){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			// 网络请求病患数据
			HttpManager.requestData(HttpMethod.POST, UrlConfig.medicalUrl+"/"+caseId, params,
					CaseUpdateBean.class,
					new PatientCaseDetailResponseListener(this));
		}else{
			AppUtils.showToast(this, "patientId或caseId为空");
		}
	}

	/**
	 * 数据初始绑定
	 */
	void updatePatientCase(final CaseUpdateBean data){
		// Each field is set only when its value is non-empty, so missing values keep the text from
		// the layout.
		if(!TextUtils.isEmpty(data.data.diseaseName)){
			diseaseName.setText(data.data.diseaseName);
		}
		if(!TextUtils.isEmpty(data.data.diagnosisMessage)){
			diagnosisView.setText(data.data.diagnosisMessage);
		}
		if(!TextUtils.isEmpty(data.data.departmentName)){
			departmentName.setText(data.data.departmentName);
		}
		if(!TextUtils.isEmpty(data.data.medication)){
			medication.setText(data.data.medication);
		}
		if(!TextUtils.isEmpty(data.data.diseaseDescription)){
			diseaseDescription.setText(data.data.diseaseDescription);
		}
		if(!TextUtils.isEmpty(data.data.hospitalName)){
			hospitalName.setText(data.data.hospitalName);
		}
		if(!TextUtils.isEmpty(data.data.visitTime)){

			// visitTime passes through DateFormatUtils.formatDate before it is displayed.
			visitTime.setText(DateFormatUtils.formatDate(data.data.visitTime));
		}
		//设置图片数据
		//没有数据则隐藏整个图片容器
		if(data.data.images == null || data.data.images.size() == 0 ){
			// Null or empty images hide the whole container.
			imageContainer.setVisibility(View.GONE);
		}else{
			imageContainer.setVisibility(View.VISIBLE);
			images = new ArrayList<Image>();
			// The new ArrayList is replaced at once, so images now refers to the response's own
			// list.
			images = data.data.images;
			if(data.data.images.size() == 1){
				// With one image, the second and third views are hidden and only the first is
				// loaded.
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
				// Each ThumbnailLoader is given the image id and the stored credentials, then
				// loads the thumbnail URL into its view.
				ThumbnailLoader imageLoader = new ThumbnailLoader(context, data.data.images.get(0).getId(),openId,accessToken);
				imageLoader.load(data.data.images.get(0).getThumbnailUrl(), imageView1);
			}else if(data.data.images.size() == 2){
				// With two images, only the third view is hidden.
				imageView3.setVisibility(View.GONE);
				ThumbnailLoader imageLoader = new ThumbnailLoader(context, data.data.images.get(0).getId(),openId,accessToken);
				imageLoader.load(data.data.images.get(0).getThumbnailUrl(), imageView1);
				ThumbnailLoader imageLoader2 = new ThumbnailLoader(context, data.data.images.get(1).getId(),openId,accessToken);
				imageLoader2.load(data.data.images.get(1).getThumbnailUrl(), imageView2);
			}else{
				// With three or more images, only the first three are shown; e.g. 5 images fill
				// pci1 to pci3 with indices 0 to 2, while all 5 stay in images for the list
				// screen.
				ThumbnailLoader imageLoader = new ThumbnailLoader(context, data.data.images.get(0).getId(),openId,accessToken);
				imageLoader.load(data.data.images.get(0).getThumbnailUrl(), imageView1);
				ThumbnailLoader imageLoader2 = new ThumbnailLoader(context, data.data.images.get(1).getId(),openId,accessToken);
				imageLoader2.load(data.data.images.get(1).getThumbnailUrl(), imageView2);
				ThumbnailLoader imageLoader3 = new ThumbnailLoader(context, data.data.images.get(2).getId(),openId,accessToken);
				imageLoader3.load(data.data.images.get(2).getThumbnailUrl(), imageView3);
			}
		}
	}
	

	@Override
	protected View createView() {
		// Views are looked up in the inflated layout, and the click listeners are bound before the
		// view is returned.
		View view = AppUtils.inflate(context, R.layout.page_patient_case_detail);
		diseaseName = (TextView) view.findViewById(R.id.tv_disease_name);
		visitTime = (TextView) view.findViewById(R.id.visit_time);
		hospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
		departmentName = (TextView) view.findViewById(R.id.tv_department_name);
		extraText = (TextView) view.findViewById(R.id.extra_text);
		diagnosisView = (TextView) view.findViewById(R.id.tv_diagnosis);
		medication = (TextView) view.findViewById(R.id.tv_medication);
		diseaseDescription = (TextView) view.findViewById(R.id.tv_disease_description);
		otherText = (TextView) view.findViewById(R.id.other_text);
		imageView1 =  (ImageView) view.findViewById(R.id.pci1);
		imageView2 =  (ImageView) view.findViewById(R.id.pci2);
		imageView3 =  (ImageView) view.findViewById(R.id.pci3);
		imageView4 =  (ImageView) view.findViewById(R.id.tv_more);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		imageContainer = (LinearLayout) view.findViewById(R.id.image_container);
		closeLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
		bindClickListeners();
		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	private void bindClickListeners(){
		backButton.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		closeLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// The back icon and the close row both finish the activity; any thumbnail or the more view
		// opens the image list, with images passed as a Serializable extra.
		switch (view.getId()) {
			case R.id.iv_back:
			case R.id.close_layout:
				finish();
				break;
			case R.id.pci1:
			case R.id.pci2:
			case R.id.pci3:
			case R.id.tv_more:
				Intent intent = new Intent(PatientCaseDetailActivity.this, CaseImageListActivity.class);
				intent.putExtra("images", (Serializable) images);
				AppUtils.startActivity(intent);
				break;
			default:
				break;
		}
	}

}
