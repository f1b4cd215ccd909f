/*
 * Holds a single int combo, read through its getter.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class ShortVideoRewardBean extends BaseBean {

    private int combo;

    public int getCombo() {
        return combo;
    }
}
