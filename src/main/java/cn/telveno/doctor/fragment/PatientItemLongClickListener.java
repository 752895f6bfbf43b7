/*
 * Handles long presses on PatientFragment's expandable list and tells patient rows from group
 * headers by position tags on the row view. A patient row opens AssignActivity for result with
 * request code 9, passing the group type, the patient's openId and its group's name. A group
 * header, only while collapsedFlag is set, is collapsed and expansion is blocked by clearing
 * expandedFlag. A small popup image then appears under it, and its click goes to
 * PatientGroupManagerClickListener. When the popup closes, PatientPopupDismissListener restores
 * both flags.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.AssignActivity;
import cn.telveno.doctor.entity.PatientDBInfo;

class PatientItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PatientFragment fragment;

    PatientItemLongClickListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // 获取长按是分组还是具体病人信息
        int groupPosition = (Integer) view.getTag(R.id.group_position);
        // A child position of -1 marks a group header; any other value is a patient row.
        int childPosition = (Integer) view.getTag(R.id.child_position);

        if (childPosition != -1) {// 长按的是病人信息项
            String groupName = fragment.adapter.getGroupInfo(groupPosition).name;// 获取长按病人信息项的所属分组名称
            PatientDBInfo patientInformationInfo = (PatientDBInfo) fragment.adapter
                    .getChild(groupPosition, childPosition);// 获取正在被点击的用户信息
            fragment.startActivityForResult(
                    new Intent(fragment.activity, AssignActivity.class)
                            .putExtra("groupType", fragment.groupType)
                            .putExtra(
                                    "friendId",
                                    patientInformationInfo.openId)
                            .putExtra("groupName", groupName), 9);
        } else {// 长按的是分组名称项
            // An expand clears collapsedFlag, and a collapse or popup dismissal sets it, so no
            // popup opens while the expand listener holds a group open.
            if (fragment.collapsedFlag) {
                fragment.expandedFlag = false;
                fragment.expandableList.collapseGroup(groupPosition);
                // 弹窗显示期间禁用列表点击
                fragment.expandableList.setClickable(false);
                ImageView ll = new ImageView(fragment.activity);
                ll.setImageResource(R.drawable.renyuan);
                ll.setOnClickListener(new PatientGroupManagerClickListener(this));
                // 弹窗的宽度和高度
                float height = fragment.activity.getResources().getDimension(
                        R.dimen.popup);
                float width = fragment.activity.getResources().getDimension(R.dimen.popupwidth);
                fragment.popupWindow = new PopupWindow(ll, (int) width,
                        (int) height);
                // 设置点击窗口外边窗口消失
                fragment.popupWindow.setOutsideTouchable(true);
                // A background drawable is set together with setOutsideTouchable, which
                // PopupWindow needs before a touch outside will dismiss it.
                fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                fragment.popupWindow.setTouchable(true);
                float left = fragment.activity.getResources().getDimension(R.dimen.left);
                float top = fragment.activity.getResources().getDimension(R.dimen.top);
                fragment.popupWindow.showAsDropDown(view, (int) left, (int) top);
                fragment.popupWindow
                        .setOnDismissListener(new PatientPopupDismissListener(this));
            }
        }
        // Returning true consumes the long press for both kinds of row.
        return true;
    }

}
