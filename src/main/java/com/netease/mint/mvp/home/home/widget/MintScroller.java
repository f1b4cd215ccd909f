/*
 * A Scroller that only forwards the given context and interpolator to its parent constructor and
 * adds nothing else.
 */
package com.netease.mint.mvp.home.home.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 头条轮播用的Scroller，翻页时使用传入的插值器
 */
public class MintScroller extends Scroller {

    public MintScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
