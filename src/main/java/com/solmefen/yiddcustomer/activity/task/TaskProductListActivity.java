/*
 * Lists products so one can be picked for a reminder. On start, the list comes from cached JSON if
 * the cache is non-empty and was stored today; otherwise it is fetched from the server, and the
 * JSON and today's date are cached. Tapping a row returns that product's name and id under
 * RESULT_SELECT_PRODUCT, which ModifyTaskActivity reads, and closes the screen.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.adapter.ProductsNameAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.DateUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.List;

public class TaskProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.product_list_view)
    protected ListView product_list_view;

    private ProductsNameAdapter productsNameAdapter;

    /**
     * Page size sent with every search; one request loads at most this many products.
     */
    private int mLimit = 100;

    private Gson gson = new Gson();
    /**
     * Category id used for the initial fetch from initData.
     */
    public String effectId = "1";

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "药品选择";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_task_productlist;
    }

    @Override
    protected void initView() {
        product_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The cache counts only when both hold: the saved date equals today and cached JSON
        // exists. A cache from yesterday forces a fetch.
        if (DateUtil.getNowDate().equals(Cache.getProductLocalDate()) && StringUtils.notEmpty(Cache.getProductCache())) {
            gson = new Gson();
            // Uses the same List<ProductInfo> type that the network path serializes with, so the
            // cached JSON maps back to the same list.
            List<ProductInfo> productInfos = gson.fromJson(Cache.getProductCache(), new TypeToken<List<ProductInfo>>() {
            }.getType());
            productsNameAdapter = new ProductsNameAdapter(this, productInfos);
            product_list_view.setAdapter(productsNameAdapter);
        } else {
            // Fetches with no keyword, the default category and offset 0.
            initProductsGrid(null, effectId, 0);
        }
    }

    /**
     * 获取产品列表
     *
     * @param sw         产品名对应的关键词
     * @param effectId   effectId
     * @param pageOffset pageOffset
     */
    public void initProductsGrid(String sw, String effectId, int pageOffset) {
        OkHttpClientManager.getInstance().productSearch(sw, effectId, pageOffset, mLimit, new YDDNetworkListener() {

            @Override
            public void onSuccess(RemoteReturnData t) {
                // A null result empties the list but leaves the existing cache and date untouched.
                if (t.getResult() != null) {
                    List<ProductInfo> products = (List<ProductInfo>) t.getResult();
                    productsNameAdapter = new ProductsNameAdapter(TaskProductListActivity.this, products);
                    product_list_view.setAdapter(productsNameAdapter);
                    gson = new Gson();
                    String cache = gson.toJson(products, new TypeToken<List<ProductInfo>>() {
                    }.getType());
                    // Stores the JSON together with today's date, so later opens on the same day
                    // skip the network.
                    Cache.setProductCache(cache);
                    Cache.setProductLocalDate(DateUtil.getNowDate());
                } else {
                    product_list_view.setAdapter(null);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the product list registers this listener, so the single case covers every click.
        switch (adapterView.getId()) {
            case R.id.product_list_view:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Position i indexes whichever adapter was set last, cached or fetched, so the
                // returned name and id match the row shown.
                bundle.putString("productName", productsNameAdapter.getItem(i).getName());
                bundle.putString("productId", productsNameAdapter.getItem(i).getProductId());
                intent.putExtras(bundle);
                setResult(Constant.Result.RESULT_SELECT_PRODUCT, intent);
                finish();
                break;
        }
    }
}
