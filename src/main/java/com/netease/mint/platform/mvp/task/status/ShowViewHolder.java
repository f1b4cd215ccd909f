/*
 * Panel for a show phase. loadTask sets the name and, when the task has show data, works out the
 * show's remaining time and displays it in whole seconds. It then runs a one-second CountDownTimer
 * that updates the label and calls the OnTimeFinishListener at zero. Each load cancels the
 * previous timer, and release must be called to stop one that is still running.
 */
package com.netease.mint.platform.mvp.task.status;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.ShowBean;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;

public class ShowViewHolder extends BaseTaskViewHolder {
    public LinearLayout rootView;

    public TextView mTvShowName;
    public TextView mTvShowLeaveEndTime;
    public LinearLayout mRlTaskStatusShow;
    private CountDownTimer countDownTimer;
    private OnTimeFinishListener onTimeFinishListener;

    public ShowViewHolder(LinearLayout rootView) {
        this.rootView = rootView;
        mTvShowName = (TextView) rootView.findViewById(R.id.tv_show_name);
        mTvShowLeaveEndTime = (TextView) rootView.findViewById(R.id.tv_show_leave_end_time);
        mRlTaskStatusShow = (LinearLayout) rootView.findViewById(R.id.rl_task_status_show);
    }

    @Override
    public void show() {
        showView(rootView);
    }

    @Override
    public void dismiss() {
        hideView(rootView);
    }

    @Override
    public void loadTask(TaskBean taskBean) {
        if (taskBean != null) {
            mTvShowName.setText(taskBean.getName());

            ShowBean show = taskBean.getShow();
            if (show != null) {
                // Time elapsed since the show began, measured from the server clock. The show's
                // duration is in seconds, so it is multiplied by 1000 to match. Without show data,
                // only the name changes.
                long leftTime = taskBean.getServerTime() - show.getShowTime();
                leftTime = show.getDuration() * 1000 - leftTime;

                showLeftTime(leftTime);
                // Cancels a timer left from an earlier load, so only one timer ever drives the
                // label and the callback.
                cancelTime();
                // If no time is left, the value is shown once and no finish callback fires.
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
                                onTimeFinishListener.onFinish();
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    private void cancelTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showLeftTime(long leftTime) {
        // Integer division drops the remainder: 4999 ms shows "4", and a negative value such as
        // -1500 shows "-1".
        mTvShowLeaveEndTime.setText(leftTime / 1000 + "");
    }

    public void release() {
        cancelTime();
    }

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }
}
