/*
 * Reports loading as successful at once, inflates the patient-case detail layout without binding
 * any of its views, and asks for no title bar.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

public class PatientCaseActivity extends BaseActivity {
    @Override
    protected LoadData loadData() {
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {

        return AppUtils.inflate(context, R.layout.page_patient_case_detail);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

}
