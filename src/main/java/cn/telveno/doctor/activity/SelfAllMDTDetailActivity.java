/*
 * Shows one MDT team the doctor belongs to. loadData takes the team from the dataEntity extra.
 * When both login values are present, it shows the loading dialog and posts the team id, and
 * DetailCallback handles the reply. fillData then sets the name and expertise from the list
 * entity, and fills the doctor list only when the reply carries one. The back area is the only
 * click handled.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.SelfMDTDoctorAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.SelfAllMDTDetailEntity;
import cn.telveno.doctor.entity.SelfAllMDTListEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One MDT team I belong to: its name and expertise from the list row, and its doctors as the
 * server lists them.
 */
public class SelfAllMDTDetailActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private TextView nameView;
	private TextView expertiseView;
	private ListView doctorList;
	LoadingDialog loadingDialog;
	SelfAllMDTListEntity.DataEntity dataEntity;

	@Override
	protected LoadData loadData() {
		dataEntity = (SelfAllMDTListEntity.DataEntity) getIntent().getSerializableExtra("dataEntity");
		// Created before the login check, so the field is set on either path.
		loadingDialog = new LoadingDialog(this);
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		// Missing login values skip the request, yet loading still reports SUCCESS, so the screen
		// opens without the team's details.
		if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return LoadData.SUCCESS;
		}
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		// Appending "" turns the numeric id into text for the form body.
		params.addBodyParameter("id", dataEntity.getId() + "");
		HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtGetUrl, params,
				SelfAllMDTDetailEntity.class, new DetailCallback(this));
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = View.inflate(this, R.layout.activity_self_all_mdt_detail, null);
		titleView = (TextView) view.findViewById(R.id.title_text);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
		nameView = (TextView) view.findViewById(R.id.info_name);
		expertiseView = (TextView) view.findViewById(R.id.info_fields);
		doctorList = (ListView) view.findViewById(R.id.list);
		titleView.setText("MDT详情");
		backLayout.setOnClickListener(this);
		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	final void fillData(SelfAllMDTDetailEntity.DataEntity detail, SelfAllMDTListEntity.DataEntity dataEntity) {
		// Name and expertise come from the list entity, not from the reply, so they show even when
		// detail is null.
		nameView.setText(dataEntity.getName());
		expertiseView.setText(dataEntity.getExpertise());
		// A null detail or doctor list leaves the ListView without an adapter, so it stays empty.
		if (detail != null && detail.getDoctorList() != null) {
			doctorList.setAdapter(new SelfMDTDoctorAdapter(detail.getDoctorList(), context));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_layout) {
			finish();
		}
	}
}
