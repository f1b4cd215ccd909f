/*
 * A floating game panel shows a host avatar, a minutes-and-seconds clock, a prize amount and a
 * revive count, and it passes clicks and timer events to an HQGameFloatListener. Callers start one
 * of three phases: preheat, answer or overtime. Each phase sets the shared state field, restyles
 * the views through switchStatus, and restarts a java.util.Timer that posts the current second to
 * a Handler once a second. Preheat and answer count countDownStartTime down to zero, while
 * overtime counts it up from zero to countTime. HQGameFloatParam turns server timestamps into a
 * phase and the second counts that these start methods take.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.netease.mint.imageloader.Glide.GlideRoundTransform;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.mvp.hqgame.HQGameTypefaceHelper;
import com.netease.mint.platform.view.InterceptFrameLayout;
import com.netease.mint.tools.JSONUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 百万悬浮窗口
 *
 */

public class HQGameFloatView extends InterceptFrameLayout implements View.OnClickListener{

    private ImageView floatAvatar;
    private View floatTimeLayout;
    private ImageView floatTimeCountDown;
    private LottieAnimationView floatTimeCountDownLottie;
    private TextView floatTime;
    private TextView floatTime1;
    private TextView floatTime2;
    private TextView floatTime3;
    private TextView floatTime4;
    private TextView floatMoney;
    private TextView floatTimeMiddle;
    private TextView floatReviveNum;
    private View rootView;

    /**
     * The timer and task are always replaced together by checkTimer, and cancelTimer sets both to
     * null.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Holds one of the HQGameFloatParam STATE constants. The timer thread reads it to pick the
     * counting direction, and the handler reads it to pick the end condition and the tip key
     * prefix.
     */
    private int state;
    /**
     * The second that the next tick will post. The timer thread changes it after each post: it
     * goes down in preheat and answer, and up in overtime.
     */
    private int countDownStartTime;
    private HQGameFloatListener hqGameFloatListener;
    private String avatarUrl;

    /**
     * Tip texts keyed as "state_second". For example, "2_300" fires when the answer phase posts
     * 300 seconds left.
     */
    private Map<String,String> tips = new HashMap<>();
    /**
     * The overtime tick count at which counting stops. It is only used while state is
     * STATE_OVERTIME.
     */
    private int countTime;

    public HQGameFloatView(@NonNull Context context) {
        this(context,null);
    }

    public HQGameFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HQGameFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        Typeface typeface = HQGameTypefaceHelper.getNumTypeface(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.mint_layout_hqgame_float, this, true);
        floatAvatar = (ImageView) rootView.findViewById(R.id.float_avatar);
        floatTimeLayout = rootView.findViewById(R.id.float_time_layout);
        floatTimeCountDown = (ImageView) rootView.findViewById(R.id.float_time_countdown);
        floatTimeCountDownLottie = (LottieAnimationView) rootView.findViewById(R.id.float_time_countdown_lottie);
        floatTime = (TextView) rootView.findViewById(R.id.float_time);
        floatTime1 = (TextView) rootView.findViewById(R.id.float_time_1);
        floatTime2 = (TextView) rootView.findViewById(R.id.float_time_2);
        floatTime3 = (TextView) rootView.findViewById(R.id.float_time_3);
        floatTime4 = (TextView) rootView.findViewById(R.id.float_time_4);
        floatMoney = (TextView) rootView.findViewById(R.id.float_money);
        floatTimeMiddle = (TextView) rootView.findViewById(R.id.float_time_middle);
        floatReviveNum = (TextView) rootView.findViewById(R.id.float_revive_num);

        floatTimeCountDownLottie.setAnimation("blast.json", LottieAnimationView.CacheStrategy.Weak);
        floatTime1.setTypeface(typeface);
        floatTime2.setTypeface(typeface);
        floatTime3.setTypeface(typeface);
        floatTime4.setTypeface(typeface);
        floatMoney.setTypeface(typeface);
        floatTimeMiddle.setTypeface(typeface);
        floatReviveNum.setTypeface(typeface);

