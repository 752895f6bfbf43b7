/*
 * Adapter that draws the options of one vote subject. All of its data comes from the owning
 * VoteSubjectHolder: the items list, totalVotes, voteState and voted. getView reuses row views
 * through a VoteItemViewHolder stored as the view's tag, and it keeps the holder of the row being
 * bound in the owner's shared itemHolder field. Each row shows the option text, its vote count,
 * its share of all votes as a percentage and a progress bar, plus a vote button wired to
 * VoteButtonClickListener.
 */
package cn.telveno.doctor.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.OnlineTPDetailActivity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.TextViewPlus;

import java.text.NumberFormat;

class VoteItemAdapter extends BaseAdapter {
    final VoteSubjectHolder owner;

    VoteItemAdapter(VoteSubjectHolder holder) {
        super();
        owner = holder;
    }

    @Override
    public int getCount() {
        // The row count is read live from the owner's items list, so it tracks whatever
        // refreshView last set.
        return owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = AppUtils.inflate(owner.context, R.layout.activity_vote_item);
            // owner.itemHolder is shared by all rows and always points at the holder of the most
            // recently bound row. Every access below relies on it being set by this branch or by
            // the else branch.
            owner.itemHolder = new VoteItemViewHolder(owner);
            owner.itemHolder.layout = (LinearLayout) v.findViewById(R.id.vote_item_layout);
            owner.itemHolder.title = (TextViewPlus) v.findViewById(R.id.vote_item_title);
            owner.itemHolder.barContainer = (LinearLayout) v.findViewById(R.id.vote_item_bar_container);
            owner.itemHolder.progress = (ProgressBar) v.findViewById(R.id.vote_item_progress_bar);
            owner.itemHolder.percent = (TextView) v.findViewById(R.id.vote_item_percent);
            owner.itemHolder.count = (TextView) v.findViewById(R.id.vote_item_count);
            owner.itemHolder.voteButton = (Button) v.findViewById(R.id.vote_item_button);

            // A new row shows its button only when voteState is -1 and isShow() returns
            // false.
            if (TextUtils.equals("-1", owner.voteState + "") && !((OnlineTPDetailActivity)owner.context).isShow()) {
                owner.itemHolder.voteButton.setVisibility(View.VISIBLE);
            } else {
                owner.itemHolder.voteButton.setVisibility(View.GONE);
            }

            // Tags hold the position being bound; a recycled view has them set again on each
            // bind, so the checks below match the current position.
            owner.itemHolder.progress.setTag(position);
            owner.itemHolder.count.setTag(position);
            owner.itemHolder.percent.setTag(position);
            owner.itemHolder.title.setTag(position);

            v.setTag(owner.itemHolder);
        } else {
            owner.itemHolder = (VoteItemViewHolder) v.getTag();
            owner.itemHolder.progress.setTag(position);
            owner.itemHolder.count.setTag(position);
            owner.itemHolder.percent.setTag(position);
            owner.itemHolder.title.setTag(position);
            // A reused row hides its button once voted is set. It does not show the button again
            // here.
            if (owner.voted) {
                owner.itemHolder.voteButton.setVisibility(View.GONE);
            }

        }
        if (position == (Integer) owner.itemHolder.title.getTag()) {
            owner.itemHolder.title.setText(owner.items.get(position).getItemDescription());
        }
        if (position == (Integer) owner.itemHolder.count.getTag()) {
            owner.itemHolder.count.setText(owner.items.get(position).getItemCount() + "票");
        }
        if (position == (Integer) owner.itemHolder.percent.getTag()) {
            // The zero check avoids dividing by zero. Otherwise the share is count divided by
            // totalVotes, formatted by the locale's percent format; for example, 3 of 12 votes
            // gives 0.25, shown as "25%".
            if (owner.totalVotes == 0) {
                owner.itemHolder.percent.setText("0%");
            } else {
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                double itemCount = owner.items.get(position).getItemCount();
                owner.itemHolder.percent.setText(numberFormat.format(itemCount / owner.totalVotes));
            }
        }
        if (position == (Integer) owner.itemHolder.progress.getTag()) {
            // The bar's maximum is the subject's total, truncated to an int, and its progress is
            // this option's count. For example, 3 of 12 fills a quarter of the bar.
            owner.itemHolder.progress.setMax((int) owner.totalVotes);
            owner.itemHolder.progress.setProgress(owner.items.get(position).getItemCount());
        }
        // A new listener is set on every bind, so a reused button always votes for the position it
        // currently shows.
        owner.itemHolder.voteButton.setOnClickListener(new VoteButtonClickListener(this, position));

        return v;
    }
}
