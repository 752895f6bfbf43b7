package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.activity.PatientCaseDetailActivity;
import cn.telveno.doctor.utils.AppUtils;

import com.easemob.chat.EMMessage;

/**
 * Opens the case detail linked to a message. It does nothing unless both attributes are non-empty;
 * a missing attribute reads as "".
 */
class MessageAdapter$5 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
    	String recordid = msg.getStringAttribute("mdtMedicalRecordId", "");
    	String patientId = msg.getStringAttribute("mdtMedicalRecordOwnerId", "");
    	if(!TextUtils.isEmpty(recordid) && !TextUtils.isEmpty(patientId) ){
    		// adapter.context must be an Activity for this cast.
    		AppUtils.startActivity(new Intent((Activity)adapter.context,PatientCaseDetailActivity.class).putExtra("caseId", recordid).putExtra("patientId", patientId));
    	}
    }
    
   

	MessageAdapter$5(MessageAdapter messageAdapter, EMMessage message) {
		adapter = messageAdapter;
		msg = message;

}

		final MessageAdapter adapter;
        final EMMessage msg;
}
