/*
 * Event about the short-video list, keyed by a string type. Depending on the constructor it
 * carries one changed item, a visibility flag, or neither. Fields not set by the chosen
 * constructor stay at their defaults: item null, visibility false.
 */
package com.netease.mint.shortvideo.player.data.event;

import android.support.annotation.StringDef;

import com.netease.mint.platform.data.event.BaseEvent;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShortVideoListItemEvent implements BaseEvent {

    public static final String TYPE_ITEM_CHANGED = "refresh_single_item";
    public static final String TYPE_RELOAD = "reload";
    public static final String TYPE_PROTECT_RELOAD = "protect_reload";
    /**
     * Source-only marker checked by Android lint. Its allowed set lists TYPE_ITEM_CHANGED and
     * TYPE_RELOAD only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ITEM_CHANGED, TYPE_RELOAD})
    public @interface VideoScalingType {
    }

    private String type;
    private ShortVideoItem shortVideoItem;

    //短视频列表是否变为可见状态
    private boolean isVisible;
    public ShortVideoListItemEvent(@VideoScalingType String type) {
        this.type = type;
    }

    /**
     * Used to report whether the list became visible. shortVideoItem stays null.
     */
    public ShortVideoListItemEvent(@VideoScalingType String type, boolean isVisible){
        this.type = type;
        this.isVisible = isVisible ;
    }

    /**
     * Used for a single changed item. isVisible stays false.
     */
    public ShortVideoListItemEvent(@VideoScalingType String type, ShortVideoItem item) {
        this.type = type;
        this.shortVideoItem = item;
    }

    public String getType() {
        return type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public ShortVideoItem getShortVideoItem() {
        return shortVideoItem;
    }
}
