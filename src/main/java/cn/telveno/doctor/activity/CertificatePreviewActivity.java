/*
 * Shows the image preview layout and gives clicks on its image view to a
 * CertificateActivityClosure built with this activity.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.telveno.doctor.R;

public class CertificatePreviewActivity extends Activity {

	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_priview);
		imageView = (ImageView) findViewById(R.id.activity_image_priview_img_priview);
		imageView.setOnClickListener(new CertificateActivityClosure(this));
	}
}
