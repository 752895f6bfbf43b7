/*
 * Shows the case records of one patient, fetched from the server by the patientId extra, and
 * decides what tapping a case does. loadData reads the launch extras before calling
 * requestPatientCases, which depends on patientId being set first. The request carries the stored
 * accessToken and openId as headers, and its reply goes to a PatientCaseListResponseListener built
 * with this activity. A tapped case either returns to the caller with a result code or opens the
 * case detail screen, depending on the selectPatient and onlyView extras.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.PatientCaseAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.PatientCaseList;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class PatientCaseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private ImageView backButton;
    /**
     * Package-private, so classes in this package can reach the list, its adapter and the loading
     * dialog; onItemClick reads adapter to look up the tapped case.
     */
    MyListViewPullDownAndUp listView;
    PatientCaseAdapter adapter;
    LoadingDialog loadingDialog;
    
    private String patientId;
    private String patientName;
    private boolean onlyView;
    private boolean selectPatient;
    private RelativeLayout cancelLayout;

    @Override
    protected LoadData loadData() {
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        onlyView = getIntent().getBooleanExtra("onlyView", false);
        selectPatient = getIntent().getBooleanExtra("selectPatient", false);
        // The request runs asynchronously and SUCCESS is returned at once, even when patientId is
        // empty and no request is sent.
        requestPatientCases();
        return LoadData.SUCCESS;
    }

    /**
     * 请求病例列表数据
     */
    private void requestPatientCases() {
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getPreference("accessToken");
        String openId = AppUtils.getPreference("openId");
        params.addHeader("accessToken",accessToken);
        params.addHeader("openId",openId);
        params.addBodyParameter("patientId", patientId);
        // The check comes after the parameters are built but before the loading dialog is created,
        // so an empty patientId shows a toast and leaves no dialog open.
        if(TextUtils.isEmpty(patientId)){
            AppUtils.showToast(this, "patientId为空");
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpManager.requestData(HttpMethod.POST,ApiUrls.medicalListUrl , params, PatientCaseList.class, new PatientCaseListResponseListener(this));
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_patient_case_list);
        backButton = (ImageView)view.findViewById(R.id.back_button);
        listView = (MyListViewPullDownAndUp)view.findViewById(R.id.lv_patient_cases);
        cancelLayout = (RelativeLayout)view.findViewById(R.id.cancel_layout);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the cancel area both just close the screen without setting a result.
        switch (v.getId()) {
        case R.id.back_button:
        case R.id.cancel_layout:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 列表带下拉头部，位置需减一
        PatientCaseList.PatientCaseListData patientCase = adapter.getItem(position - 1);
        // A case needs a non-empty id, disease name and description; if any is empty, the tap
        // stops here with a toast, whatever mode the screen is in.
        if(patientCase == null || TextUtils.isEmpty(patientCase.id) || TextUtils.isEmpty(patientCase.diseaseName) || TextUtils.isEmpty(patientCase.diseaseDescription)){
            AppUtils.showToast(this, "患者病例不完整");
            return;
        }
        // selectPatient is checked first, so it wins over onlyView: result 800 returns caseId,
        // patientId, patientName and diseaseDescription to the caller.
        if(patientCase!=null && selectPatient){
            setResult(800,new Intent(this,ChatActivity.class).putExtra("caseId", patientCase.id).putExtra("patientId", patientId).putExtra("patientName",patientName).putExtra("diseaseDescription", patientCase.diseaseDescription));
            finish();
        }else if(patientCase!=null && !onlyView){
            setResult(500,new Intent().putExtra("caseName", patientCase.diseaseName).putExtra("caseId", patientCase.id));         
            finish();
        }else{
            AppUtils.startActivity(new Intent(this,PatientCaseDetailActivity.class).putExtra("caseId", patientCase.id).putExtra("patientId", patientId));
        }
    }
}
