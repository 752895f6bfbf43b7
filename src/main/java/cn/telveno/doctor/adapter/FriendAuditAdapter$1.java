/*
 * Handles a click on the accept action for one row of a friend-audit list. It scans the adapter's
 * selected positions for this row's position; on a match it records that position on the adapter
 * and asks the adapter to accept the row's user. The adapter's requestPending flag is set before
 * the call, so no new request starts while it stays set. The handler reads and writes adapter
 * fields directly and shares that flag with the reject handler.
 */
package cn.telveno.doctor.adapter;

import android.view.View;

import cn.telveno.doctor.entity.FriendAuditUser;

class FriendAuditAdapter$1 implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // An empty selection makes the click do nothing, so a row must be selected before accept
        // has any effect.
        if(adapter.selectedPositions.size() > 0)
        {
            for(int i = 0; i < adapter.selectedPositions.size(); i++)
            {
            	// Each matching entry reaches this branch, so a duplicated position only repeats
            	// the assignment and the flag blocks a second request.
            	if(((Integer)adapter.selectedPositions.get(i)).intValue() == position)
                {
                    adapter.position = (Integer)adapter.selectedPositions.get(i);
                    // Only one accept or reject goes out at a time. While the flag is set, further
                    // taps only update position.
                    if(!adapter.requestPending)
                    {
                        adapter.requestPending = true;
                        adapter.acceptFriend(user.getUserId());
                    }
                }
            }

        } 
    }

	/**
	 * The row position and user are captured when the listener is built, so the click acts on the
	 * row it was attached to.
	 */
	FriendAuditAdapter$1( FriendAuditAdapter friendAuditAdapter, int position,
			FriendAuditUser user) {
		this.adapter = friendAuditAdapter;
		this.position = position;
		this.user = user;

	}

	final FriendAuditAdapter adapter;
	final int position;
	final FriendAuditUser user;
}
