/*
 * Handles the server reply to ending an online consultation. Both outcomes close the activity's
 * progress dialog if it is showing. Success marks the chat ended both in memory and in the
 * conversation's JSON ext field, and hides the transfer bar. When the chat was opened from the
 * online list, it then returns to that list.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;

import java.util.HashMap;

class EndConsultListener implements IHttpResponseListener {
	final ChatActivity activity;

	EndConsultListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void SucceedParseBean(Object rsp) {
		handleEndConsultResult((CodeInfo) rsp);
	}

	public void handleEndConsultResult(CodeInfo rsp) {
		if ( ( activity.progressDialog != null ) && activity.progressDialog.isShowing() )
			activity.progressDialog.dismiss();
		// Only code "0" counts as success; other codes toast the server's info text.
		if ( TextUtils.equals( rsp.getCode(), "0" ) ) {
			activity.onLineStatus = TypeEnum.ENDONLINE.getValue() + "";
			AppUtils.showToast( activity, "在线咨询已结束" );
			String extField = activity.conversation.getExtField();
			// An empty ext field is left as is. Otherwise the JSON is parsed as a string map, only
			// its onLineStatus key is overwritten, and the map is written back, so other keys
			// survive.
			if ( !TextUtils.isEmpty( extField ) ) {
				Gson gson = new Gson();
				HashMap< String, String > obj = gson
						.fromJson( extField, HashMap.class );
				obj.put( "onLineStatus", TypeEnum.ENDONLINE.getValue() + "" );
				extField = gson.toJson( obj );
				activity.conversation.setExtField( extField );
			}
			activity.transferBar.setVisibility( View.GONE );
			if ( activity.fromOnline ) {
				Intent intent = new Intent( activity,
						OnlineConstactActivity.class );
				intent.putExtra( "isWhere", "2" );
				intent.putExtra( "requestUrl", ApiUrls.onlineConsultationListUrl );
				// 以下代码可保证activity堆栈中只有一个顶盖实例,并把已经开启的其他所有实例移除
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				activity.startActivity( intent );
			}
		} else
			AppUtils.showToast( activity, rsp.getInfo() );
	}

	public void FailedParseBean(String errorMsg) {
		AppUtils.showToast( activity, errorMsg);
		if ( ( activity.progressDialog != null ) && activity.progressDialog.isShowing() )
			activity.progressDialog.dismiss();
	}
}
