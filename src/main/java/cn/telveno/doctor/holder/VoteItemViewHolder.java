/*
 * Holds the views of one vote-option row. It is stored as the row view's tag so a reused row skips
 * the id lookups, and it keeps its owning VoteSubjectHolder.
 */
package cn.telveno.doctor.holder;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telveno.doctor.view.TextViewPlus;

class VoteItemViewHolder {
    LinearLayout barContainer;
    LinearLayout layout;
    TextViewPlus title;
    Button voteButton;
    ProgressBar progress;
    TextView count;
    TextView percent;
    final VoteSubjectHolder owner;

    VoteItemViewHolder(VoteSubjectHolder owner) {
        this.owner = owner;
    }
}
