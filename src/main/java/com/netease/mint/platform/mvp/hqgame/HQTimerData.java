/*
 * Contract for a timed entry: a timestamp, a start value and a duration, plus a settable flag
 * recording whether it was shown.
 */
package com.netease.mint.platform.mvp.hqgame;

public interface HQTimerData {

    /**
     * 获取随着播出时间的时间戳
     */
    public long getTime();

    /**
     * 获取起始时间
     */
    public int getFst();

    /**
     * 获取持续时间
     */
    public int getCst();


    public boolean isShowed();

    public void setShowed(boolean showed);
}
