/*
 * Draws a horizontal row of at most three badge images from a list of BadgeBean, each image with
 * height UIUtil.dip2px(context, 18).
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.BadgeBean;
import com.netease.mint.tools.UIUtil;

import java.util.List;

public class BadgeView extends LinearLayout {

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * A null or empty list hides the view without removing earlier badges. Otherwise the children
     * are cleared and rebuilt. Margins are chosen by index against the full list size, not the
     * three images drawn. With five badges, index 2 is not size - 1 = 4, so it takes the two-sided
     * branch.
     */
    public void showBadge(Context context, List<BadgeBean> list) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        } else {
            removeAllViews();
            setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(context, 18));
            for (int i = 0; i < list.size() && i < 3; i++) {
                CustomDraweeView imageView = new CustomDraweeView(context);
                if (i == 0) {
                    lp.setMargins(0, 0, UIUtil.dip2px(context, 2), 0);
                } else if (i == list.size() - 1) {
                    lp.setMargins(UIUtil.dip2px(context, 2), 0, 0, 0);
                } else {
                    lp.setMargins(UIUtil.dip2px(context, 2), 0, UIUtil.dip2px(context, 2), 0);
                }
                imageView.setLayoutParams(lp);
                // Each image URL goes through CustomDraweeView.parseImageUrl with 18 and 18, and
                // R.drawable.mint_badge_default is passed along with it.
                imageView.loadPicByUrl(CustomDraweeView.parseImageUrl(list.get(i).getImg(), 18, 18), R.drawable.mint_badge_default);
                addView(imageView);
            }
        }
    }

}
