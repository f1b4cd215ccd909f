/*
 * Adds only combo to BaseBean, with a getter and no setter.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideobean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 打赏视频能量的结果：code/msg 与连击数 combo。
 */
public class ShortVideoRewardBean extends BaseBean {

    private int combo;

    public int getCombo() {
        return combo;
    }
}
