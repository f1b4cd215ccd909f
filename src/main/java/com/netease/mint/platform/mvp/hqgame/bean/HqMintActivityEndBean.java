package com.netease.mint.platform.mvp.hqgame.bean;

/**
 * 直播间答题活动结束消息的内容
 */
public class HqMintActivityEndBean {
}
