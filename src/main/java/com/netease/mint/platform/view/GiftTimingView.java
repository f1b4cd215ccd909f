/*
 * Shows a timed gift: an avatar with a progress bar that fills over the gift's cooldown, after
 * which a "can get" label replaces the bar and the avatar wobbles about every 10 seconds.
 * loadGiftTimingBean is the entry point. A null or hidden bean disables everything; otherwise
 * enableFunction shows the view, restarts the countdown and starts the wobble loop on the handler.
 * Timer, animation-start and animation-stop work is posted to the one handler, so those starts and
 * stops run in the order they are called. Orientation changes move the view between a portrait and
 * a landscape position and choose the path shape used by startAnimation.
 */
package com.netease.mint.platform.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.GiftTimingBean;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

/**
 * 计时礼物View
 */
public class GiftTimingView extends InterceptRelativeLayout {

    public TextView sendmessage_editText;
    /**
     * Read by setLandscapeLayout, so it must be set before a landscape layout is applied.
     */
    public LiveChatRoomFragment mLiveChatRoomFragment;
    public GiftTimingAnimationView mAnimationView;
    public CustomDraweeView mCdvAvatar;
    public ProgressBar mPbTime;
    public TextView mTvCanGet;
    private AnimatorSet animatorSet;
    private CountDownTimer countDownTimer;
    /**
     * Default cooldown in seconds, used whenever no bean has been loaded.
     */
    public static int COUNT_DOWN_TIME = 120;
    public GiftTimingBean giftTiming;
    /**
     * Set by the last layout switch and passed to the flight animation; false picks the vertical
     * drop.
     */
    private boolean isLand = false;


    public GiftTimingView(Context context) {
        super(context);
        init();
    }

    public GiftTimingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftTimingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isEnableFunction() {
        return enableFunction;
    }

