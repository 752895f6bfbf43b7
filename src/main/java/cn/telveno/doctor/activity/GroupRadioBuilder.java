/*
 * A Runnable that clears the owning task's activity's radio group and adds one styled radio button
 * per entry of groupList, checking any whose name equals groupName. It reaches the activity
 * through AssignLoadTask's activity field, so groupList and groupName must be set before it runs.
 */
package cn.telveno.doctor.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.RadioButton;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.GroupList;

/**
 * Rebuilds one radio button per group.
 */
class GroupRadioBuilder implements Runnable
{
    final AssignLoadTask owner;

    GroupRadioBuilder(AssignLoadTask owner)
    {
        this.owner = owner;
    }

    /**
     * Rebuilds the radio buttons from groupList. The group's index is used as the view id, so a
     * checked id maps straight back to groupList.get(id).
     */
    @SuppressLint("NewApi") @Override public void run()
    {
        // Clearing first keeps repeated runs from stacking duplicate buttons.
        owner.activity.groupRadioGroup.removeAllViews();

        for (int i = 0; i < owner.activity.groupList.size(); i++)
        {
            GroupList group = owner.activity.groupList.get(i);
            RadioButton radioButton = new RadioButton(owner.activity.context);
            radioButton.setCompoundDrawablePadding(15);
            radioButton.setPadding(15, 15, 0, 15);
            radioButton.setTextSize(14);
            radioButton.setButtonDrawable(R.drawable.check_selector);
            radioButton.setBackground(owner.activity.context.getResources().getDrawable(android.R.color.transparent));
            // Ids start at 0 and follow list order, so the third group gets id 2.
            radioButton.setId(i);

            radioButton.setText(group.name);
            // TextUtils.equals is null-tolerant, so a null groupName checks a button only if a
            // group's name is also null.
            if (TextUtils.equals(owner.activity.groupName, group.name)) radioButton.setChecked(true);

            // Both sizes come from dimension resources in pixels, and the int cast drops any
            // fraction, so 48.75 becomes 48.
            int radioHeight = (int) owner.activity.context.getResources().getDimension(R.dimen.radio_height);
            int radioWidth = (int) owner.activity.context.getResources().getDimension(R.dimen.radio_width_2);

            owner.activity.groupRadioGroup.addView(radioButton, radioWidth, radioHeight);
        }
    }
}
