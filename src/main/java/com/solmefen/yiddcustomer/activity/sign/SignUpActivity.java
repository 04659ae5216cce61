/*
 * Shows one product for an event sign-up and sends the user to log in, to confirm a sign-up, or to
 * their own sign-ups. initView sizes the image area and configures the description WebView.
 * initData reads productId and eventId from the Intent and fetches the product, whose ProductInfo
 * then fills the photo pager, the text views and the WebView. On each resume with a logged-in
 * user, a join check sets the sign-up button's label, colour and enabled state. Both click
 * handlers read the shared productInfo, so for a logged-in user they do nothing until the product
 * fetch has succeeded.
 */
package com.solmefen.yiddcustomer.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends BaseActivity {
    @Bind(R.id.fl_pd)
    protected FrameLayout fl_pd;
    @Bind(R.id.pager_pd)
    protected ViewPager pager_pd;
    @Bind(R.id.indicator_pd)
    protected CirclePageIndicator indicator_pd;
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
    @Bind(R.id.sign_up_btn)
    protected Button sign_up_btn;
    @Bind(R.id.my_signup_ll)
    protected LinearLayout my_signup_ll;

    /**
     * Stays null until getProductDetailInfo receives a non-null result. signUp and mySignUp check
     * it before navigating.
     */
    private ProductInfo productInfo = null;
    /**
     * Pixel height shared by the frame, the pager and every page ImageView. It is computed in
     * initView, before any photos are loaded.
     */
    private int BoardHeight = 0;
    /**
     * Both ids come from the launching Intent. If either is absent, neither the product fetch nor
     * the join check runs.
     */
    private String product_id = null;
    private String eventId = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "参与报名";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    protected void initView() {
        // Scales the screen width by the detail-height-to-width ratio from Constant.Screen.
        // Multiplying before dividing keeps the integer division from truncating the ratio itself.
        BoardHeight = DensityUtil.getScreenWidth(this) * Constant.Screen.DEFAULT_DETAIL_HEIGHT / Constant.Screen.DEFAULT_WITDH;
        // Each view gets a different LayoutParams class, which must match its parent layout's
        // type, but both use the same computed height.
        fl_pd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BoardHeight));
        pager_pd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BoardHeight));
        WebSettings settings = product_detail_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode lets the description page lay out at its own
        // width and then zoom out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        product_detail_wv.requestFocus();
        product_detail_wv.setInitialScale(12);
        product_detail_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing
                // clicked URLs to another app.
                return false;
            }
        });
        // 未登录时可点，点后去登录
        sign_up_btn.setEnabled(StringUtils.isEmpty(Cache.getUserId()));
    }

    @Override
    protected void initData() {
        // These ids are kept in fields because onResume and both click handlers read them later.
        product_id = getIntent().getStringExtra("productId");
        eventId = getIntent().getStringExtra("eventId");
        if (product_id != null && eventId != null) {
            getProductDetailInfo(product_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the button is rechecked after returning from
        // another screen such as the login page. Logged-out users skip the check and keep the
        // button state set in initView.
        if (product_id != null && eventId != null && StringUtils.notEmpty(Cache.getUserId())) {
            CheckIsFree();
        }
    }

    private void CheckIsFree(){
        // Asks the server whether this user has joined this product's event. An isJoin of "0"
        // enables the button with the sign-up-now label on red; any other value disables it with
        // the already-signed-up label on grey.
        getNetwork().isJoin(product_id, eventId, new YDDNetworkListener<SignUpInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<SignUpInfo> data) {
                // A null result leaves the button exactly as it was.
                if (data.getResult() != null) {
                    SignUpInfo signUpInfo = data.getResult();
                    if (signUpInfo.getIsJoin().equals("0")){
                        sign_up_btn.setEnabled(true);
                        sign_up_btn.setText("立即报名");
                        sign_up_btn.setBackgroundResource(R.color.red_btn);
                    }else{
                        sign_up_btn.setEnabled(false);
                        sign_up_btn.setText("已报名");
                        sign_up_btn.setBackgroundResource(R.color.grey_btn);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so the dialog closes either way.
                closeNetDialog();
            }
        });
    }

    /**
     * 获取商品详情
     */
    private void getProductDetailInfo(String productId) {
        // Uses the OkHttpClientManager singleton with an untyped listener, so the result has to be
        // cast to ProductInfo. If the response carries no result, nothing is shown.
        OkHttpClientManager.getInstance().getProductInfo(productId, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    productInfo = (ProductInfo) data.getResult();
                    initProductData(productInfo);
                }
            }

            @Override
            public void onFailure(String reason) {
                // On failure productInfo stays null, so for a logged-in user both click handlers
                // remain inert.
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initProductData(ProductInfo info) {
        initImagePage(info.getPhotoAlbum());
        product_name_tv.setText(info.getProductName());
        product_en_name_tv.setText(info.getEnProductName());
        // Wraps the count in a prefix and a unit suffix; for example, a count of 12 shows as 销量:
        // 12件.
        sales_tv.setText("销量: " + info.getSaleCount() + "件");
        product_price_tv.setText(info.getPrice());
        product_brief_tv.setText(info.getBrief());
        // The detail text is loaded from a URL using the WebView settings configured in initView.
        product_detail_wv.loadUrl(info.getViewDescUrl());
    }

    /**
     * Builds one ImageView per album URL, all sharing a single LayoutParams sized to BoardHeight,
     * and hands them to PhotosPagerAdapter. An empty album yields an empty pager.
     */
    private void initImagePage(List<String> photoAlbum) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);
        List<ImageView> mProductsIVs = new ArrayList<>();
        for (String imageUrl : photoAlbum) {
            ImageView imageView = new ImageView(SignUpActivity.this);
            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, imageUrl, imageView);
            imageView.setLayoutParams(params);
            mProductsIVs.add(imageView);
        }
        final PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(mProductsIVs, SignUpActivity.this);
        pager_pd.setAdapter(mAdapter);
        // The indicator is attached after the adapter is set so it can read the page count. Snap
        // makes the dot jump between pages instead of sliding along with the swipe.
        indicator_pd.setViewPager(pager_pd);
        indicator_pd.setSnap(true);
    }

    /**
     * A logged-out user is sent to LoginActivity. A logged-in user goes to ConfirmSignUpActivity
     * with the whole ProductInfo and the eventId; ProductInfo must be Serializable for
     * putSerializable to accept it.
     */
    @OnClick(R.id.sign_up_btn)
    protected void signUp(){
        //判断是否登录
        if (StringUtils.isEmpty(Cache.getUserId())){
            Intent intent = new Intent();
            //没有登录则跳转到登录页面
            intent.setClass(SignUpActivity.this, LoginActivity.class);
            startActivity(intent);
        }else{
            if (productInfo != null && eventId != null){
                Intent intent = new Intent();
                intent.setClass(SignUpActivity.this, ConfirmSignUpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("productInfo", productInfo);
                bundle.putString("eventId", eventId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the same login gate as signUp, but passes only productId and eventId to
     * MySignUpActivity rather than the product object.
     */
    @OnClick(R.id.my_signup_ll)
    protected void mySignUp(){
        //判断是否登录
        if (StringUtils.isEmpty(Cache.getUserId())){
            Intent intent = new Intent();
            //没有登录则跳转到登录页面
            intent.setClass(SignUpActivity.this, LoginActivity.class);
            startActivity(intent);
        }else{
            if (productInfo != null && eventId != null){
                Intent intent = new Intent();
                intent.setClass(SignUpActivity.this, MySignUpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productId", product_id);
                bundle.putString("eventId", eventId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
