/*
 * Lets an implementer report whether its text should be drawn bold.
 */
package com.netease.mint.platform.callback;

public interface TypeFaceInterface {
    /**
     * 是否需要字体加粗处理
     */
    boolean isBold();
}
