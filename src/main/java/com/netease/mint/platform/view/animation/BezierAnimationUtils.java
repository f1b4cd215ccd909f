/*
 * Provides quadratic Bezier motion for a view, applied as translation offsets.
 */
package com.netease.mint.platform.view.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * 贝塞尔曲线位移动画。
 */
public class BezierAnimationUtils {
    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 800;

    /**
     * 二阶贝塞尔曲线：target 从 startPoint 沿经过 controlPoint 控制的曲线移到 endPoint（坐标同一坐标系，
     * 通过 translationX/Y 相对 startPoint 移动）。listener 不为 null 时每帧在移动之后回调。
     */
    public static ValueAnimator buildBezierValueAnimation2(final View target, final PointF startPoint, final PointF endPoint,
                                                          final PointF controlPoint, final ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the quadratic Bezier B(t) = u²·P0 + 2ut·P1 + t²·P2. At t = 0.5 it takes
                // a quarter of the start, half of the control and a quarter of the end.
                float x = u * u * startPoint.x + 2 * u * t * controlPoint.x + t * t * endPoint.x;
                float y = u * u * startPoint.y + 2 * u * t * controlPoint.y + t * t * endPoint.y;
                // Translation is relative to the start point, so the view must sit at startPoint
                // when the animation begins for the curve to land on endPoint.
                target.setTranslationX(x - startPoint.x);
                target.setTranslationY(y - startPoint.y);
                // The caller's listener runs after the translation is set, so it sees the new
                // position.
                if (listener != null) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
        // The animator is returned unstarted; the caller starts it.
        return animator;
    }
}
