/*
 * Shows the lobby for a question-and-answer live game. It asks the server for the room's enter
 * data and fills the login, reward, revive-card and next-session views from the reply, then waits
 * or opens HQLiveRoomActivity once the room is live. Each successful reply updates the shared
 * HQCacheManager and HQCountManager singletons, stores the reply in the static
 * mHQLiveRoomInfoBean, joins the chat room and posts the bean on EventBus. After that, socket
 * messages and MsgEvent actions arriving on the main thread drive visibility changes, cache resets
 * and the jump to the live room, gated by needSocketMessage. setupContent must bind the views and
 * create both dialogs before initViews wires the listeners; onDestroy unregisters, clears the
 * caches and leaves the room.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.hqgame.HQCountManager;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.bean.HQAnswerStatus;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQCheckAccountBean;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.HQReviveBean;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.liveroom.HQCacheManager;
import com.netease.mint.platform.hqgame.liveroom.HQLiveRoomActivity;
import com.netease.mint.platform.hqgame.liveroom.HQMessageFilter;
import com.netease.mint.platform.hqgame.widget.FocusLiveDialog;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.sdk.MintLiveSDK;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.NotificationsUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Overrides the setupContent, initViews and initData hooks of BaseFragmentActivity and also acts
 * as the click listener for the retry text; onClick forwards to the base class first.
 */
public class HQGamePreheatActivity extends BaseFragmentActivity {
    private final static String TAG = "HQGamePreheatActivity";
    public static final String FOCUS_PREHEAT = "focus_preheat";
    public static final String IS_FOCUS = "IS_FOCUS";
    public static final String KEY_HQ_LIVE_END = "KEY_HQ_LIVE_END";
    /**
     * Static, so its value is shared by every instance of this activity and stays set after this
     * one is destroyed; it holds the last enter reply whose branch was taken, and socket handlers
     * patch its activity in place.
     */
    public static HQLiveRoomInfoBean mHQLiveRoomInfoBean;

    /**
     * Local display states for switchPreheatShowStatus; NEXT_TERM, EXPECT and any unknown value
     * all show the prediction block, and only LIVING shows the live block.
     */
    public static final int NEXT_TERM = 100;
    public static final int LIVING = 200;
    public static final int EXPECT = 300;
    private ImageView mint_hqgame_preheat_rule;
    private ImageView mint_hqgame_preheat_back;
    private TextView mint_hqgame_preheat_allcount_money;
    private ImageView mint_hqgame_preheat_income_next;
    private CardView mint_hqgame_preheat_unlogin;
    private CardView mint_hqgame_preheat_share;
    private TextView mint_hqgame_preheat_allcount_sign;
    private FrameLayout mint_hqgame_preheat_fl;
    private TextView tv_retry;
    private LinearLayout ll_bottom;
    private LinearLayout mint_hqgame_preheat_next_living;
    private LinearLayout mint_hqgame_preheat_predict_ll;
    private TextView mint_hqgame_preheat_button_function;
    private TextView mint_hqgame_preheat_name;
    private TextView mint_hqgame_preheat_canuse_money;
    private TextView mint_hqgame_preheat_code;
    private TextView mint_hqgame_preheat_resurrection_tv;
    private TextView mint_hqgame_preheat_button_enter;
    private TextView mint_hqgame_preheat_rank;
    private TextView mint_hqgame_preheat_resurrection_count;
    private TextView mint_hqgame_preheat_enter_message_money;
    private CustomDraweeView mint_hqgame_preheat_head;
    private RelativeLayout mint_hqgame_preheat_parent;
    private RelativeLayout mint_hqgame_preheat_resurrection_rl;
    private LinearLayout mint_hqgame_preheat_withdraw_ll;
    private LinearLayout mint_hqgame_preheat_number_message;
    private FocusLiveDialog mFocusLiveDialog;
    private LinearLayout mint_hqgame_preheat_account_remain;
    private TextView mMoneyUnitTv;

    private FrameLayout mint_hqgame_titlebar;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * True while the soft keyboard is judged open by the global layout listener; the dialog is
     * dismissed only on an open-to-closed change.
     */
    private boolean isShow;
    private InviteCodeDialog mInviteCodeDialog;
    /**
     * Used when the launching intent has no "roomId" extra or the extra is 0; it also keys the
     * enter, exit, SDK and analytics calls.
     */
    private int roomId = 48556701; //默认房间id
    /**
     * Gate for onEventMainThread(SocketMsgEvent): it is cleared before the login screen or the
     * live room is opened, so this page ignores game messages meanwhile, and it is set again in
     * onResume.
     */
    private boolean needSocketMessage = true;
    /**
     * Stops repeated taps on the enter button from firing overlapping requests; both callbacks of
     * enterHQLiveRoomData clear it.
     */
    private boolean isClickEnter;
    private boolean isGoNormalLiveroom;
    private boolean isFirstEnter = true;
    private HqActivityBannerView mHqActivityBannerView;
    /**
     * Timestamp taken when the enter event is logged and sent again with the exit event, so the
     * two analytics events can be paired.
     */
    private long mGalaxyUniqueid;
    //数字显示用的字体
    private Typeface mTypeface;
    private boolean isDoFocus;  //点击了关注,登录成功后再订阅主播
    /**
     * Set by an hq_backup_stream socket message and used once by startHQLiveRoomActivity, which
     * replaces the pull URL with it and then clears it.
     */
    private String backupStream; //备用流

