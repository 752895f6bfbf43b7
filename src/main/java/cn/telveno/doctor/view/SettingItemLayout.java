/*
 * Inflates item_setting into itself when it is built and keeps the head, name and check views
 * found there, so each setter writes straight into one child.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.BitmapManager;

/**
 * A selectable row (item_setting): head picture, name and a check mark.
 */
public class SettingItemLayout extends RelativeLayout {
	private ImageView headImage;
	private TextView nameText;
	private CheckBox checkBox;

	public SettingItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true the inflated views become children of this layout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.item_setting, this, true);
		headImage = (ImageView) findViewById(R.id.setting_item_head);
		nameText = (TextView) findViewById(R.id.setting_item_name);
		checkBox = (CheckBox) findViewById(R.id.setting_item_check);
	}

	public void setupdateChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void setFriendName(String name) {
		nameText.setText(name);
	}

	/** Loads the head picture from its address. */
	public void setHead(String url) {
		// The shared utility from BitmapManager.getBitmapUtils does the display; this view keeps
		// no request of its own.
		BitmapManager.getBitmapUtils(getContext()).display(headImage, url);
	}
}
