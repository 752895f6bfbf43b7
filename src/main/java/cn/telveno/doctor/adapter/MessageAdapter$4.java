package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.PatientCaseDetailActivity;
import cn.telveno.doctor.utils.AppUtils;

import com.easemob.chat.EMMessage;

/**
 * Opens the case detail linked to a message. Missing attributes default to "", and nothing opens
 * unless both the record id and the owner id are present.
 */
class MessageAdapter$4 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
    	
    	String recordid = msg.getStringAttribute("mdtMedicalRecordId", "");
    	String patientId = msg.getStringAttribute("mdtMedicalRecordOwnerId", "");
    	if(!TextUtils.isEmpty(recordid) && !TextUtils.isEmpty(patientId) ){
    		// adapter.context must be an Activity, or this cast fails.
    		AppUtils.startActivity(new Intent((Activity)adapter.context,PatientCaseDetailActivity.class).putExtra("caseId", recordid).putExtra("patientId", patientId));
    	}
    }

	MessageAdapter$4(MessageAdapter messageAdapter, EMMessage message) {
		adapter = messageAdapter;
		msg = message;

}

		final MessageAdapter adapter;
        final EMMessage msg;
}
