/*
 * Receives captured camera frames and drives them into the shared VideoManager. Byte-buffer frames
 * are handed to a FrameProcessTask on the manager's background handler. The capturing thread
 * blocks on frameLock until that task signals it, so only one buffer frame is in flight at a time.
 * Texture frames are handled inline: the texture is latched and rate-limited by the decimator,
 * then converted through the effect into scaled YUV. That YUV is then snapshotted, watermarked,
 * drawn and sent to the frame sink. The start callback is forwarded to the listener.
 */
package com.netease.LSMediaCapture.video;

import android.graphics.SurfaceTexture;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;
import com.netease.vcloud.video.effect.VideoEffect;

final class FrameCaptureObserver implements CapturerObserver {
    final VideoManager videoManager;

    FrameCaptureObserver(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public final void onCapturerStarted(boolean success) {
        lsLogUtil.instance().i("VideoManager", "VideoCapturer onCapturerStarted : " + success);
        if (success) {
            if (videoManager.listener != null) {
                videoManager.listener.onOpenCameraSuccess();
            }
        }
    }

    @Override
    public final void onCapturerStopped() {
        lsLogUtil.instance().i("VideoManager", "VideoCapturer onCapturerStopped : ");
    }

    @Override
    public final void onByteBufferFrameCaptured(int orientation,
                                                final byte[] frameData,
                                                final CaptureConfig config,
                                                final int zOrder,
                                                final int deviceType,
                                                final boolean encodeWidthTable,
                                                long timestamp) {
        // The lock is held from posting until wait(), and the task must take the same lock to
        // notify, so its notify cannot arrive before this thread waits.
        synchronized (videoManager.frameLock) {
            // postRunnable returns false when no background handler exists, as in filter mode, and
            // such frames are skipped without waiting. orientation, zOrder and deviceType fill the
            // task's rotation, xPadding and yPadding fields.
            if (!videoManager.postRunnable(new FrameProcessTask(this, config, frameData, orientation, zOrder,
                    deviceType, encodeWidthTable))) return;
            try {// 等待处理线程处理完该帧
                // Woken by the task once it has finished or dropped the frame, or by stopPreview's
                // notifyAll; an interrupt just ends the wait.
                videoManager.frameLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onTextureFrameCaptured(int oesTextureId,
                                             SurfaceTexture surfaceTexture,
                                             int width,
                                             int height,
                                             int rotation,
                                             int orientation,
                                             final boolean encodeWidthTable,
                                             long timestamp) {
        // Creates the effect on first use with cloudUseBuff false; later calls do nothing.
        videoManager.initEffect(videoManager.context, videoManager.useFilter, false);
        videoManager.width = width;
        videoManager.height = height;

        videoManager.frameDecimator.updateIncomingFrame();
        // The texture is latched before the drop decision, so dropped frames are still consumed
        // from the SurfaceTexture.
        surfaceTexture.updateTexImage();

        if (!videoManager.frameDecimator.dropFrame() && videoManager.view != null) {
            // When only the scale differs, the frame is filtered at target size. For example,
            // 1920x1080 with a 1280x720 target gives equal float ratios of 1.777..., so 1280x720
            // is used.
            if (width != videoManager.targetWidth
                    && videoManager.targetWidth / (float) videoManager.targetHeight == width / (float) height) {
                // 宽高比没变
                width = videoManager.targetWidth;
                height = videoManager.targetHeight;
            }

            // Mirrored output is requested only for frames flagged by encodeWidthTable, and then
            // only with front mirroring or dual streaming on.
            boolean frontMirror = encodeWidthTable && (videoManager.frontMirror || videoManager.dualStream);
            byte[] rgbaData = videoManager.effect.filterTextureToRGBA(oesTextureId, width, height);
            videoManager.yuvFrames = videoManager.effect.TOYUV420(
                    rgbaData,
                    VideoEffect.DataFormat.RGBA,
                    width, height,
                    rotation,
                    orientation,
                    videoManager.targetWidth,
                    videoManager.targetHeight,
                    frontMirror,
                    false);

            if (videoManager.yuvFrames != null) {
                // Warm-up discards two frames. With warmupCount 0 the first frame raises it to 1,
                // and the second resets it to 0 and clears warmingUp. The third frame is the first
                // one drawn.
                if (videoManager.warmingUp) {
                    // 预热期间丢弃帧
                    if (videoManager.warmupCount <= 0) {
                        videoManager.warmupCount++;
                    } else {
                        videoManager.warmupCount = 0;
                        videoManager.warmingUp = false;
                    }
                } else {
                    if (videoManager.snapshotPending) {
                        // The snapshot comes from yuvFrames[1] for flagged dual-stream frames and
                        // from yuvFrames[0] otherwise. Clearing the flag makes one request yield
                        // one bitmap.
                        if (encodeWidthTable && videoManager.dualStream)
                            videoManager.listener.onSnapshot(VideoManager.yuvToBitmap(videoManager.yuvFrames[1]));
                        else
                            videoManager.listener.onSnapshot(VideoManager.yuvToBitmap(videoManager.yuvFrames[0]));
                        videoManager.snapshotPending = false;
                    }
                    videoManager.applyEffects(videoManager.yuvFrames[0], videoManager.dynamicWaterEnabled);

                    // Flagged frames with front mirroring preview yuvFrames[1]. With the dynamic
                    // watermark on, yuvFrames[0] gets it mirrored and yuvFrames[1] gets it
                    // unmirrored.
                    if (encodeWidthTable && videoManager.frontMirror) {
                        VideoEffect.YUVData data = videoManager.yuvFrames[1];
                        videoManager.applyEffects(data, !videoManager.dynamicWaterEnabled);
                        videoManager.view.draw(data.data, data.width, data.height);
                    } else {
                        VideoEffect.YUVData data = videoManager.yuvFrames[0];
                        videoManager.view.draw(data.data, data.width, data.height);
                    }

                    if (videoManager.frameSink != null) {
                        // applyEffectsForDual adds only the effects its own flag rules select, on
                        // top of any applied above.
                        if (encodeWidthTable && videoManager.dualStream) {
                            videoManager.applyEffectsForDual(videoManager.yuvFrames[1]);
                            videoManager.frameSink.sendFrame(videoManager.yuvFrames[1].data,videoManager.yuvFrames[1].width, videoManager.yuvFrames[1].height);
                        } else {
                            videoManager.applyEffectsForDual(videoManager.yuvFrames[0]);
                            videoManager.frameSink.sendFrame(videoManager.yuvFrames[0].data, videoManager.yuvFrames[0].width, videoManager.yuvFrames[0].height);
                        }
                    }
                    if (videoManager.listener != null) {
                        videoManager.listener.sendCustomData();
                    }
                }
            }
        }
    }

    @Override
    public final void onOutputFormatRequest(int width, int height, int fps) {
    }
}
