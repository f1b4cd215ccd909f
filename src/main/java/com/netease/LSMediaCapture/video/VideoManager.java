/*
 * Owns the camera capture pipeline and the state that the observers and tasks in this package
 * share. The constructor creates the capturer wired to CameraEventsObserver and
 * FrameCaptureObserver, and adds a HandlerThread for buffer frames when filtering is off.
 * startCapture sets the output size and rate before capture begins. Frames from either path are
 * converted to YUV by a lazily created VideoEffect and pass a short warm-up. After that they are
 * snapshotted, watermarked, drawn to the view and sent to the FrameSink. Filter and beauty
 * settings are stored and pushed to the effect once it exists.
 */
package com.netease.LSMediaCapture.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.netease.LSMediaCapture.EncodeCallback;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.video.gl.EglHelper;
import com.netease.LSMediaCapture.video.gl.PboHelper;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.VideoCapturerFactory;
import com.netease.vcloud.video.capture.VideoDecimator;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;
import com.netease.vcloud.video.render.NeteaseView;

import java.nio.ByteBuffer;

public final class VideoManager {
    private final String tag;
    public CameraVideoCapturer capturer;
    Context context;
    public VideoEffect effect;
    public NeteaseView view;
    public boolean useFilter;
    boolean frontCamera;
    /**
     * Together with encodeWidthTable, these decide whether frames are mirrored and which of the
     * two YUV outputs is previewed, sent or snapshotted.
     */
    public boolean frontMirror, dualStream;
    public int targetWidth;
    public int targetHeight;
    public int targetFrameRate;
    public int width, height;
    /**
     * Holds the result of the latest conversion, whose indexes 0 and 1 are read by both frame
     * paths and by BackgroundCaptureThread.
     */
    public VideoEffect.YUVData[] yuvFrames;
    private VideoEffect.FilterType filterType = VideoEffect.FilterType.none;
    private float filterLevel;
    private int beautyLevel;
    public VideoDecimator frameDecimator;
    /**
     * The monitor pairs the capture thread waiting in onByteBufferFrameCaptured with the
     * FrameProcessTask that notifies it; stopPreview also uses it to wake waiters.
     */
    public final Object frameLock;

    public Handler backgroundHandler;
    public BackgroundCaptureThread backgroundThread;
    public FrameSink frameSink;
    public VideoCallback callback;

    // 处理外部纹理时使用的离屏 GL 环境
    public EglHelper glHelper;
    public PboHelper pboHelper;

    public EncodeCallback listener;
    /**
     * Starts true so the first frames after construction are discarded; warmupCount counts the
     * frames seen during warm-up.
     */
    volatile boolean warmingUp = true;
    int warmupCount = 0;
    /** 截图请求 */
    public volatile boolean snapshotPending = false;
    /** 静态水印 */
    public boolean watermarkEnabled = true;
    /** 动态水印 */
    public boolean dynamicWaterEnabled = true;
    /** 涂鸦水印 */
    public boolean graffitiEnabled = true;
    public boolean sizeRatioSupported = true;
    /** 推流时自动录制 mp4 */
    public boolean autoRecord;
    /** 最近一帧 buffer 数据的处理耗时(ms) */
    volatile long cameraCallbackTime;

    public VideoManager(Context context, boolean useFilter, boolean frontCamera) {
        tag = "VideoManager";

        frameLock = new Object();
        AbstractLog.init(lsLogUtil.instance());
        this.useFilter = useFilter;

        // Only non-filter mode gets a background handler. With useFilter true, postRunnable
        // returns false and byte-buffer frames are skipped.
        if (!this.useFilter) {
            HandlerThread thread = new HandlerThread("OtherEffectThread");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }

        this.frontCamera = frontCamera;
        if (this.frontCamera) {
            this.frontMirror = true;
        }
        this.context = context;
        frameDecimator = new VideoDecimator();

        // create capturer instance
        capturer = (CameraVideoCapturer) VideoCapturerFactory.createCameraCapturer(
                this.frontCamera,
                new CameraEventsObserver(this),
                this.useFilter);
        // The capturer delivers its frames to a FrameCaptureObserver bound to this manager.
        capturer.initialize(context, new FrameCaptureObserver(this), null);
        lsLogUtil.instance().i(tag, "init VideoManager " + " filter: " + useFilter + " frontCamera: "
                + frontCamera);
    }

