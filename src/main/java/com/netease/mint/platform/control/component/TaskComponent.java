/*
 * Drives the interactive-task status view in a live chat room. Tapping the view records an
 * analytics event and opens the task list popup for the current room. When the countdown in any of
 * its three view holders ends, task data is fetched again and written to the fragment's
 * flTaskStatus; the timer and network callbacks first check that the fragment's activity is still
 * alive. The two orientation methods move the view by rewriting its RelativeLayout rules and
 * margins.
 */
package com.netease.mint.platform.control.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.platform.mvp.task.status.OnTimeFinishListener;
import com.netease.mint.platform.mvp.task.status.TaskStatusView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class TaskComponent {
    /**
     * This component reads the fragment's fields (anchorRoom, isAnchor, mRoomId,
     * taskListPopupWindow, flTaskStatus) directly, each at the moment an event fires.
     */
    LiveChatRoomFragment liveChatRoomFragment;

    public TaskComponent(LiveChatRoomFragment liveChatRoomFragment) {
        this.liveChatRoomFragment = liveChatRoomFragment;
    }

    /**
     * Set by initView, so onChangeLandScape and onChangePortrait must not run before it.
     */
    private TaskStatusView flTaskStatus;

    public void initView(View rootView) {
        //互动任务
        flTaskStatus = rootView.findViewById(R.id.rl_task_status);
        flTaskStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before anchorRoom is set does nothing.
                if (liveChatRoomFragment.anchorRoom != null) {
                    if (liveChatRoomFragment.isAnchor) {
                        // The event label depends on whether the viewer is the anchor; the strings
                        // are passed as they stand.
                        HaboTracker.onEvent("\u76f4\u64ad\u4e2d", "\u4e3b\u64ad\u884c\u4e3a", "\u67e5\u770b\u4e92\u52a8\u4efb\u52a1");
                    } else {
                        HaboTracker.onEvent("\u89c2\u4f17\u8fdb\u5165\u76f4\u64ad\u95f4", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u4e92\u52a8\u4efb\u52a1");
                    }
                    liveChatRoomFragment.taskListPopupWindow.showTaskPopup(liveChatRoomFragment.anchorRoom.getRoomId());
                }
            }
        });
        // One listener is shared by the in-progress, show and error holders, so whichever
        // countdown ends triggers the same reload.
        OnTimeFinishListener onTimeFinishListener = new OnTimeFinishListener() {
            @Override
            public void onFinish() {
                if (!BaseFragmentActivity.isBaseFragmentFinish(liveChatRoomFragment.getActivity())) {
                    // A room id of 0 skips the request.
                    if (liveChatRoomFragment.mRoomId != 0) {
                        loadTask(liveChatRoomFragment.mRoomId);
                    }
                }
            }
        };
        flTaskStatus.mIngViewHolder.setOnTimeFinishListener(onTimeFinishListener);
        flTaskStatus.mShowViewHolder.setOnTimeFinishListener(onTimeFinishListener);
        flTaskStatus.mErrorViewHolder.setOnTimeFinishListener(onTimeFinishListener);
    }


    /**
     * Requests task info for roomId. On success the data goes to loadTaskData; on failure the
     * error is logged and the error view is shown. Both paths do nothing once the activity is
     * finished, and both write to the fragment's flTaskStatus rather than the field held here.
     */
    public void loadTask(long roomId) {
        NetRequestUtil.getTaskInfo(roomId, new IJsonObjectParse<RoomTaskBean>() {
            @Override
            public void parseObject(RoomTaskBean roomTaskBean) {
                if (!BaseFragmentActivity.isBaseFragmentFinish(liveChatRoomFragment.getActivity())) {
                    liveChatRoomFragment.flTaskStatus.loadTaskData(roomTaskBean);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.e("OkHttpUtils", "onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                if (!BaseFragmentActivity.isBaseFragmentFinish(liveChatRoomFragment.getActivity())) {
                    liveChatRoomFragment.flTaskStatus.showErrorView();
                }
            }
        });
    }

    public void onChangeLandScape() {
        ViewGroup.LayoutParams layoutParams = flTaskStatus.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            // addRule with 0 removes a rule, which clears the portrait left alignment so the view
            // is pinned only to the top and right.
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParamsR.addRule(RelativeLayout.BELOW, 0);

            // Margins are given in dp and converted by dip2px: 70 dp from the top and 10 dp from
            // the right in landscape.
            layoutParamsR.leftMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 70);
            layoutParamsR.rightMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 10);
            layoutParamsR.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
        }
    }

    public void onChangePortrait() {
        ViewGroup.LayoutParams layoutParams = flTaskStatus.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            // The reverse of landscape: pinned top-left, with a 10 dp left margin and a 92 dp top
            // margin.
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParamsR.addRule(RelativeLayout.BELOW, 0);

            layoutParamsR.leftMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 10);
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 92);
            layoutParamsR.rightMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
            layoutParamsR.bottomMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0);
        }
    }
}
