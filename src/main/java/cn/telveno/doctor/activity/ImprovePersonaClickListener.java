/*
 * Handles every tap on the profile-completion screen for the activity it is given. It validates
 * and submits the form, starts the hospital and department pickers for a result, asks the activity
 * to load the title or duty lists, and opens the gallery-or-camera dialog for the certificate
 * photos. It keeps no form state of its own: it reads and writes the activity's package-visible
 * fields, and the activity's methods do the network and launch work.
 */
package cn.telveno.doctor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;

/**
 * 完善信息OnClickListener.
 */
class ImprovePersonaClickListener implements View.OnClickListener {
    /**
     * Reused by the picker cases; each of them overwrites it before launching, so nothing carries
     * over between taps.
     */
    private Intent intent;
    final ImprovePersonaInformationActivity activity;

    ImprovePersonaClickListener(ImprovePersonaInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                String username = activity.nameEdit.getText().toString().trim();
                String introduction = activity.expertiseEdit.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a message. The
                // length checks come before the empty check, so an empty name passes the
                // six-character limit (length 0) and is caught by the empty-name test below. A
                // trimmed name of seven characters is rejected with a tip.
                if (username.length() > 6) {
                    cn.telveno.doctor.utils.AppUtils.showTip(activity, "请输入正确的姓名");
                    return;
                }
                if (introduction.length() > 300) {
                    Toast.makeText(activity, "输入文字不能超过300", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断医院是否为空
                if (TextUtils.isEmpty(activity.hospitalId)) {
                    Toast.makeText(activity, "请选择医院", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断科室是否为空
                if (TextUtils.isEmpty(activity.departmentId)) {
                    Toast.makeText(activity, "请选择科室", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断职责是否为空
                if (TextUtils.isEmpty(activity.positionId)) {
                    Toast.makeText(activity, "请选择职务", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断职称是否为空
                if (TextUtils.isEmpty(activity.jobTitleId)) {
                    Toast.makeText(activity, "请选择职称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first two certificate images are required. thirdImageUrl is passed
                // along even when empty.
                if (TextUtils.isEmpty(activity.workCertificateUrl)) {
                    Toast.makeText(activity, "请上传工作证书照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(activity.qualificationCertificateUrl)) {
                    Toast.makeText(activity, "请上传资格证书照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // canSubmit is cleared before the request goes out, so a second tap while it is in
                // flight sends nothing. This listener never sets it back to true.
                if (activity.canSubmit) {
                    activity.canSubmit = false;
                    activity.submitDoctorInfo(username, activity.defaultSex,
                            activity.hospitalId, activity.departmentId, activity.positionId, activity.jobTitleId, introduction,
                            activity.workCertificateUrl, activity.qualificationCertificateUrl, activity.thirdImageUrl, activity.hospitalName,
                            activity.departmentName, activity.jobTitleName, activity.positionName);
                }
                break;
            case R.id.btn_left:
                activity.finish();
                break;
            // The hospital icon and its text row both open the province picker with request code
            // 2. The activity reads the pick back by result code 7, not by this request code.
            case R.id.hospital_pick:
                intent = new Intent(activity, ProvinceActivity.class);
                intent.putExtra("uuid", activity.uuid);
                activity.startActivityForResult(intent, 2);
                break;
            case R.id.tv_hospital:
                intent = new Intent(activity, ProvinceActivity.class);
                intent.putExtra("uuid", activity.uuid);
                activity.startActivityForResult(intent, 2);
                break;
            // The department picker gets hospitalIds from the last hospital pick, plus uuid. Its
            // answer is recognised by result code 6 in the activity.
            case R.id.office_pick:
                intent = new Intent(activity, OfficeActivity.class);
                intent.putExtra("hospitalids", activity.hospitalIds);
                intent.putExtra("uuid", activity.uuid);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.tv_office:
                intent = new Intent(activity, OfficeActivity.class);
                intent.putExtra("uuid", activity.uuid);
                intent.putExtra("hospitalids", activity.hospitalIds);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.title_pick:
                // title_pick and tv_title load the titles, zhicheng_pick and tv_position the duties,
                // each into the row it sits in.
                activity.loadTitles();
                break;
            case R.id.zhicheng_pick:
                activity.loadDuties();
                break;
            case R.id.tv_position:
                activity.loadDuties();
                break;
            case R.id.tv_title:
                activity.loadTitles();
                break;
            // imageSource must be set before the dialog shows, because the dialog listener reads
            // it when a button is tapped. Here 100 leads to request code 100 (gallery) or 300
            // (camera).
            case R.id.self_pick:
                activity.imageSource = 100;
                // A new builder is made on every tap, so each dialog picks up the current listener
                // and labels.
                activity.imagePickerDialog = new AlertDialog.Builder(activity);
                activity.imagePickerDialog.setTitle("请选择");
                activity.imagePickerDialog.setPositiveButton("图库", activity.dialogClickListener);
                activity.imagePickerDialog.setNegativeButton("拍照", activity.dialogClickListener);
                activity.imagePickerDialog.create();
                activity.imagePickerDialog.show();
                break;
            case R.id.gongzuoheka_pick:
                // The same dialog serves the second photo button: 200 leads to request code 200
                // (gallery) or 400 (camera).
                activity.imageSource = 200;
                activity.imagePickerDialog = new AlertDialog.Builder(activity);
                activity.imagePickerDialog.setTitle("请选择");
                activity.imagePickerDialog.setPositiveButton("图库", activity.dialogClickListener);
                activity.imagePickerDialog.setNegativeButton("拍照", activity.dialogClickListener);
                activity.imagePickerDialog.create();
                activity.imagePickerDialog.show();
                break;
            case R.id.camera_pick:
                // Request code 3 fills the third, optional image slot.
                activity.startCamera(3);
                break;
            default:
                break;
        }
    }
}
