/*
 * Personal-center header for the user's own page, built on UserInfoHeaderView. init adds a layout
 * with a login button into the inherited infoLayout. updateUserView shows that button when no user
 * is given, with a tap that opens the login screen, and hides it otherwise. onClick adds tracking
 * events on top of the parent's click handling, only while the inherited user field is set.
 */
package com.netease.mint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.netease.mint.R;
import com.netease.mint.platform.data.bean.common.Anchor;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.util.IntentUtils;

/**
 * 我的个人中心
 */

public class MyUserInfoHeaderView extends UserInfoHeaderView {

    protected Button loginButton;

    public MyUserInfoHeaderView(Context context) {
        super(context);
    }

    public MyUserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        // The login button lives in this added layout, so it is looked up through infoLayout
        // rather than through this view.
        inflate(getContext(), R.layout.layout_user_info_header_unlogin, infoLayout);
        loginButton = (Button) infoLayout.findViewById(R.id.btn_login);
    }

    @Override
    public void updateUserView(User user) {
        // The parent update runs first; a null user then shows the login button, whose tap opens
        // the login home activity.
        super.updateUserView(user);
        if(user == null){
            loginButton.setVisibility(VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startLoginHomeActivity(getContext());
                }
            });
        }else{
            loginButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Nothing is tracked while the inherited user field is null.
        if(user != null){
            switch (view.getId()){
                // Focus and fans taps each record two tracking events; a contribution tap records
                // one, and only when the user has an Anchor.
                case R.id.ll_focus:
                    HaboTracker.onEvent("\u8fdb\u5165\u7c89\u4e1d\u5217\u8868", "\u89e6\u53d1\u4f4d\u7f6e", "\u4ece\u4e2a\u4eba\u4e2d\u5fc3");
                    HaboTracker.onEvent("\u8fdb\u5165\u4e2a\u4eba\u4e2d\u5fc3", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u5173\u6ce8\u5217\u8868");
                    break;
                case R.id.ll_fans:
                    if (user != null) {
                        HaboTracker.onEvent("\u8fdb\u5165\u7c89\u4e1d\u5217\u8868", "\u89e6\u53d1\u4f4d\u7f6e", "\u4ece\u4e2a\u4eba\u4e2d\u5fc3");
                        HaboTracker.onEvent("\u8fdb\u5165\u4e2a\u4eba\u4e2d\u5fc3", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u7c89\u4e1d\u5217\u8868");
                    }
                    break;
                case R.id.ll_contribution:
                    Anchor anchor = user.getAnchor();
                    if (anchor != null) {
                        HaboTracker.onEvent("\u8fdb\u5165\u4e2a\u4eba\u4e2d\u5fc3", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u8d21\u732e\u699c");
                    }
                    break;
            }
        }
    }
}
