/*
 * Shows one vote subject as a row: an optional header with the title and total votes, and a nested
 * ListView of its options. refreshView reads the activity's check state, sums the option counts
 * into totalVotes, builds a new VoteItemAdapter over the options, and sets the list's height to
 * fit every row. The adapter, the per-option listeners and the vote response all share this
 * holder's fields. vote() posts the chosen option with token headers and hands the reply to a
 * VoteResponseListener.
 */
package cn.telveno.doctor.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.OnlineTPDetailActivity;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseHolder;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.TPDetailSelectInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.TextViewPlus;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class VoteSubjectHolder extends BaseHolder<TPDetailSelectInfo.DataEntity.VoteSubjectEntity> {
    private LinearLayout headerLayout;
    private TextViewPlus titleText;
    private ListView itemList;
    /**
     * These package-access fields form the state shared by the adapter, the row holder, the click
     * listener and the response listener in this package.
     */
    List<TPDetailSelectInfo.DataEntity.VoteSubjectEntity.VoteItemsEntity> items;
    VoteItemViewHolder itemHolder;

    VoteItemAdapter adapter;
    int voteState;
    /**
     * totalVotes is a double so the adapter's percentage division is done in floating point.
     */
    double totalVotes;
    boolean voted;

    public VoteSubjectHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        voteState = ((OnlineTPDetailActivity)context).getIsCheck();
        TPDetailSelectInfo.DataEntity.VoteSubjectEntity subject = getData();
        items = subject.getVoteItems();

        // The total is reset before summing because the holder may be bound again. For example,
        // counts 2, 3 and 5 give 10, and the header reads "<title>(10票)".
        totalVotes = 0;
        for (TPDetailSelectInfo.DataEntity.VoteSubjectEntity.VoteItemsEntity entity : items) {
            totalVotes += entity.getItemCount();
        }
        // Only the first subject, at position 0, shows the header.
        if (position == 0) {
            headerLayout.setVisibility(View.VISIBLE);
            titleText.setText(subject.getTitle() + "(" + (int)totalVotes + "票)");
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on each bind, so it reads the items just assigned.
        adapter = new VoteItemAdapter(this);
        itemList.setAdapter(adapter);
        fixListHeight(itemList);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.activity_vote_subject_item);

        headerLayout = (LinearLayout) view.findViewById(R.id.vote_subject_item_header_layout);
        titleText = (TextViewPlus) view.findViewById(R.id.vote_subject_item_title);
        itemList = (ListView) view.findViewById(R.id.vote_subject_item_listview);
        itemList.setOnTouchListener(new VoteSubjectTouchListener(this));

        return view;
    }

    // Sets the list height to the sum of its row heights plus the dividers between them
    private void fixListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with a null view, which also replaces owner.itemHolder.
            // measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so each row reports
            // its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With n rows there are n - 1 dividers. For example, three rows of 60 px with a 1 px
        // divider give 180 + 2 = 182.
        params.height =totalHeight + listView.getDividerHeight() * (listView.getCount() - 1);
        listView.setLayoutParams(params);
    }

    final void vote(String voteId, int position) {
        String accessToken = AppUtils.getPreference("accessToken");
        String openId = AppUtils.getPreference("openId");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("accessToken", accessToken);
        requestParams.addHeader("openId", openId);
        // The vote URL is voteCateUrl with the option id appended. The position is passed on so
        // the reply can update that option's count.
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.voteCateUrl + voteId, requestParams, BaseBean.class, new VoteResponseListener(this, position));
    }

}
