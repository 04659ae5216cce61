/*
 * Shows a web page whose address comes from the launching intent's "ScanURL" extra, inside a
 * WebView bound from the layout. The overrides give the frame its layout, title and a visible back
 * button. initView sets up the WebView and loads the address, and initData does nothing.
 */
package com.solmefen.yiddcustomer.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.utils.StringUtils;

/**
 * 扫描查看详情界面
 */
public class BrowseActivity extends BaseActivity {
    @Bind(R.id.browse_wv)
    protected WebView browse_wv;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "扫描详情";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_browse;
    }

    @Override
    protected void initView() {
        WebSettings webSetting = browse_wv.getSettings();
        // JavaScript is on, and the wide viewport with overview mode lets the page fit the screen
        // width.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        browse_wv.requestFocus();
        browse_wv.setInitialScale(12);
        // Returning false lets this WebView load each followed link itself rather than passing it
        // to another app.
        browse_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        String Url = getIntent().getStringExtra("ScanURL");
        // If the extra is absent or rejected by notEmpty, nothing is loaded and the WebView stays
        // blank.
        if (StringUtils.notEmpty(Url)) {
            browse_wv.loadUrl(Url);
        }
    }

    @Override
    protected void initData() {

    }
}
