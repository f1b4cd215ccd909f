/*
 * Captures the live room as a composite image and shows it in a share dialog. Four things trigger
 * it: the capture button, a SNAP_SHOT message event, a SnapShotEvent, or a system screenshot
 * reported by ScreenShotListenManager. For an anchor, the button path instead hands off to
 * AnchorMediaOperator.takeSnapshot; the other paths open the dialog first, then snapShot(Bitmap)
 * composes the video, gift and room-id layers on a worker thread into the static
 * SnapShotUtil.sBitmap. SnapShotHandler previews that bitmap and starts a second thread to write
 * it as a PNG, and SaveHandler then passes the file path to updateSnapShot. The two handlers read
 * the image from SnapShotUtil.sBitmap rather than from their messages.
 */
package com.netease.mint.platform.control.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.GiftDataManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.SnapShotEvent;
import com.netease.mint.platform.manager.ScreenShotListenManager;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.tools.FileUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SnapShotUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class ScreenShotComponent {
    /**
     * Handler() binds to the looper of the thread that constructs this component, so construction
     * needs a thread with a Looper; it is handed to FileUtils.saveBitmap when saving.
     */
    private Handler mHandler = new Handler();
    /**
     * One dialog is shared by all triggers, and each trigger that opens it first checks isShowing,
     * so a capture already on screen is not replaced.
     */
    protected AlertDialog shareImageDialog;

    /**
     * Both handlers bind to the constructing thread's looper, so their handleMessage runs there
     * and not on the worker threads that send to them.
     */
    protected Handler snapShotHandler = new ScreenShotComponent.SnapShotHandler(this);
    protected Handler saveHandler = new ScreenShotComponent.SaveHandler(this);
    LiveRoomComponentI liveRoomComponent;
    private ScreenShotListenManager screenShotListenManager;


    public ScreenShotComponent(LiveRoomComponentI roomComponent) {
        liveRoomComponent = roomComponent;
    }

    /**
     * Must run before release(): it starts the system screenshot listener that release() stops,
     * and wires the capture button.
     */
    public void initView(View view) {
        ImageView ivSnapShot = view.findViewById(R.id.ic_screen_capture);


        screenShotListenManager = ScreenShotListenManager.newInstance(PlatformConfig.getAppContext());
        screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                final FragmentActivity activity = liveRoomComponent.getActivityCallback().getBaseFragmentActivity();
                // A system screenshot only opens the share dialog for the MINT_APP channel with a
                // logged-in user, a running activity and no share dialog already showing.
                if (!BaseFragmentActivity.isBaseFragmentFinish(activity) && !activity.isFinishing())
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType() && MintSDKLoginHelper.isLogin()
                            && (shareImageDialog == null || !shareImageDialog.isShowing())) {
                        // The dialog opens before composition starts, and snapShot fills it in
                        // later through the handlers.
                        shareImageDialog = ShareUtil.showShareImageDialog(activity, 1);
                        try {
                            // With null, a non-anchor composition ignores the argument and grabs
                            // the background or video frame itself, while an anchor composition
                            // gets a null video layer.
                            snapShot(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
            }
        });

        screenShotListenManager.startListen();

        ivSnapShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snapShot();
            }
        });
    }

    /**
     * Returns silently on a fast double click, an invalid login or a finishing activity. An anchor
     * delegates to AnchorMediaOperator.takeSnapshot with the anchor's accid and opens no dialog
     * here. An audience member gets the dialog and an async composition unless a dialog is already
     * showing.
     */
    private void snapShot() {
        if (NoDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!liveRoomComponent.getActivityCallback().validLogin()) {
            return;
        }
        FragmentActivity activity = liveRoomComponent.getActivityCallback().getBaseFragmentActivity();
        if (BaseFragmentActivity.isBaseFragmentFinish(activity) || activity.isFinishing()) {
            return;
        }
        try {
            if (liveRoomComponent.getActivityCallback().isAnchor()) {
                AnchorMediaOperator.takeSnapshot(liveRoomComponent.getActivityCallback().getLiveRoomInfo().getAnchor().getAccid());
            } else {
                if (shareImageDialog != null && shareImageDialog.isShowing()) {
                    return;
                }
                // Two analytics events are recorded for each audience capture, before the dialog
                // opens; the strings are passed as they stand.
                HaboTracker.onEvent("\u89c2\u4f17\u8fdb\u5165\u76f4\u64ad\u95f4", "\u7528\u6237\u884c\u4e3a", "\u622a\u5c4f");
                HaboTracker.onEvent("\u622a\u5c4f", "\u89e6\u53d1\u65b9\u5f0f", "\u6309\u952e\u622a\u5c4f");
                shareImageDialog = ShareUtil.showShareImageDialog(liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), 1);
                snapShot(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * In transductive mode the event's bitmap is used directly. Otherwise the image is read from
     * the event's file path, mirrored when isAnchorShot is true, and the file is then deleted. The
     * tracking event fires even when a dialog is already showing and the method returns early.
     */
    public void onEventMainThread(SnapShotEvent snapShotEvent) {
        if (snapShotEvent == null) {
            return;
        }
        HaboTracker.onEvent("\u76f4\u64ad\u4e2d", "\u4e3b\u64ad\u884c\u4e3a", "\u622a\u5c4f");
        if (liveRoomComponent.getActivityCallback().isTransductive()) {
            try {
                if (shareImageDialog != null && shareImageDialog.isShowing()) {
                    return;
                }
                shareImageDialog = ShareUtil.showShareImageDialog(liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), 1);
                snapShot(snapShotEvent.getBitmap());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String path = snapShotEvent.getPath();
            try {
                if (shareImageDialog != null && shareImageDialog.isShowing()) {
                    return;
                }
                shareImageDialog = ShareUtil.showShareImageDialog(liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), 1);
                if (liveRoomComponent.getActivityCallback().isAnchorShot()) {
                    // The bitmap is read from path before snapShot runs, so the deleteFile below
                    // only removes the file after its contents have been loaded.
                    snapShot(SnapShotUtil.getMirrorBitmap(FileUtils.getFileBitmap(path)));
                } else {
                    snapShot(FileUtils.getFileBitmap(path));
                }
                // Runs for both mirrored and plain captures, but is skipped when the early return
                // above fires, which leaves the file in place.
                FileUtils.deleteFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only SNAP_SHOT starts a capture, going through the same checks as the button; other action
     * types are ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getActionType()) {
            case SNAP_SHOT:
                snapShot();
                break;
        }
    }


    /**
     * Runs on the worker thread started by snapShot. It chooses the video layer in this order: for
     * an anchor, the passed bitmap; for the audience with the background image visible, that
     * view's drawing cache; otherwise the video view's current frame, falling back to a bundled
     * drawable. With no video view it returns null and leaves SnapShotUtil.sBitmap unchanged.
     */
    public Bitmap getSnapShotBitmap(Bitmap bgBitmap) {
        Bitmap videoBitmap = null;
        Bitmap giftBitmap = null;
        Bitmap roomIdBitmap = null;

        if (liveRoomComponent.getActivityCallback().isAnchor()) {
            videoBitmap = bgBitmap;
        } else {
            final CustomDraweeView draweeView = liveRoomComponent.getActivityCallback().getBgImageView();
            if (draweeView.getVisibility() == View.VISIBLE) {
                // A one-element array lets the anonymous Runnable hand its result back, since the
                // local variables it captures must be effectively final.
                final Bitmap[] bgCache = new Bitmap[1];
                // The drawing cache is read on the main thread, and this worker blocks until that
                // read has finished.
                runOnUiThreadAndWait(new Runnable() {
                    @Override
                    public void run() {
                        draweeView.setDrawingCacheEnabled(true);
                        bgCache[0] = draweeView.getDrawingCache();
                    }
                });
                // The background cache is also stored in the static field; the composite at the
                // end overwrites it.
                videoBitmap = SnapShotUtil.sBitmap = bgCache[0];
            } else {
                MintVideoView videoView = liveRoomComponent.getActivityCallback().getVideoView();
                if (videoView == null) {
                    return null;
                }
                videoBitmap = videoView.getSnapshotBitmap();
                if (videoBitmap == null) {
                    try {
                        // get() blocks until Glide decodes the drawable at its original size, and
                        // with the disk cache off it is decoded on every call. On interruption or
                        // failure, videoBitmap stays null and composition goes on with a null
                        // video layer.
                        videoBitmap = Glide.with(PlatformConfig.getAppContext()).load(R.drawable.mint_packplay_background).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        final GiftAdvanceComponent giftAdvanceComponent = liveRoomComponent.getActivityCallback().getGiftAdvanceComponent();
        // Index 0 holds the gift layer and index 1 the room-id layer; both are filled in a single
        // main-thread pass.
        final Bitmap[] layerCaches = new Bitmap[2];
        runOnUiThreadAndWait(new Runnable() {
            @Override
            public void run() {
                // With no gift component, index 0 stays null and the gift layer is passed as null.
                if (giftAdvanceComponent != null) {
                    giftAdvanceComponent.setDrawingCacheEnabled(true);
                }
                if (giftAdvanceComponent != null) {
                    layerCaches[0] = giftAdvanceComponent.getDrawingCache();
                }
                View tvRoomId = liveRoomComponent.getActivityCallback().getTvRoomId();
                // The drawing caches turned on here stay on until updateSnapShot turns them off
                // after the dialog has been updated.
                tvRoomId.setDrawingCacheEnabled(true);
                layerCaches[1] = tvRoomId.getDrawingCache();
            }
        });
        giftBitmap = layerCaches[0];
        roomIdBitmap = layerCaches[1];
        // The app context's orientation selects the landscape or portrait layout. The result goes
        // into the static field that both handlers read.
        SnapShotUtil.sBitmap = SnapShotUtil.getSnapShotBitmap(liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), UIUtil.isLandscape(PlatformConfig.getAppContext()), videoBitmap, giftBitmap, roomIdBitmap);
        return SnapShotUtil.sBitmap;
    }


    /**
     * Runs the task synchronously on the main thread. Called from the main thread, it runs the
     * task directly, because posting and then waiting there would block the very thread that has
     * to run the post. From any other thread it posts the task and waits on a latch.
     */
    private void runOnUiThreadAndWait(final Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each call starts its own thread with no queuing, so overlapping captures all write the same
     * static bitmap. The empty message is sent even when getSnapShotBitmap returned null; for
     * snapShotHandler it only signals that composition has finished.
     */
    public void snapShot(Bitmap snapShotBitmap) throws IOException {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getSnapShotBitmap(snapShotBitmap);
                Message message = new Message();
                snapShotHandler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Called by SaveHandler with the saved file's path. It hands the bitmap and path to the dialog
     * and turns off the drawing caches of the gift layer and the room-id view. The background
     * view's cache is turned off only in the dialog callback, which also shows any non-null
     * argument as a toast.
     */
    public void updateSnapShot(Bitmap bitmap, String combinpath) {
        ShareUtil.updateShareImageDialog(shareImageDialog,
                liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), null, combinpath, bitmap, new BaseCallBack() {
                    @Override
                    public void callBack(Object args) {
                        liveRoomComponent.getActivityCallback().getBgImageView().setDrawingCacheEnabled(false);
                        if (args != null) {
                            ToastUtil.showToast(args.toString());
                        }
                    }
                });
        GiftAdvanceComponent giftAdvanceComponent = liveRoomComponent.getActivityCallback().getGiftAdvanceComponent();
        if (giftAdvanceComponent != null) {
            giftAdvanceComponent.setDrawingCacheEnabled(false);
        }
        View tvRoomId = liveRoomComponent.getActivityCallback().getTvRoomId();
        if (tvRoomId != null) {
            tvRoomId.setDrawingCacheEnabled(false);
        }
    }

    /**
     * The weak reference keeps a pending message from holding the component; if the component has
     * been collected, the message is dropped.
     */
    protected static class SnapShotHandler extends Handler {
        WeakReference<ScreenShotComponent> componentRef;

        SnapShotHandler(ScreenShotComponent component) {
            componentRef = new WeakReference<>(component);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || null == componentRef.get()) {
                return;
            }
            // The composed image is previewed first, then saved on a new thread so the file write
            // stays off this handler's thread.
            ShareUtil.updateShowImageShareDialog(componentRef.get().shareImageDialog, SnapShotUtil.sBitmap);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String path = "";
                    // Uses the external cache directory when getExternalCacheDir is non-null, and
                    // GiftDataManager.MintDir otherwise. Both paths end in "/share/", so appending
                    // the file name forms a full path.
                    if (PlatformConfig.getAppContext().getExternalCacheDir() != null) {
                        if (PlatformConfig.getAppContext().getExternalCacheDir() != null) {
                            path = PlatformConfig.getAppContext().getExternalCacheDir().getPath() + "/share/";
                        }
                    } else {
                        path = GiftDataManager.MintDir + "/share/";
                    }
                    //创建截图文件夹
                    boolean isMkdirsSuccess = true;
                    File fileShare = new File(path);
                
                    // An existing directory counts as success. If mkdirs fails, nothing is saved
                    // and SaveHandler is never messaged, so the dialog keeps only the preview.
                    if (!fileShare.exists()) {
                        isMkdirsSuccess = fileShare.mkdirs();
                    }

                    if (isMkdirsSuccess) {
                        // For example, if currentTimeMillis returned 123, combinpath would be path
                        // + "bohe123.png"; the millisecond stamp keeps successive captures
                        // distinct.
                        String file = "bohe" + System.currentTimeMillis() + ".png";
                        String combinpath = path + file;

                        FileUtils.saveBitmap(SnapShotUtil.sBitmap, path, file, componentRef.get().mHandler);

                        // Sent as soon as saveBitmap returns; obj carries the full file path to
                        // SaveHandler.
                        Message message = new Message();
                        message.obj = combinpath;
                        componentRef.get().saveHandler.sendMessage(message);
                    }
                }

            };
            new Thread(runnable).start();
        }
    }

    /**
     * Receives the saved path and, if the component is still alive, passes it with the static
     * bitmap to updateSnapShot.
     */
    protected static class SaveHandler extends Handler {
        WeakReference<ScreenShotComponent> componentRef;

        SaveHandler(ScreenShotComponent component) {
            componentRef = new WeakReference<>(component);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            String combinpath = (String) msg.obj;
            if (componentRef.get() != null)
                componentRef.get().updateSnapShot(SnapShotUtil.sBitmap, combinpath);
        }
    }

    /**
     * Stops the listener started in initView, and the null check covers a call made before
     * initView. It does not dismiss the dialog; dismissImageShareDialog does that.
     */
    public void release() {
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListener();
        }
    }


    /**
     * Dismisses only while the hosting activity exists and is not finishing. The field keeps its
     * reference, so later isShowing checks see the dismissed dialog.
     */
    public void dismissImageShareDialog() {
        if (shareImageDialog != null) {
            FragmentActivity activity = liveRoomComponent.getActivityCallback().getBaseFragmentActivity();
            if (activity != null && !activity.isFinishing()) {
                shareImageDialog.dismiss();
            }
        }
    }
}
