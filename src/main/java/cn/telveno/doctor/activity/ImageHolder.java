/*
 * Keeps one grid cell's image view, stored as the cell's tag by ImageGridAdapter.
 */
package cn.telveno.doctor.activity;

import android.widget.ImageView;

class ImageHolder {
    final OnlineCreateTpActivity activity;
    ImageView image;

    ImageHolder(OnlineCreateTpActivity onlineCreateTpActivity) {
        this.activity = onlineCreateTpActivity;
    }
}
