/*
 * Holds one contact row's avatar and name views, kept as the row's tag by ContactAdapter.
 */
package cn.telveno.doctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    final OnlineConstactActivity activity;
    ImageView avatar;
    TextView name;

    ContactViewHolder(OnlineConstactActivity onlineConstactActivity) {
        this.activity = onlineConstactActivity;
    }
}
