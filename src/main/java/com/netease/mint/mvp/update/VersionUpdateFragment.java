/*
 * Non-cancelable dialog fragment that shows update progress on a numeric progress bar.
 */
package com.netease.mint.mvp.update;

import android.app.Dialog;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.view.NumberProgressBar;

public class VersionUpdateFragment extends BaseDialogFragment{

    private NumberProgressBar numberProgressBar;

    @Override
    public void handleView(View view) {
        // numberProgressBar is only assigned here, so setProgress must not be called before
        // handleView has run.
        numberProgressBar = view.findViewById(R.id.numberProgressBar_version_update);
        Dialog dialog = getDialog();
        // Both back presses and touches outside are blocked, so the dialog stays up until code
        // dismisses it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_version_update_dialog;
    }

    public void setProgress(int progress){
        numberProgressBar.setProgress(progress);
    }

}
