/*
 * Inflates the team introduction layout and wires its back area to finish(); the screen loads no
 * data and keeps no state.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;

/**
 * 晴空团队：团队与客服介绍，带返回按钮
 */
public class JKYTeamActivity extends Activity {
	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jky_team);
		backLayout = (RelativeLayout) findViewById(R.id.jky_team_back_layout);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
