/*
 * Handles the delete button on one option row of OptionAdapter. It first closes any row that is
 * scrolled open, and it refuses to go below two options. Otherwise it lowers optionCount, blanks
 * the deleted answer and shifts later answers up to close the gap. It then refreshes the list and
 * asks OnlineCreateTpActivity to resize it.
 */
package cn.telveno.doctor.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.OnlineCreateTpActivity;
import cn.telveno.doctor.utils.AppUtils;

class OptionDeleteListener implements View.OnClickListener {
    final OptionAdapter adapter;
    final OptionViewHolder holder;
    final int position;

    OptionDeleteListener(OptionAdapter optionadapter, OptionViewHolder optionviewholder, int i)
    {
        adapter = optionadapter;
        holder = optionviewholder;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // Scrolling the open row back to 0 hides its revealed buttons before the list changes.
        if(adapter.openedView != null)
        {
            ((OptionViewHolder)adapter.openedView.getTag()).scrollView.smoothScrollTo(0, 0);
        }
        // With two or fewer options the delete is refused with a toast and nothing changes.
        if(adapter.optionCount <= 2)
        {
            AppUtils.showToast(adapter.context, "\u5F53\u524D\u9009\u9879\u4E0D\u53EF\u5220\u9664\uFF01");
        } else
        {
            OptionAdapter optionadapter = adapter;
            optionadapter.optionCount = optionadapter.optionCount - 1;
            // The answers map changes only when this listener's position matches the tag on the
            // holder's remove button.
            if(position == ((Integer)holder.removeButton.getTag()).intValue())
            {
                // Answers are keyed from 1, so row position p maps to key p+1.
                if(!TextUtils.isEmpty((CharSequence)adapter.answers.get(1 + position)))
                {
                    adapter.answers.put(1 + position, "");
                }
                // move the next non-empty answer up into each empty slot
                for(int i = 1; i < adapter.answers.size(); i++)
                {
                    for(int j = i + 1; j <= adapter.answers.size(); j++)
                    {
                        // A pair is skipped unless slot i is empty and slot j holds text; the
                        // first such j fills slot i.
                        if(!TextUtils.isEmpty((CharSequence)adapter.answers.get(i)) || TextUtils.isEmpty((CharSequence)adapter.answers.get(j)))
                        {
                            continue;
                        }
                        adapter.answers.put(i, adapter.answers.get(j));
                        adapter.answers.put(j, "");
                        break;
                    }

                }

                // Relies on keys running from 1 to size. For example, deleting position 1 from
                // {1:A, 2:B, 3:C} blanks key 2, then C moves to key 2, and removing key 3 leaves
                // {1:A, 2:C}.
                adapter.answers.remove(Integer.valueOf(adapter.answers.size()));
            }
            adapter.notifyDataSetChanged();
            // The adapter's context is cast to OnlineCreateTpActivity, so this listener works only
            // inside that activity.
            OnlineCreateTpActivity onlinecreatetpactivity = (OnlineCreateTpActivity)adapter.context;
            onlinecreatetpactivity.adjustListHeight();
        }
    }
}
