/*
 * Supplies the member grid in ChatMsgSttingActivity with one cell per GroupMember plus two
 * trailing action cells. The last cell is shown only to the group owner, found by comparing
 * group.owner with the activity's easemobUserName. While deleteEnabled is true, both action cells
 * are hidden and every member cell shows its delete badge. Clicks go to listener objects that are
 * given this adapter, so they can reach deleteEnabled and the activity.
 */
package cn.telveno.doctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.GroupMember;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

class GroupMemberGridAdapter extends ArrayAdapter<GroupMember> {

    /**
     * The layout inflated for every cell, including the two action cells.
     */
    private int layoutId;
    private List<GroupMember> items;
    /**
     * Read on every getView call, so cells change only after the grid is redrawn, for example with
     * notifyDataSetChanged.
     */
    public boolean deleteEnabled;
    final ChatMsgSttingActivity activity;

    public GroupMemberGridAdapter(ChatMsgSttingActivity activity,Context context, int resource,
                                  List<GroupMember> objects) {
        super(context, resource, objects);
        this.activity=activity;
        this.items = objects;
        this.layoutId = resource;
        this.deleteEnabled = false;
    }

    /**
     * 额外的两格用于添加和移除成员
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 3 members give 5 cells, where positions 0–2 are members, 3 is the
        // second-to-last action cell and 4 is the last.
        return count + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.iv_item_gv_im);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_gv_name);
            holder.deleteIcon = (CircularImage) convertView.findViewById(R.id.iv_item_gv_im_del);
            // Storing the holder in the tag lets recycled views skip the three findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // ll is not kept in the holder, so it is looked up on every call; click listeners are set
        // on ll, not on the whole cell.
        final LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_item_gv_im);
        GroupMember item;

        // The action positions are checked first, so getItem is only called for positions below
        // count minus 2, all of which exist in the list.
        if (position == getCount() - 1) {
            holder.name.setText("");
            holder.avatar.setImageResource(R.drawable.selector_kkkk);
            if (!activity.group.owner.equals(activity.easemobUserName)){
                // INVISIBLE keeps the cell's space in the grid, unlike GONE, so the layout does
                // not shift for non-owners.
                convertView.setVisibility(View.INVISIBLE);
            }else {
                if (deleteEnabled) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    // A recycled view may come from a member cell whose delete badge was visible,
                    // so the badge is hidden explicitly.
                    convertView.findViewById(R.id.iv_item_gv_im_del).setVisibility(View.INVISIBLE);
                }
                final String addMemberTag = activity.getResources().getString(R.string.group_add_member);
                ll.setOnClickListener(new ChatMsgSttingActivityGridAdapterClosure(this, addMemberTag));
            }
        } else if (position == getCount() - 2) {
            holder.name.setText("");
            holder.avatar.setImageResource(R.drawable.default_member_avatar);
            if (deleteEnabled) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_item_gv_im_del).setVisibility(View.INVISIBLE);
            }
            activity.getResources().getString(R.string.group_remove_member);
            ll.setOnClickListener(new GroupMemberAddClickListener(this));
        } else {
            item = getItem(position);
            String name = item.userName;
            String photo = item.photo;
            convertView.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);

            holder.name.setText(name);
            // A null or empty photo falls back to the default avatar; otherwise the shared
            // BitmapUtils from BitmapManager loads the image into the avatar view.
            if (!TextUtils.isEmpty(photo)) {
                BitmapUtils bitmapUtils = BitmapManager.getBitmapUtils(activity);
                bitmapUtils.display(holder.avatar, photo);
            } else {
                holder.avatar.setImageResource(R.drawable.default_useravatar);
            }

            // Member cells set the badge on every call, both shown and hidden, so a recycled view
            // never keeps the wrong state.
            if (deleteEnabled) {
                convertView.findViewById(R.id.iv_item_gv_im_del).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.iv_item_gv_im_del).setVisibility(View.INVISIBLE);

            }

            final String edit = activity.getResources().getString(R.string.edit);
            activity.getResources().getString(R.string.string_change);
            activity.getResources().getString(R.string.string_modify);
            activity.getResources().getString(R.string.string_modifytext);

            // The listener captures this position's member, name and edit text, so each cell acts
            // on its own member even after recycling.
            ll.setOnClickListener(new GroupMemberRemoveClickListener(this, item, edit, name));
        }
        return convertView;
    }
}
