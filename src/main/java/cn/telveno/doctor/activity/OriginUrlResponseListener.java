/*
 * Turns the server's list of original images for a detail page into extras for ZoomImageDetail and
 * opens it at the tapped image. position, fixed at construction, picks the starting url and id
 * from the returned list. The second loading dialog is dismissed on every reply; failure codes and
 * network failures only show a toast.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.entity.OriginUrlBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Load origin image ids and urls
 */
class OriginUrlResponseListener implements IHttpResponseListener
{
    final OnlineTPDetailActivity activity;
    /**
     * Index into the returned image list, taken from the item click that started the load.
     */
    final int position;

    OriginUrlResponseListener(OnlineTPDetailActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override public void SucceedParseBean(Object bean)
    {
        onOriginUrlsLoaded((OriginUrlBean) bean);
    }

    public void onOriginUrlsLoaded(OriginUrlBean originBean)
    {
        activity.loadingDialog2.dismiss();

        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), originBean.getCode()))
        {
            Intent intent = new Intent(activity, ZoomImageDetail.class);
            List<OriginUrlBean.DataEntity> imageEntities = originBean.getData();
            List<String> urls = new ArrayList<>();
            List<String> ids = new ArrayList<>();

            // Urls and ids are gathered in one pass so the two lists stay aligned: url i belongs
            // to id i.
            for (OriginUrlBean.DataEntity dataEntity : imageEntities)
            {
                urls.add(dataEntity.getOriginalImage());
                ids.add(dataEntity.getId() + "");
            }

            // The copy loops fill plain arrays because the extras are passed as String[]; with
            // three images both arrays have length 3.
            String[] strs_images = new String[urls.size()];
            String[] strs_ids = new String[ids.size()];

            for (int i = 0; i < urls.size(); i++) strs_images[i] = urls.get(i);

            for (int i = 0; i < ids.size(); i++) strs_ids[i] = ids.get(i);

            // With position 1, imageUrl and idhimage are the second entry's url and id, sent
            // alongside the full arrays and a flag of 2.
            intent.putExtra("position", position);
            intent.putExtra("imageUrl", urls.get(position));
            intent.putExtra("imageUrls", strs_images);
            intent.putExtra("idhimage", ids.get(position));
            intent.putExtra("idhimages", strs_ids);
            intent.putExtra("flag", 2);

            AppUtils.startActivity(intent);
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), originBean.getCode()))
        {
            AppUtils.showToast(activity, originBean.getInfo());
        }
    }

    @Override public void FailedParseBean(String error)
    {
        activity.loadingDialog2.dismiss();
        AppUtils.showToast(activity, "请检查你的网络连接！");
    }
}
