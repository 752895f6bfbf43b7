/*
 * Forwards group removal callbacks to the chat activity's UI thread as a UserRemovedTask carrying
 * the group id; group destruction is not handled here.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.entity.GroupRemoveListener;

class GroupRemoveChangeListener extends GroupRemoveListener {
	final ChatActivity activity;

	GroupRemoveChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onUserRemoved(final String groupId, String groupName) {
		activity.runOnUiThread( new UserRemovedTask( this, groupId ) );
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {

	}
}
