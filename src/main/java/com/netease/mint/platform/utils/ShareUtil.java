/*
 * Builds and shows the share UI for rooms and screenshots, and turns a chosen platform into a
 * ShareBean that goes to MintDataBusController.share. showShare inflates a popup with one
 * ShareClick per platform, greys the icons of apps that are not installed, and records the request
 * code in sRequestCode. showShareImageDialog sizes a screenshot dialog, updateShowImageShareDialog
 * puts the bitmap into it, and updateShareImageDialog wires its ShareImageClick buttons and its
 * save and close actions. sdkHQShard checks login and room state, reports an event, fetches share
 * data over the network and opens an HQShareDialogFragment through hqShowShare. The static fields
 * sRequestCode, currentShareType and mContext are shared by all calls, so each new share
 * overwrites what the previous one recorded.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.liveroom.HQShareDialogFragment;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.mvp.hqgame.network.HQMintNetworkUtil;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.FileUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SnapShotUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享接口工具类
 */
public class ShareUtil {

    /**
     * 分享结果码
     */
    //普通直播间分享
    public static final int SHARE_ROOM_REQ = 0;
    /**
     * Request codes are stored in sRequestCode by showShare, showShareImageDialog, ShareImageClick
     * and hqShowShare. Every screenshot share click sets SHARE_IMAGE_REQ, whatever code the dialog
     * was opened with.
     */
    public static final int SHARE_IMAGE_REQ = 1;
    public static final int ANCHOR_SHARE_ROOM_REQ = 3;

    //回放分享
    public static final int SHARE_MINE_REPLAY = 4;
    public static final int SHARE_VIDEO_REPLAY = 5;
    public static final int SHARE_WEB = 6;

    //HQ活动详情页分享
    public static final int SHARE_HQ_ACTIVITY = 7;
    //HQ直播间分享
    public static final int SHARE_HQ_LIVE = 8;
    //领取红包分享
    public static final int SHARE_RED = 9;
    /**
     * When an HQShareRequestBean carries this code, sdkHQShard fetches share data with
     * HQMintNetworkUtil.shareMintHq using the room id and the activity id. Any other code uses
     * NetRequestUtil.shareHQLive with the room id only.
     */
    public static final int SHARE_HQ_NEW = 10;

    //分享类型码
    public static final int WX_TYPE = 1;

    /**
     * Platform codes pick which ShareInfoBean section buildShareInfo reads. They are copied into
     * currentShareType on each click, and getInterfaceType maps them to a second numbering.
     */
    public static final int FRIEND_TYPE = 2;

    public static final int QQ_TYPE = 3;

    public static final int WB_TYPE = 4;

    /**
     * This entry shares the installed check with QQ_TYPE: showShare greys both icons when
     * PACKAGE_QQ is absent.
     */
    public static final int QQZONE_TYPP = 5;

    //复制链接分享类型
    public static final int LINK_TYPE = 6;

    //分享包名
    public static String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * Package names are used only by isInstalled to choose between the normal and the grey icon.
     * The click listeners are attached either way, so a greyed entry can still be tapped.
     */
    public static String PACKAGE_WEI_BO = "com.sina.weibo";

    public static String PACKAGE_WX = "com.tencent.mm";

    //当前分享图片来自哪个页面,用于判断分享成功后的返回
    public static int sRequestCode;

    //全局变量，记录当前用户点击了哪个平台的分享
    public static int currentShareType;

    /**
     * Set by the save thread just before it posts to mSaveSnapShotHandler, and cleared by the
     * handler after the toast; the handler does nothing while it is null. It is a different field
     * from the instance fields of the same name in ShareClick and ShareImageClick.
     */
    private static Activity mContext;

    /**
     * 分享回调接口
     */
    public static abstract class ShareBaseCallBack implements BaseCallBack {
        /**
         * Public slot for the popup this callback belongs to; nothing in this class assigns it.
         */
        public PopupWindow popupWindow;

        /**
         * Re-declared abstract so that each subclass must supply its own result handling.
         */
        @Override
        public abstract void callBack(Object data);
    }

    /**
     * 分享点击事件
     **/
    public static class ShareClick implements View.OnClickListener {

        //所在上下文
        private Activity mContext;

        //消息分享结果的回调接口
        private BaseCallBack mCallBack;

        //分享图标的ID
        private int mShareBmIconResId;

        //所要分享的数据
        private ShareInfoBean mShareInfoBean;

        /**
         * Platform code such as WX_TYPE. It selects the ShareInfoBean section and is copied into
         * currentShareType on click.
         */
        private int mType;

