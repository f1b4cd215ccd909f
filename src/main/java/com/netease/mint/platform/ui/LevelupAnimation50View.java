/*
 * Plays a timed level-up banner over a host screen: a panel with the user's avatar, name and
 * wealth level scales and fades in while an outside background image fades in, drifts upward for a
 * hold, then shrinks and fades out before a completion callback fires. `initView(ImageView)` must
 * run once before `startAnimation`, because it inflates the layout, finds the child views and
 * builds every animator that later calls reuse. Listeners chain entry into hold into exit, and the
 * hold also starts the swinging lights, while the star pulses start alongside the entry. The
 * shared `mStopped` flag lets `stopAnimation` break the chain so no exit runs and the completion
 * callback is not called.
 */
package com.netease.mint.platform.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.Random;

/**
 * 50等级升迁动画
 */
public class LevelupAnimation50View extends FrameLayout {

    private View mView;
    private ImageView mLeftLightImageView;
    private ImageView mRightLightImageView;
    private RelativeLayout mMajorView;
    private CustomDraweeView mAvatarImageView;
    private TextView mTextView;
    private TextView mRankTextView;
    private AnimatorSet mStartAnimatorSet;
    private AnimatorSet mStopAnimatorSet;
    private AnimatorSet mStarAnimatorSet;
    private AnimatorSet mLightAnimatorSet;
    /**
     * Supplied by the host through `initView(ImageView)` rather than found in the inflated layout,
     * so its fade is driven here but it lives outside this view.
     */
    private ImageView mBgImageView;
    private ObjectAnimator mBgObjectAnimatorStart;
    private ObjectAnimator mBgObjectAnimatorStop;
    private ImageView mStarView1;
    private ImageView mStarView2;
    private ImageView mStarView3;
    private ImageView mStarView4;
    private ImageView mStarView5;
    /**
     * Data from the latest `startAnimation` call; the exit listener hands it to
     * `completeCallback`.
     */
    private MsgLevelUpData msgLevelUpData;
    private ObjectAnimator mDurationObjectAnimator;
    /**
     * Screen density capped at 3, used to turn dp offsets into pixels.
     */
    private float density;
    /**
     * Fired when the name or avatar is tapped, while `completeCallback` fires once the exit
     * animation ends.
     */
    private BaseCallBack<MsgLevelUpData> mCallBack;
    private BaseCallBack<MsgLevelUpData> completeCallback;
    /**
     * Set by `stopAnimation` and cleared by `startAnimation`; the listeners read it to decide
     * whether to move on to the next phase.
     */
    private boolean mStopped;

    /**
     * None of the constructors builds the content; `initView(ImageView)` has to be called before
     * any other method touches the child views or animators.
     */
    public LevelupAnimation50View(Context context) {
        super(context);
    }

    public LevelupAnimation50View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelupAnimation50View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(BaseCallBack<MsgLevelUpData> callBack)
    {
        this.mCallBack = callBack;
    }
    public void setCompleteCallBack(BaseCallBack<MsgLevelUpData> callBack){
        this.completeCallback = callBack;
    }

    public void initView(ImageView bgImageView){
        this.mBgImageView = bgImageView;
        // The background view must be stored first, since `initAnimator` builds the background
        // fade animators from `mBgImageView`.
        initView();
    }

