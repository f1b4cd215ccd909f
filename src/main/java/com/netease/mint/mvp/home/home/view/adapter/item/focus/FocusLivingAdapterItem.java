/*
 * Binds one avatar cell in the horizontal living row from a HomeData whose tempFeedRoom holds the
 * room and the user. handleData writes a shortened name, the viewer count and the verified badge,
 * loads a round avatar sized to 76 dip, and sets a click that opens the room. When tempFeedRoom is
 * null nothing is bound, so the cell keeps its earlier contents. bindViews must run first because
 * handleData uses the holder it builds.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class FocusLivingAdapterItem extends BaseAdapterItem<HomeData> {

    ViewHolder viewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_living;
    }

    @Override
    public void bindViews(View root) {
        viewHolder=new ViewHolder(root);

    }

    @Override
    public void handleData(final HomeData homeData, int position) {
        Logger.d("handleData() called with: homeData = [" + homeData + "], position = [" + position + "]");
        final FeedRoom tempFeedRoom = homeData.tempFeedRoom;
        if (tempFeedRoom != null) {
            // A missing room gives an empty name. Names longer than five characters are cut to
            // five and followed by an ellipsis, so "ABCDEFG" shows as "ABCDE...", while a
            // five-character name stays whole.
            String name= tempFeedRoom.getRoom() != null ? "" + tempFeedRoom.getRoom().getName() : "";
            if(name.length()>5){
                name=name.substring(0,5)+"...";
            }
            viewHolder.mTvName.setText(name);
            viewHolder.mTvOnlineNum.setText(tempFeedRoom.getRoom() != null ? "" + UnitUtil.getWNumString(tempFeedRoom.getRoom().getOnlineUserCount()) : "");
            // With no user, -1 is passed to updateVerifiedType.
            int isVip=-1;
            if(tempFeedRoom.getUser()!=null){
                isVip=tempFeedRoom.getUser().getVerifiedType();
            }
            UpdateUIUtil.updateVerifiedType(viewHolder.mAnchorLabel,isVip);
            // 76 dip, converted to pixels for the current density, is used as both width and
            // height in the avatar URL; a missing user gives an empty URL.
            int size= UIUtil.dip2px(PlatformConfig.getAppContext(),76.0f);
            String coverUrl = tempFeedRoom.getUser() != null ? CustomDraweeView.parseImageUrl(tempFeedRoom.getUser().getAvatar(), size,size) : "";
            // The placeholder index cycles every 12 positions; a negative position skips the
            // avatar load.
            if (position > -1) {
                viewHolder.mCdvAvatar.loadRoundPicByUrl(coverUrl, BaseFragment.bgResourceID[position % 12]);
            }
            viewHolder.mClRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // HQ rooms open through startLiveActivity. Other rooms open the live room
                    // screen with the HomeData's id, cover and stream URL, and only this branch
                    // records the tracking event.
                    if(tempFeedRoom.getRoom()!=null&&tempFeedRoom.getRoom().ifHqRoom()){
                        IntentUtil.startLiveActivity(v.getContext(), tempFeedRoom.getRoom().getRoomId(), true);
                    }else{
                        IntentUtil.startLiveRoomActivity(v.getContext(), homeData.getRoomId(), homeData.getCoverUrl(), homeData.getStreamUrl());
                        HaboTracker.onEvent("从正在直播模块进入直播间");
                    }

                }
            });

        }


    }

    public static class ViewHolder {

        public CustomDraweeView mCdvAvatar;
        public TextView mAnchorLabel;
        public TextView mTvOnlineNum;
        public TextView mTvName;
        public ConstraintLayout mClRoot;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mCdvAvatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_avatar);
            mAnchorLabel = (TextView) rootView.findViewById(R.id.anchor_label);
            mTvOnlineNum = (TextView) rootView.findViewById(R.id.tv_online_num);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mClRoot = (ConstraintLayout) rootView.findViewById(R.id.cl_root);
        }

    }
}
