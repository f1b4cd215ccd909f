/*
 * Shows one panel of a live quiz round inside a RelativeLayout. The panel is either the question
 * with up to four options, or a result panel (right, wrong or locked out) with per-option answer
 * counts and percentage bars. A caller passes a style and the round data to showView, which clears
 * per-question state, picks a layout and start sound, inflates the layout and wires its views.
 * HQCountManager then drives the countdown through onCount, preComplete and onComplete. When the
 * countdown ends, an unanswered question is submitted as -1 and the question panel fades out and
 * dismisses itself, while non-quick result panels dismiss on a 7 second timer. Submitted answers
 * go through NetRequestUtil, and the reply updates the shared HQCacheManager state (status, card
 * count, chosen answer) that later panels read.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.hqgame.HQConstant;
import com.netease.mint.platform.hqgame.HQCountManager;
import com.netease.mint.platform.hqgame.bean.AnswerBean;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.bean.QuestionBean;
import com.netease.mint.platform.hqgame.widget.HQProgressView;
import com.netease.mint.platform.hqgame.widget.HQRoundProgressView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 大赢家弹窗
 */
public class HQBigWinnerView extends RelativeLayout implements View.OnClickListener, HQCountManager.OnCountListener {
    public static final String TAG = "HQDialogFragment";
    private static final String STYLE = "STYLE";
    private static final String SOCKET_DATA = "SOCKET_DATA";
    private static final String LIVE_ROOM_INFO_BEAN = "LIVE_ROOM_INFO_BEAN";
    public static final int ANSWER_SUCCESS_CODE = 200;
    public static final int ANSWER_STATUS_ABNORMAL = 9901;              //答题状态异常
    public static final int QUESTION_NOT_EXIST = 9902;                  //题目不存在
    public static final int REPEAT_ANSWER_CODE = 9903;                  //重复答题
    public static final int ANSWER_TIMEOUT_CODE = 9904;                //答题超时
    public static final int STYLE_QUESTION = 0;
    public static final int STYLE_ANSWER_RIGHT = 1;
    public static final int STYLE_ANSWER_WRONG_OR_NO_ACCESS = 2;
    public static final int STYLE_HQ_JUMP = 18;
    /**
     * Selects the layout, sound and behaviour; it is set by showView and read by almost every
     * method, including callbacks that run after later calls.
     */
    private int style = STYLE_QUESTION;
    private TextView mCountdownTimeTv;
    private TextView mQuestionTv;
    private TextView mQuestionOrderTv;
    private TextView mAnswer1Tv;
    private TextView mAnswer2Tv;
    private TextView mAnswer3Tv;
    private TextView mAnswer4Tv;
    private TextView mAnswerWarningTv;
    private TextView mSorryStepTv;
    private FrameLayout mAnswer2Fl;
    private FrameLayout mAnswer3Fl;
    private FrameLayout mAnswer4Fl;
    private LinearLayout mAnswerLl;
    private LinearLayout mQuestionRootView;
    private HQProgressView mAnserwer1BgIv;
    private HQProgressView mAnserwer2BgIv;
    private HQProgressView mAnserwer3BgIv;
    private HQProgressView mAnserwer4BgIv;
    private LinearLayout mAnserwer1FrameLl;
    private LinearLayout mAnserwer2FrameLl;
    private LinearLayout mAnserwer3FrameLl;
    private LinearLayout mAnserwer4FrameLl;
    private Animation mDigitAnimation;
    private Animation mDialogFadeOutAnimation;
    private CustomDraweeView mAvatar1Cdv;
    private CustomDraweeView mAvatar2Cdv;
    private CustomDraweeView mAvatar3Cdv;
    private CustomDraweeView mAvatar4Cdv;
    private TextView mAnswerRightNum1;
    private TextView mAnswerRightNum2;
    private TextView mAnswerRightNum3;
    private TextView mAnswerRightNum4;
    private TextView mEncourageTv;
    /**
     * Raw sound chosen by getContentLayoutId and played by onStart; 0 means no sound is played.
     */
    @RawRes
    private int playRes;
    /**
     * Sum of all options' answer counts, used as the divisor in setPercentage; reset to 0 for each
     * showView so counts do not pile up across questions.
     */
    private int mTotalAnswerNum = 0;
    private HQRoundProgressView mHQRoundProgressView;
    private LottieAnimationView mLottieCountdownTime;
    private Typeface mTypeface;
    private View mTipCountdownTime;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructed
     * the view; the count callbacks use it to touch views on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The 7 second auto-dismiss timer of non-quick result panels, kept so onDestroy can cancel it
     * before it fires.
     */
    private Disposable mDismissTask;

    /**
     * Index (0 to 3) of the option this user pressed, or -1 if none; onClickListener compares
     * later presses against it.
     */
    private int mQAnswerIndex = -1;
    private int mRoomId;
    private int mCurrentQNum;
    /**
     * Picks between the locked-out and the wrong-answer layout and the encouragement text;
     * resetData does not clear it, so when createData sets nothing it keeps its previous value.
     */
    private int mAnswerStatus;
    /**
     * Set as soon as an answer request is sent, so onComplete does not send a second, automatic -1
     * answer; cleared again only on -404 or -408 network errors.
     */
    boolean hasAnswered = false;
    private boolean isWelfareQuestion;
    private boolean isQuickStyle;
    /**
     * Makes the quick-style wait animation run at most once per question, whether it is started by
     * a click or by the end of the countdown.
     */
    private boolean isWaitAnimationDone;
    private long mQid;
    private QorAData mQorAData = null;
    private QuestionBean mQuestionBean = null;
    private List<AnswerBean> mAnswerBeanList = null;
    private HQLiveRoomInfoBean mLiveRoomInfoBean;

    private MediaPlayer startMediaPlayer;

    /**
     * True while a fade-in or fade-out animation is running; startAnimation skips all setup while
     * it is set.
     */
    boolean isAnimating = false;

    @Override
    public boolean mustComplete() {
        return false;
    }

    public HQBigWinnerView(Context context) {
        super(context);
    }

