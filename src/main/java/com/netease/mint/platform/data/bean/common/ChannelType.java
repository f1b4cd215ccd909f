/*
 * Enum of five channel constants with no values attached.
 */
package com.netease.mint.platform.data.bean.common;

public enum ChannelType {

    MINT_APP,
    MINT_NEWS_SDK,
    MINT_BOLO_SDK,
    MINT_TOP_LINE,
    MINT_VOPEN_SDK
}
