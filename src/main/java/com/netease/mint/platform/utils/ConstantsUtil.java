/*
 * Integer codes for three protocol kinds, public and not final.
 */
package com.netease.mint.platform.utils;

public class ConstantsUtil {
    public static int PROTOCOL_HTTP_OR_HTTPS = 1;
    public static int PROTOCOL_MINT_THREE = 2;
    public static int PROTOCOL_MINT_TWO = 3;
}
