/*
 * Abstract base that bounds the model type parameter M of MintPresenter.
 */
package com.netease.mint.platform.mvp.endlive.model;

/**
 * 基类Model
 */

public abstract class MintMode {
    public MintMode() {
    }

}
