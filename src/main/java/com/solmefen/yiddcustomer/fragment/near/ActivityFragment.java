/*
 * Shows a pull-to-refresh, load-more list of materials, fetched ten at a time through
 * OkHttpClientManager, and opens a material's detail screen on tap. initView wires the swipe
 * layout and the list to this fragment's listeners, and initData starts the first load. onRefresh
 * and onLoadMore both go through initMaterialList. Paging is keyed by currentMaterialId: zero
 * means a fresh list that replaces the adapter, and any other value is the id of the last item
 * shown, so the next page is appended.
 */
package com.solmefen.yiddcustomer.fragment.near;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MaterialListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

/**
 * 活动
 */
public class ActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener ,AdapterView.OnItemClickListener ,LoadMoreListView.OnLoadListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private MaterialListAdapter mListAdapter;
    /**
     * Page size sent with each request, and also the test for the end of paging: a page shorter
     * than this means no more items.
     */
    private int limit = 10;
    /**
     * Cursor for the next page; 0 marks the first page, which rebuilds the adapter instead of
     * appending.
     */
    private int currentMaterialId = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("活动"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page span opened in onResume under the same name, so the analytics duration
        // covers only the time the fragment is visible.
        MobclickAgent.onPageEnd("活动");
    }

    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listView);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setLoadable(true);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        // Clearing the adapter and the cursor empties the list on screen and makes the coming
        // response build a fresh adapter.
        mListAdapter = null;
        listView.setAdapter(mListAdapter);
        currentMaterialId = 0;
        initMaterialList();
    }

    private void initMaterialList()
    {
        OkHttpClientManager.getInstance().getMaterialList("10", currentMaterialId, limit, "backward", new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    List<MaterialInfo> materialInfos = (List<MaterialInfo>) data.getResult();
                    // Example: the first call with cursor 0 creates the adapter; if that page ends
                    // with material id 523, the next load-more passes 523 and appends.
                    if (currentMaterialId == 0) {
                        mListAdapter = new MaterialListAdapter(getActivity(), materialInfos);
                        listView.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.addItems(materialInfos);
                    }
                    if (!materialInfos.isEmpty()) {
                        currentMaterialId = materialInfos.get(materialInfos.size() - 1).getMaterialId();
                    }
                    // A full page of 10 keeps load-more on; 7 items means the end was reached, so
                    // the list stops asking.
                    if(materialInfos.size() < limit){
                        listView.setLoadable(false);
                    }else{
                        listView.setLoadable(true);
                    }
                } else {
                    listView.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
                listView.setLoadable(false);
            }

            @Override
            public void onFinished() {
                // One request serves the first load, refresh and load-more, so this stops every
                // progress indicator any of them could have started.
                closeNetDialog();
                swipeRefreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response replace the whole list rather than append
        // to it.
        currentMaterialId = 0;
        listView.setLoadable(true);
        initMaterialList();
    }

    @Override
    public void onLoadMore() {
        initMaterialList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtil.launchMaterialDetail(getActivity(), mListAdapter.getItem(position));
    }
}
