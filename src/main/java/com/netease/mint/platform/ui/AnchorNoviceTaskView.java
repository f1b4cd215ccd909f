/*
 * Inflates mint_view_achor_novice into itself and exposes its avatar image and task-progress text
 * as public fields for the caller to fill. Every visibility change is logged with the requested
 * value before it is applied.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.InterceptRelativeLayout;
import com.orhanobut.logger.Logger;

/**
 * AnchorNoviceTask View
 */
public class AnchorNoviceTaskView extends InterceptRelativeLayout {

    private static final String TAG = "AnchorNoviceTaskView";

    public ImageView ivAvatar;
    public TextView tvTaskProgress;

    public AnchorNoviceTaskView(Context context) {
        super(context);
        init(context);
    }

    public AnchorNoviceTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnchorNoviceTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from each constructor, so both fields are set before the view can be used by a
     * caller.
     */
    public void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.mint_view_achor_novice, this);

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvTaskProgress = (TextView) findViewById(R.id.tv_task_progress);


    }

    @Override
    public void setVisibility(int visibility) {
        Logger.i(TAG, "setVisibility() called with: visibility = [" + visibility + "]");
        super.setVisibility(visibility);
    }
}
