// Stand-in for React Native's host lifecycle states (com.facebook.react).
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_RESUME,
    RESUMED
}
