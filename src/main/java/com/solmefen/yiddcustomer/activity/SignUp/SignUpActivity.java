/*
 * Shows one product for a sign-up event and lets the user enter it. The product and event ids
 * arrive as intent extras, and initData fetches the product. The success callback fills the photo
 * pager, the text fields and a WebView with the description. On each resume, a logged-in user's
 * join status is queried and the sign-up button is enabled or greyed from the answer. Both click
 * handlers send a user with no cached id to login; otherwise they need the product to have loaded
 * before opening the confirm or my-sign-up screen.
 */
package com.solmefen.yiddcustomer.activity.SignUp;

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
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SignUpActivity extends BaseActivity {

    @Bind(R.id.fl_pd)
    protected FrameLayout fl_pd;

    @Bind(R.id.pager_pd)
    protected ViewPager pager_pd;

    @Bind(R.id.indicator_pd)
    protected CirclePageIndicator indicator_pd;

    @Bind(R.id.sign_up_btn)
    protected Button sign_up_btn;

    @Bind(R.id.my_signup_ll)
    protected LinearLayout my_signup_ll;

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
     * Stays null until the product request succeeds. Both click handlers check it, so taps before
     * then do nothing for a logged-in user.
     */
    private ProductInfo productInfo = null;

    /**
     * Pixel height shared by the pager frame, the pager and each photo page; it is 0 until
     * initView computes it.
     */
    private int BoardHeight = 0;

    /**
     * Copied from the intent in initData. The load and the join check are both skipped while
     * either is null.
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

        // Scales the screen width by the height/width constants, multiplying first so integer
        // division loses less. For example, a 1080-pixel screen with a 2:3 height-to-width pair
        // gives 1080*2/3 = 720.
        BoardHeight = CommonUtil.getScreenWidth(this) * Constant.Screen.DEFAULT_DETAIL_HEIGHT / Constant.Screen.DEFAULT_WITDH;

        // The params type must match the view's parent layout class, so the frame and the pager
        // get different types with the same computed height.
        fl_pd.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                BoardHeight));


        pager_pd.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                BoardHeight));

        WebSettings webSettings = product_detail_wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A wide viewport plus overview mode lays the page out at its own width and zooms out to
        // fit the view.
        webSettings.setUseWideViewPort(true);//关键点

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        product_detail_wv.requestFocus();
        // setInitialScale takes a percentage, so this asks for the page to start at 12% zoom.
        product_detail_wv.setInitialScale(12);
        product_detail_wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                //返回false，由WebView自行加载链接
                return false;
            }
        });

        // 未登录时可点，点后去登录
        sign_up_btn.setEnabled(StringUtils.isEmpty(Cache.getUserId()));

    }

    /**
     * Both extras are needed. If either is missing, no product is requested and the text fields,
     * pager and WebView stay empty.
     */
    @Override
    protected void initData() {

        product_id = getIntent().getStringExtra("productId");
        eventId = getIntent().getStringExtra("eventId");

        if (product_id != null && eventId!= null){

            getProductDetailInfo(product_id);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the login or confirm screen, so the button
        // follows the latest login and join state. A user with no cached id keeps the state set in
        // initView.
        if (product_id != null && eventId!= null){
            if (StringUtils.notEmpty(Cache.getUserId())){

                CheckIsFree();

            }
        }
    }

    /**
     * Asks the server whether the current user has joined this product's event, then restyles the
     * button from the reply.
     */
    private void CheckIsFree(){

        getNetwork().isJoin(product_id, eventId, new YDDNetworkListener<SignUpInfo>() {

            @Override
            public void onSuccess(final RemoteReturnData<SignUpInfo> data) {

                // A reply without a result leaves the button unchanged.
                if (data.getResult() != null){

                    SignUpInfo signUpInfo = data.getResult();

                    // "0" is read as not yet joined, so the button is enabled in red. Any other
                    // value disables it in grey with the "已报名" label.
                    if (signUpInfo.getIsJoin().equals("0")){

                        sign_up_btn.setEnabled(true);
                        sign_up_btn.setText("立即报名");
                        sign_up_btn.setBackgroundResource(R.color.red_btn);

                    }else {

                        sign_up_btn.setEnabled(false);
                        sign_up_btn.setText("已报名");
                        sign_up_btn.setBackgroundResource(R.color.grey_btn);

                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                // A failure only shows the reason; the button keeps its earlier state.
                ToastUtil.showToast(reason);

            }

            @Override
            public void onFinished() {
                // Closes the network dialog once the request ends.
                closeNetDialog();
            }
        });

    }

    /**
     * Uses a raw listener, so the result arrives untyped and is cast to ProductInfo below.
     */
    private void getProductDetailInfo(String productId){

        YDDNetWork.getInstance().getProductInfo(productId, new YDDNetworkListener(){

            @Override
            public void onSuccess(final RemoteReturnData data) {
                if (data.getResult() != null){
                    // Kept in the field so the click handlers can pass it on later.
                    productInfo = (ProductInfo) data.getResult();
                    initProductData(productInfo);
                }

            }

            @Override
            public void onFailure(String reason) {
                // On failure nothing is filled and productInfo stays null. Both click handlers
                // then do nothing for a logged-in user.
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {

            }

        });

    }

    /**
     * Fills the page from a loaded product. Most values are set as given, the sale count gets a
     * label, and the description is loaded into the WebView from its URL.
     */
    private void initProductData(ProductInfo productInfo){

        initImagePage(productInfo.getPhotoAlbum());
        product_name_tv.setText(productInfo.getProductName());
        product_en_name_tv.setText(productInfo.getEnProductName());
        // For a sale count of 25 this shows "销量: 25件".
        sales_tv.setText("销量: " + productInfo.getSaleCount() + "件");
        product_price_tv.setText(productInfo.getPrice());
        product_brief_tv.setText(productInfo.getBrief());
        product_detail_wv.loadUrl(productInfo.getViewDescUrl());

    }

    /**
     * Builds one ImageView per photo URL, each sized to BoardHeight and filled asynchronously by
     * the image loader. It then hands the list to the pager and ties the dot indicator to it. An
     * empty album gives a pager with no pages.
     */
    private void initImagePage(List<String> photoAlbum) {

        // One params object is shared by every ImageView, since all pages use the same full-width,
        // BoardHeight size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);

        List<ImageView> mProductsIVs = new ArrayList<>();

        for (String imageUrl : photoAlbum) {

            ImageView imageView = new ImageView(this);

            ImageLoader.getInstance().displayImage(imageUrl, imageView, Variable.options);
            imageView.setLayoutParams(params);
            mProductsIVs.add(imageView);

        }

        PhotosPagerAdapter mAdapter = new PhotosPagerAdapter(mProductsIVs, this);
        pager_pd.setAdapter(mAdapter);
        indicator_pd.setViewPager(pager_pd);
        // Snap makes the indicator jump to the selected page instead of following the swipe.
        indicator_pd.setSnap(true);

    }

    /**
     * With no cached user id, the tap opens login, and onResume re-checks the join status on
     * return. A logged-in tap is ignored until the product has loaded.
     */
    @OnClick(R.id.sign_up_btn)
    protected void signUp(){

        if (StringUtils.isEmpty(Cache.getUserId())){

            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);

        }else if (productInfo != null && eventId != null){

            // The whole product goes across as a Serializable extra, together with the event id.
            Intent intent = new Intent();
            intent.setClass(this, ConfirmSignUpActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("productInfo", productInfo);
            bundle.putString("eventId", eventId);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Uses the same login gate as signUp. It sends only the ids, yet it still waits for
     * productInfo to load before opening the list.
     */
    @OnClick(R.id.my_signup_ll)
    protected void mySignUp(){

        if (StringUtils.isEmpty(Cache.getUserId())){

            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);

        }else if (productInfo != null && eventId != null){

            Intent intent = new Intent();
            intent.setClass(this, MySignUpActivity.class);

            Bundle bundle = new Bundle();
            // The keys match the ones initData reads from this activity's own intent.
            bundle.putString("productId", product_id);
            bundle.putString("eventId", eventId);

            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

}
