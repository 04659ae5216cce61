/*
 * Shows the detail page for one sale product and leads a signed-in user into ordering it. initView
 * sizes the photo carousel from the screen width and configures the description WebView. initData
 * reads the product id from the launching intent and, when one is present, requests the product;
 * the result is stored in productInfo and spread over the views. Tapping the purchase button sends
 * users without a cached user id to login. Otherwise it queries the current promotion, and only a
 * purchase count below five leads to purchase, which forwards productInfo with quantity one to the
 * order screen.
 */
package com.solmefen.yiddcustomer.activity.sale;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.BaseActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.adapter.PhotosPagerAdapter;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.data.Cache;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.PromotionInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 特卖商品详情
 */
public class SaleProductActivity extends BaseActivity {

  @Bind(R.id.fl_pd) protected FrameLayout fl_pd;
  @Bind(R.id.pager_pd) protected ViewPager pager_pd;
  @Bind(R.id.indicator_pd) protected CirclePageIndicator indicator_pd;
  @Bind(R.id.purchase_btn) protected Button purchase_btn;

  @Bind(R.id.product_name_tv) protected TextView product_name_tv;
  @Bind(R.id.product_en_name_tv) protected TextView product_en_name_tv;
  @Bind(R.id.product_price_tv) protected TextView product_price_tv;
  @Bind(R.id.sales_tv) protected TextView sales_tv;
  @Bind(R.id.product_brief_tv) protected TextView product_brief_tv;
  @Bind(R.id.product_detail_wv) protected WebView product_detail_wv;

  /**
   * Null until the product request succeeds; purchase does nothing while it stays null, and this
   * is the object handed to the order screen.
   */
  private ProductInfo productInfo = null;

  private String product_id = null;// 特卖商品的id

  /**
   * Pixel height shared by the carousel frame, the pager and every carousel image, computed once
   * in initView.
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
    // Scales the design height to this screen by the width ratio; multiplying before dividing
    // keeps integer division from losing precision, so the carousel keeps the design aspect ratio
    // on any screen width.
    BoardHeight = CommonUtil.getScreenWidth(this) * Constant.Screen.DEFAULT_DETAIL_HEIGHT / Constant.Screen.DEFAULT_WITDH;
    fl_pd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BoardHeight));
    pager_pd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoardHeight));

    // 商品详情
    WebSettings webSettings = product_detail_wv.getSettings();
    // 设置WebView支持JS
    webSettings.setJavaScriptEnabled(true);
    // 使用宽视口
    webSettings.setUseWideViewPort(true);
    // 设置为使用webview推荐的窗口
    webSettings.setLoadWithOverviewMode(true);
    // 设置缓存
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // 设置可以获取焦点
    product_detail_wv.requestFocus();
    // 初始缩放比例

    product_detail_wv.setInitialScale(12);
    // 链接在当前WebView中打开
    product_detail_wv.setWebViewClient(new WebViewClient() {
      // Returning false lets this WebView load clicked links itself instead of handing them to
      // another app.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    product_id = intent.getStringExtra("productId");
    // Without a productId extra no request is made and the views stay empty.
    if (product_id != null) {
      getProductDetailInfo();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * 获取当前活动信息
   */
  private void getCurrentPromotionInfo() {
    getNetwork().getCurrentPromotion(product_id, new YDDNetworkListener() {
      @Override
      public void onSuccess(RemoteReturnData remoteReturnData) {
        // An unsuccessful result does nothing here; only onFailure reports an error message.
        if (remoteReturnData.isSuccessful()) {
          PromotionInfo promotionInfo = (PromotionInfo) remoteReturnData.getResult();
          // Enforces the five-per-day limit from the count already bought: a count of 4 proceeds
          // to purchase, while a count of 5 or more only shows the limit message.
          if (promotionInfo.getPurchaseQuantity() < 5) {
            purchase();
          } else {
            ToastUtil.showToast("每人每日限购5件");
          }
        }
      }

      @Override public void onFailure(String message) {
        ShowFailureMsg(message);
      }

      // Closes the progress dialog once the request ends.
      @Override public void onFinished() {
        closeNetDialog();
      }
    });
  }

  /**
   * 获取商品基本信息
   */
  private void getProductDetailInfo() {
    getNetwork().getOneSaleProduct(new YDDNetworkListener() {
      @Override
      public void onSuccess(RemoteReturnData remoteReturnData) {
        if (remoteReturnData.isSuccessful()) {
          // Kept in the field so that purchase can forward it later.
          productInfo = (ProductInfo) remoteReturnData.getResult();
          initProductData(productInfo);
        }
      }

      @Override public void onFailure(String message) {
        ShowFailureMsg(message);
      }

      @Override public void onFinished() {
        closeNetDialog();
      }
    });
  }

  /**
   * 加载商品数据
   */
  private void initProductData(ProductInfo productInfo) {
    initImagePage(productInfo.getPhotoAlbum());
    product_name_tv.setText(productInfo.getProductName());
    product_en_name_tv.setText(productInfo.getEnProductName());
    sales_tv.setText("原价: ￥" + productInfo.getMarketPrice());
    TextPaint textPaint = sales_tv.getPaint();
    // Striking through the original price sets it apart from the promotion price; setFlags
    // replaces the earlier paint flags, so anti-aliasing is added back explicitly.
    textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); // 文本中间横线
    product_price_tv.setText(productInfo.getPromotionPrice());
    product_brief_tv.setText(productInfo.getBrief());
    product_detail_wv.loadUrl(productInfo.getViewDescUrl());
  }

  /**
   * 初始化轮播图
   */
  private void initImagePage(List<String> photos) {
    // One layout-params object is shared by all images, each sized to BoardHeight to match the
    // pager.
    RelativeLayout.LayoutParams layoutDetailIVs =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);

    List<ImageView> mProductsIVs = new ArrayList<>();

    // The photo list must not be null; an empty list yields a pager with no pages.
    for (String img : photos) {
      ImageView iv_detail = new ImageView(this);
      // Each image loads asynchronously into its view, using the app-wide display options.
      ImageLoader.getInstance().displayImage(img, iv_detail, Variable.options);
      iv_detail.setLayoutParams(layoutDetailIVs);
      mProductsIVs.add(iv_detail);
    }

    PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(mProductsIVs, this);

    pager_pd.setAdapter(mAdapter);
    indicator_pd.setViewPager(pager_pd);
    indicator_pd.setSnap(true);
  }

  @OnClick({
      R.id.purchase_btn
  }) protected void loginClick(View view) {
    // Users without a cached user id are sent to login and nothing is bought; the promotion check
    // runs only for signed-in users.
    if (StringUtils.isEmpty(Cache.getUserId())) {
      Intent intent = new Intent();
      intent.setClass(SaleProductActivity.this, LoginActivity.class);
      startActivity(intent);
    } else {
      switch (view.getId()) {
        case R.id.purchase_btn: // 立即购买
          // The promotion check needs the product id, so the tap is ignored if the intent carried
          // none.
          if (product_id != null) {
            getCurrentPromotionInfo();
          }
          break;
      }
    }
  }

  /**
   * 购买
   */
  protected void purchase() {
    if (productInfo != null) {
      // Quantity is set to one on the stored object before it is serialized into the bundle for
      // the order screen.
      productInfo.setQuantity("1");
      Intent intent = new Intent();
      intent.setClass(SaleProductActivity.this, SingleSaleOrderActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("product_info", productInfo);
      intent.putExtras(bundle);
      startActivity(intent);
    }
  }
}
