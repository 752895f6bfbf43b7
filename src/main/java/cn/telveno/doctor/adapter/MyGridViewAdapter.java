package cn.telveno.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyGridView;
import cn.telveno.doctor.view.RectImageView;

/**
 * Grid of photo thumbnails. imageUrls drives the count; imageIds and thumbnails must be parallel
 * to it and at least as long.
 */
public class MyGridViewAdapter extends BaseAdapter {
	Context context;
	int flag;
	String[] imageIds;
	String[] imageUrls;
	String[] thumbnails;
	RectImageView imageView;
	LoadingDialog loadingDialog;
	private MyGridView gridView;
	private int mode;

	public MyGridViewAdapter(Context context, String[] imageIds,
			String[] imageUrls, String[] thumbnails, MyGridView gridView,
			int flag, int mode) {
		this.context = context;
		this.flag = flag;
		this.imageIds = imageIds;
		this.imageUrls = imageUrls;
		this.thumbnails = thumbnails;
		this.mode = mode;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return this.imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return this.imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are recycled. An entry with an empty URL skips loading, so a reused view keeps the
		// image it last showed.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_frament_photo_item, null);
		}
		imageView = (RectImageView) convertView.findViewById(R.id.photo_image);
		if (!"".equals(this.imageUrls[position])) {
			// flag 1: http URLs are loaded through ThumbnailLoader with the stored credentials,
			// and other entries are local paths keyed by image id. Other flags use the key from
			// EncryptUtils.
			if (this.flag == 1) {
				if (this.imageUrls[position].contains("http://")) {
					String accessToken = AppUtils.getString("accessToken");
					String openId = AppUtils.getString("openId");
					ThumbnailLoader thumbnailLoader = new ThumbnailLoader(
							this.context, imageIds[position], openId,
							accessToken);
					thumbnailLoader.loadImage(thumbnails[position], imageView);
				} else {
					BitmapManager.diplay(this.context, imageView,
							thumbnails[position], imageIds[position]);
				}
			} else {
				BitmapManager.diplay(this.context, imageView,
						thumbnails[position], EncryptUtils.getKey());
			}
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setClickable(true);
		// The listener is replaced on every bind so a recycled view reports its current position.
		imageView.setOnClickListener(new MyGridViewAdapter$1(this, position));
		// mode 1 lets the owner delete a photo through the delete mark on it.
		if (mode == 1) {
			View deleteView = convertView.findViewById(R.id.photo_delete);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(new MyGridViewAdapter$MyOnClickListener(this, position));
		}
		return convertView;
	}

}
