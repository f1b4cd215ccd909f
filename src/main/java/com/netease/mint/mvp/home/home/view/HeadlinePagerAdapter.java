/*
 * Builds the pages of a headline carousel, each with a background image and up to three anchor
 * avatars; a page click opens the headline's link and an avatar click opens that anchor's room or
 * user page. The pager gets each page from instantiateItem, which inflates, fills, attaches and
 * returns it as its own key, and destroyItem removes that same view.
 */
package com.netease.mint.mvp.home.home.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.data.bean.common.HeadlineData;
import com.netease.mint.platform.data.bean.common.SimpleAnchor;
import com.netease.mint.util.IntentUtils;

import java.util.List;

/**
 * 轮播头条
 */

class HeadlinePagerAdapter extends PagerAdapter {
  /**
   * Stored as passed; getCount reads its size, so it must be non-null.
   */
  private List<HeadlineData> datas;
  /**
   * Avatar slots in layout order; the array length caps how many anchors a page can show.
   */
  private int[] avatarIds = {
      R.id.headline_avatar_1,
      R.id.headline_avatar_2,
      R.id.headline_avatar_3};

  public HeadlinePagerAdapter(List<HeadlineData> datas) {
    this.datas = datas;
  }

  @Override
  public int getCount() {
    return datas.size();
  }


  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, int position) {
    // Inflated with a null parent, so nothing is attached until the addView call below.
    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(container.getContext())
        .inflate(R.layout.layout_headline, null);
    final HeadlineData headlineData = datas.get(position);
    CustomDraweeView bg = (CustomDraweeView) relativeLayout.findViewById(R.id.headline_image);
    String url = CustomDraweeView.parseImageUrl(headlineData.getImgUrl(), 360, 90);
    bg.loadPicByUrl(url);

    // Clamped to the slot count, then decremented before each use, so slots fill from the last
    // shown anchor backwards: with two anchors, slot 0 gets index 1, slot 1 gets index 0 and slot
    // 2 is hidden; with five anchors, only indices 2, 1 and 0 are used.
    int topThreeIndex = headlineData.getTopThree().size();
    if (topThreeIndex > avatarIds.length) {
      topThreeIndex = avatarIds.length;
    }

    for (int i = 0; i < avatarIds.length; i++) {
      topThreeIndex--;
      final HeadlineAvatar avatar = (HeadlineAvatar) relativeLayout.findViewById(avatarIds[i]);
      if (topThreeIndex >= 0) {
        final SimpleAnchor anchor = headlineData.getTopThree().get(topThreeIndex);
        String avatarUrl = CustomDraweeView.parseImageUrl(anchor.getAvatar(), 42, 42);
        avatar.loadPicByUrl(avatarUrl);
        avatar.setLiving(anchor.isLiving());
        avatar.setVisibility(View.VISIBLE);
        avatar.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Live anchors open their room by room id and all others their user page by user id;
            // the container's context must be an Activity for the cast.
            if (anchor.isLiving()) {
              IntentUtils.startUrlPage((Activity) container.getContext(), "mint:///room?id=" + anchor.getRoomId());
            } else {
              IntentUtils.startUrlPage((Activity) container.getContext(), "mint:///user?id=" + anchor.getUserId());
            }
          }
        });
      } else {
        avatar.setVisibility(View.GONE);
      }
    }
    container.addView(relativeLayout);
    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        IntentUtils.startUrlPage((Activity) container.getContext(), headlineData.getLinkUrl());
      }
    });
    return relativeLayout;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    RelativeLayout view = (RelativeLayout) object;
    container.removeView(view);
  }
}
