// Stand-in for the Leonids particle library (com.plattysoft.leonids): a plain stand-in that keeps
// the emitter's bookkeeping (settings, particles emitted, emitting window) and draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike Leonids, draws and animates nothing: the speed, angle, rotation and acceleration settings
 * are stored but never read, and emit only records a particle count and an end time.
 */
public class ParticleSystem {

    private final int mMaxParticles;
    private final Drawable mDrawable;
    private final long mTimeToLive;
    private ViewGroup mParentView;
    private float mSpeedMin, mSpeedMax, mRotationSpeedMin, mRotationSpeedMax, mAcceleration;
    private int mMinAngle, mMaxAngle, mAccelerationAngle;
    private int mActiveParticles;
    private long mEmittingEnd;

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        mMaxParticles = maxParticles;
        mDrawable = drawable;
        mTimeToLive = timeToLive;
        if (activity != null) {
            mParentView = (ViewGroup) activity.findViewById(android.R.id.content);
        }
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        mParentView = viewGroup;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration;
        mAccelerationAngle = angle;
        return this;
    }

    /** Emits from the view for emittingTime ms at particlesPerSecond, capped at the pool size. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        long wanted = (long) particlesPerSecond * emittingTime / 1000;
        // E.g. 50 per second for 2000 ms wants 100, cut to the pool size; a zero rate still counts
        // 1.
        mActiveParticles = (int) Math.min(mMaxParticles, Math.max(1, wanted));
        mEmittingEnd = SystemClock.uptimeMillis() + emittingTime + mTimeToLive;
    }

    public void cancel() {
        mActiveParticles = 0;
        mEmittingEnd = 0;
    }
}
