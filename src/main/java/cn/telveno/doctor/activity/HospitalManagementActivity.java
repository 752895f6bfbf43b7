/*
 * Hosts four tabs of hospital records (pending, notification, confirmed, cancelled) in one content
 * area, with a popup filter over them. showTab is the single path that highlights a tab, records
 * currentTab and swaps in the fragment FragmentFactory returns for code 6, 7, 8 or 11. The
 * launching intent's "change" extra chooses the first tab shown. Picking a filter row stores
 * selectedType and asks the current fragment to reload with the matching TypeEnum value; the
 * fragment is cast according to currentTab. A static instance and an alive flag let other code
 * reach this activity and check whether it has been destroyed.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.fragment.CancelFragement;
import cn.telveno.doctor.fragment.ConfirmFragment;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.fragment.NotifyFragment;
import cn.telveno.doctor.fragment.WaitFragment;

public class HospitalManagementActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in each onCreate and not cleared in onDestroy, so after destruction it still refers to
     * the last instance. isActivityAlive tells callers whether that instance is live.
     */
    private static HospitalManagementActivity instance;

    /**
     * currentTab uses 0 to 3; showTab sets it from the factory codes 6, 7, 8 and 11 it shows.
     */
    private int currentTab = 0;// 0：待办 1：通知 2：完成 3：取消
    /**
     * Holds the filter row index, 0 to 5, and is exposed through getSelectedType. showTab does not
     * reset it, so it survives tab switches.
     */
    private int selectedType = 0;// 筛选类型

    // fragment
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    //界面变化进来的
    private String changeType;

    /**
     * A new popup is created each time the filter button is pressed.
     */
    private PopupWindow filterPopup;
    String[] filterItems;
    /**
     * Both sizes are filled by measureFilterList before the popup is constructed.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * The filter popup is positioned relative to this view.
     */
    private RelativeLayout filterAnchor;

    /* define all views start */
    private RelativeLayout backButton;
    private RelativeLayout scanButton;// 扫描按钮
    private RelativeLayout filterButton;// 筛选按钮
    private TextView waitTab;// 待办
    private TextView notifyTab;// 通知
    private TextView confirmTab;// 已确认
    private TextView cancelTab;// 已取消
    /* define all views end */

    private boolean activityAlive;

    /**
     * These serve as tab index constants. loadData switches on the literal values 0 to 3, so these
     * fields must keep those values.
     */
    private int WAIT_TAB = 0;
    private int NOTIFY_TAB = 1;
    private int CONFIRM_TAB = 2;
    private int CANCEL_TAB = 3;

    // 筛选当前类型
    private int FILTER_ALL = 0;
    /**
     * Together with FILTER_ALL, these filter codes equal the popup row positions handled in
     * onItemClick and the cases in getTypeValue.
     */
    private int FILTER_TODAY = 1;
    private int FILTER_YESTERDAY = 2;
    private int FILTER_PREVIOUS_DAY = 3;
    private int FILTER_WEEK = 4;
    private int FILTER_MONTH = 5;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        if (null != intent) {
            // A missing intent or extra leaves changeType null, which initData treats as empty and
            // so opens the pending tab.
            changeType = intent.getStringExtra("change");
        }
        instance = this;
        activityAlive = true;
        initViews();
        // initViews must run first, because initData attaches listeners to the views it looks up.
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_hos_manager);
        backButton = (RelativeLayout) this.findViewById(R.id.backbut);
        scanButton = (RelativeLayout) this.findViewById(R.id.hm_scan);
        filterAnchor = (RelativeLayout) this.findViewById(R.id.hm_anchor);
        this.waitTab = (TextView) this.findViewById(R.id.hm_wait);
        notifyTab = (TextView) this.findViewById(R.id.hm_notify);
        confirmTab = (TextView) this.findViewById(R.id.hm_confirm);
        cancelTab = (TextView) this.findViewById(R.id.hm_cancel);
        filterButton = (RelativeLayout) this.findViewById(R.id.hm_filter);
    }


    private void initData() {
        filterItems = getResources().getStringArray(R.array.hosi_select_item);
        waitTab.setOnClickListener(this);
        notifyTab.setOnClickListener(this);
        confirmTab.setOnClickListener(this);
        cancelTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // The fragment manager must be set before showTab below, which begins its transaction from
        // it.
        fragmentManager = getSupportFragmentManager();

        // 根据传入的change值展示相应项
        if(!TextUtils.isEmpty(changeType)){
            // A change value of "2" opens notify and "3" opens confirmed.
            if(TextUtils.equals("2", changeType)) {
                showTab(7);
            }else if(TextUtils.equals("3", changeType)){
                // Any other non-empty value matches neither branch, so no tab is highlighted and
                // no fragment is added.
                showTab(8);
            }
        }else {
            // 初始化第一tab
            showTab(6);
        }
    }

    @Override
    public void onClick(View v) {
        transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {

            case R.id.hm_wait:// 待办
                currentTab = WAIT_TAB;
                showTab(6);
                break;
            case R.id.hm_notify:// 通知
                currentTab = NOTIFY_TAB;
                showTab(7);
                break;
            case R.id.hm_confirm:// 已确认
                currentTab = CONFIRM_TAB;
                showTab(8);
                break;
            case R.id.hm_cancel:// 已取消
                currentTab = CANCEL_TAB;
                showTab(11);
                break;
            case R.id.backbut:// 返回
                finish();
                break;
            case R.id.hm_scan:// 扫描
                Intent intent = new Intent(HospitalManagementActivity.this,CaptureActivity.class);
                intent.putExtra("isHMActivity","1000");
                startActivity(intent);
                break;
            case R.id.hm_filter:// 筛选
                showFilterPopup();
                break;
            default:
                break;
        }
    }

    // 页面选项标识
    public void showTab(int type) {
        // Each case highlights one tab, resets the other three and stores the matching currentTab.
        // It then replaces the content with the fragment FragmentFactory returns for the code.
        // commitAllowingStateLoss lets the swap go through even after state has been saved.
        transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 6:// 待办
                waitTab.setBackgroundResource(R.drawable.bg_tab_selected);
                waitTab.setTextColor(getResources().getColor(R.color.main_color));
                notifyTab.setBackgroundResource(R.drawable.bg_tab_normal);
                notifyTab.setTextColor(getResources().getColor(R.color.black));
                confirmTab.setBackgroundResource(R.drawable.bg_tab_normal);
                confirmTab.setTextColor(getResources().getColor(R.color.black));
                cancelTab.setBackgroundResource(R.drawable.bg_tab_normal);
                cancelTab.setTextColor(getResources().getColor(R.color.black));
                currentTab = WAIT_TAB;
                // currentFragment has to match currentTab, because loadData casts it by that
                // index.
                currentFragment = FragmentFactory.getFragment(type);
                transaction.replace(R.id.accompany_content, currentFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 7:// 通知
                waitTab.setBackgroundResource(R.drawable.bg_tab_normal);
                waitTab.setTextColor(getResources().getColor(R.color.black));
                notifyTab.setBackgroundResource(R.drawable.bg_tab_selected);
                notifyTab.setTextColor(getResources().getColor(R.color.main_color));
                confirmTab.setBackgroundResource(R.drawable.bg_tab_normal);
                confirmTab.setTextColor(getResources().getColor(R.color.black));
                cancelTab.setBackgroundResource(R.drawable.bg_tab_normal);
                cancelTab.setTextColor(getResources().getColor(R.color.black));
                currentTab = NOTIFY_TAB;
                currentFragment = FragmentFactory.getFragment(type);
                transaction.replace(R.id.accompany_content, currentFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 8:// 已确认
                waitTab.setBackgroundResource(R.drawable.bg_tab_normal);
                waitTab.setTextColor(getResources().getColor(R.color.black));
                notifyTab.setBackgroundResource(R.drawable.bg_tab_normal);
                notifyTab.setTextColor(getResources().getColor(R.color.black));
                confirmTab.setBackgroundResource(R.drawable.bg_tab_selected);
                confirmTab.setTextColor(getResources().getColor(R.color.main_color));
                cancelTab.setBackgroundResource(R.drawable.bg_tab_normal);
                cancelTab.setTextColor(getResources().getColor(R.color.black));
                currentTab = CONFIRM_TAB;
                currentFragment = FragmentFactory.getFragment(type);
                transaction.replace(R.id.accompany_content, currentFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 11:// 已取消
                waitTab.setBackgroundResource(R.drawable.bg_tab_normal);
                waitTab.setTextColor(getResources().getColor(R.color.black));
                notifyTab.setBackgroundResource(R.drawable.bg_tab_normal);
                notifyTab.setTextColor(getResources().getColor(R.color.black));
                confirmTab.setBackgroundResource(R.drawable.bg_tab_normal);
                confirmTab.setTextColor(getResources().getColor(R.color.black));
                cancelTab.setBackgroundResource(R.drawable.bg_tab_selected);
                cancelTab.setTextColor(getResources().getColor(R.color.main_color));
                currentTab = CANCEL_TAB;
                currentFragment = FragmentFactory.getFragment(type);
                transaction.replace(R.id.accompany_content, currentFragment);
                transaction.commitAllowingStateLoss();
                break;

            // An unknown code leaves the tabs, currentTab and the fragment unchanged.
            default:
                break;
        }
    }

    /*
     * 展示筛选选项
     */
    private void showFilterPopup() {
        // Order matters here. The list and its adapter are built first, then measured to fill
        // popupWidth and popupHeight, which the PopupWindow constructor reads.
        ListView listView = createFilterList();
        measureFilterList(listView);
        listView.measure(0, 0);
        filterPopup = new PopupWindow(listView, popupWidth, popupHeight);
        filterPopup.setFocusable(true);// 加上这个popupwindow中的ListView才会响应事件
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set so the outside-touchable popup can be dismissed by a touch
        // outside it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // 在anchor右侧偏移显示popupWindow
        filterPopup.showAsDropDown(filterAnchor, filterAnchor.getWidth() + 50, 0);
    }

    /**
     * Each row is created through the adapter and measured with unspecified specs. The height is
     * the sum of row heights plus one divider between each pair, and the width is the widest row.
     * For example, six 40 px rows with 1 px dividers give 6×40 + 5×1 = 245 px.
     */
    private void measureFilterList(ListView childs) {
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < childs.getAdapter().getCount(); i++) {
            View listItem = childs.getAdapter().getView(i, null, childs);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();// 获取listItem总的高度
            if (maxWidth <= listItem.getMeasuredWidth()) {
                maxWidth = listItem.getMeasuredWidth();
            }
        }
        totalHeight += childs.getDividerHeight() * (childs.getCount() - 1);
        popupHeight = totalHeight;// 自定义的PopupWindow 总高度
        popupWidth = maxWidth;
    }

    /**
     * Rows come from HospitalManagementAdapter, and clicks on them go to this activity's
     * onItemClick.
     */
    private ListView createFilterList() {
        ListView childs = new ListView(this);
        childs.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        childs.setFastScrollEnabled(false);
        childs.setAdapter(new HospitalManagementAdapter(this));
        childs.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_filter_popup));
        childs.setOnItemClickListener(this);
        return childs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position maps directly to a filter code and triggers a reload. Positions beyond
        // 5 are ignored.
        switch (position) {
            case 0:// 全部
                selectedType = FILTER_ALL;
                loadData(selectedType);
                break;
            case 1:// 今天
                selectedType = FILTER_TODAY;
                loadData(selectedType);
                break;
            case 2:// 昨天
                selectedType = FILTER_YESTERDAY;
                loadData(selectedType);
                break;
            case 3:// 前天
                selectedType = FILTER_PREVIOUS_DAY;
                loadData(selectedType);
                break;
            case 4:// 过去一周
                selectedType = FILTER_WEEK;
                loadData(selectedType);
                break;
            case 5:// 过去一月
                selectedType = FILTER_MONTH;
                loadData(selectedType);
                break;
            default:
                break;
        }
    }

    /**
     * The cast follows currentTab, which showTab keeps in step with currentFragment.
     */
    private void loadData(int type) {
        // Each fragment receives the same literal arguments "1" and "15", the TypeEnum string for
        // the filter, and true. NotifyFragment is reached through loadData rather than
        // requestList.
        switch (currentTab) {
            case 0:// 待办
                ((WaitFragment) currentFragment).requestList("1", "15", getTypeValue(type), true);
                break;
            case 1:// 通知
                ((NotifyFragment) currentFragment).loadData("1", "15", getTypeValue(type), true);
                break;
            case 2:// 已确认
                ((ConfirmFragment) currentFragment).requestList("1", "15", getTypeValue(type), true);
                break;
            case 3:// 已取消
                ((CancelFragement) currentFragment).requestList("1", "15", getTypeValue(type), true);
                break;
            default:
                break;
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    /**
     * Maps filter codes 0 to 5 to the TypeEnum value written as a decimal string. Unknown codes
     * fall back to the all value, so 7 yields the same string as 0.
     */
    public String getTypeValue(int type) {
        String typeValue = "";
        switch (type) {
            case 0:// 全部
                typeValue = TypeEnum.ALLHOSI.getValue() + "";
                break;
            case 1:// 今天
                typeValue = TypeEnum.TDAYHOSI.getValue() + "";;
                break;
            case 2:// 昨天
                typeValue = TypeEnum.YDAYHOSI.getValue() + "";;
                break;
            case 3:// 前天
                typeValue = TypeEnum.PDAYHOSI.getValue() + "";;
                break;
            case 4:// 过去一周
                typeValue = TypeEnum.WDAYHOSI.getValue() + "";;
                break;
            case 5:// 过去一月
                typeValue = TypeEnum.MDAYHOSI.getValue() + "";;
                break;
            default:// 全部
                typeValue = TypeEnum.ALLHOSI.getValue() + "";
                break;
        }
        return typeValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on isActivityAlive returns false, which lets holders of getInstance() see that
        // the activity is gone.
        activityAlive = false;
    }

    public static HospitalManagementActivity getInstance() {
        return instance;
    }

    public boolean isActivityAlive() {
        return activityAlive;
    }
}
