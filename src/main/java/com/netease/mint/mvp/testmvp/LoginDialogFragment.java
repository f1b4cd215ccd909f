/*
 * A dialog that shows the loading-dialog layout, optionally with caller-supplied text in its
 * tv_content view, and that neither the back key nor a touch outside can dismiss. The text is read
 * once, in handleView, so setTextContent must be called before that runs for the text to appear.
 */
package com.netease.mint.mvp.testmvp;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.platform.view.BaseDialogFragment;

public class LoginDialogFragment extends BaseDialogFragment {
    String textContent;

    public LoginDialogFragment() {
        super();
    }

    @Override
    public void handleView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        // A null text leaves whatever the layout defines in tv_content.
        if (textContent != null)
            textView.setText(textContent);

    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);

        // With this false, DialogFragment ignores the back key and cancel requests.
        setCancelable(false);
        // The dialog passed in may be null, so the outside-touch flag is set only when one exists.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_loading_dialog;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
