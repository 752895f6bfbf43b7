/*
 * Tells a doctor that the account application failed review, showing the name and reason from the
 * "userName" and "proveMessage" extras. Its complete button opens
 * ImprovePersonaInformationActivity.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

/**
 * 通知注册
 * 
 * 
 */
public class NotifyAccountActivity extends Activity {
	private String proveMessage;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		proveMessage = intent.getStringExtra("proveMessage");
		userName = intent.getStringExtra("userName");
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.notify_account);
		Button completeButton = (Button) findViewById(R.id.button_complete);
		TextView messageText = (TextView) findViewById(R.id.text_view_message);
		// A null or empty reason becomes "" so the sentence does not contain the word null.
		if (TextUtils.isEmpty(proveMessage)) {
			proveMessage = "";
		}
		// The reason is inserted between the fixed notice and the contact line.
		messageText
				.setText("尊敬的"
						+ userName
						+ "医生您好，您申请的\"杏林  医生版\"未通过审核，"
						+ proveMessage
						+ ",如有疑问请致电杏林APP服务中心，电话4000000000。"
						+ "\n");
		completeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.startActivity(NotifyAccountActivity.this,
						ImprovePersonaInformationActivity.class);
			}
		});
	}
}
