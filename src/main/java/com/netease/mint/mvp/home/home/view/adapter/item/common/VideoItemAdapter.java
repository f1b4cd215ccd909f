/*
 * Base for video rows: it supplies the item_focus_video layout and caches the cover, playback
 * text, name and angle image views in a public ViewHolder. Subclasses bind data into viewHolder
 * once bindViews has created it.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;

public abstract class VideoItemAdapter<T> extends BaseAdapterItem<T> {

    public ViewHolder viewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_video;
    }

    @Override
    public void bindViews(View root) {
        viewHolder = new ViewHolder(root);
    }

    public static class ViewHolder {
        public View rootView;
        public CustomDraweeView mCdvVideo;
        public TextView mTvPlayback;
        public TextView mTvName;
        public ImageView mIvAnglePic;

        /**
         * Views are looked up by id once per root; a layout missing one of these ids leaves that
         * field null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mCdvVideo = (CustomDraweeView) rootView.findViewById(R.id.cdv_video);
            mTvPlayback = (TextView) rootView.findViewById(R.id.tv_playback);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mIvAnglePic = (ImageView) rootView.findViewById(R.id.iv_focus_angle_pic);

        }
    }
}
