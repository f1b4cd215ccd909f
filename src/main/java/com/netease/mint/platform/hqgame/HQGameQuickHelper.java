/*
 * Runs the "quick" round UI of the HQ quiz live room as one shared instance. initData reveals or
 * inflates the quick layout only for activity type 1, then starts a looping Lottie background, a
 * looping countdown sound and HQCountManager ticks until the activity begins. Tick and completion
 * callbacks are posted to a Handler created in initData, so they are dropped before initData or
 * after clear. Question, answer and result callbacks update round state held in the HQCacheManager
 * and HQCountManager singletons, then show HQBigWinnerView or HQResultDialogFragment.
 */
package com.netease.mint.platform.hqgame;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.liveroom.HQBaseLiveRoomFragment;
import com.netease.mint.platform.hqgame.liveroom.HQBigWinnerView;
import com.netease.mint.platform.hqgame.liveroom.HQCacheManager;
import com.netease.mint.platform.hqgame.liveroom.HQResultDialogFragment;
import com.netease.mint.tools.SoftKeyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HQGameQuickHelper implements HQCountManager.OnCountListener {
    private static final String HQ_QUICK = "HQ_QUICK";
    /**
     * Formats an elapsed time as minutes:seconds. UTC keeps the device offset out of a Date built
     * from a duration: 125 s gives "02:05". Only mm is shown, so 3725 s (62 min 5 s) also gives
     * "02:05".
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

    static {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Only one instance is created, so the views and fragment below are those of the most recent
     * initData call.
     */
    private static HQGameQuickHelper sInstance = null;
    private HQBaseLiveRoomFragment mFragment;
    private HQLiveRoomInfoBean mInfoBean;
    private HQBigWinnerView mHqBigwinnerView;
    private HQResultDialogFragment mResultDialogFragment;
    private Handler mHandler;

    private View mRootView;
    private View mHqQuickContentView;
    private ImageView mHqQuickLogoView;
    private LottieAnimationView mHqBgAnimView;
    private TextView mHqQuickCountdownView;
    private ImageView mHqQuickStartView;
    private TextView mTvRecordNumber;

    /**
     * Raw sound that loops for as long as the pre-start countdown runs.
     */
    private int playRes = R.raw.mint_quick_countdown;
    private MediaPlayer mMediaPlayer;


    private HQGameQuickHelper() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HQGameQuickHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HQGameQuickHelper();
        }
        return sInstance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The Handler is reused on later calls until clear sets it to null.
     */
    public void initData(HQBaseLiveRoomFragment fragment, HQLiveRoomInfoBean infoBean, HQBigWinnerView bigWinnerView) {
        mFragment = fragment;
        mRootView = mFragment.getContentView();
        mInfoBean = infoBean;
        mHqBigwinnerView = bigWinnerView;

        if (mHandler == null) {
            mHandler = new Handler();
        }
        // 如果是闪电轮回
        if (mInfoBean != null && mInfoBean.getHqActivity() != null
                && mInfoBean.getHqActivity().getType() == 1) {
            initViewByData();
            // 不然隐藏View
        } else {
            // For other activity types, the layout is hidden only if it was inflated before; a
            // stub that was never inflated has nothing to hide.
            View quickLayout = mRootView.findViewById(R.id.hq_quick_layout);
            if (quickLayout != null) {
                quickLayout.setVisibility(View.GONE);
            }
        }

    }

    private void initViewByData() {
        Log.d("Morgan==>>", "initViewByData");
        // The first call inflates the stub. Later calls find the inflated layout and only make it
        // visible again. The child lookups below rely on this layout being present.
        View quickLayout = mRootView.findViewById(R.id.hq_quick_layout);
        if (quickLayout != null) {
            quickLayout.setVisibility(View.VISIBLE);
        } else {
            ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.hq_quick_viewstub);
            viewStub.inflate();
        }

        mHqBgAnimView = (LottieAnimationView) mRootView.findViewById(R.id.hq_bg_anim_view);
        mHqQuickLogoView = (ImageView) mRootView.findViewById(R.id.hq_quick_logo);
        mHqQuickContentView = mRootView.findViewById(R.id.hq_quick_content_layout);
        mHqQuickCountdownView = (TextView) mRootView.findViewById(R.id.hq_quick_countdown);
        mTvRecordNumber = (TextView) mRootView.findViewById(R.id.tv_record_number);
        mHqQuickStartView = (ImageView) mRootView.findViewById(R.id.hq_quick_start_image);

        // The record text is set only when the activity object exists.
        if (mInfoBean != null && mInfoBean.getHqActivity() != null) {
            mTvRecordNumber.setText(mInfoBean.getHqActivity().getRecordMsg());
        }
        Log.d("Morgan==>>", "Activity.Title:" + mInfoBean.getHqActivity().getTitle());
        Log.d("Morgan==>>", "Activity.Begin:" + mInfoBean.getHqActivity().getActivityBegin());
        Log.d("Morgan==>>", "Activity.STime:" + mInfoBean.getServerTime());

        // Lottie loads the JSON animation from assets and its images from the hqqbg/ folder, and
        // loops it without end.
        mHqBgAnimView.setImageAssetsFolder("hqqbg/");
        mHqBgAnimView.setAnimation("mint_hqgame_quick_bg.json", LottieAnimationView.CacheStrategy.Weak);
        mHqBgAnimView.loop(true);
        mHqBgAnimView.playAnimation();
        String logoUrl = mInfoBean.getHqActivity().getBackgroundLogoUrl();
        Log.d("Morgan==>>", "logoUrl:" + logoUrl);
        // The logo view is shown only when there is a non-empty URL for Glide to load; otherwise
        // it is removed from the layout.
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(mRootView.getContext())
                    .load(logoUrl)
                    .into(mHqQuickLogoView);
            mHqQuickLogoView.setVisibility(View.VISIBLE);
        } else {
            mHqQuickLogoView.setVisibility(View.GONE);
        }
        // The countdown appears only when the begin time is more than 1000 after the server time.
        // Otherwise the content is INVISIBLE, which keeps its space, and the start image stays
        // hidden until onComplete.
        if (mInfoBean.getHqActivity().getActivityBegin() - mInfoBean.getServerTime() > 1000) {
            mHqQuickContentView.setVisibility(View.VISIBLE);
            mHqQuickStartView.setVisibility(View.GONE);
            // Uses the first typeface from the data bus if the array has any entries; otherwise
            // the default font stays.
            Typeface[] array = MintDataBusController.getNewTypeface();
            if (array.length > 0) {
                mHqQuickCountdownView.setTypeface(array[0]);
            }

            // Releases any earlier player first, so a repeated initData does not leave two loops
            // playing. MediaPlayer.create returns null on failure, and then the countdown runs
            // silently.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = MediaPlayer.create(PlatformConfig.getAppContext(), playRes);
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }

            // Registers this object for ticks and for completion, aimed at the activity's begin
            // time.
            HQCountManager.getInstance().setOnCountListener(this, mInfoBean.getHqActivity().getActivityBegin(), false);
        } else {
            mHqQuickContentView.setVisibility(View.INVISIBLE);
            mHqQuickStartView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean mustComplete() {
        return true;
    }

    @Override
    public void preComplete() {

    }

    @Override
    public void onComplete() {
        // Posts the work to the Handler's thread because views are changed. It stops the countdown
        // sound, hides the countdown and pops in the start image. Over 1000 ms the image fades in
        // from alpha 0 while its scale goes 3, 2, 1, 0.9, 1, which shrinks it, dips slightly and
        // settles.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    release();
                    if (mHqQuickContentView != null) {
                        mHqQuickContentView.setVisibility(View.INVISIBLE);
                    }
                    if (mHqQuickStartView != null) {
                        mHqQuickStartView.setVisibility(View.VISIBLE);
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mHqQuickStartView, "alpha", 0f, 1f);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mHqQuickStartView, "scaleX", 3f, 2f, 1f, 0.9f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mHqQuickStartView, "scaleY", 3f, 2f, 1f, 0.9f, 1f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
                        animatorSet.setDuration(1000);
                        animatorSet.start();
                    }
                }
            });

        }

    }


    @Override
    public void onCount(final int time) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHqQuickCountdownView != null) {
                        Log.i("时间校准", "time: " + time);
                        mHqQuickContentView.setVisibility(View.VISIBLE);
                        mHqQuickCountdownView.setText(sdf.format(new Date(time * 1000)));
                    }
                }
            });

        }
    }


    /**
     * 处理问题回调
     */
    public void doQuestion(QorAData qorAData) {
        // A question ends the pre-start phase, so the countdown text and the start image are both
        // hidden.
        Log.d("yd", "    doQuestion");
        if (mHqQuickCountdownView != null) {
            mHqQuickCountdownView.setVisibility(View.INVISIBLE);
        }
        if (mHqQuickStartView != null) {
            mHqQuickStartView.setVisibility(View.GONE);
        }

        // The question is kept in HQCountManager until an answer with the same or a later number
        // arrives, as checked in computingAnswer. setNoNum records the question number that
        // computingResult compares with the maximum.
        HQCountManager.getInstance().setQorAData(qorAData);
        HQCacheManager.getInstance().setCurrentQAData(qorAData);
        HQCacheManager.getInstance().setNoNum(qorAData.getHqQuestion().getNo());


        hideSoftKey();
        dismissDialog(false);
        // Style 0 shows the question. dismissDialog(false) leaves this view in place so it can be
        // reused.
        mHqBigwinnerView.showView(0, qorAData, mInfoBean);
    }


    /**
     * 处理答案的回调
     */
    public void doAnswer(QorAData qorAData) {
        Log.d("yd", "    doAnswer");
        // Must run before computingAnswerStyle, because the style reads the status and previous
        // status that computingAnswer writes.
        computingAnswer(qorAData);
        final int dialogStyle = computingAnswerStyle(qorAData);

        hideSoftKey();
        dismissDialog(false);
        mHqBigwinnerView.showView(dialogStyle, qorAData, mInfoBean);
    }

    /**
     * 计算答案消息
     */
    private void computingAnswer(QorAData qorAData) {
        // Clears the pending question once this answer covers it. With stored question 3, an
        // answer for 3 or 4 clears it, but an answer for 2 leaves it.
        QorAData answerAData = HQCountManager.getInstance().getQorAData();
        if (answerAData != null
                && answerAData.getHqQuestion() != null
                && qorAData.getHqQuestion().getNo() >= answerAData.getHqQuestion().getNo()) {
            HQCountManager.getInstance().setQorAData(null);
        }
        HQCacheManager.getInstance().setCurrentQAData(qorAData);

        // The status before this answer is saved so computingAnswerStyle can tell a player who was
        // out this round from one who was out earlier.
        int preStatus = HQCacheManager.getInstance().getHQStatus();
        HQCacheManager.getInstance().setPreStatus(preStatus);
        int cardNum = HQCacheManager.getInstance().getCardNum();
        boolean useCard = HQCacheManager.getInstance().isUseCard();
        boolean isRight = HQCacheManager.getInstance().isAnswerRight(qorAData);
        //设置答题状态
        if (HQCacheManager.getInstance().getHQStatus() == 1) {
            if (isRight) {
                HQCacheManager.getInstance().setHQStatus(1);
            } else if (HQCacheManager.getInstance().isAnswerError(qorAData) &&
                    (!useCard || (useCard && cardNum <= 0))) {

                HQCacheManager.getInstance().setHQStatus(3);

            } else {
                HQCacheManager.getInstance().setHQStatus(1);
            }
        } else if (HQCacheManager.getInstance().getHQStatus() == 2) {
            HQCacheManager.getInstance().setHQStatus(2);
        } else {
            HQCacheManager.getInstance().setHQStatus(3);
        }
        // The status is saved under the question's activity id only when a question exists.
        if (qorAData.getHqQuestion() != null) {
            HQCacheManager.getInstance().saveHQLiveStatus(qorAData.getHqQuestion().getActivityId());
        }

        if (mFragment != null) {
            // The card count and the flag passed on are the values read before the status changed.
            mFragment.handleCardNum(cardNum, useCard, qorAData);
        }
    }


    /**
     * Returns 1 for a right answer, 18 for a skipped question and 2 in every other case.
     * setStop(true) marks the data when a player still at status 1 answers wrong without skipping,
     * or when the previous status was 1 and the question was not skipped. For example, previous
     * status 1, new status 3, not skipped gives style 2 with stop set.
     */
    private int computingAnswerStyle(QorAData qorAData) {
        int style;
        //判断答题状态
        if (HQCacheManager.getInstance().getHQStatus() == 1) {
            if (HQCacheManager.getInstance().isAnswerRight(qorAData)) {
                style = 1;
                Log.d("Morgan==>>", "答对了");
            } else if (!HQCacheManager.getInstance().isJumpQuestion(qorAData)) {
                style = 2;
                qorAData.setStop(true);
                Log.d("Morgan==>>", "答错了或没有资格");
            } else {
                style = 18;
                Log.d("Morgan==>>", "跳过");
            }
        } else {
            if (HQCacheManager.getInstance().getPreStatus() != 1
                    || HQCacheManager.getInstance().isJumpQuestion(qorAData)) {
                style = 2;
                Log.d("Morgan==>>", "答错了或没有资格");
            } else {
                style = 2;
                qorAData.setStop(true);
                Log.d("Morgan==>>", "答错了或没有资格");
            }
        }
        return style;
    }


    /**
     * 处理结果的回调
     */
    public void doResult(HQResultData resultData) {

        Log.d("Morgan==>>", "doResult");
        // Success is computed first, because the cache it reads is cleared at the end of this
        // method.
        boolean success = computingResult(resultData);


        hideSoftKey();
        // Passing true also empties and hides the big-winner view, since the result dialog
        // replaces it.
        dismissDialog(true);

        if (mFragment != null) {
            // The dialog is shown only while the fragment has an activity that is not finishing.
            // The quick style flag is set before show.
            if (mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                mResultDialogFragment = HQResultDialogFragment.newHQResultDialogFragment(success, resultData);
                mResultDialogFragment.setQuickStyle(true);
                mResultDialogFragment.show(mFragment.getFragmentManager(), HQResultDialogFragment.class.getName());
            }
        }

        HQCacheManager.getInstance().cleanCache();
        HQCacheManager.getInstance().cleanPersistenceHQData();
    }


    /**
     * 计算结果数据
     */
    private boolean computingResult(HQResultData resultData) {
        // The welfare flag is always reset to false for quick rounds.
        resultData.setWelfareResult(false);

        boolean success = false;
        int status = HQCacheManager.getInstance().getHQStatus();
        int maxNo = HQCacheManager.getInstance().getMaxNo();
        int noNum = HQCacheManager.getInstance().getNoNum();
        QorAData qorAData = HQCacheManager.getInstance().getCurrentQAData();
        boolean isRight = false;
        if (qorAData != null) {
            isRight = HQCacheManager.getInstance().isAnswerRight(qorAData);
        }
        // Success needs all three: the last question number equals the maximum, the status is
        // still 1, and the current answer is right. With maxNo 12 and noNum 12, status 1 and a
        // right answer, it returns true; with noNum 11 it returns false.
        if (maxNo == noNum && status == 1 && isRight) {
            success = true;
        }

        return success;

    }


    /**
     * 隐藏输入法
     */
    private void hideSoftKey() {
        if (mRootView != null) {
            SoftKeyUtil.hideSoftKey(mRootView);
        }
    }

    /**
     * 关闭所有的dialog
     */
    private void dismissDialog(boolean dismissAnswer) {
        // saveDismiss runs first, then any earlier result dialog is closed.
        if (mFragment != null) {
            mFragment.saveDismiss();
        }
        if (mResultDialogFragment != null) {
            mResultDialogFragment.dismiss();
        }
        if (dismissAnswer && mHqBigwinnerView != null) {
            mHqBigwinnerView.removeAllViews();
            mHqBigwinnerView.setVisibility(View.GONE);
        }
    }

    /**
     * 释放倒计时音乐播放器
     */
    public void release() {
        // The player field keeps its reference after release; initViewByData replaces it on the
        // next countdown.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }


    /**
     * Detaches from the live room. View fields and the media player are left as they are.
     */
    public void clear() {
        Log.d("Morgan==>>", "clear");
        if (mResultDialogFragment != null) {
            // The result dialog is dismissed and dropped only while it is attached to an activity;
            // otherwise its reference is kept.
            if (mResultDialogFragment.getActivity() != null) {
                mResultDialogFragment.dismiss();
                mResultDialogFragment = null;
            }
        }

        if (mFragment != null) {
            mFragment = null;
        }
        if (mHandler != null) {
            // Removing pending callbacks stops queued onCount or onComplete runnables from
            // touching views. With the Handler null, later ticks are dropped until initData
            // creates a new one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }


    }
}
