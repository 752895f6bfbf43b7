package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Confirms deletion of one image on the server.
 */
class MyGridViewAdapter$MyOnClickListener$1
 implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialogInterface, int i)
    {		
    	
							// The loading dialog is shown before the credential check, so it also
							// appears when no request is sent.
							clickListener.adapter.loadingDialog = new LoadingDialog((Activity) clickListener.adapter.context);
							clickListener.adapter.loadingDialog.show();
							RequestParams params = new RequestParams();
							String accessToken = AppUtils.getString("accessToken");
							String openId = AppUtils.getString("openId");
							// Both openId and accessToken must be non-empty; otherwise only a
							// toast is shown.
							if (TextUtils.isEmpty(openId)) {
								AppUtils.showToast("openid为空");
							} else if (TextUtils.isEmpty(accessToken)) {
								AppUtils.showToast("accessToken为空");
							} else {
								params.addHeader("accessToken", accessToken);
								params.addHeader("openId", openId);
								// The position is sent as "index", and the image id goes in the
								// path.
								params.addBodyParameter("index", "" + clickListener.position);
								String imageId = clickListener.adapter.imageIds[clickListener.position];
								LogUtils.info("------3-----" + ApiUrls.mimageDelUrl + "/" + imageId);
								HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageDelUrl + "/" + imageId, params,
												CodeInfo.class, new DeleteResponseListener(this));
							}

    }
    
    MyGridViewAdapter$MyOnClickListener$1(MyGridViewAdapter$MyOnClickListener clickListener)
    {
       this.clickListener = clickListener;
    }
    
   	final MyGridViewAdapter$MyOnClickListener clickListener;
}
