package cn.telveno.doctor.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 用以探测多点触控事件
 * 
 */
@TargetApi(5)
class MultiPointerGestureDetector extends DragGestureDetector {
	/** The active pointer is the one currently moving our object. */
	private int activePointerId = INVALID_POINTER_ID;
	/** 触控索引 */
	private int activePointerIndex = 0;
	private static final int INVALID_POINTER_ID = -1;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {
		float x;
		// If the index does not fit this event, the primary pointer's coordinate is used instead.
		try {
			x = ev.getX(activePointerIndex);
		} catch (Exception e) {
			x = ev.getX();
		}
		return x;
	}

	@Override
	float getActiveY(MotionEvent ev) {
		float y;
		try {
			y = ev.getY(activePointerIndex);
		} catch (Exception e) {
			y = ev.getY();
		}
		return y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index so ACTION_POINTER_UP can match. The base class switches
		// on the raw action.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
			}
			break;
		}
		// This is recomputed on every event. With no active pointer it looks up pointer id 0.
		activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