        floatAvatar.setOnClickListener(this);
        floatTimeLayout.setOnClickListener(this);
        rootView.findViewById(R.id.float_revive_layout).setOnClickListener(this);
    }

    /**
     * Holds the values that drive the panel. state starts as STATE_ERROR until setTimeAndState
     * assigns a phase.
     */
    public static class HQGameFloatParam{
        public static final int STATE_PREHEAT = 1;
        public static final int STATE_ANSWER = 2;
        public static final int STATE_OVERTIME = 3;
        public static final int STATE_ERROR = -1;
        public boolean isAnchor;
        public SimpleUser sponsor;
        public int money;
        public int preheatCountDownTime;
        public int answerCountDownTime;
        public int answerOverTime;
        public int state = STATE_ERROR;

        /**
         * Expects at least five millisecond timestamps in this order: server, preheat start, game
         * start, game end and game over. Fewer than five throw ArrayIndexOutOfBoundsException.
         * Every duration is truncated to whole seconds by integer division.
         */
        public static void setTimeAndState(HQGameFloatParam hqGameFloatParam,long...times){
            if(hqGameFloatParam == null){
                hqGameFloatParam = new HQGameFloatParam();
            }
            long serverTime = times[0];
            long preheatStartTime = times[1];
            long gameStartTime = times[2];
            long gameEndTime = times[3];
            long gameOverTime = times[4];

            // Times before the preheat window and times inside it are handled the same way:
            // preheat counts down to game start.
            if (serverTime < preheatStartTime){
                // 1. server < preheat
                hqGameFloatParam.state = STATE_PREHEAT;
                // For example, server 1000 and gameStart 61500 give (61500 - 1000) / 1000 = 60
                // seconds of preheat.
                hqGameFloatParam.preheatCountDownTime = (int) ((gameStartTime - serverTime)/1000);
                hqGameFloatParam.answerCountDownTime = (int) ((gameEndTime - gameStartTime)/1000);
                hqGameFloatParam.answerOverTime = (int) ((gameOverTime - gameEndTime)/1000);
            }else if(serverTime >= preheatStartTime && serverTime < gameStartTime){
                // 2. preheat < server < gameStart
                hqGameFloatParam.state = STATE_PREHEAT;
                hqGameFloatParam.preheatCountDownTime = (int) ((gameStartTime - serverTime)/1000);
                hqGameFloatParam.answerCountDownTime = (int) ((gameEndTime - gameStartTime)/1000);
                hqGameFloatParam.answerOverTime = (int) ((gameOverTime - gameEndTime)/1000);
            }else if(serverTime >= gameStartTime && serverTime < gameEndTime){
                // 3. gameStart < server < gameEnd
                hqGameFloatParam.state = STATE_ANSWER;
                // Once answering has begun, only the time left until game end matters for the
                // countdown.
                hqGameFloatParam.preheatCountDownTime = 0;
                hqGameFloatParam.answerCountDownTime = (int) ((gameEndTime - serverTime)/1000);
                hqGameFloatParam.answerOverTime = (int) ((gameOverTime - gameEndTime)/1000);
            }else if(serverTime >= gameEndTime && serverTime < gameOverTime){
                // 4. gameEnd < server < overTime
                hqGameFloatParam.state = STATE_OVERTIME;
                hqGameFloatParam.preheatCountDownTime = 0;
                hqGameFloatParam.answerCountDownTime = 0;
                // Counts down the time left until game over, but startOvertimeCountDown uses this
                // value as the tick count at which its upward count stops.
                hqGameFloatParam.answerOverTime = (int) ((gameOverTime - serverTime)/1000);
            }else {
                // 5. server > overTime
                hqGameFloatParam.state = STATE_ERROR;
                // At or after game over, every count is zero and the state is STATE_ERROR.
                hqGameFloatParam.preheatCountDownTime = 0;
                hqGameFloatParam.answerCountDownTime = 0;
                hqGameFloatParam.answerOverTime = 0;
            }

        }

        @Override
        public String toString() {
            // The sponsor is serialized through JSONUtil, so the whole user object appears in the
            // string.
            return "HQGameFloatParam[isAnchor = " + isAnchor +
                    ";sponsor = " + JSONUtil.bean2JsonString(sponsor) +
                    ";money = " + money +
                    ";preheatCountDownTime = " + preheatCountDownTime +
                    ";answerCountDownTime = " + answerCountDownTime +
                    ";answerOverTime = " + answerOverTime +
                    ";state = " + state +
                    ";]";
        }
    }

    /**
     * A tip is shown only when a key built from the state and this exact second exists, and only
     * if a listener is set.
     */
    private void checkTimeShowTip(int state, int currentTime, Map<String, String> tips){
        String key = state + "_" + currentTime;
        if(tips.keySet().contains(key)){
            if(hqGameFloatListener!=null){
                hqGameFloatListener.showTip(tips.get(key));
            }
        }
    }

    /**
     * This Handler is built with no Looper argument, so it runs on the thread that created the
     * view. That lets seconds posted from the Timer thread update the views there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Tips are checked before the end handling, so a tip set for the final second still
            // shows on the tick that finishes.
            checkTimeShowTip(state, msg.what,tips);
            if (state != HQGameFloatParam.STATE_OVERTIME) {
                // When counting down, 0 ends the phase. Negative values posted before the cancel
                // takes effect fall through and are ignored.
                if (msg.what == 0) {
                    cancelTimer();
                    if (hqGameFloatListener != null) {
                        hqGameFloatListener.countDownFinish(state);
                    }
                } else if (msg.what > 0) {
                    setTime(msg.what);
                }
            }else {
                // When counting up, the phase ends when the count reaches countTime. For example,
                // overEndTime 5 posts 0 through 5 and finishes on 5, so only 0 through 4 are
                // drawn.
                if (msg.what == countTime){
                    cancelTimer();
                    if (hqGameFloatListener != null){
                        hqGameFloatListener.countDownFinish(state);
                    }
                }else {
                    setTime(msg.what);
                }
            }
        }
    };

    /**
     * Both branches end with a fresh Timer and TimerTask. A cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private void checkTimer(){
        if(timer == null){
            initTimer();
        }else{
            cancelTimer();
            initTimer();
        }
    }

    /**
     * The task posts first and changes the counter afterwards. With the zero delay used by the
     * start methods, the first tick shows the starting value itself.
     */
    private void initTimer(){
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (state != HQGameFloatParam.STATE_OVERTIME){
                    handler.sendEmptyMessage(countDownStartTime);
                    countDownStartTime--;
                }else {
                    handler.sendEmptyMessage(countDownStartTime);
                    countDownStartTime++;
                }
            }
        };
    }

    /**
     * Can be called when no timer exists. Ticks already queued on the handler are still delivered.
     */
    public void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

        if(task!=null){
            task.cancel();
            task=null;
        }
    }

    /**
     * An empty or null URL falls back to a default drawable. The preheat default is used only in
     * STATE_PREHEAT, and every other state uses the answer default.
     */
    public void setAvatar(String avatarUrl){
        this.avatarUrl = avatarUrl;
        if(!TextUtils.isEmpty(this.avatarUrl)&& floatAvatar!=null){
            Glide.with(getContext()).load(this.avatarUrl).dontAnimate().transform(new GlideRoundTransform(getContext())).into(floatAvatar);
        }else {
            if (floatAvatar != null) {
                if(state == HQGameFloatParam.STATE_PREHEAT){
                    floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_preheat_default);
                }else {
                    floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_answer_default);
                }
            }
        }
    }

    /**
     * A negative time still switches the views to preheat but starts no timer. The tips map is not
     * cleared here, but its keys carry the state prefix, so tips from another phase cannot match.
     */
    public void startPreheatCountDown(int preheatCountDownTime){
        this.state = HQGameFloatParam.STATE_PREHEAT;
        switchStatus(HQGameFloatParam.STATE_PREHEAT);
        setCountDownViewVisibility(View.GONE);
        if(TextUtils.isEmpty(avatarUrl)){
            floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_preheat_default);
        }
        if (preheatCountDownTime >= 0){
            this.countDownStartTime = preheatCountDownTime;
            checkTimer();
            // Ticks start at once and repeat every 1000 ms on the Timer's own thread.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Any earlier tips are replaced with the two answer-phase tips, which fire at 300 and 120
     * seconds left.
     */
    public void startAnswerCountDown(int timeLeft){
        tips.clear();
        tips.put("2_300","本局只剩5分钟啦，主播要加快进度喽！");
        tips.put("2_120","本局将在2分钟内结束，当前题目为最后一题啦！");

        this.state = HQGameFloatParam.STATE_ANSWER;
        switchStatus(HQGameFloatParam.STATE_ANSWER);
        setCountDownViewVisibility(View.GONE);
        if(TextUtils.isEmpty(avatarUrl)){
            floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_answer_default);
        }
        if (timeLeft >= 0){
            this.countDownStartTime = timeLeft;
            checkTimer();
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * The only tip is keyed to the last second, so it shows on the same tick that reports
     * countDownFinish.
     */
    public void startOvertimeCountDown(int overEndTime){
        tips.clear();
        tips.put("3_"+overEndTime,"本场已严重超时，系统将自动终止活动并公布中奖结果");

        this.state = HQGameFloatParam.STATE_OVERTIME;
        switchStatus(HQGameFloatParam.STATE_OVERTIME);
        setCountDownViewVisibility(View.GONE);
        if(TextUtils.isEmpty(avatarUrl)){
            floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_answer_default);
        }
        if (overEndTime >= 0){
            this.countTime = overEndTime;
            // Overtime counts up from zero, so the clock shows elapsed seconds while countTime
            // marks the end.
            this.countDownStartTime = 0;
            checkTimer();
            timer.schedule(task, 0, 1000);
        }
    }


    /**
     * Replaces the clock with the prize amount and stops the timer. It also sets the answer state
     * directly without starting a countdown.
     */
    public void showAnswerMoney(int money){
        floatTimeCountDown.setVisibility(View.GONE);
        floatTimeCountDownLottie.setVisibility(View.GONE);

        floatTime.setVisibility(View.VISIBLE);
        floatTime1.setVisibility(View.GONE);
        floatTime2.setVisibility(View.GONE);
        floatTime3.setVisibility(View.GONE);
        floatTime4.setVisibility(View.GONE);
        floatTimeMiddle.setVisibility(View.GONE);
        floatMoney.setVisibility(View.VISIBLE);

        state = HQGameFloatParam.STATE_ANSWER;
        switchStatus(HQGameFloatParam.STATE_ANSWER);
        SpannableStringBuilder monneyText = new SpannableStringBuilder("￥"+money);
        // Shrinks only the first character, the currency sign, to 10dp. The AbsoluteSizeSpan is in
        // dip because of its true flag.
        monneyText.setSpan(new AbsoluteSizeSpan(10,true),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        floatMoney.setText(monneyText);

        if(TextUtils.isEmpty(avatarUrl)){
            floatAvatar.setImageResource(R.drawable.mint_hqgame_float_avatar_answer_default);
        }

        // The counter is zeroed before cancelling, so a tick still on the Timer thread posts from
        // zero rather than from the old value.
        countDownStartTime = 0;
        cancelTimer();
    }

    private void setTime(int time){
        // Only the last ten preheat seconds switch to the large animated digit. Answer and
        // overtime always use the four small digit views.
        if (state == HQGameFloatParam.STATE_PREHEAT && time <= 10){
            setCountDownViewVisibility(View.VISIBLE);
            doCountDownAnimator(time);
        }else {
            // Splits the seconds into minutes and seconds with two digits each. For example, 125
            // gives "0205", which fills the four views with 0, 2, 0 and 5. Values under 6000
            // seconds give exactly four characters.
            String timeStr = String.format(Locale.US, "%02d%02d", time / 60, time % 60);
            floatTime1.setText(String.valueOf(timeStr.charAt(0)));
            floatTime2.setText(String.valueOf(timeStr.charAt(1)));
            floatTime3.setText(String.valueOf(timeStr.charAt(2)));
            floatTime4.setText(String.valueOf(timeStr.charAt(3)));
        }
    }

    private void doCountDownAnimator(int time){
        // The drawable is looked up by name. For example, time 7 gives mint_hqgame_float_time_7.
        // getIdentifier returns 0 when no such resource exists.
        int floatRes = getResources().getIdentifier("mint_hqgame_float_time_"+time, "drawable", getContext().getPackageName());
        floatTimeCountDown.setImageResource(floatRes);
        // Alpha and offset are reset because the previous tick's animation left the image faded
        // out.
        floatTimeCountDown.setAlpha(1f);
        floatTimeCountDown.setTranslationY(53f);

        ObjectAnimator floatTimeCountDownTransAnim = ObjectAnimator.ofFloat(floatTimeCountDown,"translationY",53f,-3f);
        floatTimeCountDownTransAnim.setDuration(200);

        ObjectAnimator floatTimeCountDownBackTransAnim = ObjectAnimator.ofFloat(floatTimeCountDown,"translationY",-3f,0f);
        floatTimeCountDownBackTransAnim.setDuration(100);

        ObjectAnimator floatTimeCountDownAlphaAnim = ObjectAnimator.ofFloat(floatTimeCountDown,"alpha",1f,0f);
        floatTimeCountDownAlphaAnim.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // The digit slides up from 53 to -3 in 200 ms, settles to 0 in 100 ms, then fades out over
        // 300 ms. The 600 ms total fits inside the one-second tick.
        animatorSet.playSequentially(floatTimeCountDownTransAnim,floatTimeCountDownBackTransAnim,floatTimeCountDownAlphaAnim);
        animatorSet.start();
        // The Lottie animation loaded in initViews plays alongside each digit change.
        floatTimeCountDownLottie.playAnimation();
    }

    /**
     * Values of 100 and above show as "99+", and negative values show as "0".
     */
    public void setReviveNum(int num){
        if (floatReviveNum != null){
            String reviveNumStr = String.valueOf(num);
            if(num >= 100){
                reviveNumStr = "99+";
            }else if(num < 0){
                reviveNumStr = "0";
            }
            floatReviveNum.setText(reviveNumStr);
        }
    }

    public void setHqGameFloatListener(HQGameFloatListener l){
        hqGameFloatListener = l;
    }

    /**
     * Every stage except preheat, including STATE_ERROR, counts as answering here. The digits are
     * disabled only in overtime.
     */
    public void switchStatus(int stage){
        boolean isAnswering = (stage != HQGameFloatParam.STATE_PREHEAT);
        boolean isOverTime = (stage == HQGameFloatParam.STATE_OVERTIME);
        floatTimeLayout.setSelected(isAnswering);
        floatTime.setText(isAnswering?R.string.mint_hqgame_float_time_progressing_tip:R.string.mint_hqgame_float_time_prepare_tip);
        floatTime1.setSelected(isAnswering);
        floatTime2.setSelected(isAnswering);
        floatTime3.setSelected(isAnswering);
        floatTime4.setSelected(isAnswering);

        floatTime1.setEnabled(!isOverTime);
        floatTime2.setEnabled(!isOverTime);
        floatTime3.setEnabled(!isOverTime);
        floatTime4.setEnabled(!isOverTime);
    }

    /**
     * The large countdown image and the four-digit clock are mutually exclusive. The money view is
     * hidden in either case, and showAnswerMoney is what brings it back.
     */
    public void setCountDownViewVisibility(int visibility){
        floatTimeCountDown.setVisibility(visibility);
        floatTimeCountDownLottie.setVisibility(visibility);

        floatTime.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatTime1.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatTime2.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatTime3.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatTime4.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatTimeMiddle.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
        floatMoney.setVisibility(View.GONE);
    }

    /**
     * Resets the avatar to the default for the current state and restores the clock views. It
     * leaves the state and any running timer as they are.
     */
    public void reset(){
        setAvatar(null);
        setCountDownViewVisibility(View.GONE);
        switchStatus(state);
    }

    /**
     * Routes each of the three clickable areas to its own listener method. Clicks are dropped
     * while no listener is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.float_avatar){
            if(hqGameFloatListener!=null){
                hqGameFloatListener.onAvatarClick(v);
            }
        }else if(id == R.id.float_time_layout){
            if(hqGameFloatListener!=null){
                hqGameFloatListener.onFloatTimeClick(v);
            }
        }else if(id == R.id.float_revive_layout){
            if(hqGameFloatListener!=null){
                hqGameFloatListener.onFloatReviveClick(v);
            }
        }
    }

    /**
     * countDownFinish receives the state whose count just ended, which lets the caller choose the
     * next phase.
     */
    public interface HQGameFloatListener{
        public void countDownFinish(int state);
        public void onAvatarClick(View v);
        public void onFloatTimeClick(View v);
        public void onFloatReviveClick(View v);
        public void showTip(String msg);
    }
}
