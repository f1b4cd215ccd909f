/*
 * Callback interface the bridge handlers use to reach their hosting web container: the activity
 * for dialogs and intents, navigation such as back and close, sharing and tracking, and a slot
 * that stores the login request's callback.
 */
package com.netease.mint.control.webcallback;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.netease.mint.platform.data.bean.bussiness.ShareFromNetInfoWeb;
import com.netease.mint.view.WVJBWebViewClient;

import java.util.HashMap;

public interface IWebJs{
    WVJBWebViewClient getWVJBWebViewClient();
    FragmentActivity getActivity();
    WebView getWebView();
    boolean isPayHost(String host);
    void javaGoBack();
    void closeWindow();
    void setLoginWVJBResponseCallback(WVJBWebViewClient.WVJBResponseCallback callback);
    void shareWebPage(ShareFromNetInfoWeb shareBean);
    void trackWebPage(String eventId,HashMap<String, Object> map);
    boolean isShowToast();
    void showDialog();
    void dismissDialog();
}
