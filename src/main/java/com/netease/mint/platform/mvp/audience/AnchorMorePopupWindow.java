/*
 * Builds and shows the anchor's "more" menu during a live broadcast: private messages, beauty
 * filter, gift animation toggle, mirror toggle, field control list, camera switch and share.
 * initMorePopWindow inflates a layout for the current orientation, wires each entry, shows the
 * popup above the bottom edge, and reports show and dismiss through callBack with true and false.
 * Camera and mirror state live in instance fields, so they carry over when the same object opens
 * the menu again. Media changes go through static AnchorMediaOperator calls. Gift animation state
 * is kept in shared preferences under KEY_GIFT_ANIMATION, default on.
 */
package com.netease.mint.platform.mvp.audience;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.im.activity.UserMessageDialogFragment;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class AnchorMorePopupWindow {

    /**
     * The first initMorePopWindow call loads this from the "ispostpositionCamera" preference; each
     * camera switch flips it.
     */
    private boolean isFrontCamera = true;
    private boolean isMirrorOn = true;
    /**
     * Label for the mirror entry; mirror toggles update it so the next opening of the menu shows
     * the current state.
     */
    private String mirrorStatusTextContent = "镜像开";
    /**
     * Recomputed on each opening: the mirror entry is enabled only while the front camera is
     * active.
     */
    private boolean mirrorStatusTextClickable = true;
    /**
     * One-shot flag: true until the first opening reads the preference, after which the in-memory
     * isFrontCamera is used.
     */
    private boolean ispostpositionCamera = true;
    /**
     * True while a camera switch re-applies the mirror, so changMirror shows no toast; a user tap
     * on the mirror entry resets it to false.
     */
    private boolean changCamera;

    private Activity activity;
    private BaseCallBack<View> shareCallback;
    private BaseCallBack<View> announCallback;

    public static final String KEY_GIFT_ANIMATION = "KEY_GIFT_ANIMATION";

    /**
     * Assigned from outside; when present, turning gift animation off also clears its queued
     * advanced gifts.
     */
    public GiftAdvanceComponent giftAdvanceComponent;

    /**
     * @param isTransductive 是否导播台推流
     */
    public void initMorePopWindow(final Activity context, final User anchorInfo,
                                  final ImageView ivMore, final boolean isTransductive, final boolean isOpenAnnoun, BaseCallBack callBack) {
        View view;
        this.activity = context;
        final PopupWindow window;
        // Landscape uses a wrap-content popup and portrait a full-width one; the last constructor
        // argument makes the popup focusable.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.mint_layout_live_room_more_land, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            view = LayoutInflater.from(this.activity).inflate(R.layout.mint_layout_live_room_more_por, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        TextView openMirror = (TextView) view.findViewById(R.id.open_mirror_status);
        TextView tvBeautyFace = (TextView) view.findViewById(R.id.tv_beauty_face);
        TextView tvGiftControlled = (TextView) view.findViewById(R.id.tv_gift_controlled);
        View tvReversal = view.findViewById(R.id.tv_reversal);
        View tvFieldControlled = view.findViewById(R.id.tv_field_controlled);
        View tvShare = view.findViewById(R.id.tv_share);
        RelativeLayout mRlPrivateView = (RelativeLayout) view.findViewById(R.id.mint_rl_private_chat);
        window.setFocusable(true);
        // 设置允许在外点击消失
        window.setOutsideTouchable(true);

        // A transparent background drawable lets outside touches and the back key dismiss the
        // popup.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAnimationStyle(R.style.CustomDialogAnimation);
        window.update();

        setGiftAnimationText(tvGiftControlled);

        mRlPrivateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get a login prompt. A signed-in user in a FragmentActivity gets a message
                // dialog for anchorInfo. This entry does not dismiss the popup.
                if (!MintSDKLoginHelper.isLogin()) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.mint_need_login_tips));
                    MintSDKLoginHelper.goToLogin(activity, null);
                } else {
                    if (activity instanceof FragmentActivity)
                        UserMessageDialogFragment.showUserMessageDialog(((FragmentActivity) activity).getSupportFragmentManager(), anchorInfo);
                }
            }
        });

        //主播美颜
        tvBeautyFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaboTracker.onEvent("直播中", "主播行为", "美颜");
                AnchorMediaOperator.showBeautyFacePopWindow(context.getWindow().getDecorView(), UIUtil.isLandscape(context));
                window.dismiss();
            }
        });

        //礼物控制
        tvGiftControlled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the old value, stores its inverse and refreshes the label. If the old
                // value was true, animation was just turned off, so the "closed" toast and event
                // fire.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    boolean isOpenAnimation = SharedPreferenceUtils.getInstance().getBoolean(KEY_GIFT_ANIMATION, true);
                    SharedPreferenceUtils.getInstance().putBoolean(KEY_GIFT_ANIMATION, !isOpenAnimation);
                    setGiftAnimationText(tvGiftControlled);
                    String tips = "";
                    if (isOpenAnimation) {
                        HaboTracker.onEvent("直播中", "主播行为", "关闭礼物动画");
                        tips = PlatformConfig.getAppContext().getResources().getString(R.string.mint_gift_closed_toast);
                    } else {
                        HaboTracker.onEvent("直播中", "主播行为", "打开礼物动画");
                        tips = PlatformConfig.getAppContext().getResources().getString(R.string.mint_gift_open_toast);
                    }

                    ToastUtil.showToast(PlatformConfig.getAppContext(), tips);

                    // Queued gifts are cleared only when animation is switched off.
                    if (isOpenAnimation && giftAdvanceComponent != null) {
                        giftAdvanceComponent.giftAdvanceControl.getAdvanceGiftBeanList().clear();
                    }
                }
            }
        });

        //读取当前摄像头状态
        if (ispostpositionCamera) {
            // The preference defaults to true, that is, front camera.
            isFrontCamera = SharedPreferenceUtils.getInstance().getBoolean("ispostpositionCamera", true);
            ispostpositionCamera = false;
        }
        if (isFrontCamera) {
            mirrorStatusTextClickable = true;
        } else {
            mirrorStatusTextClickable = false;
        }

        // With the back camera the entry is greyed and unclickable, and the listener below is not
        // attached for this opening.
        if (mirrorStatusTextClickable) {
            openMirror.setClickable(true);
            openMirror.setTextColor(activity.getResources().getColor(R.color.mint_c333333));
        } else {
            openMirror.setClickable(false);
            openMirror.setTextColor(activity.getResources().getColor(R.color.mint_cccccc));
        }
        // Restores the label set by the last mirror toggle.
        if (!mirrorStatusTextContent.isEmpty()) {
            openMirror.setText(mirrorStatusTextContent);
        }

        //开关镜像
        if (mirrorStatusTextClickable) {
            openMirror.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HaboTracker.onEvent("直播中", "主播行为", "开关镜像");
                    // In director-console mode, the new mirror state is pushed first and then
                    // changMirrorTransductive updates the label. Otherwise changCamera is cleared
                    // so changMirror shows its toast, and the label is set after the mirror is
                    // changed.
                    if (isTransductive) {
                        AnchorMediaOperator.setTransductiveMirror(!isMirrorOn);
                        isMirrorOn = !isMirrorOn;
                        changMirrorTransductive(isMirrorOn, openMirror);
                    } else {
                        changCamera = false;
                        if (isMirrorOn) {   //镜像
                            isMirrorOn = false;
                            changMirror(isMirrorOn, openMirror);
                            mirrorStatusTextContent = activity.getString(R.string.mint_text_mirror_off);
                        } else {
                            isMirrorOn = true;
                            changMirror(isMirrorOn, openMirror);
                            mirrorStatusTextContent = activity.getString(R.string.mint_text_mirror_on);
                        }
                    }
                    Log.e("AnchorMorePopupWindow", "isMirrorOn == " + isMirrorOn);
                    // The popup is dismissed only while the activity is still alive.
                    if (AnchorMorePopupWindow.this.activity != null && !AnchorMorePopupWindow.this.activity.isFinishing()) {
                        window.dismiss();
                    }
                }
            });
        }

        //场控列表
        tvFieldControlled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaboTracker.onEvent("直播中", "主播行为", "打开场控列表");
                AnchorMediaOperator.getMannagerLists();
                window.dismiss();
            }
        });

        //前置后置摄像头切换
        tvReversal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In director-console mode only the camera switches. Locally, switching to the
                // back camera greys the mirror entry, saves false and turns the mirror off.
                // Switching to the front camera enables the entry, saves true, and re-applies the
                // kept isMirrorOn through changMirror without a toast, because changCamera is
                // true.
                if (isTransductive) {
                    AnchorMediaOperator.switchTransductiveCamera(!isFrontCamera);
                    mirrorStatusTextClickable = isFrontCamera ? !isFrontCamera : !isFrontCamera;
                } else {
                    changCamera = true;
                    AnchorMediaOperator.switchCamera(!isFrontCamera);
                    if (isFrontCamera) {
                        mirrorStatusTextClickable = false;
                        openMirror.setClickable(false);
                        openMirror.setTextColor(activity.getResources().getColor(R.color.mint_cccccc));
                        SharedPreferenceUtils.getInstance().putBoolean("ispostpositionCamera", false);
                        changNOFrontMirror(false, false);
                    } else {
                        mirrorStatusTextClickable = true;
                        openMirror.setClickable(true);
                        openMirror.setTextColor(activity.getResources().getColor(R.color.mint_c333333));
                        SharedPreferenceUtils.getInstance().putBoolean("ispostpositionCamera", true);
                        changNOFrontMirror(true, true);
                        if (isMirrorOn) {
                            changMirror(true, openMirror);
                        } else {
                            changMirror(false, openMirror);
                        }
                    }
                }
                // The flip comes after both branches, so the code above sees the old value:
                // isFrontCamera true there means switching to the back camera.
                isFrontCamera = !isFrontCamera;
                if (AnchorMorePopupWindow.this.activity != null && !AnchorMorePopupWindow.this.activity.isFinishing()) {
                    window.dismiss();
                }
            }
        });


        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a share callback, the tap does nothing and the popup stays open.
                if (shareCallback != null) {
                    shareCallback.callBack(v);
                    window.dismiss();
                }
            }
        });


        // 横屏时显示在右下角，竖屏时显示在底部
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The y offset is dip2px of 50 plus the navigation bar height; if those give 100 and
            // 96 pixels, the popup sits 196 pixels above the bottom.
            window.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.END | Gravity.BOTTOM, 0, UIUtil.dip2px(activity, 50.0F) + UIUtil.getNavigationBarHeight(activity));
        } else {
            window.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, UIUtil.dip2px(activity, 50.0F) + UIUtil.getNavigationBarHeight(activity));
        }

        // Signals that the menu is shown; the dismiss listener below sends false.
        callBack.callBack(true);

        // The more button stays disabled while the popup shows, so a second tap cannot open
        // another menu; dismissing re-enables it.
        if (window.isShowing()) {
            ivMore.setClickable(false);
        }

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callBack.callBack(false);
                if (!ivMore.isClickable()) {
                    ivMore.setClickable(true);
                }
            }
        });
    }

    private void setGiftAnimationText(TextView tvGiftControlled) {
        // The default of true means a fresh install shows the "open" label.
        boolean isOpenAnimation = SharedPreferenceUtils.getInstance().getBoolean(KEY_GIFT_ANIMATION, true);
        String text = getGiftAnimationText(isOpenAnimation);
        tvGiftControlled.setText(text);
    }

    @NonNull
    private String getGiftAnimationText(boolean isOpenAnimation) {
        String text = PlatformConfig.getAppContext().getResources().getString(R.string.mint_gift_open);
        if (!isOpenAnimation) {
            text = PlatformConfig.getAppContext().getResources().getString(R.string.mint_gift_closed);
        }
        return text;
    }


    private void changNOFrontMirror(boolean isMirrorOn, boolean localeCaven) {
        // Passes 2 to setMirror when isMirrorOn and 0 otherwise, then forwards localeCaven to
        // changeMirror.
        if (isMirrorOn) {
            AnchorMediaOperator.setMirror(2);
        } else {
            AnchorMediaOperator.setMirror(0);
        }
        AnchorMediaOperator.changeMirror(localeCaven);
    }

    /**
     * 镜像切换
     */
    private void changMirror(boolean isMirrorOn, TextView openingStatus) {
        // Toasts only for user toggles, not during a camera switch, then applies the mirror to the
        // stream.
        if (isMirrorOn) {
            if (!changCamera) {
                ToastUtil.showToast(R.string.mint_mirror_on);
            }
        } else {
            if (!changCamera) {
                ToastUtil.showToast(R.string.mint_mirror_off);
            }
        }

        changeVideoMirror(isMirrorOn);
    }


    private void changMirrorTransductive(boolean isMirrorOn, TextView openingStatus) {
        // Only updates the label and toasts; the caller has already pushed the mirror state.
        if (isMirrorOn) {
            mirrorStatusTextContent = activity.getString(R.string.mint_text_mirror_on);
            ToastUtil.showToast(R.string.mint_mirror_on);
        } else {
            mirrorStatusTextContent = activity.getString(R.string.mint_text_mirror_off);
            ToastUtil.showToast(R.string.mint_mirror_off);
        }
    }

    private void changeVideoMirror(boolean isMirrorOn) {
        // Does nothing when AnchorMediaOperator has no operate adapter; otherwise it sets 2 or 0
        // and forwards the flag to changeMirror.
        if (AnchorMediaOperator.mOperateAdapter != null) {
            if (isMirrorOn) {
                AnchorMediaOperator.setMirror(2);
                AnchorMediaOperator.changeMirror(isMirrorOn);
            } else {
                AnchorMediaOperator.setMirror(0);
                AnchorMediaOperator.changeMirror(isMirrorOn);
            }
        }
    }


    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public boolean isMirrorOn() {
        return isMirrorOn;
    }

    /**
     * Read by the share entry when it is tapped; it can be set before or after the menu opens.
     */
    public void setOnShareListener(BaseCallBack<View> callback) {
        this.shareCallback = callback;
    }

    public void setOnAnnounClickListener(BaseCallBack<View> callback) {
        this.announCallback = callback;
    }
}
