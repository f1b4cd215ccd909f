package com.meicam.wangyi.custom;

/**
 * Range bar events: the first (play) handle or the second (effect) handle moved, as a percentage,
 * and the end of a drag.
 */
public class RangeProgressBar {
    public interface OnDataChanged {
        void onFirstDataChange(float data);

        void onSecondDataChange(float data);

        void onEndDrag();
    }
}
