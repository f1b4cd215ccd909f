/*
 * Declares a single no-argument callback, endPlayCall, for implementers to handle.
 */
package com.netease.mint.platform.mvp.audience;

public interface LiveRoomBaseFragmentCallback {

    public void endPlayCall();
}
