/*
 * Shows a paged list of knowledge articles for the category passed in the intent, fetching pages
 * of up to ten through OkHttpClientManager. The currentMaterialId field works as a cursor holding
 * the id of the last article loaded, and 0 means start from the top. Pull-to-refresh resets the
 * cursor, while load-more keeps it. Each response either creates or extends the adapter and
 * decides whether more loading is allowed. Tapping an item opens its detail screen.
 */
package com.solmefen.yiddcustomer.activity.knowledge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MaterialHotListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

/**
 * 知识文章列表界面
 */
public class MaterialListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        com.solmefen.yiddcustomer.view.LoadMoreListView.OnLoadListener, AdapterView.OnItemClickListener {

    /** 下拉刷新 */
    protected SwipeRefreshLayout swipe_material_layout;
    /** 文章列表 */
    protected LoadMoreListView material_list_view;
    /** 文章列表分类 */
    private MaterialCategoryInfo categoryInfo = null;

    /** 文章热度列表适配器 */
    private MaterialHotListAdapter mListAdapter;
    /** 每次刷新个数 */
    private static final int limit = 10;
    /** 已加载的最后一篇文章ID，0 表示从头加载 */
    private int currentMaterialId = 0;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        // categoryInfo is set only here; when the extra is missing it stays null, the title is
        // empty, and initData and onRefresh fetch nothing.
        categoryInfo = (MaterialCategoryInfo) getIntent().getSerializableExtra("MaterialCategoryInfo");
        return (categoryInfo != null)? categoryInfo.getName() : "";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_material_list;
    }

    @Override
    protected void initView(){
        swipe_material_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_material_layout);
        material_list_view = (LoadMoreListView) findViewById(R.id.material_list_view);

        swipe_material_layout.setOnRefreshListener(this);
        swipe_material_layout.setColorSchemeResources(R.color.app_basic);

        // Load-more starts enabled; each response may switch it off.
        material_list_view.setLoadable(true);
        material_list_view.setOnLoadListener(this); // 加载更多
        material_list_view.setOnItemClickListener(this); // 点击事件
    }

    @Override
    protected void initData(){
        if(categoryInfo != null){
            initMaterialList();
        }
    }

    /**
     * 初始化文章列表信息
     */
    private void initMaterialList(){
        // The request uses the current cursor, and the success callback below is the only place
        // the cursor advances.
        OkHttpClientManager.getInstance().getMaterialList(categoryInfo.getMaterialCategoryId(), currentMaterialId, limit, "backward", new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    List<MaterialInfo> materialInfos = (List) data.getResult();
                    // A cursor of 0 means a first load or a refresh, so a new adapter replaces the
                    // old list; otherwise the page is appended to the existing adapter.
                    if (0 == currentMaterialId) {
                        mListAdapter = new MaterialHotListAdapter(MaterialListActivity.this, materialInfos);
                        material_list_view.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.addItems(materialInfos);
                    }

                    if (!materialInfos.isEmpty()) {
                        // The cursor moves to the id of the last returned article: a page ending
                        // with id 57 makes the next load-more request start from 57. An empty page
                        // leaves the cursor unchanged.
                        currentMaterialId = materialInfos.get(materialInfos.size()-1).getMaterialId();
                    }
                    // A short page marks the end of the list: 7 items against a limit of 10 turns
                    // load-more off, while a full page of 10 keeps it on.
                    if (materialInfos.size() < limit) {
                        material_list_view.setLoadable(false);
                    } else {
                        material_list_view.setLoadable(true);
                    }
                } else {
                    // A null result is treated as no more data.
                    material_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Clears the refresh spinner, the load-more state and the network dialog so the
                // next refresh or load-more can start.
                swipe_material_layout.setRefreshing(false);
                material_list_view.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

    @Override
    public void onRefresh(){
        if (categoryInfo != null) {
            // Resetting the cursor to 0 makes the response rebuild the adapter from the first
            // page, and re-enabling loading undoes an earlier end-of-list.
            currentMaterialId = 0;
            material_list_view.setLoadable(true);
            initMaterialList();
        } else {
            // With no category there is nothing to fetch, so the spinner is stopped at once.
            swipe_material_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from currentMaterialId and appends the next page.
        initMaterialList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter directly, and the chosen MaterialInfo is passed to
        // CommonUtil.launchMaterialDetail.
        CommonUtil.launchMaterialDetail(MaterialListActivity.this, mListAdapter.getItem(position));
    }
}
