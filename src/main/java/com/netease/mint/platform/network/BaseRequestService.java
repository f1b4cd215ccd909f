/*
 * Builds and caches the Retrofit and OkHttp clients used to reach the backend, and chooses base
 * hosts from the environment type in the SDK config. Clients and Retrofit instances are static
 * fields, created lazily under the class lock. Every client stacks header, cookie-read,
 * cookie-save and logging interceptors. The doRequest family first checks connectivity, then
 * enqueues the call. On success it unwraps the CommonBean envelope's data into the caller's
 * BaseBean subtype and copies the envelope code and message onto it. Cancellation, timeouts and
 * the login-expired failure each get their own code, and every result reaches an IJsonObjectParse
 * through NetBridgeProcessor. doRequestETag also stores response ETag headers in static fields,
 * and getGiftListHeaders sends them back on later gift-list requests.
 */
package com.netease.mint.platform.network;

import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.mint.net.ParamsFactory;
import com.netease.mint.network.R;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.cookie.CookieJarImpl;
import com.netease.mint.platform.network.cookie.MintCookieJar;
import com.netease.mint.platform.network.cookie.store.PersistentCookieStore;
import com.netease.mint.platform.network.https.HttpsUtils;
import com.netease.mint.platform.network.impl.EncrypUtilI;
import com.netease.mint.platform.network.impl.NetUtilsI;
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

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRequestService {

    /**
     * Connect timeout in seconds for every client built here; read and write timeouts keep the
     * OkHttp defaults because only connectTimeout is set.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Shared by both getMapData overloads to draw the per-request random value that is signed
     * together with the token and timestamp.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final String HEADER_CHANNEL="channel";
    public static final String HEADER_SDK_VERSION="MintSDKVersion";

    public static final String HEADER_UA="User-Agent";
    public static final String HEADER_TOKEN="token";
    public static final String HEADER_DEVICE_ID="deviceId";


    /**
     * Test-environment API hosts, indexed by the "testServerHost" preference in getHost; index 0
     * is what getHost falls back to, and the same host also appears at index 3.
     */
    private static final String[] TEST_SERVER_HOST = { "http://server03.example","http://server01.example", "http://server02.example",
            "http://server03.example","http://server04.example", "http://server05.example","http://server06.example",
            "http://server07.example","http://server08.example"};

    public static final String WEB_HOST_Online = "http://app-online.example"; // 线上
    public static final String WEB_HOST_Preview = "http://app-staging.example"; // 预发布

    private static final String[] TEST_WEB_HOSTS = { "http://web-qa.example", "http://web01.example",
            "http://web02.example", "http://web03.example", "http://web04.example", "http://web05.example",
            "http://web06.example" };

    /**
     * Reads the "testWebHost" preference (default 0) and indexes TEST_WEB_HOSTS with it directly;
     * unlike getHost there is no fallback, so the stored value must lie in 0..6 or array indexing
     * throws.
     */
    public static String getTestWebHost() {
        return TEST_WEB_HOSTS[MintNetSDK.getInstance().getSDKConfig().getSharedPreferenceUtils().getInt("testWebHost", 0)];
    }

    /**
     * getHost returns the HTTPS online host, or the plain-HTTP variant when the debug flag is set.
     */
    public static final String Host_Online = "https://app-online.example"; // 线上
    public static final String Host_Online_HTTP = "http://app-online.example";
    public static final String Host_Preview = "http://app-staging.example"; // 预发布
    public static final String Host_Splash= "http://splash-site.example";

    /**
     * Single update host for the test environment; getUpdateHost has no per-device index for it.
     */
    private static final String TEST_UPDATE_HOST = "http://upgrade-qa.example";

    public static final String UPDATE_HOST_Online = "http://app-online.example"; // 线上
    public static final String UPDATE_HOST_Preview = "http://app-staging.example"; // 预发布
    public static final String HEADER_DEVICE_INFO = "deviceInfo";

    /**
     * The getMapData overloads write literal keys equal to BASE_INFO_ENCRYPTTOKEN,
     * BASE_INFO_TIMESTAMP and BASE_INFO_RANDOM, so renaming one of these keys also means changing
     * those literals.
     */
    public static final String BASE_INFO_USERID = "userId";
    public static final String BASE_INFO_TIMESTAMP = "timeStamp";
    public static final String BASE_INFO_RANDOM = "random";
    public static final String BASE_INFO_ENCRYPTTOKEN = "encryptToken";
    public static final String BASE_INFO_PLATFORM = "platform";
    public static final String BASE_INFO_YUNXINTOKEN = "yunxinToken";

    /**
     * Maps the configured environment to an API base URL: test picks TEST_SERVER_HOST by stored
     * index, preview uses the staging host, online uses HTTPS unless debugging is enabled, and any
     * other value gets the HTTPS online host.
     */
    public static String getHost() {
        String hostUrl="";
        switch (MintNetSDK.getInstance().getSDKConfig().getEnvironmentType()) {
            case test:
                // 测试环境下按本地保存的序号选择服务器，越界时回到第一个
                int testServerHostIndex = MintNetSDK.getInstance().getSDKConfig().getSharedPreferenceUtils().getInt("testServerHost", 0);
                // A stored index at or beyond the array length resets to 0; for example, a saved
                // 12 against 9 hosts selects TEST_SERVER_HOST[0].
                if (testServerHostIndex >= TEST_SERVER_HOST.length) testServerHostIndex = 0;
                hostUrl=TEST_SERVER_HOST[testServerHostIndex];
                break;
            case preview:
                hostUrl = Host_Preview;
                break;
            case online:
                // Debug-capable builds talk to the online server over plain HTTP.
                if(ToolsBaseConfig.isCanDebug) {
                    hostUrl = Host_Online_HTTP;  // 提供测试使用
                }else {
                    hostUrl = Host_Online;
                }
                break;
            default:
                hostUrl = Host_Online;
        }
        return hostUrl;
    }

    /**
     * Same environment switch as getHost, but for the update server; the test environment always
     * maps to one fixed host.
     */
    public static String getUpdateHost() {
        String hostUrl="";
        switch (MintNetSDK.getInstance().getSDKConfig().getEnvironmentType()) {
            case test:
                hostUrl = TEST_UPDATE_HOST;
                break;
            case preview:
                hostUrl = UPDATE_HOST_Preview;
                break;
            case online:
                hostUrl = UPDATE_HOST_Online;
                break;
            default:
                hostUrl=UPDATE_HOST_Online;
        }
        return hostUrl;
    }


    /**
     * Cached Retrofit and OkHttp instances. A cached Retrofit keeps the base URL that getHost or
     * getUpdateHost returned when it was built, so changing the environment later does not affect
     * it.
     */
    public static Retrofit retrofit = null;
    public static OkHttpClient client = null;
    public static Retrofit giftRetrofit = null;
    public static Retrofit giftListRetrofit = null;
    public static OkHttpClient giftClient = null;
    public static OkHttpClient giftListClient = null;

    /**
     * ETag values captured by doRequestETag from gift-list responses and read by
     * getGiftListHeaders. They start as empty strings and become null when a response lacks the
     * header.
     */
    public static String eTag="";
    public static String m_ETag="";

    public static Retrofit updateRetrofit = null;
    public static OkHttpClient updateClient = null;

    /**
     * Builds the shared Retrofit once, with getOkHttpClient, the current getHost value and a Gson
     * converter. Double-checked locking on the class keeps concurrent first callers from building
     * two instances.
     */
    public static <T> T getAPIService(Class<T> service) {
        if (retrofit == null) {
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
        // create returns a new proxy on each call, but every proxy shares the cached Retrofit and
        // its client.
        return retrofit.create(service);
    }

    /**
     * Same lazy pattern as getAPIService, but with the update host and the update client, which
     * has no persistent cookie jar.
     */
    public static <T> T getUpdateService(Class<T> service) {
        if (updateRetrofit == null) {
            synchronized (BaseRequestService.class) {
                if (updateRetrofit == null) {
                    updateRetrofit = new Retrofit.Builder()
                            .client(getUpdateOkHttpClient())
                            .baseUrl(getUpdateHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return updateRetrofit.create(service);
    }

    /**
     * Lazily builds the client for update requests. No cookieJar is set, so OkHttp's default jar
     * stores nothing, and any cookies come only from the cookie interceptors.
     */
    public static OkHttpClient getUpdateOkHttpClient() {
        if (updateClient == null) {
            synchronized (BaseRequestService.class) {
                if (updateClient == null) {
                    HttpsUtils.getSslSocketFactory(null, null, null);
                    // OkHttp runs application interceptors in the order they are added. Headers
                    // are applied first, then cookies are read and saved, and the logger runs last
                    // so it sees the request as the earlier interceptors left it.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(ParamsFactory.getCommonHeaders()))
                            .addInterceptor(new ReadCookiesInterceptor())
                            .addInterceptor(new SaveCookiesInterceptor())
                            .addInterceptor(new LoggerInterceptor("Tag"));
                    updateClient = builder.build();
                }
            }
        }
        return updateClient;
    }

    /**
     * Unlike the other getters, this one rebuilds its Retrofit on every call, together with a new
     * client from getGiftListOkHttpClient. That client's header interceptor takes
     * getGiftListHeaders at construction, so each service carries the ETag values current at that
     * moment.
     */
    public static <T> T getGiftListAPIService(Class<T> service) {
        giftListRetrofit = null;
        if (giftListRetrofit == null) {
            synchronized (BaseRequestService.class) {
                if (giftListRetrofit == null) {
                    giftListRetrofit = new Retrofit.Builder()
                            .client(getGiftListOkHttpClient())
                            .baseUrl(getHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return giftListRetrofit.create(service);
    }

    /**
     * Cached Retrofit over the gift client. Calls made through it are the ones cancelGiftAll can
     * cancel.
     */
    public static <T> T sendGiftAPIService(Class<T> service) {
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
        return giftRetrofit.create(service);
    }

    /**
     * Builds a new Retrofit on each call over the shared client with a caller-supplied base URL.
     * Retrofit rejects a base URL whose path does not end in '/'.
     */
    public static <T> T getAPIServiceWithHost(Class<T> service,String host) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * newBuilder derives a client that shares the main client's connection pool, dispatcher and
     * interceptors, with only the cookie jar replaced by NO_COOKIES. Persisted cookies are not
     * attached by the jar, and cancelAll also reaches these calls through the shared dispatcher.
     */
    public static <T> T getAccountChangeData(Class<T> service) {
        OkHttpClient client = getOkHttpClient().newBuilder()
                .cookieJar(CookieJar.NO_COOKIES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * Like getAPIService, but builds a new Retrofit each time, so it reads getHost at call time
     * and picks up an environment change.
     */
    public static <T> T getCommonAPI(Class<T> service){
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * Same as getAPIServiceWithHost: a new Retrofit per call on the shared client, with the given
     * base URL.
     */
    public  static <T> T getHostAPI(Class<T> service,String host) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * Lazily builds the main client under the class lock. Most of the service getters and
     * cancelAll depend on it.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (BaseRequestService.class) {
                if (client == null) {
                    HttpsUtils.getSslSocketFactory(null, null, null);
                    // Cookies persist through a store built on the application context, so the
                    // store does not hold an Activity.
                    CookieJarImpl cookieJar = new MintCookieJar(new PersistentCookieStore(MintNetSDK.getInstance().getSDKConfig().getAppContext().getApplicationContext()));

                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(ParamsFactory.getCommonHeaders()))
                            .addInterceptor(new ReadCookiesInterceptor())
                            .addInterceptor(new SaveCookiesInterceptor())
                            .addInterceptor(new LoggerInterceptor("Tag"))
                            .cookieJar(cookieJar);

                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * The cached field is cleared before the check, so a new client is built on every call and its
     * header interceptor sees the current eTag and m_ETag.
     */
    public static OkHttpClient getGiftListOkHttpClient() {
        giftListClient = null;
        if (giftListClient == null) {
            synchronized (BaseRequestService.class) {
                if (giftListClient == null) {
                    HttpsUtils.getSslSocketFactory(null, null, null);
                    CookieJarImpl cookieJar = new MintCookieJar(new PersistentCookieStore(MintNetSDK.getInstance().getSDKConfig().getAppContext()));

                    // getGiftListHeaders is evaluated once here, when the interceptor is
                    // constructed; later ETag changes need a new client, which
                    // getGiftListOkHttpClient provides on each call.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(getGiftListHeaders()))
                            .addInterceptor(new ReadCookiesInterceptor())
                            .addInterceptor(new SaveCookiesInterceptor())
                            .addInterceptor(new LoggerInterceptor("Tag"))
                            .cookieJar(cookieJar);

                    giftListClient = builder.build();
                }
            }
        }
        return giftListClient;
    }

    /**
     * Built once and cached, with the same interceptors as the main client but its own dispatcher,
     * so cancelGiftAll and cancelAll act independently.
     */
    private static OkHttpClient getGiftOkHttpClient() {
        if (giftClient == null) {
            synchronized (BaseRequestService.class) {
                HttpsUtils.getSslSocketFactory(null, null, null);
                CookieJarImpl cookieJar = new MintCookieJar(new PersistentCookieStore(MintNetSDK.getInstance().getSDKConfig().getAppContext()));
                if (giftClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(ParamsFactory.getCommonHeaders()))
                            .addInterceptor(new ReadCookiesInterceptor())
                            .addInterceptor(new SaveCookiesInterceptor())
                            .addInterceptor(new LoggerInterceptor("Tag"))
                            .cookieJar(cookieJar);

                    giftClient = builder.build();
                }
            }
        }
        return giftClient;
    }

    /**
     * Cancels queued and running calls on the main client's dispatcher, which includes clients
     * derived from it with newBuilder. Gift and update clients are not touched. Each canceled call
     * reaches onFailure, where isCanceled maps it to CODE_CANCEL.
     */
    public static void cancelAll() {
        if (null != client) {
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Only affects calls made through sendGiftAPIService's client; it does nothing until that
     * client exists.
     */
    public static void cancelGiftAll() {
        if (null != giftClient) {
            giftClient.dispatcher().cancelAll();
        }
    }


    /**
     * Starts from the common headers and adds ETag and sdkInfo headers only when that map is
     * non-empty. An empty or null map is returned unchanged.
     */
    public static HashMap<String, String> getGiftListHeaders() {
        HashMap<String, String> headers = ParamsFactory.getCommonHeaders();
        if (headers != null && !headers.isEmpty()) {

            // Only one tag is sent: If-None-Match whenever eTag is non-null, including its initial
            // empty value, and m-If-None-Match only after a gift-list response without an ETag
            // header has set eTag to null.
            if(eTag != null){
                headers.put("If-None-Match",eTag);
            }else if(m_ETag != null){
                headers.put("m-If-None-Match",m_ETag);
            }

            // sdkInfo is added only when the config provides a non-null value.
            String sdkInfoValue = MintNetSDK.getInstance().getSDKConfig().getAnchorMediaOperatorSdkVersion();
            if (sdkInfoValue != null) {
                headers.put("sdkInfo", sdkInfoValue);
            }
        }
        return headers;
    }

    private static String getUA() {
        return  MintNetSDK.getInstance().getSDKConfig().getUA();
    }

    public static String getDeviceInfo() {
        return MintNetSDK.getInstance().getSDKConfig().getDeviceInfo();
    }


    /**
     * Returns a verifier that accepts a hostname when it equals any entry case-insensitively.
     * Entries are compared as whole strings, so they must be bare host names, not URLs with a
     * scheme.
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
     * Checks connectivity, then enqueues the envelope call and converts its outcome into a typed
     * bean or an error for parse. Without network it shows a toast and calls parse.onError
     * directly. If call or parse is null, nothing is enqueued. The call is returned in every case
     * so the caller can cancel it.
     */
    public static <T extends BaseBean> Call<CommonBean> doRequest(Call<CommonBean> call, final IJsonObjectParse<T> parse, final Class<T> classType) {
        if (!NetUtilsI.isNetAvailable()) {
            String msg = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips);
            MintNetSDK.getInstance().getSDKConfig().getToastUtilI().showToast(MintNetSDK.getInstance().getSDKConfig().getAppContext(),msg);
            if (parse != null) {
                parse.onError(msg, NetBridgeProcessor.CODE_REQUEST_ERROR);
            }
        } else if (call != null && parse != null) {
            call.enqueue(new Callback<CommonBean>() {
                // Retrofit leaves body null for non-2xx responses, so the else branch reports
                // those with the HTTP status code.
                @Override
                public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                    if (response != null && response.body() != null) {
                        try {
                            if (response != null && response.body() != null) {
                                String url = response.raw().request().url().toString();
                                // data is the envelope's payload. If the field is absent this is
                                // null, the isJsonNull call throws, and the outer catch reports
                                // the envelope's message and code as an error.
                                JsonElement jsonObject = response.body().getData();
                                if (!jsonObject.isJsonNull()) {
                                    // The fields parsed from data are kept in data_bean_code and
                                    // data_bean_msg before the envelope's values overwrite code
                                    // and msg. For example, a data code of 5 inside an envelope
                                    // code of 200 leaves data_bean_code 5 and getCode 200.
                                    T ret = new Gson().fromJson(jsonObject, classType);
                                    ret.data_bean_code = ret.getCode();
                                    ret.data_bean_msg = ret.getMsg();
                                    if (ret instanceof BaseBean) {
                                        ret.setRequestUrlForResponse(url);
                                    }
                                    ret.setCode(response.body().getCode());
                                    ret.setMsg(response.body().getMsg());
                                    NetBridgeProcessor.bridgeParse(parse, ret);
                                } else if (jsonObject.isJsonNull() && response.code() == NetBridgeProcessor.CODE_HTTP_REQUEST_SUCCESS) {
                                    try {
                                        T ret = classType.newInstance();
                                        ret.setCode(response.body().getCode());
                                        ret.setMsg(response.body().getMsg());
                                        if (ret instanceof BaseBean) {
                                            ret.setRequestUrlForResponse(url);
                                        }
                                        NetBridgeProcessor.bridgeParse(parse, ret);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Any other null-payload response is reported as an error
                                    // using the envelope's own message and code.
                                    try {
                                        NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Failures while parsing or delivering, such as a Gson type mismatch,
                            // are reported with the envelope's message and code.
                            NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                            e.printStackTrace();
                        }
                    } else {
                        // Covers non-2xx responses and empty bodies, using a generic server-error
                        // string and the HTTP status code.
                        String errorMessage=MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                        NetBridgeProcessor.bridgeError(parse, errorMessage, response.code());
                    }

                }

                // Cancellation is checked first, so a canceled call reports CODE_CANCEL rather
                // than the IOException it fails with. Timeouts map to CODE_TIMEOUT with a
                // localized tip. Other throwables get the generic server-error tip, except
                // IllegalArgumentException, which keeps its own message unless it is the
                // login-expired case.
                @Override
                public void onFailure(Call<CommonBean> call, Throwable t) {
                    try {
                        if (call.isCanceled()) {
                            NetBridgeProcessor.bridgeError(parse, "cancel", NetBridgeProcessor.CODE_CANCEL);
                        } else {
                            String errorTips= t.getMessage();
                            int errorCode=NetBridgeProcessor.CODE_REQUEST_ERROR;
                            if (t instanceof SocketTimeoutException) {//判断超时异常
                                errorCode=NetBridgeProcessor.CODE_TIMEOUT;
                                errorTips=MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                            }else if(t instanceof IllegalArgumentException){
                                // The login-expired failure arrives as an IllegalArgumentException
                                // whose message equals the login-over string resource. It is
                                // delivered as a successful bean carrying CODE_NEED_LOGIN so parse
                                // can trigger a login.
                                if(t.getMessage().equals(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_msg))){
                                    try {
                                        T ret = classType.newInstance();
                                        ret.setCode(NetBridgeProcessor.CODE_NEED_LOGIN);
                                        ret.setMsg(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_tip));
                                        NetBridgeProcessor.bridgeParse(parse, ret);
                                        // Returning here skips the bridgeError below, so parse
                                        // receives only the need-login bean. If the bean cannot be
                                        // built, the generic server-error tip is reported instead.
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;//其他异常
                                    errorTips = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                                }
                            }else{
                                errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;
                                errorTips =MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                            }

                            NetBridgeProcessor.bridgeError(parse, errorTips, errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
        return call;
    }

    /**
     * Works like doRequest, but also captures the gift-list ETag headers. It does not fill
     * data_bean_code, data_bean_msg or the request URL. mURL must equal the gift-list path exactly
     * for the tags to be stored.
     */
    public static <T extends BaseBean> Call<CommonBean> doRequestETag(Call<CommonBean> call, final IJsonObjectParse<T> parse, final Class<T> classType, String mURL) {
        if (!NetUtilsI.isNetAvailable()) {
            String msg = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips);
            MintNetSDK.getInstance().getSDKConfig().getToastUtilI().showToast(MintNetSDK.getInstance().getSDKConfig().getAppContext(),msg);
            if (parse != null) {
                parse.onError(msg, NetBridgeProcessor.CODE_REQUEST_ERROR);
            }
        } else if (call != null && parse != null) {
            call.enqueue(new Callback<CommonBean>() {
                @Override
                public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                    if (response != null && response.body() != null) {
                        try {

                            Headers headers = response.headers();
                            // Tags are stored before the body is parsed, so a response whose body
                            // later fails to parse still updates them. headers.get returns null
                            // for a missing header, which is what switches getGiftListHeaders to
                            // m-If-None-Match.
                            if(mURL.equals("/api/gift/v3/giftList")){
                                eTag = headers.get("ETag");
                                m_ETag = headers.get("m-ETag");
                                Log.i("doRequestETag","eTag == "+eTag+"   m_ETag == "+m_ETag);
                            }

                            if (response != null && response.body() != null) {

                                JsonElement jsonObject = response.body().getData();

                                if(!jsonObject.isJsonNull()){
                                    T ret = new Gson().fromJson(jsonObject, classType);
                                    ret.setCode(response.body().getCode());
                                    ret.setMsg(response.body().getMsg());
                                    NetBridgeProcessor.bridgeParse(parse, ret);
                                }else if(jsonObject.isJsonNull() && response.code() == NetBridgeProcessor.CODE_HTTP_REQUEST_SUCCESS){

                                    try {
                                        T ret = classType.newInstance();
                                        ret.setCode(response.body().getCode());
                                        ret.setMsg(response.body().getMsg());
                                        NetBridgeProcessor.bridgeParse(parse, ret);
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

                            }
                        } catch (Exception e) {
                            // Reports the envelope's message and code, with the same null guard as
                            // the outer check.
                            if (response != null && response.body()!= null){
                                NetBridgeProcessor.bridgeError(parse, response.body().getMsg(), response.body().getCode());
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // For non-2xx responses or empty bodies, reports the generic server-error
                        // string with the HTTP status.
                        String errorMessage=MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                        NetBridgeProcessor.bridgeError(parse, errorMessage, response.code());
                    }
                }

                // Same failure classification as in doRequest: cancel, then timeout, then the
                // login-expired IllegalArgumentException, then the generic error.
                @Override
                public void onFailure(Call<CommonBean> call, Throwable t) {
                    try {
                        if (call.isCanceled()) {
                            NetBridgeProcessor.bridgeError(parse, "cancel", NetBridgeProcessor.CODE_CANCEL);
                        } else {
                            String errorTips = t.getMessage();
                            int errorCode=NetBridgeProcessor.CODE_REQUEST_ERROR;
                            if (t instanceof SocketTimeoutException) {//判断超时异常
                                errorCode=NetBridgeProcessor.CODE_TIMEOUT;
                                errorTips=MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                            }else if(t instanceof IllegalArgumentException){
                                if(t.getMessage().equals(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_msg))){
                                    try {
                                        T ret = classType.newInstance();
                                        ret.setCode(NetBridgeProcessor.CODE_NEED_LOGIN);
                                        ret.setMsg(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_tip));
                                        NetBridgeProcessor.bridgeParse(parse, ret);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;//其他异常
                                    errorTips = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                                }
                            }else{
                                errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;
                                errorTips =MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                            }
                            NetBridgeProcessor.bridgeError(parse, errorTips, errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
        return call;
    }

    /**
     * For calls whose response type is the bean itself, with no envelope to unwrap. The body goes
     * straight to parse. Without network, the error goes through bridgeError rather than
     * parse.onError, and nothing is returned to cancel.
     */
    public static <T extends BaseBean> void doRequestForRawResponse(Call<T> call, final IJsonObjectParse<T> parse, final Class<T> classType) {
        if (!NetUtilsI.isNetAvailable()) {
            String msg = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips);
            MintNetSDK.getInstance().getSDKConfig().getToastUtilI().showToast(MintNetSDK.getInstance().getSDKConfig().getAppContext(),msg);
            NetBridgeProcessor.bridgeError(parse, MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips), NetBridgeProcessor.CODE_REQUEST_ERROR);
        } else if (call != null && parse != null) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Retrofit gives a null body for non-2xx status codes, which routes those to
                    // the else branch.
                    if (response != null && response.body() != null) {
                        try {
                            // Returning here keeps the fallback below from delivering a second
                            // result.
                            NetBridgeProcessor.bridgeParse(parse, response.body());
                            return;
                        } catch (Exception e) {
                            // If delivering the body throws, an empty T with the body's code and
                            // message is delivered as a success instead.
                            try {
                                T ret = classType.newInstance();
                                if (response != null && response.body() != null) {
                                    ret.setCode(response.body().getCode());
                                    ret.setMsg(response.body().getMsg());
                                }
                                NetBridgeProcessor.bridgeParse(parse, ret);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        String errorMessage=MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                        // Reports the generic server-error string with the HTTP status code.
                        NetBridgeProcessor.bridgeError(parse, errorMessage, response.code());
                    }
                }

                // Same failure classification as in doRequest; the login-expired case is delivered
                // as a CODE_NEED_LOGIN bean and returns before bridgeError.
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    try {
                        if (call.isCanceled()) {
                            NetBridgeProcessor.bridgeError(parse, "cancel", NetBridgeProcessor.CODE_CANCEL);
                        } else {
                            String errorTips = t.getMessage();
                            int errorCode=NetBridgeProcessor.CODE_REQUEST_ERROR;

                            if (t instanceof SocketTimeoutException) {//判断超时异常
                                errorCode=NetBridgeProcessor.CODE_TIMEOUT;
                                errorTips = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                            }else if(t instanceof IllegalArgumentException){
                                if(t.getMessage().equals(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_msg))){
                                    try {
                                        T ret = classType.newInstance();
                                        ret.setCode(NetBridgeProcessor.CODE_NEED_LOGIN);
                                        ret.setMsg(MintNetSDK.getInstance().getSDKConfig().getAppContext().getString(R.string.mint_error_login_over_tip));
                                        NetBridgeProcessor.bridgeParse(parse, ret);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;//其他异常
                                    errorTips = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                                }
                            }else{
                                errorCode = NetBridgeProcessor.CODE_REQUEST_ERROR;
                                errorTips = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                            }

                            NetBridgeProcessor.bridgeError(parse, errorTips, errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * 获取请求参数
     *
     * @return HashMap
     */
    public static HashMap<String, String> getMapData() {
        // The timestamp is wall-clock milliseconds, and the random value lies in 1..9998 because
        // nextInt(9998) yields 0..9997. All three values feed EncrypUtilI.encryptPrPrMD5, so the
        // same timestamp and random value must be sent alongside the signature.
        String timeStamp = "" + System.currentTimeMillis();
        String random = String.valueOf(RANDOM.nextInt(9998) + 1);
        String token = MintNetSDK.getInstance().getSDKConfig().getToken();
        String encryptToken = EncrypUtilI.encryptPrPrMD5(token, timeStamp, random);
        HashMap<String, String> infoMap = new HashMap<>();
        // With no token configured the map stays empty. When a token is present, timeStamp and
        // random are never null, so only a null encryptToken can be left out.
        if (token != null) {
            if (encryptToken != null) {
                infoMap.put("encryptToken", encryptToken);
            }
            if (timeStamp != null) {
                infoMap.put("timeStamp", timeStamp);
            }
            if (random != null) {
                infoMap.put("random", random);
            }
        }
        return infoMap;
    }

    /**
     * 获取请求参数
     *
     * @return HashMap
     */
    public static HashMap<String, String> getMapData(String token) {
        // Signs the given token instead of the configured one and always includes timeStamp and
        // random, even when the signature is null and encryptToken is omitted.
        String timeStamp = "" + System.currentTimeMillis();
        String random = String.valueOf(RANDOM.nextInt(9998) + 1);
        String encryptToken = EncrypUtilI.encryptPrPrMD5(token, timeStamp, random);
        HashMap<String, String> infoMap = new HashMap<>();
        if (encryptToken != null) {
            infoMap.put("encryptToken", encryptToken);
        }
        infoMap.put("timeStamp", timeStamp);
        infoMap.put("random", random);
        return infoMap;
    }

    /**
     * Returns true for null, a zero-length String, an array of any component type with length 0
     * (read through reflection), an empty Collection or Map, or an empty SparseArray,
     * SparseBooleanArray or SparseIntArray. Any other object, such as an Integer 0, gives false.
     */
    public static boolean isEmpty(final Object object) {
        if (object == null) {
            return true;
        } else if ((object instanceof String) && (((String)object).length() == 0)) {
            return true;
        } else if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return true;
        } else if ((object instanceof Collection) && ((Collection)object).isEmpty()) {
            return true;
        } else if ((object instanceof Map) && ((Map)object).isEmpty()) {
            return true;
        } else if ((object instanceof SparseArray) && ((SparseArray)object).size() == 0) {
            return true;
        } else if ((object instanceof SparseBooleanArray) && ((SparseBooleanArray)object).size() == 0) {
            return true;
        } else if ((object instanceof SparseIntArray) && ((SparseIntArray)object).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (object instanceof SparseLongArray) && ((SparseLongArray)object).size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
