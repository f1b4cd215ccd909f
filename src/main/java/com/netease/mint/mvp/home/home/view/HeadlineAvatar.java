/*
 * A round avatar image with a live badge laid over it. Each of the three constructors inflates
 * layout_headline_avatar into this view.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class HeadlineAvatar extends RelativeLayout {

    private CustomDraweeView avatarImage;

    private ImageView liveImage;

    public HeadlineAvatar(Context context) {
        super(context);
        initView(context);
    }

    public HeadlineAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadlineAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attach true, so the children become part of this view. Both fields are set
     * here, and setLiving and loadPicByUrl rely on them.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_headline_avatar, this, true);
        avatarImage = (CustomDraweeView) view.findViewById(R.id.headline_avatar);
        liveImage = (ImageView) view.findViewById(R.id.headline_avatar_living);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the badge takes no space when not live.
     */
    public void setLiving(boolean isLiving) {
        if (isLiving) {
            liveImage.setVisibility(VISIBLE);
        } else {
            liveImage.setVisibility(GONE);
        }
    }

    /**
     * Loads the url as a round picture, passing the mint_icon_avatar_bg drawable along with it.
     */
    public void loadPicByUrl(String url) {
        avatarImage.loadRoundPicByUrl(url, R.drawable.mint_icon_avatar_bg);
    }
}
