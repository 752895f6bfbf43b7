/*
 * Binds one news image to a thumbnail row. initView inflates the layout and finds the image view.
 * refreshView then, only when that view exists, starts a ThumbnailLoader with the image id and the
 * saved open id and access token. The loader loads the image's thumbnail URL into the view.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.Image;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.ThumbnailLoader;

/**
 * 详细新闻图片
 *
 */
public class ThumbnailHolder extends BaseHolder<Image> {
    
    private ImageView thumbnail;
    
    private String accessToken;
    
    private String openId;

    
    public ThumbnailHolder(Context context) {
        super(context);
    }
    
    @Override
    protected void refreshView() {
        if (thumbnail != null) {
            // The token and open id are read from saved storage on every bind, so each load uses
            // whatever values are stored at that moment.
            accessToken = AppUtils.getSavedString("accessToken");
            openId = AppUtils.getSavedString("openId");
            new ThumbnailLoader(context, data.getId(), openId, accessToken).load(data.getThumbnailUrl(), thumbnail);
        }
    }
    
    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.news_thumbnail_item);
        thumbnail = (ImageView) view.findViewById(R.id.news_thumbnail_item);
        return view;
    }
}
