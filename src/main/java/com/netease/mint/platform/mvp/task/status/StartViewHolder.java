/*
 * Panel for the task start state. The constructor looks up its views, and show and dismiss animate
 * the root in and out through the base helpers. loadTask ignores the task record, so nothing here
 * is filled from task data.
 */
package com.netease.mint.platform.mvp.task.status;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;

public class StartViewHolder extends BaseTaskViewHolder{
    private static final String TAG = "StartViewHolder";
    public RelativeLayout rootView;
    public TextView mTvTaskStateState;
    public RelativeLayout mRlTaskStatusStart;
    public RelativeLayout mFlAvatar;

    public StartViewHolder(RelativeLayout rootView) {
        this.rootView = rootView;
        mTvTaskStateState = (TextView) rootView.findViewById(R.id.tv_task_state_state);
        mRlTaskStatusStart = (RelativeLayout) rootView.findViewById(R.id.rl_task_status_start);
        mFlAvatar = (RelativeLayout) rootView.findViewById(R.id.fl_avatar);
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

    }
}
