/*
 * Presents an end-of-game summary card that slides in, counts the bonus up from zero, then slides
 * out after a fixed delay. Callers set the winner count and amount through the chained setters,
 * then call show(), which inflates the card, fills in the winner text and starts the appear
 * animation. When that animation ends, an ObjectAnimator on the showAmount property drives
 * setShowAmount from 0 to amount. A posted runnable later runs the dismiss animation, which hides
 * the card.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.mvp.hqgame.HQGameTypefaceHelper;
import com.netease.mint.platform.view.InterceptFrameLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HQFinalResultView extends InterceptFrameLayout {

    /**
     * Target value for the count-up. It is read when the appear animation ends, not when show() is
     * called.
     */
    private float amount = 0;
    private int mWinnerNum = 0;
    private TextView mWinnerNumTv;
    private TextView  mBonusTv;

    public HQFinalResultView(@NonNull Context context) {
        super(context);
    }

    public HQFinalResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HQFinalResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Each call inflates and adds a fresh card, and the text fields are reassigned to point at
        // the most recently added one.
        final View contentView = LayoutInflater.from(PlatformConfig.getAppContext()).inflate(R.layout.mint_hqgame_final_result_layout, null);
        mWinnerNumTv = (TextView) contentView.findViewById(R.id.tv_hq_win_prize_num);
        mBonusTv = (TextView)contentView.findViewById(R.id.tv_hq_bonus);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView);
        mBonusTv.setTypeface(HQGameTypefaceHelper.getNumTypeface(getContext()));
        // The winner count is read only here, so setWinnerNumber must come before show().
        mWinnerNumTv.setText("本场共" + mWinnerNum +"人获奖");
        startAppearAnimation(contentView);
        // The dismiss animation starts 9600 ms after show(), well after the 300 ms entrance and
        // the 1000 ms count-up have finished.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.clearAnimation();
                startDismissAnimation(contentView);
            }
        }, 9600);
    }

    private void startAppearAnimation(final View contentView) {
        // The card starts 205 pixels below its resting place and fades in while it slides up over
        // 300 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentView, "translationY", 205, 0);
        animator1.setDuration(300);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count-up starts only once the card has arrived, so the number grows in
                // place.
                numberIncrementAnimation();
            }
        });

        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The purse animation begins as the slide starts and runs alongside it.
                purseAnimation(contentView);
            }
        });

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        animator2.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    private void purseAnimation(View contentView) {
        LottieAnimationView animationView = (LottieAnimationView) contentView.findViewById(R.id.lav_hqgame_final_result_purse);
        animationView.setImageAssetsFolder("purse_images");
        animationView.setAnimation("purse.json", LottieAnimationView.CacheStrategy.Weak);
        animationView.playAnimation();
    }

    private void startDismissAnimation(final View contentView) {
        // Dismissal mirrors the entrance: the card moves 205 pixels upward and fades to
        // transparent over 400 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentView, "translationY", 0, -205);
        animator1.setDuration(400);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the card is set GONE. The container keeps the VISIBLE state set in show().
                contentView.setVisibility(GONE);
            }
        });

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0);
        animator2.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    private void numberIncrementAnimation() {
        // ObjectAnimator finds setShowAmount from the property name, so renaming that method
        // breaks the count-up.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "showAmount", 0f, amount);
        animator.setDuration(1000);
        animator.start();
    }

    public void setShowAmount(float amount) {
        // Going through Float.toString keeps the float's short decimal form, so 0.1f becomes 0.1
        // rather than its long binary expansion. Flooring to two places then turns 12.349 into
        // 12.34 and 5 into 5.00. mBonusTv is only set in show(), so this must not run before
        // show().
        BigDecimal bonus = new BigDecimal(Float.toString(amount));
        bonus = bonus.setScale(2, RoundingMode.FLOOR); //保留两位小数，不四舍五入，直接截取
        mBonusTv.setText(bonus.toString());
    }

    /**
     * Returns this so the setters can be chained ahead of show().
     */
    public HQFinalResultView setWinnerNumber(int number) {
        mWinnerNum = number;
        return this;
    }

    public HQFinalResultView setAmount(float amount) {
        this.amount = amount;
        return this;
    }

}
