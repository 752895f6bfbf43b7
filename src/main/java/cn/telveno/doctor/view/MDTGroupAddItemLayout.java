/*
 * Row view showing a doctor's name, job, hospital and desk, a checkbox and a round head image. It
 * inflates its layout into itself and keeps those children. Its setters write text, the checked
 * state and a head image URL into them. onDraw fills the canvas white after the layout's own
 * drawing; children are drawn afterwards in dispatchDraw, so they appear on top.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.BitmapManager;

public class MDTGroupAddItemLayout extends RelativeLayout {

    private TextView doctorName;
    private TextView doctorJob;
    private TextView doctorHospital;
    private TextView doctorDesk;
    private CheckBox checkBox;
    private CircularImage headImage;

    public MDTGroupAddItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MDTGroupAddItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获绘图属性的个数
        int count = attrs.getAttributeCount();
        initView();
    }

    public MDTGroupAddItemLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Inflating with this view as root attaches the layout's views as children. The returned
        // view is therefore this layout, and findViewById searches those children.
        View view = View.inflate(getContext(), R.layout.item_mdt_group_add_list, this);
        doctorName = (TextView) view.findViewById(R.id.doctor_name);
        doctorJob = (TextView) view.findViewById(R.id.doctor_job);
        doctorHospital = (TextView) view.findViewById(R.id.doctor_hospital);
        doctorDesk = (TextView) view.findViewById(R.id.doctor_desk);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_doctoradd);
        // The layout's doctor_imageview must be a CircularImage, or this cast throws
        // ClassCastException.
        headImage = (CircularImage) view.findViewById(R.id.doctor_imageview);
    }

    public void setDoctorName(String str) {
        doctorName.setText(str);
    }

    public void setDoctorJob(String str) {
        doctorJob.setText(str);
    }

    public void setDoctorHospital(String str) {
        doctorHospital.setText(str);
    }

    public void setDoctorDesk(String str) {
        doctorDesk.setText(str);
    }

    public void setHead(String url) {
        // Loading and displaying the image from the URL are handed to BitmapManager's utility for
        // this context.
        BitmapManager.getBitmapUtils(getContext()).display(headImage, url);

    }

    public void setupdateChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        // Reads the checkbox itself, so the result reflects both setupdateChecked calls and user
        // taps.
        return checkBox.isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
    }
}
