/*
 * A dialog fragment showing mint_live_time_dialog_layout in a transparent, wrap-content window
 * with no dimming behind it. It closes on back press or on a touch outside the dialog.
 */
package com.netease.mint.platform.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mint.platform.R;

public class LiveTimeDialog extends BaseDialogFragment {

    @Override
    public void handleView(View view) {
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setBackgroundDrawableResource(R.color.mint_transparent);
            lp.dimAmount = 0.0f;

            dialogWindow.setAttributes(lp);
        }
        this.setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_live_time_dialog_layout;
    }
}
