/*
 * Shows the MDT list in pages of 15 with pull-to-refresh and load-more, plus two buttons that open
 * other MDT list screens. initData builds the adapter over the entities list and requests page 1.
 * Every request goes through loadList, which posts the page number and size with stored
 * credentials. It hands the reply to an MDTMainListener built with this fragment and a refresh
 * flag. The loading flag stops refresh and load-more from starting a second request while one is
 * pending. Tapping a row opens MDTAppliedDetailActivity with that entry under "dataEntity".
 */
package cn.telveno.doctor.fragment;

import cn.telveno.doctor.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.activity.MDTAppliedDetailActivity;
import cn.telveno.doctor.activity.MyMdtListActivity;
import cn.telveno.doctor.activity.SelfAllMDTListActivity;
import cn.telveno.doctor.adapter.MdtManagerAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.OnLoadListener;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MDTMainFragment extends BaseFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener
{
  private RelativeLayout myMdtButton;
  private RelativeLayout selfMdtButton;
  private ListView listView;
  /**
   * entityList is read only by onLoadMore to decide whether another page may exist, while entities
   * is the list the adapter shows. While entityList is null, load-more always reports no more
   * data.
   */
  List<MDTManagerListEntity.DataEntity> entityList;
  ArrayList<MDTManagerListEntity.DataEntity> entities;
  LoadingDialog loadingDialog;
  /**
   * Set before a refresh or load-more request and cleared here only in the no-more-data branch.
   * While it stays true, both gestures do nothing.
   */
  boolean loading;
  SwipeRefreshLayout refreshLayout;
  MdtManagerAdapter adapter;
  TextView emptyView;
  private int page = 1;

  @Override
  protected View createView(LayoutInflater paramLayoutInflater)
  {
    View localView = AppUtils.inflate(this.context, R.layout.fragment_mdt);
    this.myMdtButton = ((RelativeLayout)localView.findViewById(R.id.my_mdt_button));
    this.selfMdtButton = ((RelativeLayout)localView.findViewById(R.id.self_mdt_button));
    this.refreshLayout = ((SwipeRefreshLayout)localView.findViewById(R.id.refresh_layout));
    refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, 
      android.R.color.holo_red_light);
    this.listView = ((ListView)localView.findViewById(R.id.list_view));
    this.emptyView = ((TextView)localView.findViewById(R.id.empty_view));
    return localView;
  }

  @Override
  protected void initData(Bundle paramBundle)
  {
    // The dialog, list and adapter are created here, so loadList and the gesture callbacks require
    // initData to have run first.
    this.loadingDialog = new LoadingDialog(getActivity());
    this.entities = new ArrayList<>();
    this.adapter = new MdtManagerAdapter(this.entities, this.context);
    this.listView.setAdapter(this.adapter);
    this.myMdtButton.setOnClickListener(this);
    this.selfMdtButton.setOnClickListener(this);
    this.refreshLayout.setOnRefreshListener(this);
    this.refreshLayout.setOnLoadListener(this);
    this.listView.setOnItemClickListener(this);
    // The first load asks for page 1 with the refresh flag false and leaves loading unset.
    this.page = 1;
    loadList(this.page, "15", false);
  }

  private void loadList(int pageNumber, String pageSize, boolean refresh)
  {
    this.loadingDialog.setTitle("正在加载。。。");
    if ((getActivity() != null) && (!getActivity().isFinishing()))
      this.loadingDialog.show();
    RequestParams params = new RequestParams();
    params.addHeader("accessToken", AppUtils.getPrefString("accessToken"));
    params.addHeader("openId", AppUtils.getPrefString("openId"));
    // Page and size are sent as form strings, for example curPage "2" and pageSize "15".
    params.addBodyParameter("curPage", pageNumber + "");
    params.addBodyParameter("pageSize", pageSize + "");
    HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.mdtManageListUrl, params, MDTManagerListEntity.class, new MDTMainListener(this, refresh));
  }

  @Override
  public void onClick(View paramView)
  {
    Intent intent;
    switch (paramView.getId())
    {
    case R.id.my_mdt_button:
      intent = new Intent(this.context, MyMdtListActivity.class);
      startActivity(intent);
      break;
    case R.id.self_mdt_button:
      intent = new Intent(this.context, SelfAllMDTListActivity.class);
      startActivity(intent);
    }
  }

  @Override
  public void onRefresh()
  {
    if (!this.loading)
    {
      this.loading = true;
      // A refresh restarts from page 1 and is the only call that passes refresh as true.
      this.page = 1;
      loadList(this.page, "15", true);
    }
  }

  @Override
  public void onLoadMore()
  {
    if (!this.loading)
    {
      this.loading = true;
      // A full page suggests more data is available; the next page follows the rows already held,
      // so a failed request is asked for again.
      if ((this.entityList != null) && (this.entityList.size() >= 15))
      {
        // With 30 rows held this requests page 30/15+1 = 3. With 22 rows it requests 22/15+1 = 2,
        // so page two again.
        this.page = this.entities.size() / 15 + 1;
        loadList(this.page, "15", false);
      }
      else
      {
        // Clearing loading and the layout's loading state here lets a later gesture try again.
        this.loading = false;
        AppUtils.showToast(this.context, "已经没有更多数据了");
        this.refreshLayout.setLoading(false);
      }
    }
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes entities directly, so list rows must map one to one onto that list. The
    // entry is passed whole as a Serializable extra.
    MDTManagerListEntity.DataEntity entity = this.entities.get(position);
    if (entity != null) {
      Intent intent = new Intent(this.context, MDTAppliedDetailActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("dataEntity", entity);
      intent.putExtras(bundle);
      startActivity(intent);
    }
  }
}
