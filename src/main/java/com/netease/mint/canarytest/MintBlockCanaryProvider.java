/*
 * Configures block detection to report main-thread stalls over 1000 ms, to keep running under a
 * debugger and to show no notification.
 */
package com.netease.mint.canarytest;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class MintBlockCanaryProvider extends BlockCanaryContext {
    @Override
    public int provideBlockThreshold() {
        return 1000;
    }

    @Override
    public boolean stopWhenDebugging() {
        return false;
    }

    @Override
    public boolean displayNotification() {
        return false;
    }
}
