/*
 * Abstract base view; every screen provides toast and dialog display hooks.
 */
package com.netease.mint.platform.mvp.endlive.view;

/**
 * 基类View
 */

public abstract class MintView {

    public abstract void showToast(String message);

    public abstract void showDialog();

    public abstract void hideDialog();

}
