/*
 * Binds one grid card of the focus list from a HomeData that is either a live room or a replay.
 * Type 1 selects the live path, which reads the room from tempFeedRoom; any other type parses the
 * entity JSON into a ReplayRoomBean with Gson. Each path sets its own click target, sizes the
 * cover to half the stored width, toggles the address, viewer-count and playback labels, loads the
 * cover with a position-based placeholder and shows the anchor badge when a badge URL is present.
 * bindViews must run first, since it stores the views and width that handleData reads.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;

public class FocusLikeAdapterItem extends BaseAdapterItem<HomeData> {


    public CustomDraweeView mCustomview;

    public ImageView mMintCustomviewShade;

    public TextView mTvName;

    public ImageView mIconIvAdress;

    public TextView mTvAdress;

    public TextView mTvPlayback;

    public TextView mTvOnlinenumber;

    public CustomDraweeView mAnchorLabel;

    public RelativeLayout mCoverRelativelayout;

    /**
     * Set once in bindViews from ViewUtil.getWidth; both paths size the cover from half of this
     * value.
     */
    public int width ;


    @Override
    public int getLayoutResId() {
        return R.layout.mint_item_hotfragment;
    }


    @Override
    public void bindViews(View root) {
        // Stored in the private rootView field so handleData can attach the card's click listener
        // to it.
        this.rootView = root;

        mCustomview = (CustomDraweeView) root.findViewById(R.id.customview);
        mMintCustomviewShade = (ImageView) root.findViewById(R.id.mint_customview_shade);
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mIconIvAdress = (ImageView) root.findViewById(R.id.icon_iv_adress);
        mTvAdress = (TextView) root.findViewById(R.id.tv_adress);
        mTvPlayback = (TextView) root.findViewById(R.id.tv_playback);
        mTvOnlinenumber = (TextView) root.findViewById(R.id.tv_onlinenumber);
        mAnchorLabel = (CustomDraweeView) root.findViewById(R.id.anchor_label);
        mCoverRelativelayout = (RelativeLayout) root.findViewById(R.id.cover_relativelayout);

        width = ViewUtil.getWidth(root.getContext());
    }


    @Override
    public void handleData(final HomeData data, int position) {

        FeedRoom finalFeedRoom=null;
        ReplayRoomBean finalReplayRoom=null;
        boolean isLiving=false;
        // Only type 1 counts as living; every other type, including unknown ones, is treated as a
        // replay and its entity string is parsed.
        if (data.getType() == 1) {
            isLiving=true;
            finalFeedRoom=data.tempFeedRoom;
        }else{
            finalReplayRoom = new Gson().fromJson(data.getEntity(), ReplayRoomBean.class);

        }
        // Hidden up front so a badge from an earlier binding of a recycled card does not linger;
        // each path shows it again only for a non-empty badge URL.
        mAnchorLabel.setVisibility(View.GONE);
        if (isLiving && finalFeedRoom != null) {
            // Copied into a final local so the anonymous click listener can capture it.
            final FeedRoom feedRoom=finalFeedRoom;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rooms flagged by ifHqRoom open through startLiveActivity with the room id.
                    // Other rooms, including a feed room with no room object, open the live room
                    // screen with the id, cover and stream URL taken from the HomeData itself.
                    // Both branches then report the same tracking event.
                    if(feedRoom.getRoom()!=null&&feedRoom.getRoom().ifHqRoom()){
                        IntentUtil.startLiveActivity(v.getContext(), feedRoom.getRoom().getRoomId(),true);
                    }else{
                        IntentUtil.startLiveRoomActivity(v.getContext(), data.getRoomId(), data.getCoverUrl(), data.getStreamUrl());
                    }
                    sendHaBo("观众进入直播间");

                }
            });
            if(mCoverRelativelayout!=null){
                ViewGroup.LayoutParams params=mCoverRelativelayout.getLayoutParams();
                // Makes a cover half the stored width, with its height padded by half a dip; a
                // width of 1080 gives a cover 540 pixels wide and 540 plus the converted half dip
                // high.
                params.width=width/2;
                params.height=width/2+UIUtil.dip2px(PlatformConfig.getAppContext(),0.5);
                mCoverRelativelayout.setLayoutParams(params);
            }
            mTvAdress.setVisibility(View.VISIBLE);
            mIconIvAdress.setVisibility(View.VISIBLE);
            mTvOnlinenumber.setVisibility(View.VISIBLE);
            mTvPlayback.setVisibility(View.GONE);

            String coverUrl = CustomDraweeView.parseImageUrl(data.getCoverUrl(), 200, 200);
            // The placeholder cycles through bgResourceID every 12 positions, so position 14 uses
            // index 2; a negative position skips loading the cover.
            if (position > -1) {
                mCustomview.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[position % 12]);
            }
            // Name, viewer count and city are written only when the room object exists; otherwise
            // these text views keep what an earlier binding left in them.
            if (feedRoom.getRoom() != null) {
                mTvName.setText("" + feedRoom.getRoom().getName());
                mTvOnlinenumber.setText("" + UnitUtil.getWNumString( feedRoom.getRoom().getOnlineUserCount()));
                mTvAdress.setText("" + feedRoom.getRoom().getCity());
            }
            String url = "";
            if (feedRoom.getUser() != null) {
                url = feedRoom.getUser().getUserAnchorAngle();
            }
            if (!TextUtils.isEmpty(url)) {
                mAnchorLabel.loadPicByUrl(url);
                mAnchorLabel.setVisibility(View.VISIBLE);
            }
        }
        // The replay path hides the address and viewer count and shows the playback label; a click
        // opens the playback screen with the replay id turned into a string.
        if (!isLiving && finalReplayRoom != null) {
            final ReplayRoomBean replayRoomBean=finalReplayRoom;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startPlayBackActivity(v.getContext(), replayRoomBean.getId() + "");
                }
            });
            if(mCoverRelativelayout!=null){
                ViewGroup.LayoutParams params=mCoverRelativelayout.getLayoutParams();
                params.width=width/2;
                params.height=width/2+UIUtil.dip2px(PlatformConfig.getAppContext(),0.5);
                mCoverRelativelayout.setLayoutParams(params);
            }
            mTvPlayback.setVisibility(View.VISIBLE);
            mTvOnlinenumber.setVisibility(View.GONE);

            mTvAdress.setVisibility(View.GONE);
            mIconIvAdress.setVisibility(View.GONE);

            String coverUrl = CustomDraweeView.parseImageUrl(data.getCoverUrl(), 200, 200);
            if (position > -1) {
                mCustomview.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[position % 12]);
            }
            mTvName.setText("" + replayRoomBean.getTitle());
            String  url = "";
            if (replayRoomBean.getUser() != null) {
                url = replayRoomBean.getUser().getUserAnchorAngle();
            }
            if (!TextUtils.isEmpty(url)) {
                mAnchorLabel.loadPicByUrl(url);
                mAnchorLabel.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sends the given event name to HaboTracker together with one fixed key and value shared by
     * every call from this card.
     */
    public void sendHaBo(String type){
        HaboTracker.onEvent(type,"触发位置","关注主页");
    }


    private View rootView;


}
