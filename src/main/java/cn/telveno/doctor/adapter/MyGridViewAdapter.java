/*
 * Fills a grid with photo thumbnails taken from parallel arrays of ids, full urls and thumbnail
 * urls, and attaches actions to each cell. A tap opens ZoomImageDetail with the cell's screen
 * position, flag and arrays. In mode 1, a delete mark opens a confirmation dialog; confirming
 * posts a delete request for that image id. The nested listeners hold the adapter and a row
 * position and read the adapter's fields directly. The delete flow runs from DeleteClickListener
 * to the dialog, then to DeleteConfirmListener or DeleteCancelListener.
 */
package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.ZoomImageDetail;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.EncryptUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyGridView;
import cn.telveno.doctor.view.RectImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class MyGridViewAdapter extends BaseAdapter {
	Context context;
	int flag;
	String[] imageIds;
	String[] imageUrls;
	String[] thumbnails;
	/**
	 * This field is overwritten on every getView call, so it holds the most recently bound cell.
	 * PhotoClickListener reads its screen location from this field.
	 */
	RectImageView imageView;
	/**
	 * Assigned and shown by DeleteConfirmListener when the user confirms a deletion.
	 */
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
		// The cell count follows imageUrls, and getView indexes thumbnails and imageIds by the
		// same position.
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
		// A recycled cell is reused as is; only a missing one is inflated, with no parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_frament_photo_item, null);
		}
		imageView = (RectImageView) convertView.findViewById(R.id.photo_image);
		// An empty url skips loading, but the cell still gets its click listeners.
		if (!"".equals(this.imageUrls[position])) {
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
		// A new listener is built on every bind, so a recycled cell acts on its current row.
		imageView.setOnClickListener(new PhotoClickListener(this, position));
		// mode 1 lets the owner delete a photo through the delete mark on it.
		if (mode == 1) {
			View deleteView = convertView.findViewById(R.id.photo_delete);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(new DeleteClickListener(this, position));
		}
		return convertView;
	}

	static class PhotoClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	        Intent intent = new Intent(adapter.context, ZoomImageDetail.class);
	        // The array receives the view's x and y on screen, which are sent as locationX and
	        // locationY.
	        int location[] = new int[2];
	        adapter.imageView.getLocationOnScreen(location);
	        intent.putExtra("locationX", location[0]);
	        intent.putExtra("locationY", location[1]);
	        intent.putExtra("flag", adapter.flag);
	        // Ids are optional; when they are null, only the urls and position are passed on.
	        if(adapter.imageIds != null)
	        {
	            intent.putExtra("idhimage", adapter.imageIds[position]);
	            intent.putExtra("idhimages", adapter.imageIds);
	        }
	        intent.putExtra("position", position);
	        intent.putExtra("imageUrl", adapter.imageUrls[position]);
	        intent.putExtra("imageUrls", adapter.imageUrls);
	        adapter.context.startActivity(intent);
	        ((Activity)adapter.context).overridePendingTransition(0, 0);
	    }

	    PhotoClickListener(MyGridViewAdapter myGridViewAdapter, int position)
	    {
	        this.adapter = myGridViewAdapter;
	        this.position = position;
	        
	    }

	    final int position;
	    final MyGridViewAdapter adapter;
	}

	static class DeleteClickListener
	 implements android.view.View.OnClickListener
	{

	    public void onClick(View view)
	    {
	        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
	        builder.setTitle("\u5220\u9664\u56FE\u7247");
	        // Back cannot dismiss the dialog, so the user has to choose one of the two buttons.
	        builder.setCancelable(false);
	        builder.setMessage("\u60A8\u786E\u5B9A\u8981\u5220\u9664\u5417\uFF01");
	        builder.setPositiveButton("\u786E\u8BA4", new DeleteConfirmListener(this));
	        builder.setNegativeButton("\u53D6\u6D88", new DeleteCancelListener(this));
	        builder.show();
	    }

	    DeleteClickListener(MyGridViewAdapter adapter, int position) {
	        this.adapter = adapter;
	        this.position = position;
	    }

	    final MyGridViewAdapter adapter;
	    final int position;
	    
	}

	static class DeleteConfirmListener
	 implements android.content.DialogInterface.OnClickListener
	{

	    public void onClick(DialogInterface dialogInterface, int i)
	    {		
	    	
								// The new dialog replaces any earlier one stored on the adapter
								// and is shown before the credential checks run.
								clickListener.adapter.loadingDialog = new LoadingDialog((Activity) clickListener.adapter.context);
								clickListener.adapter.loadingDialog.show();
								RequestParams params = new RequestParams();
								String accessToken = AppUtils.getString("accessToken");
								String openId = AppUtils.getString("openId");
								if (TextUtils.isEmpty(openId)) {
									AppUtils.showToast("openid为空");
								} else if (TextUtils.isEmpty(accessToken)) {
									AppUtils.showToast("accessToken为空");
								} else {
									params.addHeader("accessToken", accessToken);
									params.addHeader("openId", openId);
									// The row position is sent as the index body parameter, while
									// the image id goes into the path. For example, position 2
									// with imageIds[2] set to "abc" posts index=2 to
									// mimageDelUrl/abc.
									params.addBodyParameter("index", "" + clickListener.position);
									String imageId = clickListener.adapter.imageIds[clickListener.position];
									LogUtils.info("------3-----" + ApiUrls.mimageDelUrl + "/" + imageId);
									// DeleteResponseListener receives this listener, and through
									// it the click listener and the adapter.
									HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageDelUrl + "/" + imageId, params,
													CodeInfo.class, new DeleteResponseListener(this));
								}

	    }
	    
	    DeleteConfirmListener(DeleteClickListener clickListener)
	    {
	       this.clickListener = clickListener;
	    }
	    
	   	final DeleteClickListener clickListener;
	}

	static class DeleteCancelListener
	 implements android.content.DialogInterface.OnClickListener
	{

	    public void onClick(DialogInterface dialogInterface, int i)
	    {
	      // Cancelling only closes the dialog; no request is sent.
	      dialogInterface.dismiss();
	    }

	    DeleteCancelListener(DeleteClickListener clickListener)
	    {
	        listener = clickListener;
	    }

	    final DeleteClickListener listener;
	}
}
