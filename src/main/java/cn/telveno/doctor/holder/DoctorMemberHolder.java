/*
 * Binds one doctor entry of a group's member list to a custom member-item view. initView inflates
 * the row and finds that view, so it has to run before refreshView. refreshView copies the name,
 * hospital, job title, photo and department into the item.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.SelfAllMDTDetailEntity.DataEntity.DoctorListEntity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.MDTGroupMemberItemLayout;

public class DoctorMemberHolder extends BaseHolder<DoctorListEntity> {
    
    private MDTGroupMemberItemLayout memberItem;
    
    public DoctorMemberHolder(Context context) {
        super(context);
    }
    
    @Override
    protected void refreshView() {
        // Each field is written only when non-empty, so a null or empty value leaves whatever the
        // item view already showed for that field.
        if (!TextUtils.isEmpty(data.getUserName())) {
            memberItem.setDoctorName(data.getUserName());
        }
        if (!TextUtils.isEmpty(data.hospitalName)) {
            memberItem.setDoctorHospital(data.hospitalName);
        }
        if (!TextUtils.isEmpty(data.jobTitleName)) {
            memberItem.setDoctorJob(data.jobTitleName);
        }
        if (!TextUtils.isEmpty(data.getPhoto())) {
            memberItem.setHead(data.getPhoto());
        }
        if (!TextUtils.isEmpty(data.departmentName)) {
            memberItem.setDoctorDesk(data.departmentName);
        }
    }
    
    @Override
    protected View initView() {
        // memberItem is set only here, so refreshView relies on this having run first.
        View view = AppUtils.inflate(context, R.layout.mdt_group_management_item);
        memberItem = (MDTGroupMemberItemLayout) view.findViewById(R.id.mdt_group_item);
        return view;
    }
}
