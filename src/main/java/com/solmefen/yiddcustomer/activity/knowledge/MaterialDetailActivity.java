/*
 * Shows one knowledge article in a WebView. setActionBarTitle reads the MaterialInfo extra from
 * the intent and uses its title for the bar, initView sets up the WebView, and initData loads the
 * article page for the material id. onResume and onPause report the page to analytics through
 * MobclickAgent.
 */
package com.solmefen.yiddcustomer.activity.knowledge;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.MaterialInfo;

/**
 * 知识文章界面
 */
public class MaterialDetailActivity extends BaseActivity {

    @Bind(R.id.product_detail_wv)
    protected WebView product_detail_wv;
    /** 文章详情信息 */
    private MaterialInfo mMaterialInfo;
    
    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected boolean IsIgnore() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        // mMaterialInfo is assigned only here, so initData loads nothing unless this has run
        // first; a missing extra leaves it null and falls back to the default title.
        mMaterialInfo = (MaterialInfo)getIntent().getSerializableExtra("materialInfo");
        return (mMaterialInfo!=null)? mMaterialInfo.getTitle() : "文章详情";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_material_detail;
    }

    @Override
    protected void initView(){
        WebSettings setting= product_detail_wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        product_detail_wv.requestFocus();
        product_detail_wv.setInitialScale(12);
        // Returning false from shouldOverrideUrlLoading keeps links clicked inside the article
        // loading in this same WebView.
        product_detail_wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    protected void initData(){
        if(mMaterialInfo!=null){
            // The base URL goes through BuildConfig.url, and the material id is appended as the
            // query value.
            product_detail_wv.loadUrl(BuildConfig.url("http://203.0.113.10:8092/CustomerApi/WebView/desc?materialId=")
                    + mMaterialInfo.getMaterialId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("文章详情"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章详情"); // 统计页面结束
        MobclickAgent.onPause(this);
    }
}
