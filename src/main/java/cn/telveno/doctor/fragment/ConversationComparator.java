/*
 * Sorts pairs of a long key and a chat conversation by key, largest first; compare casts its raw
 * arguments to such pairs and delegates.
 */
package cn.telveno.doctor.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationComparator implements Comparator   {

	public int compare(Object x, Object y) {
        return compareConversations((Pair<Long, EMConversation>) x, (Pair<Long, EMConversation>) y);
    }
	/**
	 * Keys 5 and 3 give -1, so 5 sorts before 3; equal keys give 0.
	 */
	public int compareConversations(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        if (con1.first.longValue() == con2.first.longValue()) {
            return 0;
        } else if (con2.first > con1.first) {
            return 1;
        } else {
            return -1;
        }
	}
	

	ConversationComparator(HomeFragment fragment) {
		this.fragment = fragment;
	}

	 final HomeFragment fragment;
}
