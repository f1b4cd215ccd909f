/*
 * Holds only Composer, an empty static nested class.
 */
package com.netease.mint.view.blurry;

/**
 * 模糊效果入口；Composer 为组合模糊参数（见 internal.BlurFactor）的构造器
 */
public class Blurry {

    public static class Composer {
    }
}
