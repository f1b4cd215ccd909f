package com.netease.mint.platform.data.event;

/**
 * 消息屏蔽通知
 *
 */
public class MintShieldEvent {
}
