/*
 * An ImageView that adds no behaviour; its two constructors serve creation from code and from
 * layout XML.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示缩略图的格子
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
