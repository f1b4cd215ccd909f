/*
 * A ShortVideoItem that adds one mutable int progress.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

public class ShortVideoDraft extends ShortVideoItem {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
