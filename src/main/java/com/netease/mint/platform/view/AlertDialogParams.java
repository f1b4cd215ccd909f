/*
 * Holds what a dialog shows and writes it into the inflated layout. Builders fill the
 * package-private fields, and bind finds the views, shows or hides the title, buttons and divider,
 * and wires button clicks to the listeners. It also keeps the message view so updateMessage can
 * change the text of a dialog already on screen.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * CustomAlertDialog、CustomNoOutSideAlertDialog、CustomDialog 共用的内容：标题、消息、两个按钮，
 * 布局 mint_custom_alert_dialog。没有设置的标题和按钮不显示。
 */
class AlertDialogParams {
    private final Context mContext;
    String title;
    String message;
    String positiveText;
    String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Read by the dialog to block cancelling by the back key and by touches outside.
     */
    boolean unableCancel;
    /**
     * Null until bind runs, so before that updateMessage only changes the field.
     */
    private TextView mMessageView;

    AlertDialogParams(Context context) {
        mContext = context;
    }

    String getString(int resId) {
        return mContext.getString(resId);
    }

    void updateMessage(String msg) {
        message = msg;
        if (mMessageView != null) {
            mMessageView.setText(msg);
        }
    }

    /**
     * 把内容填进布局；按钮点击时把 dialog 和 BUTTON_POSITIVE/BUTTON_NEGATIVE 交给对应的回调。
     */
    void bind(View root, final DialogInterface dialog) {
        TextView titleView = (TextView) root.findViewById(R.id.mint_alert_title);
        mMessageView = (TextView) root.findViewById(R.id.mint_alert_message);
        TextView positiveView = (TextView) root.findViewById(R.id.mint_alert_positive);
        TextView negativeView = (TextView) root.findViewById(R.id.mint_alert_negative);
        View divider = root.findViewById(R.id.mint_alert_button_divider);
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A null message shows as empty text.
        mMessageView.setText(message);
        // A button appears when either its text or its listener is set. With only a listener, it
        // keeps the layout's text.
        boolean hasPositive = positiveText != null || positiveListener != null;
        boolean hasNegative = negativeText != null || negativeListener != null;
        if (hasPositive) {
            if (positiveText != null) {
                positiveView.setText(positiveText);
            }
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, closing the dialog is left to it. Without one, the
                    // click just dismisses.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (hasNegative) {
            if (negativeText != null) {
                negativeView.setText(negativeText);
            }
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        // The divider only appears when both buttons do.
        divider.setVisibility(hasPositive && hasNegative ? View.VISIBLE : View.GONE);
    }
}
