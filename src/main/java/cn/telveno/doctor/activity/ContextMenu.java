/*
 * A long-press menu shown as its own activity. It picks a layout from the message type passed in,
 * and each action closes the menu and returns a distinct result code with the message position,
 * for the caller to act on.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.telveno.doctor.R;

import com.easemob.chat.EMMessage.Type;

/**
 * 长按消息后出来的menu
 *
 */
public class ContextMenu extends Activity {
	private int position;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type.TXT.ordinal();
		// The type arrives as an ordinal of the chat library's message type; -1, or any type not
		// listed below, sets no layout at all.
		int type = getIntent().getIntExtra("type", -1);
		if (type == Type.TXT.ordinal()) {
			setContentView(R.layout.context_menu_for_text);
		} else if (type == Type.LOCATION.ordinal()) {
			setContentView(R.layout.context_menu_for_location);
		} else if (type == Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		} else if (type == Type.VOICE.ordinal()) {
			setContentView(R.layout.context_menu_for_voice);
		} else if (type == Type.VIDEO.ordinal()) {
			setContentView(R.layout.context_menu_for_video);
		}
		// Defaults to -1 when the caller passes no position.
		position = getIntent().getIntExtra("position", -1);
	}

	/**
	 * 点击屏幕，退出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	/**
	 * 复制
	 */
	public void copy(View view){
		// RESULT_FIRST_USER is 1, so the codes run 1 copy, 2 delete, 3 forward, 4 open, 5 download
		// and 6 to cloud. The View parameter matches the signature a layout's onClick attribute
		// needs.
		setResult(RESULT_FIRST_USER, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 删除
	 */
	public void delete(View view){
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 转发
	 */
	public void forward(View view){
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 查看(图片或者文件)
	 */
	public void open(View view){
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 下载(语音，视频等)
	 */
	public void download(View view){
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * 发到我的手机
	 */
	public void toCloud(View view){
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}
	
}
