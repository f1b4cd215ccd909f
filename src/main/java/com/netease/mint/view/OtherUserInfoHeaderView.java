/*
 * Header for another user's profile page, built on UserInfoHeaderView. init adds a layout holding
 * a living icon and a loading spinner to the inherited infoLayout. updateUserView hides the
 * spinner once a user arrives. updateLivingView shows the icon only while that user's room is
 * live, with a tap that opens the live room. onClick adds tracking events on top of the parent's
 * handling when the inherited user field is set.
 */
package com.netease.mint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.netease.mint.R;
import com.netease.mint.data.user.UserPageInfo;
import com.netease.mint.platform.data.bean.common.Anchor;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.mkloader.MKLoader;

/**
 * 他人的个人中心
 */

public class OtherUserInfoHeaderView extends UserInfoHeaderView {
    private MKLoader mkLoader;
    protected ImageView livingIcon;

    public OtherUserInfoHeaderView(Context context) {
        super(context);
    }

    public OtherUserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherUserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        inflate(getContext(), R.layout.layout_user_info_header_living, infoLayout);
        livingIcon = (ImageView) infoLayout.findViewById(R.id.iv_living);
        mkLoader = (MKLoader) infoLayout.findViewById(R.id.mk_loader);
    }

    @Override
    public void updateUserView(User user) {
        super.updateUserView(user);
        // A null user leaves the spinner untouched.
        if (user != null) {
            mkLoader.setVisibility(GONE);
        }

    }

    public void updateLivingView(final UserPageInfo mUserPageInfo) {
        // Living needs both a room and its living flag; a missing room counts as not living.
        boolean isLiving = (mUserPageInfo.getRoom() != null && mUserPageInfo.getRoom().isLiving());

        if (isLiving) {
            livingIcon.setVisibility(VISIBLE);
            // Each call sets a new listener that captures mUserPageInfo and reads the anchor's
            // room id and the live cover URL only when tapped, so a tap uses the page info from
            // the latest call.
            livingIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HaboTracker.onEvent("\u89c2\u4f17\u8fdb\u5165\u76f4\u64ad\u95f4", "\u89e6\u53d1\u4f4d\u7f6e", "\u7528\u6237\u4e3b\u9875");
                    IntentUtil.startLiveRoomActivity(getContext(), mUserPageInfo.getUser().getAnchor().getRoomId(), mUserPageInfo.getRoom().getLiveCoverUrl(), "");
                }
            });
        } else {
            livingIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus and fans taps record the same entry event; a contribution tap records its event
        // only when the user has an Anchor.
        if (user != null) {
            switch (v.getId()) {
                case R.id.ll_focus:
                    HaboTracker.onEvent("\u8fdb\u5165\u7c89\u4e1d\u5217\u8868", "\u89e6\u53d1\u4f4d\u7f6e", "\u4ece\u7528\u6237\u4e3b\u9875");
                    break;
                case R.id.ll_fans:
                    if (user != null) {
                        HaboTracker.onEvent("\u8fdb\u5165\u7c89\u4e1d\u5217\u8868", "\u89e6\u53d1\u4f4d\u7f6e", "\u4ece\u7528\u6237\u4e3b\u9875");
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
