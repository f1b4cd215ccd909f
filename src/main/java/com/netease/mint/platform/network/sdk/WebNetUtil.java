/*
 * Holds web page URLs as mutable static strings derived from the current environment. The HTML_
 * fields stay null until setHtmlRequestHost runs, and they reflect a changed environment only
 * after it runs again.
 */
package com.netease.mint.platform.network.sdk;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.EnvironmentType;

public class WebNetUtil {
    public static String WEB_HOST;

    public static String HTML_HOST;
    public static String URL_BLANK_SUCCESS;
    public static String URL_BLANK_ERROR;
    public static String HTML_SEARCH;
    public static String HTML_BRIDGE;

    public static String HTML_PROTOCOL;
    public static String HTML_ABOUT;
    public static String HTML_HELP;
    public static String HTML_REPORT;
    public static String HTML_PAY;
    public static String HTML_PAY_DEPOSIT;
    public static String HTML_CONTRIBUTION;
    public static String HTML_CASH_HELP;
    public static String HTML_RANK;
    public static String HTML_REGULATION_USER;
    public static String HTML_REGULATION_ANCHOR;

    /**
     * Only the test environment gets its own web host; online, preview and any other environment
     * use the online HTTPS API host. Besides returning the host, it also assigns WEB_HOST.
     */
    public static String getWebHost() {

        if (PlatformConfig.environmentType == EnvironmentType.test) {
            WEB_HOST = BaseRequestService.WEB_HOST_Test;
        } else if (PlatformConfig.environmentType == EnvironmentType.online) {
            WEB_HOST = BaseRequestService.Host_Online;
        } else {
            WEB_HOST = BaseRequestService.Host_Online;
        }

        return WEB_HOST;
    }

    public static void setHtmlRequestHost() {
        WEB_HOST = getWebHost();
        WEB_HOST = getWebHost();
        HTML_HOST = WEB_HOST;

        // Each page URL is HTML_HOST plus a fixed path; in the test environment, for example,
        // HTML_SEARCH becomes WEB_HOST_Test + "/search".
        URL_BLANK_SUCCESS = HTML_HOST + "/urscookie/success";
        URL_BLANK_ERROR = HTML_HOST + "/urscookie/error";
        HTML_SEARCH = HTML_HOST + "/search";
        HTML_BRIDGE = HTML_HOST + "/bridge";

        HTML_PROTOCOL = HTML_HOST + "/protocol/user";
        HTML_ABOUT = HTML_HOST + "/about";
        HTML_HELP = HTML_HOST + "/help";
        // Ends in an open query parameter, so callers append the target user id directly;
        // HTML_CONTRIBUTION works the same way with a room id.
        HTML_REPORT = HTML_HOST + "/report?targetUserId=";
        HTML_PAY = HTML_HOST + "/pay/deposit?setCookie=1";
        HTML_PAY_DEPOSIT = HTML_HOST + "/pay/deposit/record?setCookie=1";
        HTML_CONTRIBUTION = HTML_HOST + "/profile/contribution?roomId=";
        HTML_RANK = HTML_HOST + "/rank";
        HTML_CASH_HELP = HTML_HOST + "/help/cash";
        HTML_REGULATION_USER = HTML_HOST + "/regulation/user";
        HTML_REGULATION_ANCHOR = HTML_HOST + "/regulation/anchor";
    }
}
