package cn.telveno.doctor.photoview;

/**
 * 手势监听
 * 
 */
public interface OnGestureListener {
	/**
	 * 缩放
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);

	/**
	 * 拖拽
	 */
	public void onDrag(float dx, float dy);

	/**
	 * 飞甩手势
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);
}
