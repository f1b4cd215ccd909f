/*
 * Callback reporting whether an authentication attempt succeeded or was cancelled, with an error
 * code.
 */
package com.netease.mint.mvp.phone;

public interface AuthListener {
    void onFinish(boolean result,boolean cancelled,int errorCode);
}
