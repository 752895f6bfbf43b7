/** Stand-in for the chat SDK's contact manager: the contact listener, the logged-in user's contacts and blacklist. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    /**
     * The listener is dropped in this stub, unlike the SDK, which calls it when contacts change.
     */
    public void setContactListener(EMContactListener listener) {
    }

    /** The logged-in user's chat contacts (the backend replacement adds them when two users become friends). */
    public List<String> getContactUserNames() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return new ArrayList<String>(EMChatServer.contacts(me));
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return new ArrayList<String>(EMChatServer.blacklist(me));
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
