/*
 * Loads the room's feature switches from the network and passes each part to the chat-room
 * fragment. These parts are the HQ server time, packet image preloading, PK, gift timing for
 * viewers, room tasks and the HQ game status, and the flow ends with a list refresh. Socket pushes
 * later switch the same parts, plus the activity banners, on or off with status codes. The class
 * keeps no state except the fresh-list flag. It works directly on the fragment's public fields and
 * its components.
 */
package com.netease.mint.platform.control.component;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.common.FunctionListBean;
import com.netease.mint.platform.data.bean.common.GiftTimingBean;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.platform.mvp.hqgame.HQCountManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.ActivityData;
import com.netease.mint.platform.nim.socketdata.business.FunctionData;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;
import com.orhanobut.logger.Logger;

/**
 * 功能管理组件
 */
public class FunctionComponent {
    private static final String TAG = "mintlog";
    /**
     * Every update goes through this fragment's fields, such as isAnchor, flTaskStatus,
     * mGiftTimingView, mActivityComponent and mAnchorNoviceTaskComponent.
     */
    LiveChatRoomFragment chatRoomFragment;

    // 决定 showFreshList 的最后一个参数
    private boolean isShowFreshList;

    public FunctionComponent(LiveChatRoomFragment liveChatRoomFragment) {
        this.chatRoomFragment = liveChatRoomFragment;
    }

    public void initView(){

    }

