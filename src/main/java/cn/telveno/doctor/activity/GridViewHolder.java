/*
 * Holds the avatar, name and delete-icon views of one member grid cell, so getView avoids
 * repeating the lookups.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

import cn.telveno.doctor.view.CircularImage;

class GridViewHolder {

    CircularImage avatar;
    TextView name;
    CircularImage deleteIcon;

}
