/*
 * An ImageView whose image can be pinch-zoomed and dragged. Every touch goes to a
 * ScaleDragGestureDetector, which calls back onScale and onDrag. On the first gesture those switch
 * the view to matrix scaling, and each gesture's change is then added onto a kept matrix. Flings
 * do nothing.
 */
package cn.telveno.doctor.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以双指缩放、拖动的图片控件；点击仍交给点击监听
 */
public class PhotoView extends ImageView implements OnGestureListener {
	private final Matrix matrix = new Matrix();
	private final ScaleDragGestureDetector detector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleDragGestureDetector(context);
		detector.setOnGestureListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event also goes to the superclass so that click listeners still fire. Returning true
		// keeps the rest of the gesture's events coming to this view.
		detector.onTouchEvent(event);
		super.onTouchEvent(event);
		return true;
	}

	/** 第一次缩放或拖动时，从当前显示的位置开始用矩阵变换 */
	private void startMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			// The currently displayed matrix is copied before the switch, so the image does not
			// jump away from its fitted position.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		startMatrix();
		// Scaling about the focus point keeps the spot under the fingers fixed. Factors multiply,
		// so 1.1 and then 1.1 gives 1.21.
		matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public void onDrag(float dx, float dy) {
		startMatrix();
		// The shift is applied after all earlier scaling, so it is measured in view pixels.
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}
}