    public void loadFunction(final int roomId) {
        // The room id is stored on the fragment before the request starts, so it is set even if
        // the reply fails.
        chatRoomFragment.mRoomId = roomId;
        NetRequestUtil.getFunctionList(roomId, new IJsonObjectParse<FunctionListBean>() {

            @Override
            public void parseObject(FunctionListBean functionListBean) {
                Logger.d(TAG, "parseObject() called with: functionListBean = [" + functionListBean + "]");
                Logger.d(TAG, "parseObject: mLiveChatRoomFragment.isAnchor=" + chatRoomFragment.isAnchor);
                if (BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
                    return;
                }

                Logger.d(TAG, "parseObject: functionListBean.getCode() =" + functionListBean.getCode());

                // Any code other than 200 stops here, and none of the parts below are touched.
                if ((functionListBean.getCode() != 200)) {
                    return;
                }
                if (functionListBean.getHqmint() != null) {
                    long serverTime = functionListBean.getHqmint().getServerTime();
                    // Passes the server time to HQCountManager before any HQ state is applied
                    // further down.
                    HQCountManager.getInstance().setAdjustTimeStamp(serverTime);
                }
                //预加载 packet 图片
                if (functionListBean != null && functionListBean.getPacketImageList() != null && functionListBean.getPacketImageList().size() > 0) {
                    for (int i = 0; i < functionListBean.getPacketImageList().size(); i++) {
                        // Warms Glide's disk cache with the original image data for each packet
                        // image URL, so later displays can load from cache.
                        Glide.with(PlatformConfig.getAppContext()).load(functionListBean.getPacketImageList().get(i)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();

                    }
                }

                //礼物定时
                GiftTimingBean giftTiming = functionListBean.getGiftTiming();

                Logger.d(TAG, "parseObject: functionListBean.getCode() =" + functionListBean.getCode());
                // Each part is wrapped in its own try/catch so that an exception in one does not
                // skip the parts after it.
                try {
                    chatRoomFragment.loadPkData(functionListBean.getPk());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //如果是主播 不开启礼物定时
                Logger.d(TAG, "parseObject: mLiveChatRoomFragment.isAnchor=" + chatRoomFragment.isAnchor);
                // Gift timing is loaded only for viewers; an anchor never gets it.
                if (!chatRoomFragment.isAnchor) {
                    //礼物定时
                    try {
                        chatRoomFragment.mGiftTimingView.loadGiftTimingBean(giftTiming);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //新手任务
                try {
                    RoomTaskBean roomTaskBean = functionListBean.getTask();
                    // A missing task turns the task-status view off instead of loading empty data.
                    if (roomTaskBean == null) {
                        chatRoomFragment.flTaskStatus.disableFunction();
                    } else {
                        chatRoomFragment.flTaskStatus.loadTaskData(roomTaskBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //直播间大乱斗
                try {
                    chatRoomFragment.dealHQGameStatus(functionListBean.getHqmint());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (chatRoomFragment != null) {
                    // The flag only changes the third argument: false when setShowFreshList(true)
                    // was called, and true otherwise.
                    if (isShowFreshList) {
                        chatRoomFragment.showFreshList(roomId, true, false);
                    } else {
                        //刷新列表
                        chatRoomFragment.showFreshList(roomId, true, true);
                    }
                }

            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                if (BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
                    return;
                }

            }
        });
    }


    /**
     * For each part, status 1 loads or turns it on and -1 clears or turns it off. Any other value
     * leaves that part as it is.
     */
    public void loadSocketFunction(FunctionData functionData) {
        Logger.d(TAG, "loadSocketFunction() called with: functionData = [" + functionData + "]");
        if (functionData == null) {
            return;
        }
        if (BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
            return;

        }
        //pk处理
        int pkStatus = functionData.getPkStatus();
        if (pkStatus == 1) {
            try {
                // PK data and its start icon apply only to the anchor, but -1 hides the icon for
                // every role.
                if (chatRoomFragment.isAnchor) {
                    chatRoomFragment.loadPkData(functionData.getPk());
                    chatRoomFragment.rlMintIconPkStart.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pkStatus == -1) {
            chatRoomFragment.rlMintIconPkStart.setVisibility(View.GONE);
        }

        //礼物定时
        int giftTimingStatus = functionData.getGiftTimingStatus();
        GiftTimingBean giftTiming = functionData.getGiftTiming();
        if (giftTimingStatus == 1) {
            if (!chatRoomFragment.isAnchor) {
                try {
                    chatRoomFragment.mGiftTimingView.loadGiftTimingBean(giftTiming);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (giftTimingStatus == -1) {
            // For viewers, -1 clears gift timing by loading null.
            if (!chatRoomFragment.isAnchor) {
                try {
                    chatRoomFragment.mGiftTimingView.loadGiftTimingBean(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //任务
        int taskStatus = functionData.getTaskStatus();
        if (taskStatus == 1) {
            try {
                // The task view is enabled before data is loaded; for -1 the order is reversed, so
                // the data is cleared first and then the view is disabled.
                chatRoomFragment.flTaskStatus.enableFunction();
                chatRoomFragment.flTaskStatus.loadTaskData(functionData.getTask());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (taskStatus == -1) {
            try {
                chatRoomFragment.flTaskStatus.loadTaskData(null);

                chatRoomFragment.flTaskStatus.disableFunction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //活动
        int activityStatus = functionData.getActivityNewStatus();
        // Status 1 goes through ActivityComponent.loadData, which also re-checks orientation and
        // may keep the feature disabled in landscape.
        if (activityStatus == 1) {
            try {
                chatRoomFragment.mActivityComponent.loadData(functionData.getActivityNew());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (activityStatus == -1) {
            chatRoomFragment.mActivityComponent.loadData(null);
        }

    }

    public void loadNoviceSocket(NoviceTaskData noviceTaskData) {
        // Ignored when the fragment has no novice-task component.
        if (chatRoomFragment.mAnchorNoviceTaskComponent != null) {
            chatRoomFragment.mAnchorNoviceTaskComponent.loadSocket(noviceTaskData);
        }
    }


    /**
     * socket 活动更新
     */
    public void updateActivityItem(ActivityData activityData) {
        // Changes a single activity in place, without changing the list length or the dot count.
        chatRoomFragment.mActivityComponent.updateActivityItem(activityData);
    }


    public void setShowFreshList(boolean showFreshList) {
        this.isShowFreshList = showFreshList;
    }

    public AnchorNoviceTaskComponent getAnchorNoviceTaskComponent() {
        return chatRoomFragment.mAnchorNoviceTaskComponent;
    }
}
