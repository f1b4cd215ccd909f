/*
 * Shows a generic tip dialog with an optional title, a message and up to two buttons, configured
 * through chained setters before it is shown. Each text is kept in a String field, and the int
 * overloads resolve a string resource immediately, so the field holds the resolved text.
 * handleView reads those fields once, hiding the title or a button when its text is null or empty,
 * and routes clicks to onClick. Among the buttons, only close dismisses directly; positive and
 * negative clicks go to OnButtonClickListener, which receives the dialog so it can dismiss it.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.mvp.hqgame.views.HQMintBtnView;
import com.netease.mint.platform.view.BaseDialogFragment;

public class HQTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private String title;
    private String message;
    private String positiveStr;
    private String negativeStr;

    private TextView titleTv;
    private TextView messageTv;
    private HQMintBtnView positiveBtn;
    private HQMintBtnView negativeBtn;


    @Override
    public void handleView(View contentView) {
        titleTv = contentView.findViewById(R.id.title_tv);
        messageTv = contentView.findViewById(R.id.message_tv);
        positiveBtn = contentView.findViewById(R.id.positive_btn);
        negativeBtn = contentView.findViewById(R.id.negative_btn);
        View closeBtn = contentView.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title row
        // instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        messageTv.setText(message);

        // Example: with setPositiveStr("OK") and no negative text, only the positive button
        // remains visible.
        if (TextUtils.isEmpty(positiveStr)) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setText(positiveStr);
        }

        if (TextUtils.isEmpty(negativeStr)) {
            negativeBtn.setVisibility(View.GONE);
        } else {
            negativeBtn.setText(negativeStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.positive_btn) {
            // Without a listener the positive and negative buttons do nothing and the dialog stays
            // open.
            if (onButtonClickListener != null) {
                onButtonClickListener.onPositiveClick(this, v);
            }
        } else if (id == R.id.negative_btn) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onNegativeClick(this, v);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_tips;
    }

    /**
     * After the parent stores the dialog, this clears the not-focusable flags so the window can
     * take focus and work with the input method, and it applies the custom enter and exit
     * animation style.
     */
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        }
    }

    public HQTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Resolves the resource at call time through PlatformConfig's application context, so that
     * context must already be available.
     */
    public HQTipsDialog setTitle(@StringRes int titleResId) {
        this.title = PlatformConfig.getAppContext().getString(titleResId);
        return this;
    }

    public HQTipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public HQTipsDialog setMessage(@StringRes int messageResId) {
        this.message = PlatformConfig.getAppContext().getString(messageResId);
        return this;
    }

    public HQTipsDialog setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
        return this;
    }

    public HQTipsDialog setPositiveStr(@StringRes int positiveResId) {
        this.positiveStr = PlatformConfig.getAppContext().getString(positiveResId);
        return this;
    }

    public HQTipsDialog setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
        return this;
    }

    public HQTipsDialog setNegativeStr(@StringRes int negativeResId) {
        this.negativeStr = PlatformConfig.getAppContext().getString(negativeResId);
        return this;
    }

    private OnButtonClickListener onButtonClickListener;

    /**
     * Returns this so the listener can be attached in the same setter chain as the texts.
     */
    public HQTipsDialog setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    public interface OnButtonClickListener {
        void onPositiveClick(HQTipsDialog dialog, View v);

        void onNegativeClick(HQTipsDialog dialog, View v);
    }
}
