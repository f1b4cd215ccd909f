package com.netease.mint.platform.utils;

/**
 * 资源图片的省内存读取，同 {@link com.netease.mint.tools.BitmapUtil}
 */
public class BitmapUtil extends com.netease.mint.tools.BitmapUtil {
}
