/*
 * A title-less dialog whose two text views forward taps to a listener set by setClicklistener. The
 * delete view calls doDelete and the cancel view calls doCancel, and neither tap dismisses the
 * dialog itself.
 */
package com.netease.mint.mvp.personal.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.mint.R;

/**
 * 删除短视频的确认对话框
 */
public class DeleteShortVideoDialog extends Dialog {

    /**
     * May stay null, in which case taps do nothing. It can be set before or after the dialog is
     * shown because it is read at tap time.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doDelete();

        void doCancel();
    }

    public DeleteShortVideoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_short_video);
        findViewById(R.id.tv_delete_short_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doDelete();
                }
            }
        });
        findViewById(R.id.tv_cancel_delete_short_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
