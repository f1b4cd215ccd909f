/*
 * Shows a praise count as a row of digit images with a bouncing entry animation, then fades the
 * whole view out after a quiet spell. showGiftAnimation queues a count and checkAndStart animates
 * it. When the animation ends, a half-second pause starts a one-second CountDownTimer whose finish
 * runs the fade. A new count arriving first cancels the timer and re-animates the number. The view
 * must be built with an Activity context, since each constructor casts the context to one.
 */
package com.netease.mint.shortvideo.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.shortvideo.player.R;

import java.util.LinkedList;
import java.util.Queue;

public class ShortPlayToureGiftAnimationView extends RelativeLayout {

    private Activity mContext;

    private ImageView ivShortVideoPlaytourePraise;

    private LinearLayout llUpGiftAnimationNumber;

    /**
     * Indexed by a decimal digit, so entry i is the image for digit i.
     */
    int[] numberDrawables = {R.drawable.mint_playtoure_0, R.drawable.mint_playtoure_1, R.drawable.mint_playtoure_2, R.drawable.mint_playtoure_3,
            R.drawable.mint_playtoure_4, R.drawable.mint_playtoure_5, R.drawable.mint_playtoure_6, R.drawable.mint_playtoure_7,
            R.drawable.mint_playtoure_8, R.drawable.mint_playtoure_9};

    /**
     * 双击点赞的次数。达到次数时，显示点赞图标，反之显示鼓励图标
     */
    private int doubleHitNum = 30;

    /**
     * True when the next count must first make the view visible and opaque again. It is set false
     * once a count starts, and true after each entry animation's pause and after a fade.
     */
    private boolean upFree = true;
    private boolean isUpdateBackground = true;

    private Queue<Integer> cache = new LinkedList<>();

    /**
     * Template for the entry and fade animations, which are clones; cancelling this set does not
     * stop clones already running.
     */
    AnimatorSet baseAnimatorSet = new AnimatorSet();

    private AnimatorSet fadeAnimatorSet;

    public ShortPlayToureGiftAnimationView(Context context) {
        super(context);
        mContext = (Activity) context;
        init();
    }

