/*
 * Shows one product: an image carousel sized to the screen width, its names, price, sales count
 * and brief, and a web page with the full description, plus cart and purchase actions. The product
 * arriving in the intent supplies only an id. initData fetches the full record into the
 * productInfo field, which addToCart and purchase read and which stays null until that request
 * succeeds. All three action buttons go through loginClick, which sends users without a cached
 * user id to the login screen. A successful add refreshes the cart badge and flies a red dot from
 * the add button to the cart icon, on a temporary overlay attached to the window's decor view.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.readystatesoftware.viewbadger.BadgeView;
import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.adapter.PhotosPagerAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.CartInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity {

    @Bind(R.id.fl_pd)
    protected FrameLayout fl_pd;
    @Bind(R.id.pager_pd)
    protected ViewPager pager_pd;
    @Bind(R.id.indicator_pd)
    protected CirclePageIndicator indicator_pd;
    @Bind(R.id.right_ib)
    protected ImageButton right_ib;
    @Bind(R.id.cart_btn)
    protected Button cart_btn;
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

    /*
     * 定义角标
     */
    private BadgeView mBadgeView = null;
    /**
     * Full product record from the server. It is null until getProductDetailInfo succeeds, and
     * while it is null addToCart and purchase do nothing.
     */
    private ProductInfo productInfo = null;
    /**
     * Height in pixels of the image carousel. It is computed in initView and reused for every
     * carousel image in initImagePage.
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
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView() {

        // 初始化布局高度适应屏幕
        BoardHeight = DensityUtil.getScreenWidth(this) * Constant.Screen.DEFAULT_DETAIL_HEIGHT / Constant.Screen.DEFAULT_WITDH;
        // BoardHeight scales the screen width by DEFAULT_DETAIL_HEIGHT / DEFAULT_WITDH,
        // multiplying before dividing so integer division drops only the final fraction. For
        // example, a 1080 px screen with constants 3 and 4 gives 1080 * 3 / 4 = 810 px. The params
        // class set on each view has to be one its parent container accepts.
        fl_pd.setLayoutParams(new LinearLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, BoardHeight));
        pager_pd.setLayoutParams(new FrameLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, BoardHeight));

        // 购物车按钮
        initRightButton(R.mipmap.ic_top_cart, 56);

        // 为购物车按钮加角标
        mBadgeView = new BadgeView(this, right_ib);

        // 设置WebView加载富文本
        WebSettings settings = product_detail_wv.getSettings();
        // Wide viewport plus overview mode lay the description page out at its own width and then
        // zoom out to fit the screen. JavaScript is enabled so scripted pages render.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        product_detail_wv.requestFocus();
        product_detail_wv.setInitialScale(12);
        // Returning false makes links in the description load inside this WebView instead of being
        // handed to another app.
        product_detail_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Only the id of the passed product is used. This local variable shadows the field, which
        // is filled later from the server response.
        ProductInfo productInfo = (ProductInfo) getIntent().getSerializableExtra("product_info");
        String product_id = productInfo.getProductId();
        // With an empty id no request is made, and the screen keeps its empty views.
        if (StringUtils.notEmpty(product_id)) {
            getProductDetailInfo(product_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the badge count each time the screen comes back to the front while a user id
        // is cached, so changes made in other screens show up here.
        if (StringUtils.notEmpty(Cache.getUserId()))
            refreshCartNum();
    }

    private void getProductDetailInfo(String productId) {

        // onFinished closes the network dialog after either outcome. A success with a null result
        // leaves productInfo null, which keeps the cart and purchase buttons inert.
        getNetwork().getProductInfo(productId, new YDDNetworkListener<ProductInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<ProductInfo> data) {
                if (data.getResult() != null) {
                    productInfo = data.getResult();
                    initProductData(productInfo);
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

    private void initProductData(ProductInfo info) {

        // The sales line wraps the count, so a count of 12 shows as 销量: 12件.
        initImagePage(info.getPhotoAlbum());
        product_name_tv.setText(info.getProductName());
        product_en_name_tv.setText(info.getEnProductName());
        sales_tv.setText("销量: " + info.getSaleCount() + "件");
        product_price_tv.setText(info.getPrice());
        product_brief_tv.setText(info.getBrief());
        // 加载富文本网页(商品详情)
        product_detail_wv.loadUrl(info.getViewDescUrl());
    }

    /**
     * 初始化商品图片产品信息，自定义banner轮播
     */
    private void initImagePage(List<String> photoAlbum) {
        // One params object is shared by every carousel image, so each fills the width at
        // BoardHeight. An empty album gives a pager with no pages.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);
        // 初始化产品图片
        List<ImageView> mProductsIVs = new ArrayList<>();
        for (String imageUrl : photoAlbum) {
            ImageView imageView = new ImageView(this);
            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, imageUrl, imageView);
            imageView.setLayoutParams(params);
            mProductsIVs.add(imageView);
        }

        // 为图片设置适配器
        PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(mProductsIVs, this);
        pager_pd.setAdapter(mAdapter);
        // The indicator is attached only after the adapter is set, because CirclePageIndicator
        // needs the pager's adapter when bound. Snap moves the dot page by page instead of
        // tracking the swipe.
        indicator_pd.setViewPager(pager_pd);
        indicator_pd.setSnap(true);
    }

    @OnClick({R.id.right_ib, R.id.cart_btn, R.id.purchase_btn})
    protected void loginClick(View v) {
        if (StringUtils.isEmpty(Cache.getUserId())) {

            // 负责目标activity的初始化
            Intent intent = new Intent();
            intent.setClass(ProductDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Dispatches on the clicked view's id. Any other id falls through with no action.
            switch (v.getId()) {
                case R.id.right_ib:
                    OpenCart();
                    break;
                case R.id.cart_btn:
                    addToCart();
                    break;
                case R.id.purchase_btn:
                    purchase();
                    break;
            }
        }
    }

    protected void OpenCart() {

        // 负责目标activity的初始化
        Intent intent = new Intent();
        // CLEAR_TOP closes any activities stacked above an existing cart screen in this task,
        // rather than piling another cart screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(ProductDetailActivity.this, ShoppingCartActivity.class);

        startActivity(intent);
    }

    protected void addToCart() {
        if (productInfo != null) {
            // A fresh ProductInfo serves only as the request body. It carries the cached user id,
            // the product id and a fixed quantity of one, leaving the loaded productInfo
            // untouched.
            final ProductInfo cartInfo = new ProductInfo();
            cartInfo.setUserId(Cache.getUserId());
            cartInfo.setProductId(productInfo.getProductId());
            cartInfo.setQuantity("1");
            getNetwork().cartAdd(cartInfo, new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {
                    // After the server accepts the item, the badge is re-fetched rather than
                    // incremented locally, so it shows the server's count.
                    refreshCartNum();

                    int[] startLocation = new int[2];

                    // Window coordinates are used because the overlay sits on the decor view,
                    // whose origin is the window's.
                    cart_btn.getLocationInWindow(startLocation);

                    ImageView cart_dot = new ImageView(mContext);
                    cart_dot.setImageResource(R.drawable.shape_red_cart);
                    moveRedBall(cart_dot, startLocation);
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
    }

    protected void purchase() {
        if (productInfo != null) {
            // Quantity one is written onto the loaded productInfo itself. That object is then
            // serialized whole as the product_info extra for the single-item order screen.
            productInfo.setQuantity("1");
            Intent intent = new Intent();
            intent.setClass(ProductDetailActivity.this, SingleOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_info", productInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    private void refreshCartNum() {

        // A null result changes nothing. A failure only toasts the reason, unlike the other
        // requests here, which use ShowFailureMsg.
        getNetwork().cartcount(new YDDNetworkListener<CartInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<CartInfo> data) {
                if (data.getResult() != null) {
                    CartInfo cartInfo = data.getResult();
                    // A positive count shows that number at the top right of the cart icon, with
                    // margins given in dp and converted to pixels, and switches to the filled cart
                    // icon. Zero or a negative count hides the badge and restores the empty icon.
                    if (cartInfo.getCount() > 0) {
                        mBadgeView.setText(cartInfo.getCount() + "");
                        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                        mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                        mBadgeView.setBadgeMargin(DensityUtil.dip2px(ProductDetailActivity.this,
                                12), DensityUtil.dip2px(ProductDetailActivity.this, 8));
                        mBadgeView.show();
                        right_ib.setBackgroundResource(R.mipmap.ic_top_cart_full);
                    } else {
                        // 提示数量归零，隐藏角标
                        mBadgeView.hide();
                        right_ib.setBackgroundResource(R.mipmap.ic_top_cart);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });

    }

    /*
     * 动效移动到角标
     */
    private void moveRedBall(final View v, int[] startLocation) {

        // One overlay layer is created for each successful add and removed when its animation
        // ends.
        final ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);

        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The displacement moves the dot's top-left from where addViewToAnimLayout placed it (55
        // dp and 38 dp past the add button's corner) to 28 dp right and 24 dp down from the cart
        // icon's corner. If dip2px returned its input, a button at (100, 1500) and an icon at
        // (900, 50) would give endX = 928 - 155 = 773 and endY = 74 - 1538 = -1464. The dot then
        // travels 773 px right and 1464 px up.
        right_ib.getLocationInWindow(endLocation);

        // 计算位移
        int endX = endLocation[0] + DensityUtil.dip2px(ProductDetailActivity.this, 28) - (startLocation[0] + DensityUtil.dip2px(ProductDetailActivity.this, 55));
        int endY = endLocation[1] + DensityUtil.dip2px(ProductDetailActivity.this, 24) - (startLocation[1] + + DensityUtil.dip2px(ProductDetailActivity.this, 38));

        //动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        // X moves at constant speed while Y accelerates, so together the dot follows a curve
        // toward the icon rather than a straight line.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // Passing false keeps each child's own interpolator. The 800 ms duration set on the set
        // applies to both children, so they start and finish together.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        // The listener is attached after startAnimation, which only schedules the animation. It
        // still receives onAnimationStart, because the first frame runs later.
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            // 动画的开始
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            // 动画的结束
            public void onAnimationEnd(Animation animation) {
                // The dot is hidden because the set does not fill after, so it would otherwise
                // snap back to its start. The overlay removal is posted so it runs after the draw
                // pass that delivered this callback, instead of detaching a view mid-draw.
                v.setVisibility(View.GONE);
                // 动画层用完即移出窗口，不随每次加入购物车累积
                anim_mask_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
                    }
                });
                // The confirmation toast appears only once the animation finishes, about 800 ms
                // after the server accepted the item.
                ToastUtil.showToast("已添加至购物车");
            }
        });
    }

    private ViewGroup createAnimLayout() {
        // Attaching to the decor view puts the layer above the activity content, with its origin
        // at the window origin that getLocationInWindow reports.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The start point is offset from the button's window corner by 55 dp across and 38 dp
        // down. moveRedBall subtracts the same offsets when computing the travel distance, so the
        // two must change together.
        lp.leftMargin = x + DensityUtil.dip2px(ProductDetailActivity.this, 55);
        lp.topMargin = y + DensityUtil.dip2px(ProductDetailActivity.this, 38);
        view.setLayoutParams(lp);
        return view;
    }
}
