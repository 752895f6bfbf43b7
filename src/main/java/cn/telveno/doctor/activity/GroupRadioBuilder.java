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
    final GroupRadioOwner owner;

    GroupRadioBuilder(GroupRadioOwner owner)
    {
        this.owner = owner;
    }

    /**
     * Rebuilds the radio buttons from groupLists. The group's index is used as the view id, so a
     * checked id maps straight back to groupLists.get(id).
     */
    @SuppressLint("NewApi") @Override public void run()
    {
        // Removing the old buttons first keeps the rebuild from adding a second set.
        owner.activity.radioGroup.removeAllViews();

        for (int i = 0; i < owner.activity.groupLists.size(); i++)
        {
            GroupList group = owner.activity.groupLists.get(i);
            RadioButton radioButton = new RadioButton(owner.activity.context);
            radioButton.setCompoundDrawablePadding(15);
            radioButton.setPadding(15, 15, 0, 15);
            radioButton.setTextSize(14);
            radioButton.setButtonDrawable(R.drawable.check_selector);
            radioButton.setBackground(owner.activity.context.getResources().getDrawable(android.R.color.transparent));
            radioButton.setId(i);

            radioButton.setText(group.name);
            // A group is preselected by name. If several groups share that name, each of them is
            // set checked.
            if (TextUtils.equals(owner.activity.selectedGroupName, group.name)) radioButton.setChecked(true);

            // The sizes come from the dimension resources, converted to pixels and cut to int.
            int radioHeight = (int) owner.activity.context.getResources().getDimension(R.dimen.radio_height);
            int radioWidth = (int) owner.activity.context.getResources().getDimension(R.dimen.radio_width_2);

            owner.activity.radioGroup.addView(radioButton, radioWidth, radioHeight);
        }
    }
}
