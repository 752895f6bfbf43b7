/*
 * Lists the device's videos from the MediaStore in a grid whose first cell opens
 * RecorderVideoActivity to record a new one. onCreate loads every video row into videos and sets
 * up a thumbnail loader whose work pauses while the grid scrolls. onCreateView sizes the columns
 * once the grid has a width. Picking a video of at most 10 MiB, or coming back from the recorder
 * with request code 100, sets the host activity's result to its own intent with path and dur
 * extras and finishes it. onDestroy closes and then clears the loader cache.
 */
package cn.telveno.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.RecorderVideoActivity;
import cn.telveno.doctor.entity.VideoEntity;
import cn.telveno.doctor.utils.LoadOptions;
import cn.telveno.doctor.utils.VideoThumbnailLoader;

import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 * 
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener{
	VideoThumbnailLoader imageLoader;
	VideoGridAdapter adapter;
	int thumbnailSize;
	int spacing;
	/**
	 * Filled in MediaStore display-name order; grid position p maps to videos.get(p - 1) because
	 * position 0 is the record cell.
	 */
	List<VideoEntity> videos;// 存放视频
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thumbnailSize = getResources().getDimensionPixelSize(R.dimen.photo_grid_thum_size);
		spacing = getResources().getDimensionPixelSize(R.dimen.photo_grid_pop_margin);
		videos = new ArrayList<VideoEntity>();
		// Videos are loaded before the adapter is built.
		loadVideos();
		adapter = new VideoGridAdapter(this,getActivity());
		LoadOptions options = new LoadOptions();
		options.setMemCacheSizePercent(0.25f);
		imageLoader = new VideoThumbnailLoader(getActivity(), thumbnailSize);
		imageLoader.setLoadingImage(R.drawable.ic_stub_image);
		imageLoader.initCache(getActivity().getSupportFragmentManager(),
				options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grid, container, false);
		final GridView mGridView = (GridView) view.findViewById(R.id.GridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Thumbnail work runs only while the grid is idle; touch scrolling and flinging
				// pause it on API 11 and above, and onResume unpauses it.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					imageLoader.setPauseWork(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (Build.VERSION.SDK_INT >= 11) {
						imageLoader.setPauseWork(true);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (Build.VERSION.SDK_INT >= 11) {
						imageLoader.setPauseWork(true);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// This listener is used to get the final width of the GridView and then
		// calculate the number of columns and the width of each column. The
		// width of each column is variable so as to fill the GridView.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The column count is the width over thumbnail size plus spacing, and each
						// column then takes its share of the width minus spacing; for example,
						// width 720, size 100 and spacing 8 give 6 columns of 112 px, used as the
						// item height.
						final int numColumns = (int) Math.floor(mGridView.getWidth() / (thumbnailSize + spacing));
						// At zero width no column fits, so the listener stays registered and tries
						// again on the next layout pass.
						if (numColumns > 0) {
							final int columnWidth = (mGridView.getWidth() / numColumns) - spacing;
							adapter.setItemHeight(columnWidth);
							// removeOnGlobalLayoutListener exists from API 16; older versions use
							// the deprecated name.
							if (Build.VERSION.SDK_INT >= 16) {
								mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setPauseWork(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.closeCacheAsync();
		imageLoader.clearCacheAsync();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Loader tasks are told to exit early because this click either leaves for the recorder or
		// finishes the activity.
		imageLoader.setExitTasksEarly(true);
		if (position == 0) {
			Intent it = new Intent();
			it.setClass(getActivity(), RecorderVideoActivity.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(it, 100);
		} else {
			VideoEntity video = videos.get(position - 1);
			// 10485760 bytes is 10 × 1024 × 1024; a larger file shows the over-size toast and
			// keeps the screen open.
			if(video.size>10485760){
				String video_size_error = getResources().getString(R.string.video_over_size);
				Toast.makeText(getActivity(), video_size_error, Toast.LENGTH_SHORT).show();
			}else{
				// The result reuses the intent that started the activity, adding the file path and
				// the MediaStore duration.
				Intent intent = getActivity()
						.getIntent()
						.putExtra("path", video.filePath)
						.putExtra("dur", video.duration);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	private void loadVideos() {
		Cursor videoscursor = getActivity().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DISPLAY_NAME);
		// A null or empty cursor leaves videos empty; the cursor is closed in either case.
		if ((videoscursor != null) && videoscursor.moveToFirst()) {
			int idx;
			do {
				idx = videoscursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
				final int ID = videoscursor.getInt(idx);
				idx = videoscursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
				final String title = videoscursor.getString(idx);
				idx = videoscursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				final String filePath = videoscursor.getString(idx);
				idx = videoscursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
				final int duration = videoscursor.getInt(idx);
				idx = videoscursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
				final int size = (int) videoscursor.getLong(idx);
				final VideoEntity entity = new VideoEntity();
				entity.ID = ID;
				entity.title = title;
				entity.filePath = filePath;
				entity.duration = duration;
				entity.size = size;
				videos.add(entity);
			} while (videoscursor.moveToNext());
		}
		if (videoscursor != null)
			videoscursor.close();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful return from the recorder; the uri extra in data is queried for
		// the file path and duration.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			Uri uri = data.getParcelableExtra("uri");
			String path = null;
			int dur = 0;
			String[] mediaColumns = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION };
			Cursor cursor = getActivity().getContentResolver().query(uri, mediaColumns, null, null,
					null);
			// cursor may be null when the query returns no result.
			if (cursor != null && cursor.moveToFirst()) {
				int pathIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				path = cursor.getString(pathIndex);
				int durationIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
				dur = cursor.getInt(durationIndex);
				EMLog.d("ImageGridFragment", "duration:" + dur);
			}
			// If the query found no row, path stays null and dur stays 0, and these are still
			// returned.
			if (cursor != null)
				cursor.close();
			Intent it = getActivity().getIntent().putExtra("path", path)
					.putExtra("dur", dur);
			getActivity().setResult(Activity.RESULT_OK, it);
			getActivity().finish();
		}
	}
}