    public HQBigWinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HQBigWinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Releases the start sound's player but keeps the reference, so callers may call this more
     * than once.
     */
    public void onReleaseMediaPlayer() {
        if(startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    /**
     * Must run after getContentLayoutId, which sets playRes; the returned player is kept so a
     * click, the fade-out, dismissal or detaching can stop the sound.
     */
    public void onStart() {
        if (playRes != 0) {
            startMediaPlayer = MintAudioControl.getInstance().playRawAac(playRes);
        }
    }

    /**
     * Entry point for each new question or result; the previous panel's views are replaced, so
     * each call fully rebuilds the UI for this style.
     */
    public void showView(int style, QorAData qorAData, HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        this.style = style;
        this.mQorAData = qorAData;
        this.mLiveRoomInfoBean = hqLiveRoomInfoBean;
        // Clears state left from the previous question before createData fills it again; the view
        // references are nulled so a quick-style view from an old layout is never reused.
        resetData();
        createData();
        Log.e("yd", "showView 加载布局完成, 显示    == " + (style == STYLE_QUESTION ? " 答题面板" : "答案面板"));
    }

    /**
     * Leaves mAnswerStatus, mQuestionBean and mAnswerBeanList untouched; createData and initData
     * overwrite the last two.
     */
    private void resetData() {
        mTotalAnswerNum = 0;
        hasAnswered = false;
        mQAnswerIndex = -1;
        isWelfareQuestion=false;
        isQuickStyle = false;
        mRoomId = 0;
        isWaitAnimationDone = false;
        mHQRoundProgressView = null;
        mLottieCountdownTime = null;
        mCurrentQNum=0;
        mQid=0;
        isAnimating = false;
    }

    private void createData() {
        // Without data nothing is inflated and the old panel stays as it was; the same holds when
        // the live room info is null.
        if (mQorAData != null) {
            mQuestionBean = mQorAData.getHqQuestion();
            if(mQorAData != null && mQorAData.getHqQuestion() != null){
                mQid= mQorAData.getHqQuestion().getqId();
                // Type 1 marks a welfare question, which gets its own layouts, colours and
                // analytics qtype 3.
                isWelfareQuestion=mQorAData.getHqQuestion().getType()==1 ?true:false;
            }
            if (mLiveRoomInfoBean != null) {
                // Quick style applies only when the room's activity exists and has type 1.
                isQuickStyle = mLiveRoomInfoBean.getHqActivity() != null && mLiveRoomInfoBean.getHqActivity().getType() == 1;
                isWaitAnimationDone = false;

                mCurrentQNum = mQorAData.getHqQuestion().getNo();
                Logger.d("jc", "isStop *********    " + mQorAData.isStop());
                // For a stopped round the question number picks the message: 1 to 8 gives
                // ANSWER_STOP_ON_IN_1_8, and anything up to 12 that is not in 1 to 8 gives
                // ANSWER_STOP_ON_IN_9_12. For example, number 10 maps to the second status, and so
                // does number 0 because it fails the > 0 test. Numbers above 12 set nothing.
                if(mQorAData.isStop()) {
                    if (mCurrentQNum <= 8 && mCurrentQNum > 0) {
                        mAnswerStatus = HQConstant.ANSWER_STOP_ON_IN_1_8;
                    }else if(mCurrentQNum <= 12){
                        mAnswerStatus = HQConstant.ANSWER_STOP_ON_IN_9_12;
                    }
                }else{
                    // Cached status 2 or 3, or the jump style, sets status 3, which later selects
                    // the locked-out layout and the unable sound.
                    if(HQCacheManager.getInstance().getHQStatus() == 3 || HQCacheManager.getInstance().getHQStatus() == 2 || style == STYLE_HQ_JUMP){
                        mAnswerStatus = 3;
                    }
                }

                // Room id stays 0 when the room is missing; it is later sent in analytics and in
                // the automatic -1 answer.
                if(mLiveRoomInfoBean.getRoom() != null) {
                    mRoomId = mLiveRoomInfoBean.getRoom().getRoomId();
                }
                addViewInParent();
            }
        }
    }

    /**
     * The order matters: inflate calls getContentLayoutId, which sets playRes, before onStart
     * plays it; handleView needs the view attached so that its animations and posts run.
     */
    private void addViewInParent() {
        removeAllViews();
        View rootView = inflate(getContext(), getContentLayoutId(), null);
        onStart();
        addView(rootView);
        handleView(rootView);
        setVisibility(VISIBLE);
        Log.e("yd", "addViewInParent 加载布局完成, 显示");
    }

    /**
     * Picks layout and sound from the style, then the welfare flag, then quick style. A right
     * answer plays the right sound, and a wrong answer plays the error sound unless status is 3,
     * which uses the unable sound and the no-access layout. The jump style ignores quick style,
     * and any other style is treated as the question panel. Quick style shares one result layout
     * for right, wrong and locked out, and that layout is told apart in handleView.
     */
    public int getContentLayoutId() {
        int resLayoutId;
        if (style == STYLE_ANSWER_RIGHT) {
            playRes = R.raw.mint_answer_right;
            if (isWelfareQuestion) {
                resLayoutId=R.layout.mint_hq_qa_welfare_result_right_dialog;
            } else {
                if (isQuickStyle) {
                    resLayoutId = R.layout.mint_hq_quick_answer_dialog;
                }else {
                    resLayoutId = R.layout.mint_hq_qa_result_right_dialog;
                }
            }
        } else if (style == STYLE_ANSWER_WRONG_OR_NO_ACCESS) {
            if (mAnswerStatus == 3) {
                playRes = R.raw.mint_answer_unable;
                if (isWelfareQuestion) {
                    resLayoutId=R.layout.mint_hq_qa_welfare_no_access_dialog;
                } else {
                    if (isQuickStyle) {
                        resLayoutId = R.layout.mint_hq_quick_answer_dialog;
                    }else {
                        resLayoutId = R.layout.mint_hq_qa_no_access_dialog;
                    }
                }
            }else {
                playRes = R.raw.mint_answer_error;
                if (isWelfareQuestion) {
                    resLayoutId=R.layout.mint_hq_qa_welfare_result_wrong_dialog;
                } else {
                    if (isQuickStyle) {
                        resLayoutId = R.layout.mint_hq_quick_answer_dialog;
                    }else {
                        resLayoutId = R.layout.mint_hq_qa_result_wrong_dialog;
                    }
                }
            }
        } else if (style == STYLE_HQ_JUMP) {
            playRes = R.raw.mint_answer_unable;
            if (isWelfareQuestion) {
                resLayoutId=R.layout.mint_hq_qa_welfare_no_access_dialog;
            } else {
                resLayoutId = R.layout.mint_hq_qa_no_access_dialog;
            }
        } else {
            playRes = R.raw.mint_answer_up;
            if (isWelfareQuestion) {
                resLayoutId=R.layout.mint_hq_dialog_welfare_question;
            } else {
                if (isQuickStyle) {
                    resLayoutId = R.layout.mint_hq_quick_question_dialog;
                }else {
                    resLayoutId = R.layout.mint_hq_q_and_a_dialog;
                }
            }
        }
        return resLayoutId;
    }

    /**
     * Each layout must contain all four tv_answer views, since their listeners are set without
     * null checks; the wrong and jump layouts also need ll_answer_hq.
     */
    public void handleView(View view) {
        mQuestionRootView = (LinearLayout) view.findViewById(R.id.ll_rootview_answer_ll);
        mCountdownTimeTv = (TextView) view.findViewById(R.id.tv_countdown_time);
        // Registers this view for countdown callbacks up to the round's end time and shows the
        // remaining count right away, so the first digit does not wait for the first tick.
        if(mCountdownTimeTv != null && mQorAData != null){
            HQCountManager.getInstance().setOnCountListener(this, mQorAData.getEndTime());
            mCountdownTimeTv.setText(""+ HQCountManager.getInstance().computeCount());
        }
        mQuestionTv = (TextView) view.findViewById(R.id.tv_question_qa);
        mQuestionOrderTv = (TextView) view.findViewById(R.id.tv_order_question_qa);
        mAnswer1Tv = (TextView) view.findViewById(R.id.tv_answer_1_qa);
        mAnswer2Tv = (TextView) view.findViewById(R.id.tv_answer_2_qa);
        mAnswer3Tv = (TextView) view.findViewById(R.id.tv_answer_3_qa);
        mAnswer4Tv = (TextView) view.findViewById(R.id.tv_answer_4_qa);
        mAnswerWarningTv= view.findViewById(R.id.tv_ansewer_warning_hq);

        mAnswer1Tv.setOnClickListener(this);
        mAnswer2Tv.setOnClickListener(this);
        mAnswer3Tv.setOnClickListener(this);
        mAnswer4Tv.setOnClickListener(this);
        // Result panels read their option rows, avatars and count views, then lock the options
        // against presses.
        if(style == STYLE_ANSWER_RIGHT){
            initAnswerView(view);
            setAnswerUnClickable();
        }
        if(style == STYLE_ANSWER_WRONG_OR_NO_ACCESS){
            initAnswerView(view);
            setAnswerUnClickable();
            mAnswerLl.setClickable(false);
            mSorryStepTv = view.findViewById(R.id.tv_sorry_step_hq);
            mEncourageTv = view.findViewById(R.id.tv_encourage_step_hq);
            if(mQuestionBean != null && mSorryStepTv != null){
                // Shows the question number where the user stopped, taken from the question bean,
                // not from mCurrentQNum.
                mSorryStepTv.setText("很遗憾！您止步到第"+mQuestionBean.getNo()+"关");
            }
            if(mAnswerStatus == HQConstant.ANSWER_STOP_ON_IN_1_8){
                if (mEncourageTv != null) {
                    mEncourageTv.setText("再接再厉，邀请好友可获得复活卡更容易分大奖");
                }
            }else if(mAnswerStatus == HQConstant.ANSWER_STOP_ON_IN_9_12) {
                if (mEncourageTv != null) {
                    mEncourageTv.setText("距离瓜分现金大奖一步之遥下次直播再接再厉");
                }
            }
        }
        if(style == STYLE_HQ_JUMP){
            initAnswerView(view);
            setAnswerUnClickable();
            mAnswerLl.setClickable(false);
        }

        // Quick style replaces the countdown digits: the question panel loads a Lottie wait
        // animation that doWaitAnimation plays later, and result panels show a right or wrong
        // image with a round 7 second progress ring. A locked-out quick result (status 3) hides
        // both the image and the ring.
        if(isQuickStyle){
            if(style == STYLE_QUESTION){
                mLottieCountdownTime = view.findViewById(R.id.lottie_countdown_time);
                mLottieCountdownTime.setAnimation("mint_hqgame_quick_wait.json", LottieAnimationView.CacheStrategy.Weak);
                mTipCountdownTime = view.findViewById(R.id.tip_countdown_time);
            }else if(style == STYLE_ANSWER_RIGHT) {
                ((ImageView)view.findViewById(R.id.answer_image)).setImageResource(R.drawable.mint_hq_quick_right_bg);
                doRoundProgressAnim(view);
            }else if(style == STYLE_ANSWER_WRONG_OR_NO_ACCESS){
                if (mAnswerStatus == 3) {
                    view.findViewById(R.id.answer_image).setVisibility(View.GONE);
                    view.findViewById(R.id.answer_progress).setVisibility(View.GONE);
                } else {
                    ((ImageView)view.findViewById(R.id.answer_image)).setImageResource(R.drawable.mint_hq_quick_wrong_bg);
                    doRoundProgressAnim(view);
                }
            }
        }

        // The share button exists only in some layouts; the cast requires the hosting context to
        // be a BaseFragmentActivity, and the last argument differs between welfare and normal
        // questions.
        View shardView = view.findViewById(R.id.tv_shard);
        if (shardView != null) {
            shardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a second tap that comes too soon after the first, so one share is
                    // not opened twice.
                    if(!NoDoubleClickUtil.isDoubleClick()) {
                        if (isWelfareQuestion) {
                            ShareUtil.sdkHQShard((BaseFragmentActivity)getContext(), 8,"3");
                        } else {
                            ShareUtil.sdkHQShard((BaseFragmentActivity)getContext(), 8,"1");
                        }
                    }
                }
            });
        }

