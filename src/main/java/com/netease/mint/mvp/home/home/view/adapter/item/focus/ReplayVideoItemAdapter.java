/*
 * Binds a replay video card on VideoItemAdapter's holder. It shows the replay title and loads the
 * image, requested at screen width in both dimensions. A tap on the image opens the playback
 * screen for the replay id turned into text and logs a tracking event.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.view.View;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.view.adapter.item.common.VideoItemAdapter;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;

public class ReplayVideoItemAdapter extends VideoItemAdapter<ReplayRoomBean>{
    @Override
    public void handleData(final ReplayRoomBean t, int position) {
        int screenWidth = UIUtil.getScreenWidth(viewHolder.rootView.getContext());
        viewHolder.mTvName.setText(t.getTitle());
        viewHolder.mCdvVideo.loadPicByUrl(CustomDraweeView.parseImageUrl(t.getImageUrl(), screenWidth, screenWidth));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startPlayBackActivity(v.getContext(), t.getId() + "");
                HaboTracker.onEvent("从动态进入回放播放页");
            }
        };
        viewHolder.mCdvVideo.setOnClickListener(onClickListener);
    }
}
