/*
 * Shows one of four status panels for a room task and, while enabled, bounces the start panel's
 * avatar as a reminder about once a minute. loadTaskData either hides the view or enables it and
 * passes the task to showTask. showTask picks a panel from the task status and drops data whose
 * server time is older than the task it already holds. The reminder loop runs on animationHandler:
 * message 2 posts message 1, which plays the bounce and queues message 2 again after 60 seconds.
 * disableFunction, which also runs on detach, cancels the bounce, empties the handler queue,
 * releases two holders and hides the view.
 */
package com.netease.mint.platform.mvp.task.status;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.view.InterceptRelativeLayout;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

public class TaskStatusView extends InterceptRelativeLayout {

    private static final String TAG = "TaskStatusView";
    /**
     * The bounce currently playing or last played; showAnimator checks it so two bounces never
     * overlap.
     */
    private AnimatorSet animatorSet;

    public ErrorViewHolder mErrorViewHolder;

    public StartViewHolder mStartViewHolder;

    public IngViewHolder mIngViewHolder;

    public ShowViewHolder mShowViewHolder;

    private TaskBean mTaskBean;

    /**
     * Guards enableFunction so a repeated call does not show the view or queue another first
     * reminder; loadTaskData clears it directly when the room has no task.
     */
    public boolean enableFunction = false;

    /**
     * Read by handler message 1, so a message that arrives after detach plays no animation and
     * does not queue the next cycle.
     */
    boolean detached = false;

    public TaskStatusView(@NonNull Context context) {
        super(context);
        init();
    }