        // Fills texts and bars first, then sets up the animations; startAnimation also creates
        // mDigitAnimation, which onCount and preComplete use.
        initData();
        startAnimation();

    }

    /**
     * Looks up the ring in the given layout; layouts without answer_progress simply skip the
     * animation.
     */
    private void doRoundProgressAnim(View view) {
        mHQRoundProgressView = view.findViewById(R.id.answer_progress);

        if (mHQRoundProgressView != null) {
            mHQRoundProgressView.setVisibility(View.VISIBLE);
            mHQRoundProgressView.setCricleColor(Color.parseColor("#FFFFFF"));
            mHQRoundProgressView.setCricleProgressColor(style == STYLE_ANSWER_RIGHT ? Color.parseColor("#ECD594") : Color.parseColor("#EED6E2"));

            // ObjectAnimator drives the ring through its setProgress(int) setter, found by
            // reflection, from 0 to 101 over 7000 ms, which matches the 7 second auto-dismiss of
            // the other result panels.
            ObjectAnimator animator = ObjectAnimator.ofInt(mHQRoundProgressView, "progress", new int[]{0, 101});
            animator.setDuration(7000).start();
        }
    }

    /**
     * Does nothing while an animation is still running, so the animations and listeners of the
     * current one are not replaced.
     */
    private void startAnimation() {
        if (isAnimating) {
            return;
        }

        // The fade-in runs for every non-quick panel and for the quick question panel; quick
        // result panels appear without it.
        if(!isQuickStyle || style == STYLE_QUESTION){
            Animation dialogFadeInAnimation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(), R.anim.dialog_fade_in_anim);
            dialogFadeInAnimation.setInterpolator(new SpringInInterpolator());
            dialogFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (mQuestionRootView != null) {
                mQuestionRootView.startAnimation(dialogFadeInAnimation);
            }
        }

        // The fade-out is only prepared here; onComplete starts it, and only for the question
        // panel. Its start stops the start sound, and its end dismisses the question panel, while
        // result panels rely on the timer instead.
        if(!isQuickStyle) {
            mDialogFadeOutAnimation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(), R.anim.dialog_fade_out_anim);
            mDialogFadeOutAnimation.setInterpolator(new SpringInInterpolator());
            mDialogFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    if (startMediaPlayer != null) {
                        startMediaPlayer.release();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    if (style == STYLE_QUESTION) {
                        safeDismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        mDigitAnimation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(), R.anim.digit_fade_in_anim);
        mDigitAnimation.setInterpolator(new SpringInInterpolator());
    }

    /**
     * Must run before initData, which reads the bar views and avatar slots set here to draw the
     * result percentages.
     */
    private void initAnswerView(View view){
        mAnswer4Fl = (FrameLayout) view.findViewById(R.id.fl_answer4_hq);
        mAnswer3Fl = (FrameLayout) view.findViewById(R.id.fl_answer3_hq);
        mAnswer2Fl = (FrameLayout) view.findViewById(R.id.fl_answer2_hq);
        mAnswerLl = (LinearLayout) view.findViewById(R.id.ll_answer_hq);
        mAnserwer1BgIv = (HQProgressView) view.findViewById(R.id.iv_answer_1_bg_hq);
        mAnserwer2BgIv = (HQProgressView) view.findViewById(R.id.iv_answer_2_bg_hq);
        mAnserwer3BgIv = (HQProgressView) view.findViewById(R.id.iv_answer_3_bg_hq);
        mAnserwer4BgIv = (HQProgressView) view.findViewById(R.id.iv_answer_4_bg_hq);

        mAnserwer1FrameLl = (LinearLayout) view.findViewById(R.id.ll_answer_1_frame_hq);
        mAnserwer2FrameLl = (LinearLayout) view.findViewById(R.id.ll_answer_2_frame_hq);
        mAnserwer3FrameLl = (LinearLayout) view.findViewById(R.id.ll_answer_3_frame_hq);
        mAnserwer4FrameLl = (LinearLayout) view.findViewById(R.id.ll_answer_4_frame_hq);
        mAvatar1Cdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_hq_1);
        mAvatar2Cdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_hq_2);
        mAvatar3Cdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_hq_3);
        mAvatar4Cdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_hq_4);
        mAnswerRightNum1 = (TextView) view.findViewById(R.id.tv_ansrwer_right_num_1_hq);
        mAnswerRightNum2 = (TextView) view.findViewById(R.id.tv_ansrwer_right_num_2_hq);
        mAnswerRightNum3 = (TextView) view.findViewById(R.id.tv_ansrwer_right_num_3_hq);
        mAnswerRightNum4 = (TextView) view.findViewById(R.id.tv_ansrwer_right_num_4_hq);
        // A missing typeface or count view is caught here and only printed, so the panel still
        // shows with the default font.
        try {
        Typeface[] typefaces = MintDataBusController.getNewTypeface();
        if(typefaces.length>0) {
            mTypeface = typefaces[0];
        }
        setTypeface();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cache holds the option this user picked for the question, numbered 1 to 4. That
        // option's row gets the user's avatar and a frame tag equal to isQuickStyle, and the other
        // rows get false. setPercentage reads the tag as isSelfChoice, so the self-choice colour
        // appears only in quick style, where the avatar itself is kept INVISIBLE. Any other value
        // leaves the tags unset.
        if(HQCacheManager.getInstance().getAidByQid(mQorAData.getHqQuestion().getqId()) == 1){
            if(!isQuickStyle){
                mAvatar1Cdv.setVisibility(View.VISIBLE);
            } else{
                mAvatar1Cdv.setVisibility(View.INVISIBLE);
            }
            mAvatar1Cdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(MintSDKUserInfoManager.getInstance().getAvatarUrl(), 18, 18), R.drawable.mint_hq_round_default_avatar);
            mAnserwer1FrameLl.setTag(isQuickStyle);
            mAnserwer2FrameLl.setTag(false);
            mAnserwer3FrameLl.setTag(false);
            mAnserwer4FrameLl.setTag(false);
        }else if(HQCacheManager.getInstance().getAidByQid(mQorAData.getHqQuestion().getqId()) == 2){
            if(!isQuickStyle){
                mAvatar2Cdv.setVisibility(View.VISIBLE);
            } else{
                mAvatar2Cdv.setVisibility(View.INVISIBLE);
            }
            mAvatar2Cdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(MintSDKUserInfoManager.getInstance().getAvatarUrl(), 18, 18), R.drawable.mint_hq_round_default_avatar);
            mAnserwer1FrameLl.setTag(false);
            mAnserwer2FrameLl.setTag(isQuickStyle);
            mAnserwer3FrameLl.setTag(false);
            mAnserwer4FrameLl.setTag(false);
        }else if(HQCacheManager.getInstance().getAidByQid(mQorAData.getHqQuestion().getqId()) == 3){
            if(!isQuickStyle){
                mAvatar3Cdv.setVisibility(View.VISIBLE);
            } else{
                mAvatar3Cdv.setVisibility(View.INVISIBLE);
            }
            mAvatar3Cdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(MintSDKUserInfoManager.getInstance().getAvatarUrl(), 18, 18), R.drawable.mint_hq_round_default_avatar);
            mAnserwer1FrameLl.setTag(false);
            mAnserwer2FrameLl.setTag(false);
            mAnserwer3FrameLl.setTag(isQuickStyle);
            mAnserwer4FrameLl.setTag(false);
        }else if(HQCacheManager.getInstance().getAidByQid(mQorAData.getHqQuestion().getqId()) == 4){
            if(!isQuickStyle){
                mAvatar4Cdv.setVisibility(View.VISIBLE);
            } else{
                mAvatar4Cdv.setVisibility(View.INVISIBLE);
            }
            mAvatar4Cdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(MintSDKUserInfoManager.getInstance().getAvatarUrl(), 18, 18), R.drawable.mint_hq_round_default_avatar);
            mAnserwer1FrameLl.setTag(false);
            mAnserwer2FrameLl.setTag(false);
            mAnserwer3FrameLl.setTag(false);
            mAnserwer4FrameLl.setTag(isQuickStyle);
        }
    }

    /**
     * Applies the typeface from initAnswerView to the four count views; when no typeface was
     * found, null is passed and the default font is used.
     */
    private void setTypeface() {
        mAnswerRightNum1.setTypeface(mTypeface);
        mAnswerRightNum2.setTypeface(mTypeface);
        mAnswerRightNum3.setTypeface(mTypeface);
        mAnswerRightNum4.setTypeface(mTypeface);
    }

    /**
     * Countdown tick from HQCountManager; the update is posted to mHandler's looper, and each
     * digit change replays the digit animation.
     */
    @Override
    public void onCount(final int time) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCountdownTimeTv != null) {
                    mCountdownTimeTv.setText("" + time);
                    mCountdownTimeTv.startAnimation(mDigitAnimation);
                }
            }
        });
    }

    @Override
    public void preComplete() {
        // Skips all UI work once the host activity is finishing; the cast requires the context to
        // be an Activity.
        if (!BaseFragmentActivity.isBaseFragmentFinish((Activity) getContext())) {
            // The final zero sound plays only while the panel is visible, so a hidden panel stays
            // silent.
            if (getVisibility() == VISIBLE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MintAudioControl.getInstance().playRawAac(R.raw.mint_count_down_0) ;
                    }
                });
            }

            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    if (mCountdownTimeTv != null) {
                        // At zero, status 1 with no option chosen means the user missed the
                        // question: non-quick panels show a not-answered badge in place of the
                        // digit, and the options are locked in all cases. Otherwise the digit
                        // simply shows 0.
                        if (HQCacheManager.getInstance().getHQStatus() == 1 && !HQCacheManager.getInstance().isChooseAnswer()) {
                            if (!isQuickStyle) {
                                mCountdownTimeTv.setText("未作答");
                                mCountdownTimeTv.setTextSize(13);
                                mCountdownTimeTv.setBackgroundResource(R.drawable.mint_hq_count_down_bg_without_answer);
                            }
                            setAnswerUnClickable();
                        } else {
                            mCountdownTimeTv.setText("0");
                            mCountdownTimeTv.startAnimation(mDigitAnimation);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs when the countdown ends; everything is posted to mHandler so the views are touched on
     * its thread.
     */
    @Override
    public void onComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 倒计时完成计时等待动画
                doWaitAnimation();
                Log.i("大赢家", "hqstatus: " + HQCacheManager.getInstance().getHQStatus() + " isAnswer: " + hasAnswered + " STYLE_QUESTION: " + style);
                // Sends answer id -1 only if the user is logged in, still in play (status 1), on
                // the question panel, and has sent no answer; hasAnswered stops a second send.
                if (MintSDKLoginHelper.isLogin() && HQCacheManager.getInstance().getHQStatus() == 1 && style == STYLE_QUESTION && !hasAnswered) {
                    Log.i("大赢家", "未作答。。 自动发送-1请求");
                    requestAnswerQuestion(mRoomId, mQid, -1, null);
                }
                // The fade-out ends in safeDismiss through its listener, so the question panel
                // removes itself after the countdown.
                if (style == STYLE_QUESTION && mQuestionRootView != null && mDialogFadeOutAnimation != null) {
                    mQuestionRootView.startAnimation(mDialogFadeOutAnimation);
                }
            }
        });
    }

    /**
     * Only the quick question panel has the Lottie and tip views, so the style checks also keep
     * the null views of other layouts from being touched.
     */
    private void doWaitAnimation() {
        if (isQuickStyle && style == STYLE_QUESTION && !isWaitAnimationDone) {
            Log.i("大赢家", "isQuickStyle: " + isQuickStyle + " style: " + style + " isWaitAnimationDone: " + isWaitAnimationDone);
            isWaitAnimationDone = true;
            mLottieCountdownTime.setVisibility(VISIBLE);
            mLottieCountdownTime.playAnimation();
            mTipCountdownTime.setVisibility(VISIBLE);
            setAnswerUnClickable();
        }
    }

    /**
     * Posted because the 7 second timer fires off the UI thread; releases the sound and cancels
     * the timer after the views are removed.
     */
    private void safeDismiss() {
        post(new Runnable() {

            @Override
            public void run() {
                setVisibility(GONE);
                removeAllViews();
                onReleaseMediaPlayer();
                onDestroy();
                Log.e("yd", " 隐藏   safeDismiss");
            }
        });
    }

    /**
     * 初始化问题/答案数据
     */
    private void initData() {
        // Clears the shared chosen-answer flag for the new question; onClick sets it again and
        // preComplete reads it.
        HQCacheManager.getInstance().setChooseAnswer(false);
        if (style != STYLE_QUESTION && !isQuickStyle) {
            // Only non-quick result panels close themselves after 7 seconds; quick ones stay until
            // the next showView or until they are detached.
            mDismissTask = Observable.timer(7, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (style != STYLE_QUESTION) {
                                safeDismiss();
                            }
                        }
                    });
        }
        mAnswerBeanList = mQuestionBean.getAnswerList();
        if (mQuestionBean != null) {
            mQuestionTv.setText(mQuestionBean.getQuestion());
        }

        if (mQuestionOrderTv != null && mQuestionBean != null) {
            mQuestionOrderTv.setText(mQuestionBean.getNo() + "");
        }
        // An empty or null list leaves the layout's default option texts and skips counts and
        // bars.
        if (mAnswerBeanList != null && mAnswerBeanList.size() > 0) {
            if(style == STYLE_QUESTION){
                if(isWelfareQuestion){
                    doGalaxyToastQuestionEvent(3);
                }else{
                    doGalaxyToastQuestionEvent(0);
                }
                // Option rows not covered by the list are hidden with INVISIBLE, so they keep
                // their space. For size 1, rows 2 and 3 are hidden, and for size 2, row 3. For
                // size 4, row 4 is shown and row 3 gets a 10 dp bottom gap. Size 3 keeps the
                // layout as it is, and row 4 keeps whatever visibility the layout sets.
                if(mAnswerBeanList.size() ==1){
                    mAnswer2Tv.setVisibility(View.INVISIBLE);
                    mAnswer3Tv.setVisibility(View.INVISIBLE);
                }else if(mAnswerBeanList.size() ==2){
                    mAnswer3Tv.setVisibility(View.INVISIBLE);
                }else if(mAnswerBeanList.size() ==4){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnswer3Tv.getLayoutParams();
                    layoutParams.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext(), 10);
                    mAnswer4Tv.setVisibility(View.VISIBLE);
                }
            }else {
                // Same rule as for the question panel, applied to the result rows, which are
                // FrameLayouts.
                if(mAnswerBeanList.size() ==1){
                    mAnswer2Fl.setVisibility(View.INVISIBLE);
                    mAnswer3Fl.setVisibility(View.INVISIBLE);
                }else if(mAnswerBeanList.size() ==2){
                    mAnswer3Fl.setVisibility(View.INVISIBLE);
                }else if(mAnswerBeanList.size() ==4){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnswer3Fl.getLayoutParams();
                    layoutParams.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext(), 10);
                    mAnswer4Fl.setVisibility(View.VISIBLE);
                }
            }

            if(mAnswerBeanList.size() > 0 && mAnswerBeanList.get(0) != null) {
                AnswerBean answerBean = mAnswerBeanList.get(0);
                mAnswer1Tv.setText(answerBean.getDesc());
                // Welfare questions colour each option by correctness even on the question panel.
                if (isWelfareQuestion){
                    if (answerBean.isIfRight()){
                        mAnswer1Tv.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    }else{
                        mAnswer1Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                if(style != STYLE_QUESTION && mAnswerRightNum1 != null){
                    mAnswerRightNum1.setText(""+ answerBean.getNum());
                }
            }

            if(mAnswerBeanList.size() > 1 && mAnswerBeanList.get(1) != null){
                AnswerBean answerBean = mAnswerBeanList.get(1);
                if (isWelfareQuestion){
                    if (answerBean.isIfRight()){
                        mAnswer2Tv.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    }else{
                        mAnswer2Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                mAnswer2Tv.setText(answerBean.getDesc());
                if(style != STYLE_QUESTION && mAnswerRightNum2 != null){
                    mAnswerRightNum2.setText(""+ answerBean.getNum());
                }
            }

            if(mAnswerBeanList.size() > 2 && mAnswerBeanList.get(2) != null) {
                AnswerBean answerBean = mAnswerBeanList.get(2);
                if (isWelfareQuestion){
                    if (answerBean.isIfRight()){
                        mAnswer3Tv.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    }else{
                        mAnswer3Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                mAnswer3Tv.setText(answerBean.getDesc());
                if(style != STYLE_QUESTION && mAnswerRightNum3 != null){
                    mAnswerRightNum3.setText(""+ answerBean.getNum());
                }
            }

            if(mAnswerBeanList.size() > 3 && mAnswerBeanList.get(3) != null) {
                AnswerBean answerBean = mAnswerBeanList.get(3);
                if (isWelfareQuestion){
                    if (answerBean.isIfRight()){
                        mAnswer4Tv.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    }else{
                        mAnswer4Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                mAnswer4Tv.setText(answerBean.getDesc());
                if(style != STYLE_QUESTION && mAnswerRightNum4 != null){
                    mAnswerRightNum4.setText(""+ answerBean.getNum());
                }
            }

            // Marks the right option for setPercentage and adds up all answer counts; if more than
            // one option is right, the last one wins, because setAnswerBg resets the other tags
            // each time.
            for(int i = 0; i < mAnswerBeanList.size(); i++){
                if(mAnswerBeanList.get(i) != null){
                    if (mAnswerBeanList.get(i).isIfRight()){
                        setAnswerBg(i);
                    }
                    mTotalAnswerNum += mAnswerBeanList.get(i).getNum();
                }
            }
            // Skipped when nobody answered, which also avoids dividing by zero in setPercentage.
            if(mTotalAnswerNum != 0){
                if(mAnswerBeanList.size() > 0){
                    if(mAnserwer1BgIv != null){
                        setPercentage(0, mAnserwer1BgIv, mAnserwer1FrameLl);
                    }
                }
                if(mAnswerBeanList.size() > 1){
                    if(mAnserwer2BgIv != null){
                        setPercentage(1, mAnserwer2BgIv, mAnserwer2FrameLl);
                    }
                }
                if(mAnswerBeanList.size() > 2){
                    if(mAnserwer3BgIv != null){
                        setPercentage(2, mAnserwer3BgIv, mAnserwer3FrameLl);
                    }
                }
                if(mAnswerBeanList.size() > 3){
                    if(mAnserwer4BgIv != null){
                        setPercentage(3, mAnserwer4BgIv, mAnserwer4FrameLl);
                    }
                }
            }
        }
    }

    /**
     * The question number and activity id come from the shared cache, not from this question's
     * bean; qtype is 3 for welfare and 0 otherwise, as in doAnswerEvent.
     */
    private void doGalaxyToastQuestionEvent(int qType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", mRoomId);
        eventMap.put("qserial", HQCacheManager.getInstance().getNoNum());
        eventMap.put("qtype", qType);
        eventMap.put("liveid", HQCacheManager.getInstance().getActivityId());
        eventMap.put("qliveid", HQCacheManager.getInstance().getActivityId());
        GalaxyEventManager.doEvent("SHOWQUESTION", eventMap);
    }

    /**
     * Integer share of the total, truncated: counts 3, 1 and 1 give 60, 20 and 20, while 1, 1 and
     * 1 give 33 each, summing to 99. The right option uses right colours; a wrong welfare option
     * uses orange; a wrong normal option is pink when it was the user's quick-style pick, else
     * pale blue.
     */
    private void setPercentage(int i, HQProgressView progressView, LinearLayout llContainer){
        int percentage = mAnswerBeanList.get(i).getNum() * 100 / mTotalAnswerNum;
        Log.d("jc", "*******  i    " + i + "     percentage  " + percentage);
        progressView.setProgress(percentage);
        // The tags may be null when no option was marked; a null tag counts as false.
        boolean isSuccess = progressView.getTag() != null && (boolean)progressView.getTag();
        boolean isSelfChoice = llContainer.getTag() != null && (boolean)llContainer.getTag();

        if(isSuccess){
            if(isWelfareQuestion){
                llContainer.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                progressView.setStartColor(getResources().getColor(R.color.mint_hq_ffe685));
                progressView.setEndColor(getResources().getColor(R.color.mint_hq_ffe685));
            }else {
                llContainer.setBackgroundResource(R.drawable.mint_hq_shape_answer_right_ll);
                progressView.setStartColor(getResources().getColor(R.color.mint_hq_F3C856));
                progressView.setEndColor(getResources().getColor(R.color.mint_hq_ED5F00));
            }
        }else {
            if(isWelfareQuestion) {
                llContainer.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                progressView.setStartColor(getResources().getColor(R.color.mint_hq_fa9e61));
                progressView.setEndColor(getResources().getColor(R.color.mint_hq_fa9e61));
            }else {
                if (!isSelfChoice) {
                    llContainer.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                    progressView.setStartColor(getResources().getColor(R.color.mint_hq_ebf3fe));
                    progressView.setEndColor(getResources().getColor(R.color.mint_hq_ebf3fe));
                } else {
                    llContainer.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_qucik_ll);
                    progressView.setStartColor(getResources().getColor(R.color.mint_hq_EED6E2));
                    progressView.setEndColor(getResources().getColor(R.color.mint_hq_EED6E2));
                }
            }
        }
    }

    /**
     * Requires all four bar views once the first exists; an index outside 0 to 3 leaves the tags
     * as they were.
     */
    private void setAnswerBg(int rightAnswerOrder){
        if(mAnserwer1BgIv != null) {
            if (rightAnswerOrder == 0) {
                mAnserwer1BgIv.setTag(true);
                mAnserwer2BgIv.setTag(false);
                mAnserwer3BgIv.setTag(false);
                mAnserwer4BgIv.setTag(false);
            } else if (rightAnswerOrder == 1) {
                mAnserwer1BgIv.setTag(false);
                mAnserwer2BgIv.setTag(true);
                mAnserwer3BgIv.setTag(false);
                mAnserwer4BgIv.setTag(false);
            } else if (rightAnswerOrder == 2) {
                mAnserwer1BgIv.setTag(false);
                mAnserwer2BgIv.setTag(false);
                mAnserwer3BgIv.setTag(true);
                mAnserwer4BgIv.setTag(false);
            } else if (rightAnswerOrder == 3) {
                mAnserwer1BgIv.setTag(false);
                mAnserwer2BgIv.setTag(false);
                mAnserwer3BgIv.setTag(false);
                mAnserwer4BgIv.setTag(true);
            }
        }
    }

    /**
     * The shared chosen-answer flag is set before handling, so a countdown finishing mid-request
     * still sees that an answer was chosen.
     */
    @Override
    public void onClick(View v) {
        if (v == mAnswer1Tv) {
            HQCacheManager.getInstance().setChooseAnswer(true);
            handleAnswerQuestion(mAnswer1Tv, 0);
        }else if (v == mAnswer2Tv) {
            HQCacheManager.getInstance().setChooseAnswer(true);
            handleAnswerQuestion(mAnswer2Tv, 1);
        }else if (v == mAnswer3Tv) {
            HQCacheManager.getInstance().setChooseAnswer(true);
            handleAnswerQuestion(mAnswer3Tv, 2);
        }else if (v == mAnswer4Tv) {
            HQCacheManager.getInstance().setChooseAnswer(true);
            handleAnswerQuestion(mAnswer4Tv, 3);
        }
    }

    /**
     * Runs only for the first press: setAnswerUnClickable then moves the options on the question
     * panel to onClickListener, so later presses only play a sound. The answer is sent only if the
     * user is logged in and the status is neither 2 nor 3; otherwise handleHqPanelUI shows why
     * not.
     */
    private void handleAnswerQuestion(final TextView answerTv, final int answerIndex) {
        // 点击选项停止播放音频
        if(startMediaPlayer != null) {
            startMediaPlayer.release();
            startMediaPlayer = null;
        }
        // A clickable option plays the press sound, and any other option plays the unable sound.
        if(answerTv.isClickable()) {
            MintAudioControl.getInstance().playRawAac(R.raw.mint_answer_point) ;
        } else{
            MintAudioControl.getInstance().playRawAac(R.raw.mint_answer_unable) ;
        }
        int hqStatus = HQCacheManager.getInstance().getHQStatus();
        Logger.d("HQDialogFragment","handleAnswerQuestion********    " + hqStatus);
        if (isWelfareQuestion) {
            answerTv.setTextColor(getResources().getColor(R.color.mint_hq_d11615));
        }else{
            answerTv.setTextColor(getResources().getColor(R.color.mint_white));
        }
        handleHqPanelUI(answerTv,hqStatus,0);
        if(MintSDKLoginHelper.isLogin() && hqStatus != 3 && hqStatus != 2) {
            Log.i("大赢家", "hqStatus: " + hqStatus + " isLogin(): " + MintSDKLoginHelper.isLogin());
            doWaitAnimation();

            // Guards against an answer index beyond the list and a missing room; the room id is
            // read again here instead of using mRoomId.
            if (mAnswerBeanList != null && mAnswerBeanList.size() > answerIndex && mLiveRoomInfoBean != null && mLiveRoomInfoBean.getRoom() != null) {
                requestAnswerQuestion(mLiveRoomInfoBean.getRoom().getRoomId(), mQid, mAnswerBeanList.get(answerIndex).getAnswerId(), answerTv);
            }
        }
        // Recorded even when nothing was sent, so onClickListener treats this option as the chosen
        // one.
        mQAnswerIndex = answerIndex;
        //点击过就不能再点击
        setAnswerUnClickable();
    }

    /**
     * 已登陆的失败场景，禁用
     * @param answerTv
     * @param hqStatus
     */
    private void handleHqPanelUI(TextView answerTv, int hqStatus, int errorCode) {
        // The error code only matters for status 3, where the timeout code picks the timeout text
        // over the knocked-out text. Logged-in users still in play just get the selected
        // background and no warning. The warning line appears only if the layout has one and a
        // message was set.
        if(answerTv != null){
            String errorMsg = "";
            if (!MintSDKLoginHelper.isLogin()) {
                handleDisableUI(answerTv);
                 errorMsg = "您还未登录，登录后再来答题";
            }else{
                if (hqStatus == 3) {
                    handleDisableUI(answerTv);
                    if (errorCode == ANSWER_TIMEOUT_CODE) {
                        errorMsg = "答题超时，下次直播再来试试";
                    } else {
                        errorMsg = "您已出局，下次直播再来试试";
                    }
                    //已登录答错的提示
                }else if(hqStatus == 2){
                    handleDisableUI(answerTv);
                    errorMsg = "您已错过前面的题目，下次再来试试";
                }else {
                    if (isWelfareQuestion) {
                        answerTv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_ansewer_orange_bg_round_4_corner);
                    } else {
                        answerTv.setBackgroundResource(R.drawable.mint_hq_shape_gredient_answer_blue_bg);
                    }
                }
            }
            if(mAnswerWarningTv != null && !TextUtils.isEmpty(errorMsg)) {
                mAnswerWarningTv.setVisibility(VISIBLE);
                mAnswerWarningTv.setText(errorMsg);
            }
        }
    }

    /**
     * Shows a gray "pressed but refused" look for 500 ms, then restores the idle style, but only
     * if the panel is still visible by then.
     */
    private void handleDisableUI(final TextView answerTv) {
        if (isWelfareQuestion) {
            answerTv.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
            answerTv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_gray_bg);
        }else {
            answerTv.setBackgroundResource(R.drawable.mint_hq_shape_gredient_answer_gray_bg);
        }
        answerTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getVisibility() == VISIBLE) {
                    if (isWelfareQuestion) {
                        answerTv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                    }else {
                        answerTv.setTextColor(getResources().getColor(R.color.mint_hq_black));
                        answerTv.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                    }
                }
            }
        }, 500);
    }

    /**
     * hasAnswered is set before the request, so the automatic -1 send in onComplete cannot overlap
     * a user's answer. Quick-style rooms use the V3 endpoint and the others use V2.
     */
    private void requestAnswerQuestion(final int roomId, long qId, int answerId, final TextView answerTv) {
        Log.d("Jason==>>", "requestAnswerQuestion");
        hasAnswered = true;
        IJsonObjectParse<HQAnswerBean> parser = new IJsonObjectParse<HQAnswerBean>() {

            @Override
            public void onError(String msg, int errorCode) {
                // Errors -404 and -408 unlock the options and clear hasAnswered so the user can
                // answer again; the toast appears for any error that carries a message.
                if(errorCode == -404 || errorCode == -408){
                    setAnswerClickable();
                    hasAnswered = false;
                }
                if(msg != null) {
                    ToastUtil.showToast("网络出现异常, 答题未成功");
                }
            }

            @Override
            public void parseObject(HQAnswerBean hqAnswerBean) {
                if(hqAnswerBean != null) {
                    int errorCode = hqAnswerBean.getCode();
                    Log.i("大赢家", "hqAnswerBean: " + hqAnswerBean);
                    switch (errorCode) {
                        // An abnormal status or a timeout marks the user as out (status 3) in the
                        // shared cache and shows the matching message on the pressed option.
                        case ANSWER_STATUS_ABNORMAL:
                        case ANSWER_TIMEOUT_CODE:
                            HQCacheManager.getInstance().setHQStatus(3);
                            handleHqPanelUI(answerTv, 3, errorCode);
                            break;
                        // On success the cache is updated first, then the new card count is posted
                        // on EventBus for other screens.
                        case ANSWER_SUCCESS_CODE:
                            saveData2Cache(hqAnswerBean);
                            MsgEvent msgEvent = new MsgEvent<>("更新复活卡数量", MsgEventType.HQ_UPDATE_RESURGENSCE_NUM);
                            msgEvent.setT(hqAnswerBean.getCn());
                            EventBus.getDefault().post(msgEvent);
                            break;
                        default:
                            break;
                    }
                    // Sent for every non-null reply, and after the cache update, so parseStatus
                    // reads the status from this reply on success.
                    doAnswerEvent(hqAnswerBean);
                } else {
                    ToastUtil.showToast("网络出现异常, 答题未成功");
                }
            }
        };

        if (isQuickStyle) {
            NetRequestUtil.fetchAnswerResultV3(roomId, qId, answerId, parser);
        } else {
            NetRequestUtil.fetchAnswerResultV2(roomId, qId, answerId, parser);
        }
    }

    /**
     * 答题埋点处理
     * @param hqAnswerBean
     */
    private void doAnswerEvent(HQAnswerBean hqAnswerBean){
        // Both the live id and the question live id are taken from the reply's activity id.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("qserial", hqAnswerBean.getNo());
        eventMap.put("qtype", (isWelfareQuestion == true)? 3: 0);
        eventMap.put("liveid", hqAnswerBean.getAci());
        eventMap.put("qliveid", hqAnswerBean.getAci());
        eventMap.put("roomid", mRoomId);
        eventMap.put("qualify", parseStatus(hqAnswerBean.getAi()));
        eventMap.put("choose", hqAnswerBean.getAi());
        GalaxyEventManager.doEvent("ANSWER", eventMap);
    }

    /**
     * 状态解析处理
     * @param aid
     * @return
     */
    private int parseStatus(int aid){
        // An answer id of -1 maps to 2. Otherwise status 1 maps to 3, 2 to 0, 3 to 1, and anything
        // else to 4. For example, an answer id of 2 with status 3 gives 1.
        int hqStatus = HQCacheManager.getInstance().getHQStatus();
        return (aid != -1)?(hqStatus == 1? 3: (hqStatus == 2? 0: hqStatus == 3? 1: 4)): 2;
    }

    private void saveData2Cache(HQAnswerBean hqAnswerBean) {
        // The chosen answer is cached only while the reply's status is not 3; initAnswerView later
        // reads it back by question id to mark the user's pick.
        if(hqAnswerBean.getHs() != 3){
            HQCacheManager.getInstance().putQuestion(hqAnswerBean.getQi(), hqAnswerBean.getAi());
        }
        HQCacheManager.getInstance().setUseCard(hqAnswerBean.isU());
        HQCacheManager.getInstance().setCardNum(hqAnswerBean.getCn());
        HQCacheManager.getInstance().setHQStatus(hqAnswerBean.getHs());
        HQCacheManager.getInstance().setNoNum(hqAnswerBean.getNo());
        HQCacheManager.getInstance().setActivityId(hqAnswerBean.getAci());
        HQCacheManager.getInstance().saveHQLiveStatus(hqAnswerBean.getAci());
    }

    /**
     * 答题完成变成点击事件
     */
    private void setAnswerUnClickable() {
        // On the question panel the options stay clickable but switch to onClickListener, which
        // only plays a sound, so a second press cannot send another answer. On the other panels
        // they are simply disabled.
        if (style == STYLE_QUESTION) {
            mAnswer1Tv.setClickable(true);
            mAnswer2Tv.setClickable(true);
            mAnswer3Tv.setClickable(true);
            mAnswer4Tv.setClickable(true);
            mAnswer1Tv.setOnClickListener(onClickListener);
            mAnswer2Tv.setOnClickListener(onClickListener);
            mAnswer3Tv.setOnClickListener(onClickListener);
            mAnswer4Tv.setOnClickListener(onClickListener);
        } else {
            mAnswer1Tv.setClickable(false);
            mAnswer2Tv.setClickable(false);
            mAnswer3Tv.setClickable(false);
            mAnswer4Tv.setClickable(false);
        }
    }

    /**
     * 请求失败时，置为可点击
     */
    private void setAnswerClickable() {
        // Undoes setAnswerUnClickable after a failed request: the options are enabled and, after
        // 500 ms, their look is reset if the panel is still visible. This view is set back as
        // their listener, so the next press sends an answer again.
        mAnswer1Tv.setClickable(true);
        mAnswer2Tv.setClickable(true);
        mAnswer3Tv.setClickable(true);
        mAnswer4Tv.setClickable(true);
        if(mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getVisibility() == VISIBLE) {
                        if (isWelfareQuestion) {
                            mAnswer1Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            mAnswer1Tv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                            mAnswer2Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            mAnswer2Tv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                            mAnswer3Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            mAnswer3Tv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                            mAnswer4Tv.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            mAnswer4Tv.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                        }else {
                            mAnswer1Tv.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            mAnswer1Tv.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);

                            mAnswer2Tv.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            mAnswer2Tv.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);

                            mAnswer3Tv.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            mAnswer3Tv.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);

                            mAnswer4Tv.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            mAnswer4Tv.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                        }
                    }
                }
            }, 500);
        }
        mAnswer1Tv.setOnClickListener(this);
        mAnswer2Tv.setOnClickListener(this);
        mAnswer3Tv.setOnClickListener(this);
        mAnswer4Tv.setOnClickListener(this);
    }

    /**
     * Cancels the auto-dismiss timer so it cannot dismiss a panel that was already dismissed or
     * replaced.
     */
    public void onDestroy() {
        if (mDismissTask != null && !mDismissTask.isDisposed()) {
            Log.i("时间校准", "保护机制destory");
            mDismissTask.dispose();
        }
    }

    /**
     * 从window中抽离，此时释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        // Releases the sound and the timer when the view leaves the window, covering cases where
        // safeDismiss never runs.
        super.onDetachedFromWindow();
        onReleaseMediaPlayer();
        onDestroy();
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -2 never equals mQAnswerIndex, which is -1 or 0 to 3. Pressing any option other than
            // the chosen one plays the unable sound; if nothing was chosen (-1), every press plays
            // it, and pressing the chosen option again stays silent.
            int currentPressIndex = -2;
            if(v.getId() == R.id.tv_answer_1_qa){
                currentPressIndex = 0;
            }else if(v.getId() == R.id.tv_answer_2_qa){
                currentPressIndex = 1;
            }else if(v.getId() == R.id.tv_answer_3_qa){
                currentPressIndex = 2;
            }else if(v.getId() == R.id.tv_answer_4_qa){
                currentPressIndex = 3;
            }
            if(mQAnswerIndex != currentPressIndex) {
                MintAudioControl.getInstance().playRawAac(R.raw.mint_answer_unable_point);
            }
        }
    };
}
