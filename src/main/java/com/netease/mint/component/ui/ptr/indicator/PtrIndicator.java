/*
 * Holds the pull offset and the refresh threshold that PtrFrameLayout reads and updates.
 */
package com.netease.mint.component.ui.ptr.indicator;

/**
 * 下拉位置：内容相对初始位置下移的距离和触发刷新所需的距离
 */
public class PtrIndicator {

    private int mCurrentPosY = 0;
    private int mOffsetToRefresh = 0;

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    public void setCurrentPos(int posY) {
        // Negative input is clamped to 0, so the offset never goes above the start.
        mCurrentPosY = Math.max(0, posY);
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public boolean isOverOffsetToRefresh() {
        // Inclusive: with a threshold of 160, an offset of exactly 160 counts as reached.
        return mCurrentPosY >= mOffsetToRefresh;
    }

    public boolean isInStartPosition() {
        return mCurrentPosY == 0;
    }
}