    public final void startCapture(int captureWidth, int captureHeight, int captureFps) {
        if (capturer != null) {
            // Targets and warm-up are set before capture starts, so the first frames are already
            // scaled and rate-limited to them.
            configureOutput(captureWidth, captureHeight, captureFps);
            capturer.setSupportedSizeRatio(this.sizeRatioSupported);
            capturer.startCapture(captureWidth, captureHeight, captureFps);
        }
    }

    public final void stopCapture() {
        if (view != null) {
            view.unInit();
        }
        try {
            if (capturer != null) {
                capturer.stopCapture();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void setFilterType(VideoEffect.FilterType type) {
        // A null type keeps the filter stored before.
        if (type != null) {
            filterType = type;
        }
        // While the effect is missing, the value is only stored, and initEffect pushes it later;
        // it reaches the effect only in filter mode.
        if (effect != null && useFilter) {
            effect.setFilterType(filterType);
        }
    }

    public final synchronized void setFilterLevel(float level) {
        filterLevel = level;
        if (effect != null && useFilter) {
            effect.setFilterLevel(filterLevel);
        }
    }

    public final synchronized void setBeautyLevel(int level) {
        beautyLevel = level;
        if (effect != null && useFilter) {
            effect.setBeautyLevel(beautyLevel);
        }
    }

    public final long getCameraCallbackTime() {
        return cameraCallbackTime;
    }

    /**
     * 停止预览: 丢弃排队未处理的帧, 并唤醒等待这些帧的采集线程.
     */
    public final void stopPreview() {
        if (backgroundHandler != null) {
            // postRunnable tags its tasks with this manager, so this removes every queued frame
            // task it posted.
            backgroundHandler.removeCallbacksAndMessages(this);
        }
        synchronized (frameLock) {
            // Wakes any thread still waiting on frameLock for a task that was just removed.
            frameLock.notifyAll();
        }
    }

    public final float getFrameRate() {
        return (frameDecimator != null) ? frameDecimator.getInputFrameRate() : 0.0F;
    }

    /**
     * yuv 转 bitmap
     */
    static Bitmap yuvToBitmap(VideoEffect.YUVData yuv) {
        if (yuv == null)
            return null;
        Bitmap bitmap = null;
        // Four bytes per pixel, for example 1,228,800 for 640x480, matching the ARGB_8888 bitmap
        // filled below.
        byte[] rgb = new byte[yuv.width * yuv.height * 4];
        VideoEffect.TOARGB(yuv.data, VideoEffect.DataFormat.YUV420.ordinal(), yuv.width, yuv.height, rgb);
        bitmap = Bitmap.createBitmap(yuv.width, yuv.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));

        return bitmap;
    }

    /**
     * 配置输出参数
     */
    public final void configureOutput(int outputWidth, int outputHeight, int frameRate) {
        // Each reconfiguration restarts warm-up, so two converted frames are dropped after it.
        warmingUp = true;
        targetWidth = outputWidth;
        targetHeight = outputHeight;
        targetFrameRate = frameRate;
        frameDecimator.setTargetFrameRate(targetFrameRate);
        if (view != null) {
            view.init(targetWidth, targetHeight);
        }
    }

    /**
     * The setters called here re-enter the same monitor. The effect is created once, and the
     * stored filter level, beauty level and filter type are then pushed, because earlier setter
     * calls had no effect to update.
     */
    final synchronized void initEffect(Context c, boolean useFilter, boolean cloudUseBuff) {
        if (effect == null) {
            effect = VideoEffectFactory.getVCloudEffect();
            effect.init(c, useFilter, cloudUseBuff);
            setFilterLevel(filterLevel);
            setBeautyLevel(beautyLevel);
            setFilterType(filterType);
            lsLogUtil.instance().i(tag, "initEffect useFilter: " + useFilter);
        }
    }

    // 丢到 HandlerThread 处理
    public final boolean postRunnable(Runnable runnable) {
        // Returns false when there is no handler or posting fails; the token lets stopPreview
        // remove pending tasks.
        return backgroundHandler != null &&
                backgroundHandler.postAtTime(runnable, this, SystemClock.uptimeMillis() + 0);
    }

    /**
     * 处理一帧 buffer 数据：转 yuv、截图、加水印、预览并推流
     */
    static void processFrame(VideoManager manager,
                             VideoEffect.DataFormat format,
                             byte[] frameData,
                             CaptureConfig config,
                             int xPadding,
                             int yPadding,
                             boolean encodeWidthTable) {
        // The timing covers the whole method, including the case where view is null and nothing is
        // converted.
        long begin = SystemClock.elapsedRealtime();
        manager.width = config.width;
        manager.height = config.height;
        if (manager.view != null) {
            // This passes cloudUseBuff true, but the effect is created only once, so whichever
            // frame path runs first decides the flag.
            manager.initEffect(manager.context, manager.useFilter, true);
            boolean frontMirror = encodeWidthTable && (manager.frontMirror || manager.dualStream);

            // In filter mode the frame is first turned into filtered RGBA; otherwise the input,
            // NV21 or RGBA, is converted directly.
            if (manager.useFilter) {// 若需要yuv滤镜处理则需先转为rgba
                byte[] rgba = manager.effect.filterBufferToRGBA(
                        format,
                        frameData,
                        manager.width,
                        manager.height);
                manager.yuvFrames = manager.effect.TOYUV420(
                        rgba,
                        VideoEffect.DataFormat.RGBA,
                        manager.width,
                        manager.height,
                        xPadding,
                        yPadding,
                        manager.targetWidth,
                        manager.targetHeight,
                        frontMirror,
                        false);
            } else {
                manager.yuvFrames = manager.effect.TOYUV420(
                        frameData,
                        format,
                        manager.width,
                        manager.height,
                        xPadding,
                        yPadding,
                        manager.targetWidth,
                        manager.targetHeight,
                        frontMirror,
                        false);
            }

            if (manager.yuvFrames != null) {
                // This is the same two-frame warm-up as the texture path, sharing warmingUp and
                // warmupCount with it.
                if (manager.warmingUp) {
                    // 预热期间丢弃帧
                    if (manager.warmupCount <= 0) {
                        manager.warmupCount++;
                    } else {
                        manager.warmupCount = 0;
                        manager.warmingUp = false;
                    }
                } else {
                    if (manager.snapshotPending) {
                        if (encodeWidthTable && manager.dualStream)
                            manager.listener.onSnapshot(yuvToBitmap(manager.yuvFrames[1]));
                        else
                            manager.listener.onSnapshot(yuvToBitmap(manager.yuvFrames[0]));
                        manager.snapshotPending = false;
                    }
                    manager.applyEffects(manager.yuvFrames[0], manager.dynamicWaterEnabled);

                    if (encodeWidthTable && manager.frontMirror) {
                        VideoEffect.YUVData data = manager.yuvFrames[1];
                        manager.applyEffects(data, !manager.dynamicWaterEnabled);
                        manager.view.draw(data.data, data.width, data.height);
                    } else {
                        VideoEffect.YUVData data = manager.yuvFrames[0];
                        manager.view.draw(data.data, data.width, data.height);
                    }

                    if (manager.frameSink != null) {
                        if (encodeWidthTable && manager.dualStream) {
                            manager.applyEffectsForDual(manager.yuvFrames[1]);
                            manager.frameSink.sendFrame(manager.yuvFrames[1].data, manager.yuvFrames[1].width, manager.yuvFrames[1].height);
                        } else {
                            manager.applyEffectsForDual(manager.yuvFrames[0]);
                            manager.frameSink.sendFrame(manager.yuvFrames[0].data, manager.yuvFrames[0].width, manager.yuvFrames[0].height);
                        }
                    }
                    if (manager.listener != null) {
                        manager.listener.sendCustomData();
                    }
                }
            }
        }
        manager.cameraCallbackTime = SystemClock.elapsedRealtime() - begin;
    }

    // ----------------------------------水印------------------------------------------------
    /**
     * 应用水印特效
     */
    final void applyEffects(VideoEffect.YUVData yuv, boolean mirror) {
        // The mirror flag matters only when the dynamic watermark is on.
        if (watermarkEnabled) {
            applyWatermark(yuv);
        }
        /** 动态水印 */
        if (dynamicWaterEnabled) {
            applyDynamicWatermark(yuv, mirror);
        }
        /** 涂鸦特效 */
        if (graffitiEnabled) {
            applyGraffiti(yuv);
        }
    }

    /**
     * 应用水印特效
     */
    final void applyEffectsForDual(VideoEffect.YUVData yuv) {
        boolean nomirror;
        // nomirror is true only for dual streaming without front mirroring, and then all three
        // effects are applied. Otherwise each effect is applied only when its flag is off. For
        // example, with frontMirror true and every flag on, nothing is applied here.
        nomirror = !frontMirror && dualStream;
        if (!watermarkEnabled || nomirror) {
            applyWatermark(yuv);
        }
        /** 动态水印 */
        if (!dynamicWaterEnabled || nomirror) {
            applyDynamicWatermark(yuv, !dynamicWaterEnabled);
        }
        /** 涂鸦特效 */
        if (!graffitiEnabled || nomirror) {
            applyGraffiti(yuv);
        }
    }

    private void applyWatermark(VideoEffect.YUVData yuvData) {
        if (effect != null)
            effect.effectWater(yuvData);
    }

    private void applyDynamicWatermark(VideoEffect.YUVData yuvData, boolean mirror) {
        if (effect != null)
            effect.effectDynamicWater(yuvData, mirror);
    }

    private void applyGraffiti(VideoEffect.YUVData yuvData) {
        if (effect != null)
            effect.effectGraffiti(yuvData);
    }

    public final class BackgroundCaptureThread extends Thread {
        /**
         * running starts false, so it must be set true before start() or run() ends at once.
         */
        public volatile boolean running = false;
        private int frameIntervalMs = 50;// ms

        public BackgroundCaptureThread(int captureFPS) {
            super("Background_VideoCaptureThread");
            // For example, 25 fps gives a 40 ms interval, and a captureFPS of 0 throws
            // ArithmeticException.
            frameIntervalMs = 1000 / captureFPS;
        }

        @Override
        public final void run() {
            // The loop resends whatever yuvFrames holds at each tick, so the sink gets the latest
            // converted frame at a steady pace.
            while (running) {
                if (frameSink != null && yuvFrames != null) {
                    // The second output is picked from frontCamera here, not from encodeWidthTable
                    // as in the frame paths.
                    if (frontCamera && dualStream) {
                        frameSink.sendFrame(yuvFrames[1].data, yuvFrames[1].width, yuvFrames[1].height);
                    } else {
                        frameSink.sendFrame(yuvFrames[0].data, yuvFrames[0].width, yuvFrames[0].height);
                    }
                }
                SystemClock.sleep(frameIntervalMs);
            }
        }
    }

    public final void stopBackgroundThread() {
        if (backgroundThread != null) {
            try {
                // 等待线程结束
                backgroundThread.running = false;
                // Waits at most 3 seconds; the reference is dropped even if the thread is still
                // running.
                backgroundThread.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                lsLogUtil.instance().e(tag, "stopBackgroundThread failed after 3s ",e);
            }
            backgroundThread = null;
            lsLogUtil.instance().i(tag, "stopBackgroundThread");
        }
    }
}
