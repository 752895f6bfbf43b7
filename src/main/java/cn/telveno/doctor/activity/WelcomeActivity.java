/*
 * Shows a first-run tutorial of three full-page images in a ViewPager. A start button appears once
 * the user scrolls on the last page, and it opens the login screen and closes the tutorial.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import cn.telveno.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 *
 */
public class WelcomeActivity extends Activity implements OnPageChangeListener{

	ViewPager viewPager;
	Button startButton;
	List<ImageView> pageViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initPages();
	}
	//初始化
	private void initViews() {
		setContentView(R.layout.activity_welcome);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		startButton = (Button)findViewById(R.id.start_button);
	}
	private void initPages() {
		// The order in which images are added sets the page order: tutorial 1, then 2, then 3.
		pageViews = new ArrayList<ImageView>(); 
		ImageView firstImageView = new ImageView(this);
		firstImageView.setBackgroundResource(R.drawable.app_tutorial_1);
		pageViews.add(firstImageView);
		
		ImageView secondImageView = new ImageView(this);
		secondImageView.setBackgroundResource(R.drawable.app_tutorial_2);
		pageViews.add(secondImageView);
		
		ImageView thirdImageView = new ImageView(this);
		thirdImageView.setBackgroundResource(R.drawable.app_tutorial_3);
		pageViews.add(thirdImageView);
		
		TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// This activity receives page events, and only onPageScrolled does anything with them.
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the position of the page being scrolled, so with three images the button shows
		// when it equals 2. Once shown, this class never hides it, and the click listener is set
		// again on every scroll callback at that position.
		if (arg0 == pageViews.size() - 1) {
			startButton.setVisibility(View.VISIBLE);
			startButton.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
	                startActivity(intent);
	                // finish removes the tutorial, so going back from login does not return to it.
	                finish();
	            }
	        });
		}
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
