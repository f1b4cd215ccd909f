/*
 * Routes parsed responses and transport errors to the caller's IJsonObjectParse callback, adding
 * app-wide side effects on the way. bridgeParse switches on the business code from BaseBean. A 401
 * asks the configured login flow to start and still forwards the data, while a 9004 schedules the
 * stop-service screen once per process and forwards nothing. Every other code is forwarded
 * unchanged. bridgeError drops cancellations and swaps the tip for a localized string on common
 * HTTP statuses before calling onError. Both methods need MintNetSDK to have been initialized.
 */
package com.netease.mint.platform.network;

import android.os.Handler;

import com.netease.mint.network.R;
import com.netease.mint.platform.data.bean.common.BaseBean;

public class NetBridgeProcessor {

    /**
     * Of this group, bridgeParse names only CODE_NEED_AUTH, and it forwards that code like any
     * other.
     */
    public static final int CODE_NETWORK_NOT_AVAILABLE = 1000;
    public static final int CODE_JSON_EXCEPTION = 1001;
    public static final int CODE_NETWORK_EXCEPTION = 1002;
    public static final int CODE_UNKNOWN = 1003;
    public static final int CODE_NEED_AUTH = 1006;
    public static final int CODE_ANCHOR_FORBID = 1007;
    public static final int CODE_ANCHOR_TRY_EXPIRE = 4008;
    public static final int CODE_ANCHOR_ALREADY_LIVE = 1010;

    /**
     * Shares the value 200 with CODE_SUCCESS, so a check against either constant matches the same
     * responses.
     */
    public static final int CODE_HTTP_REQUEST_SUCCESS = 200;  //http请求成功,业务逻辑仍需验证
    /**
     * Being negative, these cannot collide with the HTTP statuses bridgeError translates, so
     * what=-404 keeps the caller's tip rather than getting the 404 text.
     */
    public static final int CODE_REQUEST_ERROR = -404;  //http请求失败
    public static final int CODE_TIMEOUT = -408;  // http请求超时

    public static final int CODE_ANCHOR_ENTER_CONFLICT = 1015;  //主播登录被挤下
    public static final int CODE_RECHARGE = 6005;  //余额为0，跳转充值


    public static final int CODE_SUCCESS = 200;  //业务成功
    /**
     * bridgeError returns without calling onError when what equals this value, so a cancelled
     * request produces no callback.
     */
    public static final int CODE_CANCEL = -1;  // 业务取消
    public static final int CODE_NEED_LOGIN = 401;  //业务需要登录
    public static final int CODE_NEED_BIND_PHONE_NUM = 3000;  //业务需要绑定手机号

    public static final int CODE_STOP_SERVICE = 9004;  //业务停服

    public static final String MSG_SUCCESS = "success";
    public static final String MSG_CANCEL = "cancel";
    /**
     * Set on the first 9004 response and never cleared by this class, so later stop-service
     * responses in the same process open nothing.
     */
    public static boolean hasStart = false;

    public NetBridgeProcessor(){
    }

    /**
     * Null data returns early, and the callback then gets neither parseObject nor onError.
     * originalParse must be non-null, since every branch except 9004 calls it.
     */
    public static <T extends BaseBean> void bridgeParse(final IJsonObjectParse<T> originalParse, final T data) {
        if (data == null) {
            return;
        }
        switch (data.getCode()) {
            case CODE_NEED_LOGIN:

                // goToLogin runs before the callback and needs init to have set the config first.
                MintNetSDK.getInstance().getSDKConfig().goToLogin();
                // 这里继续调用原来的接口出去, 由控制器业务层,选择不用处理这个数据 或者其它逻辑
                originalParse.parseObject(data);
                break;
            case CODE_STOP_SERVICE:
                // 只启动一次停服页面
                if (!hasStart) {
                    // Handler() binds to the calling thread's Looper, so this branch must run on a
                    // thread that has one, such as the main thread, or the constructor throws.
                    Handler handler = new Handler();
                    // The stop-service screen starts one second later, and the callback is not
                    // invoked for this response.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MintNetSDK.getInstance().getSDKConfig().startStopServiceActivity(data.getMsg());
                        }
                    }, 1000);
                    // Set at once rather than inside the runnable, so a second 9004 arriving
                    // during the one-second delay schedules nothing.
                    hasStart = true;
                }
                break;
            // Forwarded exactly like the default branch.
            case CODE_NEED_BIND_PHONE_NUM:

                originalParse.parseObject(data);
                break;
            case CODE_NEED_AUTH:

                originalParse.parseObject(data);
                break;
            default:
                // 这里继续调用原来的接口出去, 由控制器业务层,选择不用处理这个数据 或者其它逻辑
                originalParse.parseObject(data);
                break;
        }
    }

    /**
     * A null callback and CODE_CANCEL both return silently; every other code reaches onError.
     */
    public static <T extends BaseBean> void bridgeError(IJsonObjectParse<T> originalParse, String tip, int what) {
        if (originalParse == null) {
            return;
        }
        if (what == CODE_CANCEL) {
            return;
        }
        // Eleven HTTP statuses are translated. For example, what=404 replaces tip with the
        // mint_net_error_code_404 string, while 401, 408 or -404 fall through with the caller's
        // tip unchanged.
        if (what == 400) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_400);
        } else if (what == 403) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_403);
        } else if (what == 404) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_404);
        } else if (what == 405) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_405);
        } else if (what == 406) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_406);
        } else if (what == 409) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_409);
        } else if (what == 410) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_410);
        } else if (what == 415) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_415);
        } else if (what == 500) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_500);
        } else if (what == 501) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_501);
        } else if (what == 502) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_502);
        }

        originalParse.onError(tip, what);
    }

    /**
     * Same status-to-string table as bridgeError, but codes outside it return the initial empty
     * tip; for example, getErrorMsg(401) gives "".
     */
    public static String getErrorMsg(int what) {
        String tip = "";
        if (what == 400) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_400);
        } else if (what == 403) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_403);
        } else if (what == 404) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_404);
        } else if (what == 405) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_405);
        } else if (what == 406) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_406);
        } else if (what == 409) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_409);
        } else if (what == 410) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_410);
        } else if (what == 415) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_415);
        } else if (what == 500) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_500);
        } else if (what == 501) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_501);
        } else if (what == 502) {
            tip = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(R.string.mint_net_error_code_502);
        }
        return tip;
    }


    public static void handleBizErrorCode(){

    }
}
