/*
 * Holds shared string keys plus the host app's package name, which is computed once.
 */
package com.netease.mint.tools.base;

import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.MintToolsHelper;

public class ToolsBaseConstant {

    /**
     * This static initializer runs when the class is first loaded, so MintToolsHelper.mContext
     * must already be set by then.
     */
    public static final String APP_PACKAGE_NAME = AppInfoUtil.getPackageName(MintToolsHelper.mContext);
    public static final String APP_CHANNEL = "APP_CHANNEL";
    public static final String DATA_DIR = "DATA_DIR";
    public static final String MINT_SDK_VERSION = "MINT_SDK_VERSION";
}
