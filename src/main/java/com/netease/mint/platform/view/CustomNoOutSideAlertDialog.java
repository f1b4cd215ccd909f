/*
 * Shows the same alert layout as a dialog fragment, which gets its outside-touch behaviour from
 * BaseNoOutsideDialogFragment. The Builder fills an AlertDialogParams object, and create stores it
 * directly into a new fragment. The fragment supplies the layout id and, in handleView, binds
 * those params onto the layout with its own dialog.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.netease.mint.platform.R;

/**
 * 与 CustomAlertDialog 相同的提示对话框，但点对话框外不会关闭。
 */
public class CustomNoOutSideAlertDialog extends BaseNoOutsideDialogFragment {
    /**
     * This is set only by Builder.create, not through arguments or saved state. An instance made
     * any other way, such as one the framework re-creates with the no-argument constructor, has
     * null here.
     */
    private AlertDialogParams mParams;

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_custom_alert_dialog;
    }

    @Override
    public void handleView(View layout) {
        if (mParams == null) {
            // Without params there is nothing to show, so the fragment closes itself. The
            // state-loss variant avoids an exception if state has already been saved.
            dismissAllowingStateLoss();
            return;
        }
        mParams.bind(layout, getDialog());
    }

    public static class Builder {
        private final AlertDialogParams mParams;

        public Builder(Context context) {
            mParams = new AlertDialogParams(context);
        }

        public Builder setTitle(String title) {
            mParams.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            mParams.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mParams.positiveText = text;
            mParams.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mParams.negativeText = text;
            mParams.negativeListener = listener;
            return this;
        }

        public CustomNoOutSideAlertDialog create() {
            CustomNoOutSideAlertDialog dialog = new CustomNoOutSideAlertDialog();
            dialog.mParams = mParams;
            return dialog;
        }
    }
}