        /**
         * showShare creates one instance per platform entry; all of them share the same bean, icon
         * and callback and differ only in Type.
         */
        public ShareClick(Activity context, ShareInfoBean shareInfoBean, int shareBmIconResId, BaseCallBack callBack, int Type) {
            mContext = context;
            mShareInfoBean = shareInfoBean;
            mType = Type;
            mShareBmIconResId = shareBmIconResId;
            mCallBack = callBack;
        }

        @Override
        public void onClick(View v) {
            // Returns early when NoDoubleClickUtil reports a repeated tap, so that tap does not
            // send a second share request.
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            // Recorded globally before the share starts, replacing the platform stored by any
            // earlier click.
            currentShareType = mType;
            // The view's context is used to decode the icon, while the Activity given at
            // construction goes to the share call. buildShareInfo returns null only for a null
            // bean, which showShare already rules out before creating this listener.
            ShareBean shareBean = buildShareInfo(v.getContext(), mShareInfoBean, mType, mShareBmIconResId);
            MintDataBusController.share(mContext, shareBean, mCallBack);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first loads ShareUtil. The save worker posts here so that the toast and the media scan run
     * on that thread.
     */
    private static Handler mSaveSnapShotHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null mContext means no save is pending, so nothing is shown and the message is
            // dropped.
            if (msg == null || mContext == null) {
                return;
            }
            ToastUtil.showToast("已保存到手机相册");
            // msg.obj holds the full path the bitmap was written to, and scanning it adds the file
            // to the media store. The completion listener does nothing.
            MediaScannerConnection.scanFile(PlatformConfig.getAppContext(), new String[]{(String) msg.obj}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // Cleared so that this static field does not keep the Activity after the save has been
            // reported.
            mContext = null;
        }
    };

    /**
     * 分享图片点击事件
     **/
    public static class ShareImageClick implements View.OnClickListener {

        //所在上下文
        private Activity mContext;

        //消息分享结果的回调接口
        private BaseCallBack mCallBack;

        //分享图片地址
        private String mShareImageUrl;

        //所要分享的数据
        private ShareInfoBean mShareInfoBean;

        //平台类型
        private int mType;

        //截屏图片
        private static Bitmap mCaptureBitmap;

        /**
         * capBitmap is stored in a static field, so every new instance replaces the bitmap seen by
         * all existing instances. updateShareImageDialogView wires four instances with the same
         * bitmap, so this causes no conflict there.
         */
        public ShareImageClick(Activity context, ShareInfoBean shareInfoBean, String shareImageUrl, Bitmap capBitmap, BaseCallBack callBack, int Type) {
            mContext = context;
            mShareInfoBean = shareInfoBean;
            mType = Type;
            mShareImageUrl = shareImageUrl;
            mCallBack = callBack;
            mCaptureBitmap = capBitmap;
        }

        /**
         * Recycles the shared capture bitmap and drops it. It dereferences the field directly, so
         * it must only be called while a bitmap is set.
         */
        public static void releaseImageBitmap() {
            mCaptureBitmap.recycle();
            mCaptureBitmap = null;
        }

        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            currentShareType = mType;
            // buildShareImageInfo reads neither the context nor the share info; it builds an
            // image-type bean around the shared capture bitmap.
            ShareBean shareBean = buildShareImageInfo(v.getContext(), mShareInfoBean, mType, mShareImageUrl, mCaptureBitmap);
            // Set after the bean is built and before sharing, replacing the code that
            // showShareImageDialog stored.
            sRequestCode = SHARE_IMAGE_REQ;
            MintDataBusController.share(mContext, shareBean, mCallBack);
            // Two analytics events are sent for every screenshot share click, after the share call
            // has been made.
            HaboTracker.onEvent("截屏", "用户行为", "分享");
            HaboTracker.onEvent("分享", "触发位置", "直播间内截屏");
        }
    }


    /**
     * Uses the default mint_share_icon and no extra offset.
     */
    public static PopupWindow showShare(Activity context, View rootStubView, ShareInfoBean shareInfoBean, int requestCode,
                                        BaseCallBack callBack) {
        return showShare(context, rootStubView, shareInfoBean, R.drawable.mint_share_icon, requestCode, callBack);
    }

    /**
     * Same as the method above, but controllerViewHeight is added to the popup offset.
     */
    public static PopupWindow showShare(Activity context, View rootStubView, float controllerViewHeight,
                                        ShareInfoBean shareInfoBean, int requestCode, BaseCallBack callBack) {
        return showShare(context, rootStubView, controllerViewHeight, shareInfoBean, R.drawable.mint_share_icon, requestCode, callBack);
    }

