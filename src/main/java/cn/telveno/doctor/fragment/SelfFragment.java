/*
 * Runs the doctor's profile tab. It shows the avatar, name, title and department, routes taps on
 * its rows to other screens, and lets the user replace the avatar from the camera or the gallery.
 * Avatar replacement is a chain of activity results. The choice dialog starts the camera (request
 * 0) or a gallery pick (request 1), and both lead to a 150 by 150 square crop (request 3). The
 * cropped bitmap is cached in memory, saved as <phone>.jpg under photoDir, then uploaded by
 * PictureUploadTask in the background. The stored phone number is the key shared by the cache, the
 * file name and the lookup in initData.
 */
package cn.telveno.doctor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.BarCodeActivity;
import cn.telveno.doctor.activity.FeedbackActivity;
import cn.telveno.doctor.activity.ImprovePersonaInformationActivity;
import cn.telveno.doctor.activity.IsTotalHospitalActivity;
import cn.telveno.doctor.activity.MyCollectionNewsActivity;
import cn.telveno.doctor.activity.MyServeActivity;
import cn.telveno.doctor.activity.MyTPActivity;
import cn.telveno.doctor.activity.SettingActivity;
import cn.telveno.doctor.activity.TimeActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.camera.CameraActivity;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.StorageUtils;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.LoadingDialog;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelfFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Resolved once when the class loads, so every instance reads and writes avatars in the same
	 * folder.
	 */
	private static String photoDir = AppUtils.getImageDir().getAbsolutePath();
	private TextView userNameText, jobTitleText, phoneText, departmentText;
	private Intent intent;
	private CircularImage avatar;
	private ImageView qrCodeImage;
	private RelativeLayout timeLayout, serviceLayout, feedbackLayout, settingLayout, refreshLayout, collectionLayout;
	private RelativeLayout improveLayout,shareLayout;
	private RelativeLayout myTpLayout;
	private Button timeButton, serviceButton, feedbackButton, settingButton;
	private AlertDialog hospitalDialog;
	/**
	 * Set before the permission refresh request, so a second tap is ignored while it stays true.
	 */
	boolean loading;

	// 供其他类调用私有方法 uploadPhotoUrl
	static void access$1900(SelfFragment fragment, String path) {
		fragment.uploadPhotoUrl(path);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_self, null);
		avatar = (CircularImage) view.findViewById(R.id.avatar);
		qrCodeImage = (ImageView) view.findViewById(R.id.qr_code_image);
		userNameText = (TextView) view.findViewById(R.id.user_name_text);
		jobTitleText = (TextView) view.findViewById(R.id.job_title_text);
		phoneText = (TextView) view.findViewById(R.id.phone_text);
		departmentText = (TextView) view.findViewById(R.id.department_text);
		timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
		serviceLayout = (RelativeLayout) view.findViewById(R.id.service_layout);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
		settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		refreshLayout = (RelativeLayout)view.findViewById(R.id.refresh_permission_layout);
		collectionLayout = (RelativeLayout)view.findViewById(R.id.collection_layout);
		timeButton = (Button) view.findViewById(R.id.time_button);
		serviceButton = (Button) view.findViewById(R.id.service_button);
		feedbackButton = (Button) view.findViewById(R.id.feedback_button);
		settingButton = (Button) view.findViewById(R.id.setting_button);
		improveLayout = (RelativeLayout) view.findViewById(R.id.improve_persona_information);
		myTpLayout = (RelativeLayout) view.findViewById(R.id.my_tp_layout);
		shareLayout = (RelativeLayout) view.findViewById(R.id.share_app_layout);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		timeLayout.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		avatar.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		qrCodeImage.setOnClickListener(this);
		improveLayout.setOnClickListener(this);
		myTpLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		// The avatar source is picked in this order: the in-memory cache keyed by phone, then the
		// saved file, then the photo URL from user info, then the default drawable.
		Bitmap areas = (Bitmap)BaseApplication.getInstance().getCache(PreferenceUtils.getString(activity, "phone", ""));
		if(areas != null){
			avatar.setImageBitmap(areas);
		}else{
			// The path is photoDir/<phone>.jpg, the same file that saveBitmap writes.
			areas = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(photoDir))).append("/").append(PreferenceUtils.getString(activity, "phone", "")).append(".jpg").toString());
			if(areas == null){
				// A null or empty photo URL falls back to the bundled default image.
				String photo = AppUtils.getUserInfo("photo");
				if(!TextUtils.isEmpty(photo))
					BitmapManager.getBitmapUtils(activity).display(avatar, photo);
				else
					avatar.setImageResource(R.drawable.avtardefault);
			}else{
				avatar.setImageBitmap(areas);
			}
		}
	}

	@Override
	public void onResume() {
		// Texts are refreshed on every resume, so edits made in other screens show on return.
		super.onResume();
		userNameText.setText(AppUtils.getUserInfo("userName"));
		jobTitleText.setText(AppUtils.getUserInfo("jobTitleName"));
		departmentText.setText(AppUtils.getUserInfo("departmentName"));
	}

	@Override
	public void onClick(View v) {
		// Each row and its button share a case, so both open the same screen.
		switch (v.getId()) {
			case R.id.time_button:
			case R.id.time_layout:
				intent = new Intent(activity, TimeActivity.class);
				startActivity(intent);
				break;
			case R.id.service_button:
			case R.id.service_layout:
				intent = new Intent(activity, MyServeActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback_button:
			case R.id.feedback_layout:
				intent = new Intent(activity, FeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.setting_button:
			case R.id.setting_layout:
				intent = new Intent(activity, SettingActivity.class);
				startActivity(intent);
				break;
			// Both dialog buttons share photoChoiceListener, which tells them apart by the button
			// constant passed as which.
			case R.id.avatar:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("请选择");
				builder.setPositiveButton("图库", photoChoiceListener);
				builder.setNegativeButton("拍照", photoChoiceListener);
				builder.create();
				builder.show();
				break;
			case R.id.refresh_permission_layout:
				// Only starts a request when none is marked as running.
				if(!loading){
					loading = true;
					loadUserInfo();
				}
				break;
			case R.id.qr_code_image:
				intent = new Intent(activity, BarCodeActivity.class);
				startActivity(intent);
				break;
			case R.id.improve_persona_information:
				intent = new Intent(activity, ImprovePersonaInformationActivity.class);
				startActivity(intent);
			    PreferenceUtils.putString(activity, "ismeActivity","1000");	
				break;
			// Uses a local intent with selfTP set to true, and the intent field is not changed.
			case R.id.my_tp_layout: {
				Intent intent = new Intent(activity, MyTPActivity.class);
				intent.putExtra("selfTP", true);
				startActivity(intent);
				break;
			}
			case R.id.collection_layout:
				startActivity(new Intent(activity,MyCollectionNewsActivity.class));
				break;
			case R.id.share_app_layout:
				shareApp();
				break;
			case R.id.id_tohospital://是否为三甲认证医院
				hospitalDialog.dismiss();
				startActivity(new Intent(activity, IsTotalHospitalActivity.class));
				break;
			// Declining only closes hospitalDialog, without opening any screen.
			case R.id.id_notohospital:
				hospitalDialog.dismiss();
				break;
		}
	}
	/**
	 * Posts only the token headers, with no body parameters. TotalHospitalCheckListener, built
	 * with this fragment, handles the BaseBean reply.
	 */
	private void loadUserInfo(){
		RequestParams params =new RequestParams();
		params.addHeader("accesstoken", AppUtils.getUserInfo("accessToken"));
		params.addHeader("openId", AppUtils.getUserInfo("openId"));
		HttpManager.requestData(HttpMethod.POST, ApiUrls.admitApplicationUrl, params, BaseBean.class, new TotalHospitalCheckListener(this));	
	}
	/**
	 * 分享APP
	 */
	private void shareApp(){
		// 初始化ShareSDK
		ShareSDK.initSDK(activity);
		// 构造分享内容
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// 标题
		oks.setTitle(getString(R.string.share));
		// 标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// 分享文本
		oks.setText("\"我正在用安心医APP管理患者，讨论病例...一起来试试吧！安心医-国内首家多学科专家团队（MDT）诊疗服务平台，下载地址：http://download.example/app/mdt/download.html\"");
		// 图片地址
		oks.setImageUrl("http://static.example/icon%2Ficon.png");

		oks.setUrl("http://download.example/app/mdt/download.html");
		// 评论
		oks.setComment("我是测试评论文本");
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// ShareTextCustomizer is given this fragment and set as the hook through which the content
		// above can be adjusted per platform before sending.
		oks.setShareContentCustomizeCallback(new ShareTextCustomizer(this));
		// 启动分享
		oks.show(activity);
	}
	/**
	 * Bitmap last returned by the crop screen, or null when the crop gave no data.
	 */
	private Bitmap pendingBitmap;
	private DialogInterface.OnClickListener photoChoiceListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				// -2 is DialogInterface.BUTTON_NEGATIVE. It opens CameraActivity under request 0,
				// but only after a free-space check.
				case -2:
					// Without enough space the camera is never started and only a toast is shown.
					if (StorageUtils.hasEnoughSpace(getActivity())) {
						Intent intent = new Intent(getActivity(), CameraActivity.class);
						startActivityForResult(intent, 0);
					} else {
						AppUtils.showToast(getActivity(), "SD卡存储卡或相机可用内存空间不足,请清理后重试");
					}
					break;
				// -1 is DialogInterface.BUTTON_POSITIVE, a system pick of any image from external
				// media under request 1.
				case -1:
					Intent intent = new Intent("android.intent.action.PICK", null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 1);
					break;
			}
		}

	};
	/**
	 * Created again for each upload in uploadAvatar.
	 */
	LoadingDialog loadingDialog;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity context = getActivity();
		// Cancelled results skip all handling but still reach super at the end.
		if (resultCode != context.RESULT_CANCELED) {
			switch (requestCode) {
				case 0:
					// Camera result. Its data URI goes to the crop step, which answers under
					// request 3.
					Uri uri = data.getData();
					if (uri != null) {
						cropImage(uri);
					}
					break;
				case 1:
					// A gallery result is cropped only when it has RESULT_OK and an intent.
					if (resultCode == context.RESULT_OK && data != null) {
						cropImage(data.getData());
					}
					break;
				case 3:
					// Crop result. The bitmap arrives in the data extra because cropImage asks for
					// return-data.
					if (data != null) {
						Bundle extras = data.getExtras();
						pendingBitmap = extras != null ? (Bitmap)extras.getParcelable("data") : null;
						if(pendingBitmap != null){
							avatar.setImageBitmap(pendingBitmap);
							// Caching by phone lets initData show the new avatar without decoding
							// the file.
							BaseApplication.getInstance().putCache(PreferenceUtils.getString(activity, "phone", ""), pendingBitmap);
						}
						// Saving to <phone>.jpg gives the second source in the avatar lookup in
						// initData. If saving fails it returns null and the upload is skipped.
						File picUrl = pendingBitmap != null ? saveBitmap(pendingBitmap) : null;
						if(picUrl != null){
							uploadAvatar(picUrl);
						}
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies the file into an in-memory buffer, then shows a loading dialog and starts
	 * PictureUploadTask with the file on ThreadManager's long-task executor.
	 */
	private void uploadAvatar(File fpath){
		// 以文件流方式上传图片
		FileInputStream fStream = null;
		ByteArrayOutputStream bos = null;
		try {
			fStream = new FileInputStream(fpath);
			// Reads 4 KB at a time. read returns -1 at end of file, which ends the loop.
			byte b[] = new byte[1024 * 4];
			int len;
			bos = new ByteArrayOutputStream();
			while ((len = fStream.read(b)) != -1) {
				bos.write(b, 0, len);
				bos.flush();
			}
		} catch (Exception e) {
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		ThreadManager.newInstance().executeLongTask(new PictureUploadTask(this, fpath));

	}

	/**
	 * Sends path as the url body field with the token headers. SelfPictureUploadListener, built
	 * with this fragment, handles the PictureReqBean reply.
	 */
	private void uploadPhotoUrl(String path){
		String accessToken = AppUtils.getUserInfo("accessToken");
		String openId = AppUtils.getUserInfo("openId");
		RequestParams param = new RequestParams();
		param.addHeader("accessToken", accessToken);
		param.addHeader("openId", openId);
		param.addBodyParameter("url", path);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.updatePhotoUrl, param, PictureReqBean.class, new SelfPictureUploadListener(this));
	}

	/**
	 * Asks the system crop screen for a 1:1 crop scaled to 150 by 150 and returned inline as a
	 * bitmap, which arrives in onActivityResult under request 3.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Writes the bitmap as quality-100 JPEG to photoDir/<phone>.jpg, replacing any earlier avatar
	 * file for that number.
	 */
	public File saveBitmap(Bitmap bitmap) {
		File f = new File(photoDir+"/"+PreferenceUtils.getString(activity, "phone", "")+".jpg");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			f = null;
		}
		return f;
	}
}
