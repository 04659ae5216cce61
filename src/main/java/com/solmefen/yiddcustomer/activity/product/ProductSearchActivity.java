/*
 * Searches products by keyword and shows the results as a paged list. Tapping the right text takes
 * the trimmed input and fetches the first page. Pull-to-refresh repeats the last search from the
 * start, and scrolling to the bottom fetches the next page of up to mLimit items at mOffset. Each
 * response either replaces the adapter on a first page or appends to it, and tapping a row opens
 * that product's detail screen.
 */
package com.solmefen.yiddcustomer.activity.product;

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
import com.solmefen.yiddcustomer.adapter.ProductsSearchAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

public class ProductSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadListener,
        AdapterView.OnItemClickListener {

    @Bind(R.id.left_ib)
    protected ImageButton left_ib;
    @Bind(R.id.search_bar)
    protected EditText search_bar;
    @Bind(R.id.rightTV)
    protected TextView rightTV;

    /**
     * These are looked up by hand in initView rather than bound, so they are set only once
     * initView has run.
     */
    protected SwipeRefreshLayout swipe_search_layout;
    protected LoadMoreListView result_list_view;
    private ProductsSearchAdapter ProductsAdapter;

    /**
     * Stays null until the first search, so refresh and load-more do nothing before then. An empty
     * query is kept as an empty string and still searched.
     */
    private String searchWords = null;
    /**
     * Offset of the next page to request. 0 restarts the list; otherwise it equals the number of
     * rows already shown.
     */
    private int mOffset = -1;
    private int mLimit = 20;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_product_search;
    }

    @Override
    protected void initView() {
        swipe_search_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_search_layout);
        result_list_view = (LoadMoreListView) findViewById(R.id.result_list_view);
        // 跟SwipeRefreshLayout 绑定事件
        swipe_search_layout.setOnRefreshListener(this);
        swipe_search_layout.setColorSchemeResources(R.color.app_basic);

        result_list_view.setOnLoadListener(this);
        result_list_view.setOnItemClickListener(this);

        // 设置软键盘适应方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.left_ib)
    protected void Back() {
        finish();
    }

    @OnClick(R.id.rightTV)
    protected void Search() {
        // Resetting the offset and re-enabling load-more makes a new query replace the old results
        // instead of appending to them.
        mOffset = 0;
        result_list_view.setLoadable(true);
        searchWords = search_bar.getText().toString().trim();
        initProductsResult(searchWords);
    }

    @Override
    public void onRefresh() {
        if (searchWords != null) {
            mOffset = 0;
            result_list_view.setLoadable(true);
            initProductsResult(searchWords);
        }
    }

    @Override
    public void onLoadMore() {
        // mOffset is left as it is, so the request continues after the rows already listed.
        if (searchWords != null) {
            initProductsResult(searchWords);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.result_list_view:
                // Only clicks from the results list open a product, and the row's ProductInfo
                // comes from the current adapter.
                CommonUtil.launchProductDetail(mContext, ProductsAdapter.getItem(position));
                break;
            default:
                break;
        }
    }

    public void initProductsResult(String words) {

        getNetwork().productSearch(words, "", mOffset, mLimit, new YDDNetworkListener<List<ProductInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<ProductInfo>> data) {
                if (data.getResult() != null) {
                    List<ProductInfo> products = data.getResult();

                    // Offset 0 means a new search or a refresh, so a new adapter replaces the
                    // list. Any other offset appends the page.
                    if (mOffset == 0) {
                        ProductsAdapter = new ProductsSearchAdapter(
                                ProductSearchActivity.this, products);
                        result_list_view.setAdapter(ProductsAdapter);
                    } else {
                        ProductsAdapter.addItems(products);
                    }
                    // The next offset is the total row count. A first page of 20 sets it to 20; a
                    // following page of 7 makes it 27, and being under mLimit it turns load-more
                    // off.
                    mOffset = ProductsAdapter.getCount();

                    // 屏蔽上拉刷新(小于LIMIT限制条数)
                    if (products.size() < mLimit) result_list_view.setLoadable(false);
                    else result_list_view.setLoadable(true);
                } else {
                    // A null result on the first page clears the list. On a later page, the rows
                    // already shown stay.
                    if (mOffset == 0) {
                        result_list_view.setAdapter(null);
                    }
                    // 屏蔽上拉刷新
                    result_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Ends the refresh spinner and the load-more state whatever the result, then
                // closes the network dialog.
                swipe_search_layout.setRefreshing(false);
                result_list_view.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

}
