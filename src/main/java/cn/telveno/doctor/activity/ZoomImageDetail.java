/*
 * Activity that shows images in a swipeable pager. loadData copies the intent extras into fields
 * and always reports SUCCESS. createView then builds the pager from the flag, the URL and id
 * arrays and the start position, so it relies on loadData having run first.
 */
package cn.telveno.doctor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.ImageDetailPageAdapter;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.MyViewPager;

public class ZoomImageDetail extends BaseActivity {

    /**
     * 图片id
     */
    private String imageId;

    /**
     * 图片url
     */
    private String imageUrl;

    String[] imageIds;

    private int position;

    private int locationX;
    private int locationY;

    private int flag;
    private String[] imageUrls;


    @Override
    protected LoadData loadData() {
        // Missing int extras default to 0 and missing string or array extras to null, so without
        // "position" the pager opens on the first image.
        flag = getIntent().getIntExtra("flag", 0);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        imageId = getIntent().getStringExtra("idhimage");

        position = getIntent().getIntExtra("position", 0);
        imageIds = getIntent().getStringArrayExtra("idhimages");
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // Sizes are logged only when the id array is present.
        if (imageIds != null) {
            AppUtils.log("idimages的大小:" + imageIds.length);
            AppUtils.log("idimages的大小:" + imageUrls.length);
        }
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_cusomer_service_image_item);
        MyViewPager cusomerPagers = (MyViewPager) view.findViewById(R.id.cusomer_service_images);
        ImageDetailPageAdapter imageDetailPageAdapter = new ImageDetailPageAdapter(context, flag, imageUrls, imageIds);
        cusomerPagers.setOnPageChangeListener(new ImagePageChangeListener());
        cusomerPagers.setAdapter(imageDetailPageAdapter);
        // The start page is set after the adapter, since the pager has no pages before it.
        cusomerPagers.setCurrentItem(position);
        return view;
    }

    /**
     * Page change listener attached to the pager; its callbacks do nothing.
     */
    class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当前页"滚动状态改变"的方法
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

}