    private void initView() {
        density = getContext().getResources().getDisplayMetrics().density;
        // Example: a density of 4 becomes 3, so the 42 dp lift is 126 px instead of 168 px.
        density = density > 3 ? 3 : density;
        // Inflated without attaching so it can be added next with explicit MATCH_PARENT params,
        // filling this frame.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.mint_levelup_50,this, false);
        mStartAnimatorSet = new AnimatorSet();
        mStopAnimatorSet = new AnimatorSet();
        mStarAnimatorSet = new AnimatorSet();
        mLightAnimatorSet = new AnimatorSet();

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        addView(mView);
        mLeftLightImageView = (ImageView) mView.findViewById(R.id.mint_iv_leftlight_uplevel);
        mRightLightImageView = (ImageView) mView.findViewById(R.id.mint_iv_rlightlight_uplevel);
        mMajorView = (RelativeLayout) mView.findViewById(R.id.mint_major_uplevel);
        mAvatarImageView = (CustomDraweeView) mView.findViewById(R.id.mint_iv_avatar_uplevel);
        mTextView = (TextView) mView.findViewById(R.id.mint_tv_uplevel);

        mRankTextView = (TextView) mView.findViewById(R.id.mint_tv_rank_uplevel);

        mStarView1 = (ImageView) mView.findViewById(R.id.mint_star1_uplevel);
        mStarView2 = (ImageView) mView.findViewById(R.id.mint_star2_uplevel);
        mStarView3 = (ImageView) mView.findViewById(R.id.mint_star3_uplevel);
        mStarView4 = (ImageView) mView.findViewById(R.id.mint_star4_uplevel);
        mStarView5 = (ImageView) mView.findViewById(R.id.mint_star5_uplevel);

        // The pivot is the middle of the measured width horizontally and a quarter of that width
        // vertically; a width of 200 px gives the pivot (100, 50), the point the light swings
        // around.
        mLeftLightImageView.setPivotX(getViewWidth(mLeftLightImageView)/2);
        mLeftLightImageView.setPivotY(getViewWidth(mLeftLightImageView)/4);

        mRightLightImageView.setPivotX(getViewWidth(mRightLightImageView)/2);
        mRightLightImageView.setPivotY(getViewWidth(mLeftLightImageView)/4);

        // These run after the views are found because every animator built here targets one of
        // those views.
        initAnimator();
        initStarAnimation();
        initLightAnimation();
    }

    private void initAnimator() {
        // Tilts the lights to their starting angles of -30 and 30 degrees, which match the ends
        // the swing animators in `initLightAnimation` start from.
        mLeftLightImageView.animate().rotation(-30);
        mRightLightImageView.animate().rotation(30);
        mBgObjectAnimatorStart = ObjectAnimator.ofFloat(mBgImageView, "alpha", 0.0f, 1f);
        mBgObjectAnimatorStart.setDuration(300);
        mBgObjectAnimatorStop = ObjectAnimator.ofFloat(mBgImageView, "alpha", 1.0f, 0f);
        mBgObjectAnimatorStop.setDuration(200);

        // The entry lifts the panel by 42 dp and the hold carries on from there to 52 dp, so the
        // drift has no jump; at density 2 that is 0 to -84 px, then -84 to -104 px.
        ObjectAnimator startObjectAnimator0 = ObjectAnimator.ofFloat(mMajorView, "translationY", 0,-42*density);
        ObjectAnimator startObjectAnimator1 = ObjectAnimator.ofFloat(mMajorView, "alpha", 0.0f,1f);
        ObjectAnimator startObjectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mMajorView, PropertyValuesHolder.ofFloat("scaleX", 0f,1f), PropertyValuesHolder.ofFloat("scaleY", 0f,1f));

        mDurationObjectAnimator = ObjectAnimator.ofFloat(mMajorView, "translationY",-42*density,-52*density);
        mDurationObjectAnimator.setDuration(3500);

