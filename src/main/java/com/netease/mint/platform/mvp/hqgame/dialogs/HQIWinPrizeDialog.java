/*
 * Shows the prize-won dialog at the top of the screen. handleView reads the winner count and prize
 * amount from the result bean set earlier. After 300 ms it plays a Lottie trophy animation and
 * counts the prize up from 0 through setShowAmount. A result sound plays on the first onStart
 * only, and the player is released on stop and on dismiss. Close and the three place views dismiss
 * the dialog, and share asks the HQGameHelper to show sharing.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.mvp.hqgame.HQGameHelper;
import com.netease.mint.platform.mvp.hqgame.HQGameTypefaceHelper;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultBean;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.NoDoubleClickUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HQIWinPrizeDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView m_cloaseIv;
    private TextView m_shareTv;
    private TextView m_bonusTv;
    private TextView m_placeLeftTv;
    private TextView m_placeRightTv;
    private TextView m_placeCenterTv;
    private MediaPlayer startMediaPlayer;
    /**
     * Prize value taken from the result bean. It stays 0 when no bean was set, so the counter then
     * shows 0.00.
     */
    private float amount = 0;
    private HQGameHelper m_hQGameHelper;

    private TextView m_winnerNumberTv;
    /**
     * Marks that the sound has already started, so a later onStart, for example after returning
     * from another screen, does not play it again.
     */
    private boolean isPlay;
    private HQMintResultBean m_MintResultBean;

    public HQIWinPrizeDialog() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_i_win_prize;
    }

    @Override
    public void handleView(View mDialogView) {
        m_cloaseIv = (ImageView) mDialogView.findViewById(R.id.iv_mint_i_win_prize_close);
        m_bonusTv = (TextView) mDialogView.findViewById(R.id.tv_mint_i_win_prize_bonus);
        m_shareTv = (TextView) mDialogView.findViewById(R.id.tv_mint_i_win_prize_share);
        m_winnerNumberTv = (TextView) mDialogView.findViewById(R.id.tv_mint_i_win_prize_number);
        m_placeLeftTv = (TextView) mDialogView.findViewById(R.id.tv_mint_place_left);
        m_placeRightTv = (TextView) mDialogView.findViewById(R.id.tv_mint_place_right);
        m_placeCenterTv = (TextView) mDialogView.findViewById(R.id.tv_mint_place_center);
        m_cloaseIv.setOnClickListener(this);
        m_shareTv.setOnClickListener(this);
        m_placeRightTv.setOnClickListener(this);
        m_placeLeftTv.setOnClickListener(this);
        m_placeCenterTv.setOnClickListener(this);

        m_bonusTv.setTypeface(HQGameTypefaceHelper.getNumTypeface(getContext()));

        // setHQmintResult must be called before the view is built, otherwise the winner text keeps
        // its layout default and the amount stays 0.
        if (m_MintResultBean != null){
            m_winnerNumberTv.setText("本场共"+m_MintResultBean.getNum()+"人获奖");
            amount = (float) m_MintResultBean.getCurrency();
        }

        // The 300 ms delay starts the trophy and counter after the dialog has appeared.
        mDialogView.postDelayed(new Runnable() {
            @Override public void run() {
                startTrophyAnimation(mDialogView);
                startNumberIncrementAnimation();
            }
        }, 300);
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.HQGameDialogAnimation;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isPlay) {
            startMediaPlayer = MintAudioControl.getInstance().playRawAac(R.raw.mint_result);
            isPlay = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    private void startTrophyAnimation(View mDialogView) {
        LottieAnimationView animationView = (LottieAnimationView) mDialogView.findViewById(R.id.lav_hagame_i_win_prize_trophy);
        animationView.setImageAssetsFolder("trophy_images");
        // Loads trophy.json from assets, with its images in the trophy_images folder. The Weak
        // strategy keeps the parsed composition only while something else still references it.
        animationView.setAnimation("trophy.json", LottieAnimationView.CacheStrategy.Weak);
        animationView.playAnimation();
    }

    private void startNumberIncrementAnimation() {
        // Property name "showAmount" is resolved to setShowAmount(float) by reflection. It counts
        // from 0 to amount over 1000 ms.
        ObjectAnimator amountNumAnim = ObjectAnimator.ofFloat(this, "showAmount", 0f, amount);
        amountNumAnim.setDuration(1000).start();
    }

    public void setShowAmount(float amount) {
        // Going through Float.toString keeps the short decimal form, so 12.345f becomes "12.345"
        // and not the float's long binary expansion.
        BigDecimal bonus = new BigDecimal(Float.toString(amount));
        // FLOOR to two places never rounds up the shown prize: 12.345 becomes 12.34 and 0.1
        // becomes 0.10.
        bonus = bonus.setScale(2, RoundingMode.FLOOR);
        m_bonusTv.setText(bonus.toString());
    }

    @Override
    public void onClick(View v) {
        if (v==m_cloaseIv) {
            dismiss();
        } else if (v==m_shareTv) {
            // The share request is skipped for rapid repeated taps and when no helper was
            // provided.
            if (!NoDoubleClickUtil.isDoubleClick() && m_hQGameHelper != null) {
                m_hQGameHelper.showShare(true);
            }
        } else if (v == m_placeLeftTv) {
            dismiss();
        } else if (v == m_placeRightTv) {
            dismiss();
        } else if (v == m_placeCenterTv) {
            dismiss();
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    /**
     * Must be called before the dialog view is created, because handleView reads it only once.
     */
    public void setHQmintResult(HQMintResultBean resultBean) {
        this.m_MintResultBean = resultBean;
    }

    public void setHqGameHelper(HQGameHelper hQGameHelper){
        this.m_hQGameHelper = hQGameHelper;
    }
}
