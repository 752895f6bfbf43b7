/*
 * Caches the avatar, name, status and badge views of one grid cell.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

import cn.telveno.doctor.view.CircularImage;

class MdtUserGridViewHolder {
    CircularImage avatar;
    TextView nameView;
    TextView statusView;
    CircularImage badge;
}
