/*
 * Shows the caption editor as a full-screen, transparent DialogFragment and keeps it around
 * between uses. showDialog adds the fragment on its first call and later re-shows the hidden
 * dialog, while closeDialog only hides it. The inflated EditCaptionLayout does the editing and
 * reports to the activity given to newInstance, and that activity also hosts the fragment manager,
 * so newInstance must run before showDialog. The back key and a soft-keyboard hide both go through
 * the layout's closeDialog, which asks the activity to quit editing.
 */
package com.meicam.wangyi.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.NvSoftKeyBoardListener;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

@Instrumented
public class EditCaptionDialog extends DialogFragment {
    private String mCurrentText;
    public EditMediaActivity m_activity;
    public EditCaptionLayout m_layoutCaption;

    private int mUniqueFlag = -1;

    /**
     * Only the activity is stored here. It is needed later both as the caption listener and for
     * its support fragment manager.
     */
    public static EditCaptionDialog newInstance(int uniqueFlag, EditMediaActivity activity) {
        EditCaptionDialog tDialog = new EditCaptionDialog();
        tDialog.m_activity = activity;
        return tDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CaptionDialog);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        // These window changes are made before the inflated view becomes the dialog content,
        // because a window feature has to be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().setOnKeyListener(onKeyListener);

        Window win = getDialog().getWindow();
        // A transparent background, zero decor padding and match-parent width and height together
        // let the inflated layout cover the whole screen.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        View view = inflater.inflate(R.layout.nv_dialog_edit_caption, container, false);
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        m_layoutCaption = view.findViewById(R.id.caption_layout);
        // The window resizes above the soft keyboard so the confirm bar stays in view while
        // typing.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        m_layoutCaption.setEditCaptionListener(m_activity);
        // Closing the keyboard ends editing the same way the back key does.
        NvSoftKeyBoardListener.setListener(this, new NvSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (m_layoutCaption != null) {
                    m_layoutCaption.closeDialog();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back may cancel, but touches outside the content do not. While the dialog shows,
        // onKeyListener normally consumes the back key first.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void showDialog() {
        Dialog dlg = getDialog();
        // A null dialog means the fragment has never been shown, so it is added under the tag
        // captionDialog. Later calls reuse the hidden dialog.
        if (dlg == null) {
            show(m_activity.getSupportFragmentManager(), "captionDialog");
        } else {
            dlg.show();
            Handler h = new Handler();
            // After 200 ms the confirm bar is shown and the keyboard is opened. The null check
            // covers a view that does not exist yet.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_layoutCaption != null) {
                        m_layoutCaption.hideEditText(false);
                        m_layoutCaption.showInput(true);
                    }
                }
            },200);
        }
    }

    /**
     * Until the view exists, the text is only kept in mCurrentText. Once it does, the edit box
     * also gets the text with the cursor at its end.
     */
    public void setCurrentText(String text) {
        mCurrentText = text;
        if (m_layoutCaption != null) {
            m_layoutCaption.setEditText(mCurrentText);
        }
    }

    public void closeDialog() {
        // The dialog hides at once, and 200 ms later the confirm bar is removed. Hiding instead of
        // dismissing keeps the fragment and its view for the next showDialog.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_layoutCaption != null) {
                    m_layoutCaption.hideEditText(true);
                }
            }

        },200);
        Dialog dlg = getDialog();
        if (dlg != null) dlg.hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the monitoring agent in the same way an activity would.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean result = false;
            // Only the ACTION_DOWN of a back press while the dialog shows is consumed, so the
            // matching ACTION_UP returns false. All other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        m_layoutCaption.closeDialog();
                        result = true;
                    }
                }
            }
            return result;
        }
    };

}
