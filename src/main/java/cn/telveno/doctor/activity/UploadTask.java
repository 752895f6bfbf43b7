/*
 * Uploads one image for OnlineCreateTpActivity. It reads the stored accessToken and openId, sends
 * them as headers with the file and type "0" as a POST to ApiUrls.uploadImgUrl through
 * HttpManager, and gives the reply to an UploadResultListener.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

class UploadTask implements Runnable {
    final OnlineCreateTpActivity activity;
    final File file;

    UploadTask(OnlineCreateTpActivity onlineCreateTpActivity, File file) {
        this.activity = onlineCreateTpActivity;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            String value = AppUtils.getStoredValue("accessToken");
            String value2 = AppUtils.getStoredValue("openId");
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("accessToken", value);
            requestParams.addHeader("openId", value2);
            requestParams.addBodyParameter("file", this.file);
            requestParams.addBodyParameter("type", "0");
            // The task itself goes to the listener so that the listener can reach both the
            // activity and the uploaded file.
            HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.uploadImgUrl, requestParams, PictureReqBean.class, new UploadResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
