/*
 * Base for touch detectors: subclasses read motion events and report the gestures they find to the
 * listener set here.
 */
package cn.telveno.doctor.photoview;

import android.view.MotionEvent;

/**
 * 手势探测器的基类：把识别出的手势交给监听
 */
abstract class TouchDetector {
	/** 手势监听 */
	OnGestureListener listener;

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isScaling();
}
