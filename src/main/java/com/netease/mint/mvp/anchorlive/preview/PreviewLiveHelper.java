/*
 * Drives the pre-live preview screen for an Activity. It sizes and toggles the two video render
 * views, resizes them and sets the keyboard mode on orientation changes, and hides the soft
 * keyboard when a touch lands away from the listed controls. It also keeps a single share channel
 * choice. Taps arrive through onClick and toggle a flag on the matching ShareItem in
 * shareItemList; refreshShareUI then repaints the five share icons from those flags, and
 * buildShareInfo later reads selectedSharedItem to fill a ShareBean. setshareItemList must fill
 * the list before taps have any effect, and setRenderUIView must run before the render and
 * orientation methods.
 */
package com.netease.mint.mvp.anchorlive.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.platform.utils.BitmapUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.vcloud.video.render.NeteaseView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PreviewLiveHelper {

    private NeteaseView videoView;
    private AVChatSurfaceViewRenderer videoRender;
    private ImageView ivChangescreen;

    /**
     * Last channel tapped, or null after setshareItemList. It keeps pointing at an item even after
     * a second tap deselects it, so the item's isSelected flag is what tells whether sharing is
     * on.
     */
    public ShareItem selectedSharedItem;
    private ImageView shareWb;
    private ImageView shareWxFriend;
    private ImageView shareWxCircle;
    private ImageView shareQq;
    private ImageView shareQzone;

    /**
     * Holds ShareItem enum constants, so their selected flags live on the shared constants rather
     * than on this helper. The list stays empty until setshareItemList runs, and until then taps
     * change nothing.
     */
    private List<ShareItem> shareItemList = new ArrayList<>();

    /**
     * Must also be a LivePlayerBaseActivity whenever onHideKeyboard is used, because that method
     * casts it.
     */
    private Activity mContext;
    private View view;
    private ImageView ivPreviewBackground;


    /**
     * Looks up only the five share buttons; the render views are supplied later through
     * setRenderUIView.
     */
    public PreviewLiveHelper(Activity context, View view) {
        this.mContext = context;
        this.view = view;
        initView(view);
    }

    public void initView(View view) {
        shareWb = (ImageView) view.findViewById(R.id.mint_preview_share_wb);
        shareWxFriend = (ImageView) view.findViewById(R.id.mint_preview_share_wx_friend);
        shareWxCircle = (ImageView) view.findViewById(R.id.mint_preview_share_wx_circle);
        shareQq = (ImageView) view.findViewById(R.id.mint_preview_share_qq);
        shareQzone = (ImageView) view.findViewById(R.id.mint_preview_share_qzone);
    }

    /**
     * Stores the views used by initRenderParmater and setChangeScreen. Any of them may be null
     * except ivChangescreen, which setChangeScreen uses without a null check.
     */
    public void setRenderUIView(AVChatSurfaceViewRenderer videoRender, NeteaseView videoView, ImageView ivChangescreen, ImageView ivPreviewBackground) {
        this.videoRender = videoRender;
        this.videoView = videoView;
        this.ivChangescreen = ivChangescreen;
        this.ivPreviewBackground = ivPreviewBackground;
    }

    /**
     * Makes one of the two render views visible and sizes both to the screen size reported at call
     * time.
     */
    public void initRenderParmater(boolean isTransductive) {
        // Nothing is changed once the activity is null or finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // true shows the NeteaseView and hides the AVChat renderer; false does the reverse.
        if (isTransductive) {
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            if (videoRender != null) {
                videoRender.setVisibility(View.GONE);
            }
        } else {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            if (videoRender != null) {
                videoRender.setVisibility(View.VISIBLE);
            }
        }

        if (videoRender != null) {
            videoRender.getLayoutParams().width = UIUtil.getScreenWidth(mContext);
            videoRender.getLayoutParams().height = UIUtil.getScreenHeight(mContext);
        }
        if (videoView != null) {
            videoView.getLayoutParams().width = UIUtil.getScreenWidth(mContext);
            videoView.getLayoutParams().height = UIUtil.getScreenHeight(mContext);
        }

    }

    /**
     * Registers a touch hook on the activity that decides whether a touch should close the
     * keyboard. The activity is cast to LivePlayerBaseActivity, which throws ClassCastException
     * for any other Activity type.
     */
    public void onHideKeyboard(final TextView tvLocation, final TextView tvStartLive, final ImageView ivBeauty, final ImageView ivCamera, final ImageView ivClose, final CustomDraweeView ivCover, final EditText etSubjectFullscreen) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((LivePlayerBaseActivity) mContext).setOnHideKeyboardListener(new LivePlayerBaseActivity.OnHideKeyboardListener() {
            @Override
            public boolean hideKeyboard(MotionEvent ev) {
                boolean result;
                // All thirteen views must agree. The && chain stops at the first view for which
                // SoftKeyUtil.isShouldHideKeyboard returns false, and the listener then returns
                // false.
                result = SoftKeyUtil.isShouldHideKeyboard(tvStartLive, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(etSubjectFullscreen, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivCover, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(shareWb, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(shareWxFriend, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(shareWxCircle, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(shareQq, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(shareQzone, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivBeauty, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivCamera, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivClose, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(tvLocation, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivChangescreen, ev);
                if (result) {
                    // Requests focus on the root view so focus can leave the subject field, then
                    // hides the keyboard. Returning true reports the touch to the activity as
                    // handled.
                    view.requestFocus();
                    SoftKeyUtil.hideSoftKey(etSubjectFullscreen);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Acts only when isSaveStreamingStatus is true. In both orientations the two render views and
     * the background get a height equal to the screen width and a width equal to the screen
     * height, as measured now. For example, a 1080x1920 reading yields views 1920 wide and 1080
     * tall. The branches differ only in the toggle icon, whether the keyboard is hidden, and the
     * soft input mode.
     */
    public void setChangeScreen(boolean isLandscape, boolean isSaveStreamingStatus, TextView tvStartLive) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        Window window = mContext.getWindow();
        if (isSaveStreamingStatus) {
            if (isLandscape) {
                SoftKeyUtil.hideSoftKey(tvStartLive);
                ivChangescreen.setImageResource(R.drawable.mint_preview_iv_changescreen_p);
                if (videoRender != null) {
                    videoRender.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    videoRender.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                if (videoView != null) {
                    videoView.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    videoView.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                if (ivPreviewBackground != null) {
                    ivPreviewBackground.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    ivPreviewBackground.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                // ADJUST_PAN pans the window to keep the focused field visible instead of resizing
                // the layout.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                ivChangescreen.setImageResource(R.drawable.mint_preview_iv_changescreen);
                if (videoRender != null) {
                    videoRender.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    videoRender.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                if (videoView != null) {
                    videoView.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    videoView.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                if (ivPreviewBackground != null) {
                    ivPreviewBackground.getLayoutParams().height = UIUtil.getScreenWidth(mContext);
                    ivPreviewBackground.getLayoutParams().width = UIUtil.getScreenHeight(mContext);
                }
                // ADJUST_RESIZE lets the window shrink its layout when the keyboard shows.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * Maps the five share button ids to their ShareItem; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mint_preview_share_wb:
                updateShareSelectedInfo(ShareItem.Share_Weibo);
                break;
            case R.id.mint_preview_share_wx_circle:
                updateShareSelectedInfo(ShareItem.WX_Circle);
                break;
            case R.id.mint_preview_share_wx_friend:
                updateShareSelectedInfo(ShareItem.WX_Friend);
                break;
            case R.id.mint_preview_share_qq:
                updateShareSelectedInfo(ShareItem.QQ_Friend);
                break;
            case R.id.mint_preview_share_qzone:
                updateShareSelectedInfo(ShareItem.QQ_Zone);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the share state to five channels in a fixed order, none selected and no current
     * choice. Must run before any share tap, since updateShareSelectedInfo only walks this list.
     */
    public void setshareItemList() {
        shareItemList.clear();
        selectedSharedItem = null;
        shareItemList.add(ShareItem.Share_Weibo);
        shareItemList.add(ShareItem.WX_Circle);
        shareItemList.add(ShareItem.WX_Friend);
        shareItemList.add(ShareItem.QQ_Friend);
        shareItemList.add(ShareItem.QQ_Zone);
        // Clears flags left on the shared enum constants by earlier use.
        for (ShareItem item : shareItemList) {
            item.setSelected(false);
        }
    }

    /**
     * Toggles the tapped channel and deselects every other one, so at most one flag stays set.
     * Example: with Weibo selected, tapping QQ sets QQ and clears Weibo; tapping QQ again clears
     * it and leaves none selected.
     */
    private void updateShareSelectedInfo(ShareItem baseShareItem) {
        for (ShareItem item : shareItemList) {
            // Matching is by name, not by identity.
            if (item.getName().equals(baseShareItem.getName())) {
                item.setSelected(!item.isSelected());
                selectedSharedItem = item;
            } else {
                item.setSelected(false);
            }
        }
        // Repaints the icons and shows the tip after every tap.
        refreshShareUI();
    }

    /**
     * Sets each of the five icons to its selected or normal drawable according to the item flags.
     * It then shows a toast made of the shared prefix plus the selected channel's own tip.
     */
    public void refreshShareUI() {
        String notice = mContext.getString(R.string.mint_share_selected_tips);
        // Stays empty when nothing is selected, so no toast appears. If several flags were set,
        // the last one in list order would supply the text.
        String toastTips = "";

        for (ShareItem item : shareItemList) {
            switch (item) {
                case Share_Weibo:
                    if (item.isSelected()) {
                        shareWb.setImageResource(R.drawable.mint_preview_share_wb_selected);
                        toastTips = notice + mContext.getString(R.string.mint_share_wb_tips);
                    } else {
                        shareWb.setImageResource(R.drawable.mint_preview_share_wb_normal);
                    }
                    break;
                case WX_Circle:
                    if (item.isSelected()) {
                        shareWxCircle.setImageResource(R.drawable.mint_preview_share_wx_circle_selected);
                        toastTips = notice + mContext.getString(R.string.mint_share_wx_circle_tips);
                    } else {
                        shareWxCircle.setImageResource(R.drawable.mint_preview_share_wx_circle_normal);
                    }
                    break;
                case WX_Friend:
                    if (item.isSelected()) {
                        shareWxFriend.setImageResource(R.drawable.mint_preview_share_wx_friend_selected);
                        toastTips = notice + mContext.getString(R.string.mint_share_wx_tips);
                    } else {
                        shareWxFriend.setImageResource(R.drawable.mint_preview_share_wx_friend_normal);
                    }
                    break;
                case QQ_Friend:
                    if (item.isSelected()) {
                        shareQq.setImageResource(R.drawable.mint_preview_share_qq_friend_selected);
                        toastTips = notice + mContext.getString(R.string.mint_share_qq_tips);
                    } else {
                        shareQq.setImageResource(R.drawable.mint_preview_share_qq_friend_normal);
                    }
                    break;
                case QQ_Zone:
                    if (item.isSelected()) {
                        shareQzone.setImageResource(R.drawable.mint_preview_share_qq_zone_selected);
                        toastTips = notice + mContext.getString(R.string.mint_share_qq_zone_tips);
                    } else {
                        shareQzone.setImageResource(R.drawable.mint_preview_share_qq_zone_normal);
                    }
                    break;
            }
        }
        if (StringUtil.isNotBlank(toastTips)) {
            ToastUtil.showToast(toastTips);
        }
    }

    /**
     * 创建分享文本.
     */
    public ShareBean buildShareInfo(ShareInfoBean shareInfo, String coverUrl) {
        // Returns null when the share data from the server is null. Otherwise it fills url, title
        // and description from the block for the chosen channel.
        ShareBean shareBean = null;
        if (shareInfo == null) {
            Logger.i(PlatformConfig.getDebugTag(), "share data from net is null");
        } else {
            shareBean = new ShareBean();
            // A switch on an enum dereferences it, so selectedSharedItem must be non-null here.
            // The matching per-channel getter on shareInfo must also return non-null.
            switch (selectedSharedItem) {
                case Share_Weibo:
                    shareBean.setUrl(shareInfo.getWeibo().getUrl());
                    shareBean.setTitle(shareInfo.getWeibo().getTitle());
                    shareBean.setDescription(shareInfo.getWeibo().getDesc());
                    break;
                case WX_Circle:
                    shareBean.setUrl(shareInfo.getWechat_timeline().getUrl());
                    shareBean.setTitle(shareInfo.getWechat_timeline().getTitle());
                    shareBean.setDescription(shareInfo.getWechat_timeline().getDesc());
                    break;
                case WX_Friend:
                    shareBean.setUrl(shareInfo.getWechat_friend().getUrl());
                    shareBean.setTitle(shareInfo.getWechat_friend().getTitle());
                    shareBean.setDescription(shareInfo.getWechat_friend().getDesc());
                    break;
                case QQ_Friend:
                    shareBean.setUrl(shareInfo.getQq().getUrl());
                    shareBean.setTitle(shareInfo.getQq().getTitle());
                    shareBean.setDescription(shareInfo.getQq().getDesc());
                    break;
                case QQ_Zone:
                    shareBean.setUrl(shareInfo.getQq_zone().getUrl());
                    shareBean.setTitle(shareInfo.getQq_zone().getTitle());
                    shareBean.setDescription(shareInfo.getQq_zone().getDesc());
                    break;
            }
            // The cover URL is set whatever the channel.
            shareBean.setImageUrl(coverUrl);
            // Prefers the static bitmap held by PreviewLiveFragment; otherwise decodes the bundled
            // share icon, sampled toward a 150 by 150 target.
            if (PreviewLiveFragment.shareBitmap != null) {
                shareBean.setBmp(PreviewLiveFragment.shareBitmap);
            } else {
                Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.mint_share_icon, 150, 150);
                shareBean.setBmp(bitmap);
            }
            // Set in both cases, including when the bitmap is the static one shared with
            // PreviewLiveFragment.
            shareBean.setNotRecycleBmp(true);
            // The ShareBean type is the chosen channel's index value from ShareItem.
            shareBean.setType(selectedSharedItem.getIndex());
        }
        return shareBean;
    }

    /**
     * May return null, or an item whose selected flag was cleared by a second tap.
     */
    public ShareItem getSelectedSharedItem() {
        return selectedSharedItem;
    }

}
