/*
 * Settings screen that checks for a newer app version, opens the password, about and disclaimer
 * screens, and logs out. The version check and logout run only when isBusy is false, and they set
 * it first, so repeated taps start one request. downloadApk sets the flag too. Replies go to
 * VersionCallback, DownloadCallback and LogoutCallback, each handed this activity.
 * showUpdateDialog reads updateMessage and downloadApk reads apkUrl, and this class assigns
 * neither, so both must be filled before the update dialog is shown.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 设置: check for a new version, change the password, about us, the disclaimer and log out.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	/** Set while a version check, download or logout is under way, so a second tap is ignored. */
	boolean isBusy;
	LoadingDialog versionDialog;
	ProgressDialog downloadDialog;
	String apkUrl;
	String updateMessage;
	/** The local contact database, emptied on logout. */
	ContactDao cacheManager;
	/**
	 * Stays empty if the package lookup fails; the label then reads "当前版本 " alone and the check
	 * posts an empty v.
	 */
	private String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		cacheManager = new ContactDao(this);
		try {
			// versionName comes from the installed package's manifest.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.setting_version_text)).setText("当前版本 " + versionName);
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.setting_update_layout).setOnClickListener(this);
		findViewById(R.id.setting_password_layout).setOnClickListener(this);
		findViewById(R.id.setting_about_layout).setOnClickListener(this);
		findViewById(R.id.setting_disclaimer_layout).setOnClickListener(this);
		findViewById(R.id.setting_logout_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_update_layout:
			// Only the network actions are guarded; the screens opened below can be started
			// repeatedly.
			if (!isBusy) {
				isBusy = true;
				checkVersion();
			}
			break;
		case R.id.setting_password_layout:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.setting_about_layout:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.setting_disclaimer_layout:
			startActivity(new Intent(this, DisclaimerActivity.class));
			break;
		case R.id.setting_logout_button:
			if (!isBusy) {
				isBusy = true;
				logout();
			}
			break;
		}
	}

	private void checkVersion() {
		// A new dialog is made for every check and kept in a field rather than a local.
		versionDialog = new LoadingDialog(this);
		versionDialog.setTitle("正在检测版本");
		versionDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("systype", "1");
		// Posts the installed versionName as v, along with the fixed type and systype values.
		params.addBodyParameter("v", versionName);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.versionUrl, params, BaseBean.class, new VersionCallback(this));
	}

	/** Offers the new version; accepting downloads it (DownloadCallback then installs it). */
	final void showUpdateDialog() {
		new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(updateMessage)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void downloadApk() {
		// Set again here because the download starts from the dialog button, not from onClick's
		// guarded path.
		isBusy = true;
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMessage("下载进度");
		// Not cancelable, so the back key cannot hide the progress while the download runs.
		downloadDialog.setCancelable(false);
		// A maximum of 100 makes the bar a percentage scale.
		downloadDialog.setMax(100);
		downloadDialog.show();
		// Every download writes to the same fixed path in the app's private files directory.
		new HttpUtils().download(apkUrl, getFilesDir() + "/doctor.apk", new DownloadCallback(this));
	}

	private void logout() {
		RequestParams params = new RequestParams();
		// HTTP header names are case-insensitive, so lowercase accesstoken names the same header
		// as accessToken.
		params.addHeader("accesstoken", AppUtils.getValue("accessToken"));
		params.addHeader("openId", AppUtils.getValue("openId"));
		HttpManager.requestData(HttpMethod.POST, ApiUrls.logoutUrl, params, CodeInfo.class, new LogoutCallback(this));
	}
}
