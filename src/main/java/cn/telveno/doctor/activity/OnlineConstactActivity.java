/*
 * Shows a paged, filterable review list fetched over HTTP, with sourceType "1" or "2" from the
 * intent choosing one of two kinds of list. That choice sets the titles, the empty-state texts,
 * the filter tab titles and the row adapter. Every load goes through requestData, which posts
 * curPage, pageSize and a condition code to the intent's requestUrl. It hands the FriendInfo
 * result to ContactListListener together with a refresh flag. filterType records the active
 * filter; the popup menu, pull-to-refresh, load-more and a returned child screen all turn it back
 * into a condition code, where "-1" means all. A static instance and an active flag let other code
 * reach this screen.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.FriendListAdapter;
import cn.telveno.doctor.adapter.FriendMsgAdapter;
import cn.telveno.doctor.base.BaseListAdapter;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class OnlineConstactActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {

    private RelativeLayout backButton, menuButton, anchorLayout;
    RelativeLayout emptyLayout;
    /**
     * Read by onLoadMore. When it is non-null and shorter than pageSize, no further page is
     * requested.
     */
    List<FriendInfo.MsgInfo> messageList;
    private PopupWindow popupMenu;
    ContactViewHolder contactAdapter;
    MyListViewPullDownAndUp listView;
    BaseListAdapter<FriendInfo.MsgInfo> baseAdapter;
    /**
     * Rows shown by baseAdapter. Load-more works out the next page number from its size.
     */
    List<FriendInfo.MsgInfo> dataList;

    private TextView titleView;

    String sourceType;

    private boolean active;
    /**
     * Set by refresh and load-more so that a second pull does not start an overlapping request. In
     * this class it is cleared only when the last page is short.
     */
    boolean loading;
    /**
     * Set in onCreate and not cleared in onDestroy, so holders of it should check isActive.
     */
    private static OnlineConstactActivity instance;
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Values 1 to 4 use the constants below, while 5 and 6 appear as plain numbers. Value 6 is
     * only mapped for sourceType "1".
     */
    private int filterType = 1;

    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;
    private final int typeFourth = 4;

    boolean autoLoad = true;

    /**
     * Taken from the intent and used for every request, so both list kinds share the paging code
     * and differ only in endpoint and condition codes.
     */
    private String requestUrl;
    String[] tabTitles;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        active = true;
        initViews();
        setupList();
    }

    private void initViews() {

        loadingDialog = new LoadingDialog(OnlineConstactActivity.this);
        Intent intent = getIntent();
        // Any value other than "1" or "2" leaves the titles, the empty texts and tabTitles at
        // their layout defaults or null.
        sourceType = intent.getStringExtra("isWhere");
        requestUrl = intent.getStringExtra("requestUrl");
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_contact_list);
        titleView = (TextView) findViewById(R.id.constact_list_title);
        backButton = (RelativeLayout) findViewById(R.id.back_layout);
        menuButton = (RelativeLayout) findViewById(R.id.menu_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.constact_empty_layout);
        TextView title_text = (TextView) emptyLayout.findViewById(R.id.emptytext);
        TextView hint_text = (TextView) emptyLayout.findViewById(R.id.hint_text);

        if ("1".equals(sourceType)) {
            titleView.setText("加号审核");
            title_text.setText("暂无患者发起加号申请");
            hint_text.setText("为您推荐优质患者 您同意后再门诊");
            tabTitles = getResources().getStringArray(R.array.contact_list_tab_title);
        }

        if ("2".equals(sourceType)) {
            titleView.setText("在线咨询审核");
            title_text.setText("暂无患者发起在线咨询申请");
            hint_text.setText("患者申请后您可以在线为患者解难答疑");
            tabTitles = getResources().getStringArray(R.array.online_list_title);

        }

        listView = (MyListViewPullDownAndUp) findViewById(R.id.contact_list);
        anchorLayout = (RelativeLayout) findViewById(R.id.contact_layout);
    }

    /**
     * Runs once, from onCreate: the filter starts at "all" and page 1 is requested. A child screen's
     * result reloads with the chosen filter in onActivityResult.
     */
    private void setupList() {

        dataList = new ArrayList<FriendInfo.MsgInfo>();
        filterType = typeFirst;
        pageIndex = 1;
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Any other sourceType leaves baseAdapter null, and no request is made below.
        if ("1".equals(sourceType)) {
            baseAdapter = new FriendListAdapter(dataList, this);
        } else if ("2".equals(sourceType)) {
            baseAdapter = new FriendMsgAdapter(dataList, this);
        }
        listView.setAdapter(baseAdapter);
        listView.setRefreshListener(this);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        // Both list kinds start the same way: condition "-1", page 1, replacing the list.
        if ("1".equals(sourceType)) {
            requestData("-1", true, 1);

        } else if ("2".equals(sourceType)) {
            requestData("-1", true, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except cancel reloads page 1 of the current filter. For example, filterType 2
        // reloads AGREE here but AGREEONLINE for the online list.
        if (resultCode != RESULT_CANCELED) {
            if (TextUtils.equals("1", sourceType)) {
                switch (filterType) {
                    case typeFirst:
                        requestData("-1", true, 1);
                        break;
                    case typeSecond:
                        requestData(TypeEnum.AGREE.getValue() + "", true, 1);
                        break;
                    case typeThird:
                        requestData(TypeEnum.HAVEAUDIT.getValue() + "", true, 1);
                        break;
                    case typeFourth:
                        requestData(TypeEnum.REJECT.getValue() + "", true, 1);
                        break;
                    case 5:
                        requestData(TypeEnum.CANCEL.getValue() + "", true, 1);
                        break;
                    case 6:
                        requestData(TypeEnum.EXITADD.getValue() + "", true, 1);
                        break;
                }

            } else if (TextUtils.equals("2", sourceType)) {
                // The online list has no case 6, so filterType 6 would reload nothing here.
                switch (filterType) {
                    case typeFirst:
                        requestData("-1", true, 1);
                        break;
                    case typeSecond:
                        requestData(TypeEnum.AGREEONLINE.getValue() + "", true, 1);
                        break;
                    case typeThird:
                        requestData(TypeEnum.WAITONLINE.getValue() + "", true, 1);
                        break;
                    case typeFourth:
                        requestData(TypeEnum.REJECTONLINE.getValue() + "", true, 1);
                        break;
                    case 5:
                        requestData(TypeEnum.ENDONLINE.getValue() + "", true, 1);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.menu_layout:
                showPopupMenu();
                break;
        }
    }

    int popupHeight = 0;
    int popupWidth = 0;

    private void showPopupMenu() {
        // A new list and window are built on every tap. Focusable plus outside-touchable with a
        // background drawable lets a tap outside dismiss the menu.
        ListView list = createPopupList();
        measurePopup(list);
        popupMenu = new PopupWindow(list, popupWidth, popupHeight);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        // Drops below the anchor, shifted right by its width plus 50 px and up by 5 px.
        popupMenu.showAsDropDown(anchorLayout, 50 + anchorLayout.getWidth(), -5);

    }

    /**
     * Builds each row through the adapter, measures it unconstrained and sums the heights, adding
     * one divider between each pair of rows. For example, 5 rows of 40 px with a 1 px divider
     * gives 4 + 200 = 204. The width keeps the widest row seen across every call because the field
     * is never reset.
     */
    private void measurePopup(ListView list) {
        int totalHeight = 0;
        int count = list.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View listItem = list.getAdapter().getView(i, null, list);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            popupWidth = popupWidth > listItem.getMeasuredWidth() ? popupWidth : listItem.getMeasuredWidth();
        }
        popupHeight = (list.getCount() - 1) * list.getDividerHeight() + totalHeight;
    }

    private ListView createPopupList() {

        ListView listview = new ListView(this);
        listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listview.setFastScrollEnabled(false);
        listview.setAdapter(new ContactAdapter(this));
        listview.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_contact_filter));
        listview.setOnItemClickListener(this);
        return listview;
    }

    /**
     * Serves only the popup filter list; rows of the main list go to ContactItemClickListener.
     * Menu positions do not match filterType numbers: position 1 stores typeThird and position 2
     * stores typeSecond. Later reloads then reuse the matching condition.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (TextUtils.equals("1", sourceType)) {
            switch (position) {
                case 0:
                    filterType = typeFirst;
                    requestData("-1", true, 1);
                    popupMenu.dismiss();
                    break;
                case 1:
                    filterType = typeThird;
                    requestData(TypeEnum.HAVEAUDIT.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 2:
                    filterType = typeSecond;
                    requestData(TypeEnum.AGREE.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 3:
                    filterType = typeFourth;
                    requestData(TypeEnum.REJECT.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 4:
                    filterType = 5;
                    requestData(TypeEnum.CANCEL.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 5:
                    filterType = 6;
                    requestData(TypeEnum.EXITADD.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
            }
        } else if (TextUtils.equals("2", sourceType)) {
            switch (position) {
                case 0:
                    filterType = typeFirst;
                    requestData("-1", true, 1);
                    popupMenu.dismiss();
                    break;
                case 1:
                    filterType = typeThird;
                    requestData(TypeEnum.WAITONLINE.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 2:
                    filterType = typeSecond;
                    requestData(TypeEnum.AGREEONLINE.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 3:
                    filterType = typeFourth;
                    requestData(TypeEnum.REJECTONLINE.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
                case 4:
                    filterType = 5;
                    requestData(TypeEnum.ENDONLINE.getValue() + "", true, 1);
                    popupMenu.dismiss();
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog on every call; it is not hidden anywhere in this class. Both
     * headers come from stored strings. For example, index 2 posts curPage "2" with pageSize "15".
     */
    private void requestData(String condition, boolean isRefresh, int index) {
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", AppUtils.getString("accessToken"));
        params.addHeader("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", index + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("condition", condition);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, requestUrl, params, FriendInfo.class, new ContactListListener(this, isRefresh));
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 with the current filter and asks the listener to
        // replace the rows.
        if (!loading) {
            pageIndex = 1;
            loading = true;
            loadPage(sourceType, true, filterType, pageIndex);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // A last batch shorter than a page means the end. For example, 9 rows with pageSize 15
            // shows the toast, clears loading and stops the footer. A null messageList goes on to
            // request.
            if (messageList != null && messageList.size() < pageSize) {
                AppUtils.showToast(this, "已经没有更多数据了！");
                loading = false;
                listView.stopLoadMore();
            } else {
                // The next page follows the rows already held, so a failed request is asked for
                // again.
                pageIndex = dataList.size() / pageSize + 1;
                // With 30 rows held and pageSize 15 this asks for page 3, while 20 rows gives 20 /
                // 15 + 1 = 2 again.
                loadPage(sourceType, false, filterType, pageIndex);
            }
        }
    }

    /**
     * Uses the same filter-to-condition mapping as onActivityResult, but passes the caller's
     * refresh flag and page. The online branch switches on the filterType field rather than type;
     * both callers pass filterType, so the two agree.
     */
    private void loadPage(String status, boolean isRef, int type, int pageindex) {
        if (TextUtils.equals("1", status)) {
            switch (type) {
                case typeFirst:
                    requestData("-1", isRef, pageindex);
                    break;
                case typeSecond:
                    requestData(TypeEnum.AGREE.getValue() + "", isRef, pageindex);
                    break;
                case typeThird:
                    requestData(TypeEnum.HAVEAUDIT.getValue() + "", isRef, pageindex);
                    break;
                case typeFourth:
                    requestData(TypeEnum.REJECT.getValue() + "", isRef, pageindex);
                    break;
                case 5:
                    requestData(TypeEnum.CANCEL.getValue() + "", isRef, pageindex);
                    break;
                case 6:
                    requestData(TypeEnum.EXITADD.getValue() + "", isRef, pageindex);
                    break;
            }
        } else if (TextUtils.equals("2", status)) {
            switch (filterType) {
                case typeFirst:
                    requestData("-1", isRef, pageindex);
                    break;
                case typeSecond:
                    requestData(TypeEnum.AGREEONLINE.getValue() + "", isRef, pageindex);
                    break;
                case typeThird:
                    requestData(TypeEnum.WAITONLINE.getValue() + "", isRef, pageindex);
                    break;
                case typeFourth:
                    requestData(TypeEnum.REJECTONLINE.getValue() + "", isRef, pageindex);
                    break;
                case 5:
                    requestData(TypeEnum.ENDONLINE.getValue() + "", isRef, pageindex);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen gone for callers that reach it through getInstance.
        active = false;
    }

    public static OnlineConstactActivity getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }


    private int[] iconIds = new int[]{R.drawable.filter_mdt_unaduit,
            R.drawable.filter_mdt_agree, R.drawable.filter_refuse,
            R.drawable.filter_quit};
}
