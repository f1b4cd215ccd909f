/*
 * Builds a plain Dialog that shows the shared alert layout without needing a FragmentManager. The
 * Builder fills one AlertDialogParams object, and create hands that same object to the dialog.
 * onCreate then inflates the layout and lets the params bind their values into it. Because the
 * object is passed by reference, Builder calls made after create but before the dialog is first
 * shown still change what appears.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.netease.mint.platform.R;

/**
 * 普通 Dialog 版本的提示对话框（不需要 FragmentManager），样式与 CustomAlertDialog 相同。
 */
public class CustomDialog extends Dialog {
    private final AlertDialogParams mParams;

    private CustomDialog(Context context, AlertDialogParams params) {
        super(context);
        mParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mint_custom_alert_dialog, null);
        setContentView(view);
        if (getWindow() != null) {
            // Colour 0 is fully transparent, so the default window background disappears and only
            // the inflated layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mParams.bind(view, this);
    }

    public static class Builder {
        private final Context mContext;
        private final AlertDialogParams mParams;

        public Builder(Context context) {
            mContext = context;
            mParams = new AlertDialogParams(context);
        }

        public Builder setMessage(int messageId) {
            // The text is resolved at once through the params' getString, so the resource id
            // itself is not kept.
            mParams.message = mParams.getString(messageId);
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

        public CustomDialog create() {
            return new CustomDialog(mContext, mParams);
        }
    }
}
