/*
 * Plays a frame animation from image files. loadPreviewDataByUrl asks GiftDataManager for the
 * frame paths. If the owning item is still selected, start hands the paths to a runnable that
 * shows one frame every FRAME_DURATION ms on the main thread. stop, a new start or detaching from
 * the window cancels the queued frame.
 */
package com.netease.mint.platform.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.mint.platform.data.bean.bussiness.GiftConfigBean;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板中选中礼物的预览动画：下载预览帧图包，然后逐帧播放
 */
public class PreViewImageView extends ImageView {

    /**
     * 80 ms per frame is about 12.5 frames per second.
     */
    private static final long FRAME_DURATION = 80;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mFrames = new ArrayList<>();
    private int mIndex;
    private boolean mLoop;
    private boolean mPlaying;
    /**
     * 所在条目是否处于选中状态；下载完成时不再选中则不播放
     */
    private boolean mDownloadStart;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mFrames.isEmpty()) {
                return;
            }
            // Example with three frames: ticks show indices 0, 1 and 2, and the fourth tick sees
            // index 3. Without looping it stops there and the last frame stays on screen; with
            // looping it shows index 0 again.
            if (mIndex >= mFrames.size()) {
                if (!mLoop) {
                    mPlaying = false;
                    return;
                }
                mIndex = 0;
            }
            // Each frame is decoded from its file on the main thread when shown; a file that fails
            // to decode is skipped but still uses its 80 ms slot.
            Bitmap bitmap = BitmapFactory.decodeFile(mFrames.get(mIndex));
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
            mIndex++;
            mHandler.postDelayed(this, FRAME_DURATION);
        }
    };

    public PreViewImageView(Context context) {
        super(context);
    }

    public PreViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreViewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDownloadStart(boolean downloadStart) {
        mDownloadStart = downloadStart;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * 下载（或读缓存）预览帧图，callBack 在主线程收到是否可以播放
     */
    public void loadPreviewDataByUrl(String url, int type, final BaseCallBack<Boolean> callBack) {
        GiftDataManager.getInstance().loadPreviewDataByUrl(url, type,
                new GiftDataManager.GiftDownListener<GiftConfigBean.PreviewAnimateImgBean>() {
                    @Override
                    public void loadSuccess(final GiftConfigBean.PreviewAnimateImgBean bean) {
                        // Results are posted to the main handler, so start, the mDownloadStart
                        // check and callBack all run on the UI thread, whichever thread
                        // GiftDataManager calls back on.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // mDownloadStart is read when the result arrives, so deselecting
                                // the item during the download prevents playback and reports
                                // false.
                                boolean ok = bean != null && bean.getNames() != null && !bean.getNames().isEmpty()
                                        && mDownloadStart;
                                if (ok) {
                                    start(bean.getNames());
                                }
                                if (callBack != null) {
                                    callBack.callBack(ok);
                                }
                            }
                        });
                    }

                    @Override
                    public void loadFail(String errorMessage, int errorCode) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.callBack(false);
                                }
                            }
                        });
                    }
                });
    }

    private void start(List<String> frames) {
        // Stopping first removes any queued frame, so two runnable chains never run at once. The
        // copy keeps later changes to the caller's list out of playback.
        stop();
        mFrames = new ArrayList<>(frames);
        mIndex = 0;
        mPlaying = true;
        mHandler.post(mFrameRunnable);
    }

    public void stop() {
        mPlaying = false;
        mHandler.removeCallbacks(mFrameRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the handler no longer posts frames to a view that has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
