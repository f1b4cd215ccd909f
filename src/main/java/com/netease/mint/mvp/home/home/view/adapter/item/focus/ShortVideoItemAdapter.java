/*
 * Binds a short video card on VideoItemAdapter's holder from the ShortVideo inside a
 * ShortVideoItem; when that video is null nothing is bound. It sets the title, loads the cover at
 * screen width, shows or hides the corner image depending on whether its URL is empty, and formats
 * the duration. A tap on the cover opens single-video playback.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.text.TextUtils;
import android.view.View;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.home.home.view.adapter.item.common.VideoItemAdapter;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;

public class ShortVideoItemAdapter extends VideoItemAdapter<ShortVideoItem> {

    @Override
    public void handleData(final ShortVideoItem t, int position) {
        final ShortVideo video = t.getVideo();
        if (video != null) {
            viewHolder.mTvName.setText(video.getTitle());
            int screenWidth = UIUtil.getScreenWidth(viewHolder.rootView.getContext());
            viewHolder.mCdvVideo.loadPicByUrl(CustomDraweeView.parseImageUrl(video.getCoverUrl(), screenWidth, screenWidth));
            // The corner image is hidden explicitly when its URL is empty, so a recycled card does
            // not keep an earlier image.
            if (!TextUtils.isEmpty(video.getAngleUrl())) {
                viewHolder.mIvAnglePic.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().loadPicByUrl(video.getAngleUrl(), viewHolder.mIvAnglePic);
            } else {
                viewHolder.mIvAnglePic.setVisibility(View.GONE);
            }
            // The duration is divided by 1000 and truncated to an int before formatting, so 65400
            // becomes 65.
            viewHolder.mTvPlayback.setText(DateUtil.getShortFormatTime((int) (t.getVideo().getDuration() / 1000)));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Source value 2 is stored in MintCacheManager before the play screen starts,
                    // and the tracking event is logged after it starts.
                    MintCacheManager.getInstance().setPlayShortVideoFromWhere(2);
                    IntentUtils.startShortVideoPlayActivity4SinglePlay(v.getContext(), video.getVideoId(), video.getCoverUrl());
                    HaboTracker.onEvent("从动态进入短视频播放页");
                }
            };
            viewHolder.mCdvVideo.setOnClickListener(onClickListener);
        }

    }
}
