package com.netease.mint.base;

import com.netease.cm.core.Core;
import com.netease.logutils.MintLog;
import com.netease.mint.BuildConfig;
import com.netease.mint.component.BaseApplication;
import com.netease.mint.config.ShortVideoPlayerManager;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.MintLivePlatformHelper;

/**
 * The app: sets up the tools, the live platform in the environment chosen in the developer
 * settings, the short-video player, analytics and the log.
 */
public class MintApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Core.init(this);
        MintLog.newBuild().setCacheDir(getCacheDir().getAbsolutePath()).build();
        // PlatformSettingActivity stores environment (1 online, 0 test, 2 preview) and platform (1 app, 0 SDK).
        int environment = SharedPreferenceUtils.getInstance().getInt("environment", 1);
        int platform = SharedPreferenceUtils.getInstance().getInt("platform", 1);
        EnvironmentType environmentType = environment == 0 ? EnvironmentType.test
                : environment == 2 ? EnvironmentType.preview : EnvironmentType.online;
        MintLivePlatformHelper.setBuildDebugOrRelease(BuildConfig.DEBUG);
        MintLivePlatformHelper.initEnvironment(this, platform == 1 ? ChannelType.MINT_APP : ChannelType.MINT_NEWS_SDK,
                environmentType);
        ShortVideoPlayerManager.initPlayer();
        GalaxyEventManager.init(this);
    }
}
