/*
 * Refreshes HomeActivity after message changes. Unread counts are checked on every run, and the
 * first fragment's conversation list is reloaded only when inviteState is 0 and that fragment
 * exists.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.fragment.HomeFragment;

class HomeRefreshRunnable implements Runnable {

    final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.checkUnreadMessages();
        // The null check guards the cast, which assumes the fragment at index 0 is a HomeFragment.
        if (activity.inviteState == 0 && FragmentFactory.getFragment(0) != null) {
            // 刷新首页
            ((HomeFragment) FragmentFactory.getFragment(0)).refreshConversations();
        }
    }
}
