/*
 * React package that contributes one BridgeModule and no view managers, and lets the hosting
 * activity push results into that module. createNativeModules keeps the module it creates, so
 * loginResult, userStateChange and zhimaResult do nothing until React has built it. onDestory
 * detaches both the module and the package from the activity.
 */
package com.netease.mint.rn;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MintReactPackage implements ReactPackage {

    private Activity mActivity;
    private BridgeModule bridgeModule;

    MintReactPackage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // A new module is stored on each call, so the forwarding methods reach the most recent
        // one.
        bridgeModule = new BridgeModule(reactContext, mActivity);
        modules.add(bridgeModule);

        return modules;
    }

    public void loginResult(boolean success) {

        if (bridgeModule != null) {
            bridgeModule.loginResult(success);
        }
    }

    public void userStateChange(UserStateChange userStateChange) {

        if (bridgeModule != null) {
            bridgeModule.userStateChange(userStateChange);
        }
    }

    public void zhimaResult(CommonBean zhimaResult) {

        if (bridgeModule != null) {
            bridgeModule.zhimaResult(zhimaResult);
        }
    }

    public void onDestory() {
        if (bridgeModule != null) {
            bridgeModule.onDestory();
        }
        if (mActivity != null) {
            mActivity = null;
        }
    }
}
