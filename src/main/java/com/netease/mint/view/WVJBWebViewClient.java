/*
 * Carries JSON messages between page JavaScript and native code. After a page whose host matches
 * MintConstant.getWebHost() finishes loading, onPageFinished injects BRIDGE_JS and sends the
 * messages queued since onPageStarted. Until then, callHandler and replies only add to
 * startupMessageQueue. Page messages arrive through BridgeInterface.send and are posted to the
 * main thread. A message with a responseId goes to a stored native callback; any other goes to a
 * registered WVJBHandler, along with a callback that queues a reply. callHandler, queueMessage and
 * incoming messages all move to the main thread before touching the maps or the queue.
 */
package com.netease.mint.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mint.base.MintConstant;
import com.netease.mint.tools.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与原生之间的消息桥。
 * <p>
 * 应用自己的网页（主机为 MintConstant.getWebHost() 的主机）加载完成后注入脚本，页面得到
 * window.WebViewJavascriptBridge（registerHandler / callHandler），并收到 WebViewJavascriptBridgeReady 事件
 * （window.WVJBCallbacks 中等待的回调也会被调用）。其他网页不注入脚本，发来的消息也不处理。
 * 页面发给原生的消息经 JavascriptInterface "WVJBInterface".send(json) 到达，在主线程交给 registerHandler
 * 注册的 WVJBHandler，handler 通过 WVJBResponseCallback 回复页面；原生经 callHandler 调用页面注册的 handler，
 * 页面的回复交给对应的 WVJBResponseCallback。页面脚本注入之前发出的消息先排队，注入后发送。
 * <p>
 * 消息为 JSON：调用 {handlerName, data, callbackId}，回复 {responseId, responseData}
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";

    /** 页面调用原生所用的 JavascriptInterface 名字 */
    private static final String INTERFACE_NAME = "WVJBInterface";

    /**
     * The early return when WebViewJavascriptBridge already exists keeps a second injection from
     * replacing page handlers and pending callbacks. Page callback ids start with js_cb_, while
     * native ones start with objc_cb_. A message with responseId runs the matching page callback
     * once. Any other message runs the named page handler, whose respond function does nothing
     * unless a callbackId was sent.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(msg){window." + INTERFACE_NAME + ".send(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var msg={handlerName:name,data:data};"
            + "if(cb){var id='js_cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}"
            + "send(msg);},"
            + "_handleMessageFromNative:function(msg){"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var respond=function(){};"
            + "if(msg.callbackId){respond=function(data){send({responseId:msg.callbackId,responseData:data});};}"
            + "var h=handlers[msg.handlerName];"
            + "if(h){h(msg.data,respond);}"
            + "}};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](window.WebViewJavascriptBridge);}}"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    /**
     * 原生处理页面消息
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 收到回复
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * 页面加载完成时告知标题
     */
    public interface TitleCallBack {
        void onTitleLoad(String title, String url);
    }

    protected final WebView webView;

    /**
     * 当前页面是否已注入桥脚本
     */
    public boolean isJsFileAdded = false;

    /**
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Native callbacks waiting for a page reply, keyed by callbackId and removed when their reply
     * arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** 注入脚本之前要发给页面的消息 */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Incremented before use, so the first native callback id is objc_cb_1.
     */
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TitleCallBack titleCallBack;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        // JavaScript and the interface are set on the given WebView here. onPageFinished runs only
        // if the caller also sets this object as the WebView's client.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
    }

    public void setTitleCallBack(TitleCallBack titleCallBack) {
        this.titleCallBack = titleCallBack;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A null name or handler is ignored without notice.
        if (handlerName == null || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * 调用页面注册的 handler
     *
     * @param responseCallback 页面回复时调用，可为 null
     */
    public void callHandler(final String handlerName, final Object data, final WVJBResponseCallback responseCallback) {
        // Calls from other threads re-post themselves, so uniqueId and responseCallbacks are only
        // touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandler(handlerName, data, responseCallback);
                }
            });
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                // When data is null the key is left out.
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "objc_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // On a JSONException the message is not sent.
            e.printStackTrace();
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    queueMessage(message);
                }
            });
            return;
        }
        // A null queue means the bridge is ready, so the message is sent now; otherwise it waits
        // for onPageFinished.
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final JSONObject message) {
        // The message JSON is written directly into the script as an object literal argument.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * 处理页面发来的一条消息（主线程）
     */
    private void handleMessageFromJs(String json) {
        // Messages are dropped unless the WebView's current URL has the app's host. The check
        // happens when the message is handled on the main thread, so it uses the URL at that
        // moment.
        if (!isAppPage(webView.getUrl())) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "bad message from page: " + json);
            return;
        }
        // The null fallback makes a missing key read as null. A responseId marks the message as a
        // reply.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // Removing the callback makes it run at most once. Unknown or repeated ids are
            // ignored.
            WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(toJavaValue(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        // The reply callback is created even without a callbackId; it then does nothing, so
        // handlers can always call it.
        WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    // null data is sent as JSON null, so responseData is present in the reply.
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Replies go through queueMessage. If a new page has started in the meantime, the
                // reply waits for the next injection.
                queueMessage(response);
            }
        };
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        // With no handler for the name, the message is logged and dropped, and the page's callback
        // is never called.
        if (handler == null) {
            Log.w(TAG, "no handler for message from page: " + handlerName);
            return;
        }
        handler.request(toJavaValue(message.opt("data")), responseCallback);
    }

    /**
     * 页面数据：对象为 JSONObject，数组为 JSONArray，字符串中的 JSON 也解析出来；缺省为 JSONObject.NULL
     */
    private static Object toJavaValue(Object value) {
        // A missing value becomes JSONObject.NULL. A string that trims to something starting with
        // { or [ is parsed: " [1,2] " becomes a JSONArray. If parsing fails, as with "{bad", the
        // original untrimmed string is returned. Numbers, booleans and other strings pass through
        // unchanged.
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    return new JSONTokener(s).nextValue();
                } catch (JSONException e) {
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * 页面是否为应用自己的网页（与 MintConstant.getWebHost() 同一主机）
     */
    private static boolean isAppPage(String url) {
        String host = UriUtils.getHost(url);
        // A null host for url gives false.
        return host != null && host.equals(UriUtils.getHost(MintConstant.getWebHost()));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page needs a fresh injection. The queue is recreated if needed, so messages
        // sent while the page loads wait.
        isJsFileAdded = false;
        if (startupMessageQueue == null) {
            startupMessageQueue = new ArrayList<>();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // For other hosts nothing is injected and the queue stays, so queued messages keep
        // waiting.
        if (!isJsFileAdded && isAppPage(url)) {
            view.evaluateJavascript(BRIDGE_JS, null);
            isJsFileAdded = true;
            List<JSONObject> queue = startupMessageQueue;
            // The queue is set to null before dispatching, so messages queued from now on are sent
            // directly.
            startupMessageQueue = null;
            if (queue != null) {
                for (JSONObject message : queue) {
                    dispatchMessage(message);
                }
            }
        }
        // The title callback runs for every finished page, app page or not.
        if (titleCallBack != null) {
            titleCallBack.onTitleLoad(view.getTitle(), url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    /**
     * 页面调用原生的入口（JavaBridge 线程），转到主线程处理
     */
    public class BridgeInterface {
        @JavascriptInterface
        public void send(final String json) {
            // Called on the WebView's JavaBridge thread. Posting moves handling to the main thread
            // in arrival order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }
}
