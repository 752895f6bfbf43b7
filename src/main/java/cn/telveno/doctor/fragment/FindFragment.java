/*
 * Shows the discovery menu and keeps three unread badges (online consultation, add and transfer)
 * in step with counts stored in preferences. createView reads the stored counts and finds the
 * views. initData then shows each badge whose count is above zero and sends every row's click to
 * onClick. Opening the add, online or transfer row hides its badge, asks HomeActivity to clear the
 * matching badge and writes zero back to preferences before starting the next screen. The consult
 * row posts a request whose reply goes to HospitalCheckListener, and updateBadges lets callers
 * outside this class show new counts.
 */
package cn.telveno.doctor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.CaptureActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.activity.IsTotalHospitalActivity;
import cn.telveno.doctor.activity.MDTManagerListActivity;
import cn.telveno.doctor.activity.OnlineConstactActivity;
import cn.telveno.doctor.activity.OnlineTPActivity;
import cn.telveno.doctor.activity.TransferActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 发现模块
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout addLayout, onlineLayout,consultLayout,transferLayout,scanLayout;
	private RelativeLayout onlineTpLayout,mdtLayout;
	private TextView onlineBadge, addBadge,transferBadge;
	/**
	 * Unread counts read from the preference keys online_num, add_num and trans_num; each is
	 * zeroed and written back when its row is opened.
	 */
	private int onlineCount, addCount,transferCount;
	/**
	 * Dialog that the two hospital rows dismiss in onClick.
	 */
	private AlertDialog dialog;
	/**
	 * Package-private and set true just before requestConsult; while it is true, further taps on
	 * the consult row send nothing.
	 */
	boolean requesting;

	@Override
	protected View createView(LayoutInflater inflater) {
		// Counts are read before the views exist and applied in initData; a missing key reads as
		// 0, which leaves that badge untouched.
		onlineCount = PreferenceUtils.getInt(context, "online_num", 0);
		addCount = PreferenceUtils.getInt(context, "add_num", 0);
		transferCount = PreferenceUtils.getInt(context, "trans_num", 0);
		
		View convertView = inflater.inflate(R.layout.fragment_find, null);
		addLayout = (RelativeLayout) convertView.findViewById(R.id.add_layout);
		onlineLayout = (RelativeLayout) convertView.findViewById(R.id.online_layout);
		
		consultLayout = (RelativeLayout) convertView.findViewById(R.id.consult_layout);
		scanLayout = (RelativeLayout) convertView.findViewById(R.id.scan_layout);
		mdtLayout = (RelativeLayout) convertView.findViewById(R.id.mdt_layout);
		onlineBadge = (TextView) convertView.findViewById(R.id.online_badge);
		addBadge = (TextView) convertView.findViewById(R.id.add_badge);
		transferBadge = (TextView) convertView.findViewById(R.id.transfer_badge);
		onlineTpLayout = (RelativeLayout) convertView.findViewById(R.id.online_tp_layout);
		transferLayout = (RelativeLayout) convertView.findViewById(R.id.transfer_layout);
		return convertView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A badge is only ever made visible here, never hidden, so a zero count keeps whatever the
		// layout sets; for example, an onlineCount of 4 shows the text "4".
		if (onlineCount > 0) {
			onlineBadge.setVisibility(View.VISIBLE);
			onlineBadge.setText(onlineCount + "");
		}
		
		if (addCount > 0) {
			addBadge.setVisibility(View.VISIBLE);
			addBadge.setText(addCount + "");
		}
		
		if (transferCount > 0) {
			transferBadge.setVisibility(View.VISIBLE);
			transferBadge.setText(transferCount + "");
		}
		
		addLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		consultLayout.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		onlineTpLayout.setOnClickListener(this);
		mdtLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add and online rows open the same OnlineConstactActivity, told apart by isWhere "1"
		// or "2" and by the list URL passed as requestUrl; each row first clears its badge on
		// screen, in HomeActivity (1 or 2) and in preferences.
		case R.id.add_layout:
			addBadge.setVisibility(View.GONE);
			HomeActivity.getInstance().clearBadge(1);
			addCount = 0;
			PreferenceUtils.putInt(context, "add_num", addCount);
			Intent addIntent = new Intent(getActivity(),OnlineConstactActivity.class);
			addIntent.putExtra("isWhere", "1");
			addIntent.putExtra("requestUrl", ApiUrls.addrListUrl);
			startActivity(addIntent);
			break;
		case R.id.online_layout:
			onlineBadge.setVisibility(View.GONE);
			HomeActivity.getInstance().clearBadge(2);
			onlineCount = 0;
			PreferenceUtils.putInt(context, "online_num", onlineCount);
			Intent iOnline = new Intent(getActivity(),OnlineConstactActivity.class);
			iOnline.putExtra("isWhere", "2");
			iOnline.putExtra("requestUrl", ApiUrls.onlineConsultationListUrl);
			startActivity(iOnline);
			break;
		case R.id.mdt_layout:
			startActivity(new Intent(context,MDTManagerListActivity.class));
			break;
		case R.id.consult_layout:
			// Stops repeated taps from sending a second consult request while the flag is set.
			if (!requesting) {
				requesting = true;
				requestConsult();
			}
			break;
		case R.id.transfer_layout://转诊
			// Transfer clears HomeActivity badge 3 and stores zero under trans_num, in the same
			// steps as the add and online rows.
			transferBadge.setVisibility(View.GONE);
			HomeActivity.getInstance().clearBadge(3);
			transferCount = 0;
			PreferenceUtils.putInt(context, "trans_num", transferCount);
			AppUtils.startActivity(getActivity(), TransferActivity.class);
			break;
		case R.id.online_tp_layout:
			AppUtils.startActivity(getActivity(), OnlineTPActivity.class);
			break;
		case R.id.scan_layout:
			AppUtils.startActivity((Activity) context, CaptureActivity.class);
			break;
		// Both hospital ids dismiss dialog; only hospital_total_layout opens
		// IsTotalHospitalActivity first.
		case R.id.hospital_total_layout:
			startActivity(new Intent(context, IsTotalHospitalActivity.class));
			dialog.dismiss();
			break;
		case R.id.hospital_partial_layout:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 提交请求，结果交给 HospitalCheckListener 处理
	 */
	private void requestConsult(){
		// Credentials go in headers read through AppUtils, and the POST has no body parameters;
		// the reply is parsed as BaseBean and handed to a listener that holds this fragment.
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		HttpManager.requestData(HttpMethod.POST,
				ApiUrls.admitApplicationUrl, 
				params, 
				BaseBean.class, 
				new HospitalCheckListener(this));
	}
	
	/**
	 * 更新消息数量
	 * 
	 * @param newOnlineCount
	 * @param newAddCount
	 * @param newTransferCount 
	 */
	public void updateBadges(int newOnlineCount, int newAddCount, int newTransferCount) {
		// Only counts above zero change the screen, and neither the count fields nor preferences
		// are updated; for example, (3, 0, 2) shows "3" and "2" and leaves the add badge as it
		// was.
		if (newOnlineCount > 0) {
			onlineBadge.setVisibility(View.VISIBLE);
			onlineBadge.setText(newOnlineCount + "");
		}
		if (newAddCount > 0) {
			addBadge.setVisibility(View.VISIBLE);
			addBadge.setText(newAddCount + "");
		}
		if (newTransferCount > 0) {
			transferBadge.setVisibility(View.VISIBLE);
			transferBadge.setText(newTransferCount + "");
		}
	}
}
