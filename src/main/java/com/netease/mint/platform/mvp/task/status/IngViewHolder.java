/*
 * Panel for a task in progress. loadTask fills in the task name, the remaining-time label, the
 * avatar image and the TaskProgressView from the first config entry. It also starts a one-second
 * CountDownTimer that calls the OnTimeFinishListener when time runs out. Each load plays a short
 * double bounce on the avatar unless one is already running. The timer and the animation keep
 * running after the view goes away unless release is called, and each new load cancels the
 * previous timer first.
 */
package com.netease.mint.platform.mvp.task.status;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;
import com.netease.mint.platform.data.bean.bussiness.TaskConfigBean;
import com.netease.mint.platform.mvp.task.TaskProgressView;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IngViewHolder extends BaseTaskViewHolder{
    public RelativeLayout rootView;

    public TextView mTvTaskName;
    public TextView mTvTaskLeaveEndTime;
    public RelativeLayout mRlTaskStatusIng;
    public TaskProgressView mTaskProgressView;
    public CustomDraweeView mCdvAvatar;
    /**
     * The current countdown, replaced on each loadTask; it stays null until a load with time left.
     */
    CountDownTimer countDownTimer;

    private TaskBean mTaskBean;

    OnTimeFinishListener onTimeFinishListener;

    public OnTimeFinishListener getOnTimeFinishListener() {
        return onTimeFinishListener;
    }

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }

    public IngViewHolder(RelativeLayout rootView) {
        this.rootView = rootView;
        mRlTaskStatusIng = (RelativeLayout) rootView.findViewById(R.id.rl_task_status_ing);
        mTvTaskName = (TextView) rootView.findViewById(R.id.tv_task_name);
        mTaskProgressView = (TaskProgressView) rootView.findViewById(R.id.task_progress_view);
        mTvTaskLeaveEndTime = (TextView) rootView.findViewById(R.id.tv_task_leave_end_time);
        mCdvAvatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_avatar);
    }

    @Override
    public void show() {
        showView(rootView);
    }

    @Override
    public void dismiss() {
        hideView(rootView);
    }

    private AnimatorSet animatorSet;

    /**
     * Builds one bounce: translationY goes from the rest value to disPx and back over 220 ms,
     * slowing as it goes.
     */
    private ObjectAnimator getObjectAnimator(float quakeDefault, int disPx) {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(mCdvAvatar, "translationY", quakeDefault, disPx,
                        quakeDefault);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(220);
        return objectAnimator;
    }


    @Override
    public void loadTask(TaskBean taskBean) {
        if (taskBean != null) {
            //设置动画
            loadImageAnimation();

            mTaskBean = taskBean;
            //加载数据
            mTvTaskName.setText(taskBean.getName());
            //已进行时间
            long leftTime = taskBean.getServerTime() - taskBean.getOpenTime();
            //剩余时间
            leftTime = taskBean.getDuration() * 1000 - leftTime;
            //开启倒计时

            showLeftTime(leftTime);
            // Stops any timer from an earlier load, so two timers never write to the same label or
            // fire the callback twice.
            cancelTime();
            // Remaining time is in milliseconds, as CountDownTimer expects; duration is multiplied
            // by 1000 to match the server-minus-open difference. Example: duration 600 with 120000
            // elapsed leaves 480000, eight minutes. If the result is zero or negative it is still
            // shown once above, but no timer starts and the finish callback never fires.
            if (leftTime > 0) {
                countDownTimer = new CountDownTimer(leftTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //剩余时间
                       showLeftTime(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                       //剩余时间
                        showLeftTime(0);
                        //倒计时结束--》回调
                        if (onTimeFinishListener != null) {
                            // Runs once when the countdown reaches zero, after the label is set to
                            // zero. The listener is read at this moment, so it may be set after
                            // loading.
                            onTimeFinishListener.onFinish();
                        }
                    }
                };
                countDownTimer.start();
            }

            //加载任务配置
            int wh = UIUtil.dip2px(PlatformConfig.getAppContext(),40);
            List<TaskConfigBean> config = taskBean.getConfig();
            // Only the first config entry drives the avatar and the progress. An empty or missing
            // list leaves the previous image and progress as they were.
            if (config != null && config.size() != 0) {
                TaskConfigBean taskConfigBean = config.get(0);
                if (taskConfigBean != null) {
                    mCdvAvatar.loadPicByUrl(CustomDraweeView.parseImageUrl(taskConfigBean.getRefImg(),wh,wh));
                    // The maximum is set before the current value because setCurrentProgress
                    // computes the fraction from the stored maximum and triggers the redraw.
                    mTaskProgressView.setMaxProgress(taskConfigBean.getTargetNum());
                    mTaskProgressView.setCurrentProgress(taskConfigBean.getCurNum());
                }
            }
        }
    }

    private void loadImageAnimation() {
        // A bounce that is still running is left alone, so quick reloads do not stack animations
        // or read a mid-bounce offset as the rest position.
        if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();//组合动画
            // Rest offset, read while no bounce is running; both bounces return the avatar here.
            float quakeDefault = mCdvAvatar.getTranslationY();

            int disPx = UIUtil.dip2px(PlatformConfig.getAppContext(), 4);
            ObjectAnimator objectAnimatorUp = getObjectAnimator(quakeDefault, -disPx);
            ObjectAnimator objectAnimatorUp1 = getObjectAnimator(quakeDefault, -disPx);
            // Two identical 4dp upward bounces played one after the other, 440 ms in total.
            animatorSet.playSequentially(objectAnimatorUp, objectAnimatorUp1);
            animatorSet.setTarget(mCdvAvatar); //设置动画目标对象
            //for not leak
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Logger.d(EventBus.TAG, "onAnimationStart() called with: animation = [" + animator + "]");

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // On end or cancel the listener removes itself, so the finished set no longer
                    // holds a reference to it.
                    animatorSet.removeListener(this);
                    Logger.d(EventBus.TAG, "onAnimationEnd() called with: animation = [" + animator + "]");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animatorSet.removeListener(this);
                    Logger.d(EventBus.TAG, "onAnimationCancel() called with: animation = [" + animation + "]");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    private void showLeftTime(long leftTime) {
        String leftTimeFormat = DateUtil.formatTaskStatusDuring(leftTime);
        mTvTaskLeaveEndTime.setText(PlatformConfig.getAppContext().getResources().getString(R.string.mint_task_state_dis_end) + leftTimeFormat);
    }

    private void cancelTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void release() {
        cancelTime();
        // Cancels the countdown and any running bounce. Call this when the panel is discarded,
        // because a live CountDownTimer keeps updating the label and can still fire the finish
        // callback.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
