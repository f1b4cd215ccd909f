/*
 * Shows the result dialog after a guard purchase or renewal. handleView binds the views, starts
 * the entrance animation and fills the congratulation text from the anchor, user and isRenew
 * fields. About 3 seconds after the 500 ms entrance ends, setGuardAnimationing flies the panel
 * toward tvGuardNum while shrinking and fading it, then dismisses. The public fields are read in
 * handleView and in the later animation, so they must be set before the view is built. Every
 * dismissal path clears the shared LRU cache first.
 */
package com.netease.mint.platform.mvp.guard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.PointF;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.view.RoundImageView;
import com.netease.mint.tools.ResourceUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.cache.LruCacheManager;
import com.netease.mint.ui.anim.FrameAnimation;

/**
 * 近卫兵购买成功结果
 */
public class GuardBuySuccessDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private RoundImageView cdvGuard;

    private TextView tvSure;

    public TextView tvGuardBuySuccessTip;//领取成功提示文本

    public TextView tvGuardBuySuccessDes;//骑士收益文本

    public boolean isLandscape;

    public User anchor;

    public User user;//buy人

    /**
     * Its measured width is added to the horizontal fly-out distance.
     */
    public TextView tvContributionValues;

    /**
     * Target of the fly-out; while null, the panel never leaves and the dialog closes only through
     * tvSure.
     */
    public TextView tvGuardNum;

    public boolean isRenew = false; //是否是续期收益

    private RelativeLayout flNotGuard;

    private RelativeLayout rlGuardRootview;
    /**
     * Template cloned for each animation phase so the phases don't share one set; it is cancelled
     * once the fly-out finishes.
     */
    AnimatorSet baseAnimatorSet = new AnimatorSet();

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_guard_bug_success_dialog;
    }


    /**
     * The transparent background lets only the layout's own shapes show, not the default dialog
     * frame.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    @Override
    public void handleView(View view) {
        flNotGuard = (RelativeLayout) view.findViewById(R.id.fl_not_guard);
        rlGuardRootview = (RelativeLayout) view.findViewById(R.id.rl_guard_rootview);
        tvGuardBuySuccessTip = (TextView) view.findViewById(R.id.tv_guard_buy_success_tip);
        tvGuardBuySuccessDes = (TextView) view.findViewById(R.id.tv_guard_buy_success_des);

        cdvGuard = (RoundImageView) view.findViewById(R.id.cdv_guard);

        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        setGuardAnimationIN(flNotGuard);

        // When anchor is null the tip keeps its layout text. With a buyer, a literal sentence
        // names both nicks; without one, a string resource is formatted with the anchor's nick
        // only.
        if (isRenew) {
            if (anchor != null) {
                if (user != null) {
                    tvGuardBuySuccessTip.setText("恭喜" + user.getNick() + "在" + anchor.getNick() + "的直播间续期骑士身份成功!");
                } else {
                    tvGuardBuySuccessTip.setText(String.format(PlatformConfig.getAppContext().getResources().getString(R.string.mint_renew_guard_success), anchor.getNick()));
                }
            }
        } else {
            if (anchor != null) {
                if (user != null) {
                    tvGuardBuySuccessTip.setText("恭喜" + user.getNick() + "成为" + anchor.getNick() + "的骑士");
                } else {
                    tvGuardBuySuccessTip.setText(String.format(PlatformConfig.getAppContext().getResources().getString(R.string.mint_buy_guard_success), anchor.getNick()));
                }
            }
        }

    }

    private void setGuardAnimationIN(final View view) {
        // Loops the frames from the array resource in cdvGuard; nothing in this class stops it.
        new FrameAnimation(getActivity(), cdvGuard, ResourceUtils.getResFromArray(getActivity(), R.array.open_qishi_success_animation))
                .setDuration(150).setRepeat(true).start();
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0.4f, 1f});
        ObjectAnimator animatoX =
                ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.1f, 1.03f, 1f});
        ObjectAnimator animatoY =
                ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.1f, 1.03f, 1f});

        // setDuration on the set applies 500 ms to all three children, so they finish together.
        final AnimatorSet animatorSet1 = baseAnimatorSet.clone();
        animatorSet1.setDuration(500L);
        animatorSet1.play(animatoX).with(animatoY).with(alphaAnimator);
        // Because every child shares the set's duration, the end of animatoY marks the end of the
        // entrance.
        animatoY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The panel rests fully visible for 3000 ms before the fly-out starts.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setGuardAnimationing(view);
                    }
                }, 3000);
                animatorSet1.cancel();
            }
        });

        animatorSet1.start();
    }

    private void setGuardAnimationing(final View view) {
        if (tvGuardNum != null) {
            // Runs as a view animation that repeats forever with linear timing, alongside the
            // property animators below; it is cancelled when the horizontal move ends.
            final GuardYAnimation guardYAnimation = new GuardYAnimation(0, -360);
            guardYAnimation.setRepeatCount(Animation.INFINITE);
            guardYAnimation.setInterpolator(new LinearInterpolator());
            view.startAnimation(guardYAnimation);

            PointF pCdv = getViewPointFOnScreen(view);
            PointF pNum = getViewPointFOnScreen(tvGuardNum);
            // Screen coordinates. Example: pCdv.x=100 and width 400 give centre 100+200=300
            // (integer halving). With pNum.x=900 and number width 60, the value is
            // -(300-900+60)=540. A contribution width of 80 then gives 620.
            float translationX = -(pCdv.x + view.getMeasuredWidth() / 2 - pNum.x + tvGuardNum.getMeasuredWidth()) + tvContributionValues.getMeasuredWidth();

            ObjectAnimator translatAnimatoryUp =
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -getViewPointF(view).y - getViewPointF(tvGuardNum).y + UIUtil.getStatusBarHeight(getActivity())});

            ObjectAnimator translatAnimatoryLeft =
                    ObjectAnimator.ofFloat(view, "translationX", new float[]{0, translationX});


            ObjectAnimator animatoX =
                    ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 0.3f, 0.05f});
            ObjectAnimator animatoY =
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 0.3f, 0.05f});

            ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0.05f});

            final AnimatorSet animatorSet1 = baseAnimatorSet.clone();
            // All five animators run together for 1500 ms, ending at 5% scale and alpha.
            animatorSet1.setDuration(1500L);
            animatorSet1.play(translatAnimatoryUp).with(translatAnimatoryLeft).with(animatoX).with(animatoY).with(alphaAnimator);
            animatorSet1.start();

            // Adding the listener after start still works because the end event comes 1500 ms
            // later. It stops the spin, dismisses and cancels both sets.
            translatAnimatoryLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guardYAnimation.cancel();
                    view.clearAnimation();
                    dismiss();
                    animatorSet1.cancel();
                    baseAnimatorSet.cancel();
                }
            });
        }

    }


    /**
     * Position relative to the dialog window, which can differ from getViewPointFOnScreen when the
     * window is offset.
     */
    public static PointF getViewPointF(View v) {
        int[] pos = new int[2];
        v.getLocationInWindow(pos);//获取控件在窗口中的位置
        PointF p = new PointF(pos[0], pos[1]);
        return p;
    }

    public static PointF getViewPointFOnScreen(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);//获取控件在屏幕中的位置
        PointF p = new PointF(pos[0], pos[1]);
        return p;
    }

    /**
     * Outside touches can't cancel the dialog, so it closes only through tvSure or the end of the
     * fly-out. The enter and exit animations come from CustomDialogAnimation.
     */
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getAttributes().windowAnimations = R.style.CustomDialogAnimation;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sure) {
            dismiss();

        }

    }

    @Override
    public void dismiss() {
        // Runs for both the tvSure click and the animation end, since both call dismiss.
        LruCacheManager.getInstance().clearLruCache();
        super.dismiss();
    }
}
