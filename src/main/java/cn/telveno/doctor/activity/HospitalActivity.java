/*
 * Lists hospitals for a province. loadHospitals reads the province id and a hospital id from
 * preferences and the "uuid" extra from the intent, then POSTs to
 * provinceUrl/provinceId/hospitalId with no auth headers; HospitalListCallback handles the
 * response. onCreate sets the layout and finds the list before loading, so the callback can fill
 * it.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.HospitalListAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.Hospital;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 选择医院列表
 */
public class HospitalActivity extends Activity {

    ListView listView;
    LoadingDialog loadingDialog;
    List<Hospital> hospitals;
    HospitalListAdapter adapter;
    String provinceId, hospitalId, uuid;

    private void loadHospitals() {
        provinceId = PreferenceUtils.get(this.getApplicationContext(), "provinceId", "");
        // The key is read as "pospitalId", and both ids default to empty, so with neither stored
        // the URL becomes provinceUrl + "//".
        hospitalId = PreferenceUtils.get(this.getApplicationContext(), "pospitalId", "");
        // uuid is null when the starting intent carries no "uuid" extra.
        uuid = getIntent().getStringExtra("uuid");
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.provinceUrl + "/" + provinceId + "/" + hospitalId, params, new HospitalListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        listView = (ListView) findViewById(R.id.list);
        loadHospitals();
    }

    AdapterView.OnItemClickListener itemClickListener = new HospitalItemClickListener(this);
}
