/*
 * Contract for fragment helpers that must set up their views.
 */
package com.netease.mint.platform.provider;

public interface BaseFragmentFunction {
    public void initView();

}
