/*
 * Runs a live-room PK widget through three phases inside one inflated layout. The first is an
 * assist round with a gift goal, a progress bar, sliding arrows and a countdown. The second is a
 * head-to-head card with both anchors' gift counts and a blinking light on the leader. The third
 * is a win, loss or draw panel. Data enters through each phase's bind and update methods and the
 * result modes, and every countdown is computed from the server clock. An expired countdown sets
 * isNeedRefresh, and abnormalCoverTimer then shows a tap-to-refresh cover five seconds later
 * unless a bind or mode call has cleared the flag.
 */
package com.netease.mint.platform.mvp.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.PkAnchorBean;
import com.netease.mint.platform.data.bean.bussiness.PkGroupBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

/**
 * Implements ReleaseResourceInterface so its owner can stop every timer, pending flip runnable and
 * stored animator through releaseResource. That call sets abnormalCoverTimer to null, so the mode
 * methods that start or cancel it must not run afterwards.
 */
public class AssistAndPkView extends FrameLayout implements ReleaseResourceInterface {
    private View mShare;
    private TextView mAfterNicknamePkTv, mAssistSuccessTv, mTimeCountDownTv;
    private TextView mtvNicknamePk, mGiftNameTv, mStatusAfterPkTv, mGiftNumsTv, mtvGiftNumsPk, mtvGiftNumsOpponentPk, mtvNicknameOpponentPk;
    private CustomDraweeView mGiftIv, mGiftPkCdv;
    private ImageView mLightIv, mLightAfterPkIv, mStatusAfterPkIv, arrowPkAssistIv1, arrowPkAssistIv2, arrowPkAssistIv3;
    private ImageView leadingLightUpIv, leadingLightDownIv;
    private ProgressBar mAssistProgress; // 助攻进度
    private RelativeLayout mAssistGiftRl, mGiftRl, mPkGiftRl, mStatusAfterPKRl, pkAbnormalCover;
    private FrameLayout mCountDownTimerFl, mStatusAfterPkFl;
    private Context mContext;
    private CountDownTimer assistCountDownTimer = null;
    private CountDownTimer pkCountDownTimer = null;
    /**
     * Set to true only by the assist and PK countdowns when they expire. It is cleared by
     * initAssistStartMode, bindAssistData, setPKMode, the three result modes and updateRefreshUI,
     * and abnormalCoverTimer reads it at its end.
     */
    private boolean isNeedRefresh; // 是否需要刷新pk数据
    private ValueAnimator arrow1Animator, arrow2Animator, arrow3Animator;
    private ObjectAnimator leadingLightAnimator;
    private ObjectAnimator afterPkLightAnimator;
    /**
     * Goal count from the PK group, used as the progress bar's max and as the denominator of the
     * count label; for example, 7 gifts of a goal of 20 shows 7/20 and a bar 35% full.
     */
    private int targetGiftNum; // 助攻目标数
    /**
     * Remaining assist or PK time in milliseconds, computed from the server clock at bind time and
     * passed to the matching CountDownTimer.
     */
    private long astsDur, pkDur; // 助攻/pk持续时间
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; it only runs the delayed card-flip runnables from assistEnd.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Latest runnables posted by assistEnd, kept so releaseResource can remove them while the flip
     * sequence is still pending; a second assistEnd call overwrites them.
     */
    private Runnable animationRunnable;
    private Runnable animationUpdateRunnable;
    private ImageView mCountDownTimerBgIv;
    private ImageView thunderTimeCountDownIv;
    /**
     * Record which side's leading light is blinking, so setAnchorLeadingLight restarts the blink
     * only when the leader changes; initAssistStartMode resets both.
     */
    private boolean anchorLigth;
    private boolean matchLigth;
    private View pkGotoH5View;
    private View pkGotoCardView;

    /**
     * Every constructor inflates the layout at once through showAssistPopupWindow with null
     * arguments, so all view fields are bound before any mode method runs.
     */
    public AssistAndPkView(@NonNull Context context) {
        super(context);
        showAssistPopupWindow(context, null, null, null);
    }

