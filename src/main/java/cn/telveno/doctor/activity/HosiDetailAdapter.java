/*
 * Binds rows for HosiDetailActivity from two parallel lists on the activity. labels supplies the
 * count and the titles, and infoValues supplies the value at the same position, so infoValues
 * needs at least as many entries as labels. Each row view is inflated once and reused through a
 * HosiDetailViewHolder kept in its tag. Rows whose label contains a fixed text show two icon
 * buttons that report their clicks to the activity itself.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.TextViewPlus;

class HosiDetailAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row bound most recently; getView overwrites it on every call.
     */
    HosiDetailViewHolder holder;
    final HosiDetailActivity activity;

    @Override
    public int getCount() { return activity.labels.size(); }

    @Override
    public Object getItem(int i) { return activity.labels.get(i); }

    @Override
    public long getItemId(int i) { return (long)i; }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            holder = new HosiDetailViewHolder(activity);
            view = AppUtils.inflate(activity, R.layout.item_lv_just_tv);
            holder.titleView = (TextViewPlus)view.findViewById(R.id.title_view);
            holder.valueView = (TextViewPlus)view.findViewById(R.id.value_view);
            holder.firstIcon = (ImageView)view.findViewById(R.id.button_invite_recommend);
            holder.secondIcon = (ImageView)view.findViewById(R.id.button_chat_recommend);
            view.setTag(holder);
        } else {
            holder = (HosiDetailViewHolder)view.getTag();
        }
        // Each view is tagged with its row position, so the activity's click handler can read the
        // row from the icon that was clicked. Because the tags are set to i here, the tag
        // comparisons below match on every call, and the branch rests on the position or label
        // test alone.
        holder.titleView.setTag(Integer.valueOf(i));
        holder.valueView.setTag(Integer.valueOf(i));
        holder.firstIcon.setTag(Integer.valueOf(i));
        holder.secondIcon.setTag(Integer.valueOf(i));
        // The red colour is applied only for position 1; other rows get the plain text colour back.
        if (i == ((Integer)holder.titleView.getTag()).intValue() && i == 1) {
            holder.titleView.setText((CharSequence)activity.labels.get(i));
            holder.titleView.setTextColor(-50384);
        } else {
            holder.titleView.setText((CharSequence)activity.labels.get(i));
            holder.titleView.setTextColor(-13487566);
        }
        // Positions 0 and 1 colour the value text. The last branch sets the plain colour back.
        if (i == ((Integer)holder.titleView.getTag()).intValue() && i == 0) {
            holder.valueView.setText((CharSequence)activity.infoValues.get(i));
            holder.valueView.setTextColor(-50384);
        } else if (i == ((Integer)holder.titleView.getTag()).intValue() && i == 1) {
            holder.valueView.setText((CharSequence)activity.infoValues.get(i));
            holder.valueView.setTextColor(-50384);
        } else {
            holder.valueView.setText((CharSequence)activity.infoValues.get(i));
            holder.valueView.setTextColor(-13487566);
        }
        // A reused view may come from a row that showed the icons, so the else branch hides them
        // again; otherwise an icon could appear on the wrong row.
        if (i == ((Integer)holder.firstIcon.getTag()).intValue() && activity.labels.get(i).contains("\u59D3\u540D")) {
            holder.firstIcon.setVisibility(View.VISIBLE);
            holder.firstIcon.setOnClickListener(activity);
        } else {
            holder.firstIcon.setVisibility(View.GONE);
        }
        if (i == ((Integer)holder.secondIcon.getTag()).intValue() && activity.labels.get(i).contains("\u59D3\u540D")) {
            holder.secondIcon.setVisibility(View.VISIBLE);
            holder.secondIcon.setOnClickListener(activity);
        } else {
            holder.secondIcon.setVisibility(View.GONE);
        }
        return view;
    }

    HosiDetailAdapter(HosiDetailActivity hosidetailactivity) {
        activity = hosidetailactivity;
    }
}
