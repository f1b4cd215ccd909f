/*
 * Carries only a hide flag on top of BaseBean; the flag is false until it is set.
 */
package com.netease.mint.platform.data.bean.common;

public class GiftTimingStateBean extends BaseBean{
    boolean hide;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
