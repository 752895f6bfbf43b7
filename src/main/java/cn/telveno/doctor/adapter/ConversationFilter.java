/*
 * Filters the conversation adapter's rows by a text prefix and writes the result back into the
 * adapter's shown list. A row matches when its display name starts with the query or has a
 * space-separated word that does. The display name is the group name when the group manager knows
 * one, and the username otherwise. An empty or null query returns the adapter's unfiltered
 * snapshot instead.
 */
package cn.telveno.doctor.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ConversationFilter extends Filter {
    final ConversationAdapter conversationAdapter;
    /**
     * This is the same list object the adapter shows, which publishResults clears and refills.
     */
    List<EMConversation> sourceConversations;

    public ConversationFilter(ConversationAdapter conversationadapter, List list)
    {
        sourceConversations = null;
        conversationAdapter = conversationadapter;
        sourceConversations = list;
    }

    @Override
    protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
    {
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        if(sourceConversations == null)
            sourceConversations = new ArrayList();
        // An empty query skips scanning entirely and hands back the adapter's full snapshot.
        if(charsequence == null || charsequence.length() == 0)
        {
            filterresults.values = conversationAdapter.allConversations;
            filterresults.count = conversationAdapter.allConversations.size();
        } else
        {
            String s = charsequence.toString();
            int i = sourceConversations.size();
            ArrayList arraylist = new ArrayList();
            int j = 0;
            while(j < i) 
            {
                EMConversation emconversation = sourceConversations.get(j);
                String s1 = emconversation.getUserName();
                EMGroup emgroup = EMGroupManager.getInstance().getGroup(s1);
                if(emgroup != null)
                    s1 = emgroup.getGroupName();
                // Matching is case-sensitive: the query "wa" matches "wang li" directly and "li
                // wang" through its second word.
                if(s1.startsWith(s))
                {
                    arraylist.add(emconversation);
                } else
                {
                    String as[] = s1.split(" ");
                    int k = as.length;
                    int l = 0;
                    while(l < k) 
                    {
                        if(as[l].startsWith(s))
                        {
                            arraylist.add(emconversation);
                            // The break stops a name with several matching words from adding the
                            // same conversation twice.
                            break;
                        }
                        l++;
                    }
                }
                j++;
            }

            filterresults.values = arraylist;
            filterresults.count = arraylist.size();
        }
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
    {
        // The shown list is replaced in place, and the superclass ArrayAdapter holds this same
        // list.
        conversationAdapter.conversations.clear();
        conversationAdapter.conversations.addAll((List)filterresults.values);
        // A non-empty result sets filtering so that notifyDataSetChanged keeps the snapshot; an
        // empty result invalidates the list instead.
        if(filterresults.count > 0)
        {
            conversationAdapter.filtering = true;
            conversationAdapter.notifyDataSetChanged();
        } else
        {
            conversationAdapter.notifyDataSetInvalidated();
        }
    }
}
