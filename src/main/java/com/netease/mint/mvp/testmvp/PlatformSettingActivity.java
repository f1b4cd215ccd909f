/*
 * A debug settings screen that reads and writes test switches through SharedPreferenceUtils. These
 * switches are the environment and platform pair, web and server host indexes, performance and
 * offline toggles, a danmu toggle, a version-string override and whether the update dialog can be
 * cancelled. loadSettings restores each control's state from the stored values and then attaches
 * change listeners that write straight back. Clicks on the radio buttons, host choices and some
 * checkboxes go through the @OnClick handlers, which store the new value and show a toast. The
 * views must be bound, as in initLayout, before loadSettings touches them.
 */
package com.netease.mint.mvp.testmvp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;

public class PlatformSettingActivity extends BaseFragmentActivity {
    @BindView(R.id.rb_app_online)
    RadioButton        mRbAppOnline;
    @BindView(R.id.rb_app_test)
    RadioButton        mRbAppTest;
    @BindView(R.id.rb_app_preview)
    RadioButton        mRbAppPreview;
    @BindView(R.id.rb_sdk_online)
    RadioButton        mRbSdkOnline;
    @BindView(R.id.rb_sdk_test)
    RadioButton        mRbSdkTest;
    @BindView(R.id.cb_open_performance_test)
    CheckBox           mCbOpenPerformanceTest;
    @BindView(R.id.cb_danmu_setting)
    CheckBox           mCbDanmuSetting;
    @BindView(R.id.cb_version_setting)
    CheckBox           mCbVersionSetting;
    @BindView(R.id.cb_update_can_cancel_setting)
    CheckBox            mCbUpdateCanCancelSetting;
    @BindView(R.id.version_platform_setting)
    TextView           mVersionTextView;
    @BindView(R.id.et_version_setting)
    EditText           mEtVersionSetting;
    @BindView(R.id.rg_platform_Setting)
    RadioGroup         mRgPlatformSetting;
    @BindView(R.id.cb_open_offline_test)
    CheckBox           mCbOpenOfflineTest;
    @BindView(R.id.activity_platform_setting)
    LinearLayout       mActivityPlatformSetting;
    @BindView(R.id.tv_pushstream_way)
    TextView           mTvPushstreamWay;
    /**
     * The position of each child is the stored testWebHost index, so the children must be
     * RadioButtons in host order. serverPlatformSetting follows the same rule for testServerHost.
     */
    @BindView(R.id.web_test_platform_Setting)
    RadioGroup         webPlatformSetting;
    @BindView(R.id.server_test_platform_Setting)
    RadioGroup         serverPlatformSetting;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_platform_setting);
        // Binding must follow setContentView, since it looks the IDs up in the content that was
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadSettings() {
        int webHost = SharedPreferenceUtils.getInstance().getInt("testWebHost", 0);
        // Each stored index picks a child by position and casts it to RadioButton. getChildAt
        // returns null past the last child, so the web group needs at least 7 RadioButton children
        // and the server group at least 9 to cover the values the click handlers store (0–6 and
        // 0–8).
        int serverHost = SharedPreferenceUtils.getInstance().getInt("testServerHost", 0);
        ((RadioButton)webPlatformSetting.getChildAt(webHost)).setChecked(true);
        ((RadioButton)serverPlatformSetting.getChildAt(serverHost)).setChecked(true);
        // With nothing stored, environment and platform both default to 1, which checks
        // mRbAppOnline.
        int environment = SharedPreferenceUtils.getInstance().getInt("environment", 1);
        int platform = SharedPreferenceUtils.getInstance().getInt("platform", 1);
        boolean isOpenPerformance = SharedPreferenceUtils.getInstance().getBoolean("performance",
                false);
        // Each known pair checks one of five buttons. For example, environment 0 with platform 1
        // checks mRbAppTest. Any other pair, such as environment 2 with platform 0, matches no
        // branch and leaves all five unchecked.
        if (environment == 1 && platform == 1) {
            mRbAppOnline.setChecked(true);
        } else if (environment == 0 && platform == 1) {
            mRbAppTest.setChecked(true);
        } else if (environment == 1 && platform == 0) {
            mRbSdkOnline.setChecked(true);
        } else if (environment == 0 && platform == 0) {
            mRbSdkTest.setChecked(true);
        } else if (environment == 2 && platform == 1) {
            mRbAppPreview.setChecked(true);
        }

        mCbOpenPerformanceTest.setChecked(isOpenPerformance);
        //弹幕设置
        mCbDanmuSetting.setChecked(SharedPreferenceUtils.getInstance().getBoolean("danmuAllmessage", false));
        // The listener is attached after setChecked, so restoring the saved state writes nothing
        // back and shows no toast.
        mCbDanmuSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    SharedPreferenceUtils.getInstance().putBoolean("danmuAllmessage", true);
                    ToastUtil.showToast("直播间和回放页普通消息将启动弹幕展示");
                }else {
                    SharedPreferenceUtils.getInstance().putBoolean("danmuAllmessage", false);
                }
            }
        });
        //版本号设置
        mCbVersionSetting.setChecked(SharedPreferenceUtils.getInstance().getBoolean("tempVersionBool", false));
        // The override text is captured only at the moment the box is checked. Editing the field
        // afterwards stores nothing unless the box is unchecked and checked again. Unchecking it
        // stores an empty version string.
        mCbVersionSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    SharedPreferenceUtils.getInstance().putBoolean("tempVersionBool", true);
                    SharedPreferenceUtils.getInstance().putString("tempVersion", mEtVersionSetting.getText().toString());
                    ToastUtil.showToast("系统版本号更改为：" + mEtVersionSetting.getText().toString());
                }else {
                    SharedPreferenceUtils.getInstance().putBoolean("tempVersionBool", false);
                    SharedPreferenceUtils.getInstance().putString("tempVersion","");
                }
            }
        });

        //强制升级对话框 手动取消与否
        mCbUpdateCanCancelSetting.setChecked(SharedPreferenceUtils.getInstance().getBoolean("updateDialogCanCancel", false));
        // Same pattern as above: checking stores true and shows a toast, unchecking stores false
        // silently.
        mCbUpdateCanCancelSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    SharedPreferenceUtils.getInstance().putBoolean("updateDialogCanCancel", true);
                    ToastUtil.showToast("强制更新弹窗可按返回键或空白处取消");
                }else {
                    SharedPreferenceUtils.getInstance().putBoolean("updateDialogCanCancel", false);
                }
            }
        });



        mVersionTextView.setText("当前版本：" + AppInfoUtil.getVersion(this));
        // Shows the saved override, or an empty field when none was stored.
        mEtVersionSetting.setText(SharedPreferenceUtils.getInstance().getString("tempVersion", ""));
        // Unlike the other toggles, the offline test switch defaults to true when no value is
        // stored.
        mCbOpenOfflineTest.setChecked(SharedPreferenceUtils.getInstance().getBoolean("testOfflineToggle", true));
    }

    /**
     * One handler covers the five environment radio buttons, two checkboxes and the push-stream
     * entry, branching on the clicked view's ID. Each radio case writes both the environment and
     * the platform value together, so loadSettings always reads a matching pair.
     */
    @Override
    @OnClick({R.id.rb_app_online, R.id.rb_app_test, R.id.rb_app_preview, R.id.rb_sdk_online,R.id.rb_sdk_test, R.id.cb_open_performance_test,R.id.cb_open_offline_test, R.id.tv_pushstream_way})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_app_online:
                Log.i("zx", "onClick: 1");
                SharedPreferenceUtils.getInstance().putInt("environment", 1);
                SharedPreferenceUtils.getInstance().putInt("platform", 1);
                // Only the three app variants reset KEY_OFFLINE to null; the SDK variants leave it
                // untouched.
                SharedPreferenceUtils.getInstance().putString("KEY_OFFLINE",null);
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.rb_app_test:
                Log.i("zx", "onClick: 2");
                SharedPreferenceUtils.getInstance().putInt("environment", 0);
                SharedPreferenceUtils.getInstance().putInt("platform", 1);
                SharedPreferenceUtils.getInstance().putString("KEY_OFFLINE",null);
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.rb_app_preview:
                SharedPreferenceUtils.getInstance().putInt("environment", 2);
                SharedPreferenceUtils.getInstance().putInt("platform", 1);
                SharedPreferenceUtils.getInstance().putString("KEY_OFFLINE",null);
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.rb_sdk_online:
                Log.i("zx", "onClick: 3");
                SharedPreferenceUtils.getInstance().putInt("environment", 1);
                SharedPreferenceUtils.getInstance().putInt("platform", 0);
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.rb_sdk_test:
                Log.i("zx", "onClick: 4");
                SharedPreferenceUtils.getInstance().putInt("environment", 0);
                SharedPreferenceUtils.getInstance().putInt("platform", 0);
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.cb_open_performance_test:
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state.
                SharedPreferenceUtils.getInstance().putBoolean("performance", mCbOpenPerformanceTest.isChecked());
                ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
                break;
            case R.id.cb_open_offline_test:
                SharedPreferenceUtils.getInstance().putBoolean("testOfflineToggle", mCbOpenOfflineTest.isChecked());
                ToastUtil.showToast("切换成功");
                break;
            case R.id.tv_pushstream_way:
                // Opens a fixed debug web page through IntentUtils rather than changing any
                // setting.
                IntentUtils.startUrlPage(this, "http://live.example/?debug=1");
                break;
        }
    }

    @OnClick({R.id.web_test_default, R.id.web_test_fe01, R.id.web_test_fe02, R.id.web_test_fe03, R.id.web_test_fe04, R.id.web_test_fe05, R.id.web_test_fe06})
    public void onWebClick(View view) {
        // Maps each button to its position in webPlatformSetting. For example, choosing fe03
        // stores 3, and on the next load child 3 is checked. The starting 3 remains only for an ID
        // with no case below.
        int webHost = 3;
        switch (view.getId()) {
            case R.id.web_test_default:
                webHost = 0;
                break;
            case R.id.web_test_fe01:
                webHost = 1;
                break;
            case R.id.web_test_fe02:
                webHost = 2;
                break;
            case R.id.web_test_fe03:
                webHost = 3;
                break;
            case R.id.web_test_fe04:
                webHost = 4;
                break;
            case R.id.web_test_fe05:
                webHost = 5;
                break;
            case R.id.web_test_fe06:
                webHost = 6;
                break;

        }
        // Stored at once. The toast tells the user to restart the app for the new value to take
        // effect.
        SharedPreferenceUtils.getInstance().putInt("testWebHost", webHost);
        ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
    }
    @OnClick({R.id.server_test_default, R.id.server_test_api01, R.id.server_test_api02, R.id.server_test_api03, R.id.server_test_api04, R.id.server_test_api05, R.id.server_test_api06
    , R.id.server_test_api07, R.id.server_test_api08})
    public void onServerClick(View view) {
        // Mirrors onWebClick for server hosts: the default button stores 0 and api01 to api08
        // store 1 to 8. An ID with no case keeps the starting 0.
        int serverHost = 0;
        switch (view.getId()) {
            case R.id.server_test_default:
                serverHost = 0;
                break;
            case R.id.server_test_api01:
                serverHost = 1;
                break;
            case R.id.server_test_api02:
                serverHost = 2;
                break;
            case R.id.server_test_api03:
                serverHost = 3;
                break;
            case R.id.server_test_api04:
                serverHost = 4;
                break;
            case R.id.server_test_api05:
                serverHost = 5;
                break;
            case R.id.server_test_api06:
                serverHost = 6;
                break;
            case R.id.server_test_api07:
                serverHost = 7;
                break;
            case R.id.server_test_api08:
                serverHost = 8;
                break;

        }
        SharedPreferenceUtils.getInstance().putInt("testServerHost", serverHost);
        ToastUtil.showToast("切换成功，请退出示例直播并杀死后台活动后手动重启");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the lookup done by initLayout if that has already run, reassigning each
        // @BindView field to the same views. The Unbinder it returns is not kept.
        ButterKnife.bind(this);
    }
}
