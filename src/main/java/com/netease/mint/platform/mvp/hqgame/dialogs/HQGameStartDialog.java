/*
 * Runs the match-start dialog. The view starts fully hidden, and after a 300 ms delay the host and
 * optional sponsor views appear. The avatars then slide in, the text fades up and the reward
 * counts up. The host, sponsor and amount come from chained setters, which must be called before
 * the view is built. ObjectAnimator drives the public setTextAlpha and setShowAmount setters
 * through the property names "textAlpha" and "showAmount". Renaming either setter therefore stops
 * that animation.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.mvp.hqgame.HQGameTypefaceHelper;
import com.netease.mint.platform.mvp.hqgame.views.HQStartDialogUserView;
import com.netease.mint.platform.view.BaseDialogFragment;

/**
 * 开局对战弹窗
 */

public class HQGameStartDialog extends BaseDialogFragment {

    private View titleTv;
    private View rewardTagTv;
    private View yuanTv;
    private TextView amountTv;
    private HQStartDialogUserView hostView;
    private HQStartDialogUserView sponsorView;

    /**
     * Final reward value. The counter animates from 0 up to this number.
     */
    private int amount;
    private SimpleUser host;
    private SimpleUser sponsor;


    @Override
    public void handleView(View mDialogView) {
        titleTv = mDialogView.findViewById(R.id.title_tv);
        rewardTagTv = mDialogView.findViewById(R.id.reward_tag_tv);
        yuanTv = mDialogView.findViewById(R.id.yuan_tv);
        amountTv = (TextView) mDialogView.findViewById(R.id.amount_tv);
        hostView = (HQStartDialogUserView) mDialogView.findViewById(R.id.host_view);
        sponsorView = (HQStartDialogUserView) mDialogView.findViewById(R.id.sponsor_view);

        amountTv.setTypeface(HQGameTypefaceHelper.getNumTypeface(getContext()));
        // Starts at "0" so the count-up animation begins from the same value shown before it runs.
        amountTv.setText("0");

        if (host != null) {
            hostView.setData(host, true);
        }

        if (sponsor != null){
            sponsorView.setData(sponsor, false);
        }

        hostView.setVisibility(View.INVISIBLE);
        // With no sponsor the sponsor view is GONE, so it takes no space. Otherwise it stays
        // INVISIBLE until the delayed reveal.
        sponsorView.setVisibility(sponsor == null ? View.GONE : View.INVISIBLE);
        titleTv.setAlpha(0f);
        rewardTagTv.setAlpha(0f);
        yuanTv.setAlpha(0f);
        amountTv.setAlpha(0f);

        // The 300 ms delay postpones the reveal and the animations until after the dialog has
        // appeared.
        mDialogView.postDelayed(new Runnable() {
            @Override public void run() {
                hostView.setVisibility(View.VISIBLE);
                if (sponsor != null){
                    sponsorView.setVisibility(View.VISIBLE);
                }
                startAnim();
            }
        }, 300);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_start;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // Neither an outside touch nor this setting closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.HQGameDialogAnimation;
        }
    }

    public HQGameStartDialog setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public HQGameStartDialog setHost(SimpleUser host) {
        this.host = host;
        return this;
    }

    public HQGameStartDialog setSponsor(SimpleUser sponsor) {
        this.sponsor = sponsor;
        return this;
    }

    /**
     * With a sponsor, the host slides in from 76 px left and the sponsor from 76 px right, both
     * fading in from 0.2 over 300 ms. With no sponsor, the host rises from 76 px below instead.
     */
    private void startAnim() {
        if (sponsor != null) {
            ObjectAnimator leftUserTransAnim = ObjectAnimator.ofFloat(hostView, "translationX", -76, 0);
            ObjectAnimator leftUserAlphaAnim = ObjectAnimator.ofFloat(hostView, "alpha", 0.2f, 1);
            AnimatorSet leftUserAnimatorSet = new AnimatorSet();
            leftUserAnimatorSet.play(leftUserTransAnim).with(leftUserAlphaAnim);
            leftUserAnimatorSet.setDuration(300);

            ObjectAnimator rightUserTransAnim = ObjectAnimator.ofFloat(sponsorView, "translationX", 76, 0);
            ObjectAnimator rightUserAlphaAnim = ObjectAnimator.ofFloat(sponsorView, "alpha", 0.2f, 1);
            AnimatorSet rightUserAnimatorSet = new AnimatorSet();
            rightUserAnimatorSet.play(rightUserTransAnim).with(rightUserAlphaAnim);
            rightUserAnimatorSet.setDuration(300);

            leftUserAnimatorSet.start();
            rightUserAnimatorSet.start();
        } else {
            ObjectAnimator leftUserTransAnim = ObjectAnimator.ofFloat(hostView, "translationY", 76, 0);
            ObjectAnimator leftUserAlphaAnim = ObjectAnimator.ofFloat(hostView, "alpha", 0.2f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(leftUserTransAnim).with(leftUserAlphaAnim);
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        // Resolved to setTextAlpha, which fades all four text views together from 0.2 to 1.
        ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(this, "textAlpha", 0.2f, 1);
        textAlphaAnim.setDuration(300).start();

        // Resolved to setShowAmount. With amount 500 the label counts through whole numbers from 0
        // to 500 over 1000 ms.
        ObjectAnimator amountNumAnim = ObjectAnimator.ofInt(this, "showAmount", 0, amount);
        amountNumAnim.setDuration(1000).start();
    }

    public void setTextAlpha(float alpha) {
        titleTv.setAlpha(alpha);
        rewardTagTv.setAlpha(alpha);
        yuanTv.setAlpha(alpha);
        amountTv.setAlpha(alpha);
    }

    /**
     * Public only so ObjectAnimator can call it by reflection. Each frame replaces the label with
     * the current integer.
     */
    public void setShowAmount(int amount) {
        amountTv.setText(String.valueOf(amount));
    }
}
