/*
 * Shows a paged list of knowledge articles that match a typed search term. Pressing the search
 * view stores the trimmed term, resets the offset to 0 and requests the first page.
 * Pull-to-refresh repeats this for the stored term, and reaching the list end requests the next
 * page from the current offset. Each response either replaces the adapter (offset 0) or appends to
 * it. It then moves the offset to the item count and allows further loading only when a full page
 * arrived. Refresh and load-more do nothing until a search has been made.
 */
package com.solmefen.yiddcustomer.activity.knowledge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MaterialListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

/**
 * 知识文章搜索结果展示页面
 */
public class MaterialSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, com.solmefen.yiddcustomer.view.LoadMoreListView.OnLoadListener, AdapterView.OnItemClickListener {

    @Bind(R.id.left_ib)
    protected ImageButton left_ib; // 返回按钮
    @Bind(R.id.search_bar)
    protected EditText search_bar; // 搜索框
    @Bind(R.id.rightTV)
    protected TextView rightTV; // 搜索按钮

    /** 下拉刷新 */
    protected SwipeRefreshLayout swipe_search_layout; // 下拉刷新
    /** 搜索结果列表 */
    protected LoadMoreListView result_list_view; // 文章列表
    /** 列表Adapter */
    private MaterialListAdapter materialAdapter;

    /** 搜索词 */
    private String searchWords = null;
    /** 当前偏移量 */
    private int mOffset = -1;
    /** 每页个数 */
    private int mLimit = 20;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_material_search;
    }

    @Override
    protected void initView(){
        swipe_search_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_search_layout);
        result_list_view = (LoadMoreListView) findViewById(R.id.result_list_view);

        swipe_search_layout.setOnRefreshListener(this); // 刷新
        swipe_search_layout.setColorSchemeResources(R.color.app_basic);

        result_list_view.setOnLoadListener(this); // 加载更多
        result_list_view.setOnItemClickListener(this); // 列表点击事件

        // Keeps the soft keyboard shown when the window gets focus, so the search box can be typed
        // into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData(){}

    /**
     * 检索文章结果列表
     * @param sw 搜索词
     */
    public void initProductsResult(String sw){
        // The offset is captured now because a later search or refresh may reset mOffset before
        // this response arrives; replace versus append below depends on the offset this request
        // was sent with.
        final int requestOffset = mOffset;
        getNetwork().searchMaterial(sw, mOffset, mLimit, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if(data.getResult() != null){
                    List<MaterialInfo> materialInfos = (List<MaterialInfo>)data.getResult();
                    // A first-page result builds a fresh adapter and drops earlier results; later
                    // pages append to the adapter made by that first page.
                    if(requestOffset == 0){
                        materialAdapter = new MaterialListAdapter(MaterialSearchActivity.this, materialInfos);
                        result_list_view.setAdapter(materialAdapter);
                    }else{
                        materialAdapter.addItems(materialInfos);
                    }

                    // The next request starts after the items already listed, e.g. a first page of
                    // 20 then another of 20 gives offset 40.
                    mOffset = materialAdapter.getCount();

                    // A page shorter than mLimit (20) means the results are used up, so load-more
                    // is turned off; a full page of 20 leaves it on.
                    if(materialInfos.size() < mLimit){
                        result_list_view.setLoadable(false);
                    }else{
                        result_list_view.setLoadable(true);
                    }
                }else{
                    // A null result on a first-page request empties the list; on a later page the
                    // shown items stay and only loading is stopped.
                    if(requestOffset == 0 && materialAdapter != null){
                        materialAdapter.setItems(null);
                    }
                    result_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Clears the refresh spinner, the load-more state and the network dialog together,
                // whichever of search, refresh or load-more started the request.
                swipe_search_layout.setRefreshing(false);
                result_list_view.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.left_ib)
    protected void Back(){
        finish();
    }

    /**
     * 搜索按钮
     */
    @OnClick(R.id.rightTV)
    protected void Search(){
        mOffset = 0;
        // Loading is switched back on because a short last page of an earlier term may have turned
        // it off.
        result_list_view.setLoadable(true);
        // The trimmed term is kept for refresh and load-more; an empty box still stores a non-null
        // term, so those two will run.
        searchWords = search_bar.getText().toString().trim();
        initProductsResult(searchWords);
    }

    @Override
    public void onRefresh(){
        // With no search made yet there is nothing to reload, so the spinner is stopped at once.
        if (searchWords != null) {
            mOffset = 0;
            result_list_view.setLoadable(true);
            initProductsResult(searchWords);
        } else {
            swipe_search_layout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        if(searchWords != null){
            // Uses mOffset as left by the last response, so the request continues after the items
            // already shown.
            initProductsResult(searchWords);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()){
            case R.id.result_list_view:
                // Opens the detail screen for the tapped article taken from the adapter at that
                // position.
                CommonUtil.launchMaterialDetail(mContext, materialAdapter.getItem(position));
                break;
        }
    }
}
