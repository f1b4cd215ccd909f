/*
 * Plays a revival effect: a rotating bottom image, a pulsing top image and a sound clip, all
 * started when the view is set up. The animations are stopped in dismiss and the media player is
 * released in onDismiss.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.view.BaseDialogFragment;

public class ResurgenceDialog extends BaseDialogFragment {

    private ImageView mIvBottom;
    private ImageView mIvTop;
    private Animation bottomAnim;
    private Animation topAnim;
    private MediaPlayer startMediaPlayer;

    @Override
    public void handleView(View view) {
        mIvBottom = view.findViewById(R.id.mint_iv_bottom_resurgence);
        mIvTop = view.findViewById(R.id.mint_iv_top_resurgence);

        // Turns the image from 0 to 180 degrees about its centre over 2000 ms.
        bottomAnim = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        bottomAnim.setDuration(2000);
        bottomAnim.setRepeatMode(Animation.RESTART);
        // Scales the image from 90% to 110% about its centre over 2000 ms.
        topAnim = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        topAnim.setDuration(2000);
        mIvBottom.setAnimation(bottomAnim);
        mIvTop.setAnimation(topAnim);
        bottomAnim.start();
        topAnim.start();

        // The player is kept so onDismiss can release it.
        startMediaPlayer = MintAudioControl.getInstance().playRawAac(R.raw.mint_answer_rebirth);
    }

    /**
     * The release happens after every dismissal, and only when playRawAac returned a player.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_layout_show_resurgence_dialog;
    }

    /**
     * Cancels both animations and clears them before closing; the null checks let a repeated call
     * skip straight to super.dismiss().
     */
    @Override
    public void dismiss() {
        if (bottomAnim != null) {
            bottomAnim.cancel();
            bottomAnim = null;
        }
        if (topAnim != null) {
            topAnim.cancel();
            topAnim = null;
        }
        super.dismiss();
    }
}
