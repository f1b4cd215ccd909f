/*
 * Renders one short-video cell: a cover image, the author's nickname and avatar, a formatted view
 * count, the title and an optional corner image. bindViews looks up the child views, and the
 * four-argument notifyDataChange fills them from a ShortVideoItem and wires two taps: the cover
 * opens the player at the given position, and the author area opens the author's page. The
 * one-argument notifyDataChange, initData and initEvent do nothing here, so callers must use the
 * four-argument form to show data.
 */
package com.netease.mint.mvp.shortvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.UnitUtil;
import com.netease.mint.util.IntentUtils;

/**
 * Description:短视频条目
 */
public class ShortVideoContentForMintItem extends BaseView<ShortVideoItem> {

    /**
     * Cover image, also handed out through getCdvBackground.
     */
    CustomDraweeView cdvBackground;

    TextView tvName;

    TextView tvNumber;

    LinearLayout userDataLayout;

    CustomDraweeView headImage;

    TextView tvVideoName;

    CustomDraweeView angleImage;

    public ShortVideoContentForMintItem(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initEvent(OnClickListener onclickListener) {

    }

    @Override
    protected void bindViews(View view) {

        // Sizes this item itself to wrap its content, whereas MintBanner sets a fixed size on the
        // inflated view.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        cdvBackground = (CustomDraweeView) view.findViewById(R.id.cdv_background);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        userDataLayout= (LinearLayout) view.findViewById(R.id.ll_shortvideo_userdata);
        headImage= (CustomDraweeView) view.findViewById(R.id.cdv_head_image);
        tvVideoName = (TextView) view.findViewById(R.id.tv_video_name);
        angleImage = (CustomDraweeView) view.findViewById(R.id.iv_short_video_list_angle_pic);
    }

    public CustomDraweeView getCdvBackground() {
        return cdvBackground;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_list_content_item;
    }

    @Override
    public void notifyDataChange(ShortVideoItem data) {

    }

    /**
     * maxZOrder only selects the cover's background resource; videoPosition and totalNum are
     * passed to the player when the cover is tapped.
     */
    public void notifyDataChange(final ShortVideoItem shortVideoItem, final int videoPosition, int maxZOrder, final int totalNum) {
        final ShortVideo video = shortVideoItem.getVideo();
        User author = shortVideoItem.getAuthor();
        // Without a video or an author the cell keeps whatever it showed before, including its
        // earlier click listeners.
        if (video == null || author == null) {
            return;
        }

        // If the cover view has layout params, their width and height size the image request;
        // otherwise the size stored on the video is used.
        ViewGroup.LayoutParams vp = cdvBackground.getLayoutParams();
        if (vp != null){
            String coverUrl = CustomDraweeView.parseImageUrl(video.getCoverUrl() , false , vp.width , vp.height);
            // For a non-negative maxZOrder, the modulo gives 0 to 11 (25 gives 1), so consecutive
            // cells cycle through twelve background resources.
            cdvBackground.loadPicByUrl(coverUrl , BaseFragment.bgResourceID[maxZOrder % 12]);
        }else {
            String coverUrl = CustomDraweeView.parseImageUrl(video.getCoverUrl() , false , video.getCoverWidth() , video.getCoverHeight());
            cdvBackground.loadPicByUrl(coverUrl , BaseFragment.bgResourceID[maxZOrder % 12]);
        }
        // The listener captures the item, position and total given to this call, so binding new
        // data replaces it with the new values.
        cdvBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoHelper.startShortVideoPlayActivity(getContext(),
                        199, shortVideoItem, videoPosition,totalNum,null);
            }
        });

        tvName.setText(author.getNick());
        // The raw view count is formatted by UnitUtil.getWNumString before display.
        String number = UnitUtil.getWNumString(video.getViewCount());
        tvNumber.setText(number);

        String title = video.getTitle();
        tvVideoName.setText(title);

        // The avatar is requested at 20 by 20 and drawn round, with a round default drawable.
        String headImageUrl=CustomDraweeView.parseImageUrl(author.getAvatar() , 20 , 20);
        headImage.loadRoundPicByUrl(headImageUrl,R.drawable.bg_default_round);


        String angleUrl = video.getAngleUrl();
        // The corner image is requested at 90 by 20 only when the angle URL is non-empty;
        // otherwise GONE hides it and frees its space, so a cell rebound from a video with a
        // corner image to one without stops showing it.
        if (!TextUtils.isEmpty(angleUrl)){
            angleImage.setVisibility(View.VISIBLE);
            angleImage.loadPicByUrl(CustomDraweeView.parseImageUrl(angleUrl ,90, 20));
        }else {
            angleImage.setVisibility(View.GONE);
        }

        // At tap time the author is read from the item again, and navigation uses only its user
        // id.
        userDataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User();
                SimpleUser simpleUser = shortVideoItem.getAuthor() ;
                user.setFollowing(simpleUser.isFollowing());
                user.setAvatar(simpleUser.getAvatar());
                user.setNick(simpleUser.getNick());
                user.setIntro(simpleUser.getIntro());
                user.setUserId(simpleUser.getUserId());
                user.setWealthLevel(simpleUser.getWealthLevel());
                user.setSex(simpleUser.getSex());
                IntentUtils.startUserPageActivity(getContext(), simpleUser.getUserId());
            }
        });

    }
}
