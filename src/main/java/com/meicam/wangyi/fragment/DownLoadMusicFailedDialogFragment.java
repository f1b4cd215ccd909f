/*
 * Lets the user retry a failed music download or give up. It gets its three arguments and its
 * listener from DownLoadMusicDialogFragment before being added, and it passes them on unchanged.
 * The download dialog and this one can therefore take turns until a download succeeds or the user
 * gives up. The host must be an AppCompatActivity, since retry casts the activity to reach its
 * fragment manager.
 */
package com.meicam.wangyi.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * Shown after a music download fails. Retry opens a new DownLoadMusicDialogFragment with the same
 * arguments and listener, and give up just closes this dialog.
 */
@Instrumented
public class DownLoadMusicFailedDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private Context mContext;
    private Button retryBtn;
    private Button cancleBtn;
    private String musicurl;
    private String musicName = "";
    private String musicId;
    /**
     * Created on the first retry and reused if this instance offers retry again; each retry
     * replaces its arguments.
     */
    private DownLoadMusicDialogFragment downLoadMusicDialogFragment;
    /**
     * Set directly by the download dialog before this one is added; it may be null and is handed
     * on as it is.
     */
    DownLoadMusicDialogFragment.OnDownLoadListener onDownLoadListener;


    public DownLoadMusicFailedDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        TraceMachine.exitMethod();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        final View content = inflater.inflate(R.layout.dialog_downloadmusic_failed, container);
        // Same window setup as the download dialog: no title, transparent background, no close on
        // outside touch, and three fifths of the screen width.
        setStyle();
        retryBtn = (Button) content.findViewById(R.id.dialog_downLoadMusicButtonFailed_retry);
        cancleBtn = (Button) content.findViewById(R.id.dialog_downLoadMusicButtonFailed_giveUp);
        // When set by the download dialog, each value is a string, at worst the text "null", and
        // never a null reference.
        musicurl = getArguments().getString("musicurl");
        musicName = getArguments().getString("musicname");
        musicId = getArguments().getString("musicid");
        setOnClickListener();
        TraceMachine.exitMethod();
        return content;
    }

    private void setOnClickListener() {
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (downLoadMusicDialogFragment == null) {
                    downLoadMusicDialogFragment = new DownLoadMusicDialogFragment();
                }
                Bundle downLoadbundle = new Bundle();
                // The "" + prefix keeps each value a string; text that already reads "null" stays
                // that way.
                downLoadbundle.putString("musicurl", "" + musicurl);
                downLoadbundle.putString("musicname", "" + musicName);
                downLoadbundle.putString("musicid", "" + musicId);
                downLoadMusicDialogFragment.setArguments(downLoadbundle);
                downLoadMusicDialogFragment.setOnDownLoadListener(onDownLoadListener);
                // The new download dialog is shown before this one is dismissed, and its own
                // onCreateView starts the download again.
                downLoadMusicDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                        "downLoadMusicDialogFragment");
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void setStyle() {
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(this);

        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();

        // For example, a 720 px wide screen gives 720 * 3 / 5 = 432 px.
        wlp.width = Util.getScreenWidth(mContext) * 3 / 5;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }

    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && (dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog)) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Turns off dimming behind the dialog.
            windowParams.dimAmount = 0.00f;
            window.setAttributes(windowParams);
        }


    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves back to the dialog's default handling, which closes it just as
        // give up does.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
