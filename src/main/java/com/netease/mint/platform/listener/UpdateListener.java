/*
 * Generic one-method callback taking an untyped value that implementers cast as needed.
 */
package com.netease.mint.platform.listener;

/**
 * @Description:  更新
 */

public interface UpdateListener {

    void update(Object value);
}
