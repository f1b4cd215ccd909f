/*
 * Presenter contract: an init entry point plus resource release.
 */
package com.netease.mint.platform.base;

import com.netease.mint.platform.listener.ReleaseResourceInterface;

public interface BaseIPresenter extends ReleaseResourceInterface{
    void init();
}
