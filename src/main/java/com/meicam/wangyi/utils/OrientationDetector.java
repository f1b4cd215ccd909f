/*
 * After the listener is set and enable() from OrientationEventListener is called, each sensor
 * reading is rounded and reported only when it differs from the last reported value.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Reports the device's turn, rounded to 0, 90, 180 or 270 degrees, each time it changes.
 */
public class OrientationDetector extends OrientationEventListener {
    private OnOritationChangeListener mListener;
    /**
     * Starts at 0, so a first reading that rounds to 0 is not reported.
     */
    private int mOrientation = 0;

    public interface OnOritationChangeListener {
        void onChange(int oritation);
    }

    public OrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    public void setOnOritationChangeListener(OnOritationChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 360, wrapped
        // to 0.
        int rounded = ((orientation + 45) / 90 * 90) % 360;
        if (rounded != mOrientation) {
            mOrientation = rounded;
            if (mListener != null) {
                mListener.onChange(rounded);
            }
        }
    }
}
