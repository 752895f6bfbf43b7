package cn.telveno.doctor.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 探测用户缩放和拖拽事件
 * 
 */
@TargetApi(8)
class ScaleDragGestureDetector extends MultiPointerGestureDetector {
	/** 缩放监听 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener;
	/** 缩放探测器 */
	private final ScaleGestureDetector scaleDetector;

	public ScaleDragGestureDetector(Context context) {
		super(context);

		scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	/**
	 * 判断是否正在缩放
	 */
	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	/**
	 * 先交给缩放探测器，再交给拖拽探测
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event first, so isScaling reflects it. Drag handling still
		// runs on every event, even during a scale.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
