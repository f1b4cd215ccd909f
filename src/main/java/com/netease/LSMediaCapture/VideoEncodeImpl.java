/*
 * Feeds captured video frames into the native encoder, which is set up on the first active frame
 * using the settings stored by init, so init has to run before that frame. A resolution change
 * arriving through change() sets a target size, and later frames of a different size are scaled to
 * it before capture. The qosLock monitor keeps change() and sendFrame() from seeing a half-updated
 * target. Optional callbacks report start, init failure and the bracket around each frame's
 * capture.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.video.ResolutionChange;
import com.netease.LSMediaCapture.video.FrameSink;
import com.netease.vcloud.video.effect.VideoEffect;

public final class VideoEncodeImpl
  implements ResolutionChange, FrameSink
{
    EncodeCallback encodeCallback;

    private int bitRate;

    private int qualityLevel;

    private int threadCount;

    private int frameRate;

    private final String tag;

    private boolean initialized;

    boolean closed;
    // 暂停推视频时丢弃送来的帧
    boolean paused;

    private int qosWidth;

    private int qosHeight;

    private byte[] qosBuffer;

    private final byte[] qosLock;

    private boolean resSwitchEnabled;

    /**
     * Limits the VideoCapture start and result log lines to the first captured frame.
     */
    private boolean firstCapture;

    public VideoEncodeImpl()
    {
        tag = "lsVideoEncodeImpl";
        qualityLevel = 2;
        threadCount = 1;
        closed = false;
        initialized = false;
        qosWidth = 0;
        qosHeight = 0;
        // Zero-length array used only as a monitor. It guards qosWidth, qosHeight and qosBuffer
        // between change() and sendFrame().
        qosLock = new byte[0];
        resSwitchEnabled = false;
        firstCapture = true;
    }

    /**
     * Zeroing both dimensions makes qosWidth*qosHeight zero, so sendFrame passes frames through
     * unscaled until change() sets a new target.
     */
    public final void resetQos()
    {
        qosWidth = 0;
        qosHeight = 0;
    }

    public final void init(int bitRate, int frameRate, int qualityLevel, int threadCount, boolean resSwitchEnabled)
    {
        lsLogUtil.instance().i("lsVideoEncodeImpl", "lsVideoEncodeImpl init");
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.qualityLevel = qualityLevel;
        this.threadCount = threadCount;
        this.resSwitchEnabled = resSwitchEnabled;
    }

    @Override
    public final int sendFrame(byte[] data, int width, int height)
    {
        // Frames that arrive while closed or paused are dropped before any native setup, so the
        // encoder is only set up once a frame arrives while active.
        if (closed || paused)
            return 0;

        boolean isAspectChanged = false;

        if (!initialized) {
			// The flag is set before the native call, so a failing InitVideo is not retried; later
			// frames still go to VideoCapture.
			initialized = true;

            lsLogUtil.instance().i("lsVideoEncodeImpl", "lsMediaNative.InitVideo()");

			int ret = lsMediaNative.InitVideo(width, height, bitRate, frameRate, qualityLevel, threadCount);

            // 16:9 or 9:16 frames
            float v = ((float) width) / height;
            // This uses exact float equality. 1920x1080 and 1280x720 both compute the same float
            // as 16.0f/9 and give true, while 640x480 gives false.
            isAspectChanged = v == 16.0f/9 || v == 9.0f/16;

            lsMediaNative.InitChangeRes(false, isAspectChanged, this);

            // onVideoStarted fires whatever ret is; when ret is nonzero, onVideoInitError follows
            // it.
            if (encodeCallback != null) {
                encodeCallback.onVideoStarted();
            }

            if (ret != 0) {
                if (encodeCallback != null) {
                    encodeCallback.onVideoInitError();
                }
                lsLogUtil.instance().e("lsVideoEncodeImpl", "lsMediaNative.InitVideo failed: " + ret);
            } else {
                lsLogUtil.instance().i("lsVideoEncodeImpl", "lsMediaNative.InitVideo() success");
            }
        }
        
		if (encodeCallback != null) {
			encodeCallback.onFrameCaptureBegin();
		}
		
		if(firstCapture)
		{
			lsLogUtil.instance().i("lsVideoEncodeImpl", "start lsMediaNative.VideoCapture");
		}

        synchronized(qosLock)
        {
	        // Scaling applies only when a target is set, meaning the product is nonzero, and the
	        // frame differs from it in either dimension. A frame already at the target size goes
	        // straight to the encoder.
	        if(qosWidth*qosHeight != 0 && (width != qosWidth || height != qosHeight)){
	            // YUV420 frame size
	            int SrcImageSize = qosWidth*qosHeight*3 / 2;
	            // The buffer is reused and only reallocated when the target size changes. For
	            // example, a 640x360 target needs 640*360*3/2 = 345600 bytes.
	            if(qosBuffer == null || qosBuffer.length != SrcImageSize){
	            	lsLogUtil.instance().i("lsVideoEncodeImpl", "encode QOS change resolution width: " + qosWidth + " height: " + qosHeight + " so reset  mQosBuffer");
	                qosBuffer = new byte[SrcImageSize];
	            }
	            // Scaling and capture stay inside the lock, so change() cannot alter the target
	            // between sizing the buffer and filling it.
	            VideoEffect.YUVScale(data, width, height, qosBuffer, qosWidth, qosHeight);
	            
	            lsMediaNative.VideoCapture(qosBuffer, qosWidth, qosHeight);
	        }
	        else {
	            lsMediaNative.VideoCapture(data, width, height);
	        }
		}
		
		if(firstCapture)
		{
			lsLogUtil.instance().i("lsVideoEncodeImpl", "lsMediaNative.VideoCapture  ret: 0");
			firstCapture = false;
		}
		
		if (encodeCallback != null) {
			encodeCallback.onFrameCaptureEnd();
		}

        return 0;
	}


    @Override
    public final void change(int width, int height, int bitRate, int frameRate)
    {
        synchronized(qosLock)
        {
	        lsLogUtil.instance().i("lsVideoEncodeImpl", "QOS change resolution width: " + width + " height: " + height
					+ " bitrate: " + bitRate + " framerate: " + frameRate);
	        // With switching disabled the request is only logged and frames keep their incoming
	        // size. bitRate and frameRate are logged in both cases but never stored.
	        if(resSwitchEnabled) {
	            qosWidth = width;
	            qosHeight = height;
	        } else {
	        	lsLogUtil.instance().w("lsVideoEncodeImpl", "QOS change resolution but mRes_switch = false so cancel");
	        }
        }
    }
}
