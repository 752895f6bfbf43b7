/*
 * Lists the patients stored locally for the logged-in phone number, with a search box, under the
 * title "选择患者". onCreate loads the list from ContactDao using the stored phone and keeps a
 * separate copy in filteredPatients. The adapter, item clicks and search watcher are wired only
 * when at least one patient exists. A result coming back with code 800 is passed straight on to
 * this screen's caller.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.PatientAdapter;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivty extends Activity {

	private ListView listView;
	List<PatientDBInfo> patients;
	List<PatientDBInfo> filteredPatients;
	PatientAdapter adapter;
	EditText searchEdit;
	private TextView titleText;
	private ImageView backButton;
	

	private ContactDao database;
	/**
	 * Created when the activity object is constructed, and shared by both places that set the
	 * list's item click listener.
	 */
	private AdapterView.OnItemClickListener itemClickListener  = new PatientListItemClickListener(this);
	boolean selectPatient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		listView = (ListView)findViewById(R.id.lv_friends_list);
		titleText = (TextView)findViewById(R.id.txt_title);
		searchEdit = (EditText)findViewById(R.id.et_search);
		titleText.setText("选择患者");
		backButton = (ImageView)findViewById(R.id.iv_back);
		selectPatient= getIntent().getBooleanExtra("selectPatient", false);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// If no phone preference is stored, the empty string is used and passed to the lookup
		// unchanged.
		String phone = PreferenceUtils.getString(getApplicationContext(), "phone", "");
		database = new ContactDao(this);
		patients = database.getPatientsByPhone(phone);
		// filteredPatients starts as a separate copy of all patients, while the adapter is given
		// the original patients list.
		filteredPatients = new ArrayList<PatientDBInfo>();
		filteredPatients.addAll(patients);
		// With no patients, the list gets no adapter and the search box gets no watcher, so the
		// screen stays empty and typing does nothing.
		if (patients.size() > 0){			
			adapter = new PatientAdapter(getApplicationContext(), patients);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			bindListeners();
		}
	}
	
	private void bindListeners(){
		listView.setOnItemClickListener(itemClickListener);
		searchEdit.addTextChangedListener(new PatientSearchWatcher(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 800 matches the result PatientCaseListActivity returns when a case is picked in
		// selectPatient mode. That data is forwarded unchanged and this screen closes; any other
		// result code is ignored.
		if(resultCode==800){
			setResult(800,data);
			finish();
		}

	}
}
