/*
 * Shows one quiz question in an overlay panel. In choose mode the panel has a countdown and the
 * answers can be picked. Otherwise it is a result view with a status image, and it hides itself
 * after seven seconds. show() fills the header, question and answer list and plays a sound. The
 * HQCountManager callbacks onCount, preComplete and onComplete then update the digits, vibrate and
 * finally send a default answer. A pick goes from onItemSelect to answerQuestion, whose server
 * reply can mark the player out in HQGameCacheManager. mSelectedIndex and isChooseQuestion are
 * shared by all these paths, and answerQuestion uses roomId and mHqGameHelper, so both setters
 * should run before answers are sent.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.mvp.hqgame.HQCountManager;
import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.mvp.hqgame.HQGameHelper;
import com.netease.mint.platform.mvp.hqgame.HQGameTypefaceHelper;
import com.netease.mint.platform.mvp.hqgame.HQMintConstants;
import com.netease.mint.platform.mvp.hqgame.adapter.HQAnswerAdapter;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintAnswerBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuestionBean;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQAnswerExplainPopwindow;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQRegretDialog;
import com.netease.mint.platform.mvp.hqgame.network.HQMintNetworkUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.DividerItemDecoration;
import com.netease.mint.platform.view.InterceptRelativeLayout;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;

public class HQGameView extends InterceptRelativeLayout implements HQCountManager.OnCountListener,
        HQAnswerAdapter.OnItemSelectedListener {
    /**
     * COUNTDOWN shows the countdown digits; every other value shows statusIv with its own image,
     * and RESURGENCE also shows the revive layout and plays the rebirth sound.
     */
    public enum Status {
        NOT_LOGIN, NOT_PLAY, NOT_ANSWER, OUT, RIGHT, WRONG, COUNTDOWN,RESURGENCE;
    }

    private ImageView statusIv;
    private View countdownView;
    private TextView countdownTv;
    private TextView countdownUnitTv;
    private View mainPanel;
    private TextView questionTv;
    private TextView restAmountTv;
    private TextView hqgameTimeoutAnswer;

    private RecyclerView mAnswerRV;
    private HQAnswerAdapter mAnswerAdapter;
    
    private Animation inAnim;
    private Animation outAnim;
    private HQMintQuestionBean mintQuestionBean;
    private Handler mHandler = new Handler();
    /**
     * Index of the answer picked for the current question, -1 meaning none yet; it is reset to -1
     * when a question is shown in choose mode and after a timeout reply, and while it is not -1
     * further picks only play a sound and no default answer is sent.
     */
    private int mSelectedIndex = -1;

    private TextView tvOrderQuestionQa;

    private Status mStatus;
    private Context mContext;
    private HQGameHelper mHqGameHelper;
    private MediaPlayer answerMusicMediaPlayer;
    /**
     * Set from show(), cleared by hide(); it gates the pick sounds, the vibrations and the default
     * answer.
     */
    private boolean isChooseQuestion;//判断是不是初始化选题状态
    private boolean isAnchor;
    private HQRegretDialog mHQRegretDialog;
    private Animation mDigitAnimation;
    private LinearLayout llResurgenceLayout;
    /**
     * Sent with every answer request; it stays 0 until setRoomId is called.
     */
    private int roomId;
    private Vibrator vibrator;

    public HQGameView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HQGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HQGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setRoomId(int roomId){
        this.roomId = roomId;
    }

    public void setHqGameHelper(HQGameHelper mHqGameHelper) {
        this.mHqGameHelper=mHqGameHelper;
    }

    /**
     * Child views exist only after inflation, so the findViewById lookups in init() run here
     * rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        statusIv=(ImageView) findViewById(R.id.status_iv);
        countdownView=findViewById(R.id.countdown_view);
        countdownTv=(TextView) findViewById(R.id.countdown_tv);
        countdownUnitTv=(TextView) findViewById(R.id.countdown_unit_tv);
        mainPanel=findViewById(R.id.main_panel);
        questionTv=(TextView) findViewById(R.id.question_tv);
        restAmountTv=(TextView) findViewById(R.id.rest_amount_tv);
        hqgameTimeoutAnswer=(TextView) findViewById(R.id.tv_mint_hqgame_timeout_answer);
        tvOrderQuestionQa = findViewById(R.id.tv_order_question_qa);
        llResurgenceLayout = findViewById(R.id.ll_resurgence_layout);
        
        mAnswerRV=(RecyclerView) findViewById(R.id.recycler_view);

        // The divider drawable is transparent, so it only adds a gap between answer rows; its 10dp
        // height is set only outside the layout editor.
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getContext(), 1, ContextCompat.getDrawable(getContext(), R.color.mint_transparent));
        if (!isInEditMode()) {
            dividerItemDecoration.setHeight(UIUtil.dip2px(PlatformConfig.getAppContext(), 10));
        }
        mAnswerRV.addItemDecoration(dividerItemDecoration);
        mAnswerRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mAnswerAdapter=new HQAnswerAdapter();
        mAnswerRV.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setOnItemSelectedListener(this);
        inAnim=AnimationUtils.loadAnimation(getContext(), R.anim.mint_animation_dialog_in);
        outAnim=AnimationUtils.loadAnimation(getContext(), R.anim.mint_animation_dialog_out);
        countdownTv.setTypeface(HQGameTypefaceHelper.getNumTypeface(getContext()));
        countdownUnitTv.setTypeface(HQGameTypefaceHelper.getNumTypeface(getContext()));
    }

    /**
     * Does nothing when mintQuestionBean is null. In choose mode the pick is reset, the auto-hide
     * timer stops and the digits start at 10 for the anchor or at HQCountManager's computed count
     * for a viewer; in result mode the seven-second auto-hide timer restarts. The rest amount is
     * shown only to the anchor, who also gets the explanation popup for a result with a non-blank
     * description.
     */
    public void show(boolean isAnchor,boolean isChoose,HQMintQuestionBean mintQuestionBean, long restAmount, Status status){
        if (mintQuestionBean != null) {
            isChooseQuestion = false;
            isChooseQuestion = isChoose;
            this.isAnchor = isAnchor;
            hideOtherView();
            // isChooseQuestion is already updated, so with isSelect false this plays
            // mint_answer_up in choose mode or the sound for status on a result panel.
            playAnswerMusic(status, isChoose, false);
            if(isChoose){
                mSelectedIndex = -1;//初始化选择项目选择状态
            }
            if (!isChoose) {
                // Cancelling before starting restarts the full seven seconds, so a timer left from
                // an earlier panel cannot hide this one early.
                autoHideTimer.cancel();
                autoHideTimer.start();
            } else {
                autoHideTimer.cancel();
                if (isAnchor) {
                    countdownTv.setText("10");
                } else {
                    countdownTv.setText(HQCountManager.getInstance().computeCount()+"");
                }
            }
            // The revive layout and timeout text are cleared first; setStatus shows the revive
            // layout again only for RESURGENCE.
            llResurgenceLayout.setVisibility(View.GONE);
            hqgameTimeoutAnswer.setVisibility(GONE);
            setStatus(status);
            this.mintQuestionBean=mintQuestionBean;
            questionTv.setText(mintQuestionBean.getQuestion());
            if (isAnchor) {
                restAmountTv.setVisibility(VISIBLE);
                restAmountTv.setText(getResources().getString(R.string.mint_hqgame_answer_rest_amount,restAmount));
            } else {
                restAmountTv.setVisibility(GONE);
            }

            tvOrderQuestionQa.setText(mintQuestionBean.getCurrentNo()+"");//显示当前题目

            // The selection is handed to the adapter before the data so rows bind with the current
            // highlight; in choose mode it is -1, which clears any highlight.
            mAnswerAdapter.setSelectedIndex(mSelectedIndex);
            mAnswerAdapter.setData(isChoose,mintQuestionBean);

            startAnimation(inAnim);
            setVisibility(VISIBLE);
            if(StringUtil.isNotBlank(mintQuestionBean.getAnswerDesc()) && isAnchor && !isChoose){//主播端进行答案解释
                showAnswerDesDialog(mintQuestionBean.getAnswerDesc());
            }
            // Reloaded on each show; onCount starts it on countdownTv at every tick.
            mDigitAnimation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(),
                    R.anim.digit_fade_in_anim);
        }
    }


    /**
     * Closes a regret dialog left open so it does not sit over the new question.
     */
    private void hideOtherView() {
        if(mHQRegretDialog != null && mHQRegretDialog.isShowing()){
            mHQRegretDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Leaving choose mode stops later count callbacks from vibrating or sending the default
     * answer; the last answer-sound player is released.
     */
    public void hide(){
        startAnimation(outAnim);
        setVisibility(View.GONE);
        isChooseQuestion = false;
        if (answerMusicMediaPlayer != null){
            answerMusicMediaPlayer.release();
        }
    }

    @Override
    public void onItemSelect(int position, HQMintAnswerBean answerBean,HQMintAnswerChooseItemView itemView) {
        if (mSelectedIndex != -1){

            playAnswerMusic(null,isChooseQuestion,true);
        }else {
            // The sound is played before mSelectedIndex is set, so in choose mode playAnswerMusic
            // sees -1 and picks mint_answer_point, while the branch above gets
            // mint_answer_unable_point.
            playAnswerMusic(null,isChooseQuestion,true);
            mSelectedIndex = position;
            String errorMsg = "";
            int hqMintStatus = HQGameCacheManager.getInstance().getHqMintStatus();
            if (!MintSDKLoginHelper.isLogin()) {
                itemView.setDisableChooseBg();
            }else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_LATE){
                itemView.setDisableChooseBg();
            }else if(hqMintStatus == HQMintConstants.HQMINT_STATUS_OUT){
                itemView.setDisableChooseBg();
            } else {
                mAnswerAdapter.setSelectedIndex(mSelectedIndex);
                mAnswerAdapter.notifyItemChanged(mSelectedIndex);
                answerQuestion(roomId, mintQuestionBean.getqId(), answerBean.getAnswerId());
            }
            // With errorMsg empty the timeout text is hidden after a pick.
            if(TextUtils.isEmpty(errorMsg)){
                hqgameTimeoutAnswer.setVisibility(GONE);
            }else{

                hqgameTimeoutAnswer.setText(errorMsg);
                hqgameTimeoutAnswer.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * A non-COUNTDOWN status shows statusIv and puts the main panel 26dp from the top, and
     * COUNTDOWN shows the digits with a 40dp margin. The layout params are edited in place.
     */
    private void setStatus(Status status){
        mStatus=status;
        if(mStatus !=Status.COUNTDOWN){
            countdownView.setVisibility(GONE);
            statusIv.setVisibility(VISIBLE);
            ((RelativeLayout.LayoutParams)mainPanel.getLayoutParams()).topMargin= UIUtil.dip2px(getContext(), 26);
            switch (mStatus){
                case NOT_LOGIN:statusIv.setImageResource(R.drawable.mint_hqgame_status_not_login);break;
                case NOT_PLAY:statusIv.setImageResource(R.drawable.mint_hqgame_status_not_play);break;
                case NOT_ANSWER:statusIv.setImageResource(R.drawable.mint_hqgame_status_not_answer);break;
                case OUT:statusIv.setImageResource(R.drawable.mint_hqgame_status_out);break;
                case RIGHT:statusIv.setImageResource(R.drawable.mint_hqgame_status_right);break;
                case WRONG:statusIv.setImageResource(R.drawable.mint_hqgame_status_wrong);break;
                // RESURGENCE reuses the wrong-answer image; as the last case it needs no break.
                case RESURGENCE: statusIv.setImageResource(R.drawable.mint_hqgame_status_wrong);
                    llResurgenceLayout.setVisibility(VISIBLE);
                    MintAudioControl.getInstance().playRawAac(R.raw.mint_answer_rebirth);
            }
        }else{
            countdownView.setVisibility(View.VISIBLE);
            statusIv.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)mainPanel.getLayoutParams()).topMargin= UIUtil.dip2px(getContext(), 40);
        }
    }

    /**
     * Runs 7000 ms with 1000 ms ticks; ticks do nothing and only onFinish hides the panel. show()
     * starts it for result panels and cancels it in choose mode.
     */
    CountDownTimer autoHideTimer = new CountDownTimer(7000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            hide();
        }
    };

    @Override
    public void onCount(final int time) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                countdownTv.post(new Runnable() {
                    @Override
                    public void run() {
                        // At five seconds left a 700 ms vibration fires only for a logged-in
                        // player in normal status, in choose mode, whose context is an Activity.
                        if(time == 5){
                            if(HQGameCacheManager.getInstance().getHqMintStatus() == HQMintConstants.HQMINT_STATUS_NORMAL){
                                if(isChooseQuestion){
                                    if(mContext instanceof Activity) {
                                        if(MintSDKLoginHelper.isLogin()){
                                            DeviceUtil.vibrate((Activity) mContext, 700);
                                        }
                                    }
                                }
                            }

                        }
                        if(countdownTv != null){

                            countdownTv.setText(time+"");
                            countdownTv.startAnimation(mDigitAnimation);

                        }
                    }
                });
            }
        });
    }

    @Override
    public void preComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("时间校准","计时器线程"+Thread.currentThread());
                countdownTv.setText("0");
                if(HQGameCacheManager.getInstance().getHqMintStatus() == HQMintConstants.HQMINT_STATUS_NORMAL){
                    if(isChooseQuestion){
                        if(MintSDKLoginHelper.isLogin()){
                            MintAudioControl.getInstance().playRawAac(R.raw.mint_count_down_0);
                            if(mContext instanceof Activity){
                                DeviceUtil.vibrate((Activity) mContext, 700);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("时间校准","计时器线程"+Thread.currentThread());
                if(mintQuestionBean != null){
                    answerDefult(mintQuestionBean.getqId());//回答默认答案
                }
                hide();
            }
        });

    }
    
    /**
     * Sends answer id -1 only for a logged-in player in normal status, still in choose mode, who
     * has picked nothing.
     */
    private void answerDefult(long aqId){

        if(HQGameCacheManager.getInstance().getHqMintStatus() == HQMintConstants.HQMINT_STATUS_NORMAL){
            if(mSelectedIndex == -1){
                if(isChooseQuestion){
                    if (MintSDKLoginHelper.isLogin()) {
                        answerQuestion(roomId, aqId, -1);//回答默认答案
                    }
                }
            }
        }
    }
    
    /**
     * A null reply or code 0 shows a network toast. CODE_ANSWER_SUCCESS updates the floating
     * view's revive count from getCn and caches the reply. ABNORMAL or TIMEOUT switches the header
     * to NOT_ANSWER, shows the timeout text, clears the pick and marks the player out. Other codes
     * change nothing.
     */
    private void answerQuestion(int roomId,long aqId,int answerId) {
        HQMintNetworkUtil.answer(roomId, aqId, answerId, new IJsonObjectParse<HQAnswerBean>() {
            @Override
            public void parseObject(HQAnswerBean hqAnswerBean) {
                if(hqAnswerBean == null || hqAnswerBean.getCode() == 0){
                    ToastUtil.showToast("答题失败，请检查网络");
                }else {
                    int errorCode = hqAnswerBean.getCode();
                    switch (errorCode){
                        case HQMintConstants.CODE_ANSWER_SUCCESS://请求答案成功,更新悬浮球复活次数，保存请求回来的数据
                            mHqGameHelper.setFloatViewReviveNum(hqAnswerBean.getCn());
                            HQGameCacheManager.getInstance().saveRequestAnswerDataCache(hqAnswerBean);
                            break;
                        case HQMintConstants.CODE_ANSWER_ABNORMAL:
                        case HQMintConstants.CODE_ANSWER_TIMEOUT:
                            setStatus(Status.NOT_ANSWER);
                            hqgameTimeoutAnswer.setText(getResources().getString(R.string.mint_hqgame_answer_timeout));
                            hqgameTimeoutAnswer.setVisibility(VISIBLE);
                            resetAnswerErrorStatus();
                            // With status OUT, later picks only flash grey, and onCount,
                            // preComplete and answerDefult skip their alerts and the default
                            // answer.
                            HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                            break;
                    }
                }
            }

            @Override
            public void onError(String s, int e) {
                // An error carrying code 200 shows no toast.
                if (e != 200){
                    ToastUtil.showToast(s);
                }

            }
        });

    }

    //选择题目和选择答案的音乐
    private void playAnswerMusic(Status stu,boolean isQuestion,boolean isSelect) {
        // The sound is chosen by isChooseQuestion, not by isQuestion. In choose mode a pick gives
        // mint_answer_unable_point when an answer is already stored and mint_answer_point
        // otherwise, and a show gives mint_answer_up. On result panels RIGHT, WRONG and OUT have
        // their own sounds, and any other status, null included, gives mint_answer_up.
        int playRes = 0;
        if(isChooseQuestion){
            if(isSelect){//选择项目
                if(mSelectedIndex != -1){//答题的状态，point语音不能答题
                    playRes = R.raw.mint_answer_unable_point;
                }else{
                    playRes = R.raw.mint_answer_point;
                }
            }else {//选择题目
                playRes = R.raw.mint_answer_up;
            }
        }else {//答题的状态
            if (Status.RIGHT == stu){//回答问题正确的状态
                playRes = R.raw.mint_answer_right;
            } else if (Status.WRONG == stu){//回答错误的状态
                playRes = R.raw.mint_answer_error;
            } else if (Status.OUT==stu){//已经出局的状态
                playRes = R.raw.mint_answer_unable;
            } else {
                playRes = R.raw.mint_answer_up;
            }
        }
        if (playRes != 0){
            // Only the latest player is kept, so hide() releases the one started last.
            answerMusicMediaPlayer = MintAudioControl.getInstance().playRawAac(playRes);
        }
    }

    //显示答题解析
    private void showAnswerDesDialog(String textContent){
        HQAnswerExplainPopwindow hqAnswerExplainDialog =new HQAnswerExplainPopwindow(mContext, this,textContent);
        hqAnswerExplainDialog.showHQAnswerExplain();
    }

    /**
     * The title carries the stage number reached; mContext is cast to FragmentActivity, and the
     * dialog is kept so the next show() can dismiss it.
     */
    public void showHqRegretDialog(int currentNo){
        mHQRegretDialog = new HQRegretDialog();
        mHQRegretDialog.mHqGameHelper = mHqGameHelper;
        mHQRegretDialog.setTitle("很遗憾！您止步到第 "+currentNo+" 关");
        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
        mHQRegretDialog.show(fragmentActivity.getSupportFragmentManager(), "HQRegretDialog");
    }
    
    //出错之后重置答案
    private void resetAnswerErrorStatus(){
        // The old index is kept so the adapter redraws the row that loses its highlight.
        int oldIndex = mSelectedIndex;
        mSelectedIndex = -1;
        mAnswerAdapter.setSelectedIndex(mSelectedIndex);
        mAnswerAdapter.notifyItemChanged(oldIndex);
    }

}
