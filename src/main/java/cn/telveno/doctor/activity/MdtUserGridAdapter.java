/*
 * Backs the member grid of MDTUpdateActivity. The MDT's users fill the first cells, followed by
 * two control cells: an add cell, then a delete cell. The editable flag turns on edit mode, which
 * shows a badge on each member and hides both control cells. Clicks are passed back to the
 * activity's onAddClick, onDeleteClick and onUserClick.
 */
package cn.telveno.doctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.MyMDTListEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

class MdtUserGridAdapter extends ArrayAdapter<MyMDTListEntity.DataEntity.MdtUsersEntity> {
    final MDTUpdateActivity activity;
    private int layoutRes;
    private List<MyMDTListEntity.DataEntity.MdtUsersEntity> users;

    /**
     * Starts false. While it is true, member cells show their badge and the add and delete cells
     * are hidden. A change takes effect only on the next getView.
     */
    public boolean editable;

    public MdtUserGridAdapter(MDTUpdateActivity activity, Context context, int layoutRes, List<MyMDTListEntity.DataEntity.MdtUsersEntity> users) {
        super(context, layoutRes, users);
        this.activity = activity;
        this.users = users;
        this.layoutRes = layoutRes;
        this.editable = false;
    }

    @Override
    public int getCount() {
        // Adds two positions for the add and delete cells. Example: 3 users give 5 cells, where 0
        // to 2 are members, 3 is add and 4 is delete. No users give 2 cells, 0 for add and 1 for
        // delete.
        return super.getCount() + 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MdtUserGridViewHolder holder;
        final Context context = this.getContext();
        // Views are recycled, so a cell may be reused by any of the three kinds. Each branch below
        // therefore resets visibility and the click listener on the layout.
        if (convertView == null) {
            holder = new MdtUserGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.tv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_wait_state);
            holder.badge = (CircularImage)convertView.findViewById(R.id.iv_badge);
            convertView.setTag(holder);
        } else {
            holder = (MdtUserGridViewHolder) convertView.getTag();
        }

        final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_grid_item);

        if (position == getCount() - 1) {
            holder.nameView.setText("");
            holder.avatar.setImageResource(R.drawable.ic_delete_doctor);
            convertView.setVisibility(View.INVISIBLE);
            // Taken together, the delete cell is visible only when editable is false. In edit mode
            // it keeps its grid slot but is not drawn.
            if(editable) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_badge).setVisibility(View.INVISIBLE);
            }
            // The delete_doctor string is handed to onDeleteClick as the operation name.
            final String operateModel = activity.getResources().getString(R.string.delete_doctor);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 移除已选择Doctor
                    activity.onDeleteClick(operateModel);
                }
            });
        } else if (position == getCount() - 2) {
            holder.nameView.setText("");
            holder.avatar.setImageResource(R.drawable.ic_add_doctor);
            // Unlike the delete cell, the add cell uses GONE in edit mode.
            if(editable) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_badge).setVisibility(View.GONE);
            }
            activity.getResources().getString(R.string.config_doctor);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选择新Doctor
                    activity.onAddClick();
                }
            });
        } else {

            // Only member cells hide the status view. The control cells leave it as the recycled
            // view had it.
            if (holder.statusView.getVisibility() == View.VISIBLE) {
                holder.statusView.setVisibility(View.GONE);
            }

            final MyMDTListEntity.DataEntity.MdtUsersEntity user = this.getItem(position);
            String name = user.getUserName();
            String avatarUrl= user.getPhoto();
            // A recycled view may come from a control cell left INVISIBLE or GONE, so the cell and
            // its layout are made visible again.
            convertView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            holder.nameView.setText(name);
            // An empty or null photo URL shows default_avatar. Otherwise BitmapManager's loader
            // fetches the image into the avatar.
            if (!TextUtils.isEmpty(avatarUrl)) {
                BitmapUtils bu = BitmapManager.getBitmapUtils(activity);
                bu.display(holder.avatar, avatarUrl);
            } else {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            }

            if(editable) {
                convertView.findViewById(R.id.iv_badge).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.iv_badge).setVisibility(View.GONE);
            }

            final String doctorModel = activity.getResources().getString(R.string.doctor);
            activity.getResources().getString(R.string.others);
            activity.getResources().getString(R.string.transfer);
            activity.getResources().getString(R.string.leave_mdt);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users with role "2" react to a click, and others ignore it. The adapter
                    // position is passed on, with the doctor string as the operation name.
                    if (TextUtils.equals(user.getRole(),"2")) {
                        activity.onUserClick(doctorModel, position);
                    }
                }
            });
        }

        return convertView;
    }
}
