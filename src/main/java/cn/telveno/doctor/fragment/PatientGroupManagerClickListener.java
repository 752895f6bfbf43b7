/*
 * Click handler reached through a PatientItemLongClickListener. It opens
 * ContactGroupManagerActivity with the fragment's groupType under request code 10, then dismisses
 * the fragment's popup.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ContactGroupManagerActivity;

class PatientGroupManagerClickListener implements View.OnClickListener{
	
	final PatientItemLongClickListener listener;
	
	PatientGroupManagerClickListener(PatientItemLongClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View view)
    {
        listener.fragment.startActivityForResult((new Intent(listener.fragment.activity, ContactGroupManagerActivity.class)).putExtra("groupType", listener.fragment.groupType), 10);
        listener.fragment.popupWindow.dismiss();
    }
}
