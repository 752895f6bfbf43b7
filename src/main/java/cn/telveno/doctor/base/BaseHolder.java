package cn.telveno.doctor.base;

import android.content.Context;
import android.view.View;

/**
 * One list row: initView builds the row's view once, refreshView shows data in it.
 */
public abstract class BaseHolder<T> {

	public Context context;
	/**
	 * Both position and data are set by BaseListAdapter.getView just before each refreshView call.
	 */
	public int position;
	protected T data;

	public BaseHolder(Context context) {
		this.context = context;
	}

	public T getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}

	protected abstract View initView();

	protected abstract void refreshView();
}
