/*
 * Keeps the four views of one video grid cell, stored as the cell's tag by VideoGridAdapter so
 * reused cells skip the view lookups.
 */
package cn.telveno.doctor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.view.RecyclingImageView;

class VideoViewHolder {


	RecyclingImageView thumbnail;
	ImageView videoIcon;
	TextView durationText;
	TextView sizeText;

	VideoViewHolder(VideoGridAdapter adapter) {
		this.adapter = adapter;
	}

	final VideoGridAdapter adapter;
}
