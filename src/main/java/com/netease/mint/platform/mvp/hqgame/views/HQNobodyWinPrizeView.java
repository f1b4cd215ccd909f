/*
 * Shows a one-off reward card inside this frame. show() inflates the card, adds it as a child and
 * copies mRewardFrom into its label. It then slides the card up 205 px while fading it in over 300
 * ms, and a Lottie face animation plays once that slide ends. A 3600 ms delay posted on the card
 * then slides it a further 205 px up and fades it out over 400 ms before hiding it. setRewardFrom
 * must be called before show(), because the text is applied only there, and each show() call
 * inflates and adds a fresh card.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.InterceptFrameLayout;

/**
 * player无人手上时候，发奖励的弹窗
 */

public class HQNobodyWinPrizeView extends InterceptFrameLayout {

    /**
     * Label text held until show() applies it; later changes do not reach a card already on
     * screen.
     */
    private String mRewardFrom = "";
    private TextView mRewardFromTv;

    public HQNobodyWinPrizeView(@NonNull Context context) {
        super(context);
    }

    public HQNobodyWinPrizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HQNobodyWinPrizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Inflating with a null parent drops the layout root's own layout params, which is why
        // explicit WRAP_CONTENT params are set below.
        View v = LayoutInflater.from(PlatformConfig.getAppContext()).inflate(R.layout
                .mint_hqgame_nobody_win_prize_layout, null);
        mRewardFromTv = v.findViewById(R.id.tv_hqgame_reward_from_desc);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        this.addView(v);
        mRewardFromTv.setText(mRewardFrom);
        startAppearAnimation(v);
        // Counted from show(), so with the 300 ms entrance the card stays fully visible for about
        // 3300 ms before it leaves.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.clearAnimation();
                startDismissAnimation(v);
            }
        }, 3600);
    }

    private void startAppearAnimation(final View v) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(v, "translationY", 205f, 0f);
        translate.setDuration(300);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The face starts only once the card has reached its resting position.
                blinkAnimation(v);
            }
        });

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        alpha.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.play(translate).with(alpha);
        set.start();
    }


    private void blinkAnimation(View view) {
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lav_hqgame_nobody_win_prize_face);
        lottieAnimationView.setImageAssetsFolder("emoticon_images");
        lottieAnimationView.setAnimation("emoticon_nobody_win.json", LottieAnimationView.CacheStrategy.Weak);
        lottieAnimationView.playAnimation();
    }

    private void startDismissAnimation(final View v) {
        // Continues upward from rest, so the card leaves toward the top rather than back the way
        // it came.
        ObjectAnimator translate = ObjectAnimator.ofFloat(v, "translationY", 0f, -205f);
        translate.setDuration(400);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the card is hidden; this container keeps the VISIBLE state set in show().
                v.setVisibility(GONE);
            }
        });

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        alpha.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.play(translate).with(alpha);
        set.start();
    }

    /**
     * Returns this so the call can be chained, as in setRewardFrom(text).show().
     */
    public HQNobodyWinPrizeView setRewardFrom(String rewardFrom) {
        this.mRewardFrom = rewardFrom;
        return this;
    }
}
