/*
 * Footer at the end of a list that switches between a loading message and a no-more message. Each
 * text is set separately, and getView supplies the view to add.
 */
package com.netease.mint.component.ui.base;

import android.view.View;

/**
 * 列表底部加载视图
 */
public interface IFootView {

    /**
     * 加载中的文字
     */
    void setLoadMoreText(String text);

    /**
     * 没有更多时的文字
     */
    void setLastText(String text);

    /**
     * 显示加载中
     */
    void showLoadMoreView();

    /**
     * 显示没有更多
     */
    void showLastView();

    void hideFootView();

    /**
     * 加到列表底部的视图
     */
    View getView();
}
