/*
 * Opens MDTGroupAddActivity with the activity's current members and request code 10, which
 * MDTAddActivity.onActivityResult matches to add the chosen doctors. Without the "updatemdt"
 * extra, the picker reads "groupmembers" as a DoctorDBInfo list.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class MDTAddActivityGridAdapterClosure implements View.OnClickListener {
	final MdtGridAdapter adapter;

	MDTAddActivityGridAdapterClosure(MdtGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MDTGroupAddActivity.class);
		intent.putExtra("addmember", true);
		intent.putExtra("groupmembers", (Serializable) adapter.activity.members);
		adapter.activity.startActivityForResult(intent, 10);

	}
}
