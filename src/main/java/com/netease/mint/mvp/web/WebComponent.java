/*
 * Hosts a web page in a ProgressWebView inside an activity or dialog described by CallBack, and
 * serves as the native side of the page's JavaScript bridge. The constructor only binds views.
 * init then wires the title bar and keyboard reporting, installs a WVJBWebViewClient that serves
 * offline files and routes app-scheme and payment URLs, sets the chrome client, registers the JS
 * handlers, and loads the page. When the URL asks for cookies, a login ticket is first fetched in
 * a hidden WebView. Lifecycle hooks feed isShow, activity results and EventBus share events back
 * in, and login, user-state and keyboard changes are pushed to the page through callHandler. init
 * must run before anything that uses wvjbWebViewClient, mPrWebChromeClient or
 * mWebJsRegisterControl, and release undoes its EventBus registration.
 */
package com.netease.mint.mvp.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.mint.R;
import com.netease.mint.base.MintConstant;
import com.netease.mint.control.OfflineManager;
import com.netease.mint.control.WebJsRegisterControl;
import com.netease.mint.control.webcallback.IWebJs;
import com.netease.mint.control.webcallback.MintWVJBHandler;
import com.netease.mint.control.webcallback.UploadJSHandler;
import com.netease.mint.data.web.KeyboardH;
import com.netease.mint.mvp.share.core.ShareModel;
import com.netease.mint.mvp.testmvp.LoginDialogFragment;
import com.netease.mint.mvp.userpage.UserPageAnchorActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.ShareFromNetInfo;
import com.netease.mint.platform.data.bean.bussiness.ShareFromNetInfoWeb;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.KeyboardLayout;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.PrWebChromeClient;
import com.netease.mint.view.ProgressWebView;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements IWebJs so the JS handlers registered by WebJsRegisterControl can reach the WebView,
 * activity, loading dialog and pending login reply through this object. It also implements
 * TitleCallBack so page titles reach the title bar.
 */
public class WebComponent implements IWebJs, WVJBWebViewClient.TitleCallBack {
    private static final String TAG = "WebComponent";
    /**
     * True between onStart and onStop. While it is false, shouldOverrideUrlLoading swallows the
     * payment continue URL instead of loading it.
     */
    private boolean isShow = false;
    /**
     * Last deposit-page URL seen by shouldOverrideUrlLoading. Seeing the same URL again turns
     * isShowToast off, and a different one turns it back on.
     */
    private String lastHtmlPay = null;
    public WVJBWebViewClient wvjbWebViewClient;
    private String url;
    private PrWebChromeClient mPrWebChromeClient;
    private PopupWindow mSharePopwin;
    private WebJsRegisterControl mWebJsRegisterControl;
    /**
     * Pending JS reply for a login request, set through setLoginWVJBResponseCallback. loginCancel
     * answers it with false and clears it, while loginUpdate answers it with false only for
     * visitors and leaves it set.
     */
    public WVJBWebViewClient.WVJBResponseCallback loginWvjbResponseCallback;
    /**
     * Single loading dialog reused by showDialog and dismissDialog, both guarded by
     * BaseFragmentActivity.isBaseFragmentFinish.
     */
    LoginDialogFragment loadingDialog=new LoginDialogFragment();
    public boolean isShowToast=true;
    Handler handler = new Handler();
    View rootView;
    CallBack callBack;
    public ActivityTitleBar activityTitleBar;
    public ProgressWebView webView;
    private View rl_loading;
    private KeyboardLayout kbl_input;

    /**
     * Host contract: it supplies the window, activity and start URL, says whether the component
     * sits in a dialog fragment and whether the title bar and back view show, and closes the host.
     * getActivity can return null; shareWebPage and webLogin check for that.
     */
    public interface CallBack {

        Window getWindow();

        String getUrl();

        boolean isFragmentDialog();

        boolean isShowTitleBar();

        boolean isDialogHideBackView();

        FragmentActivity getActivity();

        void closeWindow();

    }

    /**
     * True only for URLs under HTML_HOST + "/pay/deposit". With host H, "H/pay/deposit?a=1"
     * matches but "H/pay" does not. Null gives false, so onUpBack can pass webView.getUrl() before
     * any page has loaded.
     */
    @Override
    public boolean isPayHost(String url) {
        String htmlPay = MintNetWorkUtil.HTML_HOST+"/pay/deposit";
        if(url==null){
            return false;
        }
        return url.startsWith(htmlPay);
    }






