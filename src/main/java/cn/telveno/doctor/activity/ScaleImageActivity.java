/*
 * Shows a swipeable pager of images. loadData reads the stored accessToken and openId, takes the
 * image list and start position from the launching intent, and builds the adapter. createView then
 * inflates the layout, attaches that adapter and moves to the start position, so it depends on
 * loadData having run first.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.ScaleImageDetailAdapter;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.view.LoadingViewPager;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.MyViewPager;

import java.util.List;

public class ScaleImageActivity extends BaseActivity {

    private MyViewPager viewPager;
    private String accessToken;
    private String openId;
    private List<Image> images;

    private int currentPosition;
    private ScaleImageDetailAdapter adapter;

    @Override
    protected LoadingViewPager.LoadData loadData() {
        loadIntentData();
        // SUCCESS is returned unconditionally, even when the intent carries no images.
        return LoadingViewPager.LoadData.SUCCESS;
    }

    private void loadIntentData() {
        accessToken = AppUtils.getString("accessToken");
        openId = AppUtils.getString("openId");
        images = (List<Image>) getIntent().getSerializableExtra("images");
        // Falls back to 0, the first page, when the extra is absent.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (images != null && images.size() > 0) {
            LogUtils.log(images.size()+"");
        }
        // The list is passed on as read, so it is null here when the intent had no images extra.
        adapter = new ScaleImageDetailAdapter(context, images, openId, accessToken);
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_scale_image);
        viewPager = (MyViewPager) view.findViewById(R.id.vp_doctor_work_status);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);//设置图片选中位置
        return view;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

}
