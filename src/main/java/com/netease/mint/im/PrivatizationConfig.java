/*
 * Both methods return null, so callers get no private-deployment app key and no server addresses.
 */
package com.netease.mint.im;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * 私有化部署配置。本应用用公有云信，没有私有化的 appKey 和服务器地址。
 */
public class PrivatizationConfig {

    /**
     * 私有化 appKey，空表示不用
     */
    public static String getAppKey() {
        return null;
    }

    /**
     * 私有化服务器地址，null 表示不用
     */
    public static ServerAddresses getServerAddresses() {
        return null;
    }
}
