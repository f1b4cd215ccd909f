/*
 * Eases animation progress along a decaying sine that starts at 0, overshoots past 1 and settles
 * at 1.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.view.animation.Interpolator;

public class SpringInInterpolator implements Interpolator {
    private float factor = .8f;

    @Override
    public float getInterpolation(float input) {
        // With factor 0.8: input 0 gives sin(-π/2)+1 = 0, and input 1 gives 2^-10·sin(2π)+1 = 1.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
