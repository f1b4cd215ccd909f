/*
 * Binds each HomeData in the list as a square cover card for either a live room or a replay. A
 * type of 1 reads the attached FeedRoom; any other type parses the entity JSON into a
 * ReplayRoomBean on every bind. Each branch then sets the click target, cover size, image and
 * text, and shows or hides the address, online-count and playback views for its mode. The screen
 * width read once in the constructor sizes every cover.
 */
package com.netease.mint.mvp.home.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;

import java.util.ArrayList;

public class FocusLikeAdapter extends MintSimpleRecyclerviewAdapter<HomeData> {
    /**
     * Screen width from ViewUtil, read at construction; each cover is half of it wide.
     */
    int width;

    public FocusLikeAdapter(Context context, ArrayList<HomeData> datas, int layoutId, MintLayoutType type) {
        super(context, datas, layoutId, type);
        width = ViewUtil.getWidth(context);
    }

    /**
     * Same as the first constructor but with several layout ids; width is set the same way so
     * bindItem works with either.
     */
    public FocusLikeAdapter(Context context, ArrayList<HomeData> datas, int[] layoutIds, MintLayoutType type) {
        super(context, datas, layoutIds, type);
        width = ViewUtil.getWidth(context);
    }

    @Override
    protected void bindItem(MintRecyclerviewViewHolder holder, HomeData homeData) {
        // At most one of feedRoom or replayRoomBean is filled below, chosen by getType: 1 means
        // live, anything else replay.
        boolean ifLiveRoom = false;
        ReplayRoomBean replayRoomBean = null;
        FeedRoom feedRoom = null;
        if (homeData.getType() == 1) {
            ifLiveRoom = true;
            feedRoom = homeData.tempFeedRoom;
        } else {
            // A fresh Gson parse runs on every bind of a replay row; the entity string must hold
            // ReplayRoomBean JSON, since malformed JSON makes Gson throw.
            replayRoomBean = new Gson().fromJson(homeData.getEntity(), ReplayRoomBean.class);
        }

        int position = holder.getLayoutPosition();

        final CustomDraweeView iv_label = (CustomDraweeView) holder.getView(R.id.anchor_label);
        // Hidden first because holders are reused; each branch shows it again only when the user
        // has a non-empty label URL.
        iv_label.setVisibility(View.GONE);

        // If a live row has no FeedRoom, neither branch runs and only the label reset above
        // applies.
        if (ifLiveRoom && feedRoom != null) {
            final FeedRoom finalFeedRoom = feedRoom;
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rooms whose Room is present and reports ifHqRoom open the live
                    // activity; the tracking event below is sent on every click.
                    if(finalFeedRoom.getRoom()!=null && finalFeedRoom.getRoom().ifHqRoom()) {
                        IntentUtil.startLiveActivity(v.getContext(), finalFeedRoom.getRoom().getRoomId(), true);
                    }
                    HaboTracker.onEvent("观众进入直播间", "触发位置", "关注主页");
                }
            });
            CustomDraweeView customDraweeView = (CustomDraweeView) holder.getView(R.id.customview);
            RelativeLayout cover_relativelayout = (RelativeLayout) holder.getView(R.id.cover_relativelayout);
            if (cover_relativelayout != null) {
                ViewGroup.LayoutParams layoutParams = cover_relativelayout.getLayoutParams();
                // The cover is half the screen width and slightly taller: for a 1080 px width it
                // is 540 px wide and 540 plus dip2px(0.5) high.
                layoutParams.width = width / 2;
                layoutParams.height = width / 2 + UIUtil.dip2px(PlatformConfig.getAppContext(), 0.5);
                cover_relativelayout.setLayoutParams(layoutParams);
            }
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_adress = (TextView) holder.getView(R.id.tv_adress);
            TextView tv_playback = (TextView) holder.getView(R.id.tv_playback);
            TextView tv_onlinenumber = (TextView) holder.getView(R.id.tv_onlinenumber);
            ImageView iv_adress = (ImageView) holder.getView(R.id.icon_iv_adress);
            // Live mode shows address and online count and hides the playback badge; the replay
            // branch does the reverse.
            tv_adress.setVisibility(View.VISIBLE);
            iv_adress.setVisibility(View.VISIBLE);
            tv_onlinenumber.setVisibility(View.VISIBLE);
            tv_playback.setVisibility(View.GONE);
            // The cover URL is requested at 200 by 200 through parseImageUrl.
            String coverUrl = CustomDraweeView.parseImageUrl(homeData.getCoverUrl(), 200, 200);
            // A negative layout position skips the load, which keeps the modulo index from going
            // negative; otherwise position 13 uses bgResourceID entry 13 % 12 = 1.
            if (position > -1) {
                customDraweeView.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[position % 12]);
            }
            // With a null Room the name, online count and city keep whatever text they had before;
            // string concatenation converts each value to text.
            if (finalFeedRoom.getRoom() != null) {
                tv_name.setText("" + finalFeedRoom.getRoom().getName());
                tv_onlinenumber.setText("" + UnitUtil.getWNumString(finalFeedRoom.getRoom().getOnlineUserCount()));
                tv_adress.setText("" + finalFeedRoom.getRoom().getCity());
            }
            String iv_labelStr = "";
            if (finalFeedRoom.getUser() != null) {
                iv_labelStr = finalFeedRoom.getUser().getUserAnchorAngle();
            }
            if (!TextUtils.isEmpty(iv_labelStr)) {
                iv_label.loadPicByUrl(iv_labelStr);
                iv_label.setVisibility(View.VISIBLE);
            }
        }

        if (!ifLiveRoom && replayRoomBean != null) {
            final ReplayRoomBean finalReplayRoom = replayRoomBean;
            // Replay rows open the playback screen with the replay id converted to a string.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - 4;
                    IntentUtils.startPlayBackActivity(v.getContext(), "" + finalReplayRoom.getId());
                }
            });
            CustomDraweeView customDraweeView = (CustomDraweeView) holder.getView(R.id.customview);
            RelativeLayout cover_relativelayout = (RelativeLayout) holder.getView(R.id.cover_relativelayout);
            if (cover_relativelayout != null) {
                ViewGroup.LayoutParams layoutParams = cover_relativelayout.getLayoutParams();
                layoutParams.width = width / 2;
                layoutParams.height = width / 2 + UIUtil.dip2px(PlatformConfig.getAppContext(), 0.5);
                cover_relativelayout.setLayoutParams(layoutParams);
            }
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_adress = (TextView) holder.getView(R.id.tv_adress);
            ImageView iv_adress = (ImageView) holder.getView(R.id.icon_iv_adress);
            TextView tv_playback = (TextView) holder.getView(R.id.tv_playback);
            TextView tv_onlinenumber = (TextView) holder.getView(R.id.tv_onlinenumber);
            // Replay mode shows the playback badge and hides the online count and address views.
            tv_playback.setVisibility(View.VISIBLE);
            tv_onlinenumber.setVisibility(View.GONE);
            tv_adress.setVisibility(View.GONE);
            iv_adress.setVisibility(View.GONE);
            String coverUrl = CustomDraweeView.parseImageUrl(homeData.getCoverUrl(), 200, 200);
            if (position > -1) {
                customDraweeView.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[position % 12]);
            }
            // The title is set unconditionally; replays have no online count or city to show.
            tv_name.setText("" + finalReplayRoom.getTitle());
            String iv_labelStr = "";
            // Same label rule as the live branch, read from the replay's user.
            if (replayRoomBean.getUser() != null) {
                iv_labelStr = replayRoomBean.getUser().getUserAnchorAngle();
            }
            if (!TextUtils.isEmpty(iv_labelStr)) {
                iv_label.loadPicByUrl(iv_labelStr);
                iv_label.setVisibility(View.VISIBLE);
            }
        }
    }

}
