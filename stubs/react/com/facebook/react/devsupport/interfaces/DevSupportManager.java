// Plain stand-in for React Native's developer support (com.facebook.react): it only tells whether developer
// support was asked for when the engine was built; there is no dev server or developer menu here.
package com.facebook.react.devsupport.interfaces;

public class DevSupportManager {

    private final boolean devSupportEnabled;

    public DevSupportManager(boolean devSupportEnabled) {
        this.devSupportEnabled = devSupportEnabled;
    }

    public boolean getDevSupportEnabled() {
        return devSupportEnabled;
    }
}
