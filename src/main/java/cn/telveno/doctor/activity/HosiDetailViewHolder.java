/*
 * Caches the two text views and two icons of one HosiDetailAdapter row, stored in the row's tag so
 * a reused row skips its lookups.
 */
package cn.telveno.doctor.activity;

import android.widget.ImageView;

import cn.telveno.doctor.view.TextViewPlus;

class HosiDetailViewHolder {
    TextViewPlus titleView;
    TextViewPlus valueView;
    ImageView firstIcon;
    ImageView secondIcon;
    final HosiDetailActivity activity;

    HosiDetailViewHolder(HosiDetailActivity hosidetailactivity) {
        activity = hosidetailactivity;
    }
}
