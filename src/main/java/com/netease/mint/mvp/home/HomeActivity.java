/*
 * A four-tab home screen plus a start-live button. selectTab shows one Fragment and hides the
 * others, creating each Fragment on first use and finding it again by tag after a restore. Intents
 * from push links and from verification pages are handled both at setup and on onNewIntent.
 * Starting a live stream goes through StartLiveProcessor, whose callback codes toggle the start
 * button or open binding, verification or an expiry dialog.
 */
package com.netease.mint.mvp.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.mvp.anchorlive.liveroom.StartLiveProcessor;
import com.netease.mint.mvp.home.home.view.FocusFragment;
import com.netease.mint.mvp.home.home.view.HomeFragment;
import com.netease.mint.mvp.home.home.view.HomeMessageFragment;
import com.netease.mint.mvp.home.personal.PersonalCenterFragment;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.StartPlayDialogFragment;

/**
 * 首页：首页、关注、消息、我的四个标签，中间的按钮打开开播面板。
 */
public class HomeActivity extends BaseFragmentActivity {

    private static final int TAB_HOME = 0;
    private static final int TAB_FOCUS = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int TAB_PERSONAL = 3;

    /**
     * Indexed by the TAB_ constants, which also serve as Fragment tags through String.valueOf, so
     * the order of mTabs must match.
     */
    private final Fragment[] mFragments = new Fragment[4];
    private View[] mTabs;
    private View mStartView;
    /**
     * -1 means no tab is shown yet, so the first selectTab never takes the refresh branch.
     */
    private int mCurrentTab = -1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.mint_activity_home);
    }

    @Override
    protected void loadSettings() {
        mTabs = new View[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_focus),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_personal)};
        for (int i = 0; i < mTabs.length; i++) {
            final int tab = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        mStartView = findViewById(R.id.tv_tab_start);
        mStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartPlayDialog();
            }
        });
        // The home tab is selected before the guide dialog and intent handling, so content is
        // shown beneath them.
        selectTab(TAB_HOME);

        // Shows the guide only while the stored flag is true, and a missing key counts as true.
        if (SharedPreferenceUtils.getInstance().getBoolean("KEY_HOME_GUIDE_ACTIVITY", true)) {
            HomeGuideDialogFragment guideDialog = new HomeGuideDialogFragment();
            guideDialog.setOnPlayListener(new HomeGuideDialogFragment.OnPlayListener() {
                @Override
                public void onPlay() {
                    showStartPlayDialog();
                }
            });
            guideDialog.show(getSupportFragmentManager(), "HomeGuideDialogFragment");
        }
        // Setup also handles the launching intent, so a push link or return flag works on a cold
        // start.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later reads see the newest intent and not the one that first
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * push_uri_link opens the page of the link; KEY_IS_HOME_AUTH comes back from the verification
     * pages and goes on with starting the live.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String link = intent.getStringExtra("push_uri_link");
        if (!TextUtils.isEmpty(link)) {
            // Removes the extra before acting, so handling the same intent again does not reopen
            // the link.
            intent.removeExtra("push_uri_link");
            Intent linkIntent = IntentUtils.getUrlIntent(this, link);
            // Skips a link that resolves back to HomeActivity; starting it would only relaunch
            // this screen.
            if (linkIntent != null && (linkIntent.getComponent() == null
                    || !HomeActivity.class.getName().equals(linkIntent.getComponent().getClassName()))) {
                startActivity(linkIntent);
            }
        }
        if (intent.getBooleanExtra("KEY_IS_HOME_AUTH", false)) {
            // Also removed first, so starting the live stream is not repeated for the same intent.
            intent.removeExtra("KEY_IS_HOME_AUTH");
            startLive();
        }
    }

    private void selectTab(int tab) {
        if (tab == mCurrentTab) {
            // 再次点击当前标签时刷新
            if (mFragments[tab] instanceof HomeFragment) {
                ((HomeFragment) mFragments[tab]).startRefresh();
            } else if (mFragments[tab] instanceof FocusFragment) {
                ((FocusFragment) mFragments[tab]).startRefresh();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the current Fragment when there is one; -1 or a null slot skips this.
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                // After a restore the array is empty but the FragmentManager still holds the old
                // Fragments. Finding them by tag reuses them and avoids adding duplicates on top.
                mFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            }
            if (i != tab && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            // The tag is the tab index, which lets the lookup above find this Fragment later.
            transaction.add(R.id.fl_home_content, mFragments[tab], String.valueOf(tab));
        } else {
            transaction.show(mFragments[tab]);
        }
        // Allows the commit after state is saved, at the cost of losing this change if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
        }
        mCurrentTab = tab;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_FOCUS:
                return new FocusFragment();
            case TAB_MESSAGE:
                return new HomeMessageFragment();
            case TAB_PERSONAL:
                return new PersonalCenterFragment();
            default:
                // TAB_HOME and any unknown index both get a HomeFragment.
                return new HomeFragment();
        }
    }

    private void showStartPlayDialog() {
        StartPlayDialogFragment startPlayDialog = StartPlayDialogFragment.createStartPlayDialogFragment();
        startPlayDialog.setOnLivePlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });
        startPlayDialog.show(getSupportFragmentManager(), "StartPlayDialogFragment");
    }

    private void startLive() {
        new StartLiveProcessor(this, new BaseCallBack<Integer>() {
            @Override
            public void callBack(Integer code) {
                // The enable and disable codes bracket the processor's work so the start button
                // cannot be pressed twice meanwhile. Codes not listed here are ignored.
                if (code == StartLiveProcessor.CALL_BACK_ENABLE_CLICK) {
                    mStartView.setEnabled(true);
                } else if (code == StartLiveProcessor.CALL_BACK_DISABLE_CLICK) {
                    mStartView.setEnabled(false);
                } else if (code == 3000) {
                    // 未绑定手机：绑定并认证后回到首页继续开播
                    IntentUtils.startBindPhoneActivity(HomeActivity.this, false, true, true);
                } else if (code == 1006) {
                    // 需要主播认证
                    IntentUtils.startSesameActivity(HomeActivity.this, true);
                } else if (code == 4008) {
                    // Code 4008 only shows the trial-expired dialog; starting the live stream
                    // stops here.
                    showAnchorTryExpire(HomeActivity.this);
                }
            }
        }).startLive();
    }

    /**
     * 主播试用期已过期的提示。
     */
    public static void showAnchorTryExpire(FragmentActivity activity) {
        // Static, so any FragmentActivity can show the same confirm dialog.
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.mint_anchor_try_expire_tips));
    }
}
