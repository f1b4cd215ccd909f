/*
 * Runs the anchor's live broadcast screen. The launch intent chooses one of two pipelines: a
 * direct-push TransductiveHelper when the sdk type is 0, or an interactive AVChatHelper for any
 * other value. A PreviewLiveFragment is then loaded, either straight from the preview data or
 * after a reconnect request when a previous broadcast is continued. A call-state listener pauses
 * and resumes whichever pipeline exists. A MediaOperateAdapter registered on AnchorMediaOperator
 * routes the live UI's camera, mirror, snapshot, close and manager-list actions back to that
 * helper or to AVChatManager. initView fills the mode flags and helpers that initData and the
 * adapter later read.
 */
package com.netease.mint.mvp.anchorlive.liveroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.LSMediaCapture.Statistics;
import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.anchorlive.beauty.BeautyManager;
import com.netease.mint.mvp.anchorlive.preview.PreviewLiveFragment;
import com.netease.mint.mvp.share.core.ShareModel;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.data.bean.bussiness.MannagerListBean;
import com.netease.mint.platform.data.bean.bussiness.ReconnectLiveInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.LiveTimeBean;
import com.netease.mint.platform.data.bean.liveroombean.PreviewLiveRoomBean;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.listener.MediaOperateAdapter;
import com.netease.mint.platform.mvp.audience.LiveRoomFragment;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.base.MsgManageType;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.FabricEventsUtil;
import com.netease.mint.util.PackageUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * 主播开始直播界面
 */

public class AnchorLiveStreamingActivity extends LivePlayerBaseActivity {
    public static String CONTINUE_LAST_LIVE = "continue_last_live";
    public static String PRE_LIVE_DATA      = "pre_live_data";
    public static String IS_TRANSDUCTIVE    = "is_Transductive";
    /**
     * True when a previous broadcast is resumed; it selects the reconnect request in
     * processLiveInfo and the room id source in getMannagerLists.
     */
    public boolean continueLastLive;
    public PreviewLiveFragment previewLiveFragment;
    /**
     * Filled only by a successful reconnect response, so it stays null on a fresh broadcast.
     */
    private   ReconnectLiveInfo          lastLiveInfo;
    public    PreviewLiveRoomBean        previewLiveRoomBean;
    private   CustomAlertDialog          mCloseDialog;
    /**
     * True when the sdk type is 0. getLastLiveInfo creates only the helper matching this flag, so
     * the other helper field stays null.
     */
    public    boolean                    isTransductive;
    private   PopupWindow                mMannagerListPopupWindow;
    private   LinearLayout               noData;
    private   TextView                   errorMsg;
    /**
     * Last manager-list page received; its page number is the base for the next load-more request.
     */
    private   MannagerListBean           mannagerListBean;
    private   CommonSingleTypeAdapter       adapter;
    private   List<User>                    dataList;
    private   MKLoader                      lodingMannagerListData;
    /**
     * Set when the manager list is opened and reused by updateMannagerList, getLiveTotalTime and
     * the refresh after revoking a manager; it stays 0 until getMannagerLists runs.
     */
    private   long                          roomId;
    private   TransductiveHelper            transductiveHelper;
    private   AVChatHelper                  avChatHelper;
    /**
     * Set on ringing and cleared on idle, so the pipeline restarts only after a call that rang
     * first. An outgoing call goes off-hook without ringing, leaving this false, so nothing
     * restarts when it ends.
     */
    private   boolean                       isReStartAv;


