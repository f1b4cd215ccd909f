/*
 * Builds the Retrofit and OkHttp clients for the platform API and turns Retrofit callbacks into
 * calls on an IJsonObjectParse. getAPIService and sendGiftAPIService each lazily create one cached
 * Retrofit over its own lazily built OkHttpClient. getAPIServiceWithHost, getCommonAPI and
 * getHostAPI build a fresh Retrofit on the shared main client on each call. Both clients carry a
 * header map computed when the client is built, plus cookie-reading, cookie-saving and logging
 * interceptors. doRequest and its variants enqueue a Call, unwrap the CommonBean envelope into the
 * caller's BaseBean type, and pass results or errors on through NetBridgeProcessor.
 */
package com.netease.mint.platform.network.sdk;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.galaxy.Galaxy;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;
import com.netease.mint.net.ParamsFactory;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.HeaderInterceptor;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.LoggerInterceptor;
import com.netease.mint.platform.network.https.HttpsUtils;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.EncrypUtil;
import com.netease.mint.tools.IdUtils;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.ToolsBaseConfig;

import java.lang.reflect.Array;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRequestService {

    // 网络请求配置
    public static final String Host_Test = "http://staging-api.example";
    public static final String Host_Preview = "https://main-server.example";
    public static final String Host_Online = "https://main-server.example";
    public static final String Host_Online_HTTP = "http://main-server.example";
    public static final String Host_Splash = "http://splash-server.example";
    public static final String WEB_HOST_Test = "http://qa-web.example";
    /**
     * Header names filled into the fixed map by getHeaders; channel and sdkChannel are exclusive,
     * and the channel type picks which one, if either, is sent.
     */
    public static final String HEADER_CHANNEL = "channel";
    public static final String HEADER_SDK_CHANNEL = "sdkChannel";
    public static final String HEADER_SDK_VERSION = "MintSDKVersion";
    public static final String HEADER_UA = "User-Agent";
    public static final String HEADER_DEVICE_ID = "deviceId";
    /**
     * Connect timeout in seconds for both clients; read and write timeouts stay at OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    // 请求需要秘钥的带上
    public static final String BASE_INFO_USERID = "userId";
    public static final String BASE_INFO_ENCRYPTTOKEN = "encryptToken";
    public static final String BASE_INFO_TIMESTAMP = "timeStamp";
    public static final String BASE_INFO_RANDOM = "random";
    public static final String BASE_INFO_PLATFORM = "platform";
    public static final String BASE_INFO_YUNXINTOKEN = "yunxinToken";

    public static final String[] hostTrustUrls = new String[]{Host_Test, Host_Preview, Host_Online, Host_Splash, WEB_HOST_Test};

    /**
     * Cached by getAPIService together with the base URL getHost gave when it was first built, so
     * a later environment change does not reach services created from it.
     */
    public static Retrofit retrofit = null;
    /**
     * Shared by the cached Retrofit and by every per-call Retrofit from getAPIServiceWithHost,
     * getCommonAPI and getHostAPI, so cancelAll reaches requests made through any of them.
     */
    public static OkHttpClient client = null;

    /**
     * A separate Retrofit and client pair for gift sending, so cancelGiftAll and cancelAll each
     * cancel only their own client's requests.
     */
    public static Retrofit giftRetrofit = null;
    public static OkHttpClient giftClient = null;

    /**
     * Maps the configured environment to a base URL: test and preview each have their own
     * constant, and online uses the HTTP variant when ToolsBaseConfig.isCanDebug is set and HTTPS
     * otherwise. Any other environment falls back to the online HTTPS host.
     */
    public static String getHost() {

        String host;
        switch (PlatformConfig.getEnvironmentType()) {

            case test:
                host = Host_Test;
                break;
            case preview:
                host = Host_Preview;
                break;
            case online:
                // 调试状态选用http接口
                if (ToolsBaseConfig.isCanDebug) {
                    host = Host_Online_HTTP;
                } else {
                    host = Host_Online;
                }
                break;
            default:
                host = Host_Online;
        }
        return host;
    }

    /**
     * Returns a new service proxy from retrofit.create on each call, but all proxies share the
     * single cached Retrofit and main client.
     */
    public static <T> T getAPIService(java.lang.Class<T> tClass) {
        if (retrofit == null) {
            // Double-checked locking: the outer null check skips the lock once the Retrofit
            // exists, and the inner check stops two threads that both saw null from each building
            // one.
            synchronized (BaseRequestService.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .client(getOkHttpClient())
                            .baseUrl(getHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return retrofit.create(tClass);
    }

    /**
     * Same lazy pattern as getAPIService but over giftRetrofit and the gift client. It locks the
     * same class object, so the first-time builds of every cached object here run one at a time.
     */
    public static <T> T sendGiftAPIService(java.lang.Class<T> tClass) {
        if (giftRetrofit == null) {
            synchronized (BaseRequestService.class) {
                if (giftRetrofit == null) {
                    giftRetrofit = new Retrofit.Builder()
                            .client(getGiftOkHttpClient())
                            .baseUrl(getHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return giftRetrofit.create(tClass);
    }

    /**
     * 可以自定义baseUrl
     */
    public static <T> T getAPIServiceWithHost(java.lang.Class<T> tClass, String host) {
        // A new Retrofit on every call, so each caller may pass a different host; only the main
        // OkHttpClient and its connection pool are reused. Retrofit's baseUrl throws
        // IllegalArgumentException for a host string that does not parse as an HTTP URL.
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(tClass);
    }

    public static <T> T getCommonAPI(java.lang.Class<T> tClass) {
        // Uncached, unlike getAPIService: getHost is evaluated again on each call, so a changed
        // environment takes effect for services created afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(tClass);
    }

    public static <T> T getHostAPI(java.lang.Class<T> tClass, String host) {
        // Builds the same thing as getAPIServiceWithHost: a fresh Retrofit on the shared main
        // client for the given host.
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(tClass);
    }

    /**
     * Builds the main client once under the class lock. For each request, interceptors run in the
     * order they are added: HeaderInterceptor, then ReadCookiesInterceptor, which attaches stored
     * cookies, then SaveCookiesInterceptor, then LoggerInterceptor.
     */
    private static OkHttpClient getOkHttpClient() {

        if (client == null) {
            synchronized (BaseRequestService.class) {
                if (client == null) {

                    HttpsUtils.getSslSocketFactory(null, null, null);
                    // getHeaders runs here, once per client, so the user agent, device id and
                    // channel headers reflect the state at first build and are not recomputed for
                    // later requests.
                    OkHttpClient.Builder okHttpClientBuilder =
                            new OkHttpClient.Builder()
                                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                                    .addInterceptor(new HeaderInterceptor(getHeaders()))
                                    .addInterceptor(new ReadCookiesInterceptor())
                                    .addInterceptor(new SaveCookiesInterceptor())
                                    .addInterceptor(new LoggerInterceptor("Tag"));
                    client = okHttpClientBuilder instanceof OkHttpClient.Builder ? OkHttp3Instrumentation.build(okHttpClientBuilder) : okHttpClientBuilder.build();
                }
            }
        }

        return client;
    }

    /**
     * Same timeout and interceptor chain as the main client, but a separate instance with its own
     * dispatcher and connection pool.
     */
    private static OkHttpClient getGiftOkHttpClient() {

        if (giftClient == null) {
            synchronized (BaseRequestService.class) {
                HttpsUtils.getSslSocketFactory(null, null, null);
                if (giftClient == null) {

                    OkHttpClient.Builder okHttpClientBuilder =
                            new OkHttpClient.Builder()
                                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                                    .addInterceptor(new HeaderInterceptor(getHeaders()))
                                    .addInterceptor(new ReadCookiesInterceptor())
                                    .addInterceptor(new SaveCookiesInterceptor())
                                    .addInterceptor(new LoggerInterceptor("Tag"));
                    giftClient = okHttpClientBuilder instanceof OkHttpClient.Builder ? OkHttp3Instrumentation.build(okHttpClientBuilder) : okHttpClientBuilder.build();
                }
            }
        }

        return giftClient;
    }

    /**
     * Cancels every queued and running call on the main client's dispatcher. doRequest's callbacks
     * then see isCanceled and report CODE_CANCEL, which bridgeError drops, so the parser gets no
     * callback. Does nothing if the client has not been built yet.
     */
    public static void cancelAll() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Gift-client counterpart of cancelAll; main-client requests are left running.
     */
    public static void cancelGiftAll() {
        if (giftClient != null) {
            giftClient.dispatcher().cancelAll();
        }
    }

    /**
     * MINT_APP sends channel with the app's channel value, the three SDK integrations share
     * sdkChannel "mint-sdk", MINT_TOP_LINE sends sdkChannel "TopLine", and any other channel type
     * adds neither header.
     */
    private static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_UA, ParamsFactory.formatHeaderInfo(getUA()));
        headers.put(HEADER_SDK_VERSION, AppInfoUtil.getMintLiveSDKVersion());
        headers.put(HEADER_DEVICE_ID, Galaxy.getDeviceId(PlatformConfig.getAppContext()));

        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                headers.put(HEADER_CHANNEL, MiscUtil.getChanel());
                break;
            case MINT_VOPEN_SDK:
            case MINT_NEWS_SDK:
            case MINT_BOLO_SDK:
                headers.put(HEADER_SDK_CHANNEL, "mint-sdk");
                break;
            case MINT_TOP_LINE:
                headers.put(HEADER_SDK_CHANNEL, "TopLine");
                break;
        }

        return headers;
    }

    /**
     * Example: for MINT_NEWS_SDK with SDK version 2.1, and getSystemVersionName returning "9",
     * this yields "NewsApp/2.1 (Android9)", with no space between Android and the version. Channel
     * types without a case use PlatformConfig.getChannelUA as the product name, followed by the
     * SDK version.
     */
    private static String getUA() {

        String basicUA;
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                basicUA = "MintLive/" + AppInfoUtil.getVersion(PlatformConfig.getAppContext()) + " ";
                break;
            case MINT_NEWS_SDK:
                basicUA = "NewsApp/" + AppInfoUtil.getMintLiveSDKVersion() + " ";
                break;
            case MINT_TOP_LINE:
                basicUA = "TopLine/" + AppInfoUtil.getMintLiveSDKVersion() + " ";
                break;
            default:
                basicUA = PlatformConfig.getChannelUA() + "/" + AppInfoUtil.getMintLiveSDKVersion() + " ";
        }
        return basicUA + "(Android" + DeviceUtil.getSystemVersionName() + ")";
    }

    /**
     * Accepts a hostname only when it equals one of the given strings in full, ignoring case; the
     * loop keeps going after a match, but the result does not change.
     */
    private static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        HostnameVerifier TRUSTED_VERIFIER = new HostnameVerifier() {

            public boolean verify(String hostname, SSLSession session) {

                boolean ret = false;
                for (String host : hostUrls) {
                    if (host.equalsIgnoreCase(hostname)) {
                        ret = true;
                    }
                }

                return ret;
            }
        };
        return TRUSTED_VERIFIER;
    }

    /**
     * The network check runs before the null check. Offline, parse.onError fires at once on the
     * caller's thread; otherwise results come through Retrofit's callback executor, which is the
     * main thread on Android. The call is returned unchanged so the caller can cancel it. A null
     * call or parse makes this a no-op once the network check passes.
     */
    public static <T extends BaseBean> Call<CommonBean> doRequest(final Call<CommonBean> call, final IJsonObjectParse<T> parse, final Class<T> clazz) {
        if (!NetUtils.checkNetWorkStatusAndTip()) {
            String errorMsg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips);
            int errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;
            if (parse != null) {
                parse.onError(errorMsg, errorCode);
            }
            return call;
        }
        if (call == null || parse == null) {
            return call;
        }
        call.enqueue(new Callback<CommonBean>() {
            // The exception's own message is replaced by localized text. A timeout gives
            // CODE_TIMEOUT (408) with the timeout text; anything else gives CODE_REQUEST_ERROR
            // (404) with the server-error text. Exceptions thrown by the parser's onError are
            // caught and printed.
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                try {
                    if (call.isCanceled()) {
                        NetBridgeProcessor.bridgeError(parse, NetBridgeProcessor.MSG_CANCEL, NetBridgeProcessor.CODE_CANCEL);
                        return;
                    }
                    String msg = t.getMessage();
                    int code = NetBridgeProcessor.CODE_REQUEST_ERROR;
                    if (t instanceof SocketTimeoutException) {
                        msg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                        code = NetBridgeProcessor.CODE_TIMEOUT;
                    } else {
                        msg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                    }
                    NetBridgeProcessor.bridgeError(parse, msg, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Retrofit gives a null body for non-2xx statuses, so those reach the parser with the
            // server-error text and the HTTP status as the code.
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {

                if (response == null || response.body() == null) {
                    String errorMsg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                    int errorCode = response.code();
                    NetBridgeProcessor.bridgeError(parse, errorMsg, errorCode);
                    return;
                }
                try {
                    JsonElement data = response.body().getData();
                    if (!data.isJsonNull()) {
                        // A new Gson decodes the envelope's data element into clazz. A shape that
                        // does not fit throws, and the outer catch reports the envelope's msg and
                        // code as an error.
                        T result = new Gson().fromJson(data, clazz);

                        // The payload's own code and msg are kept in data_bean_code and
                        // data_bean_msg before the envelope's values overwrite them. The parser
                        // then sees the envelope status through getCode and can still read the
                        // payload's status.
                        result.data_bean_code = result.getCode();
                        result.data_bean_msg = result.getMsg();

                        result.setCode(response.body().getCode());
                        result.setMsg(response.body().getMsg());
                        NetBridgeProcessor.bridgeParse(parse, result);
                    } else if (data.isJsonNull() && response.code() == NetBridgeProcessor.CODE_SUCCESS) {
                        try {
                            T t = clazz.newInstance();
                            t.setCode(response.body().getCode());
                            t.setMsg(response.body().getMsg());
                            NetBridgeProcessor.bridgeParse(parse, t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                    e.printStackTrace();
                }
            }
        });
        return call;
    }

    /**
     * Identical to doRequest except that connectivity is tested with NetUtils.isNetAvailable
     * instead of checkNetWorkStatusAndTip. Offline, the unavailable-network message still reaches
     * parse.onError synchronously.
     */
    public static <T extends BaseBean> Call<CommonBean> doRequestWithoutToast(final Call<CommonBean> call, final IJsonObjectParse<T> parse, final Class<T> clazz) {
        if (!NetUtils.isNetAvailable()) {
            String errorMsg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips);
            int errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;
            if (parse != null) {
                parse.onError(errorMsg, errorCode);
            }
            return call;
        }
        if (call == null || parse == null) {
            return call;
        }
        call.enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                try {
                    if (call.isCanceled()) {
                        NetBridgeProcessor.bridgeError(parse, NetBridgeProcessor.MSG_CANCEL, NetBridgeProcessor.CODE_CANCEL);
                        return;
                    }
                    String msg = t.getMessage();
                    int code = NetBridgeProcessor.CODE_REQUEST_ERROR;
                    if (t instanceof SocketTimeoutException) {
                        msg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                        code = NetBridgeProcessor.CODE_TIMEOUT;
                    } else {
                        msg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                    }
                    NetBridgeProcessor.bridgeError(parse, msg, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {

                if (response == null || response.body() == null) {
                    String errorMsg = PlatformConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                    int errorCode = response.code();
                    NetBridgeProcessor.bridgeError(parse, errorMsg, errorCode);
                    return;
                }
                try {
                    JsonElement data = response.body().getData();
                    if (!data.isJsonNull()) {
                        T result = new Gson().fromJson(data, clazz);

                        result.data_bean_code = result.getCode();
                        result.data_bean_msg = result.getMsg();

                        result.setCode(response.body().getCode());
                        result.setMsg(response.body().getMsg());
                        NetBridgeProcessor.bridgeParse(parse, result);
                    } else if (data.isJsonNull() && response.code() == NetBridgeProcessor.CODE_SUCCESS) {
                        try {
                            T t = clazz.newInstance();
                            t.setCode(response.body().getCode());
                            t.setMsg(response.body().getMsg());
                            NetBridgeProcessor.bridgeParse(parse, t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                    e.printStackTrace();
                }
            }
        });
        return call;
    }

    /**
     * The response body is handed over as-is, with no CommonBean envelope to unwrap. Offline, a
     * null call or parse, and a null body all end silently with no callback.
     */
    public static <T extends BaseBean> void doRequestForRawResponse(final Call<T> call, final IJsonObjectParse<T> parse, final Class<T> clazz) {
        if (!NetUtils.isNetAvailable()) {
            return;
        }
        if (call == null || parse == null) {
            return;
        }
        call.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                // If the parser throws while handling the body, a second attempt passes a new
                // clazz instance that carries only the body's code and msg. An exception on that
                // attempt is only printed.
                try {
                    NetBridgeProcessor.bridgeParse(parse, response.body());
                } catch (Exception e) {
                    try {
                        T t = clazz.newInstance();
                        t.setCode(response.body().getCode());
                        t.setMsg(response.body().getMsg());
                        NetBridgeProcessor.bridgeParse(parse, t);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Cancellation is not told apart here: a cancelled call reaches the parser as
            // CODE_REQUEST_ERROR with the exception's raw message.
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                try {
                    NetBridgeProcessor.bridgeError(parse, t.getMessage(), NetBridgeProcessor.CODE_REQUEST_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 统一的请求参数
     */
    public static HashMap<String, String> getMapData() {
        // Unless both a login token and a user id are present, the user id is replaced by "tempa"
        // plus an id generated from the Galaxy device id, so anonymous requests still carry a
        // userId.
        String userId = MintSDKUserInfoManager.getInstance().getUserId();
        if (StringUtil.isBlank(MintSDKLoginHelper.getToken()) || StringUtil.isBlank(userId)) {
            userId = "tempa" + IdUtils.genID(Galaxy.getDeviceId(PlatformConfig.getAppContext()));
        }


        // The timestamp is epoch milliseconds as a decimal string. nextInt(9998) + 1 gives a
        // random value from 1 to 9998. The encrypted token is derived from the yunxin token, this
        // timestamp and this random value together, so all three must travel with it.
        String timestamp = "" + System.currentTimeMillis();
        String random = String.valueOf(new SecureRandom().nextInt(9998) + 1);
        String yunxinToken = MintSDKUserInfoManager.getInstance().getToken();
        String encryPrPrMD5 = EncrypUtil.encryptPrPrMD5(yunxinToken, timestamp, random);

        HashMap<String, String> list = new HashMap<>();
        // userId and encryptToken are left out when blank; timeStamp and random are added
        // unconditionally.
        if (!StringUtil.isBlank(userId)) {
            list.put(BASE_INFO_USERID, userId);
        }
        if (!StringUtil.isBlank(encryPrPrMD5)) {
            list.put(BASE_INFO_ENCRYPTTOKEN, encryPrPrMD5);
        }
        list.put(BASE_INFO_TIMESTAMP, timestamp);
        list.put(BASE_INFO_RANDOM, random);
        return list;
    }

    /**
     * Counts as empty: null, a zero-length String, a zero-length array of any component type, and
     * an empty Collection, Map or Android sparse container. Anything else, including a string of
     * only spaces, is not empty. SparseLongArray is checked only from API 18, where that class was
     * added, so older devices never touch it.
     */
    public static boolean isEmpty(Object data) {
        if (data == null) {
            return true;
        } else if (data instanceof String && data.toString().length() == 0) {
            return true;
        } else if (data.getClass().isArray() && Array.getLength(data) == 0) {
            return true;
        } else if (data instanceof Collection && ((Collection) data).isEmpty()) {
            return true;
        } else if (data instanceof Map && ((Map) data).isEmpty()) {
            return true;
        } else if (data instanceof SparseArray && ((SparseArray) data).size() == 0) {
            return true;
        } else if (data instanceof SparseBooleanArray && ((SparseBooleanArray) data).size() == 0) {
            return true;
        } else if (data instanceof SparseIntArray && ((SparseIntArray) data).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && data instanceof SparseLongArray && ((SparseLongArray) data).size() == 0) {
            return true;
        }
        return false;
    }

}
