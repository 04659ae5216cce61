/*
 * Screen titled as categories: an index list loaded once in initData, beside a paged product list
 * for the chosen index entry. A choice arrives as an EventBus ApplicationEvent with GET_PRODUCT,
 * which loads page zero for its content and keeps that value in effectId. Pull to refresh reloads
 * page zero for effectId, and reaching the end of the list loads the next page starting at
 * mOffset. Events are received only between onStart and onStop, when the activity is registered.
 * Tapping a product opens its detail, and the top right button opens the search screen.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.ListIndexAdapter;
import com.solmefen.yiddcustomer.adapter.ProductsIndexAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;
import com.solmefen.yiddcustomer.models.IndexInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IndexActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener,
        AdapterView.OnItemClickListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadMoreListView product_list_view;
    @Bind(R.id.index_list)
    protected ListView index_list;
    @Bind(R.id.right_ib)
    protected ImageButton right_ib;
    /**
     * Stays -1 until a page loads, then holds the number of products shown, which is the offset of
     * the next page.
     */
    private int mOffset = -1;
    /**
     * Page size; a page shorter than this marks the end of the results.
     */
    private int mLimit = 10;
    /**
     * Null until the first GET_PRODUCT event; while null, onRefresh only stops the spinner.
     */
    public String effectId = null;

    private ListIndexAdapter IndexAdapter;
    private ProductsIndexAdapter ProductsAdapter;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "分类";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initView() {
        initRightButton(R.mipmap.ic_top_search, 50);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_product_layout);
        product_list_view = (LoadMoreListView) findViewById(R.id.product_list_view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_basic);

        product_list_view.setLoadable(true);
        product_list_view.setOnLoadListener(this);
        product_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initIndexData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(ApplicationEvent applicationEvent) {
        switch (applicationEvent.getMessage_id()) {
            case EventID.INDEX.GET_PRODUCT:
                // The parameter effectId shadows the field, so the event's value is sent even
                // though the field is updated after the call.
                initProductsGrid(null, applicationEvent.getMessage_cotent(), 0);
                effectId = applicationEvent.getMessage_cotent();
                break;
        }
    }

    private void initIndexData() {
        mSwipeRefreshLayout.setRefreshing(true);
        OkHttpClientManager.getInstance().getIndex(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    List<IndexInfo> indexs = (List<IndexInfo>) data.getResult();
                    if (indexs.size() > 0) {
                        IndexAdapter = new ListIndexAdapter(IndexActivity.this, indexs);
                        index_list.setAdapter(IndexAdapter);
                        // setItemChecked only marks the first entry; it fires no click, so no
                        // products load until an event arrives.
                        index_list.setItemChecked(0, true);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void initProductsGrid(String sw, String effectId, final int offset) {
        mSwipeRefreshLayout.setRefreshing(true);
        // A new first page re-enables loading that an earlier short page had switched off.
        if (offset == 0) {
            product_list_view.setLoadable(true);
        }
        OkHttpClientManager.getInstance().productSearch(sw, effectId, offset, mLimit, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    List<ProductInfo> products = (List<ProductInfo>) data.getResult();
                    // Page zero replaces the adapter. Later pages append to the adapter an earlier
                    // page created.
                    if (offset == 0) {
                        ProductsAdapter = new ProductsIndexAdapter(IndexActivity.this, products);
                        product_list_view.setAdapter(ProductsAdapter);
                    } else {
                        ProductsAdapter.addItems(products);
                    }
                    // Two full pages of 10 leave mOffset at 20, so the next request starts at
                    // offset 20.
                    mOffset = ProductsAdapter.getCount();
                    // A page of 7 is under the limit of 10 and stops further loads. A full page
                    // keeps loading on.
                    if (products.size() < mLimit) {
                        product_list_view.setLoadable(false);
                    } else {
                        product_list_view.setLoadable(true);
                    }

                } else {
                    // An empty reply to a first-page request clears the list. For later pages it
                    // only stops paging.
                    if (offset == 0) {
                        product_list_view.setAdapter(null);
                    }
                    product_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
                product_list_view.setLoadable(false);
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Placed in onFinished so the footer is reset after success and after failure
                // alike.
                product_list_view.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        product_list_view.setLoadable(true);
        if (effectId != null) {
            initProductsGrid(null, effectId, 0);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    //    跳转搜索界面
    @OnClick(R.id.right_ib)
    protected void Search() {
        Intent intent = new Intent();
        intent.setClass(IndexActivity.this, ProductSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a refresh is running, so a page is not appended while page zero is being
        // reloaded.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            initProductsGrid(null, effectId, mOffset);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only clicks from the product list are handled. Its items come from ProductsAdapter at
        // the tapped position.
        switch (adapterView.getId()) {
            case R.id.product_list_view:
                CommonUtil.launchProductDetail(mContext, ProductsAdapter.getItem(position));
                break;
        }
    }
}
