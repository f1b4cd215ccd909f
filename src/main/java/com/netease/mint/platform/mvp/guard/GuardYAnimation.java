/*
 * Rotates a view about its vertical centre axis over a fixed 500ms. initialize records the view's
 * centre. Each frame interpolates the angle, builds a 3D rotation matrix with a Camera, and shifts
 * it so the rotation pivots on that centre.
 */
package com.netease.mint.platform.mvp.guard;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕View中心竖直轴(Y轴)的3D旋转
 */
public class GuardYAnimation extends Animation {
    private static final long DURATION = 500L;

    private final float fromDegrees;
    private final float toDegrees;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public GuardYAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        setDuration(DURATION);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Computed from the view's own size, so the animation must be initialized before frames
        // are applied, which Animation does before the first frame.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: rotating from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore leave the shared Camera unrotated for the next frame, so rotations do
        // not pile up.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin; moving the centre to the origin first and back
        // afterwards makes it turn about the view's middle.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
