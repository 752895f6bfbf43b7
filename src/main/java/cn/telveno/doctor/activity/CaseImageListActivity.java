/*
 * Shows a grid of images passed in by the launching intent and opens ZoomImageDetail for a tapped
 * image. loadData reads the image list and builds parallel arrays of URLs and ids. createView
 * binds the grid to an adapter over the same list. A tap forwards the list, both arrays and the
 * tapped position to the detail screen.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.ImageAdapter;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import java.io.Serializable;
import java.util.List;

/**
 * 病历列表界面
 */
@SuppressWarnings("ALL")
public class CaseImageListActivity extends BaseActivity implements OnClickListener , OnItemClickListener {

	private ImageAdapter adapter;

	private GridView gridView;
	//相册列表信息
	private List<Image> images;

	//图片详情标题显示
	private RelativeLayout backLayout;
	private ImageView backView;
	private String[] imageUrls;
	/**
	 * @imageIds 图片中的id值
	 */
	private String[] imageIds;



	@Override
	protected LoadData loadData() {
		readIntentImages();
		return LoadData.SUCCESS;
	}

	private void readIntentImages() {

		images = (List<Image>) getIntent().getSerializableExtra("images");
		// The URL and id arrays are filled only for a non-empty list and share the list's indexes,
		// so grid position i matches imageUrls[i] and imageIds[i]. For a null or empty list both
		// arrays stay null.
		if(images !=null && images.size()>0){
			LogUtils.log("" + images.size());

			imageUrls = new String[images.size()];
			imageIds = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				imageUrls[i] = images.get(i).getUrl();
				imageIds[i] = images.get(i).getId();
			}
		}
		// The adapter is built even for a null list, so the grid is always given an adapter.
		adapter = new ImageAdapter(images, context);
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_casehistorybook);
		backView = (ImageView) view.findViewById(R.id.iv_image_back);
		gridView = (GridView) view.findViewById(R.id.gv_image);
		// A transparent selector hides the default highlight when an item is pressed.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_image_back);
		gridView.setAdapter(adapter);
		bindListeners();
		return view;
	}

	 private void bindListeners() {
		 backView.setOnClickListener(this);
		 gridView.setOnItemClickListener(this);
		 backLayout.setOnClickListener(this);
	 }

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	 		case R.id.iv_image_back:
	 		// Both the back icon and its surrounding layout close the screen.
	 		case R.id.rl_image_back:
	 			finish();
	 			break;
	 	}
	}



	/**
	 * 点击图片后进行图片详情的展示
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(CaseImageListActivity.this, ZoomImageDetail.class);
		intent.putExtra("images",(Serializable)images);
		intent.putExtra("position",position);
		intent.putExtra("imageUrl", imageUrls[position]);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("idhimage", imageIds[position]);
		intent.putExtra("idhimages", imageIds);
		// The tapped image's URL and id are sent on their own as well as inside the full arrays.
		// flag is passed as 1.
		intent.putExtra("flag", 1);
		AppUtils.startActivity(intent);
	}
}
