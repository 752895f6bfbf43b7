/*
 * Orders pairs of a Long time and a conversation so that the larger time comes first.
 */
package cn.telveno.doctor.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<Object> {

    final ChatAllHistoryFragment fragment;

    ConversationTimeComparator(final ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((Pair<Long, EMConversation>) lhs, (Pair<Long, EMConversation>) rhs);
    }

    /**
     * Returns 1 when the second pair's time is larger, so that pair sorts ahead: times 5 and 9
     * give 1, placing 9 first. Times equal by reference or by equals give 0.
     */
    public int compareByTime(Pair<Long, EMConversation> newInfo1, Pair<Long, EMConversation> newInfo2) {
        if (newInfo1.first == newInfo2.first
                || newInfo1.first != null && newInfo1.first.equals(newInfo2.first)) {
            return 0;
        } else if (newInfo2.first > newInfo1.first) {
            return 1;
        } else {
            return -1;
        }
    }
}
