/*
 * Lists the coupons the server allows for the products passed in by intent and hands the user's
 * selection back to the calling screen. initData takes a copy of the selected coupons held in
 * Variable into CacheList, reads the product list, total and single-product flag, then initParams
 * builds the request keys and initCouponsData fetches the coupons. The adapter receives the
 * fetched coupons, the products, CacheList and the total. The use button stores CacheList back
 * into Variable and finishes with RESULT_COUPON, while swipe refresh repeats the fetch with the
 * same keys.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.CouponsSelectAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;

import java.util.ArrayList;
import java.util.List;

public class CouponsSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipe_coupons_layout;

    @Bind(R.id.rightTV)
    protected TextView rightTv;

    protected ListView coupon_list_view;
    private LinearLayout empty_coupon_ll;

    @Bind(R.id.use_coupons_btn)
    protected Button use_coupons_btn;

    /**
     * -1 marks a total that was not passed; the same value is the intent default in initData.
     */
    private double productTotal = -1.00;// 商品总价
    private ArrayList<ProductInfo> productInfos = null;
    /**
     * Working selection given to the adapter; Variable only receives it when the use button is
     * pressed.
     */
    private ArrayList<CouponInfo> CacheList = null;
    private CouponsSelectAdapter mCouponsAdapter = null;

    private boolean isSingle = false;// 是否单一商品

    /**
     * Request keys for canUseCoupon; after initParams exactly one of cartId and productId is
     * non-empty.
     */
    private String cartId = "";
    private String productId = "";

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "优惠券";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coupons_select;
    }

    @Override
    protected void initView() {
        rightTv.setText("使用说明");
        rightTv.setVisibility(View.VISIBLE);
        swipe_coupons_layout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_coupons_layout);
        coupon_list_view = (ListView) findViewById(R.id.coupon_list_view);
        empty_coupon_ll = (LinearLayout) findViewById(R.id.empty_coupon_ll);
        coupon_list_view.setEmptyView(empty_coupon_ll);
        // This inflated layout is laid over the content and becomes the list's empty view,
        // replacing empty_coupon_ll set just above.
        View emptyView = View.inflate(this, R.layout.layout_coupon_empty, null);
        addContentView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        coupon_list_view.setEmptyView(emptyView);
        swipe_coupons_layout.setOnRefreshListener(this);
        swipe_coupons_layout.setColorSchemeResources(R.color.app_basic);
        // Stays hidden until onFinished finds an adapter with items.
        use_coupons_btn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        CacheList = new ArrayList<CouponInfo>();
        Gson gson = new Gson();
        // The toJson/fromJson round trip builds new CouponInfo objects, so changes to CacheList do
        // not reach the stored selection. If the stored value is null, Gson yields null here.
        String cacheJson = gson.toJson(Variable.getSelectedCoupons());
        CacheList = gson.fromJson(cacheJson, new TypeToken<List<CouponInfo>>() {
        }.getType());
        productInfos = (ArrayList<ProductInfo>) getIntent().getSerializableExtra("product_list");
        productTotal = getIntent().getDoubleExtra("product_total", -1);
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        initParams(isSingle);
    }

    /**
     * 初始化参数类型
     */
    private void initParams(boolean isSingle) {
        // With a null or empty product list no request is made, so the list stays empty and the
        // button stays hidden.
        if (productInfos != null && productInfos.size() > 0) {
            if (isSingle) {
                ProductInfo singleProduct = productInfos.get(0);
                cartId = "";
                // A product with id P1 and quantity 2 gives productId "P1|2".
                productId = singleProduct.getProductId() + "|" + singleProduct.getQuantity();
            } else {
                String tmp = "";
                for (ProductInfo info : productInfos) {
                    tmp += info.getCartId() + "|";
                }
                // Drops the trailing separator: carts A and B build "A|B|", which becomes "A|B".
                cartId = tmp.substring(0, tmp.length() - 1);
                productId = "";
            }
            initCouponsData();
        }
    }

    private void initCouponsData() {

        getNetwork().canUseCoupon(cartId, productId, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                // A null result keeps whatever adapter an earlier load set.
                if (data.getResult() != null) {
                    List<CouponInfo> couponInfos = (List<CouponInfo>) data.getResult();
                    // Each successful load builds a fresh adapter around the same CacheList, so a
                    // refresh does not lose the working selection.
                    mCouponsAdapter = new CouponsSelectAdapter(CouponsSelectActivity.this, couponInfos, productInfos, CacheList, productTotal);
                    coupon_list_view.setAdapter(mCouponsAdapter);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                swipe_coupons_layout.setRefreshing(false);
                closeNetDialog();
                // The button shows only when a load has produced an adapter with at least one
                // coupon.
                if (mCouponsAdapter == null) {
                    use_coupons_btn.setVisibility(View.GONE);
                } else if (mCouponsAdapter.isEmpty()) {
                    use_coupons_btn.setVisibility(View.GONE);
                } else {
                    use_coupons_btn.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        initCouponsData();
    }

    //    使用选择的优惠卷
    @OnClick(R.id.use_coupons_btn)
    protected void SelectUseCoupon() {
        // The result is set before finish so the caller receives RESULT_COUPON.
        setResult(Constant.Result.RESULT_COUPON);
        // 缓存选择的优惠卷
        Variable.setSelectedCoupons(CacheList);
        finish();
    }

}
