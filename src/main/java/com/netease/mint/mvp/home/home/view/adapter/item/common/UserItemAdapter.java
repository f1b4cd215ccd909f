/*
 * Binds a User into a focus row: nick, a round avatar and a living icon shown only for anchors,
 * with the name and avatar opening that user's page. A second handleData overload fills the date
 * text. Both overloads rely on bindViews having created the ViewHolder first.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.common;

import android.view.View;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;

public class UserItemAdapter extends BaseAdapterItem<User> {

    private ViewHolder viewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_user;
    }

    @Override
    public void bindViews(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void handleData(final User simpleUser, int position) {
        viewHolder.mTvUserName.setText(simpleUser.getNick());
        // The avatar URL is sized to dip2px of 48 dp on both sides.
        int avatardimen = UIUtil.dip2px(PlatformConfig.getAppContext(), 48.0F);
        viewHolder.mCdvUserAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(simpleUser.getAvatar(), avatardimen, avatardimen));
        viewHolder.mCdvUserIcon.loadPicByResId(R.drawable.icon_trend_living);

        // The icon is loaded every time, then hidden for non-anchors; both visibility states are
        // set because row views are reused.
        if(!simpleUser.isAnchor()){
            viewHolder.mCdvUserIcon.setVisibility(View.GONE);
        }else{
            viewHolder.mCdvUserIcon.setVisibility(View.VISIBLE);
        }

        // One listener serves both name and avatar; it captures this User, so each bind replaces
        // it with the current row's user, and each click also logs a tracking event.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUserPageActivity(v.getContext(), simpleUser.getUserId());
                HaboTracker.onEvent("从动态进入个人主页");
            }
        };

        viewHolder.mTvUserName.setOnClickListener(clickListener);
        viewHolder.mCdvUserAvatar.setOnClickListener(clickListener);
    }

    public void handleData(long feedLiveTime , int cureentTimeMills){
        // The date text comes from DateUtil.getTrendReplayDate applied to feedLiveTime.
        viewHolder.mTvDate.setText(DateUtil.getTrendReplayDate(feedLiveTime));
    }

    /**
     * Looks up the four row views once so later binds reuse them.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomDraweeView mCdvUserAvatar;
        public CustomDraweeView mCdvUserIcon;
        public TextView mTvUserName;
        public TextView mTvDate;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mCdvUserAvatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_user_avatar);
            mCdvUserIcon = (CustomDraweeView) rootView.findViewById(R.id.cdv_user_icon);
            mTvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
            mTvDate = (TextView) rootView.findViewById(R.id.tv_date);

        }
    }
}
