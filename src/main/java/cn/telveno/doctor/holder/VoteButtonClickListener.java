/*
 * Click listener for one vote option's button. It looks up the option at its fixed position and
 * asks the owning VoteSubjectHolder to vote for that option's id, passing the position along.
 */
package cn.telveno.doctor.holder;

import android.view.View;

import cn.telveno.doctor.entity.TPDetailSelectInfo;

class VoteButtonClickListener implements View.OnClickListener {
    final VoteItemAdapter adapter;
    final int position;

    VoteButtonClickListener(VoteItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The position is fixed when the listener is made. It indexes the owner's current items
        // list at click time, so that list must still hold the same options.
        adapter.owner.vote(String.valueOf((Object)(adapter.owner.items.get(this.position).getId())), this.position);
    }
}
