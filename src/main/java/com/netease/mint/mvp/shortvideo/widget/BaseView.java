/*
 * Base for short-video list item views that builds itself in its constructor, leaving initEvent
 * and notifyDataChange for later calls with a click listener and new data.
 */
package com.netease.mint.mvp.shortvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description:短视频列表条目的基类，创建时加载布局、绑定控件并初始化数据
 */
public abstract class BaseView<T> extends FrameLayout {

    /**
     * These abstract calls run inside the superclass constructor, before any subclass field
     * initializer, so implementations cannot rely on the subclass's own initialized fields.
     */
    public BaseView(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(view);
        bindViews(view);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    protected abstract void initData();

    public abstract void initEvent(OnClickListener onClickListener);

    public abstract void notifyDataChange(T data);
}
