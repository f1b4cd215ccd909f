/*
 * Shows the state of a pending sponsorship: a description, an amount formatted through a string
 * resource, and either a cancel or a sponsor button depending on the viewer's role. The setters
 * store isAnchor, amount and desc, which handleView reads once, so they must be set before the
 * view is built. Help, cancel and sponsor clicks go to OnActionListener without dismissing; among
 * the controls, only close dismisses.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.mvp.hqgame.views.HQMintBtnView;
import com.netease.mint.platform.view.BaseDialogFragment;

public class HQWaitingSponsorDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When true, the cancel button is shown and the sponsor button hidden; when false, the
     * reverse, so exactly one of the two is visible.
     */
    private boolean isAnchor;
    private int amount;
    private String desc;

    private TextView titleTv;
    private HQMintBtnView cancelSponsorBtn;
    private HQMintBtnView doSponsorBtn;


    @Override
    public void handleView(View contentView) {
        titleTv = contentView.findViewById(R.id.title_tv);
        cancelSponsorBtn = contentView.findViewById(R.id.cancel_btn);
        doSponsorBtn = contentView.findViewById(R.id.sponsor_btn);

        cancelSponsorBtn.setOnClickListener(this);
        doSponsorBtn.setOnClickListener(this);
        contentView.findViewById(R.id.help_btn).setOnClickListener(this);
        contentView.findViewById(R.id.close_btn).setOnClickListener(this);
        TextView messageTv = contentView.findViewById(R.id.message_tv);
        messageTv.setText(desc);

        TextView amountTv = contentView.findViewById(R.id.amount_tv);
        // The int amount fills the resource string's placeholder; for example, setAmount(50)
        // passes 50 unchanged, with no unit conversion here.
        amountTv.setText(getString(R.string.mint_hqgame_yuan_placeHolder, amount));

        if (isAnchor) {
            cancelSponsorBtn.setVisibility(View.VISIBLE);
            doSponsorBtn.setVisibility(View.GONE);
        } else {
            cancelSponsorBtn.setVisibility(View.GONE);
            doSponsorBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.help_btn) {
            if (onActionListener != null) {
                onActionListener.onHelpClick();
            }
        } else if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.cancel_btn) {
            if (onActionListener != null) {
                onActionListener.onCancelSponsorClick(v);
            }
        } else if (id == R.id.sponsor_btn) {
            if (onActionListener != null) {
                onActionListener.onSponsorClick(v);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_waiting_sponsor;
    }

    /**
     * Same window setup as the tip dialog: outside taps cancel, the focus flags are cleared so the
     * window can take focus, and the custom animation style applies.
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

    public HQWaitingSponsorDialog setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
        return this;
    }

    public HQWaitingSponsorDialog setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public HQWaitingSponsorDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    private OnActionListener onActionListener;

    /**
     * Returns void, unlike the other setters, so it cannot be chained and must be called as a
     * separate statement.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onHelpClick();

        void onCancelSponsorClick(View v);

        void onSponsorClick(View v);
    }
}
