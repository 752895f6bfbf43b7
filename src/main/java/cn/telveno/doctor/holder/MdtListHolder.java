/*
 * Binds one group entry to a list row: its name, expertise, and the photos of up to three members
 * in three round avatar views, plus a fourth image view. initView inflates the row and binds the
 * fields through bindViews, which refreshView needs. refreshView sets the name and expertise when
 * non-empty. It then switches on the member count to load photos through the shared bitmap
 * utilities and to show or hide the remaining avatar views.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity;
import cn.telveno.doctor.entity.MyMDTListEntity.DataEntity.MdtUsersEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.CircularImage;

import java.util.List;

/**
 * MDT组列表适配器
 *
 */
public class MdtListHolder extends BaseHolder<DataEntity> {
    
    /**
     * First avatar; refreshView never hides it, so it stays visible whenever the row is shown.
     */
    private ImageView avatarOne;
    
    private ImageView avatarTwo;
    
    private ImageView avatarThree;
    
    /**
     * Bound to the ic_avatar_zero view; it is only shown or hidden, and refreshView never loads a
     * photo into it.
     */
    private ImageView avatarFour;
    
    private TextView label;
    
    private TextView expertiseText;
    
    private TextView nameText;
    
    public MdtListHolder(Context context) {
        super(context);
    }
    
    @Override
    protected void refreshView() {
        // Empty values are skipped, not cleared, so the name and expertise text keep whatever the
        // view held before.
        if (!TextUtils.isEmpty(data.getName())) {
            nameText.setText(data.getName());
        }
        
        if (!TextUtils.isEmpty(data.getExpertise())) {
            expertiseText.setText(data.getExpertise());
        }
        List<MdtUsersEntity> mdtUsersEntities = data.getMdtUsers();
        
        // A null member list skips all avatar handling, leaving visibility and images as they
        // were.
        if (mdtUsersEntities != null) {
            switch (mdtUsersEntities.size()) {
                // With no members nothing is changed, so the avatars keep the state of the row's
                // previous binding or of the layout.
                case 0:
                    break;
                case 1:
                    BitmapManager.getBitmapUtils(context).display(avatarOne,
                            mdtUsersEntities.get(0).getPhoto());
                    // With one member, the other three views are hidden; the cases below make them
                    // visible again because this row may have hidden them earlier.
                    avatarTwo.setVisibility(View.GONE);
                    avatarThree.setVisibility(View.GONE);
                    avatarFour.setVisibility(View.GONE);
                    break;
                case 2:
                    // Re-shown here because an earlier one-member binding may have left it GONE.
                    avatarTwo.setVisibility(View.VISIBLE);
                    BitmapManager.getBitmapUtils(context).display(avatarOne,
                            mdtUsersEntities.get(0).getPhoto());
                    BitmapManager.getBitmapUtils(context).display(avatarTwo,
                            mdtUsersEntities.get(1).getPhoto());
                    avatarThree.setVisibility(View.GONE);
                    avatarFour.setVisibility(View.GONE);
                    break;
                case 3:
                    avatarTwo.setVisibility(View.VISIBLE);
                    avatarThree.setVisibility(View.VISIBLE);
                    BitmapManager.getBitmapUtils(context).display(avatarOne,
                            mdtUsersEntities.get(0).getPhoto());
                    BitmapManager.getBitmapUtils(context).display(avatarTwo,
                            mdtUsersEntities.get(1).getPhoto());
                    BitmapManager.getBitmapUtils(context).display(avatarThree,
                            mdtUsersEntities.get(2).getPhoto());
                    avatarFour.setVisibility(View.GONE);
                    break;
                // With four or more members, only the first three photos are shown and the fourth
                // view shows its layout image. For example, five members show three photos.
                default:
                    avatarTwo.setVisibility(View.VISIBLE);
                    avatarThree.setVisibility(View.VISIBLE);
                    avatarFour.setVisibility(View.VISIBLE);
                    BitmapManager.getBitmapUtils(context).display(avatarOne,
                            mdtUsersEntities.get(0).getPhoto());
                    BitmapManager.getBitmapUtils(context).display(avatarTwo,
                            mdtUsersEntities.get(1).getPhoto());
                    BitmapManager.getBitmapUtils(context).display(avatarThree,
                            mdtUsersEntities.get(2).getPhoto());
                    break;
            }
        }
        
    }
    
    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.mdt_item);
        bindViews(view);
        return view;
    }
    
    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.mdt_group_name_item);
        // The first three views are cast to CircularImage and the fourth to plain ImageView, so
        // the layout must use matching view types.
        avatarOne = (CircularImage) view.findViewById(R.id.ic_avatar_one);
        avatarTwo = (CircularImage) view.findViewById(R.id.ic_avatar_two);
        avatarThree = (CircularImage) view.findViewById(R.id.ic_avatar_three);
        avatarFour = (ImageView) view.findViewById(R.id.ic_avatar_zero);
        label = (TextView) view.findViewById(R.id.icon_text_4);
        expertiseText = (TextView) view.findViewById(R.id.mdt_expertise_item);
    }
}
