/*
 * Pages through a list of Image entries as zoomable PhotoViews. Each page loads its image through
 * a ThumbnailLoader built from the image's id and the credentials given at construction. Pages are
 * created on demand in instantiateItem, added to the container there, and removed in destroyItem.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.photoview.PhotoView;
import cn.telveno.doctor.utils.ThumbnailLoader;

import java.util.List;

public class ScaleImageDetailAdapter extends PagerAdapter {
	private Context context;
	private String accessToken;
	private String openId;
	private List<Image> images;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateView(container, position);
	}

	public ScaleImageDetailAdapter(Context context, List<Image> images,
			String accessToken, String openId) {
		this.context = context;
		this.images = images;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public int getCount() {
		// The count is read from the held list on each call, so adding or removing entries changes
		// the page count.
		return this.images.size();
	}

	public View instantiateView(ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(this.context);
		Image image = images.get(position);
		// A null entry yields a PhotoView that is returned but never added to the container, and
		// it has no image.
		if (image != null) {
			ThumbnailLoader thumbnailLoader = new ThumbnailLoader(context,
					image.getId(), accessToken, openId);
			// The loader works from the image's url and the photo view it fills.
			thumbnailLoader.loadImage(image.getUrl(), photoView);
			container.addView(photoView, -1, -1);
		}
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity, because instantiateItem returns the view itself.
		return view == object;
	}

}
