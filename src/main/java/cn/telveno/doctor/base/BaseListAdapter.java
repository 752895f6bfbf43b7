package cn.telveno.doctor.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list whose rows are drawn by BaseHolders: a new row gets a holder from
 * createHolder and keeps it in its tag, a reused row keeps its holder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> mDatas;
	protected Context context;

	public BaseListAdapter(List<T> data, Context context) {
		this.mDatas = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = createHolder();
			convertView = holder.initView();
			convertView.setTag(holder);
		} else {
			// The unchecked cast relies on every row view having been made above, with a holder as
			// its tag.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		// Set on every call, for new and reused rows alike, so the holder never shows the previous
		// item.
		holder.position = position;
		holder.data = getItem(position);
		holder.refreshView();
		return convertView;
	}

	protected abstract BaseHolder<T> createHolder();
}