    /**
     * Starts the activity itself and also returns the intent, so the caller receives an intent
     * that has already been launched.
     */
    public static Intent getEnterRoomIntent(Activity activity, boolean continueLastLive, PreviewLiveRoomBean liveRoomBean) {
        Intent intent = new Intent(activity, AnchorLiveStreamingActivity.class);
        intent.putExtra(CONTINUE_LAST_LIVE, continueLastLive);
        intent.putExtra(PRE_LIVE_DATA, liveRoomBean);
        activity.startActivity(intent);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mint_livestreaming_activity);
        // The listener is registered before the helpers exist; each of its branches checks for a
        // null helper, so a call event arriving this early does nothing.
        registerIt();//注册电话监听
        getLastLiveInfo();
    }

    @Override
    protected void initData() {
        // Relies on previewLiveRoomBean and isTransductive, which getLastLiveInfo set during
        // initView.
        processLiveInfo();
        initAnchorMediaOperator();
        SharedPreferenceUtils.getInstance().putBoolean("KEY_GIFT_ANIMATION", true);
    }


    /**
     * Built once per activity instance; registerIt and unRegisterIt pass this same object, so
     * LISTEN_NONE removes exactly the registration made here.
     */
    PhoneStateListener phoneStateListener = new MyPhoneStateListener(this);

    public void registerIt() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unRegisterIt() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * A static nested class holding only a WeakReference, so the telephony service keeping the
     * listener does not keep the activity alive.
     */
    private static class MyPhoneStateListener extends PhoneStateListener {

        private WeakReference<AnchorLiveStreamingActivity> mReference;

        public MyPhoneStateListener(AnchorLiveStreamingActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Returns early once the activity has been collected; the branches below call get()
            // again on the assumption that it is still non-null.
            if (mReference.get() == null) {
                return;
            }

            switch (state) {
                // Off-hook: interactive mode leaves the AV room, while direct-push mode moves
                // video encoding to the background.
                case TelephonyManager.CALL_STATE_OFFHOOK: {//通话中
                    Log.i("yd", "[Broadcast]通话中");

                    if (mReference.get().avChatHelper != null && !mReference.get().isTransductive) {
                        mReference.get().avChatHelper.leaveRoom();
                    } else if (mReference.get().isTransductive && mReference.get().transductiveHelper != null) {
                        mReference.get().transductiveHelper.backgroundVideoEncode();
                    }

                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    Log.i("yd", "[Broadcast]等待接电话");

                    // Ringing changes nothing in the pipeline and only marks that a restart is due
                    // once the call ends.
                    mReference.get().isReStartAv = true;
                    break;
                }

                case TelephonyManager.CALL_STATE_IDLE: {
                    // Idle after a rung call: interactive mode restarts the live stream and then
                    // the preview, in that order.
                    if (mReference.get().avChatHelper != null && !mReference.get().isTransductive && mReference.get().isReStartAv) {
                        Log.i("yd", "[Broadcast]电话挂断");
                        mReference.get().avChatHelper.reStartVideoLive();
                        mReference.get().avChatHelper.startVideoPreview();
                    } else if (mReference.get().isTransductive && mReference.get().transductiveHelper != null
                            && mReference.get().isReStartAv) {
                        // Direct push resumes encoding 2000 ms later on a Handler created on the
                        // callback's thread. The activity is fetched again inside run because it
                        // may be gone by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnchorLiveStreamingActivity activity = mReference.get();
                                if (activity != null && activity.transductiveHelper != null) {
                                    activity.transductiveHelper.resumeVideoEncode();
                                }
                            }
                        }, 2000);
                    }
                    // Cleared on every idle event, whether or not a restart happened, so a later
                    // idle without ringing does nothing.
                    mReference.get().isReStartAv = false;
                    break;
                }
            }
        }
    }

    /**
     * The adapter is an anonymous inner class, so it reads this activity's fields when each action
     * runs. Null checks on the helpers make actions for the mode not in use do nothing.
     */
    private void initAnchorMediaOperator() {
        AnchorMediaOperator.setOperateAdapter(new MediaOperateAdapter() {

            @Override
            public void showBeautyFacePopWindow(View anchorView, boolean isLandscapeMode) {
                BeautyManager.getInstance().showBeautyPopuWindow(
                        AnchorLiveStreamingActivity.this, anchorView, isLandscapeMode, new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {

                            }
                        });
            }

            @Override
            public void setMirror(int isOn) {
                // In landscape any nonzero value becomes 1. For example, isOn = 2 sets mirror 1 in
                // landscape but is passed through as 2 in portrait; 0 is always passed through.
                if (UIUtil.isLandscape(AnchorLiveStreamingActivity.this) && isOn != 0) {
                    BeautyManager.getInstance().setMirror(1);
                } else {
                    BeautyManager.getInstance().setMirror(isOn);
                }
                FabricEventsUtil.logCustom("Mirror");
            }

            @Override
            public void changeAnchorMirror(boolean isMirror) {
                if (avChatHelper != null) {
                    avChatHelper.changeAnchorMirror(isMirror);
                }

            }

            // Direct push mode destroys its AV, and the other mode leaves the AV room.
            @Override
            public void anchorCloseLive(boolean isTransductive) {
                // The branch is chosen by the parameter, not by the isTransductive field; the
                // outer check only ensures that at least one helper exists.
                if (transductiveHelper != null || avChatHelper != null) {
                    if (isTransductive) {
                        if (transductiveHelper != null) {
                            transductiveHelper.onDestroyAV();
                        }
                    } else {
                        avChatHelper.leaveRoom();
                    }
                }
            }

            @Override
            public void getMannagerLists() {
                // A continued broadcast takes the room id from the reconnect response; otherwise
                // it comes from the preview data. Either way roomId is kept for later requests.
                if (continueLastLive && lastLiveInfo != null) {
                    roomId = lastLiveInfo.getRoom().getRoomId();
                    getMannagerPopWindow(lastLiveInfo.getRoom().getRoomId());
                } else if (previewLiveRoomBean != null) {
                    getMannagerPopWindow(previewLiveRoomBean.getRoom().getRoomId());
                    roomId = previewLiveRoomBean.getRoom().getRoomId();
                }
                FabricEventsUtil.logCustom("Control");
            }

            @Override
            public void updateMannagerList() {
                // Reloads page 1 with a size of 20 and replaces the list rather than appending to
                // it.
                getMannagerList(false, roomId, 1, 20);
            }

            @Override
            public void switchCamera(boolean isBackCamera) {
                // Serves the interactive mode; direct push switches cameras through
                // switchTransductiveCamera instead.
                if (AVChatManager.getInstance() != null) {
                    avChatHelper.switchCamera(isBackCamera);
                }
                FabricEventsUtil.logCustom("Reversal");
            }

            @Override
            public void stopVideoPreview() {
                if (AVChatManager.getInstance() != null) {
                    AVChatManager.getInstance().stopVideoPreview();
                }
            }

            @Override
            public void disableVideo() {
                if (AVChatManager.getInstance() != null) {
                    AVChatManager.getInstance().disableVideo();
                }
            }

            @Override
            public void disableRtc() {
                if (AVChatManager.getInstance() != null) {
                    AVChatManager.getInstance().disableRtc();
                }
            }

            @Override
            public void takeSnapshot(String path) {
                // Direct push captures through its helper and ignores path; interactive mode has
                // AVChatManager write the snapshot to path.
                if (isTransductive && transductiveHelper != null) {
                    transductiveHelper.capture();
                } else {
                    if (AVChatManager.getInstance() != null) {
                        AVChatManager.getInstance().takeSnapshot(path);
                    }
                }
                FabricEventsUtil.logCustom("Screen snap");
            }

            @Override
            public void switchTransductiveCamera(boolean isAnchorBackCamera) {
                if (transductiveHelper != null) {
                    transductiveHelper.switchCamera(isAnchorBackCamera);
                }
                FabricEventsUtil.logCustom("Reversal");
            }

            @Override
            public void setTransductiveMirror(boolean isAnchorMirrorOn) {
                if (transductiveHelper != null) {
                    transductiveHelper.setVideoMirror(isAnchorMirrorOn);
                }
                FabricEventsUtil.logCustom("Mirror");
            }

            @Override
            public void shareAnchor() {
                FabricEventsUtil.logCustom("Share");
            }

            @Override
            public void moreAnchor() {
                FabricEventsUtil.logCustom("More");
            }

            @Override
            public void updateAnchorNetworkStatus(ImageView mintAnchorNetworkstatus, TextView mintAnchorNetworkstatusTv) {
                // The views are handed to the helper, which updates them; in interactive mode
                // nothing is done with them.
                if (transductiveHelper != null) {
                    transductiveHelper.setIvMintAnchorNetworkstatus(mintAnchorNetworkstatus);
                    transductiveHelper.setTvMintAnchorNetworkstatus(mintAnchorNetworkstatusTv);
                }
            }

            @Override
            public String getSdkVersion() {
                return PackageUtils.getSdkVersion();
            }

            @Override
            public void setArPath(String path) {
                BeautyManager.getInstance().switchSticker(path);
            }

            @Override
            public void atUserMannagerList() {
                // Closes the manager popup if one has been built.
                if (mMannagerListPopupWindow != null) {
                    mMannagerListPopupWindow.dismiss();
                }
            }

            @Override
            public void fetchLiveTotalTime() {
                getLiveTotalTime();
            }

            @Override
            public long getSyncTime() {
                // Returns 0 when there is no direct-push helper, which covers interactive mode.
                return transductiveHelper != null ? transductiveHelper.getCurrentSyncTimestamp() : 0;
            }
        });
    }

    private void getLiveTotalTime() {
        // Asks for the room's running time using roomId; a failure is shown as a toast with the
        // server message.
        NetRequestUtil.getLiveRoomTime(roomId, new IJsonObjectParse<LiveTimeBean>() {
            @Override
            public void parseObject(LiveTimeBean baseBean) {
                if (baseBean != null) {
                    String timeStr = baseBean.timeStr;
                }
            }

            @Override
            public void onError(String msg, int responseCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Reads the launch extras. The PRE_LIVE_DATA extra must be present, because the bean is used
     * without a null check. For direct push the callback is registered before init is called.
     */
    public void getLastLiveInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            continueLastLive = intent.getBooleanExtra(CONTINUE_LAST_LIVE, false);
            previewLiveRoomBean = (PreviewLiveRoomBean) intent.getSerializableExtra(PRE_LIVE_DATA);
            previewLiveRoomBean.setSdkType(previewLiveRoomBean.getSdkType());
            // Sdk type 0 gives isTransductive = true; any other value, for example 1, selects the
            // interactive AVChatHelper.
            isTransductive = previewLiveRoomBean.getSdkType() == 0;
            MintLog.i("推流方式: " + (previewLiveRoomBean.getSdkType() == 0 ? "  直推" : "  互动直播"));
            Logger.i("yd", "判断开播模式  SdkType   =  " + previewLiveRoomBean.getSdkType() + " ==  isTransductive  == " + isTransductive);
            if (isTransductive) {
                transductiveHelper = TransductiveHelper.createTransductiveHelper();
                transductiveHelper.setContext(this);
                registerCallBack(transductiveHelper);
                transductiveHelper.init();
            } else {
                avChatHelper = AVChatHelper.createAVChatHelper();
                avChatHelper.setContext(this);
            }
        }
    }

    public void processLiveInfo() {
        if (continueLastLive) {
            // Resumes the earlier broadcast by its live sequence; the fragment is built only when
            // the response arrives.
            NetRequestUtil.reconnectLiveRoom(previewLiveRoomBean.getLiveSeq(), new IJsonObjectParse<ReconnectLiveInfo>() {
                @Override
                public void parseObject(ReconnectLiveInfo baseBean) {
                    if (baseBean != null) {
                        lastLiveInfo = baseBean;
                        // The reconnect response is given the video type taken from the preview
                        // data.
                        lastLiveInfo.setVideoType(previewLiveRoomBean.getVideoType());
                        MintLog.i("===================继续直播接口===================\n"
                                + "requestUrl = " + lastLiveInfo.getRequestUrlForResponse()
                                + "\n" + lastLiveInfo.toString());
                        // Code 1011 shows the server message and closes the screen without
                        // creating a fragment.
                        if (baseBean.getCode() == 1011) {
                            ToastUtil.showToast(baseBean.getMsg());
                            AnchorLiveStreamingActivity.this.finish();
                        } else {
                            previewLiveFragment = new PreviewLiveFragment();
                            previewLiveFragment.setReconnectLiveInfo(baseBean, isTransductive);
                            previewLiveFragment.setContinueLastLive(true);
                            initFragment(previewLiveFragment);
                        }
                    }
                }

                // Any request error also closes the screen, so a continued broadcast never falls
                // back to a fresh one.
                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(msg);
                    AnchorLiveStreamingActivity.this.finish();
                }
            });
        } else {
            // A fresh broadcast builds the fragment at once from the preview data.
            previewLiveFragment = new PreviewLiveFragment();
            previewLiveFragment.setPreviewLiveRoomBean(previewLiveRoomBean, isTransductive);
            initFragment(previewLiveFragment);
        }
    }

    public void initFragment(PreviewLiveFragment previewLiveFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add, so the container holds only this fragment even if the method runs
        // again.
        transaction.replace(R.id.mint_anchor_fragment_container, previewLiveFragment);
        transaction.commit();
    }

    /**
     * Builds a new popup and adapter on every call, then requests page 1. Landscape shows a 280 dp
     * wide, full-height panel sliding in from the right. Portrait shows a full-width, 462 dp tall
     * panel with 20 dp side margins, placed above the navigation bar.
     */
    private void getMannagerPopWindow(final long roomId) {
        /**横屏 popwindow动画  、窗口大小  */
        int width = 0;
        boolean isLandscape = UIUtil.isLandscape(this);
        View mannagerListView = LayoutInflater.from(this).inflate(R.layout.anchorliveroom_mannagers, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        TouchRecyclerView mannagerListRv = (TouchRecyclerView) mannagerListView.findViewById(R.id.mannager_list_rv);
        // These fields are overwritten on each call, so getMannagerList callbacks update the most
        // recently built popup.
        noData = (LinearLayout) mannagerListView.findViewById(R.id.ll_no_data);
        errorMsg = (TextView) mannagerListView.findViewById(R.id.error_msg);
        LinearLayout llMannagerlistParent = (LinearLayout) mannagerListView.findViewById(R.id.ll_mannagerlist_parent);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llMannagerlistParent.getLayoutParams();
        lodingMannagerListData = (MKLoader) mannagerListView.findViewById(R.id.loding_giftdata);
        lodingMannagerListData.setVisibility(View.VISIBLE);
        mannagerListRv.setLayoutManager(linearLayoutManager);
        if (isLandscape) {
            llMannagerlistParent.setBackgroundResource(R.drawable.mint_live_room_rank_window_bg_noradius);
            width = UIUtil.dip2px(this, 280f);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mMannagerListPopupWindow = new PopupWindow(mannagerListView,
                    width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            llMannagerlistParent.setBackgroundResource(R.drawable.mint_live_room_rank_window_bg);
            layoutParams.leftMargin = UIUtil.dip2px(this, 20);
            layoutParams.rightMargin = UIUtil.dip2px(this, 20);
            mMannagerListPopupWindow = new PopupWindow(mannagerListView,
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 462f), true);
        }
        mMannagerListPopupWindow.setFocusable(true);
        mMannagerListPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // window dismiss it; the color 0 keeps that background transparent.
        mMannagerListPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mMannagerListPopupWindow.update();
        if (isLandscape) {
            mMannagerListPopupWindow.setAnimationStyle(R.style.AnimRight);
            mMannagerListPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        } else {
            mMannagerListPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mMannagerListPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity
                    .BOTTOM, 0, UIUtil.getNavBarHeight(this));
        }
        adapter = new CommonSingleTypeAdapter<User>(this,
                R.layout.mannager_list_item, mannagerListRv, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                if (adapter != null) {
                    adapter.setLoadMore(true);
                    if (mannagerListBean != null) {
                        // The next page is the last response's page number plus one; for example,
                        // after page 2 has loaded this requests page 3. Before any response
                        // arrives nothing is requested.
                        int pageNo = mannagerListBean.getPageInfo().getPageNo();
                        pageNo++;
                        getMannagerList(true, roomId, pageNo, 20);
                    }
                }
            }
        }) {
            @Override
            public void convert(final RecyclerViewHolder helper, final User item) {
                if (item != null) {
                    ImageView imageView = (ImageView) helper.getView(R.id.manager_avatar);
                    // Each avatar is requested at 50 by 50, with a round default image shown until
                    // it loads.
                    ImageLoaderUtil.getInstance().loadRoundPicByUrl(
                            ImageLoaderUtil.getInstance()
                                    .parseImageUrl(item.getAvatar(), 50, 50),
                            imageView, R.drawable.bg_default_round);
                    helper.setText(R.id.mannager_name, item.getNick());
                    TextView gradeTextView = (TextView) helper.getView(R.id.mannager_grade);
                    UpdateUIUtil.updateRankTextview(gradeTextView, item);
                    helper.setOnClickListener(R.id.setting_mannager_limits, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Revokes this user's manager role; see settingMannagerLimts.
                            settingMannagerLimts(item.getUserId(), helper);
                        }
                    });
                    helper.setOnClickListener(R.id.manager_avatar, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the manager card through the chat fragment of any
                            // LiveRoomFragment found. A fast repeated tap returns before the card
                            // is shown.
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            if (fragments.size() > 0) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof LiveRoomFragment) {
                                        if (NoDoubleClickUtil.isFastTochClick()) {
                                            return;
                                        }
                                        ((LiveRoomFragment) fragment).mLiveChatRoomFragment.showMannagerCard(roomId, item);
                                    }
                                }
                            }
                        }
                    });
                    // Name clicks follow the same path as avatar clicks, including the fast-click
                    // guard.
                    helper.setOnClickListener(R.id.mannager_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            if (fragments.size() > 0) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof LiveRoomFragment) {
                                        if (NoDoubleClickUtil.isFastTochClick()) {
                                            return;
                                        }
                                        ((LiveRoomFragment) fragment).mLiveChatRoomFragment.showMannagerCard(roomId, item);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };
        mannagerListRv.setAdapter(adapter);
        // Initial load: page 1, size 20, replacing any data.
        getMannagerList(false, roomId, 1, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareModel so a pending share can report its outcome.
        ShareModel.qqShareCallbackResult(requestCode, data);
    }

    /**
     * lodMore appends the page to the adapter; otherwise the page replaces the current data.
     * Callbacks use the adapter and views from the latest popup.
     */
    private void getMannagerList(final boolean lodMore, final long roomId, final int pageNo, int pageSize) {
        MintNetWorkUtil.listManagers(roomId + "", pageNo, pageSize, new IJsonObjectParse<MannagerListBean>() {
            @Override
            public void parseObject(MannagerListBean baseBean) {
                if (baseBean != null) {
                    // Stored before the adapter is updated, so a following load-more counts from
                    // this page.
                    mannagerListBean = baseBean;
                    if (lodMore) {
                        adapter.addmDatas(mannagerListBean.getDataList());
                    } else {
                        adapter.setmDatas(mannagerListBean.getDataList());
                    }
                    adapter.onLoadSuccess();
                    lodingMannagerListData.setVisibility(View.GONE);
                    if (noData != null) {
                        // An empty list shows the no-data view, removes the footer and returns
                        // before the end-of-list check.
                        noData.setVisibility(adapter.getmDatas().size() == 0 ? View.VISIBLE : View.GONE);
                        if (adapter.getmDatas().size() == 0) {
                            errorMsg.setText("没有内容");
                            adapter.removeFooterView();
                            return;
                        }
                    }
                    // When the loaded page is the last one, a "no more" footer is added; for
                    // example, page 3 of a 3-page result adds it.
                    if (pageNo == baseBean.getPageInfo().getPageCount()) {
                        View noMoreFootView = LayoutInflater.from(AnchorLiveStreamingActivity.this).inflate(R.layout.mint_no_more_layout, null);
                        adapter.setCustomFooterView(noMoreFootView);
                    }
                }
            }

            @Override
            public void onError(String msg, int responseCode) {
                // On failure the no-data view shows a network error message, the spinner is
                // hidden, and the adapter leaves its loading state.
                if (noData != null) {
                    noData.setVisibility(View.VISIBLE);
                    errorMsg.setText("网络出错啦,点击重新加载");
                }
                lodingMannagerListData.setVisibility(View.GONE);
                adapter.onLoadSuccess();
            }
        });
    }

    /**
     * On success, posts the response's event data on EventBus with type delete_manager, drops the
     * footer and reloads page 1 of the list for roomId.
     */
    private void settingMannagerLimts(final String targetUserId, RecyclerViewHolder helper) {
        MintNetWorkUtil.cancelMannager(targetUserId,  new IJsonObjectParse<MsgManageResponse>() {
            @Override
            public void parseObject(MsgManageResponse baseBean) {
                if (baseBean != null) {
                    MsgManageData eventData = baseBean.getEventData();
                    eventData.setMsgType(MsgManageType.delete_manager);
                    EventBus.getDefault().post(eventData);
                    if (adapter != null) {
                        adapter.removeFooterView();
                    }
                    getMannagerList(false, roomId, 1, 20);
                }
            }
            @Override
            public void onError(String msg, int responseCode) {
                // Any failure shows a fixed revoke-failed toast, and the list is left as it was.
                ToastUtil.showToast("撤销失败!");
            }
        });

    }

    /**
     * Connects the direct-push helper's events to this screen. The helper is set up before init is
     * called.
     */
    public void registerCallBack(TransductiveHelper transductiveHelper) {
        transductiveHelper.registerHandlerCallback(new HandlerCallBack() {
            @Override
            public void exitRoom(String msg) {
                // Once a LiveRoomFragment exists, the room is closed through its chat fragment and
                // the method returns; before that, the preview close dialog is shown instead.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof LiveRoomFragment) {
                            ((LiveRoomFragment) fragment).mLiveChatRoomFragment.closeLiveRoom();
                            return;
                        }
                    }
                }
                previewCloseLiveRoom(msg);
            }

            @Override
            public void forceExit(String msg) {

            }

            @Override
            public void onlyShowMessage(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void getStaticInfo(Statistics statistics) {

            }
        });
    }

    /**
     * The dialog is created once and reused, with only its message updated later. An empty or null
     * message falls back to the default end-live prompt. Yes closes the screen and No only
     * dismisses the dialog.
     */
    public void previewCloseLiveRoom(String message) {
        if (mCloseDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage(TextUtils.isEmpty(message) ?
                    getString(R.string.mint_if_end_live) : message);
            builder.setPositiveButton(getResources().getString(R.string.mint_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AnchorLiveStreamingActivity.this.finish();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.mint_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mCloseDialog = builder.create();
        } else {
            mCloseDialog.updateMsg(TextUtils.isEmpty(message) ?
                    getString(R.string.mint_if_end_live) : message);
        }
        // Skips showing the dialog while the activity is finishing.
        if (this != null && !this.isFinishing()) {
            mCloseDialog.show(getSupportFragmentManager(), "test");
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("yd", "点击返回键 ---> 销毁推流和美颜 ");
        // Direct push releases its AV resources before the default back handling.
        if (transductiveHelper != null) {
            transductiveHelper.onDestroyAV();
        }
        super.onBackPressed();
    }


    /**
     * Events reported by TransductiveHelper through registerCallBack; this screen acts only on
     * exitRoom and onlyShowMessage.
     */
    public interface HandlerCallBack {
        void exitRoom(String msg);

        void forceExit(String msg);

        void getStaticInfo(Statistics statistics);

        void onlyShowMessage(String msg);
    }

    @Override
    protected void onDestroy() {
        if (previewLiveFragment != null) {
            previewLiveFragment = null;
        }
        // Stops call-state updates, so the listener no longer receives events for this instance.
        unRegisterIt();//注销电话监听
        if (transductiveHelper != null) {
            transductiveHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // A fade transition is applied to every close path, since they all go through finish.
        overridePendingTransition(R.anim.mint_fade_out, R.anim.mint_fade_in);
    }
}
