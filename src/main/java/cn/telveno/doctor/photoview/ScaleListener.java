/*
 * Forwards pinch scaling from the platform gesture detector to the owning detector's gesture
 * listener, with the scale factor and focus point.
 */
package cn.telveno.doctor.photoview;

import android.view.ScaleGestureDetector;

/**
 * 把系统识别的缩放交给手势监听
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleDragGestureDetector detector;

	ScaleListener(ScaleDragGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		float scaleFactor = scaleDetector.getScaleFactor();
		// Returning false leaves the event unhandled, so the platform detector keeps measuring
		// from the previous span instead of starting over.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}
		// The owning detector's listener must be set through setOnGestureListener before a pinch
		// starts, because it is used here without a null check.
		detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
