/*
 * Adapts the detail activity's comments list into rows showing avatar, author, content and a
 * formatted time. Rows are reused through a CommentViewHolder kept in each view's tag. The holder
 * for the row being bound is also written to the activity's subjectAdapter field, and getView
 * reads every view it fills from that field. getCount and getItem read the activity's list on each
 * call, so callers change that list and then call notifyDataSetChanged.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;
import cn.telveno.doctor.view.TextViewPlus;

import java.text.SimpleDateFormat;

/**
 * List adapter
 */
class CommentListAdapter extends BaseAdapter
{
    /**
     * Owns both the comments list and the holder slot that rows are bound through.
     */
    final OnlineTPDetailActivity activity;

    CommentListAdapter(OnlineTPDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override public int getCount()
    {
        return activity.comments.size();
    }

    @Override public Object getItem(int position)
    {
        return activity.comments.get(position);
    }

    @Override public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // comment itself.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // A new row gets a fresh holder whose four views are looked up once and stored as the tag;
        // a recycled row gets its holder back from the tag instead.
        if (null == convertView)
        {
            activity.subjectAdapter = new CommentViewHolder(activity);
            view = AppUtils.inflate(activity, R.layout.onlinetplistdetail_comment_item);

            activity.subjectAdapter.avatar = (CircularImage) view.findViewById(R.id.comment_avatar);
            activity.subjectAdapter.nameView = (TextView) view.findViewById(R.id.comment_author);
            activity.subjectAdapter.timeView = (TextView) view.findViewById(R.id.comment_time);
            activity.subjectAdapter.contentView = (TextViewPlus) view.findViewById(R.id.comment_content);

            view.setTag(activity.subjectAdapter);
        } else
        {
            activity.subjectAdapter = (CommentViewHolder) view.getTag();
        }

        TPDetailSelectInfo.DataEntity.VoteCommentEntity.DatasEntity dataEntity = activity.comments
                .get(position);

        // Rows without a photo clear any image left over from a recycled row before showing the
        // default background.
        if (TextUtils.isEmpty(dataEntity.getPhoto()))
        {
            activity.subjectAdapter.avatar.setImageDrawable(null);
            activity.subjectAdapter.avatar.setBackgroundResource(R.drawable.default_perple);
        } else
        {
            BitmapManager.getBitmapUtils(activity).display(activity.subjectAdapter.avatar, dataEntity.getPhoto());
        }

        activity.subjectAdapter.nameView.setText(dataEntity.getUserName());
        activity.subjectAdapter.contentView.setText(dataEntity.getContext());

        // commentTime holds epoch milliseconds, as TPDetailCommentResponseListener also sets it; a
        // time of 14:05 on 3 March formats as "03-03 14:05", with no year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        activity.subjectAdapter.timeView.setText(sdf.format(Long.valueOf(dataEntity.getCommentTime())).toString());

        return view;
    }
}
