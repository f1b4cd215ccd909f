/*
 * Plays a one-shot "gift sent" animation. A self-contained avatar view with a hidden "+1" badge
 * flies from its own window position to a send button while shrinking to half size. Then the
 * button squeezes while the view pops back in with the badge and rises. startAnimationSet chains
 * these phases in one AnimatorSet kept in mAnimatorSet, and addSimpleShowHideHandle makes each
 * animated view visible only while its animator runs. When the whole set ends or is cancelled,
 * translation, scale and alpha are restored on the view and both children. Positions come from
 * getViewPointF, so this view and the button must be laid out in a window when a run starts.
 */
package com.netease.mint.platform.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.animation.BezierAnimationUtils;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

/**
 * 礼物计时动画
 */
public class GiftTimingAnimationView extends RelativeLayout {

    /**
     * Avatar that travels to the button; it is made visible when the flight animator starts and
     * GONE when that animator ends or is cancelled.
     */
    public CustomDraweeView childAvatar;
    /**
     * The "+1" badge, GONE except while the pop animator runs.
     */
    public TextView childAdd;

    public GiftTimingAnimationView(Context context) {
        super(context);
        init(context);
    }

    public GiftTimingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GiftTimingAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the two children in code: the avatar fills the whole view, and
     * the "+1" badge is 30x22dp and stays GONE until its own animation runs.
     */
    private void init(Context context) {
        childAvatar = new CustomDraweeView(context);
        childAdd = new TextView(context);

        addView(childAvatar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(childAdd, UIUtil.dip2px(PlatformConfig.getAppContext(), 30),UIUtil.dip2px(PlatformConfig.getAppContext(), 22));
        childAdd.setVisibility(GONE);
        childAdd.setGravity(Gravity.CENTER);
        childAdd.setTextColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_white));
        childAdd.setText("+1");
        childAdd.setBackgroundResource(R.drawable.mint_bg_add_one);
    }

    /**
     * Set of the current run; a new run is refused while it is still running, and stopAnimation
     * and detaching cancel it.
     */
    private AnimatorSet mAnimatorSet;


    public void startAnimationSet(View sendGiftBottom, boolean isLand) {
        // A send during a running set is ignored rather than restarting, so rapid sends play one
        // animation at a time.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            return;
        }
        stopAnimation();
        AnimatorSet animatorSet = new AnimatorSet();

        // The whole view shows for the full run and hides at its end; on end or cancel every
        // animated property on it and both children is put back, since the phases leave a
        // translation and scale behind.
        addSimpleShowHideHandle(animatorSet, this, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            private void reset() {
                resetViewAttr(GiftTimingAnimationView.this);
                resetViewAttr(childAvatar);
                resetViewAttr(childAdd);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // In AnimatorSet.Builder each before() orders the played animation ahead of its argument,
        // so the flight runs first and, once it ends, the button squeeze and the "+1" pop start
        // together.
        animatorSet
                .play(buildGiftAnimation(sendGiftBottom, isLand))
                .before(buildSendScaleAnimation(sendGiftBottom))
                .before(buildAddAnimation(sendGiftBottom));

        mAnimatorSet = animatorSet;
        mAnimatorSet.start();
    }

    @NonNull
    private AnimatorSet buildGiftAnimation(View sendGiftBottom, boolean isLand) {
        // Landscape flies along a curve, portrait drops straight down; either way the view shrinks
        // to half size at the same time.
        AnimatorSet animatorSetGift = new AnimatorSet();
        if (isLand) {
            ValueAnimator bezierValueAnimation2 = buildBezierValueAnimation2(sendGiftBottom);
            animatorSetGift.play(bezierValueAnimation2).with(buildGiftTimingScaleAnimation());
        } else {
            // 赠送礼物
            ObjectAnimator verticalAnimation = buildVerticalAnimation(sendGiftBottom);
            animatorSetGift.play(verticalAnimation).with(buildGiftTimingScaleAnimation());
        }
        return animatorSetGift;
    }

    /**
     * 让View没有动画时Gone, 有动画时Visible
     */
    public static void addSimpleShowHideHandle(Animator animatorSet, final View view) {
        addSimpleShowHideHandle(animatorSet, view, null);
    }

    public static void addSimpleShowHideHandle(final Animator animatorSet, final View view, final Animator.AnimatorListener animatorListener) {
        // The extra listener is forwarded each callback after visibility is set, so it sees the
        // view already shown on start and hidden on end or cancel. On cancel the wrapper detaches
        // itself, so later runs of that same animator no longer toggle the view.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(GONE);
                animatorSet.removeListener(this);
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * 发送按钮缩放一下
     */
    @NonNull
    private ObjectAnimator buildSendScaleAnimation(View sendGiftBottom) {
        // Alpha is held at 1 while scale goes full, half, full over 300ms, a quick press on the
        // send button.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1, 1, 1);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(sendGiftBottom, pvhX, pvhY, pvhZ).setDuration(300);
        return objectAnimator;
    }

    /**
     * 抛物线动画
     */
    public ValueAnimator buildBezierValueAnimation2(View sendGiftBottom) {
        // Both points are top-left corners in window pixels (see getViewPointF).
        PointF startPoint = getViewPointF(this);
        PointF endPoint = getViewPointF(sendGiftBottom);
        Logger.d("devuser", "buildBezierValueAnimation2: endPoint=" + endPoint);

        // Half of -8dp in pixels, applied to x and y, moves the target up and left of the button's
        // corner; the int division truncates, so -15px would become -7.
        int dy = UIUtil.dip2px(PlatformConfig.getAppContext(), -8) / 2;
        endPoint.offset(dy, dy);

        // The control point sits midway in x and 100dp above the start, giving an upward arc:
        // start (100, 500) and end (300, 900) with 100dp = 300px give control (200, 200).
        float pointY = (startPoint.y - UIUtil.dip2px(PlatformConfig.getAppContext(), 100));
        float pointX = (startPoint.x + endPoint.x) / 2;
        PointF controlPoint = new PointF(pointX, pointY);
        ValueAnimator bezierValueAnimation2 = BezierAnimationUtils.buildBezierValueAnimation2(this, startPoint, endPoint, controlPoint, null);
        // The avatar child is shown only while the curve runs.
        addSimpleShowHideHandle(bezierValueAnimation2, childAvatar);
        //中间加速，两边减速
        bezierValueAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        return bezierValueAnimation2;
    }

    /**
     * 竖直移动到发送按钮的位置
     */
    @NonNull
    private ObjectAnimator buildVerticalAnimation(View sendGiftBottom) {
        // Moves from 0 to the vertical gap between the button's top and this view's top: view at
        // y=200 and button at y=900 give 0 to 700px; x is not moved.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0, getViewPointF(sendGiftBottom).y - getViewPointF(this).y);
        ObjectAnimator verticalAnimation = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolder).setDuration(800);
        //逐渐加速
        verticalAnimation.setInterpolator(new AccelerateInterpolator());
        addSimpleShowHideHandle(verticalAnimation, childAvatar);
        return verticalAnimation;
    }

    /**
     * 礼物缩放动画
     */
    @NonNull
    private ObjectAnimator buildGiftTimingScaleAnimation() {

        // Shrinks this view from full to half size over 800ms while the path animator moves it;
        // alpha stays at 1.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY, pvhZ).setDuration(800);

        return objectAnimator;
    }


    /**
     * “加1”动画
     */
    @NonNull
    private ObjectAnimator buildAddAnimation(View sendGiftBottom) {

        // y is the same vertical gap the portrait drop ends at, so the pop starts level with the
        // button.
        float y = getViewPointF(sendGiftBottom).y - getViewPointF(this).y;
        float x = getViewPointF(this).x;

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        int translation = UIUtil.dip2px(PlatformConfig.getAppContext(), 50);
        // Fades and grows the whole view from nothing while it rises 50dp above that level; the
        // "+1" badge is shown only during these 500ms.
        PropertyValuesHolder pvhT = PropertyValuesHolder.ofFloat("translationY", y, y - translation);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY, pvhZ, pvhT).setDuration(500);
        addSimpleShowHideHandle(objectAnimator, childAdd);
        return objectAnimator;
    }

    public void stopAnimation() {
        // Cancelling fires the cancel listeners, which hide the views and reset their properties.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }


    /**
     * 获取View的在窗口的位置
     */
    public static PointF getViewPointF(View view) {
        // Fills the top-left corner in pixels relative to the window, not the screen.
        int[] positions = new int[2];
        view.getLocationInWindow(positions);
        PointF position = new PointF(positions[0], positions[1]);
        return position;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no animator keeps running on a view that has left the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void resetViewAttr(View giftTimingAnimationView) {
        // setX and setY are overridden by the zero translations that follow, which leave the view
        // at its laid-out position; scale 1 and alpha 1 undo the shrink and fade.
        giftTimingAnimationView.setX(0);
        giftTimingAnimationView.setY(0);
        giftTimingAnimationView.setTranslationY(0);
        giftTimingAnimationView.setTranslationX(0);
        giftTimingAnimationView.setScaleX(1);
        giftTimingAnimationView.setScaleY(1);
        giftTimingAnimationView.setAlpha(1);
    }
}
