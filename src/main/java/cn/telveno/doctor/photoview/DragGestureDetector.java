package cn.telveno.doctor.photoview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 用以探测拖拽和飞甩手势
 * 
 */
class DragGestureDetector extends TouchDetector {
	/** 发生飞甩手势时的最小速度，小于该速度的不理睬 */
	final float minFlingVelocity;
	/** 滑动的最小距离，小于该距离的不理睬 */
	final float touchSlop;
	/** 上一个事件的x值 */
	float lastX;
	/** 上一个事件的y值 */
	 float lastY;
	/** 正在拖拽的标识 */
	private boolean isDragging;
	/** 速度追踪器 */
	private VelocityTracker velocityTracker;

	public DragGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 获取当前事件的X值
	 */
	float getActiveX(MotionEvent e) {
		return e.getX();
	}

	/**
	 * 获取当前事件的Y值
	 */
	float getActiveY(MotionEvent e) {
		return e.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	/**
	 * 用以捕获事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new tracker is obtained on every down. ACTION_UP and ACTION_CANCEL recycle it and
			// set it to null, which the null checks rely on.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastX = getActiveX(event);
			lastY = getActiveY(event);
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getActiveX(event);
			final float y = getActiveY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;

			// lastX and lastY move only once dragging starts, so below the slop dx and dy measure
			// from the down point. With a slop of 8, two 5 px moves along x give no drag, then
			// onDrag(10, 0).
			if (!isDragging) {
				// Use Pythagoras to see if drag length is larger than touch slop
				isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			if (isDragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isDragging) {
				if (velocityTracker != null) {
					lastX = getActiveX(event);
					lastY = getActiveY(event);
					// 如果手离开屏幕时，xy方向的速率大于我们指定的一个速率就可以触发甩动
					velocityTracker.addMovement(event);
					// 1000 gives pixels per second, the unit of minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

					// A fling needs only the faster axis to reach the minimum. The velocities are
					// passed negated.
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		// Every event is consumed, including ones that never become a drag.
		return true;
	}
}