        ObjectAnimator stopObjectAnimator0 = ObjectAnimator.ofFloat(mMajorView, "alpha", 1f,0.0f);
        ObjectAnimator stopObjectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mMajorView, PropertyValuesHolder.ofFloat("scaleX", 1f,0f), PropertyValuesHolder.ofFloat("scaleY", 1f,0f));

        mStartAnimatorSet.play(startObjectAnimator0).with(startObjectAnimator1).with(startObjectAnimator2).with(mBgObjectAnimatorStart);
        // A duration set on the set applies to every child, so the background fade-in also runs
        // 300 ms here.
        mStartAnimatorSet.setDuration(300);

        mStopAnimatorSet.play(stopObjectAnimator0).with(stopObjectAnimator1).with(mBgObjectAnimatorStop);
        mStopAnimatorSet.setDuration(200);

        mStartAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sequence: entry (300 ms), then hold (3500 ms), then exit (200 ms), about 4 s in
                // all. Cancelling an Animator also delivers onAnimationEnd, so the hold starts
                // only if stopAnimation has not been called.
                if (!mStopped) {
                    mDurationObjectAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mDurationObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The lights only start swinging once the hold begins, and they keep going until
                // the exit ends or `stopAnimation` cancels them.
                mLightAnimatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the hold in `stopAnimation` still reaches `onAnimationEnd`; the flag
                // keeps that path from starting the exit and so from calling `completeCallback`.
                if (!mStopped) {
                    mStopAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mStopAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stars and lights repeat without end, so they are cancelled here; otherwise
                // they would keep running on the hidden panel. The callback then receives the data
                // from the latest `startAnimation`.
                mStarAnimatorSet.cancel();
                mLightAnimatorSet.cancel();
                mDurationObjectAnimator.cancel();
                if (completeCallback != null){
                    completeCallback.callBack(msgLevelUpData);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initStarAnimation() {
        Random random = new Random();
        // Each star's cycle is `nextInt(1800) % 601 + 1200` ms, which lies in 1200..1800; for
        // example a draw of 1000 gives 1000 % 601 = 399, then 1599 ms.
        int max = 1800;
        int min = 1200;
        // 动画时长
        int time1 = random.nextInt(max)%(max-min+1) + min;
        int time2 = random.nextInt(max)%(max-min+1) + min;
        int time3 = random.nextInt(max)%(max-min+1) + min;
        int time4 = random.nextInt(max)%(max-min+1) + min;
        int time5 = random.nextInt(max)%(max-min+1) + min;

        // 从随机时刻开始
        int playTime1 = random.nextInt(time1);
        // Each offset comes from `nextInt(time)`, so it lies in 0..time-1, inside the star's own
        // cycle.
        int playTime2 = random.nextInt(time2);
        int playTime3 = random.nextInt(time3);
        int playTime4 = random.nextInt(time4);
        int playTime5 = random.nextInt(time5);

        // Both scale animators of a star share one duration and offset, so X and Y stay equal and
        // the star scales evenly between half and full size. REVERSE with INFINITE repeats makes
        // it pulse back and forth until cancelled.
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(mStarView1,"scaleX",0.5f,1.0f);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(mStarView1,"scaleY",0.5f,1.0f);
        objectAnimator10.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator10.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator11.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator11.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator10.setDuration(time1);
        objectAnimator11.setDuration(time1);
        objectAnimator10.setCurrentPlayTime(playTime1);
        objectAnimator11.setCurrentPlayTime(playTime1);

        ObjectAnimator objectAnimator20 = ObjectAnimator.ofFloat(mStarView2,"scaleX",0.5f,1.0f);
        ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(mStarView2,"scaleY",0.5f,1.0f);
        objectAnimator20.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator20.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator21.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator21.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator20.setDuration(time2);
        objectAnimator21.setDuration(time2);
        objectAnimator20.setCurrentPlayTime(playTime2);
        objectAnimator21.setCurrentPlayTime(playTime2);

        ObjectAnimator objectAnimator30 = ObjectAnimator.ofFloat(mStarView3,"scaleX",0.5f,1.0f);
        ObjectAnimator objectAnimator31 = ObjectAnimator.ofFloat(mStarView3,"scaleY",0.5f,1.0f);
        objectAnimator30.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator30.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator31.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator31.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator30.setDuration(time3);
        objectAnimator31.setDuration(time3);
        objectAnimator30.setCurrentPlayTime(playTime3);
        objectAnimator31.setCurrentPlayTime(playTime3);

        ObjectAnimator objectAnimator40 = ObjectAnimator.ofFloat(mStarView4,"scaleX",0.5f,1.0f);
        ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(mStarView4,"scaleY",0.5f,1.0f);
        objectAnimator40.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator40.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator41.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator41.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator40.setDuration(time4);
        objectAnimator41.setDuration(time4);
        objectAnimator40.setCurrentPlayTime(playTime4);
        objectAnimator41.setCurrentPlayTime(playTime4);

        ObjectAnimator objectAnimator50 = ObjectAnimator.ofFloat(mStarView5,"scaleX",0.5f,1.0f);
        ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(mStarView5,"scaleY",0.5f,1.0f);
        objectAnimator50.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator50.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator51.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator51.setRepeatMode(ObjectAnimator.REVERSE );
        objectAnimator50.setDuration(time5);
        objectAnimator51.setDuration(time5);
        objectAnimator50.setCurrentPlayTime(playTime5);
        objectAnimator51.setCurrentPlayTime(playTime5);

        // All ten animators are grouped so `startAnimation` can start them with one call and the
        // exit listener or `stopAnimation` can cancel them with one call.
        mStarAnimatorSet.playTogether(objectAnimator10, objectAnimator11, objectAnimator20, objectAnimator21, objectAnimator30, objectAnimator31, objectAnimator40, objectAnimator41, objectAnimator50, objectAnimator51);

    }


    private void initLightAnimation(){
        // The two lights swing in opposite directions between -30 and 30 degrees over 2 s per
        // sweep, reversing at each end.
        ObjectAnimator objectAnimatorleft = ObjectAnimator.ofFloat(mLeftLightImageView, "rotation", -30, 30);
        objectAnimatorleft.setDuration(2000);
        objectAnimatorleft.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorleft.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator objectAnimatorright = ObjectAnimator.ofFloat(mRightLightImageView, "rotation", 30, -30);
        objectAnimatorright.setDuration(2000);
        objectAnimatorright.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorright.setRepeatMode(ValueAnimator.REVERSE);
        mLightAnimatorSet.playTogether(objectAnimatorleft,objectAnimatorright);
    }



    /**
     * Reads the user from the message, so `getUser()` must return a user; `initView` must already
     * have run.
     */
    public void startAnimation(final MsgLevelUpData msgLevelUpData){
        this.msgLevelUpData = msgLevelUpData;
        mAvatarImageView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(msgLevelUpData.getUser().getAvatar(), 64, 64),R.drawable.bg_default_round);
        // The nick is joined to an empty string to make a String, then passed to `subStringOmit`
        // with a limit of 20.
        mTextView.setText(EditTextUtil.subStringOmit(""+msgLevelUpData.getUser().getNick(),20));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // `mCallBack` is read at click time, so a callback set after `startAnimation`
                // still applies; with none set the tap does nothing.
                if (mCallBack != null){
                    mCallBack.callBack(msgLevelUpData);
                }
            }
        });
        mAvatarImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null){
                    mCallBack.callBack(msgLevelUpData);
                }
            }
        });

        mRankTextView.setText(""+msgLevelUpData.getUser().getWealthLevel());
        // Cleared before starting so a view stopped earlier can run its full chain of entry, hold
        // and exit again.
        mStopped = false;
        mStartAnimatorSet.start();
        // The stars start together with the entry rather than waiting for the hold as the lights
        // do.
        mStarAnimatorSet.start();
    }

    /**
     * Measures with UNSPECIFIED specs so a view that has not been laid out yet reports its natural
     * width; as a side effect the view is measured.
     */
    private int getViewWidth(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return (v.getMeasuredWidth());
    }

    /**
     * The entry, hold, star and light animations are cancelled here, and the exit is not started.
     */
    public void stopAnimation() {
        // Set before any cancel, because cancelling fires `onAnimationEnd` on the entry and hold
        // listeners, and they must already see the flag to skip the next phase.
        mStopped = true;
        stopAnimation(mStartAnimatorSet);
        stopAnimation(mStarAnimatorSet);
        if (mDurationObjectAnimator != null) {
            // Cancelled without an `isRunning` check, unlike the sets, so a hold that is merely
            // started is stopped too.
            mDurationObjectAnimator.cancel();
        }
        stopAnimation(mLightAnimatorSet);
    }

    private void stopAnimation(AnimatorSet mStarAnimatorSet) {
        // Only running sets are cancelled; a set that never started or has already ended is left
        // alone.
        if (mStarAnimatorSet != null && mStarAnimatorSet.isRunning()) {
            mStarAnimatorSet.cancel();
        }
    }
}