    /**
     * The root view must contain title_bar, register, rl_loading and kbl_input, since kbl_input is
     * dereferenced at once. Nothing is loaded until init.
     */
    public WebComponent(View rootView, CallBack callBack) {
        this.rootView = rootView;
        this.callBack = callBack;
        activityTitleBar = (ActivityTitleBar) rootView.findViewById(R.id.title_bar);
        webView = (ProgressWebView)rootView.findViewById(R.id.register);
        rl_loading = rootView.findViewById(R.id.rl_loading);
        kbl_input = (KeyboardLayout) rootView.findViewById(R.id.kbl_input);
        kbl_input.mWindow=callBack.getWindow();
    }





    /**
     * The order matters: url must be read before handlePlayRecordButton, and both clients must be
     * set before the JS handlers are registered and the first load starts, so even the first page
     * goes through offline interception and URL routing.
     */
    public void init() {
        EventBus.getDefault().register(this);
        activityTitleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpBack();
            }
        });
        activityTitleBar.getIvClose().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                callBack.closeWindow();
            }
        });


        // url stays the start URL for the component's lifetime. handleShareButton, onPageFinished
        // and loginUpdate compare against it or re-inject cookies for it.
        url = callBack.getUrl();

        // Dialog hosts skip resize mode and the keyboard listener, so the page gets no
        // keyboardHeightChange events there.
        if(!callBack.isFragmentDialog()){
            handleKeyBoard();
        }


        handleTitle();
        handlePlayRecordButton();
        initWVJBWebViewClient();
        initWebChromeClient();
        mWebJsRegisterControl = new WebJsRegisterControl(this);
        mWebJsRegisterControl.registerEvent();
        // Both outcomes load the same URL. The cookie step only decides whether a login ticket is
        // fetched first, and loadRealUrl hides the loading view that injectCookie showed.
        injectCookie(url, new WebCookieCallBack() {
            @Override
            public void success(String blankUrl) {
                loadRealUrl(url);
            }

            @Override
            public void fail(String errorUrl) {
                loadRealUrl(url);
            }
        });
        // shouldInterceptRequest consults OfflineManager on each request. A null local path lets
        // the WebView fetch from the network.
        OfflineManager.getInstance().requestOffline();


    }
    public void onStart() {
        isShow=true;
    }


    public void onStop(){
        isShow=false;
    }

    /**
     * Outcome of the cookie step. success receives the page URL or the finished blank success URL;
     * fail receives the blank error URL, or null when the ticket request itself errors.
     */
    public interface WebCookieCallBack {
        void success(String blankUrl);

        void fail(String errorUrl);
    }




    /**
     * Fans one activity result out to the share module, the chrome client and, when registered,
     * the "upload" JS handler. It needs init to have run, because mPrWebChromeClient and
     * mWebJsRegisterControl are created there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareModel.qqShareCallbackResult(requestCode, data);
        mPrWebChromeClient.onActivityResult(requestCode, resultCode, data);
        //处理js中的文件上传返回值
        Object wvjbHandler = mWebJsRegisterControl.getWVJBHandler("upload");
        if (wvjbHandler != null) {
            ((UploadJSHandler) wvjbHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus calls this on the main thread between init and release. It ignores events unless
     * ShareUtil.sRequestCode is 6, the request code shareWebPage passes to ShareUtil.showShare. On
     * the preview-share success message it closes the share popup while the activity is alive.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if(null == msgEvent || 6 != ShareUtil.sRequestCode) {
            return;
        }

        switch (msgEvent.getActionType()) {
            case PREVIEW_SHARE:
                ToastUtil.showToast(msgEvent.getMsg());
                if (PlatformConfig.getAppContext().getResources().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg()) && null != mSharePopwin && !BaseFragmentActivity.isBaseFragmentFinish(callBack.getActivity())) {
                    mSharePopwin.dismiss();
                }
                break;
        }
    }

    /**
     * Only when started on the pay page does the title bar get an action that opens the deposit
     * record page. onPageFinished later shows or hides that action per page.
     */
    private void handlePlayRecordButton() {
        String htmlPay = MintNetWorkUtil.HTML_PAY;
        if (htmlPay != null && htmlPay.equals(url)) {
            activityTitleBar.setAction(PlatformConfig.getAppContext().getResources().getString(R.string.record), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startUrlPage(callBack.getActivity(), MintNetWorkUtil.HTML_PAY_DEPOSIT);
                }
            });
        }
    }

    /**
     * GalaxyEventManager gets the full map, but HaboTracker gets only the String values. For
     * example, {a:"x", b:3} reaches HaboTracker as {a:"x"}.
     */
    @Override
    public void trackWebPage(String eventId, HashMap<String, Object> map) {
        GalaxyEventManager.onEvent(eventId, map);
        //埋点 map内数据格式只有String类型
        HashMap<String, String> haboMap = new HashMap<String, String>();
        Set<String> keySet = map.keySet();
        Iterator<String> keySetItr = keySet.iterator();
        while (keySetItr.hasNext()) {
            String key = keySetItr.next();
            Object value = map.get(key);
            if (value instanceof String) {
                haboMap.put(key, (String)value);
            }
        }
        HaboTracker.onEvent(eventId, haboMap);
    }

    /**
     * Closes any open share popup, then reuses the page's bean for every channel except one, whose
     * title is built from a fixed tag, the page title and its URL. Type "1" goes to hqShowShare
     * with room 0, request code 10 and, when a user is known, their number as the invitation code.
     * Other types open a popup. Nothing happens when the activity is null.
     */
    @Override
    public void shareWebPage(final ShareFromNetInfoWeb shareBean) {
        if(null != mSharePopwin) {
            mSharePopwin.dismiss();
        }
        FragmentActivity activity = callBack.getActivity();
        if(null != activity) {
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.setWechat_friend(shareBean);
            shareInfoBean.setWechat_timeline(shareBean);
            shareInfoBean.setQq_zone(shareBean);
            shareInfoBean.setQq(shareBean);
            shareInfoBean.setCopy(shareBean);
            shareInfoBean.from="WEB页面";
            ShareFromNetInfo weibo = new ShareFromNetInfo();
            weibo.setTitle("#示例频道#"+shareBean.getTitle()+shareBean.getUrl()+" @示例官方");
            weibo.setDesc(shareBean.getDesc());
            weibo.setUrl(shareBean.getUrl());
            weibo.setImageUrl(shareBean.getImageUrl());
            shareInfoBean.setWeibo(weibo);
            //欢√快分享特化
            if(TextUtils.equals(shareBean.getType(), "1")) {
              ShareUtil.HQShareRequestBean hqShareRequestBean = new ShareUtil.HQShareRequestBean();
                hqShareRequestBean.setRoomId(0);
                hqShareRequestBean.setRequestCode(10);
                User user = MintSDKUserInfoManager.getInstance().getUser();
                if(null != user) {
                    hqShareRequestBean.setInvitationCode("" + user.getUserNum());
                }
                ShareUtil.hqShowShare(callBack.getActivity(), shareInfoBean, hqShareRequestBean);
            } else {
                View contentView = UIUtil.getContentView(callBack.getActivity());
                // In a portrait dialog the popup is anchored to rootView and shifted up by the
                // navigation bar height. In landscape the offset stays 0, and outside a dialog the
                // activity content view is the anchor.
                float offsetY = 0;
                if (callBack.isFragmentDialog()) {
                    if (UIUtil.isLandscape(PlatformConfig.getAppContext())) {
                        offsetY = 0;
                    }else{
                        offsetY = -UIUtil.getNavBarHeight(callBack.getActivity());
                    }
                    contentView = rootView;
                }
                // The callback toasts any non-null result, and closes the popup only for the
                // copy-link success message.
                mSharePopwin = ShareUtil.showShare(activity, contentView, offsetY, shareInfoBean, 6, new BaseCallBack() {
                    @Override
                    public void callBack(Object result) {
                        if (result != null) {
                            ToastUtil.showToast(result.toString());
                            if (result.toString().equals(PlatformConfig.getAppContext().getString(R.string.mint_copy_link_success))) {
                                mSharePopwin.dismiss();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Does nothing on the pay page. A null bean hides the share icon; a bean installs an icon that
     * shares it, so the icon appears only after the page answers initMintShare.
     */
    private void handleShareButton(final ShareFromNetInfoWeb shareBean) {

        if(!url.equals(MintNetWorkUtil.HTML_PAY)) {
            if (shareBean == null) {
                activityTitleBar.setActionIconVisibility(View.GONE);
            } else {
                activityTitleBar.setActionIcon(R.drawable.icon_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareWebPage(shareBean);
                    }
                });
            }
        }


    }

    /**
     * The close button shows only when there is history to step back through, because back then
     * navigates inside the page. A dialog that hides its back view never shows it.
     */
    private boolean isShowCloseButton() {
        if (callBack.isFragmentDialog() && callBack.isDialogHideBackView()) {
            return false;
        }
        return webView.canGoBack();
    }

    private void handleTitle() {
        if (callBack.isShowTitleBar()) {
            activityTitleBar.setVisibility(View.VISIBLE);
        } else {
            activityTitleBar.setVisibility(View.GONE);
        }

    }

    private void initWebChromeClient() {

        mPrWebChromeClient = new PrWebChromeClient(callBack.getActivity(), webView);
        webView.setWebChromeClient(mPrWebChromeClient);
    }


    /**
     * Extends the bridge client with offline file serving, URL routing, error logging, and
     * per-page share and close-button setup. It is registered as the title callback so onTitleLoad
     * updates the bar.
     */
    private void initWVJBWebViewClient() {
        wvjbWebViewClient = new WVJBWebViewClient(webView) {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // getLocalPath maps the URL to a file. Null means there is no local copy, and the
                // method returns null so the WebView loads normally.
                String localPath = OfflineManager.getInstance().getLocalPath(url);
                WebResourceResponse response = null;
                InputStream is;
                try {
                    if (localPath != null) {
                        String type = "";
                        String extentionName = "";
                        // The MIME type comes from the text after the last dot: "a/b.css" gives
                        // ".css" and text/css. Other extensions, or none, still serve the file but
                        // with an empty type.
                        if (localPath != null && localPath.length() >0 && localPath.lastIndexOf(".") >-1) {
                            extentionName = localPath.substring(localPath.lastIndexOf("."));
                        }
                        switch (extentionName) {
                            case ".js":
                                type = "application/javascript";
                                break;
                            case ".html":
                                type = "text/html";
                                break;
                            case ".css":
                                type = "text/css";
                                break;
                        }
                        is = new FileInputStream(new File(localPath));
                        response = new WebResourceResponse(type, "UTF-8", is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Nullable
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // API 21+ entry point that routes to the String overload, so both API paths behave
                // the same.
                return shouldInterceptRequest(view,request.getUrl().toString());
            }

            // Returning true stops the WebView from loading the URL itself. The checks run in
            // order: in-app scheme intents, deposit toast tracking, the continue-page gate,
            // external app schemes, and finally the bridge client's default.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = true;
                Logger.d("() called with: view = [" + view + "], url = [" + url + "]");
                // A non-null intent marks an in-app link. buildNewIntent picks the target
                // activity, and the WebView stays on its page.
                Intent intent = IntentUtil.buildSchemeIntent(view.getContext(), url);
                if (intent != null) {
                    intent=buildNewIntent(intent,view.getContext());
                    view.getContext().startActivity(intent);
                } else{
                    // Trace: the first deposit URL A sets lastHtmlPay=A and turns the toast on; A
                    // again turns it off; B then sets lastHtmlPay=B and turns it on. Other URLs
                    // leave both fields as they are.
                    if (isPayHost(url)) {
                        if(lastHtmlPay==null) {
                            lastHtmlPay=url;
                            isShowToast =true;
                        } else if(url.equals(lastHtmlPay)) {
                            isShowToast=false;
                        }else {
                            lastHtmlPay=url;
                            isShowToast =true;
                        }
                    }

                    // While the host is stopped, this continue URL is consumed (returns true)
                    // rather than loaded.
                    if (url.startsWith("https://mclient.alipay.com/h5Continue.htm")) {
                        if (!isShow) {
                            return true;
                        }
                    }

                    // These scheme URLs are handed to whichever app handles ACTION_VIEW, and
                    // failures to start it are ignored.
                    if(url.startsWith("alipays:")||url.startsWith("alipay")){
                        try {
                            ret = false;
                            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                        }
                    }else if(url.startsWith("weixin:")){
                        try{
                            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }catch (Exception e){

                        }catch (Throwable e){

                        }

                    }else{
                        // Every other URL goes to the bridge client, which also decides the return
                        // value.
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return ret;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears the share icon at the start of each page, so a page that never answers
                // initMintShare shows none.
                handleShareButton(null);
                super.onPageStarted(view, url, favicon);
            }

            // Load errors in these three callbacks are only logged after the base handling; no
            // error page is shown here.
            @Override
            @TargetApi(android.os.Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d(TAG, "onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.d(TAG, "onReceivedError() called with: view = [" + view + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
            }

            @Override
            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.d(TAG, "onReceivedHttpError() called with: view = [" + view + "], request = [" + request + "], errorResponse = [" + errorResponse + "]");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebComponent.this.url is the start URL, while url is the page that just
                // finished. The record action shows only while a pay-page session is on the
                // deposit path.
                if(WebComponent.this.url.equals(MintNetWorkUtil.HTML_PAY)){
                    if(isPayHost(url)){
                        activityTitleBar.getActionView().setVisibility(View.VISIBLE);
                    }else{
                        activityTitleBar.getActionView().setVisibility(View.GONE);
                    }
                }

                // Re-evaluated after every load because the back history changes with each
                // navigation.
                if (isShowCloseButton()) {
                    activityTitleBar.getIvClose().setVisibility(View.VISIBLE);
                } else {
                    activityTitleBar.getIvClose().setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                // Asks the page for its share data after each load. The reply is parsed into
                // ShareFromNetInfoWeb and installs the share icon; malformed JSON is logged and
                // the icon stays hidden.
                wvjbWebViewClient.callHandler("initMintShare", null, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                            Gson gson = new Gson();
                            ShareFromNetInfoWeb shareBean = new ShareFromNetInfoWeb();
                            try {
                                shareBean = gson.fromJson(data.toString(), ShareFromNetInfoWeb.class);
                                handleShareButton(shareBean);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                    }
                });
            }


        };
        wvjbWebViewClient.setTitleCallBack(this);
        webView.setWebViewClient(wvjbWebViewClient);


    }

    /**
     * Requests a web login ticket from the login SDK, with the two blank URLs as its success and
     * error targets. It then loads the returned URL in a new WebView that is never attached, and
     * the outcome arrives through loadBlankWebView. With a null activity, or a success for another
     * API or with null data, no callback fires.
     */
    public void webLogin(final WebCookieCallBack webCookieCallBack) {
        if(callBack.getActivity() !=null) {

            final WebView blackWebView = new WebView(callBack.getActivity());
            URSdk.customize(new URSAPICallback() {
                @Override
                public void onSuccess(URSAPI ursapi, Object data, Object extra) {
                    if (ursapi == URSAPI.AQUIRE_WEB_TICKET) {
                        if (data != null) {
                            WebTicket webTicket = (WebTicket) data;
                            String recommendUrl = webTicket.getRecommendUrl();
                            Log.d(TAG, "onSuccess: " + recommendUrl);
                            loadBlankWebView(recommendUrl, blackWebView, webCookieCallBack);
                        }
                    }
                }

                @Override
                public void onError(URSAPI ursapi, int errorCode, int subCode, Object data, Object extra) {
                    webCookieCallBack.fail(null);
                }
            }).build().aquireWebTicket(MintNetWorkUtil.URL_BLANK_SUCCESS, MintNetWorkUtil.URL_BLANK_ERROR, "163.com");
        }

    }

    /**
     * Cookies set while these pages load go into the process-wide CookieManager, which the visible
     * WebView also reads. Each finished page hides the loading view, but only one starting with
     * URL_BLANK_SUCCESS or URL_BLANK_ERROR reports an outcome. For example, URL_BLANK_SUCCESS +
     * "?x" calls success with that full URL.
     */
    private void loadBlankWebView(String blankUrl, WebView blackWebView, final WebCookieCallBack webCookieCallBack) {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                rl_loading.setVisibility(View.GONE);
                if (url.startsWith(MintNetWorkUtil.URL_BLANK_SUCCESS)) {
                    webCookieCallBack.success(url);
                } else if (url.startsWith(MintNetWorkUtil.URL_BLANK_ERROR)) {
                    webCookieCallBack.fail(url);
                }
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                super.onPageFinished(view, url);
            }
        };
        blackWebView.setWebViewClient(webViewClient);
        blackWebView.loadUrl(blankUrl);
    }

    /**
     * Must pair with init, or EventBus keeps a reference to this component.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns true, so the back press is consumed. Without a title bar it closes the host,
     * and on a deposit page it closes at once. If the bridge script is loaded, the page handles
     * goBack first and javaGoBack runs when it replies; otherwise javaGoBack runs directly.
     */
    public boolean onUpBack() {
        if (!callBack.isShowTitleBar()) {
            callBack.closeWindow();
        } else {
            String url = null;
            if(webView!=null) {
                url = webView.getUrl();
            }
            if(isPayHost(url)) {
                callBack.closeWindow();
                return true;
            } else if(wvjbWebViewClient.isJsFileAdded) {
                wvjbWebViewClient.callHandler("goBack", null, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        javaGoBack();
                    }
                });
                return true;
            } else{
               javaGoBack();
               return true;
            }
        }
        return true;
    }

    /**
     * A null URL does nothing and leaves the loading view as it was.
     */
    private void loadRealUrl(String realUrl) {
        if (null != realUrl) {
            rl_loading.setVisibility(View.GONE);
            webView.loadUrl(realUrl);
        }
    }

    /**
     * ADJUST_RESIZE makes the window shrink for the keyboard, which lets KeyboardLayout measure
     * and report its height.
     */
    private void handleKeyBoard() {
        callBack.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        kbl_input.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            int lastKeyboardHeight;

            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // The first non-zero height is kept for the listener's life and reported on every
                // change, as +h when shown and -h when hidden. For example, a first open at 700
                // sends 700, closing sends -700, and a later open at 650 still sends 700. A close
                // before any open sends 0.
                if (lastKeyboardHeight == 0 && keyboardHeight > 0) {
                    lastKeyboardHeight = keyboardHeight;
                }
                KeyboardH keyboardH = new KeyboardH();
                if (keyboardHeight == 0) {
                    keyboardH.setHeight(-lastKeyboardHeight);
                } else {
                    keyboardH.setHeight(lastKeyboardHeight);
                }
                Gson gson = new Gson();
                JSONObject jsonObject = MintWVJBHandler.buildRet(gson.toJson(keyboardH), true);
                wvjbWebViewClient.callHandler("keyboardHeightChange", jsonObject);
            }
        });
    }

    /**
     * Picks the target activity from the extras. mintShortVideo plus videoId opens
     * ShortVideoPlayActivity, and userPaper alone opens UserPageAnchorActivity. mintShortVideo
     * without videoId, or neither extra, leaves the class unchanged. The same intent is modified
     * and returned.
     */
    public Intent buildNewIntent(Intent intent,Context context){
      if (!TextUtils.isEmpty(intent.getStringExtra("mintShortVideo"))) {
        if (!TextUtils.isEmpty(intent.getStringExtra("videoId"))) {
          intent.setClass(context, ShortVideoPlayActivity.class);
        }
      }
        else if (!TextUtils.isEmpty(intent.getStringExtra("userPaper"))) {
        intent.setClass(context, UserPageAnchorActivity.class);
      }

        return intent;
    }

    /**
     * Shows the loading view, then calls success at once for visitors, URLs outside
     * MintConstant.getWebHost(), URLs with no query or no "setCookie=1" in it, and URLs that fail
     * to parse. Only a logged-in user opening a web-host URL whose query carries that text goes
     * through webLogin. For example, host + "/a?setCookie=1" logs in first, while host + "/a"
     * loads directly. A null URL triggers no callback.
     */
    private void injectCookie(String realUrl, final WebCookieCallBack webCookieCallBack) {
        if (realUrl != null) {
            rl_loading.setVisibility(View.VISIBLE);
            if(MintSDKUserInfoManager.getInstance().isVisitor()){
                webCookieCallBack.success(realUrl);
            }else if (!realUrl.startsWith(MintConstant.getWebHost())) {
                webCookieCallBack.success(realUrl);
            } else {
                try {
                    URL url = new URL(realUrl);
                    String query = url.getQuery();
                    if (query == null) {
                        webCookieCallBack.success(realUrl);
                        return;
                    } else {
                        if (!query.contains("setCookie=1")) {
                            webCookieCallBack.success(realUrl);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    webCookieCallBack.success(realUrl);
                    return;
                }
                webLogin(webCookieCallBack);
            }
        }
    }

    /**
     * Answers a pending JS login request with false, then drops it so it cannot be answered twice.
     */
    public void loginCancel() {
        Logger.d("loginCancel() called with: ");
        if (loginWvjbResponseCallback != null) {
            loginWvjbResponseCallback.callback(MintWVJBHandler.buildRet(false));
        }
        loginWvjbResponseCallback = null;
    }

    /**
     * Pushes the change to the page as userStateChange; a null argument is passed to buildRet as a
     * null JSON string.
     */
    public void userStateChange(UserStateChange userStateChange) {
        Logger.d("userStateChange() called with: userStateChange = [" + userStateChange + "]");
        Gson gson = new Gson();
        String json = null;
        if (userStateChange != null) {
            json = gson.toJson(userStateChange);
        }
        JSONObject jsonObject = MintWVJBHandler.buildRet(json, true);
        wvjbWebViewClient.callHandler("userStateChange", jsonObject);
    }

    /**
     * If the user is still a visitor, the pending JS login request gets false. Otherwise cookies
     * are re-injected for the start URL, and the current page reloads whether or not that worked.
     */
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        if(MintSDKUserInfoManager.getInstance().isVisitor()){
            if (loginWvjbResponseCallback != null) {
                loginWvjbResponseCallback.callback(MintWVJBHandler.buildRet(false));
            }
        }else {
            injectCookie(url, new WebCookieCallBack() {
                @Override
                public void success(String blankUrl) {
                    rl_loading.setVisibility(View.GONE);
                    webView.reload();
                }

                @Override
                public void fail(String errorUrl) {
                    rl_loading.setVisibility(View.GONE);
                    webView.reload();
                }
            });
        }

    }

    /**
     * Forwards the info to the page as selfInfoChange only when isSendH5 is true; selfInfoBean
     * must not be null.
     */
    public void guardBuy(SelfInfoBean selfInfoBean) {
        if(selfInfoBean.isSendH5())
        {
            Gson gson = new Gson();
            JSONObject jsonObject = MintWVJBHandler.buildRet(gson.toJson(selfInfoBean), true);
            wvjbWebViewClient.callHandler("selfInfoChange", jsonObject);
        }

    }

    /**
     * Only the title is used; the URL argument is ignored.
     */
    @Override
    public void onTitleLoad(String title, String url) {
        activityTitleBar.setTitle(title);
    }

    @Override
    public void dismissDialog() {
            if(!BaseFragmentActivity.isBaseFragmentFinish(callBack.getActivity())) {
                loadingDialog.dismiss();
            }
    }

    @Override
    public void showDialog() {
        if(!BaseFragmentActivity.isBaseFragmentFinish(callBack.getActivity())) {
            loadingDialog.show(callBack.getActivity().getSupportFragmentManager(), "loading");
        }
    }

    @Override
    public WVJBWebViewClient getWVJBWebViewClient() {
        return wvjbWebViewClient;
    }

    /**
     * Steps back in WebView history when possible, otherwise closes the host. onUpBack calls it
     * directly or after the page's goBack reply.
     */
    @Override
    public void javaGoBack() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            callBack.closeWindow();
        }
    }

    @Override
    public void setLoginWVJBResponseCallback(WVJBWebViewClient.WVJBResponseCallback loginWVJBResponseCallback) {
        this.loginWvjbResponseCallback = loginWVJBResponseCallback;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Read by JS handlers. It is false right after the same deposit URL is loaded twice in a row.
     */
    @Override
    public boolean isShowToast() {
        return isShowToast;
    }

    @Override
    public FragmentActivity getActivity() {
        return callBack.getActivity();
    }

    @Override
    public void closeWindow() {
        callBack.closeWindow();
    }
}