    public TaskStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaskStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on reattach so that reminders queued after this point can play again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        /**
         {@link #animationHandler}
         handler invoke dismiss animator ,when view detach
         */
        detached = true;
        // Detaching runs the full disable path, so no queued reminder or running bounce outlives
        // the window.
        disableFunction();
        super.onDetachedFromWindow();
    }

    public void enableFunction(){
        /*for(启动、工单中、展示中)3种状态
        每隔1分钟动画提醒一次*/
        if(!enableFunction){
            enableFunction = true;
            setVisibility(VISIBLE);
            // The first reminder comes one second after enabling, and later ones come every 60
            // seconds through the handler.
            showAnimator(1000l);
        }
    }
    public void disableFunction(){
        enableFunction = false;
        // Cancelling the set does not remove queued handler messages, so the queue is emptied
        // separately below with a null token, which removes every pending message.
        dismissAnimator();
        /**
         {@link #dismissAnimator()
         not handler animator immediately},
         * so remove by myself
         */
        animationHandler.removeCallbacksAndMessages(null);
        mIngViewHolder.release();
        mShowViewHolder.release();
        setVisibility(GONE);
    }

    private void init(){
        // The layout is inflated into this view, and the four holders are built from its children;
        // they must exist before any show or disable call uses them.
        LayoutInflater.from(getContext()).inflate(R.layout.mint_layout_task_status,this,true);
        mStartViewHolder = new StartViewHolder((RelativeLayout) findViewById(R.id.rl_task_status_start));

        mIngViewHolder = new IngViewHolder((RelativeLayout) findViewById(R.id.rl_task_status_ing));

        mShowViewHolder = new ShowViewHolder((LinearLayout) findViewById(R.id.rl_task_status_show));

        mErrorViewHolder = new ErrorViewHolder((LinearLayout) findViewById(R.id.ll_task_status_show));
    }

    /**
     * 延迟播放动画
     * @param delayMills
     */
    public void showAnimator(long delayMills){
        // If a message 2 is already pending, its earlier delay stands, so repeated calls never
        // start a second reminder loop.
        if(animationHandler.hasMessages(2))return;
        animationHandler.sendEmptyMessageDelayed(2,delayMills);
    }

    /*动画提醒*/
    private void showAnimator(){
        /*
        播放开始界面动画
        */
        if(mStartViewHolder.rootView.getVisibility() != VISIBLE)return;
        // A bounce still in progress is left to finish and is not restarted.
        if(animatorSet != null && animatorSet.isRunning())return;
        animatorSet = new AnimatorSet();
        // Both halves start and end at the avatar's current offset. For example, with translationY
        // 0 and 6dp equal to 12px at density 2, each half runs 0 to -12 to 0 in 460 ms, so the
        // whole bounce takes 920 ms.
        float translationY = mStartViewHolder.mFlAvatar.getTranslationY();
        int disPx = UIUtil.dip2px(PlatformConfig.getAppContext(),6);
        ObjectAnimator animatorUp = getObjectAnimatorUp(mStartViewHolder.mFlAvatar, translationY, disPx);
        ObjectAnimator animatorUp1 = getObjectAnimatorUp(mStartViewHolder.mFlAvatar, translationY, disPx);
        animatorSet.playSequentially(animatorUp , animatorUp1);
        animatorSet.setTarget(mStartViewHolder.mFlAvatar);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d(TAG, "onAnimationStart() called with: animation = [" + animation + "]");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener detaches itself on end or cancel, and the next showAnimator call
                // builds a fresh set.
                animatorSet.removeListener(this);
                Logger.d(TAG, "onAnimationEnd() called with: animation = [" + animation + "]");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet.removeListener(this);
                Logger.d(TAG, "onAnimationCancel() called with: animation = [" + animation + "]");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    @NonNull
    private ObjectAnimator getObjectAnimatorDown(View view, float translationY, int disPx) {
        // This is a three-value animation: start, then disPx, then back to start, decelerating
        // over the whole 460 ms run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", translationY, disPx, translationY );
        // 减速
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(460);
        return animator;
    }

    @NonNull
    private ObjectAnimator getObjectAnimatorUp(View view, float translationY, int disPx) {
        // The distance is negated, so the view moves to a negative translationY, toward the top,
        // and then returns.
        ObjectAnimator animator = getObjectAnimatorDown(view, translationY, -disPx);
        return animator;
    }

    /**
     * 消失动画
     */
    public void dismissAnimator(){
        // Only a running set is cancelled. Pending reminder messages are untouched and keep the
        // loop alive unless the caller clears them.
        if (animatorSet != null && animatorSet.isRunning()){
            animatorSet.cancel();
        }
    }

    /**
     * 显示开始界面
     */
    public void showStateStart(){
        // Each show method dismisses the other three holders before showing its own, so the panel
        // requested last is the one made visible.
        mIngViewHolder.dismiss();
        mShowViewHolder.dismiss();
        mErrorViewHolder.dismiss();
        mStartViewHolder.show();
    }

    public void showStateIngView() {
        mStartViewHolder.dismiss();
        mShowViewHolder.dismiss();
        mErrorViewHolder.dismiss();
        mIngViewHolder.show();
    }

    public void showStateShowView() {
        mStartViewHolder.dismiss();
        mIngViewHolder.dismiss();
        mErrorViewHolder.dismiss();
        mShowViewHolder.show();
    }

    public void showErrorView() {
        mStartViewHolder.dismiss();
        mShowViewHolder.dismiss();
        mIngViewHolder.dismiss();
        mErrorViewHolder.show();
    }

    public void loadTaskData(RoomTaskBean taskBean){
        // Null data hides the view with INVISIBLE, which keeps its layout space. The enabled flag
        // and any queued reminder are left as they are.
        if(taskBean == null) {
            setVisibility(INVISIBLE);
            return;
        }

        /*任务信息*/
        final TaskBean tasking = taskBean.getTasking();

        /*是否有任务*/
        // A task enables the view and starts the reminder loop; no task only clears the flag.
        if(taskBean.isHasTask()) enableFunction(); else enableFunction = false;

        if(!taskBean.isHasTask()){
            /*房间内是否有任务状态，不存在则隐藏view*/
            setVisibility(INVISIBLE);
        }else {
            // When there is a task, the event is posted before the panel is chosen.
            EventBus.getDefault().post(new MsgEvent<>("更改活动位置",MsgEventType.HASTASK_CHANGACTIVITY_LOCATION));
            showTask(tasking);
        }
    }

    public void showTask(TaskBean tasking) {
        setVisibility(VISIBLE);
        // A null task shows the start panel and clears the held task, so the next non-null task is
        // accepted whatever its server time.
        if (tasking == null) {
            //启动状态
            showStateStart();
            mTaskBean = tasking;
            return;
        }
        Logger.d(TAG, "showTask() called with: tasking = [" + tasking + "]");

        // This drops stale data. For example, if the held serverTime is 1000, an incoming 990 is
        // ignored and an incoming 1000 is accepted.
        if (mTaskBean != null && tasking.getServerTime() < mTaskBean.getServerTime()) return; //当前数据较早
        mTaskBean = tasking;

        // Status 1 shows the in-progress panel and status 2 shows the show panel, each loaded with
        // the task. Statuses 0, 3 and 4, and any other value, fall back to the start panel.
        switch (mTaskBean.getStatus()) {
            case 0:
                showStateStart();

                break;
            case 1:
                showStateIngView();
                mIngViewHolder.loadTask(tasking);

                break;
            case 2:
                showStateShowView();
                mShowViewHolder.loadTask(tasking);

                break;
            case 3:
                showStateStart();

                break;
            case 4:

                showStateStart();
                break;
            default:
                showStateStart();
                break;
        }
    }

    /*弹出动画提醒*/
    Handler animationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that builds the view,
            // so bounces run on that thread.
            switch (msg.what){
                case 1:
                    if(!detached){
                        showAnimator();
                        // A new cycle is queued only if none is pending. For example, enabling at
                        // t=0 plays the bounce at about 1 s, then at about 61 s, and so on.
                        if(!hasMessages(2)){
                            sendEmptyMessageDelayed(2,60 * 1000);
                        }
                    }
                    break;
                case 2:
                    //每60秒播放一次动画
                    sendEmptyMessage(1);
                    break;
            }
        }
    };
}
