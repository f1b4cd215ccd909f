/*
 * Each call returns a new VideoEffect, so settings made by one caller are not shared with another.
 */
package com.netease.vcloud.video.effect;

public class VideoEffectFactory {

    public static VideoEffect getVCloudEffect() {
        return new VideoEffect();
    }
}
