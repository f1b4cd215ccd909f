/*
 * Shows a bottom-anchored share sheet whose icons each start a share through ShareUtil.ShareClick,
 * and closes itself when a share or a link copy succeeds. shareInfoBean and hqShareRequestBean are
 * read when handleView builds the listeners, so they need to be set before the view is created.
 * show registers the fragment on the default EventBus and dismissal unregisters it. Share outcomes
 * arrive two ways: directly through shareResultCallBack, and as MsgEvent posts handled in
 * onEventMainThread. The event path reacts only when sRequestCode matches ShareUtil.sRequestCode.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

public class HQShareDialogFragment extends BaseDialogFragment {
    /**
     * Optional; when present it supplies the request code and the invitation code shown in
     * mTvCode.
     */
    public ShareUtil.HQShareRequestBean hqShareRequestBean;
    public ShareInfoBean shareInfoBean;
    /**
     * Copied from hqShareRequestBean in handleView and used to filter incoming MsgEvents. It stays
     * 0 when no request bean is set, so events then match only while ShareUtil.sRequestCode is
     * also 0.
     */
    public int sRequestCode;
    public View rootView;
    public ImageView mIvSinaShare;
    public LinearLayout mLlSinaShare;
    public ImageView mIvWxShare;
    public LinearLayout mLlWxShare;
    public ImageView mIvFriendShare;
    public LinearLayout mLlFriendShare;
    public ImageView mIvQqShare;
    public LinearLayout mLlQqShare;
    public LinearLayout mFistLineLayout;
    public ImageView mIvQqZoneShare;
    public LinearLayout mLlQqZoneShare;
    public LinearLayout mLlLinkShare;
    public TextView mTvCode;
    /**
     * Guards EventBus registration so register and unregister each take effect at most once per
     * show/dismiss cycle. volatile makes the flag's latest value visible to every thread.
     */
    volatile boolean registered = false;

    private int shareBmIconResId = R.drawable.mint_share_icon;
    /**
     * Every non-null result is shown as a toast. Only the copy-link success text, compared against
     * its string resource, closes the dialog; other results leave the sheet open.
     */
    BaseCallBack shareResultCallBack = new BaseCallBack() {
        @Override
        public void callBack(Object params) {
            if (params != null) {
                ToastUtil.showToast(params.toString());
                if (params.toString().equals(PlatformConfig.getAppContext().getResources().getString(R.string.mint_copy_link_success)))
                    dismiss();
            }
        }
    };

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Allows cancelling by back press and by touching outside, and anchors the window to the
     * bottom centre with the bottom slide animation.
     */
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (UIUtil.isLandscape(getActivity())) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void handleView(View view) {
        rootView = view.findViewById(R.id.rl_root);
        mTvCode = (TextView) rootView.findViewById(R.id.tv_code);
        mIvSinaShare = (ImageView) rootView.findViewById(R.id.iv_sina_share);
        mLlSinaShare = (LinearLayout) rootView.findViewById(R.id.ll_sina_share);
        mIvWxShare = (ImageView) rootView.findViewById(R.id.iv_wx_share);
        mLlWxShare = (LinearLayout) rootView.findViewById(R.id.ll_wx_share);
        mIvFriendShare = (ImageView) rootView.findViewById(R.id.iv_friend_share);
        mLlFriendShare = (LinearLayout) rootView.findViewById(R.id.ll_friend_share);
        mIvQqShare = (ImageView) rootView.findViewById(R.id.iv_qq_share);
        mLlQqShare = (LinearLayout) rootView.findViewById(R.id.ll_qq_share);
        mFistLineLayout = (LinearLayout) rootView.findViewById(R.id.fist_line_layout);
        mIvQqZoneShare = (ImageView) rootView.findViewById(R.id.iv_qq_zone_share);
        mLlQqZoneShare = (LinearLayout) rootView.findViewById(R.id.ll_qq_zone_share);
        mLlLinkShare = (LinearLayout) rootView.findViewById(R.id.ll_link_share);

        // Each ShareClick below gets the same shareInfoBean, icon resource and result callback and
        // differs only in the channel code passed as the last argument. shareInfoBean is read at
        // this point, so reassigning it after the view is built does not reach these listeners.
        final Activity context = getActivity();

        /////////////////////////////////   新浪微博  /////////////////////////////////
        if (!ShareUtil.isInstalled(context, ShareUtil.PACKAGE_WEI_BO)) {

            // A missing app only swaps in a greyed icon. The click listener is still attached, so
            // a tap still goes through ShareClick.
            mIvSinaShare.setImageResource(R.drawable.mint_ic_unselect_wb);
        }
        ShareUtil.ShareClick shareClickEvent;
        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 4);
        // For this channel and the two QQ ones the listener sits on the ImageView. The remaining
        // channels listen on their LinearLayout rows, so the tappable area differs between
        // channels.
        mIvSinaShare.setOnClickListener(shareClickEvent);



        /////////////////////////////////      QQ      /////////////////////////////////
        if (!ShareUtil.isInstalled(context, ShareUtil.PACKAGE_QQ)) {
            ((ImageView)mIvQqShare.findViewById(R.id.iv_qq_share)).setImageResource(R.drawable.mint_ic_unselect_qq);
            ((ImageView)mIvQqZoneShare.findViewById(R.id.iv_qq_zone_share)).setImageResource(R.drawable.mint_ic_unselectd_qqzone);

        }
        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 3);
        mIvQqShare.setOnClickListener(shareClickEvent);

        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 5);
        mIvQqZoneShare.setOnClickListener(shareClickEvent);


        /////////////////////////////////      微信      /////////////////////////////////
        if (!ShareUtil.isInstalled(context, ShareUtil.PACKAGE_WX)) {
            ((ImageView)mIvWxShare.findViewById(R.id.iv_wx_share)).setImageResource(R.drawable.mint_ic_unselect_wx);
            ((ImageView)mIvFriendShare.findViewById(R.id.iv_friend_share)).setImageResource(R.drawable.mint_ic_unselect_fiend);

        }
        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 1);
        mLlWxShare.setOnClickListener(shareClickEvent);

        // 微信朋友圈
        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 2);
        mLlFriendShare.setOnClickListener(shareClickEvent);

        // 复制链接
        shareClickEvent = new ShareUtil.ShareClick(context, shareInfoBean, shareBmIconResId, shareResultCallBack, 6);
        mLlLinkShare.setOnClickListener(shareClickEvent);

        // Without a request bean, the code text and sRequestCode keep their defaults.
        if(hqShareRequestBean != null){
            sRequestCode = hqShareRequestBean.requestCode;
            mTvCode.setText(hqShareRequestBean.getInvitationCode());
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_hq_pop_share_layout;
    }

    /**
     * Runs on every start, once the dialog exists. It clears the default window background, dims
     * the screen behind to 40% (dimAmount 0.4), and sizes the window to full width and content
     * height.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.4f;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Unregisters before the base dismissal so no further MsgEvent reaches a closing dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        unregister();
        super.onDismiss(dialog);
    }

    /**
     * Registration happens only after super.show returns, so events posted before this call are
     * not received.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        register();
    }

    private void register() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
            Logger.d("register() called with: ");
        }
    }

    private void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
            Logger.d("unregister() called with: ");
        }
    }

    /**
     * EventBus delivers each posted MsgEvent here on the main thread. Only PREVIEW_SHARE is
     * handled, and success is recognised by matching the message text against the success string
     * resource. A success is tracked and closes the dialog; any other text is tracked as a failure
     * and leaves it open. Example: with sRequestCode 7 and ShareUtil.sRequestCode 3, the event is
     * ignored entirely, toast included.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent != null && sRequestCode == ShareUtil.sRequestCode) {
            switch (msgEvent.getActionType()) {
                case PREVIEW_SHARE:
                    ToastUtil.showToast(msgEvent.getMsg());
                    if (PlatformConfig.getAppContext().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg())) {
                        HaboTracker.onEvent("分享", "分享结果", "成功");
                        dismiss();
                    } else {
                        HaboTracker.onEvent("分享", "分享结果", "失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
