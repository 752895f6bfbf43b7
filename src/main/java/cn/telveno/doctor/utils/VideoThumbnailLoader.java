/*
 * An ImageLoader whose processBitmap turns a video path into a square bitmap of imageSize pixels a
 * side; setImageSize changes the size only for bitmaps made after the call.
 */
package cn.telveno.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 视频缩略图加载：在后台从视频文件取一帧缩略图
 */
public class VideoThumbnailLoader extends ImageLoader {
	private int imageSize;

	public VideoThumbnailLoader(Context context, int imageSize) {
		super(context);
		this.imageSize = imageSize;
	}

	public void setImageSize(int size) {
		this.imageSize = size;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// The data object becomes a path through String.valueOf, and MICRO_KIND asks for the
		// platform's smallest video thumbnail.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(data),
				MediaStore.Images.Thumbnails.MICRO_KIND);
		if (bitmap == null) {
			return null;
		}
		// extractThumbnail centre-crops and scales the frame to imageSize by imageSize.
		return ThumbnailUtils.extractThumbnail(bitmap, imageSize, imageSize);
	}
}
