// Plain stand-in for the React Native engine (com.facebook.react): no script bundle is run. It keeps what it is set
// up with (bundle file, main module, packages, lifecycle state) and, when a root view starts, makes the packages'
// native modules once, as the engine would; scripts never call them. The back key goes straight to the host's
// default handling, since no page script can take it.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the builder's settings and the host's lifecycle state. startFor is reached from
 * ReactRootView.startReactApplication and makes the native modules once; destroy clears the
 * context so a later start makes them again.
 */
public class ReactInstanceManager {

    private final Application application;
    private final String jsBundleFile;
    private final String jsMainModulePath;
    private final List<ReactPackage> packages;
    private final DevSupportManager devSupportManager;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();

    private ReactInstanceManager(Builder builder) {
        this.application = builder.application;
        this.jsBundleFile = builder.jsBundleFile;
        this.jsMainModulePath = builder.jsMainModulePath;
        this.packages = new ArrayList<>(builder.packages);
        this.devSupportManager = new DevSupportManager(builder.useDeveloperSupport);
        this.lifecycleState = builder.initialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    void startFor(ReactRootView rootView) {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application != null ? application : rootView.getContext().getApplicationContext());
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            // The view managers are made and then dropped here, whereas React Native keeps them to
            // draw the page's views.
            reactPackage.createViewManagers(reactContext);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        lifecycleState = LifecycleState.RESUMED;
        backBtnHandler = defaultBackButtonImpl;
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        // React Native moves back to BEFORE_CREATE here; this stub has no such state and stops at
        // BEFORE_RESUME.
        lifecycleState = LifecycleState.BEFORE_RESUME;
        backBtnHandler = null;
    }

    public void destroy() {
        nativeModules.clear();
        reactContext = null;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Developer options exist only with developer support on; there is no dev server here either way.
     */
    public void showDevOptionsDialog() {
    }

    public static class Builder {
        private Application application;
        private String jsBundleFile;
        private String jsMainModulePath;
        private final List<ReactPackage> packages = new ArrayList<>();
        private boolean useDeveloperSupport;
        private LifecycleState initialLifecycleState = LifecycleState.BEFORE_RESUME;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder setJSMainModulePath(String jsMainModulePath) {
            this.jsMainModulePath = jsMainModulePath;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            this.useDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            this.initialLifecycleState = initialLifecycleState;
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
