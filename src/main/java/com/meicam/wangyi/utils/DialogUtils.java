/*
 * Builds two-button alert dialogs that differ only in their message. Both go through build, which
 * dismisses the dialog on either button before calling the listener's matching method. The dialog
 * comes back created but not shown, so the caller has to show it.
 */
package com.meicam.wangyi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The studio's "leave?" dialogs. getDialog asks whether to give up what was recorded;
 * getEditDialog whether to give up the edits.
 */
public class DialogUtils {
    /**
     * Callbacks for the two buttons; each runs after the dialog has been dismissed.
     */
    public interface OnDialogButtonClick {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    public static Dialog getDialog(Context context, OnDialogButtonClick listener) {
        return build(context, "确定放弃当前拍摄的视频吗？", listener);
    }

    public static Dialog getEditDialog(Context context, OnDialogButtonClick listener) {
        return build(context, "确定放弃当前的编辑吗？", listener);
    }

    private static Dialog build(Context context, String message, final OnDialogButtonClick listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null listener is accepted, and then either button only closes the
                        // dialog.
                        if (listener != null) {
                            listener.onPositiveButtonClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegativeButtonClick();
                        }
                    }
                })
                .create();
    }
}
