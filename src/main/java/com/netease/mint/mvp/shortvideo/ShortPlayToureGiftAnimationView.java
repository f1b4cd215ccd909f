/*
 * Shows gift counts one after another as a row of digit images with a short bounce, then fades the
 * whole view out once no new count arrives. showGiftAnimation queues a count, and checkAndStart
 * plays the head at once. The end of each bounce waits 500 ms, marks the view free, starts a
 * one-second fade countdown and pulls the next count. When the countdown finishes, the fade runs
 * and on its end hides the view and drains the queue again. A count arriving during the fade
 * cancels it and re-shows the view at full alpha.
 */
package com.netease.mint.mvp.shortvideo;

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

import com.netease.mint.R;

import java.util.LinkedList;
import java.util.Queue;

public class ShortPlayToureGiftAnimationView extends RelativeLayout{
    /**
     * Digit images indexed by digit value 0 to 9, read by setGiftNumber.
     */
    int[] numberDrawables = new int[]{R.drawable.mint_playtoure_0, R.drawable.mint_playtoure_1, R.drawable.mint_playtoure_2, R.drawable.mint_playtoure_3, R.drawable.mint_playtoure_4,
    R.drawable.mint_playtoure_5, R.drawable.mint_playtoure_6, R.drawable.mint_playtoure_7, R.drawable.mint_playtoure_8, R.drawable.mint_playtoure_9};
    private Activity mContext;
    /**
     * Counts below this show the encourage icon; counts of 30 or more show the praise icon.
     */
    private int doubleHitNum = 30;
    /**
     * True when the next count must re-show the view through updateView; it turns false while a
     * count is playing or the fade is about to run.
     */
    private boolean upFree = true;
    private boolean isUpdateBackground = true;
    private Queue<Integer> cache = new LinkedList<>();
    /**
     * Empty template that each bounce and fade clones, so every run gets its own listeners.
     */
    AnimatorSet baseAnimatorSet = new AnimatorSet();
    private AnimatorSet fadeAnimatorSet;
    private ImageView ivShortVideoPlaytourePraise;
    private LinearLayout llUpGiftAnimationNumber;
    /**
     * Only onFinish matters. The timer is started after each bounce settles and cancelled when a
     * new count starts, so the fade begins about 1.5 s (500 ms delay plus 1000 ms) after the last
     * bounce ends.
     */
    CountDownTimer fadeTimer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            upFree = false;
            createFadeAnimator(llUpGiftAnimationNumber);
        }
    };

    public ShortPlayToureGiftAnimationView(Context context) {
        super (context);
        // The context must be an Activity, since its layout inflater builds the content; any other
        // context fails this cast.
        mContext = (Activity) context;
        init();
    }

    public ShortPlayToureGiftAnimationView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = (Activity) context;
        init();
    }

    public ShortPlayToureGiftAnimationView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs , defStyleAttr);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        removeAllViews();
        View rootView = mContext.getLayoutInflater().inflate(R.layout.shortvideo_playtoure_animation_layout, null, false);
        addView(rootView);
        llUpGiftAnimationNumber = (LinearLayout) rootView.findViewById(R.id.ll_short_video_playtoure_praise_number);
        ivShortVideoPlaytourePraise = (ImageView) rootView.findViewById(R.id.iv_short_video_playtoure_praise) ;
    }

    public void showGiftAnimation(int num) {
        cache.add(num);
        Log.e("yd" ," num == " + num);
        checkAndStart();
    }

    private int getGiftData(int position) {
        int giftNum = 0;
        for (Integer num : cache) {
            if (position == 0) {
                giftNum = num;
                cache.remove(num);
                break;
            }
        }
        return giftNum;
    }

    private void checkAndStart() {
        if (cache.size() != 0) {
            Integer msg = cache.poll();
            // A zero count is polled off the queue and dropped without animating.
            if (msg != 0) {
                // Listeners are removed before cancelling so that the fade's end callback does not
                // hide the view; upFree then sends this count through updateView to restore it.
                if (fadeAnimatorSet != null && fadeAnimatorSet.isRunning()) {
                    fadeAnimatorSet.removeAllListeners();
                    fadeAnimatorSet.cancel();
                    upFree = true;
                }
                if (upFree) {
                    Log.e("yd" ," upFree == " + upFree);
                    updateView(msg);
                } else {
                    Log.e("yd"," scaleGiftNum == " + upFree);
                    scaleGiftNum(msg, llUpGiftAnimationNumber).start();
                }
                // Stops any pending fade countdown and marks the view busy until this bounce's end
                // callback frees it.
                fadeTimer.cancel();
                upFree = false;
            }
        }
    }

    private void updateView(int praiseNum) {
        setVisibility(View.VISIBLE);
        // Undoes the fade, which leaves the view invisible at alpha 0.
        setAlpha(1.0f);
        scaleGiftNum(praiseNum,llUpGiftAnimationNumber).start();
    }

    public AnimatorSet scaleGiftNum(int praiseNum , LinearLayout giftAnimationNumber) {
        AnimatorSet animatorSet =  baseAnimatorSet.clone();
        //礼物数字跳动
        ObjectAnimator anim = ObjectAnimator.ofFloat(giftAnimationNumber, "translationX", 0f, -15f, 15f, 0f);
        anim.setDuration(280);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(giftAnimationNumber, "translationY", 0f, -15f, 15f, 0f);
        anim2.setDuration(280);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleX", 1.0f, 1.2f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleY", 1.0f, 1.2f, 0.8f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(giftAnimationNumber, "alpha", 0.1f, 1.0f);
        scaleX.setDuration(280);
        scaleY.setDuration(280);
        alpha.setDuration(280);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The set plays, together for 280 ms with deceleration, a scale of 1 to 1.2 to 0.8 to 1,
        // alpha from 0.1 to 1 and a vertical shake of 15 px.
        animatorSet.play(scaleX).with(scaleY).with(alpha).with(anim2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The icon and digits switch as the bounce starts; for example, 25 shows the
                // encourage icon and 30 the praise icon.
                ivShortVideoPlaytourePraise.setBackgroundResource(praiseNum < doubleHitNum ?  R.drawable.icon_playtoure_encourage : R.drawable.icon_playtoure_praise);
                setGiftNumber(praiseNum,llUpGiftAnimationNumber);
                giftAnimationNumber.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The 500 ms pause lets the number settle before the view is freed, the fade
                // countdown begins and the next queued count is taken.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upFree = true;
                        fadeTimer.start();
                        checkAndStart();
                    }
                }, 500);

            }
        });
        return animatorSet;
    }

    /**
     * For 305, the string "305" yields three TextViews with the backgrounds for 3, 0 and 5 in that
     * order; zero or negative counts leave the container empty.
     */
    private void setGiftNumber( int praiseNum,LinearLayout giftX) {
        giftX.removeAllViews();
        int combo = praiseNum;
        if (combo > 0) {
            String str = combo + "";
            for (int i = 0; i < str.length(); i++) {
                TextView textView = new TextView(mContext);
                char c = str.charAt(i);
                String silngleNum = String.valueOf(c);
                textView.setBackgroundResource(numberDrawables[Integer.parseInt(silngleNum)]);
                giftX.addView(textView, i);
            }
        }
    }

    public void createFadeAnimator(LinearLayout giftAnimationNumber) {
        AnimatorSet animatorSet = baseAnimatorSet.clone();
        // Stored so checkAndStart can cancel a fade that is still running.
        fadeAnimatorSet = animatorSet;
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
                super.onAnimationEnd(animation);
                // The digits are cleared and the view hidden on end, so the next count starts from
                // an empty container.
                if(giftAnimationNumber != null){
                    giftAnimationNumber.setVisibility(View.INVISIBLE);
                    giftAnimationNumber.removeAllViews();
                }
                setVisibility(View.INVISIBLE);
                isUpdateBackground = true;
                upFree = true;
                checkAndStart();
            }
        });
        animatorSet.start();
    }


    public void releaseAnimation(){
        if(llUpGiftAnimationNumber != null) {
            llUpGiftAnimationNumber.clearAnimation();
        }
    }
}
