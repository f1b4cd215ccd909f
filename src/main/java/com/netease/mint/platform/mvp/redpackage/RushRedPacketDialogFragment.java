/*
 * Shows a red-packet dialog in one of nine looks chosen by an int style: a wrap animation for the
 * sender, a grab screen for ordinary, share or system packets, and success or failure result
 * screens. The constructor stores the style, a callback and one packet object sorted by its
 * runtime type; handleView finds the views, wires clicks, applies the style through
 * setRedPacketStyle and binds sender data, and onStart sizes the root for the orientation flag.
 * Grab screens pulse, play a Lottie countdown and close on a timer. Tapping grab needs a login,
 * sends the request and closes at once, so the server result reaches only the caller's callback.
 * Share buttons rebuild a share payload from the packet's share info, always starting from the
 * first URL and title seen.
 */
package com.netease.mint.platform.mvp.redpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.BitmapUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.BaseNoOutsideDialogFragment;
import com.netease.mint.tools.ResourceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.ui.anim.FrameAnimation;

/**
 * Every panel, text and animation choice hangs on the style field, so each style constant must
 * arrive through a constructor before handleView runs; the class listens to its own buttons
 * through onClick.
 */
public class RushRedPacketDialogFragment extends BaseNoOutsideDialogFragment
        implements View.OnClickListener {
    /**
     * Grab styles are 1, 4 and 7; success results are 2, 5 and 8; failure results are 3 and 6; 0
     * is the wrap animation. The default matters only for the empty constructor, whose dialog
     * closes in handleView anyway.
     */
    private int style = RUSH_RED_PACKET_STYLE;
    private RelativeLayout mRootViewRl;
    public static final int WRAP_RED_PACKET_STYLE = 0;
    public static final int RUSH_RED_PACKET_STYLE = 1;
    public static final int RESULT_SUCCESS_RED_PACKET_STYLE = 2;
    public static final int RESULT_FAILURE_RED_PACKET_STYLE = 3;
    public static final int RUSH_SHARE_RED_PACKET_STYLE = 4;
    public static final int RESULT_SUCCESS_SHARE_RED_PACKET_STYLE = 5;
    public static final int RESULT_FAILURE_SHARE_RED_PACKET_STYLE = 6;
    public static final int RUSH_SYSTEM_RED_PACKET_STYLE = 7;
    public static final int RESULT_SUCCESS_SYSTEM_RED_PACKET_STYLE = 8;
    /**
     * At most one of these three is set, by the four-argument constructor; every reader checks for
     * null first, and the result styles fall back from result data to send data.
     */
    private RedPacketBean redPacketBean;
    private PacketSendData packetSendData;
    private PacketResultData packetResultData;
    private RelativeLayout mStyleRushRedPacketRl;
    private RelativeLayout mStyleResultRedPacketRl;
    private CustomDraweeView mFrontRedPacketCdv;
    private CustomDraweeView mAvatarRushRedPacketCdv;
    private TextView mNickNameTv;
    private TextView mDescTv;
    private ImageView mRushPacketIv;
    private ImageView mCloseIv;
    private ImageView mGodLightIv;
    private TextView mResultUpDesTv;
    private TextView mResultDownDesTv;
    private ImageView mFailureFaceIv;
    private FrameLayout mAvatarFl;
    private CustomDraweeView mLidCdv;
    private RelativeLayout mSharePacketBgRl;
    private ImageView mSharePacketFrontIv;
    private CustomDraweeView mSharePacketBackIv;
    private LinearLayout mShareLl;
    private ImageView mShareWeibo;
    private ImageView mShareWechat;
    private ImageView mShareQQ;
    private ImageView mShareFriendCirle;
    private ImageView mShareQQZone;
    private TextView mShareDesc;
    private CustomDraweeView mBgRushPacketCdv;
    private CustomDraweeView mLidOpenCdv;
    private CustomDraweeView mAvatarDecrationCdv;
    private TextView mShareResultDescTv;
    private TextView mShareResultDownDescTv;
    private TextView mSystemPacketValidityTv;
    private TextView mCheclLuckTv;
    private FrameLayout mSystemPacketResultAvatarFl;
    private CustomDraweeView mSystemPacketResultAvatarCdv;
    private LottieAnimationView mCountDownLav;
    /**
     * Created only when a logged-in user taps the check-luck link; stays null before that.
     */
    private ViewRedpacketLuckDialog mViewRedpacketLuckDialog;

    /**
     * Filled only by bindData from send data and read by rushRedPacketNetWork; without send data
     * both stay null when the grab request goes out.
     */
    private String packetId;
    private String roomId;
    private BaseCallBack callBack;
    private ShareBean mShareBean;
    /**
     * The first URL and title are kept because shareRedPacket overwrites the bean's own URL and
     * title; each later share builds from these, so the shareId parameter and the title decoration
     * are never added twice.
     */
    private String mShareOriginUrl;
    private String mShareOriginTitle;
    private boolean mShareOriginSaved;
    private boolean isLandScape;
    private String userId = "";
    /**
     * 是否抢到红包
     */
    private boolean rushResult = false;
    /**
     * 分享红包是否进入分享页面
     */
    private boolean isShare;
    /**
     * 当前分享是否失败或取消
     */
    private boolean isShareFail;


    /**
     * Routes data by runtime type into one field; null or any other type leaves all three null,
     * and the styles then show only layout defaults and resource texts. The style itself is not
     * checked, so a value outside 0 to 8 matches no case in setRedPacketStyle.
     */
    @SuppressLint("ValidFragment")
    public RushRedPacketDialogFragment(int style, Object data, BaseCallBack callBack, boolean isLandScape) {
        if (data instanceof PacketSendData) {
            this.packetSendData = (PacketSendData) data;
        } else if (data instanceof PacketResultData) {
            this.packetResultData = (PacketResultData) data;
        } else if (data instanceof RedPacketBean) {
            this.redPacketBean = (RedPacketBean) data;
        }
        this.callBack = callBack;
        this.style = style;
        this.isLandScape = isLandScape;
    }

    /**
     * Null until the check-luck link is tapped; the same instance is also handed to the callback
     * when it is shown.
     */
    public ViewRedpacketLuckDialog getViewRedpacketLuckDialog() {
        return mViewRedpacketLuckDialog;
    }

    /**
     * True once a share button got past the login check with send data present; onCreate and the
     * grab-share style set it back to false.
     */
    public boolean isShare() {
        return isShare;
    }

    /**
     * 设置分享是否失败或取消
     */
    public void setShareFail(boolean shareFail) {
        // Only dismiss resets this flag, back to false.
        isShareFail = shareFail;
    }

    /**
     * Leaves callBack null, which handleView takes as the sign to close right after finding the
     * views.
     */
    public RushRedPacketDialogFragment() {

    }

    /**
     * Sets only the style, so callBack stays null and handleView dismisses such a dialog as soon
     * as its views are found.
     */
    @SuppressLint("ValidFragment")
    public RushRedPacketDialogFragment(int style) {
        this.style = style;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset per creation, so a new grab starts with no share recorded.
        isShare = false;
        // With no frame and the transparent window background set in onStart, only the layout's
        // own artwork is drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void handleView(View view) {
        mRootViewRl = (RelativeLayout) view.findViewById(R.id.rl_root_red_packet);
        mStyleRushRedPacketRl = (RelativeLayout) view.findViewById(R.id.rl_rush_style_red_packet);
        mStyleResultRedPacketRl = (RelativeLayout) view.findViewById(R.id.rl_result_style_red_packet);
        mCloseIv = (ImageView) view.findViewById(R.id.iv_close_red_packet);
        mFrontRedPacketCdv = (CustomDraweeView) view.findViewById(R.id.iv_front_red_packet);
        mAvatarRushRedPacketCdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_rush_red_packet);
        mNickNameTv = (TextView) view.findViewById(R.id.tv_nickname_red_packet);
        mDescTv = (TextView) view.findViewById(R.id.tv_description_red_packet);
        mRushPacketIv = (ImageView) view.findViewById(R.id.iv_rush_red_packet);
        mGodLightIv = (ImageView) view.findViewById(R.id.iv_god_light_red_packet);
        mResultUpDesTv = (TextView) view.findViewById(R.id.tv_des_up_result_red_packet);
        mResultDownDesTv = (TextView) view.findViewById(R.id.tv_des_down_result_red_packet);
        mFailureFaceIv = (ImageView) view.findViewById(R.id.iv_faliure_face_red_packet);
        mCheclLuckTv = (TextView) view.findViewById(R.id.tv_check_luck_red_packet);
        mAvatarFl = (FrameLayout) view.findViewById(R.id.fl_avatar_bg_red_packet);
        mLidCdv = (CustomDraweeView) view.findViewById(R.id.iv_lid_red_packet);
        mSharePacketBgRl = (RelativeLayout) view.findViewById(R.id.rl_share_red_packet);
        mSharePacketFrontIv = (ImageView) view.findViewById(R.id.iv_front_red_packet);
        mSharePacketBackIv = (CustomDraweeView) view.findViewById(R.id.iv_back_red_packet);
        mShareLl = (LinearLayout) view.findViewById(R.id.ll_share_red_packet);
        mShareWeibo = (ImageView) view.findViewById(R.id.iv_share_weibo);
        mShareWechat = (ImageView) view.findViewById(R.id.iv_share_wechat);
        mShareQQ = (ImageView) view.findViewById(R.id.iv_share_qq);
        mShareFriendCirle = (ImageView) view.findViewById(R.id.iv_share_friend_circle);
        mShareQQZone = (ImageView) view.findViewById(R.id.iv_share_qq_zone);
        mShareDesc = (TextView) view.findViewById(R.id.tv_share_desc_packet);
        mBgRushPacketCdv = (CustomDraweeView) view.findViewById(R.id.iv_bg_red_packet);
        mLidOpenCdv = (CustomDraweeView) view.findViewById(R.id.iv_lid_open_red_packet);
        mAvatarDecrationCdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_decration);
        mShareResultDescTv = (TextView) view.findViewById(R.id.tv_des_share_result_red_packet);
        mShareResultDownDescTv = (TextView) view.findViewById(R.id.tv_des_down_share_result_red_packet);
        mSystemPacketValidityTv = (TextView) view.findViewById(R.id.tv_des_validity_system_result_red_packet);
        mSystemPacketResultAvatarFl = (FrameLayout) view.findViewById(R.id.fl_avatar_bg_result_red_packet);
        mSystemPacketResultAvatarCdv = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_result_red_packet);
        mCountDownLav = (LottieAnimationView) view.findViewById(R.id.lav_count_down_red_packet);
        // A dialog the system rebuilds (turning the phone, a restore) comes through the empty
        // constructor, without its packet, style and callback, so it closes. The views are found
        // first, since onStart still sizes them.
        if (callBack == null) {
            dismiss();
            return;
        }
        // Result and wrap screens hide the close button and allow dismissal by tapping outside;
        // grab styles 1, 4 and 7 keep the close button as their exit and do not change the
        // outside-touch setting.
        Dialog dialog = getDialog();
        if (style == RESULT_SUCCESS_RED_PACKET_STYLE
                || style == RESULT_FAILURE_RED_PACKET_STYLE
                || style == RESULT_SUCCESS_SHARE_RED_PACKET_STYLE
                || style == RESULT_SUCCESS_SYSTEM_RED_PACKET_STYLE
                || style == RESULT_FAILURE_SHARE_RED_PACKET_STYLE
                || style == WRAP_RED_PACKET_STYLE) {
            mCloseIv.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(true);
        }
        mCloseIv.setOnClickListener(this);
        mRushPacketIv.setOnClickListener(this);
        mCheclLuckTv.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareWechat.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mShareFriendCirle.setOnClickListener(this);
        mShareQQZone.setOnClickListener(this);
        // Missing apps only get grey icons; their listeners stay attached, so a tap still goes
        // through shareRedPacket.
        if (!ShareUtil.isInstalled(getActivity(), ShareUtil.PACKAGE_QQ)) {
            mShareQQ.setImageResource(R.drawable.mint_icon_qq_gray);
            mShareQQZone.setImageResource(R.drawable.mint_icon_qq_zone_gray);
        }
        if (!ShareUtil.isInstalled(getActivity(), ShareUtil.PACKAGE_WX)) {
            mShareFriendCirle.setImageResource(R.drawable.mint_icon_friend_circle_gray);
            mShareWechat.setImageResource(R.drawable.mint_icon_wechat_gray);
        }
        if (!ShareUtil.isInstalled(getActivity(), ShareUtil.PACKAGE_WEI_BO)) {
            mShareWeibo.setImageResource(R.drawable.mint_icon_weibo_gray);
        }

        // Packets of type 2 never show the check-luck link; the failure style repeats this check
        // with send data as fallback.
        if (packetResultData != null && packetResultData.getPacket() != null && packetResultData.getPacket().getType() == 2) {
            mCheclLuckTv.setVisibility(View.GONE);
        }
        // Order matters: setRedPacketStyle fills titles and starts animations, then bindData sets
        // avatar and nickname again from send data and, for the wrap style, replaces them with the
        // logged-in user's.
        setRedPacketStyle(style);
        bindData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public int getStyle() {
        return style;
    }

    /**
     * Runs on every onStart and edits layout params in place. Landscape starts from width 273dp
     * with a 43dp left margin, then adjusts by style; for style 3 the width becomes 220dp and the
     * margins drop to 0, so the failure card sits narrower and unshifted. Portrait takes width and
     * height from dimension resources, with the wrap style filling the screen height.
     */
    private void updateScreenUI() {
        FragmentActivity activity = getActivity();
        FrameLayout.LayoutParams mRootViewRlParams = (FrameLayout.LayoutParams) mRootViewRl.getLayoutParams();
        RelativeLayout.LayoutParams mCloseIvParams = (RelativeLayout.LayoutParams) mCloseIv.getLayoutParams();
        // Uses the orientation flag passed to the constructor, while the animations ask UIUtil for
        // the current orientation.
        if (isLandScape) {
            mRootViewRl.getLayoutParams().width = UIUtil.dip2px(activity, 273);
            mRootViewRlParams.setMargins(UIUtil.dip2px(activity, 43), 0, 0, 0);
            if (style == WRAP_RED_PACKET_STYLE) {
                mStyleRushRedPacketRl.setPadding(UIUtil.dip2px(activity, 10), 0, 0, 0);
            } else if (style == RESULT_FAILURE_RED_PACKET_STYLE) {
                mRootViewRl.getLayoutParams().width = UIUtil.dip2px(activity, 220);
                mRootViewRlParams.setMargins(0, 0, 0, 0);
            } else {
                mCloseIvParams.setMargins(UIUtil.dip2px(activity, 10), UIUtil.dip2px(activity, 10), 0, 0);
            }
        } else {
            mRootViewRl.getLayoutParams().width = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_w);
            if (style == WRAP_RED_PACKET_STYLE) {
                mRootViewRl.getLayoutParams().height = UIUtil.getScreenHeight(getContext());
            } else {
                // Grab screens sit 50dp above the bottom of the parent.
                if (style == RUSH_RED_PACKET_STYLE || style == RUSH_SHARE_RED_PACKET_STYLE || style == RUSH_SYSTEM_RED_PACKET_STYLE) {
                    mRootViewRlParams.setMargins(0, 0, 0, UIUtil.dip2px(activity, 50));
                    mRootViewRl.getLayoutParams().height = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h);
                } else if (style == RESULT_FAILURE_RED_PACKET_STYLE) {
                    mRootViewRl.getLayoutParams().height = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h_in);
                    mRootViewRl.getLayoutParams().width = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_w_in);
                } else {
                    mRootViewRl.getLayoutParams().height = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h);
                }
            }
        }
    }

    /**
     * Three animators start together. The root slides over 420ms (portrait 80 to 220px, landscape
     * -120 to -60px); the open lid drops 190px in 100ms, after which the closed lid reappears,
     * sliding from -200 and growing from zero height over 300ms. The avatar frame turns a full
     * circle about Y three times (repeat count 2, 3 x 420ms = 1260ms), and its end schedules the
     * close, so the dialog lasts about 2.26s.
     */
    private void wrapPacketAnimation() {
        ObjectAnimator translationYAnimator;
        if (UIUtil.isLandscape(getActivity())) {
            translationYAnimator = ObjectAnimator.ofFloat(mRootViewRl, "translationY", -120, -60);
        } else {
            translationYAnimator = ObjectAnimator.ofFloat(mRootViewRl, "translationY", 80, 220);
        }
        translationYAnimator.setDuration(420);
        mLidCdv.setVisibility(View.GONE);
        mLidOpenCdv.setVisibility(View.VISIBLE);
        ObjectAnimator lidOpenTranslationYAnimator = ObjectAnimator.ofFloat(mLidOpenCdv, "translationY", 0, 190);
        lidOpenTranslationYAnimator.setDuration(100);
        lidOpenTranslationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLidCdv.setVisibility(View.VISIBLE);
                ObjectAnimator lidTranslationAnimator = ObjectAnimator.ofFloat(mLidCdv, "translationY", -200, 0);
                lidTranslationAnimator.setDuration(300);
                ObjectAnimator lidScaleYAnimaton = ObjectAnimator.ofFloat(mLidCdv, "scaleY", 0, 1);
                lidScaleYAnimaton.setDuration(300);
                AnimatorSet lidCloseSet = new AnimatorSet();
                lidCloseSet.play(lidTranslationAnimator).with(lidScaleYAnimaton);
                lidCloseSet.start();
            }
        });
        ObjectAnimator rotationAvatarAnimator = ObjectAnimator.ofFloat(mAvatarFl, "rotationY", 0, 360);
        rotationAvatarAnimator.setDuration(420);
        rotationAvatarAnimator.setRepeatCount(2);
        // A null interpolator makes ValueAnimator use linear timing, so the three turns join at
        // constant speed with no slowdown between them.
        rotationAvatarAnimator.setInterpolator(null);
        rotationAvatarAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAvatarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissPacketDelayed();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYAnimator).with(rotationAvatarAnimator).with(lidOpenTranslationYAnimator);
        animatorSet.start();
    }

    /**
     * Posted on the avatar frame's handler; the dialog closes one second after the avatar spin
     * ends.
     */
    private void dismissPacketDelayed() {
        mAvatarFl.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * The grab panel swells to 1.03 and back over 830ms, three times (about 2.5s), while the
     * Lottie countdown plays from the lrpj assets folder. When the countdown ends, the share style
     * reveals its share row; other styles swap the grab button to a frame-list drawable and start
     * it.
     */
    private void beforRushAnimation() {
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(mStyleRushRedPacketRl, "scaleX", 1f, 1.03f, 1f);
        scaleXAnimator1.setDuration(830);
        scaleXAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnimator1.setRepeatCount(2);

        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(mStyleRushRedPacketRl, "scaleY", 1f, 1.03f, 1f);
        scaleYAnimator1.setDuration(830);
        scaleYAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator1.setRepeatCount(2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator1).with(scaleYAnimator1);
        animatorSet.start();

        if (mCountDownLav != null) {
            mCountDownLav.setImageAssetsFolder("lrpj/");
            mCountDownLav.setAnimation("red_packet_count_down.json", LottieAnimationView.CacheStrategy.Weak);
            mCountDownLav.playAnimation();
            mCountDownLav.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (style == RUSH_SHARE_RED_PACKET_STYLE) {
                        mShareDesc.setVisibility(View.VISIBLE);
                        mShareLl.setVisibility(View.VISIBLE);
                    } else {
                        mRushPacketIv.setImageResource(R.drawable.mint_rush_red_packet_list);
                        // The cast needs that drawable to be an AnimationDrawable; the null check
                        // only skips starting it.
                        AnimationDrawable animationDrawableCheckLuck = (AnimationDrawable) mRushPacketIv.getDrawable();
                        if (animationDrawableCheckLuck != null) {
                            animationDrawableCheckLuck.start();
                        }
                    }
                }
            });
        }
    }

    /**
     * The root rises from 1000px to rest in 500ms while narrowing to 0.95 in 300ms; the before
     * calls tie both restore animators to the rise, so both 200ms restores run from 500ms to
     * 700ms. In parallel the god-light view steps through the resource array at 100ms per frame.
     */
    private void redPacketResultSuccessAnimation() {
        ObjectAnimator translationYAnimator = translationYanimator();
        ObjectAnimator scaleXAnimator1 = scaleXAnimator1();
        ObjectAnimator scaleXAnimator2 = scaleXAnimator2();
        ObjectAnimator scaleYAnimator = scaleYAnimator2();
        AnimatorSet animatorSet = new AnimatorSet();
        // Every with and before here is relative to the translation animator named in play, not to
        // the call before it.
        animatorSet.play(translationYAnimator).with(scaleXAnimator1).before(scaleYAnimator).before(scaleXAnimator2);
        animatorSet.start();
        new FrameAnimation(getActivity(), mGodLightIv, ResourceUtils.getResFromArray(getActivity(), R.array.mint_rush_red_packet)).setDuration(100).start();
    }

    /**
     * The sad face shoots up from 500px (300px in landscape) to -20 in 600ms, then settles to 0 in
     * a linear 100ms. The root rises and squeezes on both axes for the first 500ms, then both
     * scales restore in 200ms; the face set is tied to the rise, so the bounce plays over the
     * card's entrance.
     */
    private void redPacketResultFailureAnimation() {
        ObjectAnimator translationYAnimator = translationYanimator();
        ObjectAnimator scaleXAnimator1 = scaleXAnimator1();
        ObjectAnimator faliureFaceTranslationYAnimator1;
        ObjectAnimator faliureFaceTranslationYAnimator2;
        if (UIUtil.isLandscape(getActivity())) {
            faliureFaceTranslationYAnimator1 = ObjectAnimator.ofFloat(mFailureFaceIv, "translationY", 300, -20);
            faliureFaceTranslationYAnimator2 = ObjectAnimator.ofFloat(mFailureFaceIv, "translationY", -20, 0);
        } else {
            faliureFaceTranslationYAnimator1 = ObjectAnimator.ofFloat(mFailureFaceIv, "translationY", 500, -20);
            faliureFaceTranslationYAnimator2 = ObjectAnimator.ofFloat(mFailureFaceIv, "translationY", -20, 0);
        }

        faliureFaceTranslationYAnimator1.setDuration(600);
        faliureFaceTranslationYAnimator2.setDuration(100);
        faliureFaceTranslationYAnimator2.setInterpolator(null);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(faliureFaceTranslationYAnimator1).before(faliureFaceTranslationYAnimator2);
        animatorSet1.start();

        ObjectAnimator scaleXAnimator2 = scaleXAnimator2();
        ObjectAnimator scaleYAnimator1 = scaleYAnimator1();
        ObjectAnimator scaleYAnimator2 = scaleYAnimator2();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYAnimator).with(scaleXAnimator1).with(scaleYAnimator1).before(scaleYAnimator2).before(scaleXAnimator2).with(animatorSet1);
        animatorSet.start();
    }

    @NonNull
    private ObjectAnimator scaleYAnimator1() {
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(mRootViewRl, "scaleY", 1.0f, 0.95f);
        scaleYAnimator1.setDuration(300);
        return scaleYAnimator1;
    }

    @NonNull
    private ObjectAnimator scaleYAnimator2() {
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(mRootViewRl, "scaleY", 0.95f, 1.0f);
        scaleYAnimator2.setDuration(200);
        return scaleYAnimator2;
    }

    @NonNull
    private ObjectAnimator scaleXAnimator2() {
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(mRootViewRl, "scaleX", 0.95f, 1.0f);
        scaleXAnimator2.setDuration(200);
        return scaleXAnimator2;
    }

    @NonNull
    private ObjectAnimator scaleXAnimator1() {
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(mRootViewRl, "scaleX", 1.0f, 0.95f);
        scaleXAnimator1.setDuration(300);
        return scaleXAnimator1;
    }

    @NonNull
    private ObjectAnimator translationYanimator() {
        // The 1000 is in pixels, so the start distance relative to the screen changes with
        // density.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mRootViewRl, "translationY", 1000, 0);
        translationYAnimator.setDuration(500);
        return translationYAnimator;
    }

    /**
     * Reads room and packet ids for the grab request, and the avatar (requested at 58 by 58) and
     * nickname from the sender. The room id is made a string by appending "", so a number such as
     * 12 becomes "12".
     */
    private void bindData() {
        if (packetSendData != null && packetSendData.getPacket() != null) {
            User senderUser = packetSendData.getPacket().getSenderUser();
            RedPacketBean packet = packetSendData.getPacket();
            roomId = packetSendData.getMsgRoomId() + "";
            packetId = packet.getPacketId();
            if (senderUser != null) {
                mAvatarRushRedPacketCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(senderUser.getAvatar(), 58, 58), R.drawable.bg_default_round);
                mNickNameTv.setText(senderUser.getNick());
            }
        }
        MintSDKUserInfoManager mintSDKUserInfoManager = MintSDKUserInfoManager.getInstance();
        // The wrap style shows the logged-in user, since the sender of that packet is the user who
        // just wrapped it.
        if (style == WRAP_RED_PACKET_STYLE && mintSDKUserInfoManager != null) {
            mAvatarRushRedPacketCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(mintSDKUserInfoManager.getAvatarUrl(), 58, 58), R.drawable.bg_default_round);
            mNickNameTv.setText(mintSDKUserInfoManager.getUserNick());
        }
    }

    /**
     * The transparent background and the sizing are reapplied on each start, so a return to the
     * screen restores the size without rebuilding the views.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        updateScreenUI();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_rush_red_packet;
    }

    /**
     * The case is picked by the parameter, but setRushPacketNetPic, rushPacketLayoutAndAnimation
     * and the countdown listener read the style field; handleView passes the field itself, so the
     * two agree on that path.
     */
    public void setRedPacketStyle(int style) {
        // Fetched up front because most result cases move the validity text: 90dp above the bottom
        // for plain success, 80dp for share success, 44dp for system success and type 2 failures.
        RelativeLayout.LayoutParams validLp = (RelativeLayout.LayoutParams) mSystemPacketValidityTv.getLayoutParams();
        switch (style) {
            case WRAP_RED_PACKET_STYLE:
                if (redPacketBean != null) {
                    // Builds the line from fixed text around the price, with no formatting of the
                    // price value.
                    mDescTv.setText("您包了个" + redPacketBean.getPrice() + "红包");
                }
                wrapPacketStyle();
                break;
            case RUSH_RED_PACKET_STYLE:
                if (packetSendData != null && packetSendData.getPacket() != null) {
                    mDescTv.setText(packetSendData.getTitle());
                    if (packetSendData.getPacket().getSenderUser() != null) {

                        User senderUser = packetSendData.getPacket().getSenderUser();

                        if (senderUser.getAvatar() != null) {
                            mAvatarRushRedPacketCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(senderUser.getAvatar(), 58, 58), R.drawable.bg_default_round);
                        }
                        if (senderUser.getNick() != null) {
                            mNickNameTv.setText(senderUser.getNick());
                        }
                    }
                    setRushPacketNetPic();
                }
                // Grab screens without a tap close on their own after 8 seconds.
                rushRedPacketStyle();
                break;
            case RESULT_SUCCESS_RED_PACKET_STYLE:
                setGotPacketNetPic();
                validLp.bottomMargin = UIUtil.dip2px(getActivity(), 90);
                mSystemPacketValidityTv.setLayoutParams(validLp);
                resultSucessSharePacket();
                break;
            case RESULT_FAILURE_RED_PACKET_STYLE:
                // Result data wins over send data; if neither carries a packet, setPacketNetPic
                // receives null and loads the local front and back artwork.
                RedPacketBean packet = null;
                if (packetResultData != null && packetResultData.getPacket() != null) {
                    packet = packetResultData.getPacket();
                } else if (packetSendData != null && packetSendData.getPacket() != null) {
                    packet = packetSendData.getPacket();
                }
                if (packet != null && packet.getType() == 2) {
                    mCheclLuckTv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSystemPacketValidityTv.getLayoutParams();
                    lp.bottomMargin = UIUtil.dip2px(getActivity(), 44);
                    mSystemPacketValidityTv.setLayoutParams(lp);
                }
                setPacketNetPic(packet);
                resultFailureRedPacket();
                break;
            case RUSH_SHARE_RED_PACKET_STYLE:
                // The number is in scaled pixels, the TextView default unit.
                mDescTv.setTextSize(18);
                if (packetSendData != null && packetSendData.getPacket() != null) {
                    mDescTv.setText(packetSendData.getTitle());
                    if (packetSendData.getPacket().getSenderUser() != null) {
                        User senderUser = packetSendData.getPacket().getSenderUser();
                        mAvatarRushRedPacketCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(senderUser.getAvatar(), 58, 58), R.drawable.bg_default_round);
                        mNickNameTv.setText(senderUser.getNick());
                    }
                    setRushPacketNetPic();
                }
                rushPacketLayoutAndAnimation();
                // The share grab stays 11 seconds, 3 more than the other grab styles, which leaves
                // room for the share row shown after the countdown.
                mRushPacketIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 11000);
                isShare = false;
                break;
            case RESULT_SUCCESS_SHARE_RED_PACKET_STYLE:
                setGotPacketNetPic();
                // Share success swaps which text pair shows; resultSucessSharePacket then puts the
                // amount in the share text only for packet type 1.
                mShareResultDescTv.setVisibility(View.VISIBLE);
                mShareResultDownDescTv.setVisibility(View.VISIBLE);
                mResultUpDesTv.setVisibility(View.GONE);
                mResultDownDesTv.setVisibility(View.GONE);
                validLp.bottomMargin = UIUtil.dip2px(getActivity(), 80);
                mSystemPacketValidityTv.setLayoutParams(validLp);
                mSharePacketBackIv.setBackgroundResource(R.drawable.mint_bg_back_share_red_packet);
                resultSucessSharePacket();
                break;
            case RESULT_FAILURE_SHARE_RED_PACKET_STYLE:
                RedPacketBean packet1 = null;
                if (packetResultData != null && packetResultData.getPacket() != null) {
                    packet1 = packetResultData.getPacket();
                } else if (packetSendData != null && packetSendData.getPacket() != null) {
                    packet1 = packetSendData.getPacket();
                }
                setPacketNetPic(packet1);
                mSharePacketFrontIv.setBackgroundResource(R.drawable.mint_bg_front_share_red_packet);
                mSharePacketBackIv.setBackgroundResource(R.drawable.mint_bg_back_share_red_packet);
                resultFailureRedPacket();
                break;
            case RUSH_SYSTEM_RED_PACKET_STYLE:
                // System packets show the avatar decoration and let the title wrap to two lines,
                // pulled 10dp up; the nickname becomes INVISIBLE rather than GONE, so its space is
                // kept.
                mAvatarDecrationCdv.setVisibility(View.VISIBLE);
                if (packetSendData != null && packetSendData.getPacket() != null) {
                    mDescTv.setText(packetSendData.getTitle());
                    mDescTv.setSingleLine(false);
                    mDescTv.setMaxLines(2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDescTv.getLayoutParams();
                    layoutParams.setMargins(0, UIUtil.dip2px(getContext(), -10), 0, 0);
                    if (packetSendData.getPacket().getSenderUser() != null) {
                        User senderUser = packetSendData.getPacket().getSenderUser();
                        mAvatarRushRedPacketCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(senderUser.getAvatar(), 58, 58), R.drawable.bg_default_round);
                        mNickNameTv.setVisibility(View.INVISIBLE);
                    }
                    setRushPacketNetPic();
                }
                rushRedPacketStyle();
                break;
            case RESULT_SUCCESS_SYSTEM_RED_PACKET_STYLE:
                // System success shows the sender avatar frame, lifts the two result lines to
                // 101dp and 71dp above the bottom and always shows the validity line, then hides
                // check-luck.
                mSystemPacketResultAvatarFl.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mResultDownDesTv.getLayoutParams();
                layoutParams.bottomMargin = UIUtil.dip2px(getActivity(), 71);
                mResultDownDesTv.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mResultUpDesTv.getLayoutParams();
                layoutParams1.bottomMargin = UIUtil.dip2px(getActivity(), 101);
                mResultUpDesTv.setLayoutParams(layoutParams1);
                validLp.bottomMargin = UIUtil.dip2px(getActivity(), 44);
                mSystemPacketValidityTv.setLayoutParams(validLp);
                if (mSystemPacketValidityTv != null) {
                    mSystemPacketValidityTv.setVisibility(View.VISIBLE);
                }
                mCheclLuckTv.setVisibility(View.GONE);
                setGotPacketNetPic();
                resultSucessSharePacket();
                break;
        }
    }

    /**
     * Posts the close on the grab button's handler after the layout and animations start.
     */
    private void rushRedPacketStyle() {
        rushPacketLayoutAndAnimation();
        mRushPacketIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 8000);
    }

    /**
     * Uses only local artwork; the grab panel stays visible for the envelope look but its grab
     * button is removed.
     */
    private void wrapPacketStyle() {
        mBgRushPacketCdv.setImageResource(R.drawable.mint_bg_red_packet);
        mLidCdv.setImageResource(R.drawable.mint_lid_red_packet_close);
        mStyleRushRedPacketRl.setVisibility(View.VISIBLE);
        mNickNameTv.setVisibility(View.VISIBLE);
        mDescTv.setVisibility(View.VISIBLE);
        mStyleResultRedPacketRl.setVisibility(View.GONE);
        mRushPacketIv.setVisibility(View.GONE);
        wrapPacketAnimation();
    }

    /**
     * Each image is fetched only when its URL is non-null, else the layout's own image stays; the
     * share style passes share-specific fallback drawables to the loader.
     */
    private void setRushPacketNetPic() {
        if (packetSendData != null && packetSendData.getPacket() != null) {
            RedPacketBean packet = packetSendData.getPacket();
            if (style == RUSH_SHARE_RED_PACKET_STYLE) {
                if (packet.getNormalImage() != null) {
                    mBgRushPacketCdv.getBitMapPicByUrl(packet.getNormalImage(), R.drawable.mint_bg_share_red_packet);
                }
                if (packet.getDownCoverImage() != null) {
                    mLidCdv.getBitMapPicByUrl(packet.getDownCoverImage(), R.drawable.mint_lid_share_red_packet_close);
                }
            } else {
                if (packet.getNormalImage() != null) {
                    mBgRushPacketCdv.getBitMapPicByUrl(packet.getNormalImage(), R.drawable.mint_bg_red_packet);
                }
                if (packet.getDownCoverImage() != null) {
                    mLidCdv.getBitMapPicByUrl(packet.getDownCoverImage(), R.drawable.mint_lid_red_packet_close);
                }
            }
        }
    }

    /**
     * Null packet means local artwork for both the front mask and the full background; a packet
     * with a null URL leaves that view as it was.
     */
    private void setPacketNetPic(RedPacketBean packet) {
        if (packet != null) {
            if (packet.getFrontMaskImage() != null) {
                mFrontRedPacketCdv.getBitMapPicByUrl(packet.getFrontMaskImage(), R.drawable.mint_bg_front_red_packet);
            }
            if (packet.getFullBackgroundImage() != null) {
                mSharePacketBackIv.getBitMapPicByUrl(packet.getFullBackgroundImage(), R.drawable.mint_bg_back_red_packet);
            }
        } else {
            mFrontRedPacketCdv.setImageResource(R.drawable.mint_bg_front_red_packet);
            mSharePacketBackIv.setImageResource(R.drawable.mint_bg_back_red_packet);
        }
    }

    /**
     * Unlike setPacketNetPic(null), missing result data changes no images.
     */
    private void setGotPacketNetPic() {
        if (packetResultData != null) {
            RedPacketBean packet = packetResultData.getPacket();
            setPacketNetPic(packet);
        }
    }

    /**
     * Swaps to the result panel with fixed resource texts, then runs the failure animation; any
     * amount or validity text is untouched.
     */
    private void resultFailureRedPacket() {

        mStyleRushRedPacketRl.setVisibility(View.GONE);
        mNickNameTv.setVisibility(View.GONE);
        mDescTv.setVisibility(View.GONE);
        mStyleResultRedPacketRl.setVisibility(View.VISIBLE);
        mResultUpDesTv.setText(R.string.already_done);
        mResultDownDesTv.setText(R.string.almost_get);
        mFailureFaceIv.setImageResource(R.drawable.mint_failure_face_red_packet);
        redPacketResultFailureAnimation();
    }

    /**
     * Packet type decides where the amount goes: types 0 and 2 fill the lower result line, type 1
     * the share line, other types no line. Type 2 also loads the sender's avatar. The validity
     * line shows only when an expiry text exists. Without result data just the greeting and
     * animation appear.
     */
    private void resultSucessSharePacket() {
        mStyleRushRedPacketRl.setVisibility(View.GONE);
        mNickNameTv.setVisibility(View.GONE);
        mDescTv.setVisibility(View.GONE);
        mStyleResultRedPacketRl.setVisibility(View.VISIBLE);
        mResultUpDesTv.setText(R.string.congratulation);
        if (packetResultData != null && packetResultData.getPacket() != null) {
            if (packetResultData.getPacket().getType() == 0) {
                mResultDownDesTv.setText("抢到了" + packetResultData.getcCurrency() + "薄荷币");
            } else if (packetResultData.getPacket().getType() == 1) {
                mShareResultDescTv.setText("恭喜你抢到了" + packetResultData.getcCurrency() + "薄荷币");
            } else if (packetResultData.getPacket().getType() == 2) {
                mSystemPacketResultAvatarCdv.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(packetResultData.getPacket().getSenderUser().getAvatar(), 58, 58), R.drawable.bg_default_round);
                mResultDownDesTv.setText("抢到了" + packetResultData.getcCurrency() + "薄荷币");
            }
            if (!TextUtils.isEmpty(packetResultData.getExpireTime())) {
                mSystemPacketValidityTv.setText("此红包薄荷币有效期至" + packetResultData.getExpireTime());
                mSystemPacketValidityTv.setVisibility(View.VISIBLE);
            } else {
                mSystemPacketValidityTv.setVisibility(View.GONE);
            }
        }
        redPacketResultSuccessAnimation();
    }

    /**
     * The system grab keeps the nickname's space but hides it; every grab style shows the grab
     * button and starts the countdown.
     */
    private void rushPacketLayoutAndAnimation() {
        mStyleRushRedPacketRl.setVisibility(View.VISIBLE);
        if (style == RUSH_SYSTEM_RED_PACKET_STYLE) {
            mNickNameTv.setVisibility(View.INVISIBLE);
        } else {
            mNickNameTv.setVisibility(View.VISIBLE);
        }
        mDescTv.setVisibility(View.VISIBLE);
        mStyleResultRedPacketRl.setVisibility(View.GONE);
        mRushPacketIv.setVisibility(View.VISIBLE);
        beforRushAnimation();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismissal, so a later share starts with no failure recorded.
        isShareFail=false;
    }

    /**
     * Grab and check-luck need a login. Grab sends the request and closes before any answer, so
     * the reply is handled only through callBack. Check-luck builds a luck dialog whose callbacks
     * are passed on to callBack, closes this one, and shows the luck dialog only when a packet id
     * is found, result data first.
     */
    @Override
    public void onClick(View v) {
        if (v == mCloseIv) {
            HaboTracker.onEvent("抢红包", "用户行为", "关闭");
            dismiss();
        } else if (v == mRushPacketIv) {
            if (checkLogin()) {
                HaboTracker.onEvent("抢红包", "用户行为", "点击抢红包");
                rushRedPacketNetWork();
                dismiss();
            }
        } else if (v == mCheclLuckTv) {
            if (checkLogin()) {
                mViewRedpacketLuckDialog = new ViewRedpacketLuckDialog(getActivity(), isLandScape, new BaseCallBack() {
                    @Override
                    public void callBack(Object obj) {
                        if (callBack != null) {
                            callBack.callBack(obj);
                        }
                    }
                });
                dismiss();
                // This local shadows the field, which is filled only from send data.
                String packetId = null;
                if (packetResultData != null && packetResultData.getPacket() != null) {
                    packetId = packetResultData.getPacket().getPacketId();
                } else if (packetSendData != null && packetSendData.getPacket() != null) {
                    packetId = packetSendData.getPacket().getPacketId();
                }
                if (packetId != null) {
                    mViewRedpacketLuckDialog.showRedWarskPopup(packetId + "");
                    mViewRedpacketLuckDialog.show(getFragmentManager(), "ViewRedpacketLuckDialog");
                    if (callBack != null) {
                        // The callback receives the luck dialog itself, not a grab result.
                        callBack.callBack(mViewRedpacketLuckDialog);
                    }
                }
            }
        } else if (v == mShareWeibo) {
            // Share type codes 1 to 5 go to shareRedPacket; each event is recorded after the call,
            // whether or not the share went ahead.
            shareRedPacket(4);
            HaboTracker.onEvent("抢分享红包", "触发位置", "分享到微博");
        } else if (v == mShareWechat) {
            shareRedPacket(1);
            HaboTracker.onEvent("抢分享红包", "触发位置", "分享到微信");
        } else if (v == mShareQQ) {
            shareRedPacket(3);
            HaboTracker.onEvent("抢分享红包", "触发位置", "分享到QQ");
        } else if (v == mShareFriendCirle) {
            shareRedPacket(2);
            HaboTracker.onEvent("抢分享红包", "触发位置", "分享到朋友圈");
        } else if (v == mShareQQZone) {
            shareRedPacket(5);
            HaboTracker.onEvent("抢分享红包", "触发位置", "分享到空间");
        }
    }

    /**
     * When logged out, shows a toast, starts the login flow with no callback and returns false;
     * callers then do nothing, so the user must tap again after login.
     */
    protected boolean checkLogin() {
        boolean isLogin = true;
        if (!MintSDKLoginHelper.isLogin()) {
            ToastUtil.showToast(getString(R.string.mint_need_login_tips));
            isLogin = false;
            MintSDKLoginHelper.goToLogin(getActivity(), null);
        }
        return isLogin;
    }

    /**
     * Needs login and send data. For a saved URL "u?p=1" and user id "42" the URL becomes
     * "u?p=1&shareId=42" on every tap; the title is the fixed tag, the saved title, that URL and a
     * fixed suffix, so repeated shares give identical text. The icon is decoded to about 150 by
     * 150 from resources.
     */
    private void shareRedPacket(int type) {
        if (checkLogin()) {
            if (packetSendData != null && packetSendData.getPacket() != null) {
                isShare = true;
                mShareBean = packetSendData.getPacket().getShareInfo();
                if (!mShareOriginSaved) {
                    mShareOriginUrl = mShareBean.getUrl();
                    mShareOriginTitle = mShareBean.getTitle();
                    mShareOriginSaved = true;
                }
                mShareBean.setType(type);
                mShareBean.setDescription(mShareBean.getDesc());
                String shareUrl = mShareOriginUrl + "&shareId=" + MintSDKUserInfoManager.getInstance().getUserId();
                mShareBean.setUrl(shareUrl);
                mShareBean.setTitle("#薄荷直播#" + mShareOriginTitle + shareUrl + " @示例官方");
                mShareBean.setBmp(BitmapUtil.decodeSampledBitmapFromResource(getActivity().getResources(),
                        R.drawable.mint_share_icon, 150, 150));
                ShareUtil.sRequestCode = 9;
                // Any non-null result from the share call is shown to the user as a toast through
                // its toString.
                MintDataBusController.share(getActivity(), mShareBean, new BaseCallBack() {
                    @Override
                    public void callBack(Object o) {
                        if (o != null) {
                            ToastUtil.showToast(o.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 抢红包请求
     */
    public void rushRedPacketNetWork() {

        // Uses the room and packet ids set by bindData. A parsed result is stored in rushResult
        // and passed whole to callBack; a null result is ignored.
        NetRequestUtil.rushRedPacket(roomId, packetId, new IJsonObjectParse<RushRedPacketResultBean>() {
            @Override
            public void parseObject(RushRedPacketResultBean rushRedPacketResultBean) {
                if (rushRedPacketResultBean != null) {
                    rushResult = rushRedPacketResultBean.isResult();
                    String data_bean_msg = rushRedPacketResultBean.data_bean_msg;
                    if (callBack != null) {
                        callBack.callBack(rushRedPacketResultBean);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // An error reported with code 200 gives no toast; any other code shows a generic
                // retry message.
                if (errorCode != 200) {
                    ToastUtil.showToast("请求失败，请稍后重试");
                }
            }
        });
    }

}
