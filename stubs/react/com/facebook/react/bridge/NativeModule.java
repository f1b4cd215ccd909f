// Stand-in for React Native's native module (com.facebook.react): scripts reach it by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
