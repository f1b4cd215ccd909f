/*
 * Shows the PK confirmation dialog in one of two modes, chosen by the type passed to the
 * constructor. In ordinary mode it shows the anchor's avatar and nickname with cancel and start
 * buttons. Start dismisses the dialog and sends the match request, and a successful reply is
 * broadcast on EventBus as a PK_START_MATCH event. In match-success mode (type 4), handleView
 * hides the buttons, fills in both anchors from the match-up data and runs a staged entrance
 * animation. The view fields are set in handleView, so setMatchSuccessMode and the animation
 * depend on it having run, and every dismissal also clears the shared LRU cache.
 */
package com.netease.mint.platform.mvp.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.MatchPkBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.ResourceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.cache.LruCacheManager;
import com.netease.mint.ui.anim.FrameAnimation;

import de.greenrobot.event.EventBus;

/**
 * The lint check is silenced because state arrives through a constructor with arguments. A
 * fragment rebuilt through the empty constructor has null room info, null match data and type 0,
 * so it shows neither names nor the match-success layout.
 */
@SuppressLint("ValidFragment")
public class SecondConfirmPKDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "SecondConfirmPKDialogFragment";
    private RelativeLayout rootViewRl;
    private CustomDraweeView cdvAvatarPkSecondConfirm;
    private CustomDraweeView cdvAvatarPkOpponentSecondConfirm;
    private LinearLayout llNotification;
    private TextView cancelTv, startPKTv, startPK1Tv, startPK2Tv;
    private ImageView middleSecondConfirmIv;
    private LiveRoomInfo mLiveRoomInfo;
    private PublicChatMsgProcessor chatProcessor;
    /**
     * Display mode: 4 selects match-success mode, and any other value, such as the 1 used by the
     * start popup, keeps the ordinary confirmation layout.
     */
    private int type;
    /**
     * Match-up payload, read only in type 4, where its group must hold both the current and the
     * matched anchor before any avatar or nickname is replaced.
     */
    private PkMatchUpData pkMatchUpData;
    private LinearLayout anchorAvatarLl;
    private LinearLayout opponentAvatarLl;
    private ImageView lightListIv;

    public SecondConfirmPKDialogFragment(PkMatchUpData pkMatchUpData, LiveRoomInfo liveRoomInfo, PublicChatMsgProcessor chatProcessor, int type) {
        mLiveRoomInfo = liveRoomInfo;
        this.chatProcessor = chatProcessor;
        this.pkMatchUpData = pkMatchUpData;
        this.type = type;
    }

    public SecondConfirmPKDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void handleView(View contentView) {
        // Binds every view the other methods use, so this must run before setMatchSuccessMode,
        // which returns early while any of them is still null.
        rootViewRl = contentView.findViewById(R.id.ll_root_second_confirm);
        lightListIv = contentView.findViewById(R.id.iv_light_list);
        anchorAvatarLl = contentView.findViewById(R.id.ll_anchor_second_confirm);
        cancelTv = contentView.findViewById(R.id.bt_pk_cancel);
        middleSecondConfirmIv = contentView.findViewById(R.id.iv_pk_middle_second_confirm);
        startPKTv = contentView.findViewById(R.id.bt_start_pk);
        opponentAvatarLl = contentView.findViewById(R.id.ll_opponent_avatar_pk);
        // Made visible here, but match-success mode sets it back to invisible until the slide-in
        // animation reveals it.
        opponentAvatarLl.setVisibility(View.VISIBLE);
        llNotification = contentView.findViewById(R.id.ll_notification_pk);
        startPK1Tv = contentView.findViewById(R.id.tv_start_pk_1);
        startPK2Tv = contentView.findViewById(R.id.tv_start_pk_2);
        cdvAvatarPkSecondConfirm = contentView.findViewById(R.id.cdv_avatar_pk_second_confirm);
        TextView tvNicknamePkSecondConfirm = contentView.findViewById(R.id.tv_nickname_pk_second_confirm);
        cdvAvatarPkOpponentSecondConfirm = contentView.findViewById(R.id.cdv_avatar_pk_opponent_second_confirm);
        TextView tvNicknamePkOpponentSecondConfirm = contentView.findViewById(R.id.tv_nickname_pk_opponent_second_confirm);
        cancelTv.setOnClickListener(this);
        startPKTv.setOnClickListener(this);
        if (mLiveRoomInfo != null) {
            // The room's anchor fills the left side first; in type 4 it is overwritten by the
            // current anchor from the match-up data when that data is complete.
            cdvAvatarPkSecondConfirm.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(mLiveRoomInfo.getAnchor().getAvatar(),
                    60, 60), R.drawable.mint_icon_avatar_bg_pk);
            tvNicknamePkSecondConfirm.setText(mLiveRoomInfo.getAnchor().getNick() + "");
        }

        // type 4: opened after a successful PK match-up
        if (type == 4) {
            // Hides the buttons and starts the animation before the avatars below are loaded; the
            // loads still target the now invisible rows, which the animation later reveals.
            setMatchSuccessMode();
            if (pkMatchUpData != null && pkMatchUpData.getPkGroup() != null && pkMatchUpData.getPkGroup().getMatAnchor() != null &&
                    pkMatchUpData.getPkGroup().getCurAnchor() != null) {
                cdvAvatarPkOpponentSecondConfirm.loadRoundPicByUrl(
                        CustomDraweeView.parseImageUrl(pkMatchUpData.getPkGroup().getMatAnchor().getAvatar(), 60, 60),
                        R.drawable.mint_icon_avatar_bg_pk);
                tvNicknamePkOpponentSecondConfirm.setText(pkMatchUpData.getPkGroup().getMatAnchor().getNick() + "");
                cdvAvatarPkSecondConfirm.loadRoundPicByUrl(
                        CustomDraweeView.parseImageUrl(pkMatchUpData.getPkGroup().getCurAnchor().getAvatar(), 60, 60),
                        R.drawable.mint_icon_avatar_bg_pk);
                tvNicknamePkSecondConfirm.setText(pkMatchUpData.getPkGroup().getCurAnchor().getNick() + "");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog background.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // In landscape the root width is replaced by a fixed dimension; the null check covers the
        // case where handleView has not bound the root yet.
        if (rootViewRl != null && UIUtil.isLandscape(dialog.getContext())) {
            rootViewRl.getLayoutParams().width = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_second_confirm_dialog_w);
        }
    }

    /**
     * 匹配成功动画
     */
    private void matchSuccessAnimation() {
        // Stage one: the whole card rises 410 px to its resting place while fading in, both over
        // 400 ms, and every later stage waits for this set to end.
        ObjectAnimator rootTranslationYAnimator = ObjectAnimator.ofFloat(rootViewRl, "translationY", 410, 0).setDuration(400);
        ObjectAnimator rootAlphaAnimator = ObjectAnimator.ofFloat(rootViewRl, "alpha", 0, 1).setDuration(400);
        AnimatorSet rootAnimatorSet = new AnimatorSet();
        rootAnimatorSet.play(rootTranslationYAnimator).with(rootAlphaAnimator);
        rootAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stage two starts only when the card has arrived: both avatar rows become visible
                // and slide in from 220 px to the left and right over 200 ms.
                anchorAvatarLl.setVisibility(View.VISIBLE);
                opponentAvatarLl.setVisibility(View.VISIBLE);
                ObjectAnimator anchorTranslationXAnimator = ObjectAnimator.ofFloat(anchorAvatarLl, "translationX", -220, 0).setDuration(200);
                ObjectAnimator opponentTranslationXAnimator = ObjectAnimator.ofFloat(opponentAvatarLl, "translationX", 220, 0).setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(anchorTranslationXAnimator).with(opponentTranslationXAnimator);
                animatorSet.start();

                middleSecondConfirmIv.setVisibility(View.VISIBLE);
                // The middle image pops with an overshoot, going from 0 to 1.3 in 200 ms, down to
                // 0.88 in 100 ms, then settling at 1 in 100 ms, 400 ms in all.
                ObjectAnimator middlePicScaleXAnimator1 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleX", 0, 1.3f).setDuration(200);
                ObjectAnimator middlePicScaleYAnimator1 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleY", 0, 1.3f).setDuration(200);
                ObjectAnimator middlePicScaleXAnimator2 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleX", 1.3f, 0.88f).setDuration(100);
                ObjectAnimator middlePicScaleYAnimator2 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleY", 1.3f, 0.88f).setDuration(100);
                ObjectAnimator middlePicScaleXAnimator3 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleX", 0.88f, 1).setDuration(100);
                ObjectAnimator middlePicScaleYAnimator3 = ObjectAnimator.ofFloat(middleSecondConfirmIv, "scaleY", 0.88f, 1).setDuration(100);
                AnimatorSet middleIvAnimatorSet = new AnimatorSet();
                // Every before and after in this chain is relative to the first animator passed to
                // play, so the second scale pair runs together, the first pair runs before it and
                // the third pair after it.
                middleIvAnimatorSet.play(middlePicScaleXAnimator2).with(middlePicScaleYAnimator2).before(middlePicScaleXAnimator3).before(middlePicScaleYAnimator3)
                        .after(middlePicScaleXAnimator1).after(middlePicScaleYAnimator1);
                middleIvAnimatorSet.start();
                // This listener can fire after the fragment has detached, when getActivity returns
                // null, and the light frame animation is skipped in that case.
                if (getActivity() != null) {
                    FrameAnimation frameAnimation = new FrameAnimation(getActivity(), lightListIv
                            , ResourceUtils.getResFromArray(getActivity(), R.array.light_list_match_success));
                    frameAnimation.setDuration(100).start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rootAnimatorSet.start();


    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_second_cofirm_pk;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Public but guarded: called before handleView has bound the views, it does nothing, so the
     * animation never touches a null view.
     */
    public void setMatchSuccessMode() {
        if (llNotification == null || startPKTv == null || cancelTv
                == null || opponentAvatarLl == null || startPK1Tv == null || startPK2Tv == null
                || anchorAvatarLl == null || middleSecondConfirmIv == null) {
            return;
        }
        llNotification.setVisibility(View.GONE);
        startPKTv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);
        // Invisible rather than gone keeps the rows' space in the layout, so nothing shifts when
        // the animation reveals them.
        anchorAvatarLl.setVisibility(View.INVISIBLE);
        opponentAvatarLl.setVisibility(View.INVISIBLE);
        middleSecondConfirmIv.setVisibility(View.INVISIBLE);
        startPK1Tv.setVisibility(View.VISIBLE);
        startPK2Tv.setVisibility(View.VISIBLE);
        matchSuccessAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTv) {
            dismiss();
        } else if (v == startPKTv) {
            // The dialog closes before the request goes out; the callback below only shows toasts
            // and posts an event, so it does not rely on the dialog's views.
            dismiss();
            matchPk();
        }
    }

    /**
     * 二次确认是否开始pk
     */
    private void matchPk() {
        // A null response is ignored, a response that is not a success shows the server's message,
        // and a network error shows a fixed retry message.
        NetRequestUtil.matchPk(new IJsonObjectParse<MatchPkBean>() {
            @Override
            public void parseObject(MatchPkBean jsonObject) {
                if (jsonObject != null) {
                    if (jsonObject.isSuccess()) {
                        // Listeners of PK_START_MATCH receive the whole response bean as the event
                        // payload.
                        EventBus.getDefault().post(new MsgEvent<>(jsonObject, MsgEventType.PK_START_MATCH));
                    } else {
                        ToastUtil.showToast(jsonObject.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast("请求失败，请稍后重试");
            }
        });
    }

    @Override
    public void dismiss() {
        // Runs on every close, whether from cancel, from start or from other code calling dismiss,
        // before the fragment itself is removed.
        LruCacheManager.getInstance().clearLruCache();
        super.dismiss();
    }
}
