/*
 * Handles long presses on DoctorFragment's expandable list, reading the group and child position
 * from the pressed view's tags. A doctor row opens AssignActivity for a result so the doctor can
 * be assigned. A group row, while firstVisible is set, collapses that group and shows a popup
 * holding an add-group image below the pressed row.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.R;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telveno.doctor.activity.AssignActivity;
import cn.telveno.doctor.entity.DoctorDBInfo;

class DoctorLongClickListener implements AdapterView.OnItemLongClickListener {

    final DoctorFragment fragment;

    DoctorLongClickListener(final DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A child position of -1 is taken to mean the pressed row is a group header, not a doctor.
        int groupPos = (int) view.getTag(cn.telveno.doctor.R.id.group_position);
        int childPos = (int) view.getTag(cn.telveno.doctor.R.id.child_position);
        if (childPos != -1) {
//分组
            String groupName = fragment.groupAdapter.getGroupItem(groupPos).name;
            // The doctor's current group name is sent along with the group type and the doctor's
            // open id.
            DoctorDBInfo dbInfo = (DoctorDBInfo) fragment.groupAdapter.getChild(groupPos, childPos);
            // Request code 12 marks this result when AssignActivity returns to the fragment.
            fragment.startActivityForResult(new Intent(fragment.context, AssignActivity.class)
                            .putExtra("groupType", fragment.groupType)
                            .putExtra("friendId", dbInfo.openId)
                            .putExtra("groupName", groupName),
                    12);
        } else {
//创建新的分组
            if (fragment.firstVisible) {
                fragment.groupList.collapseGroup(groupPos);
                fragment.groupList.setClickable(false);
                ImageView imageView = new ImageView(fragment.context);
                imageView.setImageResource(R.drawable.ic_add_group);
                // A tap on the image goes to DoctorGroupManagerClickListener, which receives this
                // listener.
                imageView.setOnClickListener(new DoctorGroupManagerClickListener(this));
                float width = fragment.context.getResources().getDimension(R.dimen.popHeight);
                float height = fragment.context.getResources().getDimension(R.dimen.popWidth);
                fragment.popupWindow = new PopupWindow(imageView, (int) height, (int) width);
                fragment.popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that setOutsideTouchable takes effect and a
                // touch outside closes the popup.
                fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                fragment.popupWindow.setTouchable(true);
                float xOffset = fragment.context.getResources().getDimension(R.dimen.popX);
                float yOffset = fragment.context.getResources().getDimension(R.dimen.popY);
                fragment.popupWindow.showAsDropDown(view, (int) xOffset, (int) yOffset);
                // Closing the popup sets firstResume and firstVisible back to true through
                // PopupDismissListener.
                fragment.popupWindow.setOnDismissListener(new PopupDismissListener(DoctorLongClickListener.this));
            }
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
