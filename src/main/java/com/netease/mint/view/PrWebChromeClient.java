/*
 * Connects a WebView's load progress and file uploads to the hosting Activity. onProgressChanged
 * forwards progress to the WebView when it is a ProgressWebView. onShowFileChooser keeps the
 * page's callback and starts a chooser for a result. The Activity must pass its onActivityResult
 * on here, so that the chosen Uri, or null on cancel, goes back to the page. Only one callback is
 * held at a time.
 */
package com.netease.mint.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 更新 ProgressWebView 的进度条；网页选择文件（input type=file）时打开系统文件选择，结果经 onActivityResult 交回网页
 */
public class PrWebChromeClient extends WebChromeClient {

    /** 文件选择的 requestCode */
    private static final int REQUEST_FILE_CHOOSER = 0x2710;

    private final Activity mActivity;
    private final WebView mWebView;
    private ValueCallback<Uri[]> mFilePathCallback;

    public PrWebChromeClient(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWebView instanceof ProgressWebView) {
            ((ProgressWebView) mWebView).onProgressChanged(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A request still pending is answered with null first, so the earlier callback is not left
        // unanswered.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        // The intent built from the page's file-input settings is used; without params, any
        // openable content of any type is offered.
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            mActivity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * 页面的 onActivityResult 转到这里，把选中的文件交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only data.getData() is read; a cancelled or empty result sends null, which the page sees
        // as no file chosen.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        mFilePathCallback.onReceiveValue(result);
        // Cleared after use so the next request starts fresh.
        mFilePathCallback = null;
    }
}
