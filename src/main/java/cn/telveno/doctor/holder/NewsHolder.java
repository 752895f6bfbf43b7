/*
 * Shows one news article with its thumbnail, title and summary, plus a switch whose label and
 * action follow the article's collect status. refreshView works out the collected flag from the
 * bound entity, labels the switch and loads the thumbnail with an ImageLoadCallback. onClick reads
 * that flag to choose between the cancel URL with CancelFavoriteListener and the add URL with
 * FavoriteListener. Both listeners are given this holder, and both requests carry the stored
 * accessToken and openId headers.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One row of the news list: thumbnail, title, summary and a collect switch that collects or
 * un-collects the article in place (FavoriteListener / CancelFavoriteListener).
 */
public class NewsHolder extends BaseHolder<NewsBean.DataEntity> implements View.OnClickListener {
    private ImageView thumbnailImage;
    private TextView titleText;
    private TextView summaryText;
    private TextView collectText;
    /**
     * This flag is set only in refreshView. onClick reads it, and nothing in this class changes it
     * after a request.
     */
    boolean collected;

    public NewsHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_news_list);
        thumbnailImage = (ImageView) view.findViewById(R.id.news_thumbnail_image);
        titleText = (TextView) view.findViewById(R.id.news_title_text);
        summaryText = (TextView) view.findViewById(R.id.news_summary_text);
        collectText = (TextView) view.findViewById(R.id.news_collect_text);
        collectText.setOnClickListener(this);
        return view;
    }

    @Override
    protected void refreshView() {
        titleText.setText(data.getTitle());
        summaryText.setText(data.getSummary());
        // Only the exact string "1" counts as collected; any other status, including null, gives
        // false without a NullPointerException.
        collected = "1".equals(data.getCollectStatus());
        collectText.setText(collected ? "已收藏" : "收藏");
        // The callback receives this holder, so it is tied to whichever row started the load.
        BitmapManager.getBitmapUtils(context).display(thumbnailImage, data.getThumbnail(), new ImageLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", AppUtils.getPreference("accessToken"));
        params.addHeader("openId", AppUtils.getPreference("openId"));
        // The flag decides both the URL and the listener. In both cases the article id is appended
        // directly to the base URL.
        if (collected) {
            HttpManager.requestData(HttpMethod.POST, ApiUrls.newsCollectCancelUrl + data.getId(), params,
                    BaseBean.class, new CancelFavoriteListener(this));
        } else {
            HttpManager.requestData(HttpMethod.POST, ApiUrls.newsCollectAddUrl + data.getId(), params,
                    BaseBean.class, new FavoriteListener(this));
        }
    }
}
