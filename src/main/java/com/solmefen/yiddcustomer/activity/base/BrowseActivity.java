/*
 * Shows a web page inside the app. The bound web view is set up in initView for JavaScript and
 * fit-to-screen display, and then loads the address passed in the launching intent's ScanURL
 * extra. A missing or empty extra leaves the view blank.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.utils.StringUtils;

/**
 * 类描述： js支持网页<br/>
 */
public class    BrowseActivity extends BaseActivity {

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

        WebSettings settings = browse_wv.getSettings();
        //4.设置支持js,用来接受js方法来和Android交互
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        browse_wv.requestFocus();//使网页获得焦点 (即能够响应滑动等手势)
        // setInitialScale takes a percentage, so the page starts at 12% zoom, with wide viewport
        // and overview mode governing the fit from there.
        browse_wv.setInitialScale(12);

        /*
        *             1.WebViewClient: 主要用来帮助WebView处理各种通知、请求事件
                      1.1使用WebView加载显示网页，将网页交给WebViewClient处理(不跳转默认浏览器)
        * */
        browse_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link the page opens inside this web view instead of
                // handing it to an external browser.
                return false;
            }
        });

        String url = getIntent().getStringExtra("ScanURL");
        if(StringUtils.notEmpty(url)){
            browse_wv.loadUrl(url);
        }

    }

    @Override
    protected void initData() {

    }
}
