/*
 * Overlays a one-time chat hint bubble that pops in, pulses and shrinks away by scaling its text
 * view. show inflates the layout, waits for the first global layout to learn the hint's size, and
 * then starts a chain in which each animator's end listener starts the next stage: show, twinkle,
 * disappear, and finally dismiss, which hides the whole view. A tap on the overlay stops the chain
 * and hides the view at once. Each scale step is paired with a translation, so the bubble grows
 * from a point near its lower-left corner.
 */
package com.netease.mint.platform.mvp.audience.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.mint.platform.R;

public class LiveRoomChatGuideView extends RelativeLayout {
    private static final String TAG = "LiveRoomChatGuideView" ;

    private static final int LAYOUT_ID = R.layout.mint_live_room_chat_guide_layout;

    /**
     * Set by every constructor; show does nothing if it is null.
     */
    private Context mContext;

    private View mRootView;
    private TextView mHintTextView;
    /**
     * Each stage's animator is kept so that clearAnimations can stop whichever one is running or
     * still waiting out its start delay.
     */
    private ValueAnimator mDisappearAnimator;
    /**
     * Hint size captured after the first layout; doAnimationInner needs it, so no stage may start
     * before onGlobalLayout has run.
     */
    private int mHintTextViewWidth;
    private int mHintTextViewHeight;
    private ValueAnimator mTwinkleAnimator;
    private AnimatorSet mShowAnimatorSet;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public LiveRoomChatGuideView(Context context) {
        super(context);
        init( context);
    }

    public LiveRoomChatGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context);
    }

    public LiveRoomChatGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init( context);
    }

    private void init( Context context) {
        mContext = context;
    }

    public void show() {
        if (mContext == null) {
            return;
        }
        // The root view is never removed, so a view shows its guide at most once; later calls
        // return here even after dismiss.
        if (mRootView != null) {
            return;
        }

        mRootView = View.inflate(mContext, LAYOUT_ID, null);
        mHintTextView = (TextView) mRootView.findViewById(R.id.guide_hint_tv);
        // The listener removes itself so it runs only on the first layout; without that, later
        // layout passes would restart the show animation.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //测量提示文字的宽度和高度, 供动画使用
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                onGlobalLayoutListener = null;
                int padding_left = (int) DensityUtils.dp2px(10f);
                int padding_right = (int) DensityUtils.dp2px(3.5f);
                // Padding is 10dp left, 3.5dp right and 6dp bottom. The measured size read next
                // comes from the layout pass that just ran, since the new padding only takes
                // effect on the next measure.
                mHintTextView.setPadding(padding_left, 0, padding_right, (int) DensityUtils.dp2px(6));
                mHintTextViewWidth = mHintTextView.getMeasuredWidth();
                mHintTextViewHeight = mHintTextView.getMeasuredHeight();
                startShowAnimation();
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAnimations();
                dismiss();
            }
        });
        addView(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setVisibility(VISIBLE);
    }

    private void dismiss() {
        // Only hides this view; the animators and the inflated child stay in place.
        setVisibility(GONE);
    }

    private void clearAnimations() {
        // Listeners are removed first because end() jumps to the final value and fires
        // onAnimationEnd, which would otherwise start the next stage. The cancel() after end()
        // then has nothing left to stop.
        if (mShowAnimatorSet != null) {
            mShowAnimatorSet.removeAllListeners();
            mShowAnimatorSet.end();
            mShowAnimatorSet.cancel();
        }
        if (mTwinkleAnimator != null) {
            mTwinkleAnimator.removeAllListeners();
            mTwinkleAnimator.end();
            mTwinkleAnimator.cancel();
        }
        if (mDisappearAnimator != null) {
            mDisappearAnimator.removeAllListeners();
            mDisappearAnimator.end();
            mDisappearAnimator.cancel();
        }
    }

    private void startShowAnimation() {
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0.0f, 1.05f);
        valueAnimator1.setDuration(800);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                doAnimationInner(value);
            }
        });


        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1.05f, 1f);
        valueAnimator2.setDuration(100);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                doAnimationInner(value);
            }
        });

        mShowAnimatorSet = new AnimatorSet();
        // Runs 0 to 1.05 over 800 ms, then 1.05 to 1 over 100 ms, so the bubble overshoots
        // slightly before settling; the whole set takes 900 ms.
        mShowAnimatorSet.play(valueAnimator1).before(valueAnimator2);

        mShowAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startTwinkleAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mShowAnimatorSet.start();

        mHintTextView.setVisibility(VISIBLE);
    }

    private void doAnimationInner(Float value) {
        float scale = value.floatValue();
        mHintTextView.setScaleX(scale);
        mHintTextView.setScaleY(scale);
        // Keeps a point 20dp in from the left edge and the bottom edge fixed while the view scales
        // about its default centre pivot. The x shift is (1 - scale) * (dp2px(20) - width / 2) and
        // the y shift is (1 - scale) * height / 2. Example: width 200px, dp2px(20) = 40px and
        // scale 0.5 give translationX = 0.5 * (40 - 100) = -30.
        float translationX = -(mHintTextViewWidth - mHintTextViewWidth * scale) / 2.0f
                + DensityUtils.dp2px(20) - DensityUtils.dp2px(20) * scale;
        mHintTextView.setTranslationX(translationX);
        float translationY = (mHintTextViewHeight - mHintTextViewHeight * scale) / 2.0f;
        mHintTextView.setTranslationY(translationY);
    }

    private void startTwinkleAnimation() {
        // Two pulses from 1.0 to 1.05 within 1000 ms, starting 1300 ms after the show stage ends.
        mTwinkleAnimator = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f, 1.05f, 1.0f);
        mTwinkleAnimator.setDuration(1000);
        mTwinkleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                doAnimationInner(value);
            }
        });
        mTwinkleAnimator.setStartDelay(1300);
        mTwinkleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startDisappearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mTwinkleAnimator.start();
    }

    private void startDisappearAnimation() {
        mDisappearAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mDisappearAnimator.setDuration(800);
        // Waits 6000 ms, then shrinks to 0 over 800 ms. Counted from the show stage, the full
        // chain lasts 900 + 1300 + 1000 + 6000 + 800 = 10000 ms, plus the wait for the first
        // layout.
        mDisappearAnimator.setStartDelay(6000);
        mDisappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                doAnimationInner(value);
            }
        });
        mDisappearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only if no tap stopped the chain first, because clearAnimations removes
                // this listener.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDisappearAnimator.start();
    }
}
