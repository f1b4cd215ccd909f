/*
 * Shows the anchor's novice-task progress badge, and a tap on it opens the task web page in a
 * dialog. Data comes either from a network request or from a socket push, and both paths skip work
 * once the host Activity is finishing, then go through loadData. loadData acts only for an anchor
 * in portrait. It fills the badge and keeps the data so that later PK or HQ flag changes can
 * recompute visibility. handleViewVisible is the single place that decides whether the badge
 * shows.
 */
package com.netease.mint.platform.control.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.liveroombean.NoviceTaskInfoBean;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;
import com.netease.mint.platform.ui.AnchorNoviceTaskView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

/**
 * 主播新手任务组件
 */
public class AnchorNoviceTaskComponent extends BaseComponent {

    private static final String TAG = "AnchorNoviceTaskCompone";

    // 任务
    private AnchorNoviceTaskView anchorNoviceTaskView;

    /**
     * Last data accepted by loadData, including null. It is reused by setPkIsShow and
     * setHqViewIsShow to recompute visibility.
     */
    private NoviceTaskData mNoviceTaskData;

    /**
     * Either this or hqViewIsShow being true keeps the badge hidden, even when the task data asks
     * to be shown.
     */
    private boolean pkIsShow;//pk是否正在开启
    private boolean hqViewIsShow;//大乱斗是否正在进行

    public AnchorNoviceTaskComponent(LiveRoomComponentI liveRoomComponentI) {
        super(liveRoomComponentI);
    }

    public void initView(View view) {
        // Hidden until handleViewVisible finds data that should be shown.
        anchorNoviceTaskView = (AnchorNoviceTaskView) view.findViewById(R.id.anchor_novice_task_view);
        anchorNoviceTaskView.setVisibility(View.GONE);
    }

    public void requestNoviceTaskInfo(int roomId) {
        NetRequestUtil.getNoviceTaskInfo(roomId, new IJsonObjectParse<NoviceTaskInfoBean>() {

            @Override
            public void parseObject(NoviceTaskInfoBean taskInfoBean) {
                Context context = roomComponent.getActivityCallback().getContext();
                if (context != null && context instanceof Activity && BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                    return;
                }
                // Only a successful reply is applied. A failed one leaves the badge and stored
                // data untouched.
                if (taskInfoBean.isSuccess()) {
                    loadData(taskInfoBean.getNoviceTask());
                }

            }

            @Override
            public void onError(String msg, int errorCode) {
                Context context = roomComponent.getActivityCallback().getContext();
                if (context != null && context instanceof Activity && BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                    return;
                }

            }
        });
    }

    /**
     * Socket entry point that applies the same finishing-Activity check as the network reply
     * before loading.
     */
    public void loadSocket(NoviceTaskData noviceTaskData) {
        Context context = roomComponent.getActivityCallback().getContext();
        if (context != null && context instanceof Activity && BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
            return;
        }
        loadData(noviceTaskData);
    }


    /**
     * 仅主播且竖屏时加载新手任务数据
     */
    private void loadData(NoviceTaskData noviceTaskData) {
        // For a viewer, or in landscape, nothing is updated: the stored data and the badge keep
        // their previous state.
        Logger.i(TAG, "loadData() called with: noviceTaskData = [" + noviceTaskData + "]");
        boolean isAnchor = roomComponent.getActivityCallback().isAnchor();
        if (isAnchor) {
            boolean isLandscape = UIUtil.isLandscape(roomComponent.getActivityCallback().getContext());
            if (!isLandscape) {

                // Visibility is settled first. Null data hides the badge and skips the text and
                // click setup below.
                handleViewVisible(noviceTaskData);
                if (noviceTaskData != null) {
                    final String taskUrl = noviceTaskData.getTaskUrl();
                    //进度
                    ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.mint_bg_anchor_novice_task, anchorNoviceTaskView.ivAvatar);
                    // Shows completed over total, for example 2 of 5 tasks as "2/5".
                    anchorNoviceTaskView.tvTaskProgress.setText(noviceTaskData.getTaskCompletedNum() + "/" + noviceTaskData.getTaskTotalNum());

                    //弹出任务网页
                    anchorNoviceTaskView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no URL the tap does nothing, and taps in quick succession are
                            // filtered out next.
                            if (taskUrl == null) {
                                return;
                            }
                            if (NoDoubleClickUtil.isDoubleClick()) return;
                            // h is 500 dp. w is the screen width.
                            int h = UIUtil.dip2px(PlatformConfig.getAppContext(), 500f);
                            int w = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
                            // The page URL is the web host joined directly to the relative
                            // taskUrl.
                            MintDataBusController.getCommonAdapter().startWebDialogFragment(roomComponent.getActivityCallback().getFragmentManager(), MintSDKWebControl.getInstance().getWebHost() + taskUrl, w, h, false, true);
                        }
                    });
                }
                // Stored only on this anchor-and-portrait path.
                mNoviceTaskData = noviceTaskData;
            }
        }
    }

    /**
     * Recomputes visibility at once from the stored task data.
     */
    public void setPkIsShow(boolean pkIsShow) {
        this.pkIsShow = pkIsShow;
        handleViewVisible(mNoviceTaskData);
    }

    public void setHqViewIsShow(boolean hqViewIsShow) {
        this.hqViewIsShow = hqViewIsShow;
        handleViewVisible(mNoviceTaskData);
    }

    /**
     * Visible only when all of these hold: the user is the anchor, the screen is in portrait, the
     * data is non-null with isShow true, and neither PK nor HQ is on. For example, an anchor in
     * portrait with isShow true but pkIsShow true gets GONE.
     */
    private void handleViewVisible(NoviceTaskData noviceTaskData) {
        boolean isAnchor = roomComponent.getActivityCallback().isAnchor();
        if (!isAnchor) {
            anchorNoviceTaskView.setVisibility(View.GONE);
        } else {
            if (UIUtil.isLandscape(roomComponent.getActivityCallback().getContext())) {
                anchorNoviceTaskView.setVisibility(View.GONE);
            } else {
                if (noviceTaskData == null) {
                    anchorNoviceTaskView.setVisibility(View.GONE);
                } else {
                    if (noviceTaskData.isShow()) {
                        if (pkIsShow || hqViewIsShow) {
                            anchorNoviceTaskView.setVisibility(View.GONE);
                        } else {
                            anchorNoviceTaskView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        anchorNoviceTaskView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
