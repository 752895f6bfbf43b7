/*
 * Receives the HTTP result for one image's details and, on success, loads the image at the
 * returned URL into the given PhotoView. A parse failure, a null result or code "1" each lead only
 * to a toast.
 */
package cn.telveno.doctor.adapter;

import cn.telveno.doctor.entity.ImageDetail;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.photoview.PhotoView;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

class ImageDetailResponseListener implements HttpManager.IHttpResponseListener {
    final ImageDetailPageAdapter adapter;
    final PhotoView photoView;
    final String url;

    ImageDetailResponseListener(ImageDetailPageAdapter imagedetailpageadapter, PhotoView photoview, String s)
    {
        adapter = imagedetailpageadapter;
        photoView = photoview;
        url = s;
    }

    @Override
    public void FailedParseBean(String s)
    {
        AppUtils.toast("\u56FE\u7247\u83B7\u53D6\u5931\u8D25");
    }

    @Override
    public void SucceedParseBean(Object obj)
    {
        onImageDetailReceived((ImageDetail)obj);
    }

    public void onImageDetailReceived(ImageDetail imagedetail)
    {
        // Both a null detail and code "1" count as failure; any other code goes on to load
        // data.url.
        if(imagedetail == null || "1".equals(imagedetail.code))
        {
            AppUtils.toast("\u56FE\u7247\u83B7\u53D6\u5931\u8D25\uFF01");
            return;
        } else
        {
            // A new BitmapUtils is built from the adapter's context for each response.
            BitmapUtils bitmapUtils = new BitmapUtils(adapter.context);
            PhotoView photoview = photoView;
            String s = imagedetail.data.url;
            // GroupChangeListener receives the load result for this listener.
            BitmapLoadCallBack<PhotoView> callback = new GroupChangeListener(this);
            bitmapUtils.display(photoview, s, callback);
            return;
        }
    }
}
