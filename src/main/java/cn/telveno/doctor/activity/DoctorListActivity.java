/*
 * Lets the user pick a doctor from the local contact database. onCreate loads the doctors stored
 * under the phone number saved in preferences and shows them in a list. When there is at least one
 * doctor, it attaches the pick listener and a search watcher that work with the doctors and
 * filteredDoctors fields.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.DoctorListAdapter;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends Activity {
	private ListView listView;
	private TextView titleView;
	private ImageView backButton;
	DoctorListAdapter<DoctorDBInfo> doctorAdapter;
	List<DoctorDBInfo> doctors;
	EditText searchInput;
	List<DoctorDBInfo> filteredDoctors;
	/**
	 * Created when the field is initialized, holding this activity; DoctorPickListener handles the
	 * taps.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DoctorPickListener(
			this);
	private ContactDao doctorDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list);

		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_view);
		searchInput = (EditText) findViewById(R.id.search_input);
		titleView.setText("选择医生");
		backButton = (ImageView) findViewById(R.id.list_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		String phone = PreferenceUtils.getString(getApplicationContext(),
				"phone", "");
		doctorDao = new ContactDao(this);
		doctors = doctorDao.getDoctorsByPhone(phone);
		// filteredDoctors starts as a full copy of doctors, so a search over it begins from the
		// whole list.
		filteredDoctors = new ArrayList<DoctorDBInfo>();
		filteredDoctors.addAll(doctors);

		// With no doctors, the list gets no adapter, and neither the click listener nor the search
		// watcher is attached.
		if (doctors.size() > 0) {
			doctorAdapter = new DoctorListAdapter<DoctorDBInfo>(
					getApplicationContext(), doctors);
			listView.setAdapter(doctorAdapter);
			setListeners();
		}
	}

	private void setListeners() {
		listView.setOnItemClickListener(itemClickListener);

		searchInput.addTextChangedListener(new DoctorSearchWatcher(this));
	}

}
