// Plain stand-in for React Native's root view (com.facebook.react): an empty view that keeps the page (main
// component) and the start props it was asked to show; it draws nothing, since no script runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private String moduleName;
    private Bundle launchOptions;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        this.moduleName = moduleName;
        this.launchOptions = launchOptions;
        reactInstanceManager.startFor(this);
    }

    public void unmountReactApplication() {
        moduleName = null;
        launchOptions = null;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}
