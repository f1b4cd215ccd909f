/*
 * Shows a registration or password-recovery web page from the "url" extra in a ProgressWebView,
 * with the title chosen by matching that URL. Links open inside the same view, and Back steps
 * through the page history before leaving the activity.
 */
package com.netease.mint.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.ProgressWebView;

public class RegisterActivity extends BaseFragmentActivity {

    public static final String EMAIL_REGISTER = "http://reg.portal.example/reg/regClient.jsp?product=mint_client";
    public static final String FORGET_PWD = "http://reg.portal.example/reg/reg_mob2_retake_pw.jsp";
    public static final String EXTRA_URL = "url";
    private ProgressWebView mWebView;
    /**
     * Set true when a page starts loading and false when it finishes, via MyWebViewClient.
     */
    private boolean mIsRefreshing;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which then matches neither title constant and is passed to
        // loadUrl.
        String url = getIntent().getStringExtra(EXTRA_URL);
        initView(url);
        initWebView(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(String url) {
        ActivityTitleBar activityTitleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        // Only exact matches change the title; any other URL keeps the layout's default title.
        if (EMAIL_REGISTER.equals(url)) {
            activityTitleBar.setTitle(getString(R.string.register));
        } else if (FORGET_PWD.equals(url)) {
            activityTitleBar.setTitle(getString(R.string.forget_pwd));
        }
    }

    private void initWebView(String url) {
        mWebView = (ProgressWebView) findViewById(R.id.register);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(url);
        //让浏览器支持JavaSript
        mWebView.getSettings().setJavaScriptEnabled(true);
    }


    @Override
    public void onBackPressed() {
        // While the WebView has history, Back goes to the previous page; only with no history does
        // the activity close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true after loading the URL ourselves keeps every link inside this WebView
         * instead of handing it to an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用当前的WebView加载页面。
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mIsRefreshing = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mIsRefreshing = false;
            super.onPageFinished(view, url);
        }
    }

}
