package com.netease.nim.uikit.api;

import com.netease.nim.uikit.R;

/**
 * UIKit 配置
 */
public class UIKitOptions {

    /**
     * UIKit 的缓存目录
     */
    public String appCacheDir;

    /**
     * 是否发送、处理 P2P 会话的已读回执
     */
    public boolean shouldHandleReceipt = true;

    /**
     * 收到的 / 发出的文本消息气泡背景
     */
    public int messageLeftBackground = R.drawable.nim_message_left_bg;
    public int messageRightBackground = R.drawable.nim_message_right_bg;

    /**
     * 输入框最多可输入的字数
     */
    public int maxInputTextLength = 163;
}
