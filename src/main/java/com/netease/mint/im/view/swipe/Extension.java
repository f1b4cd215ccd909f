package com.netease.mint.im.view.swipe;

/**
 * <ul>
 * <li>@类名： Extension
 * <li>@功能描述：自定义Item
 */
public interface Extension {
    /**
     * 自定义Item宽度
     */
    float getActionWidth();
}
