// Stand-in for React Native's back-key fallback (com.facebook.react): called when the page does not take the back key.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
