/*
 * Runs a settings screen that binds its views, fills its switches from stored preferences, the
 * local account store and a server call, and sends each change back to preferences or the server.
 * initView sets the first switch and cache-size state; initListener then shows rows by login type,
 * attaches listeners and asks the server for the per-type notification states. Once that answer
 * arrives, setNotifyReplyListener attaches the listeners that post changes through
 * getPushAboutStatus. A failed post flips the switch back, using a shared tag marker so the flip
 * does not start another request. onClick sends each tapped row to a page, a cache clear or
 * logout.
 */
package com.netease.mint.mvp.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.user.AccountChangeBean;
import com.netease.mint.data.user.AllNotifyStatusBean;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.mvp.login.LoginManager;
import com.netease.mint.mvp.testmvp.LoginDialogFragment;
import com.netease.mint.mvp.testmvp.LoginTestActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.NotificationsUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.AppFileUtil;
import com.netease.mint.util.IntentUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup is split between initView and initListener, which the base activity calls; the per-type
 * notification switches stay disabled until receiveNotify gets a server answer.
 */
public class SettingActivity extends BaseFragmentActivity {

    public static final String ACCOUNT_SWITCH = "account_switch";
    private static final String TAG = "SettingActivity";
    @BindView(R.id.back_panel_setting)
    LinearLayout mBackPanelSetting;
    @BindView(R.id.new_message_panel_setting)
    RelativeLayout mNewMessagePanelSetting;
    @BindView(R.id.agreement_pannel_setting)
    RelativeLayout mAgreementPannelSetting;
    @BindView(R.id.clean_pannel_setting) // 清理缓存
            RelativeLayout mCleanPannelSetting;
    @BindView(R.id.bt_logout_setting)
    Button mBtLogoutSetting;
    @BindView(R.id.switch_setting)
    SwitchCompat mSwitchSetting;
    @BindView(R.id.rl_notify_reply)
    RelativeLayout mRlNotifyReplay;
    @BindView(R.id.switch_notify_replay)
    SwitchCompat mSwitchNotifyReplay;
    @BindView(R.id.v_notify_reply)
    View mVNotifyReplay;
    @BindView(R.id.rl_notify_shortvideo)
    RelativeLayout mRlNotifyShortvideo;
    @BindView(R.id.switch_notify_shortvideo)
    SwitchCompat mSwitchNotifyShortvideo;
    @BindView(R.id.test_pannel_setting)
    RelativeLayout mTestPannelSetting;
    @BindView(R.id.changeEnvironment_pannel_setting)
    RelativeLayout mChangeEnvironmentPannelSetting;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.aboutus_panel_setting)
    RelativeLayout mAboutusPanelSetting;
    @BindView(R.id.mkl_clear_cache)
    MKLoader mMklClearCache;
    @BindView(R.id.rl_regulations_manager_user)
    RelativeLayout rl_regulations_manager_user;
    @BindView(R.id.rl_regulations_manager_anchor)
    RelativeLayout rl_regulations_manager_anchor;

    @BindView(R.id.rl_regulations_manager_short_video)
    RelativeLayout rl_regulations_manager_short_video;
    LoginDialogFragment loginDialogFragment;
    @BindView(R.id.switch_notify_rl_notify_im)
    SwitchCompat mSwitchNotifyIm;   //  私信通知开关
    @BindView(R.id.rl_notify_im)
    RelativeLayout rlNotifyIm;

    // 账号切换相关
    @BindView(R.id.local_account_change_setting)
    RelativeLayout mLocalAccountChangeSetting;
    @BindView(R.id.local_account_change_switch)
    SwitchCompat mLocalAccountChangeSwitch;
    @BindView(R.id.account_change_setting)
    RelativeLayout mAccountChangeSetting;

    @BindView(R.id.rl_shield_private_message_manager)
    RelativeLayout mRlShieldPrivateMessageManager;


    /**
     * Read in initListener; when true, the logout button and the local account-switching row are
     * hidden.
     */
    private boolean mIsVisitorLogined;

    /**
     * Opens this screen from any Context with a plain explicit intent and no extras.
     */
    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The layout must be set and bound before any of the fields above are used; every bound
        // view is null until ButterKnife.bind returns.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The main push switch starts from the "is_open_get_unread_msg" preference, which counts
        // as on when it was never stored. No listener is attached yet, so setting it here writes
        // no preference.
        if (SharedPreferenceUtils.getInstance()
                .getBoolean("is_open_get_unread_msg", true)) {
            mSwitchSetting.setChecked(true);
        } else {
            mSwitchSetting.setChecked(false);
        }

        // The switch is on only when the current user's id is already kept by the local account
        // store, and the account-change row below is shown only in that case.
        mLocalAccountChangeSwitch.setChecked(
                AccountChangeManager.getInstance().isExitInLocal(MintSDKUserInfoManager.getInstance().getAccessTokenBean().getUserId())
        );
        mAccountChangeSetting.setVisibility(mLocalAccountChangeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        //获取上次点击前缓存大小
        String lastNotClear = SharedPreferenceUtils.getInstance().getString("last_not_clear", "0KB");
        //计算应用缓存大小
        if (AppFileUtil.caculateCacheSize().equals(lastNotClear)) {
            // The size saved under "last_not_clear" (default "0KB") is compared as a string with
            // the freshly computed size. If they match, "0KB" is shown; any other value is shown
            // as computed. For example, a stored "1.2MB" and a current "1.2MB" display "0KB",
            // while a current "3.4MB" displays "3.4MB".
            mTvCacheSize.setText("0KB");
        } else {
            mTvCacheSize.setText(AppFileUtil.caculateCacheSize());
        }

        loginDialogFragment = new LoginDialogFragment();

        // Copies the starting state of the main switch into "push_switch" so both preferences
        // agree before the user touches anything.
        SharedPreferenceUtils.getInstance().putBoolean("push_switch", mSwitchSetting.isChecked());
    }

    /**
     * Must run after initView, because it reads and changes the switches that initView has already
     * set.
     */
    @Override
    protected void initListener() {


        //  显示隐藏切换按钮
        mIsVisitorLogined = MintSDKUserInfoManager.getInstance().isVisitor();
        // Visitors get no logout button and no local account switching; other logins see both.
        if (mIsVisitorLogined) {
            mBtLogoutSetting.setVisibility(View.GONE);

            mLocalAccountChangeSetting.setVisibility(View.GONE);
        } else {
            mBtLogoutSetting.setVisibility(View.VISIBLE);
            mLocalAccountChangeSetting.setVisibility(View.VISIBLE);
        }


        // When the system has notifications off, the switch is forced off before its listener is
        // attached. This changes only the view, not the stored preferences.
        if (!NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
            mSwitchSetting.setChecked(false);
        }
        // Turning the switch on while system notifications are off shows a toast, opens the system
        // settings and flips the switch back. Any other change writes both "push_switch" and
        // "is_open_get_unread_msg".
        mSwitchSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                    ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), PlatformConfig.getAppContext().getResources().getString(R.string.please_goto_setting_open_notification_permission));
                    NotificationsUtils.goToSet(SettingActivity.this);
                    // This flip calls the listener again with false, which goes to the else branch
                    // and stores false in both preferences.
                    buttonView.setChecked(!isChecked);
                } else {
                    SharedPreferenceUtils.getInstance().putBoolean("push_switch", isChecked);
                    SharedPreferenceUtils.getInstance().putBoolean("is_open_get_unread_msg", isChecked);
                }
            }
        });
        // Called only after the main switch listener is set; it starts the server request for the
        // three per-type switches.
        receiveNotify();

        // Turning this on builds an account entry from the current access token and saves it,
        // adding avatar, user number and nickname only when a user object is present. Turning it
        // off logs an event and removes an entry from the store.
        mLocalAccountChangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u6253\u5f00\u672c\u5730\u8d26\u53f7\u5207\u6362\u529f\u80fd");
                    AccountChangeBean accountChangeBean = new AccountChangeBean(MintSDKUserInfoManager.getInstance().getAccessTokenBean());
                    if (MintSDKUserInfoManager.getInstance().getUser() != null) {
                        accountChangeBean.setAvatarUrl(MintSDKUserInfoManager.getInstance().getUser().getAvatar());
                        accountChangeBean.setNiceUserNum(MintSDKUserInfoManager.getInstance().getUser().getNiceUserNum());
                        accountChangeBean.setNickname(MintSDKUserInfoManager.getInstance().getUser().getNick());
                    }
                    AccountChangeManager.getInstance().saveAccount(accountChangeBean);
                } else {
                    HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u5173\u95ed\u672c\u5730\u8d26\u53f7\u5207\u6362\u529f\u80fd");
                    AccountChangeManager.getInstance().delete(0);
                }

                // The account-change row follows the switch in both directions, matching how
                // initView set it at start.
                mAccountChangeSetting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The row's click goes to onClick, which opens the account-change screen for a result.
        mAccountChangeSetting.setOnClickListener(this);
    }

    /**
     * A return with AccountChangeActivity.RESULT_CODE runs receiveNotify again so the per-type
     * switches show the state of the current login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AccountChangeActivity.RESULT_CODE) {
            receiveNotify();
        }
    }

    /**
     * For a logged-in user, resets the three per-type switches and loads their states from the
     * server; otherwise hides those rows.
     */
    private void receiveNotify() {
        if (MintSDKLoginHelper.isLogin()) {
            // Listeners are removed first so that the resets below do not post a status change to
            // the server.
            mSwitchNotifyReplay.setOnCheckedChangeListener(null);
            mSwitchNotifyShortvideo.setOnCheckedChangeListener(null);
            mSwitchNotifyIm.setOnCheckedChangeListener(null);
            // The switches stay unchecked and disabled until the request returns, so they cannot
            // be toggled against a stale state.
            mSwitchNotifyReplay.setChecked(false);
            mSwitchNotifyReplay.setEnabled(false);
            mSwitchNotifyShortvideo.setChecked(false);
            mSwitchNotifyShortvideo.setEnabled(false);
            mSwitchNotifyIm.setChecked(false);
            mSwitchNotifyIm.setEnabled(false);
            //获取开启的状态
            MintNetWorkUtil.getPushNotifyStatus(new IJsonObjectParse<AllNotifyStatusBean>() {
                @Override
                public void parseObject(AllNotifyStatusBean data) {
                    // The callback can arrive after the screen is finishing; it then returns
                    // without touching any view.
                    if (BaseFragmentActivity.isBaseFragmentFinish(SettingActivity.this)) {
                        return;
                    }
                    if (data != null) {
                        // Only code 200 counts as success. Any other code goes through onError
                        // below, which enables the switches and attaches listeners but leaves them
                        // unchecked.
                        if (data.getCode() == 200) {
                            mSwitchNotifyReplay.setEnabled(true);
                            mSwitchNotifyShortvideo.setEnabled(true);
                            mSwitchNotifyIm.setEnabled(true);

                            List<AllNotifyStatusBean.NotifyStatus> dataList = data.getDataList();
                            if (dataList != null) {
                                for (AllNotifyStatusBean.NotifyStatus item : dataList) {
                                    if (item != null) {
                                        // Push type 1 maps to the reply switch, 2 to the
                                        // short-video switch and 3 to the private-message switch;
                                        // other types are ignored. Entries missing from the list
                                        // leave their switch unchecked.
                                        switch (item.getPushType()) {
                                            case 1:
                                                // While system notifications are off, each switch
                                                // shows off whatever the server says.
                                                if (!NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                                                    mSwitchNotifyReplay.setChecked(false);
                                                } else {
                                                    mSwitchNotifyReplay.setChecked(item.isOn());
                                                }
                                                break;
                                            case 2:
                                                if (!NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                                                    mSwitchNotifyShortvideo.setChecked(false);
                                                } else {
                                                    mSwitchNotifyShortvideo.setChecked(item.isOn());
                                                }
                                                break;
                                            case 3:
                                                if (!NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                                                    mSwitchNotifyIm.setChecked(false);
                                                } else {
                                                    mSwitchNotifyIm.setChecked(item.isOn());
                                                }
                                                break;
                                        }
                                    }
                                }

                                // Listeners are attached only after every switch has its server
                                // value; attaching them earlier would turn those setChecked calls
                                // into status posts.
                                setNotifyReplyListener();

                            } else {
                                setNotifyReplyListener();
                            }
                        } else {
                            // The body's own message and code are routed into the shared error
                            // path.
                            onError(data.getMsg(), data.getCode());
                        }
                    } else {
                        // With no data, listeners are still attached, but the switches are not
                        // re-enabled on this path.
                        setNotifyReplyListener();
                    }


                }

                @Override
                public void onError(String msg, int errorCode) {
                    if (BaseFragmentActivity.isBaseFragmentFinish(SettingActivity.this)) {
                        return;
                    }
                    // Enables the switches and attaches listeners without changing their checked
                    // state, so they keep the unchecked reset from above.
                    mSwitchNotifyReplay.setEnabled(true);
                    mSwitchNotifyShortvideo.setEnabled(true);
                    mSwitchNotifyIm.setEnabled(true);
                    setNotifyReplyListener();
                }
            });
        } else {
            // Without a login, the three per-type rows and the divider view are hidden, and no
            // request is made.
            mRlNotifyReplay.setVisibility(View.GONE);
            mRlNotifyShortvideo.setVisibility(View.GONE);
            mVNotifyReplay.setVisibility(View.GONE);
            rlNotifyIm.setVisibility(View.GONE);
        }
    }

    /**
     * Shared marker object set as a switch's tag just before a programmatic flip. Tags are
     * compared by identity, so only this exact object causes a listener to skip one call and clear
     * the tag.
     */
    Object suppressedTagMarker = new Object();

    /**
     * Attaches the three per-type listeners. All follow the same pattern: skip a marked flip;
     * reject turning on while system notifications are off; otherwise disable the switch and post
     * the new state for its push type.
     */
    private void setNotifyReplyListener() {
        mSwitchNotifyReplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                // A matching tag means the change came from the error revert in
                // getPushAboutStatus. The tag is cleared so that the next user change is handled
                // normally, and no request is sent.
                if (buttonView.getTag() == suppressedTagMarker) {
                    buttonView.setTag(null);
                } else {
                    if (isChecked) {
                        // Only the reply switch logs an open or close tracking event before the
                        // permission check.
                        HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u6253\u5f00\u56de\u590d\u63a5\u53d7\u901a\u77e5");
                    } else {
                        HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u5173\u95ed\u56de\u590d\u63a5\u53d7\u901a\u77e5");
                    }
                    // Opens the system notification settings and turns the switch back off. This
                    // flip has no marker, so it passes through the listener again as an off
                    // change.
                    if (isChecked && !NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), PlatformConfig.getAppContext().getResources().getString(R.string.please_goto_setting_open_notification_permission));
                        NotificationsUtils.goToSet(SettingActivity.this);
                        buttonView.setChecked(false);
                    } else {
                        // Disabling the switch until the post returns stops a second toggle while
                        // the first is in flight; getPushAboutStatus re-enables it.
                        buttonView.setEnabled(false);
                        getPushAboutStatus(1, isChecked, buttonView);
                    }
                }
            }
        });

        mSwitchNotifyShortvideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(TAG, "shortvideo   onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                if (buttonView.getTag() == suppressedTagMarker) {
                    buttonView.setTag(null);
                } else {
                    if (isChecked && !NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), PlatformConfig.getAppContext().getResources().getString(R.string.please_goto_setting_open_notification_permission));
                        NotificationsUtils.goToSet(SettingActivity.this);
                        buttonView.setChecked(false);
                    } else {
                        buttonView.setEnabled(false);
                        // Type 2 is the short-video push type, matching the mapping in
                        // receiveNotify.
                        getPushAboutStatus(2, isChecked, buttonView);
                    }
                }
            }
        });

        mSwitchNotifyIm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(TAG, "shortvideo   onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                if (buttonView.getTag() == suppressedTagMarker) {
                    buttonView.setTag(null);
                } else {
                    if (isChecked && !NotificationsUtils.isNotificationEnabled(SettingActivity.this)) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), PlatformConfig.getAppContext().getResources().getString(R.string.please_goto_setting_open_notification_permission));
                        NotificationsUtils.goToSet(SettingActivity.this);
                        buttonView.setChecked(false);
                    } else {
                        buttonView.setEnabled(false);
                        // Type 3 is the private-message push type; its success path also reports
                        // an event to the IM SDK.
                        getPushAboutStatus(3, isChecked, buttonView);
                    }
                }
            }
        });
    }

    /**
     * Posts the on or off state for one push type and, when it returns, re-enables the switch. A
     * failure reverts the switch to its previous state.
     */
    private void getPushAboutStatus(int type, boolean isChecked, CompoundButton buttonView) {
        MintNetWorkUtil.postPushNotifyStatus(type, isChecked, new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean commonBean) {
                if (BaseFragmentActivity.isBaseFragmentFinish(SettingActivity.this)) {
                    return;
                }
                // A non-200 code is handled like a network error, through onError below.
                if (commonBean.getCode() == 200) {
                    buttonView.setEnabled(true);
                    // Success only shows an on or off toast chosen by type and isChecked; the
                    // switch already shows the new state.
                    switch (type) {
                        case 1:
                            if (isChecked) {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_reply_on));
                            } else {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_reply_off));
                            }
                            break;
                        case 2:
                            if (isChecked) {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_shortvideo_on));
                            } else {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_shortvideo_off));
                            }
                            break;
                        case 3:
                            if (isChecked) {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_im_on));
                            } else {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.notify_im_off));
                            }

                            // For private messages, a "MSGNOTICE" event is sent with action "1"
                            // for on or "0" for off, plus the user number as "userid". For
                            // example, user number 1234 turning it off sends action "0" and userid
                            // "1234".
                            Map<String, Object> values = new HashMap<>();
                            values.put("action", isChecked ? "1" : "0");

                            String userId = "" + MintSDKUserInfoManager.getInstance().getUserInfo().getUser().getUserNum();
                            if (!TextUtils.isEmpty(userId)) {
                                values.put("userid", userId);
                            }


                            MintIMSDK.getInstance().getConfig().onEvent("MSGNOTICE", values);
                            break;
                    }
                } else {
                    onError(commonBean.getMsg(), commonBean.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The tag must be set before setChecked, because setChecked calls the listener at
                // once. The marker makes that call return without posting the reverted value. The
                // server's message is then shown as a toast.
                buttonView.setEnabled(true);
                buttonView.setTag(suppressedTagMarker);
                buttonView.setChecked(!isChecked);
                ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
            }
        });
    }


    /**
     * One handler for every clickable row and button listed below. The account-change row reaches
     * it through this annotation and also through the explicit listener set in initListener.
     */
    @Override
    @OnClick({R.id.back_panel_setting, R.id.account_change_setting, R.id.rl_shield_private_message_manager, R.id.clean_pannel_setting, R.id.agreement_pannel_setting, R.id.changeEnvironment_pannel_setting, R.id.test_pannel_setting, R.id.aboutus_panel_setting, R.id.bt_logout_setting, R.id.rl_regulations_manager_user, R.id.rl_regulations_manager_anchor, R.id.rl_regulations_manager_short_video})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_panel_setting: {//后退
                finish();
                break;
            }
            case R.id.account_change_setting: {// 账号切换
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u5207\u6362\u767b\u5f55\u8d26\u53f7");
                // Opened for a result so that onActivityResult can reload the notification states
                // when the account changes.
                AccountChangeActivity.startActivityForResult(this);
                break;
            }
            case R.id.rl_shield_private_message_manager: {
                // Without a login, shows a tip and opens login instead of the blocked-messages
                // screen.
                if (!MintSDKLoginHelper.isLogin()) {
                    ToastUtil.showToast(getString(R.string.mint_preview_un_login_tips));
                    MintSDKLoginHelper.goToLogin(this, null);
                } else {
                    IntentUtils.startShieldIMActivity(this);
                }
                break;
            }
            case R.id.clean_pannel_setting: {//清除缓存
                // The data is cleared right away. The label is set to "0KB" immediately, while a
                // loader shows in its place for 1000 ms; the delayed task swaps them back only if
                // the screen is not finishing.
                AppFileUtil.cleanApplicationData();
                mTvCacheSize.setVisibility(View.GONE);
                mMklClearCache.setVisibility(View.VISIBLE);
                mTvCacheSize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SettingActivity.this != null && !SettingActivity.this.isFinishing()) {
                            mTvCacheSize.setVisibility(View.VISIBLE);
                            mMklClearCache.setVisibility(View.GONE);
                        }
                    }
                }, 1000L);
                mTvCacheSize.setText("0KB");

                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u6e05\u7406\u7f13\u5b58");
                break;
            }
            case R.id.agreement_pannel_setting: {//用户协议
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u7528\u6237\u534f\u8bae");
                IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_PROTOCOL);
                break;
            }
            case R.id.rl_regulations_manager_user: {//用户管理条例
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u7528\u6237\u7ba1\u7406\u6761\u4f8b");
                IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_REGULATION_USER);
                break;
            }
            case R.id.rl_regulations_manager_anchor: {//主播管理条例
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u4e3b\u64ad\u7ba1\u7406\u6761\u4f8b");
                IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_REGULATION_ANCHOR);
                break;
            }
            case R.id.rl_regulations_manager_short_video: {
                IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_REGULATION_SHORT_VIDEO);
                break;
            }
            case R.id.aboutus_panel_setting: {//关于我们
                // Builds the about page URL with version name, version code and channel as query
                // values. For example, version 2.3, code 230 and channel x give HTML_ABOUT +
                // "?v=2.3&b=230&channel=x".
                String about = MintNetWorkUtil.HTML_ABOUT + "?v=" + AppInfoUtil.getVersion(this) + "&b=" + AppInfoUtil.getVersionCode(this) + "&channel=" + MiscUtil.getChanel();
                IntentUtils.startUrlPage(this, about);
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u5173\u4e8e\u6211\u4eec");
                break;
            }
            case R.id.test_pannel_setting: {
                // Opens the test login screen with a plain intent.
                startActivity(new Intent(this, LoginTestActivity.class));
                break;
            }
            case R.id.changeEnvironment_pannel_setting:
                // Opens the environment-switching screen through IntentUtils.
                IntentUtils.startPlatformSettingActivity(this);
                break;
            case R.id.bt_logout_setting: {
                HaboTracker.onEvent("\u8fdb\u5165\u8bbe\u7f6e\u9875", "\u7528\u6237\u884c\u4e3a", "\u9000\u51fa\u767b\u5f55");
                HaboTracker.eventLogoutUser();
                // Tracking events are logged before the logout call, and the screen closes after
                // it.
                LoginManager.getInstance().outLogin();
                finish();
                break;

            }
        }
    }
}
