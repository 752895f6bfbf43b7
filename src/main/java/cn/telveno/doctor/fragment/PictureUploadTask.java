/*
 * Uploads an image file for SelfFragment as a POST to ApiUrls.uploadImgUrl through HttpManager.
 * The stored accessToken and openId, the file and a type of "1" go in as body parameters. The
 * reply is parsed as PictureReqBean and handed to a PictureUploadTaskListener that keeps this task
 * and reaches the fragment through it.
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

class PictureUploadTask implements Runnable {

    final SelfFragment fragment;
    final File file;

    PictureUploadTask(final SelfFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        // An exception while building or starting the request is printed and not rethrown.
        try {
            String accessToken = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            RequestParams params = new RequestParams();
            params.addBodyParameter("accessToken", accessToken);
            params.addBodyParameter("openId", openId);
            params.addBodyParameter("file", file);
            params.addBodyParameter("type", "1");
            HttpManager.requestData(
                    HttpRequest.HttpMethod.POST, ApiUrls.uploadImgUrl,
                    params, PictureReqBean.class, new PictureUploadTaskListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
