/*
 * Base for like and view-count rows: it supplies the item_focus_function layout and caches the
 * like icon, like count, look icon and look count in a public ViewHolder. Data binding is left to
 * subclasses, which read viewHolder after bindViews has run.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.common;

import android.view.View;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;

public abstract class VideoFunctionItemAdapter<T> extends BaseAdapterItem<T> {

    public ViewHolder viewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_function;
    }

    @Override
    public void bindViews(View root) {
        // Calling bindViews with a new root replaces the holder, so its fields point into the most
        // recently bound view.
        viewHolder = new ViewHolder(root);
    }

    public static class ViewHolder {
        public View rootView;
        public CustomDraweeView mIvLike;
        public TextView mTvLikeNum;
        public CustomDraweeView mIvLook;
        public TextView mTvLookNum;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mIvLike = (CustomDraweeView) rootView.findViewById(R.id.iv_like);
            mTvLikeNum = (TextView) rootView.findViewById(R.id.tv_like_num);
            mIvLook = (CustomDraweeView) rootView.findViewById(R.id.iv_look);
            mTvLookNum = (TextView) rootView.findViewById(R.id.tv_look_num);
        }
    }
}
