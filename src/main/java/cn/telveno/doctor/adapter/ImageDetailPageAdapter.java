package cn.telveno.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.entity.ImageDetail;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.photoview.PhotoView;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ImageDetailPageAdapter extends PagerAdapter {
	Context context;
	private int mode;
	private String[] urls;
	String[] imageIds;

	/**
	 * Delegates to instantiateView, which both builds the page and adds it to the container.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateView(container, position);
	}

	public ImageDetailPageAdapter(Context context, int mode, String[] urls,
			String[] imageIds) {
		this.context = context;
		this.mode = mode;
		this.urls = urls;
		this.imageIds = imageIds;
	}

	/**
	 * The page count follows urls, and modes 1 and 2 index imageIds by the same position, so that
	 * array must be at least as long.
	 */
	public int getCount() {
		return this.urls.length;
	}

	public View instantiateView(ViewGroup container, final int position) {
		PhotoView view = new PhotoView(this.context);
		if (this.mode == 1) {
			if (this.urls[position].contains("http://")) {
				loadImage(view, this.imageIds[position]);
			} else {
				BitmapManager.diplay(context, view, urls[position], imageIds[position]);
			}
		} else if (this.mode == 2) {
			// The cache is keyed by image id, not by url, so a cached bitmap is shown without any
			// network work.
			Bitmap bitmap = (Bitmap) BaseApplication.getInstance().getFromCache(
					this.imageIds[position]);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(
						context);
				bitmapUtils.display(view, urls[position],
						new PhotoLoadCallback(this, view, position));
			}
		} else {
			BitmapUtils bitmapUtils = BitmapManager.getBitmapUtils(context);
			bitmapUtils.display(view, urls[position]);
		}
		// A value of -1 is MATCH_PARENT for both width and height, so each photo fills its page.
		container.addView(view, -1, -1);
		return view;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * On a cache miss, the image's details are fetched with a POST to the image endpoint with the
	 * id appended. ImageDetailResponseListener then receives the response together with the target
	 * view and id.
	 */
	private void loadImage(final PhotoView view, final String imageId) {
		Bitmap bitmap = (Bitmap) BaseApplication.getInstance().getFromCache(imageId);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			RequestParams params = new RequestParams();
			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");
			// openId is checked before accessToken, so when both are empty only the openId toast
			// appears. In either failure case no request is sent and the view stays empty.
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast("openid为空");
			} else if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast("accessToken为空");
			} else {
				params.addHeader("accessToken", accessToken);
				params.addHeader("openId", openId);
				HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageGetUrlUrl
						+ "/" + imageId, params, ImageDetail.class,
						new ImageDetailResponseListener(this, view, imageId));
			}
		}
	}

}
