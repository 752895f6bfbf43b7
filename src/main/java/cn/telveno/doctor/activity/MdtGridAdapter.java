/*
 * Adapter for MDTAddActivity's member grid that shows one tile per DoctorDBInfo plus a trailing
 * add tile. getCount reports one more than the backing list, and getView treats the last position
 * as the add tile and every earlier position as a member. selectMode, read on each bind, shows
 * check marks on members and hides the add tile. Views are recycled through MdtGridViewHolder.
 */
package cn.telveno.doctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * MDTAddActivity——>成员网格适配器，末尾多一个添加按钮
 */
 class MdtGridAdapter extends ArrayAdapter<DoctorDBInfo> {

    final MDTAddActivity activity;
     private List<DoctorDBInfo> items;
     private int layoutRes;
     /**
      * Starts false; getView reads it on every bind, so a change shows once the grid is redrawn.
      */
     public boolean selectMode;

    /**
     * The list is passed to ArrayAdapter as the backing data, so members are the list's entries;
     * the add tile is not stored in it.
     */
    public MdtGridAdapter(MDTAddActivity activity,Context context, int layoutRes, List objects) {
         super(context, layoutRes, objects);
        this.activity = activity;
        this.items = objects;
         this.layoutRes = layoutRes;
         this.selectMode = false;
     }

     @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
         final MdtGridViewHolder holder;
         if (convertView == null) {
             holder = new MdtGridViewHolder();
             convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
             holder.avatar = (CircularImage) convertView.findViewById(R.id.gridAvatarImg);
             holder.nameText = (TextView) convertView.findViewById(R.id.gridNameText);
             holder.statusText = (TextView) convertView.findViewById(R.id.txt_status);
             holder.checkIcon = (CircularImage) convertView.findViewById(R.id.imgCheck);
             convertView.setTag(holder);
         } else {
             holder = (MdtGridViewHolder) convertView.getTag();
         }
         RelativeLayout root = (RelativeLayout) convertView.findViewById(R.id.root_layout_member);
         // With three members getCount is 4, so positions 0 to 2 are members and position 3 is the
         // add tile. With an empty list, the add tile is the only tile.
         if (position == getCount() - 1) {
             if (getCount() - 1 == 0) {
             }
             holder.nameText.setText("");
             holder.avatar.setImageResource(R.drawable.document_detail_add);
             if (selectMode) {
                 convertView.setVisibility(View.INVISIBLE);
             } else {
                 convertView.setVisibility(View.VISIBLE);
                 convertView.findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
             }
             activity.getResources().getString(R.string.tag_add);
             root.setOnClickListener(new MDTAddActivityGridAdapterClosure(this));
         } else {
             holder.statusText.setVisibility(View.GONE);
             DoctorDBInfo info = getItem(position);
             String parentName = info.userName;
             String avatarUrl = info.photo;
             // A recycled view may come from an add tile hidden in select mode, so member tiles
             // set themselves visible again.
             convertView.setVisibility(View.VISIBLE);
             root.setVisibility(View.VISIBLE);
             holder.nameText.setText(parentName);
             // Members without a photo URL get the default photo drawable rather than keeping a
             // recycled image.
             if (!TextUtils.isEmpty(avatarUrl)) {
                 String pString = avatarUrl;
                 BitmapUtils bitmapUtils = BitmapManager.getBitmapUtils(activity);
                 // 加载图片
                 bitmapUtils.display(holder.avatar, pString);
             } else {
                 holder.avatar.setImageResource(R.drawable.photo);
             }

             if (selectMode) {
                 convertView.findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
             } else {
                 convertView.findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
             }
             activity.getResources().getString(R.string.tag_detail);
             activity.getResources().getString(R.string.select_confirm);
             activity.getResources().getString(R.string.select_cancel);
             activity.getResources().getString(R.string.tag_edit);
             // Each bind replaces the click listener and passes this member's userName, so a
             // recycled view never keeps an earlier tile's listener.
             root.setOnClickListener(new MdtMemberRemoveClickListener(this, parentName));
         }
         return convertView;
     }

     @Override
     public int getCount() {
         return super.getCount() + 1;
     }

 }
