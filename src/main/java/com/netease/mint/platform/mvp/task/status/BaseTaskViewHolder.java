/*
 * Base class for the task-status panels. Each subclass binds a root view, fills it from a task
 * record in loadTask, and toggles it with show and dismiss, which use the two animated visibility
 * helpers here.
 */
package com.netease.mint.platform.mvp.task.status;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;

public abstract class BaseTaskViewHolder {
    public abstract void loadTask(TaskBean taskBean);

    public abstract void show();

    public abstract void dismiss();

    protected void hideView(View view) {
        // If the view is already gone, both the change and the out animation are skipped, so
        // repeated dismiss calls do not replay it.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(), R.anim.mint_task_out);
            view.startAnimation(animation);
        }
    }

    protected void showView(View view) {
        // Same guard for showing: the in animation plays only when the view actually becomes
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(), R.anim.mint_task_in);
            view.startAnimation(animation);
        }
    }
}
