/*
 * Activity that displays one notice. onCreate reads a serialized entity from the "data" intent
 * extra, finds its text views, and then fills the time, site, doctor names, price and remarks from
 * the entity's nested notice object. Any touch that no view consumes closes the activity.
 */
package cn.telveno.doctor.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.MDTAppliedStatusEntity;
import cn.telveno.doctor.utils.TimestampUtils;

import java.util.List;

public class MDTNoticeDialog extends Activity {

    private MDTAppliedStatusEntity.DataEntity notice;
    private TextView titleView;

    private TextView timeView;
    private TextView noticeNumberView;
    private TextView siteView;

    private TextView doctorLabelView;
    private TextView doctorListView;

    private TextView priceLabelView;
    private TextView priceView;

    private TextView remarksLabelView;
    private TextView remarksView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        // The starting intent must carry this entity under "data", because fillData reads it with
        // no null check.
        notice = (MDTAppliedStatusEntity.DataEntity) getIntent().getSerializableExtra("data");

        // initViews must run before fillData, which writes into the fields it sets.
        initViews();
        fillData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        noticeNumberView = (TextView) findViewById(R.id.noticeNumber);
        siteView = (TextView) findViewById(R.id.site);
        doctorLabelView = (TextView) findViewById(R.id.doctorLabel);
        doctorListView = (TextView) findViewById(R.id.doctorList);
        priceLabelView = (TextView) findViewById(R.id.priceLabel);
        priceView = (TextView) findViewById(R.id.price);
        remarksLabelView = (TextView) findViewById(R.id.remarksLabel);
        remarksView = (TextView) findViewById(R.id.remarks);
    }

    private void fillData() {
        // The time is shown to minute resolution through TimestampUtils.
        timeView.setText(
                TimestampUtils.format(notice.getMdtOrderHasNotice().getTime(), "yyyy-MM-dd HH:mm"));
        siteView.setText(notice.getMdtOrderHasNotice().getSite());
        String doctors = joinDoctorNames(notice.getMdtOrderHasNotice().getDoctorList());
        doctorListView.setText(doctors);
        // The price is shown with the yuan character appended; for example, 200 shows as "200元".
        priceView.setText(notice.getPrice() + "元");
        remarksView.setText(notice.getMdtOrderHasNotice().getRemarks());
    }

    /**
     * Joins user names with commas by appending a comma after each name and then deleting the last
     * one. Names A and B give "A,B", and an empty list gives "". The list must not be null.
     */
    private String joinDoctorNames(List<MDTAppliedStatusEntity.DataEntity.MdtOrderHasNoticeEntity.DoctorListEntity> doctorList) {
        StringBuilder builder = new StringBuilder();
        for (
                MDTAppliedStatusEntity.DataEntity.MdtOrderHasNoticeEntity.DoctorListEntity doctor
                : doctorList) {
            builder.append(doctor.getUserName() + ",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Activity receives only touches that no view consumed. Each one, down events
        // included, finishes the activity and is reported as handled.
        finish();
        return true;
    }
}
