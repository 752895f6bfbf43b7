/*
 * Feeds activity.menuItems to a list, one text row per item, with each row's id equal to its
 * position.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

class TextListAdapter extends BaseAdapter {
    TextViewHolder holder;
    final MyNewsColDetActivity activity;

    TextListAdapter(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from the array on every call, so the array must be non-null while the
        // list is shown.
        return activity.menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.menuItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        holder = new TextViewHolder(activity);
        // A fresh row inflates layout_dialog_listitem and stores its holder in the tag. A recycled
        // row reads the holder back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = AppUtils.inflate(activity, R.layout.layout_dialog_listitem);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.text.setText(activity.menuItems[position]);
        return convertView;
    }

}
