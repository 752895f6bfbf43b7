/*
 * Hosts a two-tab screen whose content area holds one of two FragmentFactory fragments, numbered 9
 * and 10, and keeps the tab styling in step with the fragment shown. onCreate reads two intent
 * extras, then setupTabs wires the clicks and picks the starting tab from them; later tab taps
 * swap the fragment through onClick. A static instance and an active flag let other code reach the
 * activity and tell whether it has been destroyed.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.fragment.FragmentFactory;

/**
 * 转诊消息Activity
 *
 */
public class TransferActivity extends FragmentActivity implements OnClickListener {

	private RelativeLayout backButton;
	private TextView firstTab, secondTab;
	private RelativeLayout messageButton;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Assigned in onCreate and still set after onDestroy, so isActive(), not a null check, tells
	 * whether the referenced activity is alive.
	 */
	public static TransferActivity instance;
	//页面是否处于活动状态，onDestroy时置为false
	private boolean active;
	private String jpushState;
	private String transferState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		if(intent!=null){
			jpushState=intent.getStringExtra("isJpush");//推送过来
			transferState=intent.getStringExtra("isTransfer");//转诊过来
		}
		instance=this;
		active=true;
		initViews();
		setupTabs();
	}

	private void initViews() {
		setContentView(R.layout.activity_transfer);

		backButton = (RelativeLayout) findViewById(R.id.transferBackButton);

		firstTab = (TextView) findViewById(R.id.transferFirstTabButton);
		secondTab = (TextView) findViewById(R.id.transferSecondTabButton);
		messageButton = (RelativeLayout) findViewById(R.id.messageButton);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Both extras are read only in onCreate and nothing here reads the new intent, so a later
	 * intent to a running instance leaves the current tab as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void setupTabs() {
		backButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		
		// The push extra takes priority over the transfer extra. With neither, fragment 9 is shown
		// with the default tab styling; with the transfer extra only, the second tab and fragment
		// 10; with push "200", the same second tab; with push "201" or "202", the first tab and
		// fragment 9. Any other non-empty push value leaves the container without a fragment and
		// the tabs unstyled here.
		if(TextUtils.isEmpty(jpushState)){
			if(TextUtils.isEmpty(transferState)){
				//默认界面
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(9));
				// commitAllowingStateLoss lets the commit go through even after the activity's
				// state has been saved, at the cost that the change may not be restored.
				fragmentTransaction.commitAllowingStateLoss();
			}else{
				//转诊传过来的
				firstTab.setBackgroundResource(R.drawable.bg_tab_normal);
				firstTab.setTextColor(getResources().getColor(R.color.black));
				secondTab.setBackgroundResource(R.drawable.bg_tab_selected);
				secondTab.setTextColor(getResources().getColor(R.color.main_color));
					
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(10));
				fragmentTransaction.commitAllowingStateLoss();
			}
		}else if("200".equals(jpushState)){
			firstTab.setBackgroundResource(R.drawable.bg_tab_normal);
			firstTab.setTextColor(getResources().getColor(R.color.black));
			secondTab.setBackgroundResource(R.drawable.bg_tab_selected);
			secondTab.setTextColor(getResources().getColor(R.color.main_color));
				
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(10));
			fragmentTransaction.commitAllowingStateLoss();
			
			
		}else if("201".equals(jpushState)){
			firstTab.setBackgroundResource(R.drawable.bg_tab_selected);
			firstTab.setTextColor(getResources().getColor(R.color.main_color));
			secondTab.setBackgroundResource(R.drawable.bg_tab_normal);
			secondTab.setTextColor(getResources().getColor(R.color.black));
			
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(9));
			fragmentTransaction.commitAllowingStateLoss();
		}else if("202".equals(jpushState)){
			firstTab.setBackgroundResource(R.drawable.bg_tab_selected);
			firstTab.setTextColor(getResources().getColor(R.color.main_color));
			secondTab.setBackgroundResource(R.drawable.bg_tab_normal);
			secondTab.setTextColor(getResources().getColor(R.color.black));
			
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(9));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		 // A transaction is opened for every click, but only the two tab cases add a replace to it
		 // and commit it.
		 fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.transferBackButton:
			finish();
			break;
		// Each tab case restyles both tabs before replacing the fragment, so exactly one tab looks
		// selected after any tap.
		case R.id.transferFirstTabButton:
			firstTab.setBackgroundResource(R.drawable.bg_tab_selected);
			firstTab.setTextColor(getResources().getColor(R.color.main_color));
			secondTab.setBackgroundResource(R.drawable.bg_tab_normal);
			secondTab.setTextColor(getResources().getColor(R.color.black));
			
			 fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(9));
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.transferSecondTabButton:
			firstTab.setBackgroundResource(R.drawable.bg_tab_normal);
			firstTab.setTextColor(getResources().getColor(R.color.black));
			secondTab.setBackgroundResource(R.drawable.bg_tab_selected);
			secondTab.setTextColor(getResources().getColor(R.color.main_color));

			 fragmentTransaction.replace(R.id.transers_container, FragmentFactory.getFragment(10));
			fragmentTransaction.commitAllowingStateLoss();
			break;
		// Opens the message screen with the boolean extra "fromtransfer" set to true; this
		// activity is not finished, so it stays beneath it.
		case R.id.messageButton:
			Intent intent = new Intent(getApplicationContext(),
					TransferMessageActivity.class);
			intent.putExtra("fromtransfer", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public static TransferActivity getInstance()
	{
		return instance;
	}
	
	/**
	 * True from onCreate onward and false once onDestroy has run.
	 */
	public boolean isActive(){
		return active;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active=false;
		
	}
	
}
