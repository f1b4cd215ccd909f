/*
 * Shows a centered, lightly dimmed popup whose background picture comes from the URL in a
 * GiftTimingBean. The caller assigns giftTiming before the view is built. handleView then asks for
 * an image sized to the background view's layout size and loads it, and onStart sets the window's
 * size, animation and dim.
 */
package com.netease.mint.platform.mvp.audience;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.GiftTimingBean;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.UIUtil;

/**
 * desc 礼物计时弹窗
 */

public class GiftTimingDialogFragment extends BaseDialogFragment {

    /**
     * When null at view creation, handleView loads nothing.
     */
    public GiftTimingBean giftTiming;
    public CustomDraweeView customDraweeView;


    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_gift_timing;
    }

    @Override
    public void handleView(View view) {
        if (giftTiming != null) {
            String pic = giftTiming.getPicUrl();
            // The view is looked up only when a URL exists, so without one customDraweeView stays
            // null and no load follows.
            if (pic != null) {
                customDraweeView = view.findViewById(R.id.cdv_bg);
            }
            if (customDraweeView != null) {
                // The layout size in px is converted to dp before being passed to parseImageUrl.
                int height = customDraweeView.getLayoutParams().height;
                int width = customDraweeView.getLayoutParams().width;
                String url = ImageLoaderUtil.getInstance().parseImageUrl(pic, UIUtil.px2dip(PlatformConfig.getAppContext(), width),
                        UIUtil.px2dip(PlatformConfig.getAppContext(), height));
                customDraweeView.loadPicByUrl(url, R.drawable.mint_bg_gift_timing_info);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // Returning here skips every window setting below.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With wrap-content size and center gravity, the dialog takes its layout's own size in the
        // middle of the screen, and a dimAmount of 0.2 darkens what lies behind only lightly.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        lp.windowAnimations = R.style.AnimBottom1;
        lp.dimAmount = 0.2f;
        dialogWindow.setAttributes(lp);
    }

}
