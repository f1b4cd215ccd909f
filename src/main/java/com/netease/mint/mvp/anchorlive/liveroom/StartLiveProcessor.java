/*
 * Runs the first steps when an anchor starts a live broadcast: it refuses x86 devices, sends users
 * who are not logged in to login, then asks the server for the anchor's live-room state. The
 * screen follows progress through the integer callback, which gets CALL_BACK_DISABLE_CLICK before
 * the request, CALL_BACK_ENABLE_CLICK once a reply or error arrives, and some server codes passed
 * through unchanged. A 200 reply either opens AnchorLiveStreamingActivity at once or, if a room is
 * still live, offers to continue it or to close it and start anew. releaseResource clears the
 * activity and callback, and after that a late reply shows nothing.
 */
package com.netease.mint.mvp.anchorlive.liveroom;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.liveroombean.PreviewLiveRoomBean;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class StartLiveProcessor implements ReleaseResourceInterface {

    /**
     * Negative values keep these click-state signals apart from the positive server codes (3000,
     * 1006, 4008) sent through the same callback.
     */
    public static final int CALL_BACK_ENABLE_CLICK = -10;
    public static final int CALL_BACK_DISABLE_CLICK = -11;
    private FragmentActivity activity;
    private BaseCallBack<Integer> callBack;

    public StartLiveProcessor(FragmentActivity activity, BaseCallBack<Integer> baseCallBack) {
        this.activity = activity;
        this.callBack = baseCallBack;
    }

    /**
     * An x86 CPU only gets a toast; otherwise the server request runs only once login is
     * confirmed.
     */
    public void startLive() {
        if (AppInfoUtil.isX86Cpu()) {
            ToastUtil.showToast(activity.getResources().getString(R.string.mint_cpu_x86_tips));
        } else {
            if (processAnchorLogin()) {
                getAnchorLiveStatus();
            }
        }
    }

    /**
     * 主播是否登陆.
     *
     * @return true 已登录, false 未登录.
     */
    private boolean processAnchorLogin() {
        // When not logged in, shows a tip and opens the login screen, then returns false so
        // startLive stops.
        boolean isLogin;
        if (!MintSDKLoginHelper.isLogin()) {
            isLogin = false;
            ToastUtil.showToast(activity.getString(R.string.mint_preview_un_login_tips));
            MintSDKLoginHelper.goToLogin(activity,null);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * 请求服务器获取主播状态
     */
    private void getAnchorLiveStatus() {
        // Clicks are disabled before the request; parseObject and onError both re-enable them
        // first.
        if (callBack != null) {
            callBack.callBack(CALL_BACK_DISABLE_CLICK);
        }
        NetRequestUtil.previewLiveRoom(new IJsonObjectParse<PreviewLiveRoomBean>() {
            @Override
            public void parseObject(final PreviewLiveRoomBean previewLiveRoomBean) {
                if (callBack != null) {
                    callBack.callBack(CALL_BACK_ENABLE_CLICK);
                }
                // Clicks are re-enabled before this check; a null activity means releaseResource
                // ran, so nothing else is shown.
                if (activity == null) {
                    return;
                }
                if (previewLiveRoomBean == null) {
                    ToastUtil.showToast(activity.getString(R.string.mint_request_server_error_tips));
                } else {
                    MintLog.i(PushStreamingConstant.PREVIEW_LIVE + "\nrequestUrl = " + previewLiveRoomBean.getRequestUrlForResponse() + "\n" + previewLiveRoomBean.toString());
                    // Codes are checked in order; 3000 and 1006 are forwarded only when a callback
                    // is set, so with a null callback they fall to the last branch and toast the
                    // server message, as any unlisted code does.
                    int code = previewLiveRoomBean.getCode();
                    if (200 == code) {
                        processLiveRoomStatusWindow(previewLiveRoomBean);
                    } else if (code == 3000 && callBack != null) {
                        // Records a tracking event (phone-number verification, triggered when
                        // going live) before forwarding 3000.
                        HaboTracker.onEvent("手机号认证", "触发位置","开播");
                        callBack.callBack(3000);
                    }else if (code == 1006 && callBack != null){
                        callBack.callBack(1006);
                    } else if (4008 == code) {
                        if (callBack != null) {
                            callBack.callBack(4008);
                        }
                    } else if (1007 == code) {
                        // 1007 shows the server message in a confirm dialog instead of a toast.
                        DialogUtil.showConfirmDialog(activity, previewLiveRoomBean.getMsg());
                    } else {
                        ToastUtil.showToast(previewLiveRoomBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (callBack != null) {
                    callBack.callBack(CALL_BACK_ENABLE_CLICK);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 房间状态对话框.
     *
     * @param previewLiveRoomBean 主播请求状态.
     */
    private void processLiveRoomStatusWindow(final PreviewLiveRoomBean previewLiveRoomBean) {
        // A room that is still live gets a two-item menu; without one the anchor enters at once
        // with false.
        final boolean hasLive = previewLiveRoomBean.isHasLivingRoom();
        if (hasLive) {
            final MenuDialog menuDialog = new MenuDialog();
            List<MenuDialog.Item> list = new ArrayList<>();
            menuDialog.setTitle(activity.getResources().getString(R.string.mint_preview_live_status_tips));
            MenuDialog.Item continueItem = new MenuDialog.Item();
            continueItem.setTitle(activity.getResources().getString(R.string.mint_preview_live_continue_tips));
            continueItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then enters with true, which this class passes only when
                    // the anchor picks continue.
                    menuDialog.dismiss();
                    //立即进入直播间.
                    AnchorLiveStreamingActivity.getEnterRoomIntent(activity, true, previewLiveRoomBean);
                }
            });
            list.add(continueItem);
            MenuDialog.Item newStartItem = new MenuDialog.Item();
            newStartItem.setTitle(activity.getResources().getString(R.string.mint_preview_live_new_start_tips));
            newStartItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old room is closed with stop type 0 and the new one is entered right
                    // away, without waiting for the close request to answer.
                    menuDialog.dismiss();

                    // 关闭之前的直播房间
                    closeLiveRoom(previewLiveRoomBean.getLiveSeq(), 0);

                    //重新开启新的直播房间.
                    AnchorLiveStreamingActivity.getEnterRoomIntent(activity, false, previewLiveRoomBean);
                    MintLog.i(PushStreamingConstant.RESTART_LIVE);
                }
            });
            list.add(newStartItem);
            menuDialog.setData(list);
            menuDialog.show(activity.getSupportFragmentManager(), "restart-live");
        } else {
            //立即进入到直播间.
            AnchorLiveStreamingActivity.getEnterRoomIntent(activity, false, previewLiveRoomBean);
        }
    }

    /**
     * 关闭直播房间
     * 开启新直播房间时调用
     */
    private void closeLiveRoom(String liveSeq,int stopType) {

        // Success is only logged and errors are ignored; entering the new room does not depend on
        // this result.
        NetRequestUtil.anchorLeaveLiveRoom(liveSeq, stopType, new IJsonObjectParse<AnchorStopPlayBean>() {
            @Override
            public void parseObject(AnchorStopPlayBean anchorColseLiveRoomBean) {
                Logger.e("yd","开启新的直播主播下播");
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    @Override
    public void releaseResource() {
        // Once cleared, a late server reply skips all UI work, and the callback gets no further
        // click signals.
        activity = null;
        callBack = null;
    }
}
