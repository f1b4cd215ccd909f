/*
 * Shows a dialog whose title comes from setTitle, offering a share action and two ways to close.
 * setTitle must be called before handleView runs, because handleView copies the title into its
 * TextView once and later calls do not update the view. The positive button forwards to the
 * HQGameHelper in mHqGameHelper and leaves the dialog open, while the negative button and the
 * close icon both dismiss.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.mvp.hqgame.HQGameHelper;
import com.netease.mint.platform.view.BaseDialogFragment;

public class HQRegretDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by the caller before the dialog is shown; when it is null, the positive button does
     * nothing.
     */
    public HQGameHelper mHqGameHelper;
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private ImageView closeHqgameRegret;
    private String title;


    @Override
    public void handleView(View contentView) {
        Dialog dialog = getDialog();
        // Back press and taps outside the dialog also close it, in addition to the negative button
        // and the close icon.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        titleTv = contentView.findViewById(R.id.regret_title);
        messageTv = contentView.findViewById(R.id.regret_msg);
        positiveBtn = contentView.findViewById(R.id.regret_positive_btn);
        negativeBtn = contentView.findViewById(R.id.regret_negative_btn);
        closeHqgameRegret = contentView.findViewById(R.id.iv_close_hqgame_regret);

        titleTv.setText(title);
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        closeHqgameRegret.setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_regret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regret_positive_btn) {
            if (mHqGameHelper != null) {
                mHqGameHelper.showShare();
            }
        } else if (id == R.id.regret_negative_btn || id == R.id.iv_close_hqgame_regret) {
            dismiss();
        }
    }


    public HQRegretDialog setTitle(String title) {
        this.title = title;
        return this;
    }


}
