/*
 * Shows the user agreement page in a WebView. All of the setup and the page load happen in
 * initView.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.utils.StringUtils;

/**
 * 用户使用协议页面
 */
public class ProtocolActivity extends BaseActivity {

    @Bind(R.id.browse_wv)
    protected WebView browse_wv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_browse;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "用户协议";
    }

    @Override
    protected void initView() {
        WebSettings settings = browse_wv.getSettings();
        // Wide viewport together with overview mode lets the page lay out at its own width and
        // then zoom out to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        browse_wv.requestFocus();
        // setInitialScale takes a percentage, so the page first opens at 12 percent zoom.
        browse_wv.setInitialScale(12);
        browse_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        //用户使用协议
        String url = BuildConfig.url("http://203.0.113.10:8092/CustomerApi/Protocol/index");
        // The value from BuildConfig.url is checked, and nothing is loaded if it comes back empty.
        if (StringUtils.notEmpty(url)) {
            browse_wv.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
    }
}
