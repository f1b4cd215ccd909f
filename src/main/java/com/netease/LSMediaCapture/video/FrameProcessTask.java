/*
 * Processes one byte-buffer camera frame on the manager's background handler thread, then wakes
 * the capture thread waiting in FrameCaptureObserver. The first run creates an offscreen EGL
 * context and a PboHelper sized to the frame. Each frame latches the camera texture and passes the
 * decimator. If the video callback returns a texture id, that texture is drawn into the helper's
 * framebuffer and read back as RGBA. Otherwise the raw bytes go on as NV21. Either way,
 * VideoManager.processFrame does the conversion, effects, preview and sending.
 */
package com.netease.LSMediaCapture.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.video.gl.EglHelper;
import com.netease.LSMediaCapture.video.gl.PboHelper;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class FrameProcessTask implements Runnable {
    final FrameCaptureObserver observer;
    final CaptureConfig config;
    final byte[] frameData;
    final int rotation;
    final int xPadding;
    final int yPadding;
    final boolean encodeWidthTable;

    FrameProcessTask(FrameCaptureObserver observer,
                     CaptureConfig config,
                     byte[] frameData,
                     int rotation,
                     int xPadding,
                     int yPadding,
                     boolean encodeWidthTable) {
        this.observer = observer;
        this.config = config;
        this.frameData = frameData;
        this.rotation = rotation;
        this.xPadding = xPadding;
        this.yPadding = yPadding;
        this.encodeWidthTable = encodeWidthTable;
    }

    @Override
    public final void run() {
        int width = config.width;
        int height = config.height;

        // makeCurrent binds the context to the handler thread running this task, which is where
        // every later GL call in this method runs.
        if (observer.videoManager.glHelper == null) {
            // The capture thread holds frameLock until it calls wait(), so this setup starts only
            // once that thread is waiting.
            synchronized (observer.videoManager.frameLock) {
                observer.videoManager.glHelper = EglHelper.create();//新作用域创建context 仅供读取pbo用
                observer.videoManager.glHelper.createSurface(width, height);
                observer.videoManager.glHelper.makeCurrent();
                observer.videoManager.pboHelper = new PboHelper();
                observer.videoManager.pboHelper.init(width, height);
            }
        }

        SurfaceTexture surfaceTexture = observer.videoManager.capturer.getCameraTexture();
        // Any exception from latching is ignored and the frame is still processed.
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
        }
        observer.videoManager.frameDecimator.updateIncomingFrame();

        // A dropped frame still has to notify, or the capture thread would stay blocked in wait().
        if (observer.videoManager.frameDecimator.dropFrame()) {
            synchronized (observer.videoManager.frameLock) {
                observer.videoManager.frameLock.notify();
            }
            return;
        }

        // A positive id means the callback rendered the frame into a texture. With no callback, or
        // a result of 0 or less, the camera bytes are used unchanged.
        int fboTextureId = (observer.videoManager.callback != null) ?
                observer.videoManager.callback.onVideoCapture(frameData, rotation, width, height, xPadding) : 0;
        if (fboTextureId > 0) {
            PboHelper fboDraw = observer.videoManager.pboHelper;
            // A size change, such as 640x480 after 1280x720, re-creates the helper's resources so
            // they match the new frame.
            if (fboDraw.width != width || fboDraw.height != height)//输出尺寸变化时重新创建
            {
                fboDraw.release();
                fboDraw.init(width, height);
            }
            if (fboDraw.pixels == null) {
                // One RGBA frame needs width*height*4 bytes, for example 3,686,400 for 1280x720.
                // The array is kept across frames.
                fboDraw.pixels = new byte[width * height * 4];
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboDraw.framebufferId);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(fboDraw.handles.get("program"));

            //顶点坐标(传入顶点坐标的Buffer,一个顶点的坐标分量个数,传入顶点坐标的Buffer中每个分量的类型);
            ((Buffer) fboDraw.vertexBuffer).position(0);
            int positionHandle = fboDraw.handles.get("position");
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, fboDraw.vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);
            //纹理坐标(每个点对应一个坐标分量 S 和 T,分量类型为浮点数)
            ((Buffer) fboDraw.textureCoordBuffer).position(0);
            int textureCoordinateHandle = fboDraw.handles.get("inputTextureCoordinate");
            GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, fboDraw.textureCoordBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextureId);
            GLES20.glUniform1i(fboDraw.handles.get("inputImageTexture"), 0);
            // 根据顶点数组的数据来渲染多边形
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The framebuffer is bound again so the readback below takes the pixels just drawn.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboDraw.framebufferId);

            //glReadPixel
            if (fboDraw.pboSupported) {
                // The two PBOs alternate. With pboIndex 0 the index becomes 1, new pixels are read
                // into PBO 1, and PBO 0, filled on the previous frame, is mapped and copied. The
                // RGBA passed on therefore lags the rendered image by one frame.
                fboDraw.pboIndex = (fboDraw.pboIndex + 1) % 2;
                int readPboIndex = (fboDraw.pboIndex + 1) % 2;
                GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, fboDraw.pboIds[fboDraw.pboIndex]);
                VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, fboDraw.pboIds[readPboIndex]);
                Buffer byteBuffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,
                        width * height * 4, GLES30.GL_MAP_READ_BIT);
                if (byteBuffer != null) {
                    ((ByteBuffer) byteBuffer).order(ByteOrder.nativeOrder()).get(fboDraw.pixels, 0, width * height * 4);
                } else {
                    lsLogUtil.instance().e("EglPBOHelper", "this device is not support PBO so use glReadPixels");
                    // When mapping fails, the pixels keep their previous contents for this frame,
                    // and later frames use the glReadPixels branch.
                    fboDraw.pboSupported = false;
                }
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
            } else {
                // The synchronous read fills the pixels array directly, with no one-frame lag.
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ((Buffer) ByteBuffer.wrap(fboDraw.pixels)).position(0));
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            byte[] rgba = fboDraw.pixels;
            // The callback's RGBA output replaces the camera bytes; the size, padding values and
            // flag of the captured frame are kept.
            VideoManager.processFrame(observer.videoManager, VideoEffect.DataFormat.RGBA, rgba, config,
                    xPadding, yPadding, encodeWidthTable);
        } else {
            VideoManager.processFrame(observer.videoManager, VideoEffect.DataFormat.NV21, frameData, config,
                    xPadding, yPadding, encodeWidthTable);
        }
        // 唤醒 onByteBufferFrameCaptured 中的等待线程
        synchronized (observer.videoManager.frameLock) {
            // Notifying only after processFrame returns keeps the capture callback blocked until
            // this frame is fully handled.
            observer.videoManager.frameLock.notify();
        }
    }
}
