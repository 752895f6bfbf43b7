/*
 * Handles a click on the reject action for one row of a friend-audit list, mirroring the accept
 * handler. When this row's position is among the adapter's selected positions, it records the
 * position and asks the adapter to reject the row's user. It shares the adapter's requestPending
 * flag with the accept handler, so an accept and a reject cannot both start while the flag is set.
 */
package cn.telveno.doctor.adapter;

import android.view.View;

import cn.telveno.doctor.entity.FriendAuditUser;

class FriendAuditAdapter$2 implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // With nothing selected the click is ignored.
        if(adapter.selectedPositions.size() > 0)
        {
            for(int i = 0; i < adapter.selectedPositions.size(); i++)
            {
            	if(((Integer)adapter.selectedPositions.get(i)).intValue() == position)
                {
                    adapter.position = (Integer)adapter.selectedPositions.get(i);
                    // This is the same flag the accept handler sets, so a pending accept also
                    // blocks a reject.
                    if(!adapter.requestPending)
                    {
                        adapter.requestPending = true;
                        adapter.rejectFriend(user.getUserId());
                    }
                }
            }

        } 
        
    }

	FriendAuditAdapter$2( FriendAuditAdapter  friendAuditAdapter, int position,
			FriendAuditUser user) {
		this.adapter = friendAuditAdapter;
		this.position = position;
		this.user = user;

	}

	final FriendAuditAdapter adapter;
	final int position;
	final FriendAuditUser user;
}
