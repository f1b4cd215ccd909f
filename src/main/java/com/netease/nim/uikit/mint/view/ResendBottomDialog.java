/*
 * Bottom dialog that offers to resend a message or cancel. Cancel only dismisses; resend calls the
 * ReSendListener given through setListener and then dismisses, and it does nothing while no
 * listener is set. onStart stretches the window to full width, wraps its height, pins it to the
 * bottom and dims what lies behind to 0.4.
 */
package com.netease.nim.uikit.mint.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.nim.uikit.R;

public class ResendBottomDialog extends BaseDialogFragment {

    private TextView mTvResend;
    private TextView mTvCancel;
    private ReSendListener mListener;


    /**
     * Binds the two buttons from the layout given by getContentLayoutId.
     */
    @Override
    public void handleView(View view) {
        mTvResend = (TextView) view.findViewById(R.id.mint_im_tv_resend);
        mTvCancel = (TextView) view.findViewById(R.id.mint_im_tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReSendMessage();
                    dismiss();
                }
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.dimAmount = 0.4f;//设置昏暗度为0.4
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_im_view_resend_dialog;
    }

    /**
     * Also reports bottom gravity to the base dialog, matching the gravity set on the window in
     * onStart.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setListener(ReSendListener listener) {
        this.mListener = listener;
    }

    public interface ReSendListener {
        void onReSendMessage();
    }


}
