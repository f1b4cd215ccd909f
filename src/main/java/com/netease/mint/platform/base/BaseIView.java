/*
 * View contract in the presenter pattern: it holds its presenter and releases resources.
 */
package com.netease.mint.platform.base;

import android.support.annotation.NonNull;

import com.netease.mint.platform.listener.ReleaseResourceInterface;

public interface BaseIView<T extends BaseIPresenter> extends ReleaseResourceInterface {
    void setPresenter(@NonNull T presenter);
}