    public ShortPlayToureGiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        init();
    }

    public ShortPlayToureGiftAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        removeAllViews();
        View rootView = mContext.getLayoutInflater().inflate(R.layout.shortvideo_playtoure_animation_layout, null, false);
        addView(rootView);

        llUpGiftAnimationNumber = rootView.findViewById(R.id.ll_short_video_playtoure_praise_number);
        ivShortVideoPlaytourePraise = rootView.findViewById(R.id.iv_short_video_playtoure_praise);
    }

    public void showGiftAnimation(int num) {
        cache.add(num);
        Log.e("yd"," num == " + num);
        checkAndStart();
    }

    private int getGiftData(int position) {
        int num = 0;
        for (Integer queued :
                cache) {
            if (position == 0) {
                //取出后从队列中移除
                cache.remove(queued);
                num = queued;
                break;
            }
        }
        return num;
    }

    /**
     * Takes at most one queued count per call, and a zero count is discarded. A running fade has
     * its listeners removed before it is cancelled, so its end handler cannot hide the view, and
     * upFree is forced true so the view is reshown. The countdown is cancelled so no fade starts
     * while this count animates.
     */
    private void checkAndStart() {
        if (cache.size() != 0) {
            int num = cache.poll();
            if (num != 0) {
                if (fadeAnimatorSet != null && fadeAnimatorSet.isRunning()) {
                    fadeAnimatorSet.removeAllListeners();
                    fadeAnimatorSet.cancel();
                    upFree = true;
                }
                if(upFree){
                    Log.e("yd"," upFree == " + upFree );
                    updateView(num);
                } else {
                    Log.e("yd"," scaleGiftNum == " + upFree );
                    scaleGiftNum(num, llUpGiftAnimationNumber).start();
                }
                if (upFreeTimer != null) {
                    upFreeTimer.cancel();
                }
                upFree = false;
            }

        }
    }


    private void updateView(int num) {

        setVisibility(VISIBLE);
        setAlpha(1f);

        scaleGiftNum(num, llUpGiftAnimationNumber).start();
    }

    /**
     * 礼物动画--步骤1:入场
     * <p>
     * 礼物的缩放，大小变化范围是1.0~1.2~0.8~1.0，时间为0.28s,使用DecelerateInterpolator，透明度由0.1~1
     *
     * @param giftAnimationNumber 显示礼物数量的布局
     */
    public AnimatorSet scaleGiftNum(final int praiseNum, final LinearLayout giftAnimationNumber) {
        // Every played piece lasts 280 ms under one decelerating interpolator. The number scales
        // 1.0, 1.2, 0.8, 1.0, fades in from 0.1 to 1.0 and shakes vertically by 15 px.
        AnimatorSet animatorSet = baseAnimatorSet.clone();

        ObjectAnimator shakeX = ObjectAnimator.ofFloat(giftAnimationNumber, "translationX", 0.0f, -15.0f, 15.0f, 0.0f);
        shakeX.setDuration(280);
        ObjectAnimator shakeY = ObjectAnimator.ofFloat(giftAnimationNumber, "translationY", 0.0f, -15.0f, 15.0f, 0.0f);
        shakeY.setDuration(280);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleX", 1.0f, 1.2f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleY", 1.0f, 1.2f, 0.8f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(giftAnimationNumber, "alpha", 0.1f, 1.0f);

        scaleX.setDuration(280);
        scaleY.setDuration(280);
        alpha.setDuration(280);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY).with(alpha).with(shakeY);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Counts below doubleHitNum (30) show the encourage icon; 30 or more show the
                // praise icon. The digits are set when the animation starts, not when it is built.
                ivShortVideoPlaytourePraise.setBackgroundResource(praiseNum < doubleHitNum ? R.drawable.icon_playtoure_encourage : R.drawable.icon_playtoure_praise);
                setGiftNumber(praiseNum, llUpGiftAnimationNumber);
                giftAnimationNumber.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After 500 ms the view is marked free and the one-second countdown starts; unless
                // a new count cancels it, the fade follows. The null check matters because
                // releaseAnimation clears the timer.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upFree = true;
                        if (upFreeTimer != null) {
                            upFreeTimer.start();
                        }
                        checkAndStart();
                    }
                }, 500);
            }
        });
        return animatorSet;
    }

    private void setGiftNumber(int num, LinearLayout llUpGiftAnimationNumber) {

        // Old digits are removed first, and a count of 0 or less leaves the row empty. For 125,
        // three views are added with the images for 1, 2 and 5 in that order.
        llUpGiftAnimationNumber.removeAllViews();

        if (num > 0) {
            String digits = num + "";
            for (int i = 0; i < digits.length(); i++) {
                TextView digitView = new TextView(mContext);
                char digit = digits.charAt(i);
                digitView.setBackgroundResource(numberDrawables[Integer.parseInt(String.valueOf(digit))]);
                llUpGiftAnimationNumber.addView(digitView, i);
            }
        }
    }

    /**
     * 礼物动画--步骤2:出场动画
     * <p>
     * 透明度渐隐，时间为0.5s
     *
     */
    public void createFadeAnimator(final LinearLayout giftAnimationNumber) {
        if (baseAnimatorSet != null) {
            AnimatorSet animatorSet = baseAnimatorSet.clone();
            fadeAnimatorSet = animatorSet;
            // Lowers the whole view's alpha from 1 to 0 over 500 ms; kept in fadeAnimatorSet so
            // checkAndStart can cancel it.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            alpha.setDuration(500);
            animatorSet.play(alpha);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the fade, the digits are hidden and cleared and upFree is set, so the
                    // next count goes through updateView to restore visibility and alpha.
                    super.onAnimationEnd(animation);
                    if (giftAnimationNumber != null) {
                        giftAnimationNumber.setVisibility(INVISIBLE);
                        giftAnimationNumber.removeAllViews();
                    }
                    setVisibility(INVISIBLE);
                    isUpdateBackground = true;
                    upFree = true;
                    checkAndStart();

                }
            });
            animatorSet.start();
        }
    }

    CountDownTimer upFreeTimer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            //不用处理
        }

        @Override
        public void onFinish() {
            upFree = false;
            createFadeAnimator(llUpGiftAnimationNumber);
        }
    };

    /**
     * Stops the template set and the countdown and drops the Activity reference. Nulling the timer
     * keeps later animation ends from starting it.
     */
    public void releaseAnimation() {
        if(llUpGiftAnimationNumber!=null){
            llUpGiftAnimationNumber.clearAnimation();
        }
        baseAnimatorSet.cancel();
        if(mContext!=null){
            mContext=null;
        }
        if (upFreeTimer != null) {
            upFreeTimer.cancel();
            upFreeTimer=null;
        }
    }


}
