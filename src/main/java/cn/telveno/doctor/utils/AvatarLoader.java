/*
 * Shows a contact's avatar by chat account name. It sets the default image, then loads the photo
 * URL stored in the local contacts, if any, through xUtils.
 */
package cn.telveno.doctor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.contact.ContactDao;

import com.lidroid.xutils.BitmapUtils;

/**
 * 按环信账号显示联系人头像：本地联系人库中有头像地址就加载，否则显示默认头像
 */
public class AvatarLoader {

	public static void loadAvatar(Context context, String username, ImageView imageView) {
		// Set first so a reused view never keeps another contact's picture while loading or when
		// no photo is stored.
		imageView.setImageResource(R.drawable.default_avatar);
		String photo = new ContactDao(context).getContactPhoto(username);
		if (!TextUtils.isEmpty(photo)) {
			new BitmapUtils(context).display(imageView, photo);
		}
	}
}
