/*
 * Hosts an ImageGridFragment in the activity's content view. It adds the fragment only when none
 * with the tag "ImageGridActivity" exists, so a recreated activity reuses the restored fragment
 * instead of stacking a second one.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.telveno.doctor.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the superclass runs here, and the support FragmentActivity forwards the result to
		// the fragment that started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