    /**
     * Only the room id is passed; onCreate falls back to the default room when the value is 0.
     */
    public static void startActivity(Activity activity, int roomId) {
        Intent intent = new Intent(activity, HQGamePreheatActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so that MintLiveSDK.onCreate and the enter event already see
        // the resolved room id, not the default.
        int roomId = getIntent().getIntExtra("roomId", 0);
        if (roomId != 0) {
            this.roomId = roomId;
        }
        MintLiveSDK.onCreate(this.roomId);
        // The literal 4 is reported as "fromwhere" and roomstatus is fixed at 1 inside
        // doGalaxyEnterEvent.
        doGalaxyEnterEvent(this.roomId, 4);
        super.onCreate(savedInstanceState);
        ViewUtil.fitWindow(this, false);
    }

    /**
     * Builds the ENTERROOM analytics map and records the unique id that doGalaxyExitEvent later
     * reuses.
     */
    private void doGalaxyEnterEvent(int roomId, int fromWhere) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        eventMap.put("roomstatus", 1);
        eventMap.put("fromwhere", fromWhere);
        // Overwritten on every call, so the exit event pairs with the most recent enter event.
        mGalaxyUniqueid = System.currentTimeMillis();
        eventMap.put("uniqueid", mGalaxyUniqueid);
        GalaxyEventManager.doEvent("ENTERROOM", eventMap);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Toggles the login-dependent blocks. The logged-in branch reveals only the income arrow and
     * number block; the reward, withdraw and revive-card blocks are made visible later in
     * setUserInfo, once user data has arrived.
     */
    private void switchLoginShowStatus() {
        // A null parent means findView has not run, so every UI helper here skips view work rather
        // than dereference unbound fields.
        if (mint_hqgame_preheat_parent != null) {
            if (MintSDKLoginHelper.isLogin()) {
                //已登陆显示的内容
                mint_hqgame_preheat_income_next.setVisibility(View.VISIBLE);
                mint_hqgame_preheat_unlogin.setVisibility(View.GONE);
                mint_hqgame_preheat_number_message.setVisibility(View.VISIBLE);
            } else {
                //未登陆显示的内容
                mint_hqgame_preheat_income_next.setVisibility(View.GONE);
                mint_hqgame_preheat_unlogin.setVisibility(View.VISIBLE);
                mint_hqgame_preheat_withdraw_ll.setVisibility(View.GONE);
                mint_hqgame_preheat_number_message.setVisibility(View.GONE);
                mint_hqgame_preheat_resurrection_rl.setVisibility(View.GONE);
                mint_hqgame_preheat_allcount_sign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The hint and highlight texts are cached before the null check, so the invite dialog can
     * still read them through HQCacheManager even if the views are not bound.
     */
    private void switchResurrectionShowStatus(String cardMsg, String cardHighlightMsg) {
        HQCacheManager.getInstance().setHQQuickHintText(cardMsg);
        HQCacheManager.getInstance().setHQQuickHighLightText(cardHighlightMsg);
        if (mint_hqgame_preheat_parent != null) {
            mint_hqgame_preheat_resurrection_tv.setText(buildMintPreheatInviteText(cardMsg, cardHighlightMsg));
        }
    }

    /**
     * Colours the first occurrence of highLigthText in hintText with mint_DB1066 and the text
     * before and after it with mint_666666. An empty hint gives an empty builder, and a missing or
     * unmatched highlight gives plain text. Example: hint "Invite friends for 1 card" with
     * highlight "1 card" gives indexStart 19 and indexEnd 24, so the spans are [0,19), [19,25) and
     * an empty [25,25).
     */
    private SpannableStringBuilder buildMintPreheatInviteText(String hintText, String highLigthText) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(hintText)) {
            builder = new SpannableStringBuilder("");
        } else {
            if (TextUtils.isEmpty(highLigthText)) {
                builder = new SpannableStringBuilder(hintText);
            } else {
                // indexEnd is inclusive, which is why the highlight span and the trailing span
                // both start at indexEnd + 1.
                int indexStart = hintText.indexOf(highLigthText);
                int indexEnd = indexStart + highLigthText.length() - 1;
                if (indexStart < 0) {
                    builder = new SpannableStringBuilder(hintText);
                } else if (indexEnd >= hintText.length()) {
                    builder = new SpannableStringBuilder(hintText);
                } else {
                    builder = new SpannableStringBuilder(hintText);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mint_666666)), 0,
                            indexStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mint_DB1066)),
                            indexStart, indexEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (indexEnd + 1 <= hintText.length()) {
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mint_666666)),
                                indexEnd + 1, hintText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Both blocks are hidden before one is shown, so exactly one of the two ends up visible
     * whatever the previous state was.
     */
    private void switchPreheatShowStatus(int preheatStatus) {
        if (mint_hqgame_preheat_parent != null) {
            mint_hqgame_preheat_next_living.setVisibility(View.GONE);
            mint_hqgame_preheat_predict_ll.setVisibility(View.GONE);
            switch (preheatStatus) {
                case NEXT_TERM:
                    mint_hqgame_preheat_predict_ll.setVisibility(View.VISIBLE);
                    break;
                case LIVING:
                    mint_hqgame_preheat_next_living.setVisibility(View.VISIBLE);
                    break;
                case EXPECT:
                    mint_hqgame_preheat_predict_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    mint_hqgame_preheat_predict_ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * isOpen means the anchor is already followed: the follow button is hidden and, if
     * notifications are off, the user is prompted once unless IS_FOCUS is stored. When isOpen is
     * false the follow button is shown.
     */
    private void switchRemindShowStatus(boolean isOpen) {
        if (mint_hqgame_preheat_parent != null) {
            if (isOpen) {
                // Storing IS_FOCUS as true in the dialog callback turns this prompt off for later
                // calls; doFocus shows its own prompt without checking the flag.
                if (!NotificationsUtils.isNotificationEnabled(HQGamePreheatActivity.this) && !SharedPreferenceUtils.getInstance().getBoolean(IS_FOCUS, false)) {
                    DialogUtil.showConfirmDialog(HQGamePreheatActivity.this,
                            "啊哦,还没打开通知权限呢~ ",
                            "取消",
                            "前往打开",
                            new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    // A false result opens the system notification settings, and
                                    // any other result records IS_FOCUS so the prompt here is not
                                    // shown again.
                                    if (!aBoolean) {
                                        //到设置页打开
                                        NotificationsUtils.goToSet(HQGamePreheatActivity.this);
                                    } else {
                                        SharedPreferenceUtils.getInstance().putBoolean(IS_FOCUS, true);
                                    }
                                }
                            }, true, true);
                }
                mint_hqgame_preheat_button_function.setVisibility(View.GONE);
            } else {
                mint_hqgame_preheat_button_function.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void setupContent() {
        setContentView(R.layout.mint_activity_hqgame_preheat);
        // Registration is paired with the unregister in onDestroy; without it neither
        // onEventMainThread overload receives events.
        EventBus.getDefault().register(this);
        mFocusLiveDialog = new FocusLiveDialog();
        // findView must come before refreshRoomData and before initViews, because both use the
        // bound view fields; the two dialogs are created here because initEvent attaches listeners
        // to them.
        findView();
        mInviteCodeDialog = new InviteCodeDialog();
        refreshRoomData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to MintDataBusController without calling super, so the base class
        // never sees activity results from this screen.
        MintDataBusController.setQQResult(HQGamePreheatActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the login screen or the live room re-enables socket handling and clears
        // isGoNormalLiveroom, so a live start can open the live room again.
        needSocketMessage = true;
        isGoNormalLiveroom = false;
    }

    @TargetApi(19)
    public void hideSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Applies the number font only once both the typeface is loaded and the views are bound, so
     * calling it early does nothing.
     */
    private void setTypeface() {
        if (null != mTypeface && null != mint_hqgame_preheat_parent) {
            mint_hqgame_preheat_enter_message_money.setTypeface(mTypeface);
            mint_hqgame_preheat_allcount_money.setTypeface(mTypeface);
            mint_hqgame_preheat_rank.setTypeface(mTypeface);
            mint_hqgame_preheat_resurrection_count.setTypeface(mTypeface);
        }
    }

    @Override
    protected void initViews() {
        // On Lollipop and later the status bar is made transparent and the layout goes fullscreen,
        // so the title bar and parent get top padding equal to the status bar height to keep
        // content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.mint_transparent));
            hideSystemUI();
            applyStatusBarPadding(mint_hqgame_titlebar);
            applyStatusBarPadding(mint_hqgame_preheat_parent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initEvent depends on views bound in setupContent and on both dialogs existing; without
        // them the listeners are not attached.
        initEvent();
    }


    /**
     * Binds every view field once; the other helpers treat a null mint_hqgame_preheat_parent as a
     * sign that this has not happened.
     */
    private void findView() {
        mint_hqgame_preheat_rule = (ImageView) findViewById(R.id.mint_hqgame_preheat_rule);
        mint_hqgame_preheat_back = (ImageView) findViewById(R.id.mint_hqgame_preheat_back);
        mint_hqgame_preheat_income_next = (ImageView) findViewById(R.id.mint_hqgame_preheat_income_next);
        mint_hqgame_preheat_unlogin = (CardView) findViewById(R.id.mint_hqgame_preheat_unlogin);
        mint_hqgame_preheat_share = (CardView) findViewById(R.id.mint_hqgame_preheat_share);
        mint_hqgame_preheat_allcount_sign = (TextView) findViewById(R.id.mint_hqgame_preheat_allcount_sign);
        mint_hqgame_preheat_allcount_money = (TextView) findViewById(R.id.mint_hqgame_preheat_allcount_money);
        mint_hqgame_preheat_button_function = (TextView) findViewById(R.id.mint_hqgame_preheat_button_function);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
        mint_hqgame_preheat_fl = (FrameLayout) findViewById(R.id.mint_hqgame_preheat_fl);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mint_hqgame_preheat_next_living = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_next_living);
        mint_hqgame_preheat_predict_ll = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_predict_ll);
        mint_hqgame_preheat_name = (TextView) findViewById(R.id.mint_hqgame_preheat_name);
        mint_hqgame_preheat_canuse_money = (TextView) findViewById(R.id.mint_hqgame_preheat_canuse_money);
        mint_hqgame_preheat_code = (TextView) findViewById(R.id.mint_hqgame_preheat_code);
        mint_hqgame_preheat_resurrection_count = (TextView) findViewById(R.id.mint_hqgame_preheat_resurrection_count);
        mint_hqgame_preheat_enter_message_money = (TextView) findViewById(R.id.mint_hqgame_preheat_enter_message_money);
        mint_hqgame_preheat_resurrection_tv = (TextView) findViewById(R.id.mint_hqgame_preheat_resurrection_tv);
        mint_hqgame_preheat_rank = (TextView) findViewById(R.id.mint_hqgame_preheat_rank);
        mint_hqgame_preheat_button_enter = (TextView) findViewById(R.id.mint_hqgame_preheat_button_enter);
        mint_hqgame_preheat_head = (CustomDraweeView) findViewById(R.id.mint_hqgame_preheat_head);
        mint_hqgame_preheat_parent = (RelativeLayout) findViewById(R.id.mint_hqgame_preheat_parent);
        mint_hqgame_preheat_resurrection_rl = (RelativeLayout) findViewById(R.id.mint_hqgame_preheat_resurrection_rl);
        mint_hqgame_preheat_withdraw_ll = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_withdraw_ll);
        mint_hqgame_preheat_number_message = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_number_message);
        mint_hqgame_titlebar = (FrameLayout) findViewById(R.id.mint_hqgame_titlebar);
        mint_hqgame_preheat_account_remain = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_account_remain);
        mHqActivityBannerView = (HqActivityBannerView) findViewById(R.id.hq_activity_banner_view);
        mMoneyUnitTv = (TextView) findViewById(R.id.mint_hqgame_preheat_reward_unit2);
    }

    /**
     * Replaces all existing padding with a top-only inset, so any padding set in the layout on
     * these views is lost.
     */
    protected void applyStatusBarPadding(View view) {
        view.setPadding(0, UIUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        // Uses the first typeface from MintDataBusController if one exists; any failure is logged
        // and swallowed, leaving the default font in place.
        try {
            Typeface[] newTypeface = MintDataBusController.getNewTypeface();
            if (newTypeface.length > 0) {
                mTypeface = newTypeface[0];
            }
            setTypeface();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断是否登陆
        switchLoginShowStatus();
    }

    /**
     * Used for the first load, the retry tap and after login; the result is consumed entirely
     * inside enterHQLiveRoomData, so the callback body is empty.
     */
    private void refreshRoomData() {
        enterHQLiveRoomData(new BaseCallBack<HQLiveRoomInfoBean>() {
            @Override
            public void callBack(HQLiveRoomInfoBean hqLiveRoomInfoBean) {

            }
        });
    }

    /**
     * Issues the enter request for roomId and branches on the reply: success or code 1011 refresh
     * the caches and UI and join the chat room; code 9910 shows the server message; anything else,
     * a null reply, or a request error shows a retry state.
     */
    private void enterHQLiveRoomData(final BaseCallBack<HQLiveRoomInfoBean> callBack) {
        Logger.i(TAG, "enterHQLiveRoomData() called with: callBack = [" + callBack + "]");
        // Without network no request is made, and isClickEnter keeps whatever value it had.
        if (!NetUtils.isNetAvailable()) {
            //说明是没有网络
            showRetryNotNetView();
        } else {
            NetRequestUtil.enterQALiveRoom("" + roomId, new IJsonObjectParse<HQLiveRoomInfoBean>() {
                @Override
                public void parseObject(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
                    isClickEnter = false;
                    // The reply can arrive after the activity has started finishing; everything
                    // after this point touches views and dialogs, so it stops here.
                    if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
                        return;
                    }

                    if (null != hqLiveRoomInfoBean) {
                        dismissRetryView();
                        if (null != hqLiveRoomInfoBean.getHqActivity()) {
                            // The previous activity's cached state is reset before handleHQStatus
                            // reads or writes HQCacheManager for the new activity id.
                            cleanPreLiveData(hqLiveRoomInfoBean.getHqActivity().getActivityId());
                        }
                        // The heartbeat from the server is in seconds and the counter expects
                        // milliseconds, so 5 becomes 5000; the server time is passed on so the
                        // countdowns can be adjusted against it.
                        HQCountManager.getInstance().setLoopTime(hqLiveRoomInfoBean.getHeartbeatTime() * 1000);
                        HQCountManager.getInstance().setAdjustTimeStamp(hqLiveRoomInfoBean.getServerTime());

                        // The bean is stored only after handleHQStatus, and before updateUIInfo
                        // and enterChatRoom, which both read the stored field.
                        if (hqLiveRoomInfoBean.isSuccess()) {// 登记成功，进入直播间
                            handleHQStatus(hqLiveRoomInfoBean);
                            mHQLiveRoomInfoBean = hqLiveRoomInfoBean;
                            callBack.callBack(hqLiveRoomInfoBean);
                            updateUIInfo(hqLiveRoomInfoBean);
                            enterChatRoom();
                            // Opens the live room at once when the server reports the room as
                            // live, unless socket handling is paused or isGoNormalLiveroom is set.
                            if (null != hqLiveRoomInfoBean.getRoom() && hqLiveRoomInfoBean.getRoom().isLiving() && needSocketMessage && !isGoNormalLiveroom) {
                                startHQLiveRoomActivity(HQGamePreheatActivity.this, hqLiveRoomInfoBean.getPullUrl(), hqLiveRoomInfoBean);
                            }
                            //活动状态触发一次
                            EventBus.getDefault().post(mHQLiveRoomInfoBean);
                        } else if (hqLiveRoomInfoBean.getCode() == 1011) {
                            // Same refresh as the success branch, including the EventBus post, but
                            // this branch never opens the live room automatically.
                            handleHQStatus(hqLiveRoomInfoBean);
                            mHQLiveRoomInfoBean = hqLiveRoomInfoBean;
                            callBack.callBack(hqLiveRoomInfoBean);
                            updateUIInfo(hqLiveRoomInfoBean);
                            enterChatRoom();
                            //活动状态触发一次
                            EventBus.getDefault().post(mHQLiveRoomInfoBean);
                        } else if (hqLiveRoomInfoBean.getCode() == 9910) {
                            // The message from the server replaces the retry text, and
                            // show9910View then removes the retry action.
                            if (null != hqLiveRoomInfoBean) {
                                show9910View(hqLiveRoomInfoBean.getMsg());
                            }
                        } else {
                            // Any other code is shown as a server error whose retry text triggers
                            // a new request when tapped.
                            showServerErrorView();
                        }
                    } else {
                        // 服务器错误 或者参数错误
                        showServerErrorView();
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // isClickEnter is cleared so the enter button works again after the user
                    // retries.
                    showRetryView();
                    isClickEnter = false;
                }
            });
        }
    }

    /**
     * 活动id变化时重置上一轮的活动状态,并记录当前活动id
     */
    private void cleanPreLiveData(String activityId) {
        // An activity id that differs from the cached one resets the cached game state first, and
        // the id is stored in every case, even when empty. Example: cached "A" and new "B" resets
        // then stores "B"; "A" again just stores "A".
        if (!TextUtils.isEmpty(activityId)) {
            if (!TextUtils.equals(activityId, HQCacheManager.getInstance().getActivityId())) {
                HQCacheManager.getInstance().resetHqStatus(activityId);
            }
        }
        HQCacheManager.getInstance().setActivityId(activityId);
    }

    //处理进入页面时的HQ状态缓存
    private void handleHQStatus(HQLiveRoomInfoBean roomInfoBean) {
        // For hqStatus 2 with no question data cached yet, the answer status saved for this
        // activity id in shared preferences is restored; if none is saved, the current status and
        // card count are cached and then persisted under that id. Any other hqStatus just caches
        // the status and card count.
        HQActivityBean hqActivity = roomInfoBean.getHqActivity();
        if (roomInfoBean.getHqStatus() == 2) {
            if (null == HQCacheManager.getInstance().getCurrentQAData() && null != hqActivity) {
                // The activity id is the preference key, so saved answer state follows one
                // activity and is not carried over to the next.
                HQAnswerStatus hqAnswerStatus = SharedPreferenceUtils.getInstance().getClassInfo(hqActivity.getActivityId(), HQAnswerStatus.class);
                if (null != hqAnswerStatus) { //本地有保存当前status的数据
                    HQCacheManager.getInstance().setHQLiveStatus(hqAnswerStatus);
                } else { //本地没有当前activityId的status数据
                    saveData2Cache(roomInfoBean);
                    HQCacheManager.getInstance().saveHQLiveStatus(hqActivity.getActivityId());
                }
            }
        } else {
            saveData2Cache(roomInfoBean);
        }

        // A question numbered 1 already held by HQCountManager forces the cached status to 1,
        // whatever the reply said.
        if (HQCountManager.getInstance().getQorAData() != null && HQCountManager.getInstance().getQorAData().getHqQuestion().getNo() == 1) {
            HQCacheManager.getInstance().setHQStatus(1);
        }
    }

    //保存一些数据到cache中
    private void saveData2Cache(HQLiveRoomInfoBean roomInfoBean) {
        // Copies the game status and, if the account is present, the revive-card count into
        // HQCacheManager; a null bean changes nothing.
        if (null != roomInfoBean) {
            HQCacheManager.getInstance().setHQStatus(roomInfoBean.getHqStatus());
            if (roomInfoBean.getHqUserAccount() != null) {
                HQCacheManager.getInstance().setCardNum(roomInfoBean.getHqUserAccount().getCardNum());
            }
        }
    }

    /**
     * The login visibility runs first because setUserInfo may then reveal reward blocks that the
     * logged-out branch hid.
     */
    private void updateUIInfo(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        if (null != hqLiveRoomInfoBean) {
            switchLoginShowStatus();
            setUserInfo(hqLiveRoomInfoBean);
            setResurrectionInfo(hqLiveRoomInfoBean);
            setNextHQInfo(hqLiveRoomInfoBean);
        }
    }

    private void showPreviewActivityBannerView(List<HQActivityBean> previewActivityList) {
        // The banner receives the preview list as given, including null or empty.
        mHqActivityBannerView.fillData(previewActivityList);
    }

    private void setNextHQInfo(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        setNextHQInfo(hqLiveRoomInfoBean.getHqActivity(), hqLiveRoomInfoBean.getPreviewActivityList());
    }
    /**
     * Shows the reward and session state of the current activity and refreshes the preview banner;
     * with no activity the prediction block is shown and the banner still refreshes.
     */
    private void setNextHQInfo(HQActivityBean hqActivity, List<HQActivityBean> hqActivitys) {
        if (null != mint_hqgame_preheat_parent) {
            if (null != hqActivity) {

                int status = hqActivity.getStatus();
                long activityBegin = hqActivity.getActivityBegin();
                int reward = hqActivity.getReward();

                // translateStringNumForNextLive also toggles the unit label, so the label and this
                // amount stay consistent.
                mint_hqgame_preheat_enter_message_money.setText(translateStringNumForNextLive(hqActivity.getReward()));
                if (mFocusLiveDialog != null) {
                    // The focus dialog receives the start time, the reward as text, the number
                    // font and whether the activity status is 1.
                    mFocusLiveDialog.fillData(activityBegin, "" + reward, mTypeface, hqActivity.getStatus() == 1);
                }
                Log.i("当前活动状态", "   " + status);

                // Statuses 0 and 2 show the prediction block and 1 and 4 show the live block; any
                // other status has no case, so the visibility from the last update stays
                // unchanged.
                switch (status) {
                    case 0:  //预告
                    case 2:
                        switchPreheatShowStatus(NEXT_TERM);
                        break;
                    case 1:  //直播中
                    case 4:
                        switchPreheatShowStatus(LIVING);
                        break;
                }
            } else {
                switchPreheatShowStatus(EXPECT);
            }
            showPreviewActivityBannerView(hqActivitys);
        }
    }

    /**
     * Runs only when the account is present; it refreshes the cached card count, the cached hint
     * texts and the visible count together.
     */
    private void setResurrectionInfo(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        if (null != mint_hqgame_preheat_parent) {
            HQUserAccountBean hqUserAccount = hqLiveRoomInfoBean.getHqUserAccount();
            if (null != hqUserAccount) {
                HQCacheManager.getInstance().setCardNum(hqUserAccount.getCardNum());
                switchResurrectionShowStatus(hqLiveRoomInfoBean.getCardMsg(), hqLiveRoomInfoBean.getCardHighlightMsg());
                //复活卡
                mint_hqgame_preheat_resurrection_count.setText("" + hqUserAccount.getCardNum());
            }

        }
    }

    private void setUserInfo(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        if (null != mint_hqgame_preheat_parent) {
            // Any of user, anchor, account and activity may be null, and each block below checks
            // only the objects it reads.
            User user = hqLiveRoomInfoBean.getUser();
            User anchor = hqLiveRoomInfoBean.getAnchor();
            HQUserAccountBean hqUserAccount = hqLiveRoomInfoBean.getHqUserAccount();
            HQActivityBean hqActivity = hqLiveRoomInfoBean.getHqActivity();
            if (user != null) {
                //当前用户是登录的状态,才会展示奖金信息
                if (MintSDKLoginHelper.isLogin()) {
                    // These reward blocks are revealed only when user data came back and the SDK
                    // reports a login; switchLoginShowStatus hides them again on logout.
                    mint_hqgame_preheat_resurrection_rl.setVisibility(View.VISIBLE);
                    mint_hqgame_preheat_allcount_sign.setVisibility(View.VISIBLE);
                    mint_hqgame_preheat_withdraw_ll.setVisibility(View.VISIBLE);
                }
                // The avatar is requested at the preheat head size in both dimensions and loaded
                // round, with the default avatar as placeholder.
                mint_hqgame_preheat_head.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(user.getAvatar(),
                        (int) getResources().getDimension(R.dimen.mint_preheat_head_size),
                        (int) getResources().getDimension(R.dimen.mint_preheat_head_size)),
                        R.drawable.mint_hqgame_preheat_default_avatar);
                mint_hqgame_preheat_name.setText(user.getNick());
            }

            if (anchor != null) {
                //判断是否关注了主播
                switchRemindShowStatus(anchor.isFollowing());
                // The follow dialog is offered only for an activity with status 0 whose anchor is
                // not followed, and at most once per invite code: the code is added to the
                // FOCUS_PREHEAT set in preferences right after the dialog is shown.
                if (hqActivity != null && !anchor.isFollowing() && hqActivity.getStatus() == 0) {
                    Set<String> focus_status = SharedPreferenceUtils.getInstance().getStringSet(FOCUS_PREHEAT, null);
                    if (focus_status == null) {
                        focus_status = new HashSet<>();
                    }
                    if (hqUserAccount != null && !focus_status.contains(hqUserAccount.getCoupon())) {
                        //预约
                        mFocusLiveDialog.show(getSupportFragmentManager(), FOCUS_PREHEAT);
                        focus_status.add(hqUserAccount.getCoupon());
                        SharedPreferenceUtils.getInstance().putStringSet(FOCUS_PREHEAT, focus_status);
                    }
                }
            }

            // The total and withdrawable amounts go through UnitUtil formatting, unlike the raw
            // sums shown after a result MsgEvent.
            if (hqUserAccount != null) {
                //总奖金
                mint_hqgame_preheat_allcount_money.setText(translateStringNumFromIntNum(hqUserAccount.getCurrencyTotal()));
                //可提现
                mint_hqgame_preheat_canuse_money.setText(translateStringNumFromIntNum(hqUserAccount.getCurrencyRemain()));
                //邀请码
                mint_hqgame_preheat_code.setText("" + hqUserAccount.getCoupon());
            }
            // A weekly rank of 0 shows "-", ranks above 100 show "100+", and others show as is;
            // for example 150 gives "100+" and 37 gives "37".
            if (MintSDKLoginHelper.isLogin()) {
                String rank = "-";
                if (hqLiveRoomInfoBean.getWeekRank() != 0) {
                    if (hqLiveRoomInfoBean.getWeekRank() > 100) {
                        rank = "100+";
                    } else {
                        rank = "" + hqLiveRoomInfoBean.getWeekRank();
                    }
                }
                //本周排名
                mint_hqgame_preheat_rank.setText(rank);
            }
        }
    }

    /**
     * Delegates to UnitUtil.getHQMoney; the method name says int but the value is a double.
     */
    public String translateStringNumFromIntNum(double money) {
        return UnitUtil.getHQMoney(money);
    }

    /**
     * 小于1000按整数显示,否则以万为单位保留一位小数
     */
    private String translateStringNumForNextLive(double money) {
        // Below 1000 the amount is floored to an integer and the unit label hidden; 0 gives "0"
        // and leaves the label as it was. From 1000 up, the amount is divided by 10000, floored to
        // one decimal and the label shown; a trailing ".0" is dropped. Examples: 850.7 gives
        // "850", 15999 gives "1.5", 10000 gives "1".
        String watchNumStr = "";
        //元为单位 < 1000
        if (money < 1000) {
            if (money == 0) {
                watchNumStr = "0";
            } else {
                mMoneyUnitTv.setVisibility(View.GONE);
                BigDecimal bigDecimal = new BigDecimal(money);
                watchNumStr = bigDecimal.setScale(0, RoundingMode.FLOOR).toString();
            }
        } else {
            mMoneyUnitTv.setVisibility(View.VISIBLE);
            // Building the BigDecimal from Double.toString keeps the short decimal form, so
            // flooring to one place does not act on binary fraction noise.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(money / 10000.00));
            bigDecimal = bigDecimal.setScale(1, RoundingMode.FLOOR);
            String bigDecimalString = bigDecimal.toString();
            // Splitting on the dot yields the integer and fraction parts; a fraction of exactly
            // "0" drops the decimal part.
            if (StringUtil.isNotBlank(bigDecimalString) && bigDecimalString.length() > 0 && bigDecimalString.contains(".")) {
                String watchNumArr[] = bigDecimalString.split("\\.");
                if (watchNumArr.length > 1) {
                    if ("0".equals(watchNumArr[1])) {  //为零
                        watchNumStr = watchNumArr[0];
                    } else {  //小数部分不是零
                        watchNumStr = bigDecimal.toString();
                    }
                }
            } else {
                watchNumStr = bigDecimal.toString();
            }
        }
        return watchNumStr;
    }

    /**
     * Sends the typed invite code to bind a revive card. On success it logs an ACTIVATION event,
     * shows the server message, updates the hint text, and writes the new card count into the
     * stored bean and the count label.
     */
    private void binReviveCard(final String coupon) {
        NetRequestUtil.bindReviveCard(coupon, new IJsonObjectParse<HQReviveBean>() {
            @Override
            public void parseObject(final HQReviveBean baseBean) {
                // The dialog closes on any parsed reply, success or not, but stays open when the
                // request itself fails.
                mInviteCodeDialog.dismiss();
                if (baseBean.isSuccess()) {
                    //成功
                    doGalaxyActivation(coupon);
                    ToastUtil.showToast(baseBean.getMsg());
                    switchResurrectionShowStatus(baseBean.getCardMsg(), baseBean.getCardHighlightMsg());
                    try {
                        int reBirthNum = baseBean.getCardNum();
                        // Updating the stored bean keeps later reads of the account consistent
                        // with the label without another enter request.
                        if (mHQLiveRoomInfoBean != null) {
                            HQUserAccountBean hqUserAccount = mHQLiveRoomInfoBean.getHqUserAccount();
                            if (hqUserAccount != null) {
                                hqUserAccount.setCardNum(reBirthNum);
                            }
                        }
                        mint_hqgame_preheat_resurrection_count.setText("" + reBirthNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failure here uses a plain Toast with the server message, while the error
                    // path below uses ToastUtil.
                    Toast.makeText(HQGamePreheatActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    private void doGalaxyActivation(String coupon) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        eventMap.put("cardid", coupon);
        GalaxyEventManager.doEvent("ACTIVATION", eventMap);
    }

    /**
     * Tells the server the user left roomId; both callbacks are empty, so the outcome is ignored
     * during onDestroy.
     */
    private void exitLiveRoom() {
        NetRequestUtil.exitLiveRoom(roomId, new IJsonObjectParse<HQLiveRoomInfoBean>() {
            @Override
            public void parseObject(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * Joins the chat room whose id comes from the stored bean's room; onDestroy leaves the same
     * id, and nothing happens when the bean or room is missing.
     */
    private void enterChatRoom() {
        if (null != mHQLiveRoomInfoBean) {
            Room room = mHQLiveRoomInfoBean.getRoom();
            if (null != room) {
                NIMDispatcher.getInstance().enterIntoChatRoom("" + room.getYxRoomId(), null);
            }
        }
    }

    //显示网络请求重试View
    private void showRetryView() {
        // Same text as showRetryNotNetView; both use the general retry string.
        String text = PlatformConfig.getAppContext().getString(R.string.mint_hq_retry);
        showRetryView(text);
    }

    /**
     * After the retry layout is shown, its click listener is replaced with an empty one, so
     * tapping the message does not send another request.
     */
    private void show9910View(String text) {
        showRetryView(text);
        // showRetryView returns early when finishing, so this second check keeps the listener from
        // being replaced on a finishing activity.
        if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
            return;
        }
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //显示服务器错误View
    private void showServerErrorView() {
        // Uses the server-error string; tapping the text retries just like the network case.
        String text = PlatformConfig.getAppContext().getString(R.string.mint_hq_server_retry);
        showRetryView(text);
    }

    //显示网络请求重试View
    private void showRetryNotNetView() {
        String text = PlatformConfig.getAppContext().getString(R.string.mint_hq_retry);
        showRetryView(text);
    }

    /**
     * Shows the message and hides the bottom bar and main frame as INVISIBLE, which keeps their
     * layout space so the page does not jump when dismissRetryView restores them.
     */
    private void showRetryView(String text) {
        if (null != mint_hqgame_preheat_parent) {
            if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
                return;
            }
            tv_retry.setText(text);
            tv_retry.setVisibility(View.VISIBLE);
            // The activity itself is the listener, so onClick routes the tap to refreshRoomData.
            tv_retry.setOnClickListener(this);
            ll_bottom.setVisibility(View.INVISIBLE);
            mint_hqgame_preheat_fl.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Reverses showRetryView; called on every non-null reply, before the reply's code is checked.
     */
    private void dismissRetryView() {
        if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
            return;
        }
        if (null != mint_hqgame_preheat_parent) {
            tv_retry.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            mint_hqgame_preheat_fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the retry text is handled here; the other buttons get their own listeners in
        // initEvent.
        if (view.getId() == R.id.tv_retry) {
            refreshRoomData();
        }
    }

    /**
     * Attaches the keyboard listener and every button and dialog listener; nothing is attached
     * when the views are not bound.
     */
    private void initEvent() {
        if (null != mint_hqgame_preheat_parent) {

            // Judges the soft keyboard from window sizes and closes the invite dialog when the
            // keyboard goes from shown to hidden.
            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //当前可见区域
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int realHeight = UIUtil.getHasVirtualKeyHeight(HQGamePreheatActivity.this);
                    // heightDifference is the full height minus the visible frame. Example: 2000
                    // full and 1200 visible gives 800, above a status bar plus navigation bar of,
                    // say, 180, so isShow becomes true; once the difference drops back to 180 or
                    // less, the dialog is dismissed.
                    int heightDifference = realHeight - (r.bottom - r.top);
                    if (isShow && heightDifference <= UIUtil.getStatusBarHeight(HQGamePreheatActivity.this) + UIUtil.getNavigationBarHeight(HQGamePreheatActivity.this) && mInviteCodeDialog != null) {
                        mInviteCodeDialog.dismiss();
                        isShow = false;
                    } else if (heightDifference > (UIUtil.getStatusBarHeight(HQGamePreheatActivity.this) + UIUtil.getNavigationBarHeight(HQGamePreheatActivity.this))) {
                        isShow = true;
                    }
                }
            };
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            // Blank or whitespace-only codes are ignored; a real code is sent and the field is
            // cleared at once, before the reply arrives.
            mInviteCodeDialog.setOnSureClickListener(new InviteCodeDialog.OnSureClickListener() {
                @Override
                public void onSure(EditText v) {
                    if (v != null && v.getText() != null) {
                        String cardStr = v.getText().toString().trim();
                        if (!TextUtils.isEmpty(cardStr)) {
                            binReviveCard(cardStr);
                            v.setText("");
                        }
                    }
                }
            });
            // Back only finishes; cleanup happens in onStop and onDestroy.
            mint_hqgame_preheat_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mint_hqgame_preheat_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rules page in the in-app web view using the SDK web host.
                    String hqUrl = MintSDKWebControl.getInstance().getWebHost()+"/hq/info";
                    if (!TextUtils.isEmpty(hqUrl)) {
                        MintSDKWebControl.getInstance().startHtmlActivity(HQGamePreheatActivity.this, hqUrl);
                    }
                }
            });

            //复活卡(邀请码)
            mint_hqgame_preheat_resurrection_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is passed as null, so the dialog hint shows the cached hint
                    // text without colouring.
                    mInviteCodeDialog.setHint_text(buildMintPreheatInviteText(HQCacheManager.getInstance().getHQQuickHintText(), null));
                    mInviteCodeDialog.show(getSupportFragmentManager(), "preheat");
                }
            });

            mint_hqgame_preheat_unlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Socket handling is paused while the login screen is up; onResume turns it
                    // back on, and the login MsgEvent refreshes the room data.
                    needSocketMessage = false;
                    MintSDKLoginHelper.goToLogin(HQGamePreheatActivity.this, null);
                }
            });

            //点击进入直播间
            mint_hqgame_preheat_button_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored until a bean has loaded and while a previous tap is in flight; the
                    // re-request's success branch opens the live room if the room is live.
                    if (!isClickEnter) {
                        if (mHQLiveRoomInfoBean != null) {
                            isClickEnter = true;
                            enterHQLiveRoomData(new BaseCallBack<HQLiveRoomInfoBean>() {
                                @Override
                                public void callBack(HQLiveRoomInfoBean result) {
                                }
                            });
                        }
                    }
                }
            });

            mint_hqgame_preheat_button_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors get a toast and the login screen instead of following; the notice
                    // event is logged only for non-visitors.
                    if (!MintSDKUserInfoManager.getInstance().isVisitor()) {
                        doGalaxyNoticeEvent();
                        doFocus();
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.mint_preview_un_login_tips));
                        MintSDKLoginHelper.goToLogin(HQGamePreheatActivity.this, null);
                    }
                }
            });

            //提现
            mint_hqgame_preheat_account_remain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MintSDKLoginHelper.isLogin()) {
                        NetRequestUtil.checkAccount(new IJsonObjectParse<HQCheckAccountBean>() {
                            @Override
                            public void parseObject(HQCheckAccountBean hqCheckAccountBean) {
                                if (hqCheckAccountBean != null) {
                                    if (hqCheckAccountBean.getShow() == 0) {
                                        String drawUrl = MintSDKWebControl.getInstance().getWebHost()+"/hq/withdraw";
                                        if (!TextUtils.isEmpty(drawUrl)) {
                                            MintSDKWebControl.getInstance().startHtmlActivity(HQGamePreheatActivity.this, drawUrl);
                                        }
                                    } else if (hqCheckAccountBean.getShow() == 1) {
                                        // When show is 1, result decides whether the withdraw page
                                        // opens or the server message is shown; show 0 opens the
                                        // page directly, other values do nothing, and request
                                        // errors are ignored.
                                        boolean result = hqCheckAccountBean.isResult();
                                        if (!result) {
                                            ToastUtil.showToast(hqCheckAccountBean.getMessage());
                                        } else {
                                            String drawUrl = MintSDKWebControl.getInstance().getWebHost()+"/hq/withdraw";
                                            if (!TextUtils.isEmpty(drawUrl)) {
                                                MintSDKWebControl.getInstance().startHtmlActivity(HQGamePreheatActivity.this, drawUrl);
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onError(String msg, int errorCode) {

                            }
                        });
                    }
                }
            });

            // The follow dialog's confirm action runs the same follow flow as the follow button
            // and then closes the dialog.
            mFocusLiveDialog.setOnFocusListener(new FocusLiveDialog.OnFocusListener() {
                @Override
                public void onFocus() {
                    doFocus();
                    if (mFocusLiveDialog != null) {
                        mFocusLiveDialog.dismiss();
                    }
                }
            });

            mint_hqgame_preheat_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard drops a second tap on share that comes too soon after
                    // the first.
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        ShareUtil.sdkHQShard(HQGamePreheatActivity.this, 7,"0");
                    }
                }
            });
        }
    }

    /**
     * liveid and qliveid both carry the activity id, and both are left out when no activity has
     * loaded.
     */
    private void doGalaxyNoticeEvent() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        if (mHQLiveRoomInfoBean != null&&mHQLiveRoomInfoBean.getHqActivity()!=null) {
            eventMap.put("liveid", mHQLiveRoomInfoBean.getHqActivity().getActivityId());
            eventMap.put("qliveid", mHQLiveRoomInfoBean.getHqActivity().getActivityId());
        }
        GalaxyEventManager.doEvent("NOTICE", eventMap);
    }

    private void doFocus() {
        // The flag makes the login MsgEvent retry the follow without a toast, in case this tap led
        // to a login.
        isDoFocus = true;
        // When notifications are off the user is only prompted and no follow request is sent;
        // otherwise the follow is sent with failure toasts enabled.
        if (!NotificationsUtils.isNotificationEnabled(HQGamePreheatActivity.this)) {
            DialogUtil.showConfirmDialog(HQGamePreheatActivity.this,
                    "啊哦,还没打开通知权限呢~ ",
                    "取消",
                    "前往打开",
                    new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            if (!aBoolean) {
                                //到设置页打开
                                NotificationsUtils.goToSet(HQGamePreheatActivity.this);
                            } else {
                                SharedPreferenceUtils.getInstance().putBoolean(IS_FOCUS, true);
                            }
                        }
                    }, true, true);
        } else {
            subAnchor(true);
        }
    }

    /**
     * Follows the anchor from the stored bean. On success it marks the user as followed, tells
     * UserPageManager and hides the follow button; on failure it toasts only when isToast is true.
     */
    private void subAnchor(final boolean isToast) {
        if (null != mHQLiveRoomInfoBean) {
            final User user = mHQLiveRoomInfoBean.getAnchor();
            // An already followed anchor or a missing bean sends no request.
            if (user != null && !user.isFollowing()) {
                NetRequestUtil.focus(user.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                    @Override
                    public void parseObject(FollowAnchorResponse result) {
                        if (result.isSuccess()) {
                            if (user != null) {
                                user.setIsFollowing(true);
                                UserPageManager.focus(user);
                            }
                            switchRemindShowStatus(true);
                        } else {
                            if (isToast)
                                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        if (isToast)
                            ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                    }
                });
            }
        }
    }

    /**
     * Handles game socket messages while needSocketMessage is true: live end refreshes the
     * next-session view and clears the caches; live start opens the live room; question and answer
     * messages are de-duplicated by uuid; results clear the caches for the matching activity;
     * backup stream messages store a pull URL.
     */
    public void onEventMainThread(SocketMsgEvent socketMsgEvent) {
        if (socketMsgEvent != null && socketMsgEvent.getSocketData() != null && needSocketMessage) {
            BaseSocketData baseSocketData = socketMsgEvent.getSocketData();
            switch (socketMsgEvent.getSocketMsgType()) {
                case hq_fast_live_end:
                case hq_live_end://活动结束消息
                    if (baseSocketData instanceof HQLiveEndData) {
                        HQLiveEndData hqLiveEndData = (HQLiveEndData) baseSocketData;
                        // An end already seen for this activity id returns before the cache
                        // clearing below; a message of another data type still clears the caches.
                        if (HQMessageFilter.getInstance().getActivityEnd(hqLiveEndData.getActivityId())) {
                            return;
                        }
                        Log.i("下播消息", HQCacheManager.getInstance().getActivityId() + "     " + hqLiveEndData.getActivityId());
                        onUpdateNext(hqLiveEndData);
                    }
                    // Both the in-memory and the persisted game state are cleared so the next
                    // activity starts fresh.
                    HQCacheManager.getInstance().cleanCache();
                    HQCacheManager.getInstance().cleanPersistenceHQData();
                    break;
                case hq_fast_live_start: //开播消息
                case hq_live_start:
                    if (baseSocketData instanceof HQLiveStartData) {
                        HQLiveStartData hqLiveStartData = (HQLiveStartData) baseSocketData;
                        if (hqLiveStartData.getHqActivity() != null) {
                            String activityId = hqLiveStartData.getHqActivity().getActivityId();
                            // A start already seen for this activity id is ignored, so a repeated
                            // message does not open the live room twice.
                            if (!HQMessageFilter.getInstance().getActivityStart(activityId)) {
                                if (mint_hqgame_preheat_enter_message_money != null) {
                                    if (hqLiveStartData.getHqActivity() != null) {
                                        mint_hqgame_preheat_enter_message_money.setText(translateStringNumForNextLive(hqLiveStartData.getHqActivity().getReward()));
                                    }
                                }
                                switchPreheatShowStatus(LIVING);
                                Log.i("开播消息", HQCacheManager.getInstance().getActivityId() + "     " + activityId);
                                // A new activity id resets the old cached state through
                                // cleanPreLiveData.
                                if (!TextUtils.isEmpty(activityId))
                                    if (!TextUtils.equals(activityId, HQCacheManager.getInstance().getActivityId())) {
                                        cleanPreLiveData(activityId);
                                    }
                                // The start message's activity is copied into the stored bean so
                                // the live room receives the current activity id.
                                if (!isGoNormalLiveroom) {
                                    HQActivityBean hqActivityBean = hqLiveStartData.getHqActivity();
                                    //直播间信息完善activityid
                                    if (null != mHQLiveRoomInfoBean && null != hqActivityBean) {
                                        mHQLiveRoomInfoBean.setHqActivity(hqActivityBean);
                                    }
                                    // The stored bean may still be null if no enter reply has
                                    // arrived; the intent then carries only the pull URL.
                                    startHQLiveRoomActivity(this, hqLiveStartData.getPullUrl(), mHQLiveRoomInfoBean);
                                }
                            }
                        }
                    }
                    break;
                case hq_fast_answer:
                case hq_answer:// 收到答案消息
                    // Each uuid is recorded on first sight so duplicate deliveries are dropped;
                    // for answers, nothing beyond the log follows on this screen.
                    if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                        HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                        if (baseSocketData instanceof QorAData) {
                            QorAData qorAData = (QorAData) baseSocketData;
                            if (qorAData.getHqQuestion() != null) { // 有题目消息的话，处理问题
                                Log.i("题目消息", "活动页答案" + qorAData.getHqQuestion().getNo());
                                if (HQMessageFilter.getInstance().justAnswerCanShow(qorAData)) {
                                } else {
                                }
                            }
                        }
                    }
                    break;
                case hq_fast_question:
                case hq_question:// 收到题目消息
                    if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                        HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                        if (baseSocketData instanceof QorAData) {
                            QorAData qorAData = (QorAData) baseSocketData;
                            if (qorAData.getHqQuestion() != null) { // 有题目消息的话，处理问题
                                Log.i("题目消息", "活动页题目" + qorAData.getHqQuestion().getNo());
                                //判断是否是该推该用户题目
                                if (HQMessageFilter.getInstance().justQuestionCanShow(qorAData)) {
                                    // Only questions the filter allows start the countdown to the
                                    // question's end time; the stored question is what
                                    // handleHQStatus later checks for number 1.
                                    HQCountManager.getInstance().startCount(qorAData.getEndTime());
                                    HQCountManager.getInstance().setQorAData(qorAData);
                                }

                            }
                        }
                    }
                    break;
                case hq_fast_result:
                case hq_result:// 收到最终结果消息
                    if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                        HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                        if (baseSocketData instanceof HQResultData) {
                            Log.i("题目消息", "活动页结果" + HQCacheManager.getInstance().getActivityId());
                            HQResultData data = (HQResultData) baseSocketData;
                            // Results for any other activity are recorded as seen but leave the
                            // caches untouched.
                            if (data.getActivityId().equals(HQCacheManager.getInstance().getActivityId())) {
                                HQCacheManager.getInstance().cleanCache();
                                HQCacheManager.getInstance().cleanPersistenceHQData();
                            }
                        }
                    }
                    break;
                case hq_backup_stream:
                    //备用流通知
                    if (baseSocketData instanceof HQBackupStreamData) {
                        HQBackupStreamData hqBackupStreamData = (HQBackupStreamData) baseSocketData;
                        if (hqBackupStreamData != null) {
                            // Only the latest backup URL is kept; an earlier unused one is
                            // overwritten.
                            backupStream = hqBackupStreamData.getPullUrl();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Handles app-level MsgEvent actions: a login retries a pending follow and reloads the room;
     * live end and start refresh the session blocks; a result adds the winnings to the displayed
     * amounts.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if (null == msgEvent) {
            return;
        }
        switch (msgEvent.getActionType()) {
            case LIVE_EXCHANGE_YX_LOGIN_INFO: {
                Log.i("yd", "用户登录成功,刷新数据");
                // The follow retry is sent only for a real login; the flag is cleared either way
                // so it fires at most once per tap.
                if (isDoFocus) {
                    if (!MintSDKLoginHelper.isVisitor()) {
                        subAnchor(false);
                    }
                    isDoFocus = false;
                }
                refreshRoomData();
            }
            break;
            case HQ_REFUSH_ENTERDATA_ENDLIVE:
                if (msgEvent.getT() instanceof HQLiveEndData) {
                    HQLiveEndData date = (HQLiveEndData) msgEvent.getT();
                    onUpdateNext(date);
                }
                break;
            case HQ_REFUSH_ENTERDATA_LIVESTART:
                switchPreheatShowStatus(LIVING);
                break;
            case HQ_REFUSH_DATA_RESULT:
                if (msgEvent.getT() instanceof HQResultData) {
                    HQResultData date = (HQResultData) msgEvent.getT();
                    if (date != null && mHQLiveRoomInfoBean != null && mHQLiveRoomInfoBean.getHqUserAccount() != null) {
                        // The amounts are shown as raw doubles, without UnitUtil, and the stored
                        // account is not changed; each result is added to the last loaded totals.
                        // Example: total 12.5 plus 3 shows "15.5".
                        double cCurrencyTotal = mHQLiveRoomInfoBean.getHqUserAccount().getCurrencyTotal() + date.getCurrency();
                        double cCurrencyRemain = mHQLiveRoomInfoBean.getHqUserAccount().getCurrencyRemain() + date.getCurrency();
                        mint_hqgame_preheat_allcount_money.setText("" + cCurrencyTotal);
                        mint_hqgame_preheat_canuse_money.setText("" + cCurrencyRemain);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while finishing; otherwise the end message's activity and preview list drive
     * setNextHQInfo.
     */
    public void onUpdateNext(HQLiveEndData hqLiveEndData) {
        if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
            return;
        }
        HQActivityBean hqActivity = hqLiveEndData.getHqActivity();
        setNextHQInfo(hqActivity, hqLiveEndData.getPreviewActivityList());
        Logger.d("onEventMainThread: " + hqActivity);
    }

    @Override
    protected void onStop() {
        // The exit event is sent only when the user did not go on into the live room.
        if (!HQCacheManager.getInstance().isEnterLiveRoom()) {//没有进入到直播间时直接退出
            doGalaxyExitEvent();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: SDK, EventBus and counters are released first, then the server and chat
        // room are left, and the layout listener is removed last.
        MintLiveSDK.onDestroy(roomId);
        EventBus.getDefault().unregister(this);
        HQCacheManager.getInstance().cleanCache();
        HQCountManager.getInstance().destroy();
        HQCountManager.getInstance().cancelTaskTime();
        exitLiveRoom();
        if (null != mHQLiveRoomInfoBean && null != mHQLiveRoomInfoBean.getRoom()) {
            NIMDispatcher.getInstance().exitChatRoom("" + mHQLiveRoomInfoBean.getRoom().getYxRoomId());
        }
        NIMUtil.releaseStatusCodeObserver();
        super.onDestroy();
        // removeOnGlobalLayoutListener needs API 16, so older devices skip removing the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Reuses the unique id from the enter event and reports the cached activity id as both liveid
     * and qliveid.
     */
    private void doGalaxyExitEvent() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        eventMap.put("roomstatus", 1);
        eventMap.put("uniqueid", mGalaxyUniqueid);
        eventMap.put("liveid", HQCacheManager.getInstance().getActivityId());
        eventMap.put("qliveid", HQCacheManager.getInstance().getActivityId());
        GalaxyEventManager.doEvent("EXITROOM", eventMap);
    }


    /**
     * Opens HQLiveRoomActivity with the pull URL and room bean as extras, each omitted when blank
     * or null.
     */
    public void startHQLiveRoomActivity(Context context, String pullUrl, HQLiveRoomInfoBean mHQLiveRoomInfoBean) {
        Logger.d("Jason==>>", "startHQLiveRoomActivity() called with: context = [" + context + "], pullUrl = [" + pullUrl + "], mHQLiveRoomInfoBean = [" + mHQLiveRoomInfoBean + "]");
        Intent intent = new Intent(context, HQLiveRoomActivity.class);
        // A pending backup stream wins over the given URL and is cleared, so it is used for one
        // launch only.
        if (StringUtil.isNotBlank(backupStream)) {
            pullUrl = backupStream;
            backupStream = null;
        }
        if (StringUtil.isNotBlank(pullUrl)) {
            intent.putExtra("pullUrl", pullUrl);
        }
        if (null != mHQLiveRoomInfoBean) {
            intent.putExtra("mHQLiveRoomInfoBean", mHQLiveRoomInfoBean);
        }
        // Socket handling is paused before leaving so this page does not react to game messages
        // while the live room is in front; onResume re-enables it.
        needSocketMessage = false;
        context.startActivity(intent);
    }
}
