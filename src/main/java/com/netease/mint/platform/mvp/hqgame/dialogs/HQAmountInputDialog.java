/*
 * Shows an amount-entry dialog. A text watcher checks each edit against an inclusive range and
 * turns the error hint and both pay buttons on or off to match. A pay click parses the entered
 * amount and passes it, with the clicked button, to an OnActionListener. The range and tips are
 * read from fields that the fluent setters fill, so those setters must run before the view is
 * built. The static LiveRoomBaseFragment.needShowSoftKeyInput flag is cleared while the view is
 * set up and set back to true in onDestroy.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomBaseFragment;
import com.netease.mint.platform.mvp.hqgame.views.HQMintBtnView;
import com.netease.mint.platform.mvp.hqgame.views.ILoadingView;
import com.netease.mint.platform.view.BaseDialogFragment;

public class HQAmountInputDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText amountEt;
    private TextView hintTv;
    private TextView errorTipsTv;
    private HQMintBtnView selfPayBtn;
    private HQMintBtnView sponsorBtn;

    private OnActionListener onActionListener;

    /**
     * Inclusive bounds, 100 to 10000 by default. The hint, the text watcher and the error message
     * all read them, and setAmountLimit overwrites them.
     */
    private int minAmount = 100;
    private int maxAmount = 10000;

    /**
     * Optional text for tips_tv. The layout's own text stays when this is null or empty.
     */
    private String tips;

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_amount_input;
    }

    @Override
    public void handleView(View mDialogView) {
        amountEt = (EditText) mDialogView.findViewById(R.id.amount_et);
        hintTv = (TextView) mDialogView.findViewById(R.id.hint_tv);
        errorTipsTv = (TextView) mDialogView.findViewById(R.id.error_tips_tv);
        selfPayBtn = (HQMintBtnView) mDialogView.findViewById(R.id.self_pay_btn);
        sponsorBtn = (HQMintBtnView) mDialogView.findViewById(R.id.sponsor_pay_btn);

        mDialogView.findViewById(R.id.help_btn).setOnClickListener(this);
        mDialogView.findViewById(R.id.close_btn).setOnClickListener(this);
        selfPayBtn.setOnClickListener(this);
        sponsorBtn.setOnClickListener(this);

        // The initial state matches an empty field: no error and both pay buttons disabled until a
        // valid amount is typed.
        hideErrorTips();
        setPayBtnEnable(false);

        // Built once from the current bounds, for example "100-10000" with the defaults, so later
        // calls to setAmountLimit do not change this hint.
        hintTv.setText(minAmount + "-" + maxAmount);

        if(!TextUtils.isEmpty(tips)){
            ((TextView)mDialogView.findViewById(R.id.tips_tv)).setText(tips);
        }

        // Shared static flag that is cleared here and restored to true only in onDestroy.
        LiveRoomBaseFragment.needShowSoftKeyInput = false;

        amountEt.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field brings the range hint back and disables paying, but it is not
                // treated as an error.
                if (TextUtils.isEmpty(s.toString())) {
                    hintTv.setVisibility(View.VISIBLE);
                    hideErrorTips();
                    setPayBtnEnable(false);
                } else {
                    hintTv.setVisibility(View.GONE);
                    try {
                        int amount = Integer.parseInt(s.toString());
                        // With the defaults, "50" fails and shows the error, "100" and "10000"
                        // pass because both ends are inclusive, and "10001" fails.
                        if (amount < minAmount || amount > maxAmount) {
                            showErrorTips();
                            setPayBtnEnable(false);
                        } else {
                            hideErrorTips();
                            setPayBtnEnable(true);
                        }
                    } catch (Exception e) {
                        // Reached when parseInt throws, for example on non-digit text or a value
                        // beyond int range such as "99999999999"; it is handled the same as an
                        // out-of-range amount.
                        showErrorTips();
                        setPayBtnEnable(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id, so help and close need no stored field, while the two pay
        // buttons are the ones bound in handleView.
        int i = v.getId();
        if (i == R.id.help_btn) {
            if (onActionListener != null) {
                onActionListener.onHelpClick();
            }
        } else if (i == R.id.close_btn) {
            dismiss();
        } else if (i == R.id.self_pay_btn) {
            if (onActionListener != null) {
                // The cast to ILoadingView depends on HQMintBtnView implementing that interface;
                // otherwise it throws ClassCastException.
                onActionListener.onSelfPayClick((ILoadingView) v, getInputAmount());
            }
        } else if (i == R.id.sponsor_pay_btn) {
            if (onActionListener != null) {
                onActionListener.onSponsorPayClick((ILoadingView) v, getInputAmount());
            }
        }
    }

    private int getInputAmount() {
        // The parse does not guard against errors: it depends on the buttons being enabled only
        // after the watcher accepted the text as an in-range int.
        return Integer.parseInt(amountEt.getText().toString().trim());
    }

    private void showErrorTips() {
        errorTipsTv.setVisibility(View.VISIBLE);
        // The message is formatted with the current bounds, so it always matches the range the
        // watcher checks.
        errorTipsTv.setText(getString(R.string.mint_hqgame_amount_limit_error_tips, minAmount, maxAmount));
    }

    private void hideErrorTips() {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when the
        // error appears.
        errorTipsTv.setVisibility(View.INVISIBLE);
    }

    private void setPayBtnEnable(boolean enable) {
        selfPayBtn.setEnabled(enable);
        sponsorBtn.setEnabled(enable);
    }

    /**
     * Set the pay button available status
     * @param isEnabled true:enable ，false: disable
     */
    public void setEnable(boolean isEnabled) {
        // Also enables or disables the input field. Any later edit re-runs the watcher, which sets
        // the buttons again by range.
        setPayBtnEnable(isEnabled);
        amountEt.setEnabled(isEnabled);
    }


    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null){
            // Clearing these flags lets the dialog window take focus and bring up the soft
            // keyboard for the EditText.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // ADJUST_RESIZE shrinks the layout when the keyboard opens, and STATE_HIDDEN keeps the
            // keyboard closed when the dialog first appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        }
    }

    /**
     * Returns this so calls can be chained. Call it before the view is created so the hint text
     * picks up the new bounds.
     */
    public HQAmountInputDialog setAmountLimit(int minAmount, int maxAmount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        return this;
    }


    public HQAmountInputDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public void onDestroy() {
        // Restores the shared flag that handleView cleared.
        LiveRoomBaseFragment.needShowSoftKeyInput = true;
        super.onDestroy();
    }

    public interface OnActionListener{
        /**
         * 点击了帮助
         */
        void onHelpClick();

        /**
         * 点了自己支付
         */
        void onSelfPayClick(ILoadingView button, int amount);

        /**
         * 点击了发起人支付
         */
        void onSponsorPayClick(ILoadingView button, int amount);
    }
}
