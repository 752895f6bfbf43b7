/*
 * Draws one group row in the group list with the group name and an avatar. refreshView looks up a
 * Bitmap cached in BaseApplication under the group id. When nothing is cached it falls back to the
 * default group icon, so a reused row does not keep another group's picture. imageHandler can set
 * the avatar later from a Bitmap delivered in a Message.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.ContactDoctorGroupListActivity;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

public class ContactGroupHolder extends BaseHolder<ContactDoctorGroupAddBean> {
    CircularImage avatar;
    Handler imageHandler = new ContactGroupImageHandler(this);

    private TextView nameText;

    public ContactGroupHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        ContactDoctorGroupListActivity activity = (ContactDoctorGroupListActivity) context;

        // The cache lookup is cast to Bitmap; a cached value of any other type under this id
        // throws ClassCastException.
        Bitmap photo = (Bitmap) BaseApplication.getInstance().getFromCache(data.id);

        nameText.setText(data.name);
        if (null != photo) {
            avatar.setImageBitmap(photo);
        } else {
            avatar.setImageResource(R.mipmap.item_contact_group);
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_group_chat_list);
        avatar = (CircularImage) view.findViewById(R.id.contact_doctor_group_member_ava);
        nameText = (TextView) view.findViewById(R.id.contact_doctor_group_member_name);
        return view;
    }
}
