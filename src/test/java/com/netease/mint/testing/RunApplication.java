package com.netease.mint.testing;

import android.content.Context;
import android.hardware.Camera;
import android.support.v4.content.FileProvider;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.base.MintApplication;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.control.OfflineManager;
import com.netease.mint.control.RNOfflineManager;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.ShortVideoPublishManager;
import com.netease.mint.util.UrsHelper;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import io.reactivex.processors.PublishProcessor;

import de.greenrobot.event.EventBus;
import mintserver.MintServer;

/**
 * The app as the tests and the start command run it: a fresh server stand-in for each run, the
 * JVM pointed at it, and the developer settings on the test environment before the app starts.
 */
public class RunApplication extends MintApplication {

    public static MintServer server;

    @Override
    public void onCreate() {
        try {
            server = MintServer.start();
            MintServer.pointJvmAt(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // PlatformSettingActivity's keys: environment 0 = test, the first test server host.
        getSharedPreferences("mint_preferences", Context.MODE_PRIVATE).edit()
                .putInt("environment", 0).putInt("testServerHost", 0).commit();
        ReflectionHelpers.setStaticField(SharedPreferenceUtils.class, "sInstance", null);
        // The login SDK's stored token, cached by its holder; each run starts without one.
        ReflectionHelpers.setStaticField(UrsHelper.class, "instance", null);
        // Screens of earlier tests stay subscribed to the old buses.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setField(RxBus.getDefault(), "mBus", PublishProcessor.create().toSerialized());
        ReflectionHelpers.setStaticField(ActivityRecordManager.class, "mInstance", null);
        // The gift list's ETag belongs to the previous server.
        BaseRequestService.eTag = "";
        BaseRequestService.m_ETag = "";
        // The editing engine stays bound to the previous run's main thread.
        NvsStreamingContext.close();
        TimelineData.setM_timelineData(null);
        // The phone has a back and a front camera.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // FileProvider keeps the first run's folders, which are gone in later runs.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
        // The user singleton outlives the test that filled it; each run starts logged out.
        ReflectionHelpers.setField(MintSDKUserInfoManager.getInstance(), "mAccessTokenBean", null);
        ReflectionHelpers.setField(MintSDKUserInfoManager.getInstance(), "mUserInfo", null);
        // Download state of the offline packages, kept by singletons as in one long-running process.
        ReflectionHelpers.setField(OfflineManager.getInstance(), "offlineList", null);
        ReflectionHelpers.setField(OfflineManager.getInstance(), "loading", false);
        ReflectionHelpers.setField(OfflineManager.getInstance(), "offlineQueue", new LinkedList<>());
        ReflectionHelpers.setField(RNOfflineManager.getInstance(), "offline", null);
        ReflectionHelpers.setField(RNOfflineManager.getInstance(), "loading", false);
        AccountChangeManager.getInstance().getAccountList();
        ShortVideoPublishManager.getInstance().setInPublish(false);
    }
}
