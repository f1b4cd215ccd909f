package com.netease.mint.web;

import android.webkit.WebView;

import com.netease.mint.testing.AppDriver;
import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * What the page's script would do on a web screen: finish loading (the bridge script goes in) and send
 * bridge messages through the page's JavascriptInterface; the replies are the scripts the app evaluates.
 */
class Page {

    private final AppDriver driver;
    private final WebView webView;
    private int ids;
    private final java.util.Map<String, JSONObject> answers = new java.util.HashMap<>();

    Page(AppDriver driver) {
        this.driver = driver;
        this.webView = (WebView) driver.find("register");
    }

    WebView webView() {
        return webView;
    }

    /** The web view reports that the page it loaded has started and finished. */
    Page loaded() {
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        driver.settle(300);
        return this;
    }

    /** Sends {handlerName, data, callbackId} as the page script would; returns the callback id. */
    String send(String handlerName, String dataJson) {
        String callbackId = post(handlerName, dataJson);
        driver.settle(300);
        return callbackId;
    }

    /** Like send, but only the message itself is handled: screens it starts are not opened. */
    String post(String handlerName, String dataJson) {
        String callbackId = "js_cb_" + (++ids);
        String message = "{\"handlerName\":\"" + handlerName + "\",\"data\":" + dataJson + ",\"callbackId\":\"" + callbackId + "\"}";
        ((WVJBWebViewClient.BridgeInterface) shadowOf(webView).getJavascriptInterface("WVJBInterface")).send(message);
        // up to the message's own task, so that no later script (e.g. after a login) hides an answer given at once
        ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 100000 && reply(callbackId) == null && !main.isIdle(); i++) {
            main.runOneTask();
        }
        return callbackId;
    }

    /** The reply the app sent to the page for this callback id (kept once seen), waiting for it when wait; else null. */
    JSONObject reply(String callbackId, boolean wait) {
        if (wait) {
            AppDriver.waitUntil(driver, () -> reply(callbackId, false) != null);
        }
        JSONObject message = lastMessage();
        if (message != null && callbackId.equals(message.optString("responseId"))) {
            Object data = message.opt("responseData");
            answers.put(callbackId, data instanceof JSONObject ? (JSONObject) data : new JSONObject());
        }
        return answers.get(callbackId);
    }

    JSONObject reply(String callbackId) {
        return reply(callbackId, false);
    }

    /** Id of the first file of the server's store named in an answer body (".../files/<id>/<name>"). */
    static String storedFileId(String body) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/files/([0-9a-f]+)/").matcher(body);
        if (!m.find()) {
            throw new AssertionError("no stored file in " + body);
        }
        return m.group(1);
    }

    /** The last message the app handed to the page's bridge script. */
    JSONObject lastMessage() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        try {
            return new JSONObject(script.substring(prefix.length(), script.length() - 2));
        } catch (JSONException e) {
            throw new AssertionError(script, e);
        }
    }
}
