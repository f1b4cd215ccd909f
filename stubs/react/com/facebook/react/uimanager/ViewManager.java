// Stand-in for React Native's native view type (com.facebook.react): nothing is drawn here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