    /**
     * 显示分享UI界面
     *
     * @param context          Activity
     * @param rootStubView     弹窗显示所依附的视图
     * @param shareInfoBean    分享信息
     * @param shareBmIconResId 分享图标的ID
     * @param requestCode      请求码
     * @param callBack         分享回调
     */
    private static PopupWindow showShare(Activity context, View rootStubView, ShareInfoBean shareInfoBean,
                                         int shareBmIconResId, int requestCode, BaseCallBack callBack) {
        // An offset of 0 puts the portrait popup just above the nav bar and the landscape popup
        // flush with the right edge.
        return showShare(context, rootStubView, 0.0F, shareInfoBean, shareBmIconResId, requestCode, callBack);
    }

    /**
     * 显示分享UI界面
     *
     * @param context          Activity
     * @param rootStubView     弹窗显示所依附的视图
     * @param shareInfoBean    分享信息
     * @param shareBmIconResId 分享图标的ID
     * @param requestCode      请求码
     * @param callBack         分享回调
     */
    private static PopupWindow showShare(Activity context, View rootStubView, float controllerViewHeight,
                                         ShareInfoBean shareInfoBean, int shareBmIconResId, int requestCode,
                                         BaseCallBack callBack) {

        // Returns null without showing anything when either argument is missing. In that case
        // sRequestCode keeps its previous value and no listener is wired.
        if (null == shareInfoBean || null == context) {
            Logger.i(PlatformConfig.getDebugTag(), "share data from net is null");

            return null;
        }

        final PopupWindow mPopupWindow;

        // Orientation chooses both the layout and, further down, the popup size, gravity and
        // animation.
        boolean isLandscape = UIUtil.isLandscape(context);

        View shareView;

        if (isLandscape) {
            shareView = LayoutInflater.from(context).inflate(R.layout.mint_pop_share_layout_fullscreen, null);
        } else {
            shareView = LayoutInflater.from(context).inflate(R.layout.mint_pop_share_layout, null);
        }
        LinearLayout llSinaShare = shareView.findViewById(R.id.ll_sina_share);
        LinearLayout llWxShare = shareView.findViewById(R.id.ll_wx_share);
        LinearLayout llFriendShare = shareView.findViewById(R.id.ll_friend_share);
        LinearLayout llQqShare = shareView.findViewById(R.id.ll_qq_share);
        LinearLayout llQqZoneShare = shareView.findViewById(R.id.ll_qq_zone_share);
        LinearLayout llLinkShare = shareView.findViewById(R.id.ll_link_share);

        // When the app is missing, only the icon image changes to its grey variant; the listener
        // on the line below is attached anyway.
        if (!isInstalled(context, PACKAGE_WEI_BO)) {
            ImageView iconWbShare = shareView.findViewById(R.id.iv_sina_share);
            iconWbShare.setImageResource(R.drawable.mint_ic_unselect_wb);
        }
        llSinaShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, WB_TYPE));

        // The chat and zone entries both depend on PACKAGE_QQ, so both icons turn grey together.
        if (!isInstalled(context, PACKAGE_QQ)) {
            ImageView iconQQShare = shareView.findViewById(R.id.iv_qq_share);
            iconQQShare.setImageResource(R.drawable.mint_ic_unselect_qq);

            ImageView iconQQZoneShare = shareView.findViewById(R.id.iv_qq_zone_share);
            iconQQZoneShare.setImageResource(R.drawable.mint_ic_unselectd_qqzone);
        }
        llQqShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, QQ_TYPE));

        llQqZoneShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, QQZONE_TYPP));

        // The timeline and friend entries both depend on PACKAGE_WX.
        if (!isInstalled(context, PACKAGE_WX)) {
            ImageView iconWxShare = shareView.findViewById(R.id.iv_wx_share);
            iconWxShare.setImageResource(R.drawable.mint_ic_unselect_wx);

            ImageView iconFriendShare = shareView.findViewById(R.id.iv_friend_share);
            iconFriendShare.setImageResource(R.drawable.mint_ic_unselect_fiend);
        }
        llWxShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, WX_TYPE));

        llFriendShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, FRIEND_TYPE));

        // The link entry has no installed check and always keeps its normal icon.
        llLinkShare.setOnClickListener(new ShareClick(context, shareInfoBean, shareBmIconResId, callBack, LINK_TYPE));

        // Landscape uses a panel 220dp wide whose height is the screen height minus the status
        // bar; for example, 1080 px minus 63 px gives 1017 px. Portrait is full width and 254dp
        // tall. The last argument makes the popup focusable.
        if (isLandscape) {
            mPopupWindow = new PopupWindow(shareView,
                    UIUtil.dip2px(context, 220),
                    UIUtil.getScreenHeight(context) - ViewUtil.getStatusBarHeight(context), true);
        } else {
            mPopupWindow = new PopupWindow(shareView,
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 254), true);
        }

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background drawable goes together with outside touchable, so the layout's
        // own look stays while taps outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.update();

        if (isLandscape) {
            mPopupWindow.setAnimationStyle(R.style.AnimRight);
            // Landscape anchors the popup bottom-right, and controllerViewHeight is used as the x
            // offset, which moves the panel left from the right edge by that many pixels.
            mPopupWindow.showAtLocation(rootStubView, Gravity.BOTTOM | Gravity.RIGHT, 0 + (int) controllerViewHeight, 0);
        } else {
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            // Portrait lifts the panel by the nav bar height plus controllerViewHeight; for
            // example, 126 + 0 puts it 126 px above the bottom.
            mPopupWindow.showAtLocation(rootStubView, Gravity.BOTTOM, 0,
                    UIUtil.getNavBarHeight(context) + (int) controllerViewHeight);
        }

        // Recorded only after the popup is shown, so the early null return leaves the previous
        // code in place.
        sRequestCode = requestCode;

        return mPopupWindow;
    }

    /**
     * 设置分享弹窗窗口的透明度
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole Activity window, not of the popup. FLAG_DIM_BEHIND is
        // added on every call and is not cleared here, so it stays set even after alpha is brought
        // back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 显示截屏分享UI界面
     *
     * @param context      Activity
     * @param requestCode  请求码
     */
    public static AlertDialog showShareImageDialog(Activity context, int requestCode) {

        // A null Activity returns null, and neither the dialog nor sRequestCode is touched.
        if (null == context) {
            return null;
        }
        boolean isLandscape = UIUtil.isLandscape(context);

        View shareView;

        shareView = LayoutInflater.from(context).inflate(R.layout.mint_dialog_share_pic, null);

        // The dialog is created before its views are sized. The later layout changes still apply
        // because they act on the same shareView instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.aert_dialog);
        builder.setView(shareView);

        AlertDialog dialog = builder.create();

        LinearLayout llShareIcon = shareView.findViewById(R.id.ll_share_icon_layout);
        RelativeLayout llImage = shareView.findViewById(R.id.rl_share_lay);

        int width, height;
        // Landscape uses 50.9% and portrait 77.6% of ViewUtil's width and of its height minus the
        // status bar. For example, portrait 1080 by 1920 with a 72 px status bar gives a width of
        // 838 and a height of 1848 × 0.776, which is 1434.
        if (UIUtil.isLandscape(context)) {
            width = (int) (ViewUtil.getWidth(context) * 0.509f);
            height = (int) ((ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight(context)) * 0.509);
        } else {
            width = (int) (ViewUtil.getWidth(context) * 0.776f);
            height = (int) ((ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight(context)) * 0.776);
        }

        // The icon row is as wide as the capture, 76dp tall, centred and pinned to the bottom. The
        // -1 argument is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, UIUtil.dip2px(context, 76f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        llShareIcon.setLayoutParams(params);
        ImageView imageView = shareView.findViewById(R.id.iv_capture);
        RelativeLayout.LayoutParams capParams = new RelativeLayout.LayoutParams(width, height);
        capParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        imageView.setLayoutParams(capParams);

        ViewGroup.LayoutParams imageParams;
        // In landscape the container also makes room for the 76dp icon row below the capture;
        // portrait keeps the container at the capture size.
        if (!UIUtil.isLandscape(context)) {
            imageParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            imageParams = new RelativeLayout.LayoutParams(width, UIUtil.dip2px(context, 76f) + height);
        }
        ((RelativeLayout.LayoutParams) imageParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        llImage.setLayoutParams(imageParams);

        RelativeLayout rlShare = shareView.findViewById(R.id.rl_share_dialog);
        // The root layout and, after show, the dialog window are both set to the full screen size,
        // so the outer rl_share_dialog_wrap area covers the whole screen.
        ViewGroup.LayoutParams shareParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(context), UIUtil.getScreenHeight(context));
        ((RelativeLayout.LayoutParams) shareParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rlShare.setLayoutParams(shareParams);


        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = UIUtil.getScreenWidth(context);
            layoutParams.height = UIUtil.getScreenHeight(context);
            dialog.getWindow().setAttributes(layoutParams);
        }

        // Stored even though any later screenshot share click replaces it with SHARE_IMAGE_REQ.
        sRequestCode = requestCode;

        return dialog;
    }

    /**
     * Puts the capture into the dialog once a bitmap is ready. A missing view or a null bitmap
     * dismisses the dialog, which also runs the dismiss listener if updateShareImageDialogView has
     * already set one.
     */
    public static void updateShowImageShareDialog(AlertDialog dialog, Bitmap captureBitmap) {
        if (dialog != null) {
            ImageView captureIv = dialog.findViewById(R.id.iv_capture);
            if (captureIv != null && captureBitmap != null) {
                captureIv.setImageBitmap(captureBitmap);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * 更新图片分享UI界面,数据装入，按钮设置
     */
    public static void updateShareImageDialog(AlertDialog dialog, Activity context, ShareInfoBean shareInfoBean,
                                              String shareImageUrl, Bitmap captureBitmap, BaseCallBack callBack) {
        // Expects a dialog from showShareImageDialog, whose layout holds every id looked up here;
        // a null dialog or Activity returns without change.
        updateShareImageDialogView(dialog, context, shareInfoBean, shareImageUrl, captureBitmap, callBack);
    }

    private static void updateShareImageDialogView(final AlertDialog dialog, final Activity context, ShareInfoBean shareInfoBean,
                                                   String shareImageUrl, final Bitmap captureBitmap, final BaseCallBack callBack) {
        if (dialog == null || context == null) {
            return;
        }

        // Each branch sets either the grey icon or the selector icon explicitly, so a repeat call
        // also restores the icon of an app that has been installed since the last call.
        if (!isInstalled(context, PACKAGE_WEI_BO)) {
            ImageView iconWbShare = dialog.findViewById(R.id.iv_sina_pic_share);
            iconWbShare.setImageResource(R.drawable.mint_ic_unselect_wb);
        } else {
            ImageView iconWbShare = dialog.findViewById(R.id.iv_sina_pic_share);
            iconWbShare.setImageResource(R.drawable.mint_selector_wb);
        }

        // Only four platforms are offered for images; no QQZONE_TYPP or LINK_TYPE entry is wired
        // in this dialog.
        dialog.findViewById(R.id.iv_sina_pic_share).setOnClickListener(new ShareImageClick(context, shareInfoBean,
                shareImageUrl, captureBitmap, callBack, WB_TYPE));

        if (!isInstalled(context, PACKAGE_QQ)) {
            ImageView iconQQShare = dialog.findViewById(R.id.iv_qq_pic_share);
            iconQQShare.setImageResource(R.drawable.mint_ic_unselect_qq);
        } else {
            ImageView iconQQShare = dialog.findViewById(R.id.iv_qq_pic_share);
            iconQQShare.setImageResource(R.drawable.mint_selector_qq);
        }

        dialog.findViewById(R.id.iv_qq_pic_share).setOnClickListener(new ShareImageClick(context, shareInfoBean,
                shareImageUrl, captureBitmap, callBack, QQ_TYPE));

        if (!isInstalled(context, PACKAGE_WX)) {
            ImageView iconWxShare = dialog.findViewById(R.id.iv_wx_pic_share);
            iconWxShare.setImageResource(R.drawable.mint_ic_unselect_wx);

            ImageView iconFriendShare = dialog.findViewById(R.id.iv_friend_pic_share);
            iconFriendShare.setImageResource(R.drawable.mint_ic_unselect_fiend);

        } else {
            ImageView iconWxShare = dialog.findViewById(R.id.iv_wx_pic_share);
            iconWxShare.setImageResource(R.drawable.mint_selector_wx);

            ImageView iconFriendShare = dialog.findViewById(R.id.iv_friend_pic_share);
            iconFriendShare.setImageResource(R.drawable.mint_selector_friend);
        }

        dialog.findViewById(R.id.iv_wx_pic_share).setOnClickListener(new ShareImageClick(context, shareInfoBean,
                shareImageUrl, captureBitmap, callBack, WX_TYPE));

        dialog.findViewById(R.id.iv_friend_pic_share).setOnClickListener(new ShareImageClick(context, shareInfoBean,
                shareImageUrl, captureBitmap, callBack, FRIEND_TYPE));

        // The mk_loader view is hidden only after all share buttons have their listeners.
        dialog.findViewById(R.id.mk_loader).setVisibility(View.GONE);

        // Tapping the outer area calls callBack with null, releases the snapshot through
        // SnapShotUtil and dismisses the dialog, which then fires the dismiss listener below.
        dialog.findViewById(R.id.rl_share_dialog_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    callBack.callBack(null);
                }
                SnapShotUtil.rleaseBitmap();
                dialog.dismiss();
            }
        });

        // The close button does the same three steps as a tap on the outer area.
        dialog.findViewById(R.id.iv_pic_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    callBack.callBack(null);
                    SnapShotUtil.rleaseBitmap();
                    dialog.dismiss();
                }
            }
        });

        // 拦截图片区域的点击，避免触发外层的关闭
        dialog.findViewById(R.id.rl_share_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.findViewById(R.id.iv_save_pic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is written on a new thread to the default camera path as mint
                // followed by the current milliseconds and .png, so every save gets its own name.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the message is posted so that the handler does not skip it.
                        mContext = context;
                        String picName = "mint" + System.currentTimeMillis() + ".png";
                        FileUtils.saveBitmap(captureBitmap, FileUtils.getDefaultCameraPath() + picName);
                        Message message = new Message();
                        message.obj = FileUtils.getDefaultCameraPath() + picName;
                        // The handler receives the same path string that was passed to saveBitmap,
                        // and shows the toast and scans the file.
                        mSaveSnapShotHandler.sendMessage(message);
                        if (dialog != null) {
                            callBack.callBack(null);
                            SnapShotUtil.rleaseBitmap();
                            dialog.dismiss();
                        }
                    }
                }).start();

                // Recorded on the click thread right away, without waiting for the file to be
                // written.
                HaboTracker.onEvent("截屏", "用户行为", "保存");

            }
        });

        // Recycles the SnapShotUtil bitmap and the shared ShareImageClick bitmap unless they are
        // already recycled, then nulls both fields, so a share started later needs a fresh
        // capture.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Bitmap sBitmap = SnapShotUtil.sBitmap;
                if (null != sBitmap) {
                    if (!sBitmap.isRecycled()) {
                        sBitmap.recycle();
                    }
                }
                SnapShotUtil.sBitmap = null;
                Bitmap mCaptureBitmap = ShareImageClick.mCaptureBitmap;
                if (null != mCaptureBitmap) {
                    if (!mCaptureBitmap.isRecycled()) {
                        mCaptureBitmap.recycle();
                    }
                }
                ShareImageClick.mCaptureBitmap = null;
            }
        });

    }

    /**
     * 封装分享数据
     *
     * @param context          上下文
     * @param shareInfoBean    分享数据
     * @param type             分享平台
     * @param shareBmIconResId 分享图标
     * @return 分享数据
     */
    public static ShareBean buildShareInfo(Context context, ShareInfoBean shareInfoBean, int type, int shareBmIconResId) {
        // A null bean returns null before any analytics event is sent.
        if (null == shareInfoBean) {
            return null;
        }
        ShareBean shareBean = new ShareBean();
        // The from value is copied and reported; a null or empty from is reported as an empty
        // string.
        shareBean.from = shareInfoBean.from;
        HaboTracker.onEvent("分享", "触发位置", TextUtils.isEmpty(shareBean.from) ? "" : shareBean.from);
        // Each platform reads its own section of ShareInfoBean, and an image URL is copied only
        // when it is non-empty. An unknown type leaves url, title and description unset but still
        // returns a bean.
        switch (type) {
            case WX_TYPE:
                shareBean.setUrl(shareInfoBean.getWechat_timeline().getUrl());
                shareBean.setTitle(shareInfoBean.getWechat_timeline().getTitle());
                shareBean.setDescription(shareInfoBean.getWechat_timeline().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getWechat_timeline().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getWechat_timeline().getImageUrl());
                }
                break;
            case FRIEND_TYPE:
                shareBean.setUrl(shareInfoBean.getWechat_friend().getUrl());
                shareBean.setTitle(shareInfoBean.getWechat_friend().getTitle());
                shareBean.setDescription(shareInfoBean.getWechat_friend().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getWechat_friend().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getWechat_friend().getImageUrl());
                }
                break;
            case QQ_TYPE:
                shareBean.setUrl(shareInfoBean.getQq().getUrl());
                shareBean.setTitle(shareInfoBean.getQq().getTitle());
                shareBean.setDescription(shareInfoBean.getQq().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getQq().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getQq().getImageUrl());
                }
                break;
            case WB_TYPE:
                shareBean.setUrl(shareInfoBean.getWeibo().getUrl());
                shareBean.setTitle(shareInfoBean.getWeibo().getTitle());
                shareBean.setDescription(shareInfoBean.getWeibo().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getWeibo().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getWeibo().getImageUrl());
                }
                break;
            case QQZONE_TYPP:
                shareBean.setUrl(shareInfoBean.getQq_zone().getUrl());
                shareBean.setTitle(shareInfoBean.getQq_zone().getTitle());
                shareBean.setDescription(shareInfoBean.getQq_zone().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getQq_zone().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getQq_zone().getImageUrl());
                }
                break;
            case LINK_TYPE:
                shareBean.setUrl(shareInfoBean.getCopy().getUrl());
                shareBean.setTitle(shareInfoBean.getCopy().getTitle());
                shareBean.setDescription(shareInfoBean.getCopy().getDesc());
                if (!TextUtils.isEmpty(shareInfoBean.getCopy().getImageUrl())) {
                    shareBean.setImageUrl(shareInfoBean.getCopy().getImageUrl());
                }
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(shareInfoBean.getCopy().getImageUrl())) {
            shareBean.setImageUrl(MintSDKUserInfoManager.getInstance().getAvatarUrl());
        }
        // False here but true in buildShareImageInfo, where the bitmap is the shared capture that
        // the dialog's dismiss listener recycles. The icon is decoded fresh for each call at a
        // requested size of 150 by 150.
        shareBean.setNotRecycleBmp(false);
        shareBean.setBmp(BitmapUtil.decodeSampledBitmapFromResource(context.getResources(), shareBmIconResId, 150, 150));
        shareBean.setType(type);
        return shareBean;
    }

    /**
     * Sets only the image URL, the capture bitmap, share type 1, the platform and
     * setNotRecycleBmp(true). It never reads context or shareInfoBean, so title, url and from stay
     * unset.
     */
    public static ShareBean buildShareImageInfo(Context context, ShareInfoBean shareInfoBean, int type, String shareImageUrl, Bitmap capBitmap) {

        ShareBean shareBean = new ShareBean();
        shareBean.setImageUrl(shareImageUrl);
        shareBean.setBmp(capBitmap);
        shareBean.setShareType(1);
        shareBean.setType(type);
        shareBean.setNotRecycleBmp(true);

        return shareBean;
    }

    /**
     * @param context     上下文
     * @param packageName 需要判断的app包名
     * @return true 表示已安装该app false表示未安装该app
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty name returns false. Otherwise a successful lookup returns true and
        // NameNotFoundException returns false. GET_UNINSTALLED_PACKAGES also matches apps that
        // were removed but kept their data.
        boolean installed = false;
        if (packageName == null || "".equals(packageName))
            return installed;
        try {
            context.getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void sdkVideoShare(Activity activity, String shareviodeid) {

    }

    /**
     * 显示分享
     */
    public static void sdkHQShard(BaseFragmentActivity activity,  int requestCode, String position) {
        // Checks run in order: finished activity, SDK login, preheat room info, room, then
        // account. Each failure logs and returns, and the two login failures also open the login
        // screen and show a toast.
        if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
            Logger.d("sdkHQShard() called with: activity = [" + activity + "], requestCode = [" + requestCode + "]");
            return;
        }
        if(!MintSDKLoginHelper.isLogin()){
            Logger.d("sdkHQShard: ");
            MintSDKLoginHelper.goToLogin(activity, null);
            ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.mint_please_login));
            return;
        }
        // Reads the static room info held by HQGamePreheatActivity, so the share uses whatever
        // preheat data was loaded last.
        HQLiveRoomInfoBean hqLiveRoomInfoBean = HQGamePreheatActivity.mHQLiveRoomInfoBean;
        if (hqLiveRoomInfoBean == null) {
            Logger.e("sdkHQShard: ", "HQGamePreheatActivity.mHQLiveRoomInfoBean null");
            return;
        }
        Room room = hqLiveRoomInfoBean.getRoom();
        if (null == room) {
            Logger.e("sdkHQShard: ", "room null");
            return;
        }
        HQUserAccountBean hqUserAccount = hqLiveRoomInfoBean.getHqUserAccount();
        Logger.i("sdkHQShard: hqUserAccount =" + hqUserAccount);

        if (null == hqUserAccount) {
            MintSDKLoginHelper.goToLogin(activity, null);
            ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.mint_please_login));
            return;
        }
        // The event payload holds contenttype 1, the account coupon as contentid, the activity id
        // under both shareliveid and qliveid when an activity exists, the room id and the caller's
        // position.
        Map<String, Object> map = new HashMap<>();
        map.put("contenttype", 1);
        map.put("contentid", hqUserAccount.getCoupon());
        HQActivityBean hqActivity = hqLiveRoomInfoBean.getHqActivity();

        if(null != hqActivity) {
            String activityId = hqActivity.getActivityId();
            map.put("shareliveid", activityId);
            map.put("qliveid", activityId);
        }
        map.put("roomid", room.getRoomId());
        map.put("position", position);
        GalaxyEventManager.doEvent("SHARE_MINT", map);
        // activityId is not set here and keeps its default of 0. The coupon is carried along as
        // the invitation code.
        HQShareRequestBean hqShareRequestBean = new HQShareRequestBean();
        hqShareRequestBean.setRoomId(room.getRoomId());
        hqShareRequestBean.setRequestCode(requestCode);
        hqShareRequestBean.setInvitationCode(hqUserAccount.getCoupon());
        sdkHQShard(activity, hqShareRequestBean);
    }

    /**
     * 显示分享
     */
    public static void sdkHQShard(final FragmentActivity activity, final HQShareRequestBean  hqShareRequestBean) {

        Logger.d("sdkHQShard: ");
        // A room id of 0 ends the call without a request. The bean itself must be non-null because
        // it is read before any check.
        if (hqShareRequestBean.getRoomId() == 0) {
            return;
        }
        Logger.d("sdkHQShard: ");
        // Runs when the response arrives, and does nothing if the activity has finished. Code 200
        // opens the dialog, and any other code goes to onError, which shows the server message as
        // a toast.
        IJsonObjectParse<ShareInfoPackBean> parse = new IJsonObjectParse<ShareInfoPackBean>() {
            @Override
            public void parseObject(ShareInfoPackBean shareInfoBean) {
                if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                    return;
                }
                if (shareInfoBean.getCode() == 200) {
                    // On channels other than MINT_APP, a 200 response shows nothing and gives no
                    // feedback.
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
                        hqShowShare(activity, shareInfoBean.getShareInfo(), hqShareRequestBean);
                    }
                } else {
                    onError(shareInfoBean.getMsg(), shareInfoBean.getCode());
                }
            }


            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(activity, msg);
            }

        };

        if (hqShareRequestBean.getRequestCode() == SHARE_HQ_NEW) {
            HQMintNetworkUtil.shareMintHq(hqShareRequestBean.getRoomId(),hqShareRequestBean.getActivityId(),parse);
        }else {
            NetRequestUtil.shareHQLive(hqShareRequestBean.getRoomId(),parse);
        }

    }

    /**
     * 显示分享UI界面
     *
     * @param context       Activity
     * @param shareInfoBean 分享信息
     */
    public static HQShareDialogFragment hqShowShare(FragmentActivity context, ShareInfoBean shareInfoBean, HQShareRequestBean hqShareRequestBean) {
        // Uses the default mint_share_icon. This overload does not use the icon id any further; it
        // only reaches the private method.
        return hqShowShare(context, shareInfoBean, R.drawable.mint_share_icon, hqShareRequestBean);
    }

    /**
     * 显示分享UI界面
     *
     * @param context          Activity
     * @param shareInfoBean    分享信息
     * @param shareBmIconResId 分享图标的ID
     */
    private static HQShareDialogFragment hqShowShare(FragmentActivity context, ShareInfoBean shareInfoBean,
                                         int shareBmIconResId, HQShareRequestBean hqShareRequestBean) {
        // Returns null when the fragment cannot be built, so callers must check for null before
        // using the result.
        if (null == shareInfoBean || null == context) {
            Logger.i(PlatformConfig.getDebugTag(), "share data from net is null");
            return null;
        }
        // The fragment is created through Fragment.instantiate, and its public fields are filled
        // before show, so no arguments bundle carries the share data.
        HQShareDialogFragment hqShareDialogFragment = (HQShareDialogFragment) HQShareDialogFragment.instantiate(context, HQShareDialogFragment.class.getName());
        hqShareDialogFragment.shareInfoBean = shareInfoBean;
        hqShareDialogFragment.hqShareRequestBean = hqShareRequestBean;
        // Reads the field directly; this is the same value as getRequestCode.
        sRequestCode = hqShareRequestBean.requestCode;
        // The current time in milliseconds is appended to the tag, so each show uses a distinct
        // tag.
        hqShareDialogFragment.show(context.getSupportFragmentManager(), HQShareDialogFragment.class.getName() + System.currentTimeMillis());

        return hqShareDialogFragment;
    }

    /**
     * 需要存储的信息
     */
    public static final class HQShareRequestBean {
        /**
         * Carries the request code, the room id, the coupon as invitation code and the activity id
         * from sdkHQShard to the network call and then into HQShareDialogFragment.
         */
        public int requestCode;
        public int roomId;
        public String invitationCode;
        public long activityId;

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public long getActivityId() {
            return activityId;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }
    }

    /**
     * Maps platform codes to a second numbering: WB 1, WX 2, FRIEND 3, QQ 4, QQZONE 5. LINK_TYPE
     * and unknown codes give 0; for example, getInterfaceType(QQ_TYPE), which is
     * getInterfaceType(3), returns 4.
     */
    public static int getInterfaceType(int type) {
        int interfaceType = 0;
        switch (type) {
            case FRIEND_TYPE:
                interfaceType = 3;
                break;
            case QQ_TYPE:
                interfaceType = 4;
                break;
            case QQZONE_TYPP:
                interfaceType = 5;
                break;
            case WB_TYPE:
                interfaceType = 1;
                break;
            case WX_TYPE:
                interfaceType = 2;
                break;
            default:
                break;

        }
        return interfaceType;
    }


}
