/*
 * Full-width, focusable popup around a given content view, with the PopuAnimation style and a
 * ColorDrawable background. A PopupTouchListener on that view dismisses the popup when a touch is
 * released above its ll_toplay area. The duty list, title list and context are only stored here.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.Duty;
import cn.telveno.doctor.entity.Title;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {
	
	View contentView;
	
	private List<Duty> dutyList;
	private List<Title> titleList;
	
	private Context context;

	public SelectPopupWindow(Context context,List<Duty> dutyList,List<Title> titleList,View layoutId) {
		this.context = context;
		this.dutyList = dutyList;
		this.titleList = titleList;
		// Kept in a package field because PopupTouchListener looks up ll_toplay in it.
		this.contentView = layoutId;
		setContentView(contentView);
		//设置SelectPopupWindow的View的高宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置SelectPopupWindow弹出窗体可点击
		setFocusable(true);
		//设置SelectPopupWindow弹出窗体的动画效果
		setAnimationStyle(R.style.PopuAnimation);
		ColorDrawable dreDrawable = new ColorDrawable(0xb0000000);
		//设置SelectPopupWindow的背景
		setBackgroundDrawable(dreDrawable);
		contentView.setOnTouchListener(new PopupTouchListener(this));
	}
}
