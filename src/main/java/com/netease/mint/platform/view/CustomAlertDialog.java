/*
 * Dialog fragment whose content comes from an AlertDialogParams handed over by Builder.create.
 * handleView applies the cancel setting and binds the params to the content view. updateMsg
 * forwards to the params, so it works both before and after the dialog is shown.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.netease.mint.platform.R;

/**
 * 应用统一样式的提示对话框（标题、消息、确定/取消按钮），由 Builder 创建，show(FragmentManager, tag) 显示。
 */
public class CustomAlertDialog extends BaseDialogFragment {
    /**
     * Set only by Builder.create and held in a plain field, so a fragment recreated by the system
     * has none.
     */
    private AlertDialogParams mParams;

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_custom_alert_dialog;
    }

    @Override
    public void handleView(View view) {
        if (mParams == null) {
            // Recreated by the system without its builder: nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        // setCancelable covers the back key and setCanceledOnTouchOutside covers outside touches,
        // and both follow unableCancel.
        setCancelable(!mParams.unableCancel);
        getDialog().setCanceledOnTouchOutside(!mParams.unableCancel);
        // The button listeners receive this Dialog as their DialogInterface.
        mParams.bind(view, getDialog());
    }

    /**
     * 更新消息文字，对话框正在显示时立即生效。
     */
    public void updateMsg(String msg) {
        if (mParams != null) {
            mParams.updateMessage(msg);
        }
    }

    public static class Builder {
        /**
         * create hands this same object to the dialog, so later builder calls also change a dialog
         * that was already created.
         */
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

        public Builder setMessage(int messageId) {
            // Resource strings are resolved immediately, using the builder's context.
            mParams.message = mParams.getString(messageId);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mParams.positiveText = text;
            mParams.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mParams.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mParams.negativeText = text;
            mParams.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mParams.getString(textId), listener);
        }

        /**
         * true 时按返回键、点对话框外都不会关闭。
         */
        public Builder setUnableCancel(boolean unableCancel) {
            mParams.unableCancel = unableCancel;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog();
            dialog.mParams = mParams;
            return dialog;
        }
    }
}
