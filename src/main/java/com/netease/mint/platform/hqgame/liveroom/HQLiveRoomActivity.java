/*
 * Hosts the live quiz room screen. It reads the stream URL and room info from the launching intent
 * and places a room fragment over a video view. On entry it starts the player unless the room is
 * type 1 or the URL is blank. Player callbacks hide the loading spinner, pass stream times to the
 * timer manager and reconnect on one error code. Network and phone receivers reconnect or release
 * the player, and event-bus messages pause and resume playback around sharing. onDestroy undoes
 * registrations and frees the player and audio focus.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.hqgame.HQCountManager;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.mvp.hqgame.HQTimerManager;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.AudioFocusUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class HQLiveRoomActivity extends LivePlayerBaseActivity implements NELivePlayer.OnCompletionListener,
        NELivePlayer.OnCurrentRealTimeListener,NELivePlayer.OnErrorListener, NELivePlayer.OnInfoListener,
        NELivePlayer.OnPreparedListener,NELivePlayer.OnVideoParseErrorListener, Serializable {
    private MintVideoView mVideoView;
    private HQLiveRoomFragment mHQLiveRoomFragment;
    private String pullUrl;
    private String shareTitle;
    /**
     * Created with the activity on the main thread, so the delayed login check posted through it
     * runs there.
     */
    Handler handler=new Handler();
    private int reconnectionNum;

    private MKLoader loading;
    public HQLiveRoomInfoBean mHQLiveRoomInfoBean;
    /**
     * True only when room info, its activity and type 1 are all present, in which case
     * enterHQLiveRoomData skips the player entirely.
     */
    private  boolean isQuickStyle;

    private HQToastUserDialogFragment mToastUserDialogFragment;

    private NetworkStateChangeReceiver mNetworkStateChangeReceiver;

    /**
     * 来电状态监听：挂断后重新拉流，响铃时释放播放器
     */
    private BroadcastReceiver mPhoneBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int state = telephony.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.i("yd", "[Broadcast]电话挂断");
                        if (mVideoView != null && pullUrl != null) {
                            // Re-pulls the launch URL in pullUrl, even if changePullUrlForSocket
                            // has switched streams since then.
                            mVideoView.changeLiveStreamUrl(pullUrl);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.i("yd", "[Broadcast]来电响铃");
                        if (mVideoView != null) {
                            // Ringing frees the player outright, so playback resumes only through
                            // the idle branch re-pulling the stream.
                            mVideoView.release_resource();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.i("yd", "[Broadcast]通话中");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public MintVideoView getmVideoView(){
        return mVideoView;
    }

    @Override
    protected void setupContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager
                .LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mint_hq_liveroom_activity);
        // Pairs with the unregister in onDestroy; onEventMainThread receives events only while
        // registered.
        EventBus.getDefault().register(this);

        /**
         * 使用前必须先请求音频焦点
         */
        AudioFocusUtil.requestTheAudioFocus();

    }

    @Override
    protected void initViews() {
        // The fragment is built from the intent extras before the views are looked up, and the
        // spinner starts hidden until playback begins.
        initHQLiveFragment();
        mVideoView = (MintVideoView) findViewById(R.id.video_view);
        loading = (MKLoader) findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MintDataBusController.setQQResult(this, requestCode, resultCode, data);
    }

    /**
     * 初始化中奖彩蛋弹幕消息等
     */
    private void initHQLiveFragment() {
        Intent intent = getIntent();
        pullUrl = intent.getStringExtra("pullUrl");
        // Null when the extra is absent; isQuickStyle then becomes false and the fragment receives
        // null in its bundle.
        mHQLiveRoomInfoBean = (HQLiveRoomInfoBean) intent.getSerializableExtra("mHQLiveRoomInfoBean");

        isQuickStyle = mHQLiveRoomInfoBean != null && mHQLiveRoomInfoBean.getHqActivity() != null &&
                (mHQLiveRoomInfoBean.getHqActivity().getType() == 1);

        Logger.d("initHQLiveFragment: " + mHQLiveRoomInfoBean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mHQLiveRoomInfoBean", mHQLiveRoomInfoBean);
        mHQLiveRoomFragment = HQLiveRoomFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it not being restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_room_info,
                mHQLiveRoomFragment).commitAllowingStateLoss();

    }

    @Override
    protected void enterRoom() {
        // Without network nothing is registered or started, and the login tip is not scheduled.
        if (!isNetworkAvailable()) {
            ToastUtil.showToast("当前网络不可用!");
            return;
        }
        // On an x86 CPU this returns false, so only the confirm dialog appears and no player or
        // receiver is set up.
        if (checkCPUCanPlay()) {

            // The null check keeps the receivers registered at most once, however often enterRoom
            // runs. onDestroy unregisters them only when they exist.
            if (mNetworkStateChangeReceiver == null) {
                mNetworkStateChangeReceiver = new NetworkStateChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(mNetworkStateChangeReceiver, intentFilter);
                registerReceiver(mPhoneBroadcastReceiver,
                        new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            }

            enterHQLiveRoomData();

            // 延迟检测登录态
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After one second the login tip is shown unless the activity is finishing by
                    // then.
                    if (!BaseFragmentActivity.isBaseFragmentFinish(HQLiveRoomActivity.this)) {
                        DialogUtil.showLoginTip(HQLiveRoomActivity.this);
                    }
                }
            }, 1000);

        }

    }

    private void enterHQLiveRoomData() {
        // When a URL is present, the spinner shows until onPrepared, onError or onVideoParseError
        // hides it.
        if (isQuickStyle) {
            loading.setVisibility(View.GONE);
        } else if (StringUtil.isNotBlank(pullUrl)) {
            loading.setVisibility(View.VISIBLE);
            mVideoView.init(this, pullUrl);
            mVideoView.start();
        } else {
            loading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {

    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
        return handleError(what);
    }

    @Override
    public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
        return handleInfo(what);
    }

    @Override
    public void onVideoParseError(NELivePlayer neLivePlayer) {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCurrentRealTime(long realTime) {
        Log.i("大赢家流回调", "" + realTime);
        // Each real-time report from the player is passed on to HQTimerManager.
        HQTimerManager.getInstance().setCurrentRealTime(realTime);
    }

    @Override
    public void onPrepared(NELivePlayer neLivePlayer) {
        //player prepared.
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    public void changePullUrlForSocket(String changeUrl) {
        // The new URL is not stored in pullUrl, so the hang-up handler later returns to the launch
        // URL.
        if (mVideoView != null) {
            mVideoView.changeLiveStreamUrl(changeUrl);
        }
    }

    /**
     * 检查cpu是否支持播放（x86 时提示并可退出）
     */
    private boolean checkCPUCanPlay() {
        boolean canPlay = false;
        if (AppInfoUtil.isX86Cpu()) {
            DialogUtil.showConfirmDialog(this, getString(R.string.mint_cpu_x86_tips),
                    new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean confirmDialog) {
                            if (confirmDialog) {
                                finish();
                            }
                        }
                    }, false);
        } else {
            canPlay = true;
        }

        return canPlay;
    }

    /**
     * Hides the spinner for any error. For code -10000 it asks the view to reconnect when the
     * network is up and reports the error as handled; other codes return false to the player.
     */
    private boolean handleError(int error) {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
        if (error == -10000) {
            if (NetUtils.isNetAvailable() && mVideoView != null) {
                mVideoView.changeLiveStreamUrl();
            }
            return true;
        }

        return false;
    }

    private boolean handleInfo(int what) {
        // Codes 702 and 3 both reset the reconnection counter, and every code returns false, so
        // the player's own handling still applies.
        switch (what) {
            case 702:
                ///重连次数清零
                reconnectionNum = 0;
                break;
            case 3:
                ///重连次数清零
                reconnectionNum = 0;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 响应分享消息
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        // greenrobot EventBus delivers to methods named onEventMainThread on the main thread. Only
        // the news SDK channel reacts: platform value 1 pauses with the manual-pause flag set, and
        // the weibo notice clears it and restarts. The cast expects getT to hold an Integer.
        Log.i("zx", "收到消息");
        if (msgEvent != null) {
            switch (msgEvent.getActionType()) {
                case APP_INVOKER_SHARE_BEGIN_NOTIFY:
                /*分享将要开始弹出框*/
                    if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType() && mVideoView != null) {
                        int platform = (Integer) msgEvent.getT();
                        if (platform == 1) {
                            //暂停播放视频
                            mVideoView.manualPause(true);
                            mVideoView.pause();
                        }
                    }
                    break;
                case APP_INVOKER_SHARE_WEIBO_NOTIFY:
                /*分享弹出框销毁*/
                    if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType() && mVideoView != null) {
                        mVideoView.manualPause(false);
                        mVideoView.start();
                    }

                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Bus, network and phone listeners are detached before the player is released, so no such
        // event reaches a released player.
        EventBus.getDefault().unregister(this);
        if (mNetworkStateChangeReceiver != null) {
            unregisterReceiver(mNetworkStateChangeReceiver);
            unregisterReceiver(mPhoneBroadcastReceiver);
        }
        // mVideoView is assigned in initViews, so this relies on initViews having run.
        mVideoView.release_resource();
        HQCountManager.getInstance().stopGameQuick();
        AudioFocusUtil.releaseTheAudioFocus();
        super.onDestroy();
    }

    /**
     * Status 4 and a missing activity finish at once. A null room bean falls to the last branch,
     * where only a running round (status 1) with a logged-in user opens confirm dialog type 0;
     * anything else finishes.
     */
    @Override
    public void onBackPressed() {
        // 结束态
        if (mHQLiveRoomInfoBean != null && mHQLiveRoomInfoBean.getHqActivity() != null &&
                mHQLiveRoomInfoBean.getHqActivity().getStatus() == 4) {
            finish();
            // 无活动
        } else if (mHQLiveRoomInfoBean != null && mHQLiveRoomInfoBean.getHqActivity() == null) {
            finish();
            // 其余状态
        } else {
            if (HQCacheManager.getInstance() != null) {
                if (HQCacheManager.getInstance().getHQStatus() == 1 && MintSDKLoginHelper.isLogin()) {
                    showMessageDialog(0);
                } else {
                    //退出直播间
                    finish();
                    return;
                }
            } else {
                //退出直播间
                finish();
                return;
            }
        }
    }

    public void saveDismiss() {
        if (mToastUserDialogFragment != null) {
            // Any exception from dismiss is printed and swallowed, so it does not propagate to the
            // caller.
            try {
                mToastUserDialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMessageDialog(int dialogType) {
        // Hides the soft keyboard first. In the callback, only index 0 finishes the activity; 2
        // and other values leave the room open.
        if (getSoftKeyTarget() != null) {
            SoftKeyUtil.hideSoftKey(getSoftKeyTarget());
        }

        mToastUserDialogFragment = new HQToastUserDialogFragment(mHQLiveRoomInfoBean,dialogType, new BaseCallBack<Integer>() {
            @Override
            public void callBack(Integer index) {
                switch (index) {
                    case 2:
                        break;
                    case 0:
                        // 退出直播间
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
        // Appending the current time gives each shown dialog its own fragment tag.
        mToastUserDialogFragment.show(getSupportFragmentManager(), "BlessingComingDialog" +
                System.currentTimeMillis());
    }

    private class NetworkStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Mobile data is tested first, so switching to it both warns and reconnects. Any
                // other available network reconnects without a toast, and no network only shows a
                // toast.
                if (NetUtils.isMobileNet(context)) {
                    ToastUtil.showToast(getResources().getString(R.string.mint_ismobilenetwork));
                    // 切换移动网络重连
                    if (mVideoView != null) {
                        mVideoView.changeLiveStreamUrl();
                    }
                } else if (NetUtils.isNetAvailable()) {
                    // 切换网络重连
                    if (mVideoView != null) {
                        mVideoView.changeLiveStreamUrl();
                    }
                } else if (!NetUtils.isNetAvailable()) {
                    ToastUtil.showToast(getResources().getString(R.string.mint_net_work_un_available_tips));
                }
            }
        }
    }

}
