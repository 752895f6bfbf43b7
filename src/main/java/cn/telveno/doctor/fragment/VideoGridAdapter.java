/*
 * Feeds the image-grid fragment's videos to a grid with an extra first cell for taking a new
 * video, so cell n shows video n - 1. Cells are built once with a cached holder.
 * GridLayoutListener sets their height through setItemHeight, which swaps the shared layout
 * params, tells the image loader the target size and redraws. Thumbnails load through the
 * fragment's imageLoader after a placeholder is shown.
 */
package cn.telveno.doctor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.VideoEntity;
import cn.telveno.doctor.view.RecyclingImageView;

import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;

class VideoGridAdapter extends BaseAdapter {

	public VideoGridAdapter(ImageGridFragment fragment, Context context) {
		this.fragment = fragment;
		itemHeight = 0;
		this.context = context;
		// The height becomes the column width once setItemHeight runs.
		layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * The extra cell means an empty video list still gives a count of 1.
	 */
	public int getCount() {
		return fragment.videos.size() + 1;
	}

	public Object getItem(int position) {
		// Position 0 is the take-video cell and gives null; position 3 gives videos[2].
		return position != 0 ? fragment.videos
				.get(position - 1) : null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		String st8 = fragment.getResources().getString(R.string.taking_a_video);
		// A new cell is inflated and its views looked up once, then the holder travels as the
		// view's tag for reuse.
		if (convertView == null) {
			holder = new VideoViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_grid_item, parent, false);
			holder.thumbnail = (RecyclingImageView)convertView
					.findViewById(R.id.iv_video_thum);
			holder.videoIcon = (ImageView)convertView
					.findViewById(R.id.iv_video);
			holder.durationText = (TextView)convertView
					.findViewById(R.id.tv_video_duration);
			holder.sizeText = (TextView)convertView
					.findViewById(R.id.tv_video_size);
			holder.thumbnail.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			holder.thumbnail.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}  else {
			holder = (VideoViewHolder) convertView
					.getTag();
		}
		// A recycled cell may carry params from before the last height change, so they are
		// replaced when its height differs.
		if (holder.thumbnail.getLayoutParams().height != itemHeight)
			holder.thumbnail.setLayoutParams(layoutParams);
		if (position == 0) {
			holder.videoIcon.setVisibility(View.GONE);
			holder.durationText.setVisibility(View.GONE);
			holder.sizeText.setText(st8);
			holder.thumbnail.setImageResource(R.drawable.ic_launcher);
		} else {
			holder.videoIcon.setVisibility(View.VISIBLE);
			VideoEntity videoEntity = fragment.videos
					.get(position - 1);
			holder.durationText.setVisibility(View.VISIBLE);
			holder.durationText
					.setText(DateUtils.toTime(videoEntity.duration));
			holder.sizeText
					.setText(TextFormater.getDataSize(videoEntity.size));
			// The placeholder goes in first so a recycled cell does not show the previous video's
			// frame while its own loads.
			holder.thumbnail.setImageResource(R.drawable.video_icon_placeholder);
			fragment.imageLoader.loadImage(videoEntity.filePath,
					holder.thumbnail);
		}
		return convertView;
	}

	public void setItemHeight(int height) {
		// Ignoring an unchanged height avoids redrawing the grid on every layout call; the width
		// -1 is MATCH_PARENT.
		if (height != itemHeight) {
			itemHeight = height;
			layoutParams = new android.widget.RelativeLayout.LayoutParams(
					-1, itemHeight);
			fragment.imageLoader
					.setImageSize(height);
			notifyDataSetChanged();
		}
	}

	private final Context context;
	private int itemHeight;
	private android.widget.RelativeLayout.LayoutParams layoutParams;
	final ImageGridFragment fragment;
}
