/*
 * Uploads one image file for ImprovePersonaInformationActivity when run. It POSTs the file with
 * the stored access token and open id as headers. It hands the parsed PictureReqBean to a
 * PictureUploadListener, which reads the activity, file and slot back from this task.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.PictureReqBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

class PictureUploadTask implements Runnable {
    final ImprovePersonaInformationActivity activity;
    final File file;
    /**
     * The slot code read by PictureUploadListener: 100 or 300, 200 or 400, or any other value
     * picks the image slot.
     */
    final int slot;

    PictureUploadTask(ImprovePersonaInformationActivity improvepersonainformationactivity, File file1, int i) {
        activity = improvepersonainformationactivity;
        file = file1;
        slot = i;
    }

    @Override
    public void run() {
        try {
            String s = AppUtils.getString("accessToken");
            String s1 = AppUtils.getString("openId");
            RequestParams params = new RequestParams();
            params.addHeader("accessToken", s);
            params.addHeader("openId", s1);
            params.addBodyParameter("file", file);
            params.addBodyParameter("type", "0");
            HttpManager.requestData(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, ApiUrls.uploadImgUrl, params, PictureReqBean.class, new PictureUploadListener(this));
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
