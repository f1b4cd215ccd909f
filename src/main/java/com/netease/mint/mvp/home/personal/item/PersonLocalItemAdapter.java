/*
 * Binds one local menu entry (icon resource and name) into the row views from the base item
 * adapter. On tap it routes by the entry's integer type to a destination screen. Types 1 to 6 send
 * a visitor to the login flow instead of the destination, while types 7 and 8 open for everyone.
 * Every screen is started from the Activity held by the injected config, so a null config makes
 * taps do nothing.
 */
package com.netease.mint.mvp.home.personal.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.home.personal.PersonCenterAdapter;
import com.netease.mint.mvp.home.personal.PersonLocalItemBean;
import com.netease.mint.mvp.personal.PersonZoneActivity;
import com.netease.mint.mvp.personal.SettingActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.util.IntentUtils;

/**
 * 本地item
 */
public class PersonLocalItemAdapter extends PersonBaseItemAdapter<PersonLocalItemBean> {
    /**
     * Source of the host Activity for every navigation; may be null, in which case handleOnClick
     * is a no-op and getActivity returns null.
     */
    private final PersonCenterAdapter.Config config;

    public PersonLocalItemAdapter(PersonCenterAdapter.Config config) {
        this.config = config;
    }

    @Override
    public void handleData(final PersonLocalItemBean personLocalItemBean, final int position) {
        ImageLoaderUtil.getInstance().loadPicByResId(personLocalItemBean.getRes(), mIvIcon);
        String name = personLocalItemBean.getName();
        // A null name falls back to an empty label.
        if (name == null) {
            name = "";
        }
        mTvName.setText(name);
        // The listener captures the bean bound in this call, so a recycled row that is bound again
        // gets a new listener for its new entry.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClick(personLocalItemBean);
            }
        });
    }

    public void handleOnClick(PersonLocalItemBean personLocalItemBean) {
        // The visitor flag is read once per tap; a type outside 1 to 8 matches no case and the tap
        // is ignored.
        if (config != null) {
            int type = personLocalItemBean.getType();
            boolean visitor = MintSDKLoginHelper.isVisitor();
            switch (type) {
                case 1:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), PersonZoneActivity.class));
                        HaboTracker.onEvent("进入个人中心", "用户行为", "进入个人空间");
                    }
                    break;
                case 2:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_PERSON_WALLET);
                    }
                    break;
                case 3:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        // Equivalent to getActivity() here, since config is already known to be
                        // non-null.
                        IntentUtils.startNewAuthenticationActivity(config.getActivity());
                    }
                    break;
                case 4:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        // A second check through the user-info manager: a logged-in non-visitor
                        // with a bound phone goes to the pay page, one without a bound phone is
                        // tracked and sent to phone binding, and anyone else gets the login home
                        // screen.
                        if (MintSDKUserInfoManager.getInstance().hasLogin() && !MintSDKUserInfoManager.getInstance().isVisitor()) {
                            if (MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().isBindPhone()) {
                                IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_PAY);
                            } else {
                                HaboTracker.onEvent("手机号认证", "触发位置", "充值面板");
                                IntentUtils.startBindPhoneActivity(getActivity(), false);
                            }
                        } else {
                            IntentUtils.startLoginHomeActivity(getActivity());
                        }
                        // Logged for each of the three outcomes above, not only when the pay page
                        // opens.
                        HaboTracker.onEvent("进入个人中心", "用户行为", "进入充值中心");
                    }
                    break;
                case 5:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_PRIVILEGE);
                        HaboTracker.onEvent("进入个人中心", "用户行为", "查看用户特权");
                    }
                    break;
                case 6:
                    if (visitor) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else {
                        // Opens a fixed account page through the web control rather than the URL
                        // helper used by the other entries.
                        MintSDKWebControl.getInstance().startHtmlActivity(getActivity(), "https://account.example/?product=mint_live&trackid=01");
                    }
                    break;
                // Help and settings need no login, so they skip the visitor check.
                case 7:
                    IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_HELP);
                    break;
                case 8:
                    SettingActivity.startSettingActivity(getActivity());
                    break;
            }
        }
    }

    /**
     * Returns null when config is null; inside handleOnClick it is only reached after that null
     * check.
     */
    public Activity getActivity() {
        return config == null ? null : config.getActivity();
    }
}