    /**
     * True between enableFunction and disableFunction; gates startAnimation and the wobble loop.
     */
    private boolean enableFunction = false;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mint_gift_timing_layout, this);
        mAnimationView = (GiftTimingAnimationView) findViewById(R.id.animation_view);
        mCdvAvatar = (CustomDraweeView) findViewById(R.id.cdv_avatar);
        mPbTime = (ProgressBar) findViewById(R.id.pb_time);
        mTvCanGet = (TextView) findViewById(R.id.tv_can_get);
        // No bean can have been loaded inside a constructor, so the bar starts with
        // COUNT_DOWN_TIME as its max.
        int cdTime = COUNT_DOWN_TIME;
        if (giftTiming != null) {
            cdTime = giftTiming.getCdTime();
        }
        mPbTime.setMax(cdTime);
        // setFrameDelay is static, so this frame-interval hint applies to all ValueAnimators in
        // the process, not just this view.
        ValueAnimator.setFrameDelay(40);
    }

    /**
     * Set on detach and cleared on attach; stops the wobble loop once the view leaves the window.
     */
    boolean detached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Leaving the window fully disables the view; reattaching does not re-enable it, so a new
        // bean or enableFunction call is needed.
        disableFunction();
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("OkHttpUtils", "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, takes the landscape layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayout();
        } else {
            setLandscapeLayout();
        }
    }

    /**
     * Message 1 checks and wobbles, and message 2 is the 10s timer that re-sends 1, so after the
     * first 5s delay the check repeats about every 10s. Built with the no-arg constructor, it runs
     * on the looper of the thread that creates the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (detached || !enableFunction) {
                        return;
                    }
                    if (mTvCanGet.getVisibility() == VISIBLE) {
                        showRotationAnimator();
                    }
                    // Queuing 2 only when none is pending keeps a single loop even if several 1
                    // messages arrive, as after repeated enableFunction calls.
                    if (!hasMessages(2)) {
                        int delayMillis = 10 * 1000;
                        sendEmptyMessageDelayed(2, delayMillis);
                    }
                    break;
                }
                case 2:
                    sendEmptyMessage(1);
                    break;
            }
        }
    };

    private void showRotationAnimator() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // A wobble still running is not restarted.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();
        // Rotates to 15°, to -15° and back in 400ms; one repeat makes two swings, 800ms in total.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCdvAvatar, "rotation", 0f, 15f, -15f, 0f);
        anim.setDuration(400);
        anim.setRepeatCount(1);
        animatorSet.play(anim);
        animatorSet.start();
    }

    public void loadImage(String url) {
        Log.d("OkHttpUtils", "loadImage() called with: url = [" + url + "]");
        if (mAnimationView != null) {
            // Both avatars load the same parsed URL, so the flying copy matches the static one.
            mAnimationView.childAvatar.loadPicByUrl(ImageLoaderUtil.getInstance().parseImageUrl(url, 44, 44));
        }
        if (mCdvAvatar != null) {
            mCdvAvatar.loadPicByUrl(ImageLoaderUtil.getInstance().parseImageUrl(url, 44, 44));
        }
    }

    public void enableFunction() {
        enableFunction = true;
        setVisibility(VISIBLE);
        // 开启倒计时
        startProgressTiming();
        // The first wobble check comes 5s after enabling; it wobbles only once the countdown has
        // finished and shown the label.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    public void disableFunction() {
        // stopAnimation and stopProgressTime only post their work, so it runs after anything
        // already queued, while the view is hidden at once.
        enableFunction = false;
        stopAnimation();
        stopProgressTime();
        // 移除摇摆动画检测
        handler.removeMessages(1);
        handler.removeMessages(2);
        setVisibility(GONE);
    }

    public void startProgressTiming() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPbTime.setVisibility(VISIBLE);
                // The label stays hidden until onFinish, and the wobble check looks at that label.
                mTvCanGet.setVisibility(GONE);

                int cdTime = COUNT_DOWN_TIME;
                if (giftTiming != null) {
                    cdTime = giftTiming.getCdTime();
                    mPbTime.setMax(cdTime);
                }
                // Equals cdTime: the bean's cd time in seconds, or 120.
                int countDownTime = cdTime;
                if (giftTiming != null) {
                    countDownTime = giftTiming.getCdTime();
                }
                // Only one timer runs: a restart cancels the previous one, and the bar begins
                // again from 0.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks each second over cdTime seconds; a cd time of 0 or less finishes at once
                // and shows the label.
                countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Progress is elapsed whole seconds: cdTime 120 with 89,600ms left gives
                        // 89 remaining and progress 31. The max is reapplied from the bean on
                        // every tick.
                        int l = (int) (millisUntilFinished / 1000);

                        int cdTime = COUNT_DOWN_TIME;
                        if (giftTiming != null) {
                            cdTime = giftTiming.getCdTime();
                            mPbTime.setMax(cdTime);
                        }
                        l = cdTime - l;
                        mPbTime.setProgress(l);
                    }

                    @Override
                    public void onFinish() {
                        // Nulling the timer tells stopProgressTime and the next start that there
                        // is nothing to cancel.
                        mPbTime.setVisibility(GONE);
                        mTvCanGet.setVisibility(VISIBLE);
                        countDownTimer = null;
                    }
                };
                mPbTime.setProgress(0);
                countDownTimer.start();
            }

        });

    }

    private void stopProgressTime() {
        // Posted so it runs after any pending startProgressTiming and cancels that timer rather
        // than racing it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });
    }

    public void startAnimation(View sendGiftBottom) {
        // Ignored while disabled; posting puts it after any stopAnimation already queued.
        if (!enableFunction) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAnimationView.startAnimationSet(sendGiftBottom, isLand);
            }
        });
    }

    public void stopAnimation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAnimationView.stopAnimation();
            }
        });
    }

    /**
     * 竖屏的布局
     */
    protected void setPortraitLayout() {
        // isLand is set before the params are checked, so the path shape changes even when the
        // params are not RelativeLayout ones; the params are changed in place.
        isLand = false;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            // A value of 0 removes a rule and RelativeLayout.TRUE sets it. Portrait places
            // the view under the orientation icon on the right edge.
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParamsR.addRule(RelativeLayout.BELOW, R.id.iv_change_orientation_port);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            layoutParamsR.leftMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 24);
            layoutParamsR.rightMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 5);
            layoutParamsR.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
        }
    }

    /**
     * 横屏的页面
     */
    protected void setLandscapeLayout() {
        // Same as portrait: isLand is set first and the params are edited in place.
        isLand = true;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParamsR.addRule(RelativeLayout.BELOW, 0);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Landscape pins the view to the parent's bottom-right corner and drops the BELOW rule
            // used in portrait.
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            layoutParamsR.leftMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);

            // Dereferenced unconditionally, so mLiveChatRoomFragment must be set before landscape
            // is applied; both branches give a 291dp right margin.
            if (mLiveChatRoomFragment.isAnchor) {
                layoutParamsR.rightMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 291);
            } else {
                layoutParamsR.rightMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 291);
            }
            layoutParamsR.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 2);
        }
        float dx = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 253);

        PointF startPoint = GiftTimingAnimationView.getViewPointF(this);
        startPoint.offset(dx, 0);

    }

    public void loadGiftTimingBean(GiftTimingBean giftTiming) {
        Logger.d("OkHttpUtils", "loadGiftTimingBean() called with: giftTiming = [" + giftTiming + "]");
        this.giftTiming = giftTiming;
        // The max is updated even for a hidden bean, and a null bean leaves the previous max.
        int cdTime = COUNT_DOWN_TIME;
        if (giftTiming != null) {
            cdTime = giftTiming.getCdTime();
            mPbTime.setMax(cdTime);
        }
        // A missing or hidden bean disables the view; otherwise every call re-enables it, which
        // restarts the countdown from 0.
        if (giftTiming == null || giftTiming.isHide()) {
            disableFunction();
            return;
        }
        enableFunction();
        loadImage(giftTiming.getGiftImage());
    }
}
