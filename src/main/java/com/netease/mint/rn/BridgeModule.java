/*
 * Exposes native actions to React Native JavaScript under the module name "Bridge", and each
 * @ReactMethod answers through a Promise. Most calls convert the incoming ReadableMap to a
 * JSONObject with JsonConvert, hand it to a web-bridge handler or a Gson bean, and convert the
 * handler's JSONObject reply back into a WritableMap. A conversion failure rejects with "-200"
 * before the handler runs and with "-100" after it. Simple actions resolve a map holding only
 * success=true, built by createResultData. Later results come back in two ways: the login outcome
 * settles the Promise stored by login, while user-state and zhima results are pushed to JavaScript
 * as device events.
 */
package com.netease.mint.rn;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.netease.mint.base.MintConstant;
import com.netease.mint.control.webcallback.CloseOtherRNJSHandler;
import com.netease.mint.control.webcallback.HttpProxyJSHandler;
import com.netease.mint.control.webcallback.MintWVJBHandler;
import com.netease.mint.control.webcallback.SelectTopicJSHandler;
import com.netease.mint.control.webcallback.UserStateChangeJSHandler;
import com.netease.mint.data.web.ConfirmBean;
import com.netease.mint.platform.data.bean.bussiness.ShareFromNetInfoWeb;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.platform.data.bean.bussiness.WebUpHttpRequestBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeModule extends ReactContextBaseJavaModule {

    private static final String TAG = "BridgeModule";

    /**
     * Host activity handed over by MintReactPackage and used for navigation, dialogs and casts.
     * Several methods cast it to MintReactActivity or IZhima, so the host must implement those
     * types. onDestory clears it when the host is destroyed.
     */
    private Activity mActivity;

    /**
     * Promise of the pending login() call. Only one is kept, so a second login() before any result
     * replaces the earlier promise, which loginResult then no longer reaches.
     */
    private Promise loginPromise = null;

    public BridgeModule(ReactApplicationContext reactContext, Activity activity) {
        super(reactContext);
        mActivity = activity;
    }

    /**
     * Called through MintReactPackage.onDestory from the activity's onDestroy, so the module stops
     * referencing the destroyed activity.
     */
    public void onDestory() {
        mActivity = null;
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods as NativeModules.Bridge, so this string must match what
        // the JS side uses.
        return "Bridge";
    }

    /**
     * 打开新的Web页面
     *
     * @param url
     */
    @ReactMethod
    public void openUrl(String url) {

        Logger.d("URL：" + url);
        // Opens the page from the host activity. Nothing is returned to JavaScript.
        IntentUtils.startUrlPage(mActivity, url);
    }

    /**
     * 关闭当前页面
     */
    @ReactMethod
    public void close() {

        // Finishing the host leads to MintReactActivity.onDestroy, which unmounts the React app
        // and detaches this module.
        mActivity.finish();
    }

    /**
     * 跳转登录界面
     *
     * @param promise
     */
    @ReactMethod
    public void login(Promise promise) {
        // The promise is kept, not resolved. It is settled later when MintReactActivity's
        // loginUpdate or loginCancel reaches loginResult through MintReactPackage.
        loginPromise = promise;
        IntentUtils.startLoginHomeActivity(mActivity);
    }

    @ReactMethod
    public void toast(ReadableMap properties, Promise promise) {

        final String title = properties.getString("title");
        // React methods run off the UI thread, so the toast is posted to the UI queue. The promise
        // resolves at once without waiting for the toast to show.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(title);
            }
        });
        promise.resolve(createResultData(true));
    }

    /**
     * HTTP请求
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void request(ReadableMap properties, final Promise promise) {

        JSONObject data;
        try {
            // Converts the JS arguments into the JSON the web-bridge handler expects. On a
            // conversion error it rejects with -200 and the handler is never called.
            data = JsonConvert.reactToJSON(properties);
        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        HttpProxyJSHandler jsHandler = new HttpProxyJSHandler();
        // The handler answers asynchronously with a JSONObject, which is turned back into a
        // WritableMap. Any failure here, including a reply that is not a JSONObject, rejects with
        // -100.
        jsHandler.request(data, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                try {
                    WritableMap writableMap = JsonConvert.jsonToReact((JSONObject) data);
                    promise.resolve(writableMap);
                } catch (Exception e) {
                    promise.reject("-100", "解析错误");
                }
            }
        });
    }

    /**
     * 选择话题
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void selectTopic(ReadableMap properties, final Promise promise) {

        JSONObject data;
        try {
            data = JsonConvert.reactToJSON(properties);
        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        SelectTopicJSHandler selectTopicJSHandler = new SelectTopicJSHandler();
        // Uses the same round trip as request, but the reply conversion catches only
        // JSONException.
        selectTopicJSHandler.request(data, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

                try {
                    promise.resolve(JsonConvert.jsonToReact((JSONObject) data));
                } catch (JSONException e) {
                    promise.reject("-100", "解析错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取Web host
     *
     * @param promise
     */
    @ReactMethod
    public void getWebHost(final Promise promise) {

        // Resolves {success:true, data:{host:...}}. If building the JSON fails, it still resolves,
        // with success false, rather than rejecting.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host", MintConstant.getWebHost());
            WritableMap writableMap = createResultData(true, jsonObject);
            promise.resolve(writableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.resolve(createResultData(false));
        }
    }

    /**
     * 关闭其他RN页面
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void closeOther(ReadableMap properties, Promise promise) {

        JSONObject data;
        try {
            data = JsonConvert.reactToJSON(properties);

        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            e.printStackTrace();
            return;
        }
        CloseOtherRNJSHandler closeOtherRNJSHandler = new CloseOtherRNJSHandler();
        // Uses the same round trip as request. The handler's reply reaches JavaScript unchanged
        // apart from the conversion.
        closeOtherRNJSHandler.request(data, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                try {
                    promise.resolve(JsonConvert.jsonToReact((JSONObject) data));
                } catch (JSONException e) {
                    promise.reject("-100", "解析错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 确认对话框
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void confirm(final ReadableMap properties, final Promise promise) {

        JSONObject json;
        try {
            json = JsonConvert.reactToJSON(properties);
        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        Gson gson = new Gson();
        // Gson maps the arguments onto ConfirmBean. Its title becomes the dialog message and btns
        // supplies the button labels.
        ConfirmBean bean = gson.fromJson(json.toString(), ConfirmBean.class);
        String title = bean.getTitle();
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mActivity);
        builder.setMessage(title);
        List<String> btns = bean.getBtns();
        if (btns != null) {
            // Only the first two labels are used: index 0 becomes the positive button and index 1
            // the negative one, and later entries get no button. Each button resolves
            // {success:true, data:{idx:i}}, so tapping the second resolves idx 1.
            for (int i = 0; i < btns.size(); i++) {
                String texts = btns.get(i);
                // Copies i into a final local so the click listener can capture it.
                final int finalI = i;
                if (i == 0) {
                    builder.setPositiveButton(texts, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                JSONObject data = new JSONObject();
                                data.put("idx", finalI);
                                promise.resolve(createResultData(true, data));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (i == 1) {
                    builder.setNegativeButton(texts, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                JSONObject data = new JSONObject();
                                data.put("idx", finalI);
                                promise.resolve(createResultData(true, data));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        // The dialog is shown through the host's support FragmentManager under tag "confirm". The
        // promise is settled only from a button click.
        final MintReactActivity activity = (MintReactActivity) mActivity;
        if (activity != null) {
            builder.create().show(activity.getSupportFragmentManager(), "confirm");
        }
    }

    /**
     * 芝麻认证
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void zhima(ReadableMap properties, Promise promise) {

        // The host must implement IZhima, which starts its flow with realName and idNumber. The
        // promise resolves right away, and the outcome reaches JavaScript later as the zhimaResult
        // event through zhimaResult.
        IZhima iZhima = (IZhima) mActivity;
        if (iZhima != null) {
            String realName = properties.getString("realName");
            String idNumber = properties.getString("idNumber");
            iZhima.show(realName, idNumber);
        }
        promise.resolve(createResultData(true));
    }

    /**
     * 复制文本
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void setCopy(ReadableMap properties, Promise promise) {
        // Copies the "content" string to the clipboard and resolves success.
        ViewUtil.copyTextToClip(mActivity, properties.getString("content"), null);
        promise.resolve(createResultData(true));
    }

    /**
     * 上传，完成后返回结果
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void upload(ReadableMap properties, final Promise promise) {

        JSONObject json;
        try {
            json = JsonConvert.reactToJSON(properties);
        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        Gson gson = new Gson();
        // The arguments become a WebUpHttpRequestBean for the UploadFragment that the host added
        // under tag "upload", as ShortVideoVerifyActivity does in its onCreate.
        final WebUpHttpRequestBean bean = gson.fromJson(json.toString(), WebUpHttpRequestBean.class);
        final MintReactActivity activity = (MintReactActivity) mActivity;
        if (activity != null) {
            UploadFragment uploadFragment = (UploadFragment) activity.getSupportFragmentManager().findFragmentByTag("upload");
            // onStart shows the host's loading dialog and onComplete hides it. onComplete then
            // serializes the response bean to a JSON string and converts it for JavaScript,
            // rejecting with -100 if that string does not parse.
            uploadFragment.upload(bean, new UploadFragment.IUploadListener() {
                @Override
                public void onStart() {

                    activity.showDialog();
                }

                @Override
                public void onComplete(WebHttpResponseBean webHttpResponseBean) {
                    activity.dismissDialog();
                    String json = WebHttpResponseBean.buildHttpResponseString(webHttpResponseBean);
                    try {
                        JSONObject data = new JSONObject(json);
                        promise.resolve(JsonConvert.jsonToReact(data));
                    } catch (JSONException e) {
                        promise.reject("-100", "解析错误");
                    }
                }
            });
        }
    }

    /**
     * 支付确认
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void goPayConfirm(ReadableMap properties, Promise promise) {
        // Shows the recharge dialog with the given title. The promise resolves immediately, not on
        // the user's choice.
        DialogUtil.showGoRechargeDialog((MintReactActivity) mActivity, properties.getString("title"));
        promise.resolve(createResultData(true));
    }

    /**
     * 本地基本信息发生变化
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void selfInfoChange(ReadableMap properties, Promise promise) {
        // Only type "auditStatus" is acted on, posting its int value as a MintUpdateEvent.
        if (properties != null) {
            Logger.i(TAG, "selfInfoChange() called with: data = [" + properties + "], promise = [" + promise + "]");
            String type = properties.getString("type");
            if (type != null && type.equals("auditStatus")) {
                int value = properties.getInt("value");
                SelfInfoBean selfInfoBean = new SelfInfoBean();
                selfInfoBean.setSuccess(true);
                selfInfoBean.setType(type);
                selfInfoBean.setValue(value);
                // Posted on the default EventBus with flash type NOW and update type
                // AUTHENTICATION_CARD_ING for MintUpdateEvent subscribers. Whatever the type, the
                // promise resolves true.
                EventBus.getDefault().post(new MintUpdateEvent(selfInfoBean,
                        MintUpdateEvent.MintFlashType.NOW,
                        MintUpdateEvent.MintUpdateType.AUTHENTICATION_CARD_ING));
            }
        }
        promise.resolve(createResultData(true));
    }

    /**
     * 触发分享面板
     *
     * @param properties
     * @param promise
     */
    @ReactMethod
    public void callShareAction(ReadableMap properties, Promise promise) {
        ShareFromNetInfoWeb shareBean;
        try {
            // The whole argument map is read as a single ShareFromNetInfoWeb bean.
            shareBean = new Gson().fromJson(JsonConvert.reactToJSON(properties).toString(), ShareFromNetInfoWeb.class);
        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        // Same sheet as a web page's callShareAction: every platform shares the page.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setWechat_friend(shareBean);
        shareInfoBean.setWechat_timeline(shareBean);
        shareInfoBean.setQq_zone(shareBean);
        shareInfoBean.setQq(shareBean);
        shareInfoBean.setCopy(shareBean);
        shareInfoBean.setWeibo(shareBean);
        // The share sheet is attached to the host's content view, and its callback toasts any
        // non-null result. The promise resolves without waiting for the share.
        ShareUtil.showShare(mActivity, UIUtil.getContentView(mActivity), shareInfoBean, ShareUtil.SHARE_WEB, new BaseCallBack() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    ToastUtil.showToast(result.toString());
                }
            }
        });
        promise.resolve(createResultData(true));
    }

    @ReactMethod
    public void beginLive(Promise promise) {

        // Returns to the home activity.
        IntentUtils.backHomeActivity(mActivity,true);
        // Passes true to backHomeActivity and resolves success without waiting for the navigation.
        promise.resolve(createResultData(true));
    }

    @ReactMethod
    public void userStateChange(ReadableMap properties, final Promise promise) {

        JSONObject data;
        try {
            data = JsonConvert.reactToJSON(properties);

        } catch (JSONException e) {
            promise.reject("-200", "解析错误");
            return;
        }
        UserStateChangeJSHandler userStateChangeJSHandler = new UserStateChangeJSHandler();
        // Uses the same round trip as request, and any exception while converting the reply
        // rejects with -100.
        userStateChangeJSHandler.request(data, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                try {
                    promise.resolve(JsonConvert.jsonToReact((JSONObject) data));
                } catch (Exception e) {
                    promise.reject("-100", "解析错误");
                }
            }
        });
    }

    @ReactMethod
    public void track(ReadableMap properties, Promise promise) {

        String eventId = properties.getString("eventId");
        // The key/value pair is sent only when both keys are present; otherwise only the event id
        // is recorded. eventId is read in either case.
        if (properties.hasKey("key") && properties.hasKey("value")) {
            String key = properties.getString("key");
            String value = properties.getString("value");
            HaboTracker.onEvent(eventId, key, value);
        } else {
            HaboTracker.onEvent(eventId);
        }
        promise.resolve(createResultData(true));
    }

    /**
     * Settles the promise stored by login with the given success flag, then clears it so later
     * results are dropped. With no pending login, it does nothing.
     */
    public void loginResult(boolean success) {

        if (loginPromise != null) {
            loginPromise.resolve(createResultData(success));
            loginPromise = null;
        }
    }

    /**
     * Pushes the change to JavaScript as a "userStateChange" device event. The bean is serialized
     * by Gson, or left null when the bean is null, and passed with true to
     * MintWVJBHandler.buildRet. Conversion errors are only logged.
     */
    public void userStateChange(UserStateChange userStateChange) {

        Gson gson = new Gson();
        String data = null;
        if (userStateChange != null) {
            data = gson.toJson(userStateChange);
        }
        JSONObject ret = MintWVJBHandler.buildRet(data, true);
        try {
            sendEvent(getReactApplicationContext(), "userStateChange", JsonConvert.jsonToReact(ret));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the result to JavaScript as a "zhimaResult" device event, in the same way as
     * userStateChange. Conversion errors are only logged.
     */
    public void zhimaResult(CommonBean zhimaResult) {

        Gson gson = new Gson();
        JSONObject ret = MintWVJBHandler.buildRet(gson.toJson(zhimaResult), true);
        try {
            sendEvent(getReactApplicationContext(), "zhimaResult", JsonConvert.jsonToReact(ret));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private WritableMap createResultData(boolean success) {

        return createResultData(success, null);
    }

    /**
     * Builds the {success, data?} map that every resolve in this module uses. data is added only
     * for a non-null JSONObject, and if converting it fails the map goes back holding success
     * alone.
     */
    private WritableMap createResultData(boolean success, JSONObject jsonObject) {

        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        if (jsonObject != null) {
            try {
                map.putMap("data", JsonConvert.jsonToReact(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribe by eventName. params
     * may be null.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
