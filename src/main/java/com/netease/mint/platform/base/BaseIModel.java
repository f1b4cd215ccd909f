/*
 * Model contract: it receives its presenter and can release its resources when asked.
 */
package com.netease.mint.platform.base;

import android.support.annotation.NonNull;

import com.netease.mint.platform.listener.ReleaseResourceInterface;

public interface BaseIModel<T extends BaseIPresenter> extends ReleaseResourceInterface {
    void setPresenter(@NonNull T presenter);
}
