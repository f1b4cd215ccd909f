/*
 * Single-method contract for objects that can free held resources on request.
 */
package com.netease.mint.platform.listener;

public interface ReleaseResourceInterface {
    void releaseResource();
}
