/*
 * Pull-to-refresh layout that builds its own MintPtrHeaderView in the constructor.
 */
package com.netease.mint.component.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mint.component.ui.ptr.header.MintPtrHeaderView;

/**
 * 使用 MintPtrHeaderView 作为头部的下拉刷新布局
 */
public class MintPtrFrameLayout extends PtrFrameLayout {

    public MintPtrFrameLayout(Context context) {
        this(context, null);
    }

    public MintPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MintPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header is registered both as the header view and as a UI handler, so it receives
        // every status and position callback.
        MintPtrHeaderView header = new MintPtrHeaderView(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
