/*
 * Shows a transparent, undimmed guide dialog pinned to the bottom of the screen, whose image bobs
 * up and down until the dialog goes away. handleView binds the views, loads the guide image,
 * stores false under a preference key, wires two tap targets and starts the animation. Tapping the
 * backdrop only closes the dialog. Tapping the play view closes it and then notifies an optional
 * OnPlayListener. Every path out cancels the animator, so it never outlives the dialog.
 */
package com.netease.mint.mvp.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.R;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.UIUtil;

public class HomeGuideDialogFragment extends BaseDialogFragment {

    public ImageView mIvGuide;
    public RelativeLayout mRlGuide;
    public View rootView;
    private View mVPlay;
    /**
     * Stays null when startAnimation bails out early, which is why stopAnimation checks for null.
     */
    private ObjectAnimator objectAnimator;
    /**
     * May be null, in which case a play tap only dismisses.
     */
    OnPlayListener onPlayListener;

    public OnPlayListener getOnPlayListener() {
        return onPlayListener;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUserRootParams = true;
    }

    @Override
    public void handleView(View view) {
        rootView = view;
        mIvGuide = rootView.findViewById(R.id.iv_guide);
        mRlGuide = rootView.findViewById(R.id.rl_guide);
        mVPlay = rootView.findViewById(R.id.v_play);

        ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.bg_home_guide_activity, mIvGuide);

        // Written each time the view is built, that is, on every showing of the dialog.
        SharedPreferenceUtils.getInstance().putBoolean("KEY_HOME_GUIDE_ACTIVITY", false);
        mRlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss cancels again afterwards; the isRunning check makes the second call a
                // no-op.
                stopAnimation();
                dismiss();
            }
        });

        mVPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first so the listener runs after the dialog has started closing.
                dismiss();
                if (onPlayListener != null) {
                    onPlayListener.onPlay();
                }
            }
        });

        startAnimation();
    }


    private void startAnimation() {
        // Skip starting an infinite animator for an activity that is already going away.
        if (mIvGuide == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Keyframes 0, then minus 9dp converted to pixels, then 0: the image rises 9dp and comes
        // back within one 1000 ms cycle, so each repeat starts where the last ended.
        objectAnimator = ObjectAnimator.ofFloat(mIvGuide, "translationY", 0, -UIUtil.dip2px(PlatformConfig.getAppContext(), 9), 0);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissals by back press or by the play tap, which never call stopAnimation
        // themselves.
        stopAnimation();
        super.onDismiss(dialog);
    }

    public void stopAnimation() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();


        // The dim flag is set but the amount is 0, so nothing behind the dialog darkens.
        window.setDimAmount(0.f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        // A 0dp offset keeps the dialog flush with the bottom edge.
        window.getAttributes().y = UIUtil.dip2px(PlatformConfig.getAppContext(), 0);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the layout's own content is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_home_guide_tip;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
