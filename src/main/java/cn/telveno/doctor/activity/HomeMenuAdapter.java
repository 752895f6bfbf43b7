/*
 * List adapter for the home menu: one row per entry in the activity's tabTitles, each showing that
 * title and the icon from tabIconResIds at the same position. tabIconResIds must have at least as
 * many entries as tabTitles.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

class HomeMenuAdapter extends BaseAdapter {
	/**
	 * Holds the view holder of the row bound last, not per-row state; each row's own holder lives
	 * in its view tag.
	 */
	HomeViewHolder holder;

	HomeMenuAdapter(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	final HomeActivity activity;

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.tabTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder stored in its tag, skipping inflation and the view
		// lookups.
		if (convertView == null) {
			convertView = AppUtils.inflate(R.layout.homemenuitem);
			holder = new HomeViewHolder(activity);
			holder.title = (TextView) convertView.findViewById(R.id.menu_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}
		holder.title.setText(activity.tabTitles[position]);
		holder.icon.setBackgroundResource(activity.tabIconResIds[position]);
		return convertView;
	}
}
