/** Stand-in for the chat SDK's contact manager: the contact listener and the logged-in user's blacklist. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Messages from a blacklisted user are no longer delivered to the logged-in user. */
    public void addUserToBlackList(String userName, boolean both) throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        EMChatServer.blacklist(me).add(userName);
    }
}
