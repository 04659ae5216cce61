/*
 * Shows one sale product and starts its purchase. initView sizes the photo board from the screen
 * width and sets up the detail WebView. initData reads the "productId" extra and, when it is
 * present, fetches the product. A successful fetch stores a ProductInfo and fills the photo pager,
 * names, prices, brief and detail page from it. Tapping purchase opens login when no user id is
 * cached; otherwise it checks the current promotion and, if the user has bought fewer than 5,
 * opens SingleSaleOrderActivity with the stored product and a quantity of 1.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.adapter.PhotosPagerAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.PromotionInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleProductActivity extends BaseActivity {

    @Bind(R.id.fl_pd)
    protected FrameLayout fl_pd;
    @Bind(R.id.pager_pd)
    protected ViewPager pager_pd;
    @Bind(R.id.indicator_pd)
    protected CirclePageIndicator indicator_pd;
    @Bind(R.id.purchase_btn)
    protected Button purchase_btn;
    @Bind(R.id.product_name_tv)
    protected TextView product_name_tv;
    @Bind(R.id.product_en_name_tv)
    protected TextView product_en_name_tv;
    @Bind(R.id.product_price_tv)
    protected TextView product_price_tv;
    @Bind(R.id.sales_tv)
    protected TextView sales_tv;
    @Bind(R.id.product_brief_tv)
    protected TextView product_brief_tv;
    @Bind(R.id.product_detail_wv)
    protected WebView product_detail_wv;

    /**
     * Set only by a successful product fetch; purchase() does nothing while it is still null.
     */
    private ProductInfo productInfo = null;
    /**
     * Null when the intent carries no "productId", in which case no fetch runs and purchase taps
     * do nothing.
     */
    private String product_id = null;

    /**
     * Pixel height of the photo board, shared by the frame, the pager and every page image; it
     * stays 0 until initView runs.
     */
    private int BoardHeight = 0;

    @Override
    protected String setActionBarTitle() {
        return "商品详情";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sale_product;
    }

    @Override
    protected void initView() {
        // Keeps the board at a fixed aspect ratio to the screen width; multiplying before dividing
        // avoids losing the fraction in integer division, e.g. a ratio of 2/3 on a 1080 px width
        // gives 1080*2/3 = 720 px.
        BoardHeight = DensityUtil.getScreenWidth(this) * Constant.Screen.DEFAULT_DETAIL_HEIGHT / Constant.Screen.DEFAULT_WITDH;
        fl_pd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoardHeight));
        // The pager gets the same height as its frame so it fills it exactly.
        pager_pd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoardHeight));

        WebSettings settings = product_detail_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        product_detail_wv.requestFocus();
        // The initial zoom is 12 percent; together with the wide viewport and overview mode, this
        // shows the detail page zoomed out to fit.
        product_detail_wv.setInitialScale(12);
        product_detail_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing the
                // URL to another app.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        product_id = getIntent().getStringExtra("productId");
        if (product_id != null) {
            getProductDetailInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取当前特价商品的可购买数量
    private void getCurrentPromotionInfo() {
        getNetwork().getCurrentPromotion(product_id, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData returnData) {
                // An unsuccessful result is ignored silently here; nothing is purchased and no
                // message is shown.
                if (returnData.isSuccessful()) {
                    PromotionInfo promotionInfo = (PromotionInfo) returnData.getResult();
                    // Fewer than 5 already bought allows another purchase, e.g. 4 proceeds, while
                    // 5 or more shows the daily limit toast.
                    if (promotionInfo.getPurchaseQuantity() < 5) {
                        purchase();
                    } else {
                        ToastUtil.showToast("每人每日限购5件");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                ShowFailureMsg(error);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void getProductDetailInfo() {
        getNetwork().getOneSaleProduct(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData returnData) {
                if (returnData.isSuccessful()) {
                    // Kept in the field so purchase() can later send this same object on to the
                    // order screen.
                    productInfo = (ProductInfo) returnData.getResult();
                    initProductData(productInfo);
                }
            }

            @Override
            public void onFailure(String error) {
                ShowFailureMsg(error);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void initProductData(ProductInfo info) {
        initImagePage(info.getPhotoAlbum());
        product_name_tv.setText(info.getProductName());
        product_en_name_tv.setText(info.getEnProductName());
        sales_tv.setText("原价: ￥" + info.getMarketPrice());
        // setFlags replaces the paint flags, so only strike-through and anti-aliasing remain and
        // the original price is shown crossed out.
        sales_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        product_price_tv.setText(info.getPromotionPrice());
        product_brief_tv.setText(info.getBrief());
        product_detail_wv.loadUrl(info.getViewDescUrl());
    }

    private void initImagePage(List<String> photoAlbum) {
        // Each page image uses the board height so it matches the pager sized in initView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, BoardHeight);
        List<ImageView> mProductsIVs = new ArrayList<>();
        // One ImageView per album URL; an empty album gives a pager with no pages.
        for (String imageUrl : photoAlbum) {
            ImageView imageView = new ImageView(this);
            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, imageUrl, imageView);
            imageView.setLayoutParams(params);
            mProductsIVs.add(imageView);
        }
        PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(mProductsIVs, this);
        pager_pd.setAdapter(mAdapter);
        // The indicator is attached after the adapter is set, so it reads the page count from the
        // pager; snapping moves the dot only when a page settles.
        indicator_pd.setViewPager(pager_pd);
        indicator_pd.setSnap(true);
    }

    @OnClick(R.id.purchase_btn)
    protected void loginClick(View v) {
        // A user with no cached id is only sent to login, so they must tap purchase again
        // afterwards.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.purchase_btn:
                    // No product id means the promotion check would have nothing to query, so the
                    // tap is ignored.
                    if (product_id != null) {
                        getCurrentPromotionInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected void purchase() {
        if (productInfo != null) {
            // The quantity is written onto the shared productInfo before it is serialized under
            // "product_info", so the order screen starts at 1.
            productInfo.setQuantity("1");
            Intent intent = new Intent();
            intent.setClass(this, SingleSaleOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_info", productInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
