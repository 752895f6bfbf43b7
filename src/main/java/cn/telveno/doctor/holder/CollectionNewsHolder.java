/*
 * Shows one collected news article in a list row and lets the user remove it from the collection.
 * initView inflates the news row layout, keeps its views and turns the collect switch into a
 * cancel button. refreshView fills the title, summary and thumbnail from the bound DataEntity.
 * onClick posts the cancel request for that entity's id with the stored accessToken and openId
 * headers. It passes the reply to a CollectionNewsResponseListener that holds this holder.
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
import cn.telveno.doctor.entity.NewsBean.DataEntity;
import cn.telveno.doctor.manager.BitmapManager;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One row of my collected news; its switch un-collects the article and the row is dropped
 * (CollectionNewsResponseListener).
 */
public class CollectionNewsHolder extends BaseHolder<DataEntity> implements View.OnClickListener {
    private ImageView thumbnailImage;
    private TextView titleText;
    private TextView summaryText;
    private TextView cancelText;

    public CollectionNewsHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // The layout is the same one NewsHolder uses, so the collect switch view is reused here as
        // the cancel button.
        View view = AppUtils.inflate(context, R.layout.item_news_list);
        thumbnailImage = (ImageView) view.findViewById(R.id.news_thumbnail_image);
        titleText = (TextView) view.findViewById(R.id.news_title_text);
        summaryText = (TextView) view.findViewById(R.id.news_summary_text);
        cancelText = (TextView) view.findViewById(R.id.news_collect_text);
        // The label is set once here rather than in refreshView, because every row of this list
        // offers only cancelling.
        cancelText.setText("取消收藏");
        cancelText.setOnClickListener(this);
        return view;
    }

    @Override
    protected void refreshView() {
        titleText.setText(data.getTitle());
        summaryText.setText(data.getSummary());
        // The thumbnail is loaded without a callback, so nothing here reacts to the image
        // finishing or failing.
        BitmapManager.getBitmapUtils(context).display(thumbnailImage, data.getThumbnail());
    }

    @Override
    public void onClick(View v) {
        // The headers are read from storage on each click, so a changed token is used by the next
        // request.
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", AppUtils.getValue("accessToken"));
        params.addHeader("openId", AppUtils.getValue("openId"));
        // The id is appended straight onto the cancel URL with no separator; for id 42 the request
        // goes to newsCollectCancelUrl followed by "42".
        HttpManager.requestData(HttpMethod.POST, ApiUrls.newsCollectCancelUrl + data.getId(), params,
                BaseBean.class, new CollectionNewsResponseListener(this));
    }
}
