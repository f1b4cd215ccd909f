/*
 * Registers named script-bridge handlers on the WVJBWebViewClient taken from IWebJs and records
 * each one in a map, so other code can fetch a handler by its name. Nothing is registered until
 * registerEvent runs; before then, getWVJBHandler returns null. Each registration goes through
 * registerHandler, which writes the map entry and then registers with the client, keeping the two
 * in step. Calling registerEvent again creates new handler instances that replace the stored ones.
 */
package com.netease.mint.control;

import com.netease.mint.control.webcallback.BackJSHandler;
import com.netease.mint.control.webcallback.CallShareActionHandler;
import com.netease.mint.control.webcallback.CallTrackerActionHandler;
import com.netease.mint.control.webcallback.CloseJSHandler;
import com.netease.mint.control.webcallback.ConfirmJSHandler;
import com.netease.mint.control.webcallback.CopyJSHandler;
import com.netease.mint.control.webcallback.FinishRechargeJSHandler;
import com.netease.mint.control.webcallback.GoPayConfirmHandler;
import com.netease.mint.control.webcallback.HttpProxyJSHandler;
import com.netease.mint.control.webcallback.IWebJs;
import com.netease.mint.control.webcallback.LoginJSHandler;
import com.netease.mint.control.webcallback.OpenURLJSHandler;
import com.netease.mint.control.webcallback.ParticipateTopicJSHandler;
import com.netease.mint.control.webcallback.SelfInfoChangeHandler;
import com.netease.mint.control.webcallback.ToastJSHandler;
import com.netease.mint.control.webcallback.UploadJSHandler;
import com.netease.mint.control.webcallback.UserStateChangeJSHandler;
import com.netease.mint.view.WVJBWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebJsRegisterControl {

    /**
     * Passed to most handlers; a few, such as the request and finishRecharge ones, are built
     * without it.
     */
    IWebJs webJs;
    /**
     * Fetched once in the constructor. Every registration targets this client.
     */
    private final WVJBWebViewClient wvjbWebViewClient;
    /**
     * Public so callers can fetch the upload handler with getWVJBHandler(UPLOAD) using the same
     * key it was registered under.
     */
    public static final String UPLOAD = "upload";
    public WebJsRegisterControl(IWebJs webJs) {
        this.webJs = webJs;
        wvjbWebViewClient = webJs.getWVJBWebViewClient();
    }

    // <editor-fold desc="共有JS">
    Map<String, WVJBWebViewClient.WVJBHandler> handlers = new HashMap<>();


    private void registerHttpProxy() {
        registerHandler(wvjbWebViewClient, "request", new HttpProxyJSHandler());
    }

    private void registerUserStateChange() {
        registerHandler(wvjbWebViewClient, "userStateChange", new UserStateChangeJSHandler());
    }

    private void registerCopy() {
        registerHandler(wvjbWebViewClient, "setCopy", new CopyJSHandler(webJs));
    }

    private void registerFinishRecharge() {
        registerHandler(wvjbWebViewClient, "finishRecharge", new FinishRechargeJSHandler());
    }

    private void registerClose() {
        registerHandler(wvjbWebViewClient, "close", new CloseJSHandler(webJs));
    }

    private void registerConfirm() {
        registerHandler(wvjbWebViewClient, "confirm", new ConfirmJSHandler(webJs));
    }

    private void registerToast() {
        registerHandler(wvjbWebViewClient, "toast", new ToastJSHandler(webJs));
    }

    private void registerBack() {
        registerHandler(wvjbWebViewClient, "back", new BackJSHandler(webJs));
    }

    private void registerLogin() {
        registerHandler(wvjbWebViewClient, "login", new LoginJSHandler(webJs));
    }

    private void registerOpenURL() {
        registerHandler(wvjbWebViewClient, "openURL", new OpenURLJSHandler(webJs));
    }

    private void registerUpload() {
        registerHandler(wvjbWebViewClient, UPLOAD, new UploadJSHandler(webJs));
    }
    // </editor-fold>

    protected void registerHandler(WVJBWebViewClient wvjbWebViewCLient, String key, WVJBWebViewClient.WVJBHandler handler) {
        // The map entry is written before the client registration, and a repeated key replaces the
        // earlier map entry.
        handlers.put(key, handler);
        wvjbWebViewCLient.registerHandler(key, handler);
    }

    /**
     * Returns null for a name that was never registered. T is picked by the caller and is erased
     * here, so this cast checks nothing; a wrong T surfaces as a ClassCastException where the
     * caller stores the result.
     */
    public <T extends WVJBWebViewClient.WVJBHandler> T getWVJBHandler(String method) {
        T handler = null;
        try {
            handler = (T) handlers.get(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler;
    }

    /**
     * Registers sixteen handlers under fixed names: eleven through the private helpers, including
     * finishRecharge on the line above, and five directly. These names are the keys that
     * getWVJBHandler accepts.
     */
    public void registerEvent() {
        //共有event

        registerFinishRecharge();
        registerClose();
        registerOpenURL();
        registerLogin();
        registerBack();
        registerToast();
        registerConfirm();
        registerCopy();
        registerUserStateChange();
        registerHttpProxy();
        registerUpload();

        // These five are registered inline rather than through private helpers, with the same
        // effect on the map and the client.
        registerHandler(wvjbWebViewClient, "goPayConfirm", new GoPayConfirmHandler(webJs));
        registerHandler(wvjbWebViewClient, "selfInfoChange", new SelfInfoChangeHandler());
        registerHandler(wvjbWebViewClient, "callShareAction", new CallShareActionHandler(webJs));
        registerHandler(wvjbWebViewClient, "track", new CallTrackerActionHandler(webJs));
        registerHandler(wvjbWebViewClient, "participateTopic", new ParticipateTopicJSHandler(webJs));
    }
}
