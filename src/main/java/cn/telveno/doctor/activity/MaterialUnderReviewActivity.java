package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

/**
 * Shown once the profile of a new doctor is submitted: the materials wait for review, and the
 * doctor goes back to the login screen.
 */
public class MaterialUnderReviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_under_review);
		// A missing userName extra appears as the text "null" in the message.
		String userName = getIntent().getStringExtra("userName");
		TextView messageText = (TextView) findViewById(R.id.review_message);
		Button okButton = (Button) findViewById(R.id.btn_review_ok);
		messageText.setText("尊敬的" + userName + "医生您好，您提交的资料正在审核中，审核通过后会短信通知您！");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login starts before this screen finishes, so Back does not return here.
				AppUtils.startActivity(MaterialUnderReviewActivity.this, LoginActivity.class);
				finish();
			}
		});
	}
}
