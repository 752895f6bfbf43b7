/*
 * Caches the child views of one grid tile so MdtGridAdapter looks them up once per inflated view.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

import cn.telveno.doctor.view.CircularImage;

//MDTAddActivity——>add adapter holder
 class MdtGridViewHolder {
        CircularImage avatar;
        TextView nameText;
        TextView statusText;
        CircularImage checkIcon;

    }
