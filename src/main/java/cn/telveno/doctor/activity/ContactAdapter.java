/*
 * Feeds OnlineConstactActivity's tabTitles to a list, one R.layout.item row per title. Rows
 * recycle through the view tag: a fresh row gets a new ContactViewHolder and a reused row takes
 * its holder back from the tag. In both cases the holder is kept in the activity's contactAdapter
 * field while the title is bound.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

class ContactAdapter extends BaseAdapter {
    final OnlineConstactActivity activity;

    ContactAdapter(OnlineConstactActivity onlineConstactActivity) {
        this.activity = onlineConstactActivity;
    }

    @Override
    public int getCount() {
        return this.activity.tabTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return this.activity.tabTitles[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = AppUtils.inflateView( R.layout.item);
            this.activity.contactAdapter = new ContactViewHolder(this.activity);
            this.activity.contactAdapter.name = (TextView) convertView.findViewById(R.id.text);
            this.activity.contactAdapter.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(this.activity.contactAdapter);
        } else {
            this.activity.contactAdapter = (ContactViewHolder) convertView.getTag();
        }
        // Only the name is set; the avatar keeps whatever the layout gives it.
        this.activity.contactAdapter.name.setText(this.activity.tabTitles[position]);
        return convertView;
    }
}
