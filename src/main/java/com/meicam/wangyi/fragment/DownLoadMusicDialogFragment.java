/*
 * Downloads one music file to a local path derived from its id, showing progress on a round
 * progress view. DownloadManager callbacks are turned into messages for DownLoadHandler, which
 * runs them on the thread that built the fragment and ignores them once the fragment is no longer
 * added. A finished download waits 2000 ms, then downLoadSuccess builds a MusicInfo using the
 * duration read through the streaming SDK. Arguments must be set before the view is created,
 * because onCreateView reads them and starts the download right there. The cancel button and back
 * both cancel the download through the kept manager.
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
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.R;
import com.meicam.wangyi.download.DownloadInfo;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.RoundProgress;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Modal dialog that downloads one music file named by the arguments "musicurl", "musicname" and
 * "musicid" and shows the progress. On success it hands a MusicInfo to the listener. On failure it
 * shows DownLoadMusicFailedDialogFragment with the same arguments and listener and closes itself.
 */
@Instrumented
public class DownLoadMusicDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Message codes that carry the download callbacks into DownLoadHandler.
     */
    private final static int MESSAGE_DOWNMUSIC_SUCCESS = 100;
    private final static int MESSAGE_DOWNMUSIC_LOADING = 101;
    private final static int MESSAGE_DOWNMUSIC_FAILED = 102;
    /**
     * Built together with the fragment, so its messages are handled on the thread that created the
     * fragment.
     */
    private final DownLoadHandler downLoadHandler = new DownLoadHandler(DownLoadMusicDialogFragment.this);
    /**
     * Read on success; if null, success only shows the toast and closes the dialog.
     */
    OnDownLoadListener onDownLoadListener;
    private Context mContext;
    private Button cancleBtn;
    private RoundProgress roundProgress;
    private TextView tvMusicName;
    private String musicurl;
    private String musicName = "";
    private String musicid;
    private DownloadManager mDownloadManager;
    /**
     * Created on the first failure and reused on later ones; each failure replaces its arguments.
     */
    private DownLoadMusicFailedDialogFragment downLoadMusicFailedDialogFragment;

    public DownLoadMusicDialogFragment() {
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        final View content = inflater.inflate(R.layout.dialog_layout, container);
        // Requests no title, which a dialog only allows before its content is set; onCreateView
        // runs before that point.
        setStyle();
        cancleBtn = (Button) content.findViewById(R.id.downMusic_dialog_ButtonGiveUp);
        roundProgress = (RoundProgress) content.findViewById(R.id.downMusic_dialog_roundProgress);
        tvMusicName = (TextView) content.findViewById(R.id.downMusic_dialog_text);
        // The selected state is what lets a marquee-ellipsized TextView scroll a long name;
        // whether it scrolls depends on the layout.
        tvMusicName.setSelected(true);
        // getArguments() returns null if no bundle was set, and this line then throws; a missing
        // key gives a null string.
        musicurl = getArguments().getString("musicurl");
        musicName = getArguments().getString("musicname");
        musicid = getArguments().getString("musicid");
        String musicName_ = String.format(getResources().getString(R.string.dialog_downLoadMusic_txt_musicName), musicName);
        tvMusicName.setText(musicName_);
        // The manager is kept in a field so the cancel button and onCancel can stop the same
        // download.
        downLoadMusic();
        setOnClickListener();
        TraceMachine.exitMethod();
        return content;
    }

    private void setOnClickListener() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before dismissing; any messages still queued are dropped by the isAdded
                // check in the handler.
                mDownloadManager.cancle();
                dismiss();
            }
        });

    }

    private void setStyle() {
        // Touches outside do not close the dialog; only the cancel button or back do.
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(this);

        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Width is three fifths of the screen: a 1080 px screen gives 1080 * 3 / 5 = 648 px.
        // Multiplying first keeps the integer division from losing the fraction.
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
            // No dimming, so the screen behind the dialog keeps its full brightness.
            windowParams.dimAmount = 0.00f;
            window.setAttributes(windowParams);
        }
    }

    private void downLoadMusic() {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager(mContext);
        }
        // Resource type 1 matches setResType(1) below; the same id gives the same path on every
        // retry.
        final String filePath = PathUtil.getDownloadFullName(1, musicid);
        ArrayList<DownloadInfo> downloadArray = new ArrayList<>();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(musicurl);
        downloadInfo.setDestPath(filePath);
        downloadInfo.setResType(1);
        downloadArray.add(downloadInfo);
        mDownloadManager.setDownloadListener(new DownloadManager.OnDownloadListener() {

            @Override
            public void downloadFailed(int resType, String downloadPath, Exception e) {
                // The URL goes in obj, but the handler only looks at the message code.
                downLoadHandler.obtainMessage(MESSAGE_DOWNMUSIC_FAILED, musicurl).sendToTarget();
            }

            @Override
            public void downloaded(int resType, String downloadPath) {
                Message message = Message.obtain();
                message.what = MESSAGE_DOWNMUSIC_SUCCESS;
                message.arg1 = resType;
                message.obj = downloadPath;
                // Success reaches the handler 2000 ms after the file is written; if the dialog
                // closes in that time, the message is dropped.
                downLoadHandler.sendMessageDelayed(message, 2000);
            }

            @Override
            public void downloadPosition(int resType, String downloadPath, int progress) {
                // resType goes in arg1 and progress in arg2; the handler reads only arg2.
                downLoadHandler.obtainMessage(MESSAGE_DOWNMUSIC_LOADING, resType, progress, downloadPath).sendToTarget();

            }

            @Override
            public void netDisabled() {
                downLoadHandler.obtainMessage(MESSAGE_DOWNMUSIC_FAILED, musicurl).sendToTarget();
            }
        });
        // Started once the listener is set, since with no network the download reports at once.
        mDownloadManager.downloadFiles(downloadArray);

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, back included, to the dialog's default handling, which
        // cancels it and so reaches onCancel.
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back closes the dialog by its default handling; the download stops as on the cancel button.
        mDownloadManager.cancle();
    }

    private void downLoadSuccess(String downloadPath) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setDownloadType(2);
        // The local path is stored both as the file URL and as the file path.
        musicInfo.setFileUrl(downloadPath);
        musicInfo.setFilePath(downloadPath);
        musicInfo.setTitle(musicName);
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo fileInfo = streamingContext.getAVFileInfo(downloadPath);
        if (fileInfo != null) {
            // The SDK duration is divided by 1000, e.g. 183000000 becomes 183000, and the same
            // value becomes the trim-out point so the whole track is used. If the file info is
            // null, neither is set.
            long duration = fileInfo.getDuration() / 1000;
            musicInfo.setDuration(duration);
            musicInfo.setTrimOut(duration);
        }
        if (onDownLoadListener != null) {
            onDownLoadListener.success(musicInfo);
        }
        Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
        // Allows state loss because the delayed success message can arrive after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    private void downLoadFailed() {
        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
        if (downLoadMusicFailedDialogFragment == null) {
            downLoadMusicFailedDialogFragment = new DownLoadMusicFailedDialogFragment();
        }
        Bundle downLoadbundle = new Bundle();
        // Concatenating with "" turns a null value into the text "null", so the bundle never holds
        // a null string.
        downLoadbundle.putString("musicurl", "" + musicurl);
        downLoadbundle.putString("musicname", "" + musicName);
        downLoadbundle.putString("musicid", "" + musicid);
        downLoadMusicFailedDialogFragment.setArguments(downLoadbundle);
        downLoadMusicFailedDialogFragment.onDownLoadListener = onDownLoadListener;
        // The host must be an AppCompatActivity. The failure dialog is shown before this one is
        // dismissed, both allowing state loss, as the failure may come while the host is stopped.
        ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(downLoadMusicFailedDialogFragment, "downLoadMusicFailedDialogFragment").commitAllowingStateLoss();
        dismissAllowingStateLoss();
    }

    /**
     * Fed from arg2 of each progress message.
     */
    private void showDownProgress(int progress) {
        roundProgress.setProgress(progress);
    }


    class DownLoadHandler extends Handler {

        WeakReference<DownLoadMusicDialogFragment> mWeakReference;

        DownLoadHandler(DownLoadMusicDialogFragment captureActivity) {
            mWeakReference = new WeakReference<>(captureActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DownLoadMusicDialogFragment downLoadMusicDialogFragment = mWeakReference.get();
            // Messages that arrive after the fragment has been collected or closed (cancel, back)
            // are dropped.
            if (downLoadMusicDialogFragment != null && downLoadMusicDialogFragment.isAdded()) {
                switch (msg.what) {
                    case MESSAGE_DOWNMUSIC_SUCCESS:
                        // obj holds the path passed to the downloaded callback.
                        String videoPath = (String) msg.obj;
                        downLoadSuccess(videoPath);
                        break;
                    case MESSAGE_DOWNMUSIC_LOADING:
                        showDownProgress(msg.arg2);
                        break;
                    case MESSAGE_DOWNMUSIC_FAILED:
                        // A lost network sends it twice (downloadFailed, then netDisabled): one
                        // failure is shown.
                        removeMessages(MESSAGE_DOWNMUSIC_FAILED);
                        downLoadFailed();
                        break;
                }
            }

        }
    }

    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

    /**
     * Only success is reported; a failure is handled by the two dialogs and never reaches the
     * listener.
     */
    public interface OnDownLoadListener {
        void success(MusicInfo musicInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
