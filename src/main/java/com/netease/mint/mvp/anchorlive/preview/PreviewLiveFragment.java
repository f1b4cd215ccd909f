/*
 * Drives the anchor's pre-live preview screen and the hand-off into the live room. After the view
 * is built, location and camera/audio permissions are requested. Once camera and audio are
 * granted, startRecordInit sets up beauty filters and one of two streaming paths: AVChatHelper
 * when isTransductive is false, TransductiveHelper when it is true. It then enters the chat room.
 * Pressing start posts the room settings to the server, optionally shares, runs a countdown, marks
 * the room live, starts the heartbeat service and swaps in LiveRoomFragment. Many boolean fields
 * gate each step; a reconnect (continueLastLive) skips the preview form and starts the countdown
 * as soon as the rooms are ready.
 */
package com.netease.mint.mvp.anchorlive.preview;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.anchorlive.beauty.BeautyManager;
import com.netease.mint.mvp.anchorlive.liveroom.AVChatHelper;
import com.netease.mint.mvp.anchorlive.liveroom.TransductiveHelper;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.bussiness.CreateLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LocationInfo;
import com.netease.mint.platform.data.bean.bussiness.ReconnectLiveInfo;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.liveroombean.PreviewLiveRoomBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.manager.HomeWatcher;
import com.netease.mint.platform.mvp.audience.LiveRoomFragment;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.service.HeartBeatService;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.CommonPermissionUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.platform.utils.PermissionUtil;
import com.netease.mint.platform.utils.RoomKeyboardUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.LocationUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.vcloud.video.render.NeteaseView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewLiveFragment extends BaseFragment {
    private final static String TAG = "PreviewLiveFragment";
    public static final String KEY_IS_GUIDE_SHOWED = "KEY_IS_GUIDE_SHOWED";

    /**
     * Created with the fragment; onStart shows it at most once, guarded by the KEY_IS_GUIDE_SHOWED
     * preference.
     */
    GuideDialogFragment guideDialogFragment = new GuideDialogFragment();
    private RelativeLayout rootview;

    /**
     * Placeholder location text, filled from a string resource in initData; switchLocationInfo
     * toggles tvLocation between this and netLocation.
     */
    private String marsLocation = "";//mars定位的位置
    /**
     * City returned by the reverse lookup in updateLocation; it stays empty until a lookup
     * succeeds, which keeps switchLocationInfo from switching to it.
     */
    private String netLocation = "";//网络定位获取的地址
    /**
     * Static, so the chosen cover URL outlives this instance and is shared with
     * EndLiveAnchorActivity.photoUrl; getShareInfo sends it as liveCoverUrl.
     */
    public static String photoUrl = "";
    private TextView startLiveNum;

    /**
     * Static; cleared in initView2 and rebuilt by getShareBitmap whenever setCover runs.
     */
    public static Bitmap shareBitmap = null;//存储分享的bitmap
    public final ShareBean shareBean = new ShareBean();
    private List<ShareItem> shareItemList = new ArrayList<>();
    private PreviewLiveHelper previewLiveHelper;
    private RoomKeyboardUtil mKeyboardUtil = new RoomKeyboardUtil();

    /**
     * Set by onConfigurationChanged and sent as the videoType parameter in getShareInfo, so the
     * orientation at start time decides the live layout.
     */
    private int videoType = 0;//0：竖屏，1：横屏
    private ReconnectLiveInfo reconnectLiveInfo;
    private PreviewLiveRoomBean previewLiveRoomBean;
    /**
     * When true, startRecordInit takes the reconnect branch, which reads reconnectLiveInfo, so
     * setReconnectLiveInfo must be called beforehand.
     */
    private boolean continueLastLive = false;//是否采用重连机制
    /**
     * Chooses between the AVChatHelper path (false) and the TransductiveHelper path (true) in
     * nearly every method below.
     */
    private boolean isTransductive;//是否是透传
    private int yxRoomId;
    private int roomId;
    private String meetingName;
    private String liveSeq;
    private String pushUrl;
    /**
     * Set only in returnLiveRoomInfo.
     */
    private boolean isStartLive;
    /**
     * Set by the enter-chat-room callbacks; startLiveAnimation refuses to run while it is false.
     */
    private boolean isEnterChatRoom;
    /**
     * Set by the create-room callbacks; on the non-transductive path startLiveAnimation refuses to
     * run while it is false.
     */
    private boolean isCreatAvRoom;

    /**
     * Request codes that route the two permission answers to their cases in
     * onRequestPermissionsResult.
     */
    private final int PERM_LOCATION_REQ = 200;
    private final int PERM_RECORD_REQ = 201;

    private AVChatHelper avChatHelper;
    private TransductiveHelper transductiveHelper;
    private BeautyManager beautyManager;
    private CreateLiveRoomInfo mCreateLiveRoomInfo;
    //预览视频页
    private ImageView ivCamera;
    private FrameLayout flPresetingView;
    private EditText etSubjectFullscreen;
    private ImageView ivClose;
    private CustomDraweeView ivCover;
    private TextView tvLocation;
    private ImageView ivBeauty;
    private TextView tvStartLive;
    /**
     * True from a STREAM_SHAREING event until onReStartLiveStreaming clears it; while set,
     * STREAM_RESUME does not restart the stream.
     */
    private boolean isShareing = false;
    /**
     * Set when a share is launched; whichever of the share callback or onResume sees it first
     * resets it and starts the countdown, so the countdown starts once per share.
     */
    private boolean isShareSuccess = false;

    /**
     * Marks that the stream was paused by onStop or onResume; onReStartLiveStreaming resumes only
     * when it is set and always clears it.
     */
    private boolean isLiveAvRoomBackground = false;
    /**
     * Becomes true when the server accepts the start request; it freezes orientation handling in
     * onConfigurationChanged and enables the mobile-network tip in the receiver.
     */
    private boolean previewStartLive;
    /**
     * Guards startRecordInit from running twice, because both loadData2 and the permission
     * callback can call it; onDestroy resets it.
     */
    private boolean isGetPreViewLive;
    private boolean isApplicationBackground = false;
    private boolean isFrontCamera = true;
    private boolean isLandscape = false;
    private RelativeLayout previewCoverContainerFullscreen;
    private HomeWatcher mHomeWatcher;
    private boolean isGotoOtherPage;
    private boolean isJoinAvRoom;
    /**
     * True while the preview may still react to orientation changes; startLiveAnimation and
     * replaceChatLiveRoomFragment turn it off.
     */
    private boolean isSaveStreamingStatus = true;
    /**
     * Set after the countdown finishes; a paused stream is resumed only after this, so
     * backgrounding during the countdown does not restart a stream that has not started.
     */
    private boolean isLiveAnimationFinish;
    private ImageView ivChangescreen;
    private AVChatSurfaceViewRenderer videoRender;
    private NeteaseView videoView;
    private ImageView ivPreviewBackground;
    private LinearLayout llResumeLiveLayout;

    public ReconnectLiveInfo getReconnectLiveInfo() {
        return reconnectLiveInfo;
    }

    /**
     * Called before the view is set up when reconnecting; it also fixes which streaming path is
     * used.
     */
    public void setReconnectLiveInfo(ReconnectLiveInfo reconnectLiveInfo, boolean isTransductive) {
        this.reconnectLiveInfo = reconnectLiveInfo;
        this.isTransductive = isTransductive;
    }

    public boolean isContinueLastLive() {
        return continueLastLive;
    }

    public void setContinueLastLive(boolean continueLastLive) {
        this.continueLastLive = continueLastLive;
    }

    public PreviewLiveRoomBean getPreviewLiveRoomBean() {
        return previewLiveRoomBean;
    }

    /**
     * Supplies the room, push URL and meeting name for a fresh preview and fixes which streaming
     * path is used.
     */
    public void setPreviewLiveRoomBean(PreviewLiveRoomBean previewLiveRoomBean, boolean isTransductive) {
        this.previewLiveRoomBean = previewLiveRoomBean;
        this.isTransductive = isTransductive;
    }

    @Override
    protected int getLayoutId() {
        //当前页面禁止息屏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.mint_fragment_preview_live;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        // Enables gift animations in preferences each time the preview is built.
        SharedPreferenceUtils.getInstance().putBoolean("KEY_GIFT_ANIMATION", true);
        shareBitmap = null;
        // Registration lets the onEventMainThread handler receive MsgEvent posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        previewLiveHelper = new PreviewLiveHelper(getActivity(), view);
        mHomeWatcher = new HomeWatcher(getActivity());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Home键
                Log.e("yd", "onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {
                Log.e("yd", "onHomeLongPressed");
            }
        });
        // The watcher's callbacks only log; startWatch is paired with stopWatch in onDestroy.
        mHomeWatcher.startWatch();
    }

    /**
     * greenrobot EventBus calls a method with this name on the main thread, so the view and stream
     * calls below run on the UI thread.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent == null) return;
        switch (msgEvent.getActionType()) {//通过类型判断，该干啥干啥！
            case PREVIEW_SHARE://分享的渠道操作
                // ShareUtil.sRequestCode is set to 3 by shareLiveInfo, so share results from this
                // screen's share are toasted and others are ignored.
                if (3 == ShareUtil.sRequestCode) {
                    ToastUtil.showToast(msgEvent.getMsg());
                }
                break;
            case PREVIEW_UPDATE_COVER://相机选择或相册选择的封面数据
                // Every cover event updates both static URLs, but only a URL starting with "http"
                // (which includes "https") refreshes the cover view and the share bitmap.
                photoUrl = msgEvent.getMsg();
                EndLiveAnchorActivity.photoUrl = photoUrl;
                if (photoUrl.startsWith("http")) {
                    setCover(photoUrl);
                }
                break;
            case STREAM_SHAREING:
                // A share leaves the app, so the stream is paused here and resumed from onResume.
                isShareing = true;
                onStopLiveStream();
                break;
            case STREAM_RESUME:
                // Resumes only when the app went to the background and no share is still running;
                // onResume handles the share case.
                if (isApplicationBackground && !isShareing) {
                    onReStartLiveStreaming();
                }
                break;

            case STILL_PUSHSTREAM:
                // Keeps onStop from pausing the stream while the anchor moves to another page;
                // onResume clears the flag again.
                isGotoOtherPage = true;
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // getString needs an attached fragment, so the placeholder is only loaded when
            // getActivity is non-null.
            marsLocation = getString(R.string.mint_preview_location_mars);//默认显示mars定位的地址
        }
        previewLiveHelper.setshareItemList();
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is unregistered in onDestroy.
            activity.registerReceiver(networkStateReceiver, filter);
        }
        if (isContinueLastLive()) {
            // A reconnect checks the network at once, because the anchor is expected to stream
            // without pressing start.
            handleNetTip(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean showed = SharedPreferenceUtils.getInstance().getBoolean(KEY_IS_GUIDE_SHOWED, false);
        if (!showed) {
            guideDialogFragment.pIvCover = ivCover;
            guideDialogFragment.show(getChildFragmentManager(), "guide");
            SharedPreferenceUtils.getInstance().putBoolean(KEY_IS_GUIDE_SHOWED, true);
        }
    }

    /**
     * Maps NetUtils.getNetworkType to handler messages: -1 sends NET_TIP_UNKNOW and 0 sends
     * NET_TIP_SANOFF_WIFI, both of which clear pending tips. Values 1 to 4 send either the delayed
     * tip (checkStatus true) or the immediate toast (checkStatus false). Any other value sends
     * nothing.
     */
    private void handleNetTip(boolean checkStatus) {
        int netWorkState = NetUtils.getNetworkType(getContext());
        switch (netWorkState) {
            case -1:
                netTipHandler.sendEmptyMessage(NET_TIP_UNKNOW);
                break;
            case 0:
                netTipHandler.sendEmptyMessage(NET_TIP_SANOFF_WIFI);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                if (checkStatus) {
                    netTipHandler.sendEmptyMessage(NET_TIP_SANOFF_MOBILE);
                } else {
                    netTipHandler.sendEmptyMessage(NET_TIP_MOBILE);
                }
                break;
        }
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        getSoftKeyStatus(view);
        rootview = (RelativeLayout) view.findViewById(R.id.streming_rootview);
        llResumeLiveLayout = (LinearLayout) view.findViewById(R.id.ll_resume_live_layout);
        flPresetingView = (FrameLayout) view.findViewById(R.id.fl_preseting_view);
        ivPreviewBackground = (ImageView) view.findViewById(R.id.iv_preview_background);
        videoRender = (AVChatSurfaceViewRenderer) view.findViewById(R.id.video_render);
        // Passing false keeps the local render surface below media overlays.
        videoRender.setZOrderMediaOverlay(false);

        videoView = (NeteaseView) view.findViewById(R.id.video_view);
        previewCoverContainerFullscreen = (RelativeLayout) view.findViewById(R.id.mint_preview_cover_container_fullscreen);
        etSubjectFullscreen = (EditText) view.findViewById(R.id.mint_preview_edit_subject_fullscreen);
        startLiveNum = (TextView) view.findViewById(R.id.startlive_animation_num);
        tvLocation = (TextView) view.findViewById(R.id.mint_preview_tv_location);
        ivBeauty = (ImageView) view.findViewById(R.id.mint_preview_iv_beauty);
        ivCamera = (ImageView) view.findViewById(R.id.mint_preview_iv_camera);
        ivChangescreen = (ImageView) view.findViewById(R.id.mint_preview_iv_changescreen);
        ivClose = (ImageView) view.findViewById(R.id.mint_preview_iv_close);
        ivCover = (CustomDraweeView) view.findViewById(R.id.mint_preview_iv_cover);
        tvStartLive = (TextView) view.findViewById(R.id.mint_preview_tv_start_live);
        // Hands the render views to the helper, which switches between videoRender and videoView.
        previewLiveHelper.setRenderUIView(videoRender, videoView, ivChangescreen, ivPreviewBackground);
        tvLocation.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        tvStartLive.setOnClickListener(this);
        ivChangescreen.setOnClickListener(this);
        // The live title is capped at 30 characters.
        EditTextUtil.limitTextLength(etSubjectFullscreen, 30);

        // Every child of the share container gets this fragment as listener, so share-channel taps
        // reach onClick and from there previewLiveHelper.onClick.
        ViewUtil.setChildOnClickListener
                ((LinearLayout) view.findViewById(R.id.mint_preview_share_container), this);
        // Must run after the views are found, because the helper needs them and the isTransductive
        // flag.
        previewLiveHelper.initRenderParmater(isTransductive);
        previewLiveHelper.onHideKeyboard(tvLocation, tvStartLive, ivBeauty, ivCamera, ivClose, ivCover, etSubjectFullscreen);
    }

    private void getSoftKeyStatus(View view) {
        // Shows the title's cursor only while the soft keyboard is visible.
        SoftKeyUtil.IsSoftKeyHide(view, new SoftKeyUtil.SoftKeyHideShowListener() {
            @Override
            public void softKeyShow(int keyboardHeightInPx) {
                if (etSubjectFullscreen != null)
                    etSubjectFullscreen.setCursorVisible(true);
            }

            @Override
            public void softKeyHide() {
                if (etSubjectFullscreen != null)
                    etSubjectFullscreen.setCursorVisible(false);
            }
        });
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        etSubjectFullscreen.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SoftKeyUtil.hideSoftKey(etSubjectFullscreen);
                HaboTracker.onEvent("开播", "开播设置", "设置标题");
                // Returns true only for an Enter key event; for any other action, including those
                // with a null event, the action is reported as unhandled after the keyboard is
                // hidden.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        previewLiveHelper.refreshShareUI();
        String[] permissionsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Location is fetched here only when the permission check returns true; otherwise the
        // answer arrives under PERM_LOCATION_REQ.
        if (PermissionUtil.checkPermissionRequest(this, permissionsLocation, PERM_LOCATION_REQ)) {
            getLocation();
        }

        String[] permissionsRecord = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Recording starts at once only when camera and audio pass the check and no preview has
        // started yet; otherwise onRequestPermissionsResult may start it.
        if (PermissionUtil.checkPermissionRequest(this, permissionsRecord, PERM_RECORD_REQ) && !isGetPreViewLive) {
            startRecordInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERM_LOCATION_REQ:
                if (PermissionUtil.isAllPermissionsGranted(getActivity(), permissions)) {
                    getLocation();
                }
                break;
            case PERM_RECORD_REQ:
                // The permission answer can arrive after the activity began finishing; starting
                // the camera then would touch a dead host.
                if (getActivity() == null || getActivity().isFinishing() || getFragmentManager().isDestroyed()) {
                    return;
                }
                if (CommonPermissionUtil.camaraAudioPerGranted(permissions, getActivity())) {
                    // Same one-time guard as in loadData2, in case both paths report the grant.
                    if (!isGetPreViewLive) {
                        startRecordInit();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a share counts as success, so the countdown starts from here if the share
        // callback has not already started it.
        if (isShareSuccess) {//分享成功
            isShareSuccess = false;
            processShareComplete();
        } else if (transductiveHelper != null && liveSeq != null && previewStartLive) {
            // The live state is refreshed only after the server accepted the start, and not on
            // the resume that returns from a share.
            //刷新直播状态
            transductiveHelper.getAnchorIsLiving(liveSeq);
        }

        // Forcing both background flags makes onReStartLiveStreaming resume the stream that
        // STREAM_SHAREING paused; that call also clears isShareing.
        if (isShareing) {
            isApplicationBackground = true;
            isLiveAvRoomBackground = true;

            onReStartLiveStreaming();
        }
        isGotoOtherPage = false;
    }

    private void startRecordInit() {
        if (getActivity() == null || getActivity().isFinishing() || getFragmentManager().isDestroyed()) {
            return;
        }

        // Set before any setup so a second caller returns early through the checks in loadData2
        // and onRequestPermissionsResult.
        isGetPreViewLive = true;

        beautyManager = BeautyManager.getInstance();
        beautyManager.setContext(getActivity());
        avChatHelper = AVChatHelper.createAVChatHelper();
        transductiveHelper = TransductiveHelper.createTransductiveHelper();
        if (beautyManager != null) {
            // The transductive path turns off the live observers and initialises the beauty filter
            // itself; the AVChatHelper path turns the observers on.
            if (isTransductive) {
                beautyManager.registerLiveObservers(false);
                beautyManager.initBeautyFilter();
            } else {
                beautyManager.registerLiveObservers(true);
            }
        }

        // Only a fresh preview shows the server's cover, falling back to the user avatar when the
        // room has none; a reconnect keeps the current cover.
        if (!continueLastLive && previewLiveRoomBean != null && previewLiveRoomBean.getRoom() != null) {
            photoUrl = previewLiveRoomBean.getRoom().getLiveCoverUrl();
            if (photoUrl == null) {
                photoUrl = MintSDKUserInfoManager.getInstance().getAvatarUrl();
            }
            setCover(photoUrl);
        }
        previewLiveHelper.refreshShareUI();
        // Stores the camera choice under this key; it is rewritten on every camera toggle in
        // onClick.
        SharedPreferenceUtils.getInstance().putBoolean("ispostpositionCamera", isFrontCamera);

        if (continueLastLive) {
            // On reconnect the preview form is hidden and the orientation saved with the
            // interrupted stream is restored. Video type 1 also switches the helper's UI to
            // landscape.
            if (rootview != null) rootview.setVisibility(View.GONE);
            UIUtil.changeConfiguration(getActivity(), reconnectLiveInfo.getVideoType());
            if (reconnectLiveInfo.getVideoType() == 1) {
                previewLiveHelper.setChangeScreen(true, isSaveStreamingStatus, tvStartLive);
            }
            hiddenPreview();
            processContinueLive(reconnectLiveInfo);
        } else {
            // Only the fresh preview shows the form, so only it needs the keyboard-aware layout
            // for the start button.
            mKeyboardUtil.controlKeyboardLayout(getContentView(), tvStartLive);
            processPreviewLiveRoom(previewLiveRoomBean);
        }
        // Runs on both paths, after the helper has been created above.
        transductiveHelper.setResumeLiveLayout(llResumeLiveLayout);
    }

    public void setCover(String coverUrl) {
        // The image is requested resized to 104 by 104 with a 2 dp corner, and the default avatar
        // is shown when loading fails. A blank URL leaves the image unchanged, but the share
        // bitmap is still rebuilt.
        if (StringUtil.isNotBlank(coverUrl)) {
            ivCover.loadRectangleByUrl(CustomDraweeView.parseImageUrl(coverUrl, 104, 104),
                    R.drawable.mint_default_avatar, UIUtil.dip2px(getActivity(), 2.0f));
        }
        getShareBitmap();
    }

    /**
     * 获取分享需要的bitmap信息
     */
    private void getShareBitmap() {
        // Reads the static photoUrl, not the URL passed to setCover; every shown caller sets
        // photoUrl first. A blank URL leaves shareBitmap unchanged.
        if (StringUtil.isNotBlank(photoUrl)) {
            CustomDraweeView cover = new CustomDraweeView(getActivity());
            shareBitmap = cover.getBitMapPicByUrl(photoUrl, R.drawable.mint_default_avatar);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.mint_preview_tv_location) {
            switchLocationInfo();
        } else if (id == R.id.mint_preview_iv_beauty) {
            if (view != null) {
                SoftKeyUtil.hideSoftKey(etSubjectFullscreen);
                // The keyboard is hidden first and the beauty popup opens 500 ms later, anchored
                // to the tapped view.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBeautyConfig(view);
                    }
                }, 500);

                HaboTracker.onEvent("开播", "开播设置", "美颜");

            }
        } else if (id == R.id.mint_preview_iv_camera) {

            // The toggled choice is saved before the camera switch. On the AVChatHelper path the
            // front camera gets mirror mode 2 with the local canvas mirrored, and the back camera
            // gets mode 0 without local mirroring.
            isFrontCamera = !isFrontCamera;
            SharedPreferenceUtils.getInstance().putBoolean("ispostpositionCamera", isFrontCamera);
            if (isTransductive) {
                transductiveHelper.switchCamera(isFrontCamera);
            } else {
                avChatHelper.switchCamera(isFrontCamera);
                if (!isFrontCamera) {
                    changNOFrontMirror(false, false);
                } else {
                    changNOFrontMirror(true, true);
                }
            }//前后摄像头切换
            HaboTracker.onEvent("开播", "开播设置", "翻转摄像头");
        } else if (id == R.id.mint_preview_iv_close) {
            closeLivePreView();
        } else if (id == R.id.mint_preview_tv_start_live) {
            if (netTipHandler != null) {
                // Restarting the handler's clock opens a new 8-second window in which repeated
                // delayed mobile-network tips are dropped.
                netTipHandler.registerTime = System.currentTimeMillis();
            }
            handleNetTip(true);
            SoftKeyUtil.hideSoftKey(tvStartLive);
            if (checkNetAvailable()) {
                // The button stays disabled until startLiveRoom's callback re-enables it, which
                // blocks duplicate start requests.
                tvStartLive.setClickable(false);
                getShareInfo();
            }
        } else if (id == R.id.mint_preview_iv_cover) {
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            // The PREVIEW_UPDATE_COVER tag matches the event case in onEventMainThread that
            // receives the new cover URL.
            intent.putExtra("FROM_KEY", MsgEventType.PREVIEW_UPDATE_COVER);
            intent.putExtra("isLandscape", isLandscape);
            getActivity();
            startActivityForResult(intent, Activity.RESULT_FIRST_USER);
            HaboTracker.onEvent("开播", "开播设置", "更换封面");
        } else if (id == R.id.mint_preview_iv_changescreen) {
            if (getActivity() == null || getActivity().isFinishing() || getFragmentManager().isDestroyed()) {
                return;
            }
            HaboTracker.onEvent("开播", "开播设置", "调整横竖屏");

            // The requested orientation is flipped from the current configuration, and the
            // helper's UI is switched to match. The capture settings are then updated by
            // onConfigurationChanged when the new configuration arrives.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                previewLiveHelper.setChangeScreen(true, isSaveStreamingStatus, tvStartLive);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                previewLiveHelper.setChangeScreen(false, isSaveStreamingStatus, tvStartLive);
            }

        }
        // Runs for every click, including the share-container children, after the cases above.
        previewLiveHelper.onClick(view);
    }

    public void closeLivePreView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            HaboTracker.onEvent("开播", "开播结果", "开播失败");
            if (previewLiveRoomBean != null) {
                // Tells the server the anchor left with stop type 1. It is sent only when a
                // preview room was supplied, so a reconnect does not send it.
                closeLiveRoom(liveSeq, 1);
            }
            // On the transductive path the AV session is torn down first and the activity finishes
            // 500 ms later. The other path finishes at once, and its AV resources are released in
            // onDestroy.
            if (isTransductive && transductiveHelper != null && getContentView() != null) {
                transductiveHelper.onDestroyAV();
                getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                            getActivity().finish();
                        }
                    }
                }, 500);
            } else {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes only reconfigure capture before the server has accepted the start.
        // isSaveStreamingStatus also stops them once the countdown has begun.
        if (!previewStartLive) {
            if (isTransductive && isSaveStreamingStatus) {
                transductiveHelper.onConfigurationChanged();
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isSaveStreamingStatus) {
                    // Landscape sets video type 1 and mirror mode 1 for the AVChatHelper path.
                    // Portrait sets type 0 and mirror mode 2, but skips the AVChatHelper calls
                    // once the AV room has been joined.
                    isLandscape = true;
                    videoType = 1;
                    beautyManager.initBeautyOrientation(isLandscape, isFrontCamera);
                    if (!isTransductive) {
                        avChatHelper.setVideoCaptureOrientation(isLandscape);
                        AnchorMediaOperator.setMirror(1);
                    }
                }

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isSaveStreamingStatus) {
                    isLandscape = false;
                    videoType = 0;
                    beautyManager.initBeautyOrientation(isLandscape, isFrontCamera);
                    if (!isTransductive && !isJoinAvRoom) {
                        avChatHelper.setVideoCaptureOrientation(isLandscape);
                        AnchorMediaOperator.setMirror(2);
                    }
                }
            }
        }
    }

    //切换摄像头后更新镜像设置
    private void changNOFrontMirror(boolean isMirrorOn, boolean localeCaven) {
        // Mode 2 when mirroring is on, otherwise 0; the second argument is passed straight to
        // changeMirror.
        if (isMirrorOn) {
            AnchorMediaOperator.setMirror(2);
        } else {
            AnchorMediaOperator.setMirror(0);
        }
        AnchorMediaOperator.changeMirror(localeCaven);
    }

    private void closeLiveRoom(String liveSeq, final int stopType) {
        // The server response is only logged, and errors are ignored, so closing the preview does
        // not wait for it.
        NetRequestUtil.anchorLeaveLiveRoom(liveSeq, stopType, new IJsonObjectParse<AnchorStopPlayBean>() {
            @Override
            public void parseObject(AnchorStopPlayBean anchorColseLiveRoomBean) {
                MintLog.i("===================下播接口===================\n" +
                        "requestUrl = " + anchorColseLiveRoomBean.getRequestUrlForResponse() + "\n" +
                        anchorColseLiveRoomBean.toString());
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * 推流链接断开，需要重新刷新当前流信息
     *
     * @param reconnectLiveInfo 直播流信息
     */
    private void processContinueLive(ReconnectLiveInfo reconnectLiveInfo) {
        // Without a room there are no ids to use, so the reconnect stops here and the countdown
        // never starts.
        if (reconnectLiveInfo == null || reconnectLiveInfo.getRoom() == null) {
            return;
        }
        // These fields are read later by setLive, startHeartBeat, getAnchorInfo and the
        // transductive startAV.
        liveSeq = reconnectLiveInfo.getLiveSeq();
        yxRoomId = reconnectLiveInfo.getRoom().getYxRoomId();
        roomId = reconnectLiveInfo.getRoom().getRoomId();
        pushUrl = reconnectLiveInfo.getInfo();
        meetingName = reconnectLiveInfo.getMeetingName();
        // On the AVChatHelper path the AV chat room is created and initialised on the render view.
        // On the transductive path the preview view, beauty manager, room and push info are handed
        // over. Either way the chat room is entered next.
        if (reconnectLiveInfo != null && continueLastLive) {
            if (!isTransductive) {
                if (avChatHelper != null && videoRender != null) {
                    //创建直播间
                    avChatHelper.createAVChatRoom(pushUrl, reconnectLiveInfo.getRoom(), videoRender, meetingName, true);
                    avChatHelper.initLive();
                }
            } else {
                if (transductiveHelper != null && videoView != null) {
                    transductiveHelper.setPreViewParameter(videoView, beautyManager, reconnectLiveInfo.getRoom(), reconnectLiveInfo.getInfo());
                }
            }
            // The chat room id is the yxRoomId converted to a string; its callbacks decide whether
            // the reconnect countdown starts.
            anchorJoinLiveRoom(yxRoomId + "");
        }
    }

    /**
     * 直播间信息刷新
     *
     * @param livePreviewInfo 预览直播界面信息
     */
    private void processPreviewLiveRoom(PreviewLiveRoomBean livePreviewInfo) {
        // A missing bean or room leaves the preview without stream or chat room, and the start
        // request is later sent with a null liveSeq.
        if (livePreviewInfo == null || livePreviewInfo.getRoom() == null) {
            return;
        }
        liveSeq = livePreviewInfo.getLiveSeq();
        yxRoomId = livePreviewInfo.getRoom().getYxRoomId();
        roomId = livePreviewInfo.getRoom().getRoomId();
        pushUrl = livePreviewInfo.getInfo();
        meetingName = livePreviewInfo.getMeetingName();
        // Leaving first when the server asks for it lets the enter call below start from a clean
        // state.
        if (livePreviewInfo.isNeedLeaveRoom()) {//需要时先退出聊天室
            NIMDispatcher.getInstance().exitChatRoom(yxRoomId + "");
        }
        if (!isTransductive) {
            if (avChatHelper != null && videoRender != null) {
                //创建直播间
                avChatHelper.createAVChatRoom(pushUrl, livePreviewInfo.getRoom(), videoRender, meetingName, true);
                avChatHelper.initLive();
            }
        } else {
            if (transductiveHelper != null && videoView != null) {
                transductiveHelper.setPreViewParameter(videoView, beautyManager, livePreviewInfo.getRoom(), livePreviewInfo.getInfo());
            }
        }
        // Entering the chat room before the anchor presses start is what later lets
        // startLiveAnimation pass its isEnterChatRoom check.
        anchorJoinLiveRoom(yxRoomId + "");
    }

    /**
     * Builds the start request from the current UI. It is sent with the title, the cover and the
     * location text exactly as tvLocation shows it, plus liveSeq and videoType.
     */
    public void getShareInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", getSubjectInfo());// 直播间标题
        // Only null is replaced with the avatar; an empty string is sent unchanged.
        if (photoUrl == null) {//封面无更换，自动上传用户头像
            photoUrl = MintSDKUserInfoManager.getInstance().getAvatarUrl();
        }
        params.put("liveCoverUrl", photoUrl);// 直播间封面
        params.put("city", getCityInfo());// 地址标签
        params.put("liveSeq", liveSeq);
        params.put("videoType", videoType + "");//0：竖屏，1：横屏
        startLiveRoom(params);
        // Runs after the request is sent, so a new city changes only the label, not this request.
        getLocation();//再定位一次
    }

    /**
     * 开始直播直播间
     *
     * @param params 直播间信息相关
     */
    private void startLiveRoom(HashMap<String, String> params) {
        NetRequestUtil.startLiveRoom(params, new IJsonObjectParse<CreateLiveRoomInfo>() {
            @Override
            public void parseObject(CreateLiveRoomInfo createLiveRoomInfo) {
                // Re-enabled on every response so the anchor can retry after a refusal.
                tvStartLive.setClickable(true);
                if (createLiveRoomInfo != null) {
                    MintLog.i("===================开始直播接口初始化===================\n" +
                            "requestUrl = " + createLiveRoomInfo.getRequestUrlForResponse() + "\n" +
                            createLiveRoomInfo.toString());
                    // Only code 200 continues to returnLiveRoomInfo. 1039 shows a fixed message,
                    // while 1010 and every other code show the server's message. A null response
                    // only re-enables the button.
                    if (createLiveRoomInfo.getCode() == 1039) {
                        ToastUtil.showToast("开播获取cid失败,请重新开播");
                    } else if (1010 == createLiveRoomInfo.getCode()) {
                        ToastUtil.showToast(createLiveRoomInfo.getMsg());
                    } else if (200 != createLiveRoomInfo.getCode()) {
                        ToastUtil.showToast(createLiveRoomInfo.getMsg());
                    } else {
                        HaboTracker.onEvent("开播", "开播结果", "开播成功");
                        mCreateLiveRoomInfo = createLiveRoomInfo;
                        returnLiveRoomInfo(createLiveRoomInfo);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                tvStartLive.setClickable(true);
                if (msg != null) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * 获取地理定位信息
     */
    private void getLocation() {
        LocationUtil.getLocation(getActivity(), new LocationUtil.LocationResultCallback() {
            @Override
            public void getLocationInfo(Location data) {
                double latitude = data.getLatitude();
                double longitude = data.getLongitude();
                // A 0,0 fix is dropped silently and leaves the label unchanged.
                if (latitude == 0 && longitude == 0) {
                    return;
                }
                // The reverse lookup runs only when both coordinates are positive. For example,
                // 30.2 and 120.1 are looked up, while -33.8 and 151.2 show the failure toast.
                // Lookup errors are ignored.
                if (latitude > 0 && longitude > 0) {
                    NetRequestUtil.getAnchorLocation(String.valueOf(latitude), String.valueOf(longitude), new IJsonObjectParse<LocationInfo>() {
                        @Override
                        public void parseObject(LocationInfo locationInfo) {
                            updateLocation(locationInfo);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                        }
                    });
                } else {
                    ToastUtil.showToast("获取地理位置失败");
                }
            }
        });

    }

    /**
     * 设置美白和滤镜配置
     *
     * @param view 界面设置背景时的view
     */
    private void setBeautyConfig(View view) {
        BeautyManager.getInstance().showBeautyPopuWindow(getActivity(), view, isLandscape, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                // true hides the preset view and the preview background so the camera image is
                // visible while adjusting; false shows them again.
                if (aBoolean) {
                    flPresetingView.setVisibility(View.GONE);
                    ivPreviewBackground.setVisibility(View.GONE);
                } else {
                    flPresetingView.setVisibility(View.VISIBLE);
                    ivPreviewBackground.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 切换地理信息
     */
    private void switchLocationInfo() {
        //地理位置点击切换（网络定位与mars定位）
        String currentLocation = tvLocation.getText().toString();
        // Switches to the city only from the placeholder and only once a city is known, and
        // switches back to the placeholder from the city. Any other text is left as it is.
        if (currentLocation.equals(marsLocation) && StringUtil.isNotBlank(netLocation)) {
            tvLocation.setText(netLocation);
            HaboTracker.onEvent("开播", "开播设置", "显示地理信息");
        } else if (currentLocation.equals(netLocation)) {
            tvLocation.setText(marsLocation);
            ToastUtil.showToast(getString(R.string.mint_preview_location_hidden_tips));
            HaboTracker.onEvent("开播", "开播设置", "隐藏地理信息");
        }
    }


    public void updateLocation(LocationInfo locationInfo) {
        // A missing or blank city falls back to the placeholder, so the label never ends up blank
        // from a lookup.
        if (locationInfo != null && StringUtil.isNotBlank(locationInfo.getCity())) {
            netLocation = locationInfo.getCity();
            tvLocation.setText(netLocation);
        } else {
            tvLocation.setText(marsLocation);
        }
    }

    /**
     * 返回获取CID的接口数据
     *
     * @param createLiveRoomInfo 创建Live房间数据的信息
     */
    public void returnLiveRoomInfo(CreateLiveRoomInfo createLiveRoomInfo) {
        // Marks the start as accepted, which freezes orientation handling and enables network
        // tips. The next steps are sharing if a share item is selected, otherwise the countdown;
        // the error dialog appears only when the response is null.
        previewStartLive = true;
        isStartLive = true;
        if (previewLiveHelper.getSelectedSharedItem() != null &&
                previewLiveHelper.getSelectedSharedItem().isSelected() && createLiveRoomInfo != null && isStartLive) {
            shareLiveInfo(createLiveRoomInfo);
        } else if (createLiveRoomInfo != null && isStartLive) {
            startLiveAnimation(4, startLiveNum);
        } else {
            showAnchorErrorDialogUtil("开始直播失败,请重新开播");
        }

    }

    private void shareLiveInfo(CreateLiveRoomInfo createLiveRoomInfo) {
        // If the helper builds no ShareBean, the countdown starts right away instead of sharing.
        ShareBean shareBean = previewLiveHelper.buildShareInfo(createLiveRoomInfo.getShareInfo(), photoUrl);
        if (shareBean != null) {
            isShareSuccess = true;
            ShareUtil.sRequestCode = 3;
            shareBean.from = "开播设置页";
            MintDataBusController.share(getActivity(), shareBean, new BaseCallBack() {
                @Override
                public void callBack(Object o) {
                    // A non-null result is toasted and starts the countdown, unless onResume
                    // already consumed isShareSuccess.
                    if (o != null) {
                        ToastUtil.showToast(o.toString());
                        if (isShareSuccess) {
                            processShareComplete();
                            isShareSuccess = false;
                        }
                    }
                }
            });
        } else {
            startLiveAnimation(4, startLiveNum);
        }
    }

    /**
     * 主播进入云信聊天室
     *
     * @param roomId 聊天室ID
     */
    private void anchorJoinLiveRoom(final String roomId) {
        final EnterChatRoomData data = new EnterChatRoomData(roomId);
        // Success on the AVChatHelper path goes on to create the AV room. On the transductive path
        // only a reconnect starts the countdown here, while a fresh preview waits for the start
        // button. Failure only clears the flag, so startLiveAnimation later shows the chat-room
        // error; an exception also finishes the activity when reconnecting.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                isEnterChatRoom = true;
                if (isTransductive) {
                    if (continueLastLive) {
                        startLiveAnimation(4, startLiveNum);
                    }
                } else {
                    creatJoinAvRoom();
                }
                Log.i("yd", "加入聊天室成功" + param.getRoomId());
            }

            @Override
            public void onFailed(int code) {
                isEnterChatRoom = false;
                if (code == 404) {
                    Logger.e("yd", "聊天室不存在  " + code);
                } else if (code == 1000) {
                    Logger.e("yd", "未登录IM" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                isEnterChatRoom = false;
                updateLiveRoomStatus();
                Logger.e("yd", "加入房间Exception" + exception.getMessage());
            }
        });
    }

    private void creatJoinAvRoom() {
        if (avChatHelper != null) {
            // Leaving any earlier AV room first keeps createRoom from running while one is still
            // held.
            avChatHelper.leaveRoom();
            avChatHelper.createRoom(new AVChatHelper.CreatRoomCallback() {
                @Override
                public void onCreatRoomSuccess() {
                    isCreatAvRoom = true;
                    // A fresh preview waits for the start button, while a reconnect on this path
                    // begins the countdown as soon as the room exists.
                    if (continueLastLive && !isTransductive) {
                        startLiveAnimation(4, startLiveNum);
                    }
                }

                @Override
                public void onCreatRoomFailed() {
                    isCreatAvRoom = false;
                }
            });
        }

    }

    /**
     * Called when the countdown ends on the AVChatHelper path. Joining must succeed before setLive
     * tells the server which chat id is streaming.
     */
    private void joinAvRoom() {
        if (avChatHelper != null) {
            avChatHelper.joinAVChatRoom(new AVChatHelper.JoinRoomCallback() {
                @Override
                public void onJoinRoomSuccess() {
                    isJoinAvRoom = true;
                    setLive();
                }

                @Override
                public void onJoinRoomFailed() {
                    isJoinAvRoom = false;
                    showAnchorErrorDialogUtil("加入直播间失败,请重新开播");
                    updateLiveRoomStatus();
                }
            });
        }

    }

    private void updateLiveRoomStatus() {
        // Only a reconnect closes the activity on failure; a fresh preview stays open so the
        // anchor can retry.
        if (continueLastLive) {//重连时开播失败，关闭Activity
            if (getActivity() != null) getActivity().finish();
        }
    }

    public void setLive() {
        // The chat id sent to the server is the AV chat id on the AVChatHelper path, -1 on the
        // transductive path, and 0 when no AV chat data exists yet.
        long chatId = 0;
        if (avChatHelper.getAvChatInfo() != null && !isTransductive) {
            AVChatData avChatInfo = avChatHelper.getAvChatInfo();
            chatId = avChatInfo.getChatId();
        } else if (isTransductive) {
            chatId = -1;
        }
        Log.e("yd", "chatId == " + chatId);
        NetRequestUtil.setLiveRoom(chatId + "", liveSeq, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                MintLog.i("===================设置直播状态接口===================\n" +
                        "requestUrl = " + baseBean.getRequestUrlForResponse() + "\n");
                // After the server accepts, the room info is loaded, which swaps in the live-room
                // fragment, and the heartbeat starts. Only the transductive path starts pushing
                // here, because the other path already pushes through the joined AV room.
                getAnchorInfo();
                startHeartBeat();
                if (isTransductive) {
                    transductiveHelper.startAV(pushUrl);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                showAnchorErrorDialogUtil("设置直播状态失败,请重新开播");
            }
        });
    }

    public void onReStartLiveStreaming() {
        // Resumes only a stream that was paused and whose countdown has finished. Both flags are
        // cleared either way, so a later STREAM_RESUME does nothing until the stream is paused
        // again.
        if (isLiveAvRoomBackground && !isTransductive && avChatHelper != null && isLiveAnimationFinish) {
            avChatHelper.startVideoPreview();
            avChatHelper.reStartVideoLive();
        } else if (isLiveAvRoomBackground && isTransductive && transductiveHelper != null && isLiveAnimationFinish) {
            transductiveHelper.resumeVideoEncode();
        }
        isLiveAvRoomBackground = false;
        isShareing = false;
    }

    /**
     * 开始直播动画
     *
     * @param number       进入直播页面的通知动画显示数字
     * @param startLiveNum 显示数字
     */
    private void startLiveAnimation(int number, final TextView startLiveNum) {
        // Both rooms must be ready before counting down; the AV room is checked only on the
        // AVChatHelper path. A failure shows a dialog and, on reconnect, closes the activity.
        if (!isEnterChatRoom) {
            showAnchorErrorDialogUtil("进入聊天室失败,请重新开播");
            updateLiveRoomStatus();
            return;
        } else if (!isCreatAvRoom && !isTransductive) {
            showAnchorErrorDialogUtil("创建直播间失败,请重新开播");
            updateLiveRoomStatus();
            return;
        }
        if (rootview != null) rootview.setVisibility(View.GONE);
        // Turning this off stops onConfigurationChanged from reconfiguring capture during the
        // countdown and the live session.
        isSaveStreamingStatus = false;
        // A one-element array lets the UI runnable decrement the count it captures. Starting at 4,
        // the text shows 3, 2 and 1 at 1, 2 and 3 seconds, and the fourth tick at 4 seconds
        // finishes.
        final int[] recLen = {number};
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. It posts to the UI thread only while
                // the fragment is attached and its activity is not finishing, and otherwise cancels
                // the timer.
                if (isDetached()) {
                    timer.cancel();
                    return;
                }
                FragmentActivity activity = getActivity();
                if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                    timer.cancel();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrements and shows the number with a 600 ms pulse from 1.0 up to 2.5,
                        // down to 0.3, back to 1.5 and 1.0 in both axes.
                        recLen[0]--;
                        startLiveNum.setText(recLen[0] + "");
                        AnimatorSet animatorSet = new AnimatorSet();
                        //组合动画
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(startLiveNum, "scaleX", 1.0f, 2.5f, 0.3f, 1.5f, 1f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(startLiveNum, "scaleY", 1.0f, 2.5f, 0.3f, 1.5f, 1f);
                        animatorSet.setDuration(600);
                        animatorSet.play(scaleX).with(scaleY);

                        //将动画赋予给数字TextView
                        if (animatorSet != null) {
                            animatorSet.start();
                        }

                        // At zero the number is cleared and hidden and the timer is cancelled. The
                        // transductive path then goes straight to setLive, while the other path
                        // joins the AV room first, which calls setLive on success.
                        if (recLen[0] < 1) {
                            startLiveNum.setText("");
                            animatorSet.cancel();
                            startLiveNum.clearAnimation();
                            timer.cancel();
                            startLiveNum.setVisibility(View.GONE);
                            if (isTransductive) {
                                setLive();
                            } else {
                                joinAvRoom();
                            }
                            isLiveAnimationFinish = true;
                        }
                    }
                });
            }
        };
        // The first tick runs after one second and later ticks every second, until the count
        // reaches zero or the fragment is gone.
        timer.schedule(task, 1000, 1000);
    }

    private void showAnchorErrorDialogUtil(String message) {
        // Confirming finishes the hosting activity; not confirming leaves the screen as it is.
        DialogUtil.showConfirmDialog(getActivity(), message, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                if (aBoolean) {//点击了确定，只关闭该界面
                    getActivity().finish();
                }
            }
        }, false);
    }

    /**
     * 获取主播的信息
     */
    public void getAnchorInfo() {
        // Room info is requested only when a user id exists; a 200 response swaps in the live-room
        // fragment, and any other code or an error is toasted.
        if (StringUtil.isNotBlank(roomId + "")
                && StringUtil.isNotBlank(MintSDKUserInfoManager.getInstance().getUserId())) {
            NetRequestUtil.getLiveRoomInfo(roomId + "", new IJsonObjectParse<LiveRoomInfo>() {
                @Override
                public void parseObject(LiveRoomInfo liveRoomInfo) {
                    if (liveRoomInfo != null) {
                        MintLog.i("===================获取直播房间信息接口===================\n" +
                                "requestUrl = " + liveRoomInfo.getRequestUrlForResponse() + "\n" +
                                liveRoomInfo.toString());
                        if (liveRoomInfo.getCode() == 200) {
                            replaceChatLiveRoomFragment(liveRoomInfo);
                        } else {
                            ToastUtil.showToast(liveRoomInfo.getMsg());//显示错误信息
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(msg);
                }
            });
        } else {
            ToastUtil.showToast("房间号或用户号不能为空");
        }
    }

    private void replaceChatLiveRoomFragment(LiveRoomInfo liveRoomInfo) {
        // Set before the checks, so it stays true even when the room info is rejected.
        PlatformConfig.isFirstEnter = true;
        if (liveRoomInfo == null || liveRoomInfo.getRoom() == null || liveRoomInfo.getAnchor() == null) {
            ToastUtil.showToast("房间信息或主播信息有误");
            return;
        }

        // The bundle marks the user as the anchor and passes the streaming path, the full room
        // info and its room id to LiveRoomFragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAnchor", true);//是否是主播
        bundle.putBoolean("isTransductive", isTransductive);//是否是透传
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);//房间信息
        Room room = liveRoomInfo.getRoom();
        int roomId = room.getRoomId();
        bundle.putInt("roomId", roomId);//房间ID信息
        LiveRoomFragment fragment = LiveRoomFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the swap happen from a network callback even after the
        // activity has saved its state, where a plain commit throws.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.chat_liveroom, fragment).commitAllowingStateLoss();

        // These flags end the preview phase: orientation changes are ignored, previewStartLive
        // stays true, and no pending share restarts the countdown.
        isSaveStreamingStatus = false;
        previewStartLive = true;
        isShareSuccess = false;
        if (ivPreviewBackground != null) {
            ivPreviewBackground.setVisibility(View.GONE);
        }

        UIUtil.isLandscape(getActivity());
    }

    private void startHeartBeat() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), HeartBeatService.class);
            intent.putExtra("userId", MintSDKUserInfoManager.getInstance().getUserId());
            intent.putExtra("liveSeq", liveSeq);
            // From Android O on, a background app must start the service with
            // startForegroundService, and the extra flags that case; otherwise a plain
            // startService is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !AppInfoUtil.isRunningForeground(getContext())) {
                intent.putExtra("from", BaseConstant.APP_IN_BACKGROUND);
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    private void stopHeartBeat() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), HeartBeatService.class);
            // Called from onDestroy, so leaving the screen ends the heartbeat started by setLive.
            getActivity().stopService(intent);
        }
    }

    //获取标题信息
    private String getSubjectInfo() {
        // Returns an empty string when the title field is missing or blank, so the start request
        // always has a name.
        String subject = "";
        if (etSubjectFullscreen != null) {
            String input = etSubjectFullscreen.getText().toString();
            if (StringUtil.isNotBlank(input)) {
                subject = input;
            }
        }
        return subject;
    }

    //分享成功回调处理
    private void processShareComplete() {
        startLiveAnimation(4, startLiveNum);
    }


    //获取定位信息
    private String getCityInfo() {
        // Sends whatever the label shows, either the placeholder or the city, so hiding the city
        // in switchLocationInfo also keeps it out of the request.
        return tvLocation == null ? "" : tvLocation.getText().toString();
    }

    private void hiddenPreview() {
        if (etSubjectFullscreen != null) {
            SoftKeyUtil.hideSoftKey(etSubjectFullscreen);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mKeyboardUtil.reset();
        // The flag is set just before the test, so only isGotoOtherPage decides whether the stream
        // is paused here.
        isApplicationBackground = true;
        if (isApplicationBackground && !isGotoOtherPage) {
            isLiveAvRoomBackground = true;
            onStopLiveStream();
        }
    }

    public void onStopLiveStream() {
        // The transductive path keeps the session and only moves encoding to the background, while
        // the other path leaves the AV room.
        if (isTransductive && transductiveHelper != null) {
            transductiveHelper.backgroundVideoEncode();
        } else {
            if (avChatHelper != null)
                avChatHelper.leaveRoom();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initData.
        if (networkStateReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkStateReceiver);
        }
        // Turns the beauty observers off before destroying the beauty state.
        if (beautyManager != null) {
            beautyManager.registerLiveObservers(false);
            beautyManager.destroyBeauty();
        }

        // Only the active path's helper is torn down; both references are cleared below.
        if (avChatHelper != null && !isTransductive) {
            avChatHelper.onDestroyAvRtc();
        }

        if (transductiveHelper != null && isTransductive) {
            transductiveHelper.onDestroyAV();
        }

        if (mKeyboardUtil != null) {
            mKeyboardUtil.reset();
            mKeyboardUtil = null;
        }
        if (videoView != null) {
            videoView = null;
        }
        avChatHelper = null;
        transductiveHelper = null;
        // Clears the one-time guard so a new instance of the screen can start recording again.
        isGetPreViewLive = false;
        stopHeartBeat();
        EventBus.getDefault().unregister(this);
        mHomeWatcher.stopWatch();
        Log.e("yd", "PreviewLiveFragment资源释放  onDestroy");
        super.onDestroy();
    }


    /**
     * Listens to connectivity broadcasts while the fragment exists.
     */
    public class NetworkStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            // On mobile data a tip is queued only after the start was accepted; before that,
            // mobile data causes no tip.
            if (NetUtils.isMobileNet(context)) {
                if (previewStartLive) {
                    handleNetTip(true);
                }
                return;
            }
            // For any other connection type, a toast is shown only when no network is available.
            if (!NetUtils.isNetAvailable()) {
                ToastUtil.showToast(PlatformConfig.getAppContext(),
                PlatformConfig.getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips));
            }
        }
    }

    /**
     * Both objects are created with the fragment; the Handler binds to the looper of the thread
     * that creates it.
     */
    NetworkStateChangeReceiver networkStateReceiver = new NetworkStateChangeReceiver();
    NetTipHandler netTipHandler = new NetTipHandler();

    // 未知状态
    private static final int NET_TIP_UNKNOW = 0x3;

    // 取消提示
    private static final int NET_TIP_SANOFF_WIFI = 0x2;

    // 延迟提示移动网络
    private static final int NET_TIP_SANOFF_MOBILE = 0x1;

    // 移动网络
    private static final int NET_TIP_MOBILE = 0x0;

    public class NetTipHandler extends Handler {
        public boolean isShowToast = false;
        /**
         * Reset by the start button; delayed mobile tips inside 8 seconds of it are dropped after
         * the first one.
         */
        public long registerTime = System.currentTimeMillis();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //消息转到弹窗
                case NET_TIP_MOBILE:
                    Toast.makeText(PlatformConfig.getAppContext(),
                            PlatformConfig.getAppContext().getResources().getString(R.string.mint_live_room_mobile_network_state_tips),
                            Toast.LENGTH_SHORT).show();
                    break;
                case NET_TIP_SANOFF_MOBILE:
                    // A repeat request within 8 seconds of registerTime is dropped once a tip has
                    // been queued. Otherwise the mobile toast is queued for 5 seconds later. For
                    // example, a start at time 0 queues a toast for 5 s, a broadcast at 3 s is
                    // dropped, and one at 9 s queues another.
                    if (System.currentTimeMillis() - registerTime < 8 * 1000 && isShowToast) {
                        return;
                    }
                    isShowToast = true;
                    sendEmptyMessageDelayed(NET_TIP_MOBILE, 5000);
                    break;
                case NET_TIP_SANOFF_WIFI:
                    // Both cases cancel any queued toast, so switching away from mobile data
                    // within 5 seconds stops the pending tip.
                    removeCallbacksAndMessages(null);
                    break;
                case NET_TIP_UNKNOW:
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    }
}