    public AssistAndPkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showAssistPopupWindow(context, null, null, null);
    }

    public AssistAndPkView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showAssistPopupWindow(context, null, null, null);
    }

    /**
     * Inflates the PK layout with the application context, adds it as this view's child and binds
     * every view field to that copy. mContext keeps the caller's context, which later supplies
     * resources, dp conversion and the Activity for the rules link. Calling this again adds
     * another copy and repoints the fields at the newest one.
     */
    public void showAssistPopupWindow(Context context, View share, PkMatchUpData pkMatchUpData, BaseCallBack callBack) {
        mContext = context;
        mShare = share;
        View view = LayoutInflater.from(PlatformConfig.getAppContext()).inflate(R.layout.mint_pop_pk_assist_layout, null);
        // 助攻
        mAssistGiftRl = view.findViewById(R.id.rl_gift_pk_assist);
        mTimeCountDownTv = view.findViewById(R.id.tv_time_count_down_pk_assist);
        mGiftIv = view.findViewById(R.id.iv_gift_pk_assist);
        mGiftNameTv = view.findViewById(R.id.tv_gift_name_pk_assist);
        mGiftNumsTv = view.findViewById(R.id.tv_gift_nums_pk_assist);
        mAssistSuccessTv = view.findViewById(R.id.tv_assist_success_pk_assist);
        mAssistProgress = view.findViewById(R.id.pb_progress_assist_pk);

        // pk
        mPkGiftRl = view.findViewById(R.id.rl_gift_pk);
        mtvNicknamePk = view.findViewById(R.id.tv_nickname_pk);
        mtvGiftNumsPk = view.findViewById(R.id.tv_gift_nums_pk);
        mtvGiftNumsOpponentPk = view.findViewById(R.id.tv_gift_nums_opponent_pk);
        mtvNicknameOpponentPk = view.findViewById(R.id.tv_nickname_opponent_pk);
        mLightIv = view.findViewById(R.id.iv_light_pk);
        mGiftPkCdv = view.findViewById(R.id.cdv_gift_pk);

        // end
        mStatusAfterPkFl = view.findViewById(R.id.fl_status_after_pk);
        mStatusAfterPKRl = view.findViewById(R.id.rl_after_pk);
        mCountDownTimerFl = view.findViewById(R.id.fl_count_down_timer_pk);
        mLightAfterPkIv = view.findViewById(R.id.iv_light_after_pk);
        mStatusAfterPkIv = view.findViewById(R.id.iv_status_after_pk);
        mStatusAfterPkTv = view.findViewById(R.id.tv_after_status_pk);
        mAfterNicknamePkTv = view.findViewById(R.id.tv_after_nickname_pk);
        arrowPkAssistIv1 = view.findViewById(R.id.rl_arrow_pk_assist_1);
        arrowPkAssistIv2 = view.findViewById(R.id.rl_arrow_pk_assist_2);
        arrowPkAssistIv3 = view.findViewById(R.id.rl_arrow_pk_assist_3);
        thunderTimeCountDownIv = view.findViewById(R.id.iv_thunder_pk_assist);
        pkAbnormalCover = view.findViewById(R.id.rl_refresh_pk_assist_abnormal);
        leadingLightUpIv = view.findViewById(R.id.iv_leading_light_up_pk);
        leadingLightDownIv = view.findViewById(R.id.iv_leading_light_down_pk);
        pkGotoH5View = view.findViewById(R.id.pk_goto_h5_view);
        pkGotoCardView = view.findViewById(R.id.pk_goto_card_view);
        mCountDownTimerBgIv = view.findViewById(R.id.iv_bg_count_down_timer_pk_assist);
        // Wraps to content, so the widget's size comes from the layout's own children.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    /**
     * Shows the upper light when anchor is true (the current anchor is ahead) and the lower light
     * otherwise. The blink restarts only when the leader changes: 5 vs 3 followed by 6 vs 3 keeps
     * the running blink, while 5 vs 7 flips the flags and starts a new animator on the lower
     * light. clearAnimation does not stop the property animator; leadingLightAnimation cancels the
     * previous one instead.
     */
    private void setAnchorLeadingLight(boolean anchor) {
        if (anchor) {
            leadingLightUpIv.setVisibility(VISIBLE);
            leadingLightDownIv.setVisibility(GONE);
            leadingLightDownIv.clearAnimation();
            if (!anchorLigth) {
                leadingLightAnimation(leadingLightUpIv);
                anchorLigth = true;
                matchLigth = false;
            }

        } else {
            leadingLightUpIv.setVisibility(GONE);
            leadingLightDownIv.setVisibility(VISIBLE);
            leadingLightUpIv.clearAnimation();
            if (!matchLigth) {
                leadingLightAnimation(leadingLightDownIv);
                matchLigth = true;
                anchorLigth = false;
            }
        }
    }

    /**
     * Replaces the one shared blink animator. It cancels the old one, then fades the view from 0
     * to 0.8, holds it, and fades back to 0, with the three segments splitting each 1 s cycle. The
     * blink repeats until the next call or releaseResource cancels it.
     */
    private void leadingLightAnimation(View view) {
        if (leadingLightAnimator != null) {
            leadingLightAnimator.cancel();
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 0.8f, 0.8f, 0);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setDuration(1000L);
        alphaAnimator.start();
        leadingLightAnimator = alphaAnimator;
    }

    /**
     * Bounces the thunder icon 8 dp down, then 5 dp above its rest position, then back, within 500
     * ms; the PK countdown triggers it at 10 whole seconds left.
     */
    private void countDownIvAnimation() {
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "translationY", 0, UIUtil.dip2px(mContext, 8), -UIUtil.dip2px(mContext, 5), 0);
        translationYAnimator.setDuration(500L);
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thunderTimeCountDownIv.clearAnimation();
            }
        });
        translationYAnimator.start();
    }

    /**
     * Sizes and skins the refresh cover for the phase: 88×71 dp over the short assist card and
     * 88×152 dp over the taller PK card.
     */
    public void setIsAssistCover(boolean isAssist) {
        if (isAssist) {
            ViewGroup.LayoutParams refreshLayoutParams = pkAbnormalCover.getLayoutParams();
            refreshLayoutParams.width = UIUtil.dip2px(mContext, 88);
            refreshLayoutParams.height = UIUtil.dip2px(mContext, 71);
            pkAbnormalCover.setLayoutParams(refreshLayoutParams);
            pkAbnormalCover.setBackgroundResource(R.drawable.mint_cover_pk_assist_abnormal);
        } else {
            ViewGroup.LayoutParams refreshLayoutParams = pkAbnormalCover.getLayoutParams();
            refreshLayoutParams.width = UIUtil.dip2px(mContext, 88);
            refreshLayoutParams.height = UIUtil.dip2px(mContext, 152);
            pkAbnormalCover.setLayoutParams(refreshLayoutParams);
            pkAbnormalCover.setBackgroundResource(R.drawable.mint_cover_pk_abnormal);
        }
    }

    /**
     * 初始化助攻开始流程
     */
    public void initAssistStartMode() {
        // Resets to the assist starting state. It hides the result panel, the PK card, the leader
        // lights and the refresh cover, and empties the progress bar. It returns without changes
        // if any of the listed views is missing.
        if (mStatusAfterPkFl == null || mCountDownTimerFl == null || mAssistGiftRl == null || mTimeCountDownTv == null || mGiftIv == null || mGiftNameTv == null || mAssistSuccessTv == null || mAssistProgress == null) {
            return;
        }
        isNeedRefresh = false;
        // Clearing both leader flags makes the first leader of the next PK start its blink.
        anchorLigth = false;
        matchLigth = false;
        pkAbnormalCover.setVisibility(View.GONE);
        mStatusAfterPkFl.setVisibility(View.GONE);
        mCountDownTimerFl.setVisibility(View.VISIBLE);
        mAssistGiftRl.setVisibility(View.VISIBLE);
        mAssistGiftRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist);
        mGiftIv.setVisibility(View.VISIBLE);
        mGiftNameTv.setVisibility(View.VISIBLE);
        mGiftNumsTv.setVisibility(VISIBLE);
        mAssistProgress.setVisibility(View.VISIBLE);
        mAssistSuccessTv.setVisibility(View.GONE);
        mAssistProgress.setProgress(0);
        mPkGiftRl.setVisibility(View.GONE);
        leadingLightUpIv.setVisibility(View.GONE);
        leadingLightDownIv.setVisibility(View.GONE);
        // Old arrow animators are cancelled before assistArrowAnimation builds new ones, so
        // repeated calls do not stack arrow motion.
        cancelArrowAnimators();
        arrowPkAssistIv1.setVisibility(View.VISIBLE);
        arrowPkAssistIv2.setVisibility(View.VISIBLE);
        arrowPkAssistIv3.setVisibility(View.VISIBLE);
        assistArrowAnimation();
    }

    /**
     * 绑定助攻数据
     */
    public void bindAssistData(PkMatchUpData pkMatchUpData) {
        // Requires the group and its assist gift; without them nothing changes, including the
        // countdown.
        if (pkMatchUpData == null || pkMatchUpData.getPkGroup() == null || pkMatchUpData.getPkGroup().getAstsGift() == null)
            return;
        PkGroupBean pkGroupInfo = pkMatchUpData.getPkGroup();
        isNeedRefresh = false;
        // Shrinks the refresh cover to the assist size and hides it, since this binding replaces
        // any earlier expiry.
        ViewUtil.setViewLayoutParams(pkAbnormalCover, UIUtil.dip2px(mContext, 88), UIUtil.dip2px(mContext, 71));
        pkAbnormalCover.setVisibility(View.GONE);
        ImageLoaderUtil.getInstance().loadImageWithNos(mGiftIv, pkGroupInfo.getAstsGift().getImg(), 33, 33);
        mGiftNameTv.setText(pkGroupInfo.getAstsGift().getName());
        // Starts the label at 0/goal; it is overwritten below when the current anchor's count is
        // known.
        mGiftNumsTv.setText("0/" + pkGroupInfo.getAstsNum());
        targetGiftNum = pkGroupInfo.getAstsNum();
        mAssistProgress.setMax(targetGiftNum);
        mAssistProgress.setProgress(0);
        PkAnchorBean curAnchor = pkGroupInfo.getCurAnchor();
        if (curAnchor != null) {
            mGiftNumsTv.setText(curAnchor.getAstsNum() + "/" + targetGiftNum);
            mAssistProgress.setMax(targetGiftNum);
            mAssistProgress.setProgress(curAnchor.getAstsNum());
            // If the anchor has already reached the goal at bind time, for example 20/20, the card
            // shows its success text directly, without the slide animation.
            if (curAnchor.getAstsNum() == targetGiftNum) {
                setAssistSuccessMode(false);
            }
        }
        // Elapsed time since the assist phase began, by the server clock. Subtracting it from the
        // duration gives what remains: a 60 s duration with 4500 ms elapsed gives 60000 − 4500 =
        // 55500 ms, first shown as 55 s. If the start stamp is not earlier than the server time,
        // the full duration is used.
        long executeTime = pkGroupInfo.getServerTime() - pkGroupInfo.getAstsTime();
        if (executeTime > 0) {
            astsDur = (pkGroupInfo.getAstsDur() * 1000) - executeTime;
        } else {
            astsDur = pkGroupInfo.getAstsDur() * 1000;
        }
        Log.e("yd", "executeTime 助攻: == " + executeTime + "   astsDur  ==" + astsDur);
        // Only one countdown runs at a time, so both the PK timer and any previous assist timer
        // are cancelled before a new assist timer is made.
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
            pkCountDownTimer = null;
        }
        if (assistCountDownTimer != null) {
            assistCountDownTimer.cancel();
            assistCountDownTimer = null;
        }
        if (assistCountDownTimer == null) {
            // Clamped at zero. A binding that arrives after the phase has ended finishes at once,
            // which raises isNeedRefresh and starts the five-second cover check.
            assistCountDownTimer = new CountDownTimer(Math.max(0, astsDur), 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTimeCountDownTv != null) {
                        // Shows whole seconds, truncated: 55500 ms shows 55.
                        mTimeCountDownTv.setText("助攻:" + millisUntilFinished / 1000 + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    // Marks the data as stale; unless new data is bound within
                    // abnormalCoverTimer's 5 s, the refresh cover appears.
                    isNeedRefresh = true;
                    abnormalCoverTimer.start();
                }
            };
            assistCountDownTimer.start();
        }
    }


    /**
     * 更新助攻数据
     */
    public void updateAssistData(PkMatchUpData pkMatchUpData) {
        // Refreshes the gift, goal and progress from a later message without touching the
        // countdown or the success state. If the current anchor is missing, the label reads 0/goal
        // but the bar keeps its previous progress.
        if (pkMatchUpData == null || pkMatchUpData.getPkGroup() == null || pkMatchUpData.getPkGroup().getAstsGift() == null)
            return;
        mGiftIv.loadPicByUrl(pkMatchUpData.getPkGroup().getAstsGift().getImg());
        mGiftNameTv.setText(pkMatchUpData.getPkGroup().getAstsGift().getName());
        mGiftNumsTv.setText("0/" + pkMatchUpData.getPkGroup().getAstsNum());
        targetGiftNum = pkMatchUpData.getPkGroup().getAstsNum();
        mAssistProgress.setMax(targetGiftNum);
        PkAnchorBean curAnchor = pkMatchUpData.getPkGroup().getCurAnchor();
        if (curAnchor != null) {
            mGiftNumsTv.setText(curAnchor.getAstsNum() + "/" + targetGiftNum);
            mAssistProgress.setMax(targetGiftNum);
            mAssistProgress.setProgress(curAnchor.getAstsNum());
        }
    }

    /**
     * 助攻成功
     */
    public void setAssistSuccessMode(boolean isPkMode) {
        // isPkMode chooses how the success text appears. true runs assistAnimation, which stops
        // and hides the arrows and slides the text up; false only makes the text visible and
        // leaves the arrows as they are.
        if (mGiftIv == null || mGiftNameTv == null || mGiftNumsTv == null || mAssistSuccessTv == null)
            return;
        mGiftIv.setVisibility(View.GONE);
        mGiftNameTv.setVisibility(View.GONE);
        mGiftNumsTv.setVisibility(View.GONE);
        mAssistSuccessTv.setText(getResources().getString(R.string.pk_assist_success));
        mAssistGiftRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist);
        if (isPkMode) {
            assistAnimation();
        } else
            mAssistSuccessTv.setVisibility(View.VISIBLE);
    }

    /**
     * 助攻失败
     */
    public void setAssitFailureMode() {
        // Switches the card to the failure background and failure text, then runs assistAnimation
        // to stop the arrows and slide the text in.
        if (mGiftIv == null || mGiftNameTv == null || mGiftNumsTv == null || mAssistSuccessTv == null || mAssistGiftRl == null || mCountDownTimerFl == null)
            return;
        mGiftIv.setVisibility(View.GONE);
        mGiftNameTv.setVisibility(View.GONE);
        mGiftNumsTv.setVisibility(View.GONE);
        mAssistSuccessTv.setText(mContext.getResources().getString(R.string.pk_assist_failure));
        mAssistGiftRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist_failure);
        assistAnimation();
    }


    /**
     * 助攻时箭头动画
     */
    private void assistArrowAnimation() {
        // Three arrows slide 123 dp to the right over 4 s with linear timing (a null
        // interpolator). Start delays of 0, 1300 and 2600 ms make them trail each other. Each runs
        // 121 passes (120 repeats), about 484 s, unless cancelled.
        arrow1Animator = ValueAnimator.ofFloat(0, UIUtil.dip2px(mContext, 123));
        arrow1Animator.setTarget(arrowPkAssistIv1);
        arrow1Animator.setInterpolator(null);
        arrow1Animator.setDuration(4000).start();
        arrow1Animator.setRepeatCount(120);
        arrow1Animator.setRepeatMode(ValueAnimator.RESTART);
        arrow1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrowPkAssistIv1.setTranslationX((Float) animation.getAnimatedValue());
            }
        });

        arrow2Animator = ValueAnimator.ofFloat(0, UIUtil.dip2px(mContext, 123));
        arrow2Animator.setTarget(arrowPkAssistIv2);
        arrow2Animator.setStartDelay(1300);
        arrow2Animator.setInterpolator(null);
        arrow2Animator.setDuration(4000).start();
        arrow2Animator.setRepeatCount(120);
        arrow2Animator.setRepeatMode(ValueAnimator.RESTART);
        arrow2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrowPkAssistIv2.setTranslationX((Float) animation.getAnimatedValue());
            }
        });

        arrow3Animator = ValueAnimator.ofFloat(0, UIUtil.dip2px(mContext, 123));
        arrow3Animator.setTarget(arrowPkAssistIv3);
        arrow3Animator.setStartDelay(2600);
        arrow3Animator.setInterpolator(null);
        arrow3Animator.setDuration(4000).start();
        arrow3Animator.setRepeatCount(120);
        arrow3Animator.setRepeatMode(ValueAnimator.RESTART);
        arrow3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrowPkAssistIv3.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * 计时器缩放
     */
    public void timeCountDownShrinkAnimation() {
        // Collapses the countdown to its icon area. The text is held at zero alpha for 500 ms.
        // Then the background narrows to 20% width over 900 ms and moves 30 dp right, while the
        // thunder icon moves 60 dp right, both moves taking 700 ms. When the 900 ms narrowing
        // ends, the background and the icon scale to zero in 100 ms.
        ObjectAnimator scaleAnimatorBg = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleX", 1f, 0.2f);
        scaleAnimatorBg.setDuration(900);
        ObjectAnimator traslationAnimatorThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "translationX", 0, UIUtil.dip2px(mContext, 60));
        traslationAnimatorThounder.setDuration(700);
        ObjectAnimator traslationAnimatorBg = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "translationX", 0, UIUtil.dip2px(mContext, 30));
        traslationAnimatorBg.setDuration(700);
        ObjectAnimator alphaAnimationText = ObjectAnimator.ofFloat(mTimeCountDownTv, "alpha", 0f, 0f);
        alphaAnimationText.setDuration(500);
        ObjectAnimator alphaAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerFl, "alpha", 1f, 0f);
        alphaAnimationParent.setDuration(100);
        ObjectAnimator scaleXAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleX", 0.2f, 0f);
        scaleXAnimationParent.setDuration(100);
        ObjectAnimator scaleYAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleY", 1f, 0f);
        scaleYAnimationParent.setDuration(100);
        ObjectAnimator scaleXAnimationThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "scaleX", 1f, 0f);
        scaleXAnimationThounder.setDuration(100);
        ObjectAnimator scaleYAnimationThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "scaleY", 1f, 0f);
        scaleYAnimationThounder.setDuration(100);

        // AnimatorSet.Builder ties every before and after to the node passed to play, which here
        // is the 900 ms background scale, not the shorter translations.
        AnimatorSet set = new AnimatorSet();
        set.play(scaleAnimatorBg).with(traslationAnimatorBg).with(traslationAnimatorThounder).after(alphaAnimationText).before(scaleXAnimationParent).before(scaleYAnimationParent).before(scaleXAnimationThounder).before(scaleYAnimationThounder);
        set.start();
    }


    /**
     * 助攻计时器放大
     */
    public void timeCountDownEnlargeAnimation() {
        // Reverses the shrink. The background and icon first grow from zero in 100 ms. Then the
        // background widens from 20% to full over 700 ms while it and the icon slide back by 30 dp
        // and 60 dp over 500 ms. After the widening, the text fades in over 100 ms, about 900 ms
        // in all.
        ObjectAnimator scaleAnimatorBg = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleX", 0.2f, 1f);
        scaleAnimatorBg.setDuration(700);
        ObjectAnimator traslationAnimatorThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "translationX", UIUtil.dip2px(mContext, 60), 0);
        traslationAnimatorThounder.setDuration(500);
        ObjectAnimator traslationAnimatorBg = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "translationX", UIUtil.dip2px(mContext, 30), 0);
        traslationAnimatorBg.setDuration(500);
        ObjectAnimator alphaAnimationText = ObjectAnimator.ofFloat(mTimeCountDownTv, "alpha", 0f, 1f);
        alphaAnimationText.setDuration(100);
        ObjectAnimator alphaAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerFl, "alpha", 1f, 0f);
        alphaAnimationParent.setDuration(100);
        ObjectAnimator scaleXAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleX", 0f, 0.2f);
        scaleXAnimationParent.setDuration(100);
        ObjectAnimator scaleYAnimationParent = ObjectAnimator.ofFloat(mCountDownTimerBgIv, "scaleY", 0f, 1f);
        scaleYAnimationParent.setDuration(100);
        ObjectAnimator scaleXAnimationThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "scaleX", 0f, 1f);
        scaleXAnimationThounder.setDuration(100);
        ObjectAnimator scaleYAnimationThounder = ObjectAnimator.ofFloat(thunderTimeCountDownIv, "scaleY", 0f, 1f);
        scaleYAnimationThounder.setDuration(100);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleAnimatorBg).with(traslationAnimatorBg).with(traslationAnimatorThounder).before(alphaAnimationText).after(scaleXAnimationParent).after(scaleYAnimationParent).after(scaleXAnimationThounder).after(scaleYAnimationThounder);
        set.start();
    }

    /**
     * Cancels whichever arrow animators exist; their update listeners stay attached, and the
     * arrows keep the translation they had.
     */
    private void cancelArrowAnimators() {
        if (arrow1Animator != null) {
            arrow1Animator.cancel();
        }
        if (arrow2Animator != null) {
            arrow2Animator.cancel();
        }
        if (arrow3Animator != null) {
            arrow3Animator.cancel();
        }
    }

    /**
     * 助攻结果动画
     */
    private void assistAnimation() {
        // Ends the assist phase visually: stops and hides the arrows, then slides the result text
        // up 14 dp into place over 500 ms.
        cancelArrowAnimators();
        if (arrowPkAssistIv1 != null) {
            arrowPkAssistIv1.setVisibility(View.GONE);
        }
        if (arrowPkAssistIv2 != null) {
            arrowPkAssistIv2.setVisibility(View.GONE);
        }
        if (arrowPkAssistIv3 != null) {
            arrowPkAssistIv3.setVisibility(View.GONE);
        }
        if (mAssistSuccessTv == null || mAssistGiftRl == null) {
            return;
        }
        mAssistSuccessTv.setVisibility(View.VISIBLE);
        ObjectAnimator animation = ObjectAnimator.ofFloat(mAssistSuccessTv, "translationY", UIUtil.dip2px(mContext, 14), 0);
        animation.setDuration(500);
        animation.start();
    }


    /**
     * Enters the PK phase. With data, it fills both anchors' names, counts and gift, wires the
     * rules link and the opponent card, and restarts the PK countdown. isPkMode then chooses
     * between the animated flip from the assist card (true) and showing the PK card at once
     * (false). Without data, only that mode branch runs and the timers are left as they were.
     */
    public void setPKMode(boolean isPkMode, PkMatchUpData pkMatchUpData, String roomId, BaseCallBack<PkMatchUpData> baseCallBack) {
        if (mAssistGiftRl == null || mPkGiftRl == null || mCountDownTimerFl == null || mTimeCountDownTv == null)
            return;
        isNeedRefresh = false;
        // Resizes the refresh cover to the PK card's 88×152 dp and hides it.
        ViewUtil.setViewLayoutParams(pkAbnormalCover, UIUtil.dip2px(mContext, 88), UIUtil.dip2px(mContext, 152));
        pkAbnormalCover.setVisibility(View.GONE);
        mCountDownTimerFl.setVisibility(View.VISIBLE);
        mTimeCountDownTv.setPadding(0, 0, UIUtil.dip2px(mContext, 2), 0);
        if (pkMatchUpData != null && pkMatchUpData.getPkGroup() != null && mtvNicknamePk != null && mtvGiftNumsPk != null && mtvNicknameOpponentPk != null && mtvGiftNumsOpponentPk != null && mGiftPkCdv != null) {
            PkAnchorBean curAnchor = pkMatchUpData.getPkGroup().getCurAnchor();
            PkAnchorBean matAnchor = pkMatchUpData.getPkGroup().getMatAnchor();
            if (curAnchor != null && matAnchor != null) {
                // A buff of 1 puts the assist icon left of a nickname and 0 removes it; other
                // values leave the previous drawable. setBounds is needed because
                // setCompoundDrawables draws with the bounds the drawable already has.
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.mint_icon_assist);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                if (curAnchor.getBuff() == 1) {
                    mtvNicknamePk.setCompoundDrawables(nav_up, null, null, null);
                } else if (curAnchor.getBuff() == 0) {
                    mtvNicknamePk.setCompoundDrawables(null, null, null, null);
                }
                if (matAnchor.getBuff() == 1) {
                    mtvNicknameOpponentPk.setCompoundDrawables(nav_up, null, null, null);
                } else if (matAnchor.getBuff() == 0) {
                    mtvNicknameOpponentPk.setCompoundDrawables(null, null, null, null);
                }
                mtvNicknamePk.setText("" + curAnchor.getNick());
                mtvGiftNumsPk.setText("" + curAnchor.getPkNum() + "个");
                mtvNicknameOpponentPk.setText("" + matAnchor.getNick());
                mtvGiftNumsOpponentPk.setText("" + matAnchor.getPkNum() + "个");
                ImageLoaderUtil.getInstance().loadImageWithNos(mGiftPkCdv, pkMatchUpData.getPkGroup().getPkGift().getImg(), 40, 40);
            }
            mTimeCountDownTv.setPadding(0, 0, UIUtil.dip2px(mContext, 2), 0);
            // Opens the PK rules page on the SDK web host for this room; the cast requires
            // mContext to be an Activity.
            pkGotoH5View.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MintSDKWebControl.getInstance().startHtmlActivity((Activity) mContext, MintSDKWebControl.getInstance().getWebHost() + "/pk/intro?roomId=" + roomId);
                }
            });
            // Passes the data captured at this call, not later updates, and only while it has an
            // opponent anchor.
            pkGotoCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pkMatchUpData.getPkGroup().getMatAnchor() != null) {
                        baseCallBack.callBack(pkMatchUpData);
                    }
                }
            });
            // Same remaining-time rule as the assist phase, using the PK start stamp and duration:
            // 300 s with 12000 ms already elapsed gives 288000 ms.
            long executeTime = pkMatchUpData.getPkGroup().getServerTime() - pkMatchUpData.getPkGroup().getPkTime();
            if (executeTime > 0) {
                pkDur = (pkMatchUpData.getPkGroup().getPkDur() * 1000) - executeTime;
            } else {
                pkDur = pkMatchUpData.getPkGroup().getPkDur() * 1000;
            }
            Log.e("yd", "executeTime pk== " + executeTime + "   pkDur  == " + pkDur);
            // Cancels both countdowns so that only the PK timer ticks from here.
            if (pkCountDownTimer != null) {
                pkCountDownTimer.cancel();
                pkCountDownTimer = null;
            }
            if (assistCountDownTimer != null) {
                assistCountDownTimer.cancel();
                assistCountDownTimer = null;
            }
            if (pkCountDownTimer == null) {
                pkCountDownTimer = new CountDownTimer(Math.max(0, pkDur), 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (mTimeCountDownTv != null) {
                            mTimeCountDownTv.setText("倒计时:" + millisUntilFinished / 1000 + "秒");
                        }
                        // Fires the thunder bounce once the remaining time is between 10999 and
                        // 10000 ms, which integer division reads as 10.
                        if (millisUntilFinished / 1000 == 10) {
                            countDownIvAnimation();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Marks the data as stale and starts the 5 s check that may show the
                        // refresh cover.
                        abnormalCoverTimer.start();
                        isNeedRefresh = true;
                    }
                };
                pkCountDownTimer.start();
            }
        }
        if (isPkMode) {
            assistEnd();
        } else {
            mPkGiftRl.setVisibility(VISIBLE);
            lightRotationAnimation();
            // In the immediate case, the leader light is set from the current counts; equal counts
            // leave the lights as they were.
            if (pkMatchUpData != null && pkMatchUpData.getPkGroup() != null) {
                PkAnchorBean curAnchor = pkMatchUpData.getPkGroup().getCurAnchor();
                PkAnchorBean matAnchor = pkMatchUpData.getPkGroup().getMatAnchor();
                if (curAnchor != null && matAnchor != null) {
                    if (mtvGiftNumsPk != null && mtvGiftNumsOpponentPk != null) {
                        mtvGiftNumsPk.setText("" + curAnchor.getPkNum() + "个");
                        mtvGiftNumsOpponentPk.setText("" + matAnchor.getPkNum() + "个");
                        if (curAnchor.getPkNum() != matAnchor.getPkNum()) {
                            setAnchorLeadingLight(curAnchor.getPkNum() > matAnchor.getPkNum());
                        }
                    }
                }
            }
        }
    }

    /**
     * 助攻结束流程动画
     */
    private void assistEnd() {
        // Plays the hand-over from assist to PK on a timeline. The countdown shrinks at once, and
        // after 2000 ms the assist card flips about X from 0° to 180° over 600 ms. At 300 ms into
        // the flip, with the card near 90° and edge-on, its content swaps to the taller 88×133 dp
        // PK-start face. 2400 ms after the flip ends, the card is reset and hidden and
        // pkStartAnimation reveals the PK card, about 5 s after the call.
        timeCountDownShrinkAnimation();
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mAssistGiftRl, "rotationX", 0f, 180f);
        ObjectAnimator rotationAnimator1 = ObjectAnimator.ofFloat(mAssistGiftRl, "rotationX", 180f, 0f);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Posted from onAnimationStart, which fires after the 2000 ms start delay, so the
                // swap lands mid-flip.
                animationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = mAssistGiftRl.getLayoutParams();
                        layoutParams.width = UIUtil.dip2px(mContext, 88);
                        layoutParams.height = UIUtil.dip2px(mContext, 133);
                        mAssistGiftRl.setLayoutParams(layoutParams);
                        mAssistProgress.setVisibility(View.GONE);
                        mAssistGiftRl.setBackgroundResource(R.drawable.mint_bg_pk_start);
                        mAssistSuccessTv.setText("");
                        mAssistGiftRl.invalidate();
                    }
                };
                handler.postDelayed(animationRunnable, 300);
            }
        });
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The exact value 180 appears only on the final frame, where the fraction is 1, so
                // this runnable is posted once per flip.
                if ((float) valueAnimator.getAnimatedValue() == 180f) {
                    animationUpdateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = mAssistGiftRl.getLayoutParams();
                            layoutParams.width = UIUtil.dip2px(mContext, 88);
                            layoutParams.height = UIUtil.dip2px(mContext, 52);
                            mAssistGiftRl.setLayoutParams(layoutParams);
                            // The card is restored to its 88×52 dp assist look and hidden. The
                            // reverse flip then runs on the hidden card and leaves rotationX at 0
                            // for the next assist round.
                            mAssistGiftRl.setRotationX(180);
                            mAssistProgress.setVisibility(View.VISIBLE);
                            mAssistGiftRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist);
                            mAssistSuccessTv.setText("");
                            mAssistGiftRl.setVisibility(View.GONE);
                            rotationAnimator1.start();
                            pkStartAnimation();
                        }
                    };
                    handler.postDelayed(animationUpdateRunnable, 2400);
                }
            }
        });
        rotationAnimator.setDuration(600);
        rotationAnimator.setStartDelay(2000);
        rotationAnimator.start();

    }

    /**
     * pk开始流程动画
     */
    private void pkStartAnimation() {
        // Reveals the PK card: expands the countdown back and starts the slow light spin. The
        // current anchor's nickname and count slide in from 30 dp right and the opponent's from 30
        // dp left over 300 ms. The gift icon pops from 0 to 120% in 300 ms, then settles to 100%
        // in 200 ms.
        timeCountDownEnlargeAnimation();
        mPkGiftRl.setVisibility(VISIBLE);
        lightRotationAnimation();
        ObjectAnimator nameUpTranslationXAnimator = ObjectAnimator.ofFloat(mtvNicknamePk, "translationX", UIUtil.dip2px(mContext, 30), 0);
        nameUpTranslationXAnimator.setDuration(300);
        nameUpTranslationXAnimator.start();
        ObjectAnimator numsUpTranslationXAnimator = ObjectAnimator.ofFloat(mtvGiftNumsPk, "translationX", UIUtil.dip2px(mContext, 30), 0);
        numsUpTranslationXAnimator.setDuration(300);
        numsUpTranslationXAnimator.start();
        ObjectAnimator nameDownTranslationXAnimator = ObjectAnimator.ofFloat(mtvGiftNumsOpponentPk, "translationX", -UIUtil.dip2px(mContext, 30), 0);
        nameDownTranslationXAnimator.setDuration(300);
        nameDownTranslationXAnimator.start();
        ObjectAnimator numsDownTranslationXAnimator = ObjectAnimator.ofFloat(mtvNicknameOpponentPk, "translationX", -UIUtil.dip2px(mContext, 30), 0);
        numsDownTranslationXAnimator.setDuration(300);
        numsDownTranslationXAnimator.start();
        ObjectAnimator giftScaleXAnimator1 = ObjectAnimator.ofFloat(mGiftPkCdv, "scaleX", 0f, 1.2f);
        giftScaleXAnimator1.setDuration(300);
        ObjectAnimator giftScaleYAnimator1 = ObjectAnimator.ofFloat(mGiftPkCdv, "scaleY", 0f, 1.2f);
        giftScaleYAnimator1.setDuration(300);
        ObjectAnimator giftScaleXAnimator2 = ObjectAnimator.ofFloat(mGiftPkCdv, "scaleX", 1.2f, 1f);
        giftScaleXAnimator2.setDuration(200);
        ObjectAnimator giftScaleYAnimator2 = ObjectAnimator.ofFloat(mGiftPkCdv, "scaleY", 1.2f, 1f);
        giftScaleYAnimator2.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.play(giftScaleXAnimator1).with(giftScaleYAnimator1).before(giftScaleXAnimator2).before(giftScaleYAnimator2);
        set.start();
    }

    private void lightRotationAnimation() {
        // One linear turn every 12 s, 61 turns (60 repeats), about 12 minutes. The animator is not
        // kept in a field, so each call starts a separate one on the same view and releaseResource
        // does not cancel it.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mLightIv, "rotation", 0, 360);
        rotationAnimator.setDuration(12000);
        rotationAnimator.setRepeatCount(60);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(null);
        rotationAnimator.start();
    }

    /**
     * 更新PK数据
     */
    public void updatePKData(PkMatchUpData pkMatchUpData) {
        // Applies live score updates: hides the refresh cover, refreshes names and counts, and
        // moves the leader light. It does not clear isNeedRefresh or touch the countdown.
        if (pkMatchUpData != null && pkMatchUpData.getPkGroup() != null) {
            pkAbnormalCover.setVisibility(View.GONE);
            PkAnchorBean curAnchor = pkMatchUpData.getPkGroup().getCurAnchor();
            PkAnchorBean matAnchor = pkMatchUpData.getPkGroup().getMatAnchor();
            if (curAnchor != null && matAnchor != null) {
                if (mtvGiftNumsPk != null && mtvGiftNumsOpponentPk != null) {
                    mtvGiftNumsPk.setText("" + curAnchor.getPkNum() + "个");
                    mtvGiftNumsOpponentPk.setText("" + matAnchor.getPkNum() + "个");
                    mtvNicknamePk.setText("" + curAnchor.getNick());
                    mtvNicknameOpponentPk.setText("" + matAnchor.getNick());
                    if (curAnchor.getPkNum() != matAnchor.getPkNum()) {
                        setAnchorLeadingLight(curAnchor.getPkNum() > matAnchor.getPkNum());
                    } else if (curAnchor.getPkNum() == matAnchor.getPkNum()) {
                        leadingLightUpIv.clearAnimation();
                        leadingLightDownIv.clearAnimation();
                        leadingLightUpIv.setVisibility(View.GONE);
                        leadingLightDownIv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * pk获胜
     */
    public void setPkSuccessMode(LiveRoomInfo liveInfo, User anchorInfo, LottieAnimationView pkSuccessLottieAnimation) {
        // Shows the win panel. It cancels the pending cover check, hides the assist and PK cards
        // and the countdown, and shows the rotating light. The panel is labelled with the anchor's
        // nickname, taken from the room info when that has an anchor and from anchorInfo
        // otherwise.
        if (mAssistGiftRl == null || mPkGiftRl == null || mStatusAfterPkFl == null || mCountDownTimerFl == null || mStatusAfterPKRl == null || mStatusAfterPkTv == null)
            return;
        isNeedRefresh = false;
        // Cancelling here keeps an expiry check from raising the refresh cover over the result.
        abnormalCoverTimer.cancel();
        mAssistGiftRl.setVisibility(View.GONE);
        mPkGiftRl.setVisibility(View.GONE);
        mLightAfterPkIv.clearAnimation();
        mStatusAfterPkFl.setVisibility(View.VISIBLE);
        // Alpha is reset to 1 because the failure path fades this same panel to 0.
        mStatusAfterPkFl.setAlpha(1f);
        mLightAfterPkIv.setVisibility(View.VISIBLE);
        mCountDownTimerFl.setVisibility(View.GONE);
        pkAbnormalCover.setVisibility(View.GONE);
        mStatusAfterPKRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist);
        mStatusAfterPkIv.setBackgroundResource(R.drawable.ic_pk_success);
        mStatusAfterPkTv.setText(mContext.getString(R.string.pk_success));
        if (liveInfo != null && liveInfo.getAnchor() != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(liveInfo.getAnchor().getNick());
        } else if (anchorInfo != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(anchorInfo.getNick());
        }
        pkSuccessAnimation();
        pkSuccessLottieAnimation(pkSuccessLottieAnimation);
    }

    /**
     * Plays the win Lottie file from assets, with its images under the lsj/ folder, on the
     * caller's view, and hides that view when playback ends; a null view does nothing. Each call
     * adds another end listener to the same view.
     */
    private void pkSuccessLottieAnimation(LottieAnimationView pkSuccessLottieAnimation) {
        if (pkSuccessLottieAnimation != null) {
            pkSuccessLottieAnimation.setVisibility(VISIBLE);
            pkSuccessLottieAnimation.setImageAssetsFolder("lsj/");
            pkSuccessLottieAnimation.setAnimation("pk_success.json", LottieAnimationView.CacheStrategy.Weak);
            pkSuccessLottieAnimation.playAnimation();
            pkSuccessLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    pkSuccessLottieAnimation.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Keeps one rotation on the light behind the result: the previous one is cancelled before a
     * new endless spin of one turn per 5 s starts, and the field lets releaseResource cancel it.
     * The nickname, result text, panel and icon then pop through shakeAnimation. The icon uses a
     * smaller, faster curve, and the result text starts 40 ms late.
     */
    private void pkSuccessAnimation() {
        if (afterPkLightAnimator != null) {
            afterPkLightAnimator.cancel();
        }
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mLightAfterPkIv, "rotation", 0, 360);
        rotationAnimator.setDuration(5000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(null);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightAfterPkIv.clearAnimation();
            }
        });
        rotationAnimator.start();
        afterPkLightAnimator = rotationAnimator;
        shakeAnimation(mAfterNicknamePkTv, 0L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPkTv, 40L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPKRl, 0L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPkIv, 0L, 1.5f, 0.9f, 1.05f, 0.96f, 1f, 100L, 80L, 70L, 50L);
    }

    /**
     * The draw result uses the same pops as a win but starts no light rotation of its own.
     */
    private void pkDrawAnimation() {
        shakeAnimation(mAfterNicknamePkTv, 0L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPkTv, 40L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPKRl, 0L, 1f, 1.7f, 0.93f, 1.08f, 1f, 130L, 100L, 100L, 70L);
        shakeAnimation(mStatusAfterPkIv, 0L, 1.5f, 0.9f, 1.05f, 0.96f, 1f, 100L, 80L, 70L, 50L);
    }

    /**
     * 弹性动画
     */
    private void shakeAnimation(View view, long delay, Float scale1, Float scale2, Float scale3, Float scale4, Float scale5, Long duration1, Long duration2, Long duration3, Long duration4) {
        // Scales a view uniformly through five values in four steps. set1 plays scale1 to scale2
        // and then scale2 to scale3; its end listener starts set2 with scale3 to scale4 and then
        // scale4 to scale5. With 1, 1.7, 0.93, 1.08, 1 and 130, 100, 100, 70 ms, the view grows
        // 70%, undershoots to 93%, overshoots to 108% and settles at full size after 400 ms plus
        // the delay.
        ObjectAnimator nickNameScaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", scale1, scale2);
        nickNameScaleXAnimator1.setDuration(duration1);
        ObjectAnimator nickNameScaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", scale1, scale2);
        nickNameScaleYAnimator1.setDuration(duration1);
        ObjectAnimator nickNameScaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", scale2, scale3);
        nickNameScaleXAnimator2.setDuration(duration2);
        ObjectAnimator nickNameScaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", scale2, scale3);
        nickNameScaleYAnimator2.setDuration(duration2);
        AnimatorSet set1 = new AnimatorSet();
        set1.play(nickNameScaleXAnimator1).with(nickNameScaleYAnimator1).before(nickNameScaleXAnimator2).before(nickNameScaleYAnimator2);
        set1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator nickNameScaleXAnimator3 = ObjectAnimator.ofFloat(view, "scaleX", scale3, scale4);
                nickNameScaleXAnimator3.setDuration(duration3);
                ObjectAnimator nickNameScaleYAnimator3 = ObjectAnimator.ofFloat(view, "scaleY", scale3, scale4);
                nickNameScaleYAnimator3.setDuration(duration3);
                ObjectAnimator nickNameScaleXAnimator4 = ObjectAnimator.ofFloat(view, "scaleX", scale4, scale5);
                nickNameScaleXAnimator4.setDuration(duration4);
                ObjectAnimator nickNameScaleYAnimator4 = ObjectAnimator.ofFloat(view, "scaleY", scale4, scale5);
                nickNameScaleYAnimator4.setDuration(duration4);
                AnimatorSet set2 = new AnimatorSet();
                set2.play(nickNameScaleXAnimator3).with(nickNameScaleYAnimator3).before(nickNameScaleXAnimator4).before(nickNameScaleYAnimator4);
                set2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The delay applies only to the first half; the second half starts when the first ends.
        set1.setStartDelay(delay);
        set1.start();
    }

    /**
     * pk失败
     */
    public void setPkFailureMode(LiveRoomInfo liveInfo, User anchorInfo) {
        // Shows the loss panel without the light, then fades it in and out: it appears over 500
        // ms, holds for 500 ms and fades over 2000 ms, so it is gone about 3 s after the call.
        if (mAssistGiftRl == null || mPkGiftRl == null || mStatusAfterPkFl == null || mCountDownTimerFl == null || mStatusAfterPKRl == null || mStatusAfterPkIv == null || mLightAfterPkIv == null)
            return;
        isNeedRefresh = false;
        abnormalCoverTimer.cancel();
        mAssistGiftRl.setVisibility(View.GONE);
        mPkGiftRl.setVisibility(View.GONE);
        mCountDownTimerFl.setVisibility(View.GONE);
        mLightAfterPkIv.setVisibility(View.GONE);
        pkAbnormalCover.setVisibility(View.GONE);
        mStatusAfterPKRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_assist_failure);
        mStatusAfterPkIv.setBackgroundResource(R.drawable.ic_pk_failure);
        mStatusAfterPkTv.setText(mContext.getString(R.string.pk_failure));
        if (liveInfo != null && liveInfo.getAnchor() != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(liveInfo.getAnchor().getNick());
        } else if (anchorInfo != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(anchorInfo.getNick());
        }
        pkFailShowAnimation(mStatusAfterPkFl);

    }

    /**
     * pk平局
     */
    public void setPkDrawMode(LiveRoomInfo liveInfo, User anchorInfo) {
        // Shows the draw panel with the light visible and clears any legacy view animations on the
        // panel's parts before playing the pops.
        if (mAssistGiftRl == null || mPkGiftRl == null || mStatusAfterPkFl == null || mCountDownTimerFl == null || mStatusAfterPKRl == null || mStatusAfterPkIv == null || mLightAfterPkIv == null)
            return;
        isNeedRefresh = false;
        abnormalCoverTimer.cancel();
        mAssistGiftRl.setVisibility(View.GONE);
        mPkGiftRl.setVisibility(View.GONE);
        mStatusAfterPkFl.setVisibility(View.VISIBLE);
        mStatusAfterPkFl.setAlpha(1f);
        mCountDownTimerFl.setVisibility(View.GONE);
        mLightAfterPkIv.setVisibility(View.VISIBLE);
        pkAbnormalCover.setVisibility(View.GONE);
        mAfterNicknamePkTv.clearAnimation();
        mStatusAfterPkTv.clearAnimation();
        mStatusAfterPKRl.clearAnimation();
        mStatusAfterPkIv.clearAnimation();
        mStatusAfterPKRl.setBackgroundResource(R.drawable.mint_shape_bg_gift_pk_draw);
        mStatusAfterPkIv.setBackgroundResource(R.drawable.ic_pk_draw);
        mStatusAfterPkTv.setText(mContext.getString(R.string.pk_draw));
        if (liveInfo != null && liveInfo.getAnchor() != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(liveInfo.getAnchor().getNick());
        } else if (anchorInfo != null && mAfterNicknamePkTv != null) {
            mAfterNicknamePkTv.setText(anchorInfo.getNick());
        }
        pkDrawAnimation();
    }

    /**
     * Fades the panel to transparent over 2000 ms. At the start of that fade, updateRefreshUI
     * clears the refresh flag and hides the cover. The panel stays VISIBLE at zero alpha.
     */
    private void pkFailAnimation(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnimator.setDuration(2000);
        alphaAnimator.start();
        updateRefreshUI();
    }

    /**
     * Makes the panel visible at zero alpha and fades it in over 500 ms. Its end listener waits
     * another 500 ms on the panel's own message queue before starting the fade-out.
     */
    private void pkFailShowAnimation(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setDuration(500);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mStatusAfterPkFl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pkFailAnimation(mStatusAfterPkFl);
                    }
                }, 500);
            }
        });
        alphaAnimator.start();
        mStatusAfterPkFl.setVisibility(View.VISIBLE);
        mStatusAfterPkFl.setAlpha(0f);
    }

    /**
     * 更新ui
     */
    public void updateRefreshUI() {
        // Clears the stale flag and hides the cover; any abnormalCoverTimer still counting will
        // then keep the cover hidden at its end.
        isNeedRefresh = false;
        pkAbnormalCover.setVisibility(View.GONE);
    }



    /**
     * A single 5 s check shared by both countdowns and cancelled by the result modes. At its end,
     * the refresh cover is shown only if isNeedRefresh is still true, and tapping the cover posts
     * a PK_REFRESH_DATA MsgEvent on the default EventBus.
     */
    CountDownTimer abnormalCoverTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Hiding the cover when the flag is false also removes a cover left over from an
            // earlier expiry.
            pkAbnormalCover.setVisibility(isNeedRefresh ? View.VISIBLE : View.GONE);
            if (isNeedRefresh) {
                // Each time the cover appears, a new click listener replaces the previous one.
                pkAbnormalCover.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new MsgEvent<>("刷新pk数据", MsgEventType.PK_REFRESH_DATA));
                    }
                });
            }
        }
    };


    @Override
    public void releaseResource() {
        // Stops everything this view schedules and keeps a reference to: pending flip runnables,
        // both countdowns, the cover check, the arrow animators, the leader-light animator and the
        // result-light animator.
        if (handler != null) {
            if (animationRunnable != null) {
                handler.removeCallbacks(animationRunnable);
            }
            if (animationUpdateRunnable != null) {
                handler.removeCallbacks(animationUpdateRunnable);
            }
        }
        if (assistCountDownTimer != null) {
            assistCountDownTimer.cancel();
            assistCountDownTimer = null;
        }
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
            pkCountDownTimer = null;
        }
        if (abnormalCoverTimer != null) {
            abnormalCoverTimer.cancel();
            abnormalCoverTimer = null;
        }
        if (arrow1Animator != null) {
            // Update listeners are removed before cancelling, so no further translation callbacks
            // reach the arrows.
            arrow1Animator.removeAllUpdateListeners();
            arrow1Animator.cancel();
        }
        if (arrow2Animator != null) {
            arrow2Animator.removeAllUpdateListeners();
            arrow2Animator.cancel();
        }
        if (arrow3Animator != null) {
            arrow3Animator.removeAllUpdateListeners();
            arrow3Animator.cancel();
        }
        if (leadingLightAnimator != null) {
            leadingLightAnimator.cancel();
        }
        if (afterPkLightAnimator != null) {
            afterPkLightAnimator.cancel();
        }
    }
}
