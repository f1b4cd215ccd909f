/*
 * Hosts a web page whose display and JavaScript bridge are run by WebComponent, with the activity
 * forwarding its lifecycle, activity results, back presses and login and user events to it. The
 * callback gives the component its URL from the "KEY_URL" extra, a title-bar flag from
 * "KEY_SHOW_TITLE" (default true), and a way to close the window. Subclasses can register bridge
 * handlers on a WVJBWebViewClient through registerJsHandler.
 */
package com.netease.mint.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.netease.mint.R;
import com.netease.mint.mvp.web.WebComponent;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

/**
 * Android 与 JS 交互
 */
public class WebViewActivity extends UpdateActivity {
    private static final String TAG = "WebViewActivity";

    protected WebComponent webComponent;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_register);
        // The component must be created after setContentView because it is built on the inflated
        // ll_root view.
        webComponent = new WebComponent(findViewById(R.id.ll_root), new WebComponent.CallBack() {
            @Override
            public void closeWindow() {
                // Marked before finish so the flag is already true by the time finishing starts.
                isClose = true;
                finish();
            }

            @Override
            public String getUrl() {
                return getUrl2();
            }

            @Override
            public FragmentActivity getActivity() {
                return WebViewActivity.this;
            }

            @Override
            public Window getWindow() {
                return WebViewActivity.this.getWindow();
            }

            @Override
            public boolean isShowTitleBar() {
                return WebViewActivity.this.isShowTitleBar();
            }

            @Override
            public boolean isFragmentDialog() {
                return false;
            }

            @Override
            public boolean isDialogHideBackView() {
                return false;
            }
        });
        // init is called only after the callback is in place, since the component reads the URL
        // and window through it.
        webComponent.init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Component start follows the activity's start, while stop and release run before the
        // activity's own teardown, so the component always acts while the activity is still fully
        // active.
        webComponent.onStart();
    }

    @Override
    protected void onStop() {
        webComponent.onStop();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        webComponent.release();
        super.onDestroy();
    }

    /**
     * volatile makes the closed state written in closeWindow visible to any thread that reads it.
     */
    public volatile boolean isClose = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webComponent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginCancel() {
        super.loginCancel();
        webComponent.loginCancel();
    }

    @Override
    public void userStateChange(final UserStateChange userStateChange) {
        // Unlike the other overrides, this does not call super, so only the component handles user
        // state changes here.
        Logger.d("userStateChange() called with: userStateChange = [" + userStateChange + "]");
        webComponent.userStateChange(userStateChange);
    }

    @Override
    public void loginUpdate(AccessTokenBean loginUpdate) {
        super.loginUpdate(loginUpdate);
        webComponent.loginUpdate(loginUpdate);
    }

    @Override
    public void guardBuy(SelfInfoBean guardBuyGift) {
        super.guardBuy(guardBuyGift);
        webComponent.guardBuy(guardBuyGift);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes on Back only if the component finishes it,
        // for example through closeWindow.
        webComponent.onUpBack();
    }

    /**
     * Returns "" when there is no intent, and null when the intent lacks "KEY_URL".
     */
    protected String getUrl2() {
        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("KEY_URL");
        }
        return url;
    }

    private boolean isShowTitleBar() {
        Intent intent = getIntent();
        boolean show = true;
        if (intent != null) {
            show = intent.getBooleanExtra("KEY_SHOW_TITLE", true);
        }
        return show;
    }

    /**
     * Registers a JavaScript-callable handler under the given type name on the supplied client.
     */
    protected void registerJsHandler(WVJBWebViewClient wvjbWebViewClient, String type, WVJBWebViewClient.WVJBHandler handler) {
        wvjbWebViewClient.registerHandler(type, handler);
    }

}
