/*
 * Error panel whose whole root works as a tap target. A tap calls the registered
 * OnTimeFinishListener's onFinish, the same callback type the countdown panels fire when time runs
 * out. It shows no task data.
 */
package com.netease.mint.platform.mvp.task.status;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;

public class ErrorViewHolder extends BaseTaskViewHolder{
    public LinearLayout rootView;

    public TextView tv_click_refresh_task;
    OnTimeFinishListener onTimeFinishListener;

    public OnTimeFinishListener getOnTimeFinishListener() {
        return onTimeFinishListener;
    }

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }

    public ErrorViewHolder(LinearLayout rootView) {
        this.rootView = rootView;
        tv_click_refresh_task = (TextView) rootView.findViewById(R.id.tv_click_refresh_task);
        // The listener field is read when the tap happens, so setOnTimeFinishListener can be
        // called after construction. With no listener set, taps do nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTimeFinishListener != null) {
                    onTimeFinishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void show() {
        showView(rootView);
    }

    @Override
    public void dismiss() {
        hideView(rootView);
    }

    /**
     * The task record is ignored here; only show and dismiss change this panel.
     */
    @Override
    public void loadTask(TaskBean taskBean) {

    }
}
