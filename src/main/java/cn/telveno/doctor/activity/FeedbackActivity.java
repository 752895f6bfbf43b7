/*
 * Collects user feedback and an optional contact and POSTs them to the feedback endpoint. One
 * click listener handles both the back button and submit. Submit first checks that the trimmed
 * feedback is non-empty and then calls submitFeedback, whose reply goes to FeedbackCallback.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class FeedbackActivity extends Activity {

	EditText feedbackInput;
	EditText contactInput;
	private Button submitButton;
	private ImageView backButton;
	LoadingDialog loadingDialog;
	private android.view.View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_back_button:
				finish();
				break;
			case R.id.feedback_submit_button:
				String feedback = feedbackInput.getText().toString().trim();
				// The contact may be empty; it is sent as the "number" field either way.
				String contact = contactInput.getText().toString().trim();
				// After trim the text is never null, so only the empty check matters, and a
				// message of only spaces is rejected.
				if (feedback == null || "".equals(feedback)) {
					AppUtils.showToast(FeedbackActivity.this, "请留下您宝贵的意见");
				} else {
					submitFeedback(feedback, contact);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		contactInput = (EditText) findViewById(R.id.contact_input);
		submitButton = (Button) findViewById(R.id.feedback_submit_button);
		backButton = (ImageView) findViewById(R.id.feedback_back_button);

		submitButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
	}

	final void submitFeedback(String feedback, String contact) {
		// A fresh dialog is created on each submit and stored in the field.
		loadingDialog = new LoadingDialog(this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken",
				AppUtils.getStoredValue("accessToken"));
		params.addHeader("openId", AppUtils.getStoredValue("openId"));
		// deviceType is fixed to "1" for every feedback sent from this screen.
		params.addBodyParameter("deviceType", "1");
		params.addBodyParameter("feedback", feedback);
		params.addBodyParameter("number", contact);
		httpUtils.send(HttpMethod.POST, ApiUrls.feedbackAddUrl, params,
				new FeedbackCallback(this));
	}
}
