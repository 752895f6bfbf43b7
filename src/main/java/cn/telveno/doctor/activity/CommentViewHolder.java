/*
 * Holds the four views of one comment row so CommentListAdapter looks them up only once per
 * inflated row, filling the fields right after construction.
 */
package cn.telveno.doctor.activity;

import android.widget.TextView;

import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.TextViewPlus;

/**
 * View holder for a comment row.
 */
class CommentViewHolder
{
    CircularImage avatar;
    TextView nameView;
    TextViewPlus contentView;
    TextView timeView;

    final OnlineTPDetailActivity activity;

    CommentViewHolder(OnlineTPDetailActivity activity)
    {
        this.activity = activity;
    }
}
