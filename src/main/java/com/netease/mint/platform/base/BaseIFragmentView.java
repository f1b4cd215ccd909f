/*
 * View contract for fragment-hosted views that adds a detachment check.
 */
package com.netease.mint.platform.base;

public interface BaseIFragmentView<T extends BaseIPresenter> extends BaseIView<T> {
    boolean isFragmentDetach();
}
