/*
 * Hosts two tabs for one MDT application, pending and applied. It swaps a fragment from
 * FragmentFactory into one container and shows the divider under the active tab. onCreate stores
 * the DataEntity passed under "dataEntity", lays out the views and starts on the pending tab
 * because isApplied begins false. getDataEntity hands out that stored entry.
 */
package cn.telveno.doctor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.MDTManagerListEntity.DataEntity;
import cn.telveno.doctor.fragment.FragmentFactory;

public class MDTAppliedDetailActivity extends FragmentActivity implements OnClickListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private LinearLayout pendingTab;
    private TextView pendingTabText;
    private View pendingView;
    private LinearLayout appliedTab;
    private TextView appliedTabText;
    private View appliedView;

    private RelativeLayout fragmentContainer;

    private boolean isApplied;
    private TextView titleView;
    private RelativeLayout rightLayout;
    private DataEntity dataEntity;

    /**
     * Returns the entry MDTManagerListActivity put in the "dataEntity" extra, or null when the
     * activity was started without it.
     */
    public DataEntity getDataEntity() {
        if (dataEntity != null) {
            return dataEntity;
        }
        return null;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first fragment is committed, so the entry is already stored when a
        // fragment can ask for it.
        dataEntity = (DataEntity) getIntent().getSerializableExtra("dataEntity");
        setContentView(R.layout.activity_mdt_applied_detail);
        // 获取FragmentManager对象
        fragmentManager = getSupportFragmentManager();
        // initViews must run before showFragment, which toggles the divider views that initViews
        // looks up.
        initViews();
        initListeners();
        showFragment(isApplied);

    }

    /**
     * 用指定的Fragment替换容器中的页面, 并显示和隐藏对应的分割线
     * 
     * @param isApplied
     *            选择哪个页面
     */
    private void showFragment(boolean isApplied) {
        // 开启事务
        fragmentTransaction = fragmentManager.beginTransaction();
        BaseFragment fragment;
        if (isApplied == true) {
            // 显示已申请按钮下面的分割线
            appliedView.setVisibility(View.VISIBLE);
            pendingView.setVisibility(View.GONE);
            // 从工厂获取页面
            fragment = FragmentFactory.getFragment(12);
        } else {
            // 显示申请中按钮下面的分割线
            pendingView.setVisibility(View.VISIBLE);
            appliedView.setVisibility(View.GONE);
            fragment = FragmentFactory.getFragment(13);
        }
        fragmentTransaction.replace(R.id.mdt_applied_detail_container, fragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved; the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initViews() {

        pendingTab = (LinearLayout) findViewById(R.id.pending_layout);
        pendingTabText = (TextView) findViewById(R.id.pending_instructions);
        pendingView = findViewById(R.id.pending_divider_line);
        appliedTab = (LinearLayout) findViewById(R.id.mdt_applied_layout);
        appliedTabText = (TextView) findViewById(R.id.mdt_applied_instructions);
        appliedView = findViewById(R.id.mdt_applied_divider_line);
        fragmentContainer = (RelativeLayout) findViewById(R.id.mdt_applied_detail_container);
        titleView = (TextView) findViewById(R.id.title_text);
        rightLayout = (RelativeLayout) findViewById(R.id.title_right_layout);
        titleView.setText("MDT服务申请");
        // backLayout is declared further down the class but assigned here and used in
        // initListeners.
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
    }

    private void initListeners() {
        appliedTab.setOnClickListener(this);
        pendingTab.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private RelativeLayout backLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pending_layout:// 申请中
            // Each tab click builds a fresh fragment, even when that tab is already showing.
            isApplied = false;
            showFragment(isApplied);
            break;
        case R.id.mdt_applied_layout: // 已申请
            isApplied = true;
            showFragment(isApplied);
            break;
        case R.id.title_back_layout:// 返回
            finish();
            break;
        default:
            break;
        }
    }
}
