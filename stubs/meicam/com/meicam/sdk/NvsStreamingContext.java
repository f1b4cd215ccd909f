// Stand-in for the video-editing SDK's streaming context (com.meicam.sdk). The real engine is a
// native renderer with camera capture; none of it exists here. This stand-in keeps the engine
// state and the state of what the studio builds with it: the capture effect chain, the timelines
// with their tracks, clips and effects, the playback position (which advances with the main
// looper's clock while "playing"), and the files it "records" or "compiles". Those files hold no
// picture or sound, only a small header with their length and size, which getAVFileInfo reads
// back. Other files are probed through the platform (BitmapFactory bounds for images,
// MediaMetadataRetriever, or the header of a WAV file); nothing is decoded or rendered.
// The licence passed to init() is not verified: the engine runs as an unlicensed one.
// Cameras are those the platform reports (android.hardware.Camera).
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int VIDEO_PREVIEW_SIZEMODE_FULLSIZE = 0;
    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;

    static final long IMAGE_CLIP_DEFAULT_DURATION = 4000000;
    private static final String HEADER = "NvsStandIn";
    private static final long TICK_MS = 40;

    private static NvsStreamingContext s_instance;

    private final Context m_context;
    private final boolean m_licenseVerified;
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager m_assetPackageManager;
    private final List<NvsCaptureVideoFx> m_captureFxs = new ArrayList<>();

    private int m_state = STREAMING_ENGINE_STATE_STOPPED;
    private CaptureDeviceCallback m_captureDeviceCallback;
    private CaptureRecordingDurationCallback m_recordingDurationCallback;
    private CaptureRecordingStartedCallback m_recordingStartedCallback;
    private PlaybackCallback m_playbackCallback;
    private PlaybackCallback2 m_playbackCallback2;
    private StreamingEngineCallback m_engineCallback;
    private CompileCallback m_compileCallback;

    private NvsLiveWindowExt m_captureWindow;
    private int m_captureDeviceIndex = -1;
    private boolean m_flashOn;
    private int m_zoom;
    private String m_recordingPath;
    private long m_recordingStart;

    private NvsTimeline m_playTimeline;
    private long m_playStartPos;
    private long m_playEndPos;
    private long m_playStartClock;
    private Hashtable<String, Object> m_compileConfigurations;
    private int m_customCompileHeight;

    private final Runnable m_tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    private NvsStreamingContext(Context context, String licensePath) {
        m_context = context == null ? null : context.getApplicationContext();
        m_licenseVerified = false;
        m_assetPackageManager = new NvsAssetPackageManager(m_context);
    }

    public static NvsStreamingContext init(Context context, String licensePath) {
        if (s_instance == null) {
            s_instance = new NvsStreamingContext(context, licensePath);
        }
        return s_instance;
    }

    public static NvsStreamingContext getInstance() {
        return s_instance;
    }

    public static void close() {
        if (s_instance != null) {
            s_instance.stop();
            s_instance.m_handler.removeCallbacksAndMessages(null);
        }
        s_instance = null;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return m_assetPackageManager;
    }

    public int getStreamingEngineState() {
        return m_state;
    }

    private void setState(final int state) {
        if (m_state == state) {
            return;
        }
        m_state = state;
        if (m_engineCallback != null) {
            m_engineCallback.onStreamingEngineStateChanged(state);
        }
    }

    /**
     * Empty in this stub, so nothing is freed and the flag is ignored, unlike the SDK, where this
     * call releases the engine's cached resources.
     */
    public void clearCachedResources(boolean asynchronous) {
    }

    // ---------------------------------------------------------------- callbacks
    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        m_captureDeviceCallback = callback;
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
        m_recordingDurationCallback = callback;
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
        m_recordingStartedCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        m_playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        m_playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        m_engineCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        m_compileCallback = callback;
    }

    // ---------------------------------------------------------------- capture
    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCaptureDeviceBackFacing(int captureDeviceIndex) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(captureDeviceIndex, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * The capabilities are fixed here rather than read from the camera as in the SDK: every valid
     * index reports autofocus, auto exposure and zoom up to 30, and flash only when the device is
     * back-facing.
     */
    public CaptureDeviceCapability getCaptureDeviceCapability(int captureDeviceIndex) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return null;
        }
        CaptureDeviceCapability capability = new CaptureDeviceCapability();
        capability.supportAutoFocus = true;
        capability.supportAutoExposure = true;
        capability.supportZoom = true;
        capability.maxZoom = 30;
        capability.supportFlash = isCaptureDeviceBackFacing(captureDeviceIndex);
        return capability;
    }

    public boolean connectCapturePreviewWithLiveWindowExt(NvsLiveWindowExt liveWindow) {
        if (liveWindow == null) {
            return false;
        }
        if (m_captureWindow != null) {
            m_captureWindow.m_connected = false;
        }
        m_captureWindow = liveWindow;
        liveWindow.m_connected = true;
        return true;
    }

    /**
     * The resolution grade, flags and aspect ratio are ignored and no camera is opened, unlike the
     * SDK; the three device callbacks are posted together to the main looper and fire only if
     * preview is still the state by then.
     */
    public boolean startCapturePreview(final int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount() || m_captureWindow == null) {
            return false;
        }
        stopEngine();
        m_captureDeviceIndex = captureDeviceIndex;
        m_zoom = 0;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_captureDeviceCallback != null && m_state == STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
                    m_captureDeviceCallback.onCaptureDeviceCapsReady(captureDeviceIndex);
                    m_captureDeviceCallback.onCaptureDevicePreviewResolutionReady(captureDeviceIndex);
                    m_captureDeviceCallback.onCaptureDevicePreviewStarted(captureDeviceIndex);
                }
            }
        });
        return true;
    }

    public boolean isFlashOn() {
        return m_flashOn;
    }

    public void toggleFlash(boolean on) {
        CaptureDeviceCapability capability = getCaptureDeviceCapability(m_captureDeviceIndex);
        m_flashOn = on && capability != null && capability.supportFlash;
    }

    /**
     * Only stored in this stub; no camera zooms, unlike the SDK, which applies the value to the
     * capture device.
     */
    public void setZoom(int zoom) {
        m_zoom = zoom;
    }

    /**
     * The rectangle is ignored and no camera focuses; while capture runs, the posted callback
     * reports success every time, where the SDK reports the camera's own result.
     */
    public void startAutoFocus(RectF focusRect) {
        final int index = m_captureDeviceIndex;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_captureDeviceCallback != null && m_state >= STREAMING_ENGINE_STATE_CAPTUREPREVIEW
                        && m_state <= STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                    m_captureDeviceCallback.onCaptureDeviceAutoFocusComplete(index, true);
                }
            }
        });
    }

    /**
     * Empty in this stub, so the rectangle is ignored, unlike the SDK, which sets the camera's
     * exposure region from it.
     */
    public void setAutoExposureRect(RectF exposureRect) {
    }

    /**
     * The flags and the configuration table are ignored here, unlike the SDK, which applies them
     * to the recording.
     */
    public boolean startRecording(String outputFilePath, int flags, Hashtable<String, Object> recordConfigurations) {
        if (m_state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW || outputFilePath == null) {
            return false;
        }
        m_recordingPath = outputFilePath;
        m_recordingStart = SystemClock.uptimeMillis();
        setState(STREAMING_ENGINE_STATE_CAPTURERECORDING);
        final int index = m_captureDeviceIndex;
        if (m_recordingStartedCallback != null) {
            m_recordingStartedCallback.onCaptureRecordingStarted(index);
        }
        m_handler.postDelayed(m_tick, TICK_MS);
        return true;
    }

    public void stopRecording() {
        if (m_state != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return;
        }
        m_handler.removeCallbacks(m_tick);
        long durationUs = (SystemClock.uptimeMillis() - m_recordingStart) * 1000;
        boolean back = isCaptureDeviceBackFacing(m_captureDeviceIndex);
        // The recorded file always gets a 720x1280 size, whichever camera is used, rather than the
        // real capture size as in the SDK.
        boolean written = writeHeaderFile(m_recordingPath, NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO, durationUs, 720, 1280, back ? 1 : 3);
        m_recordingPath = null;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        if (m_captureDeviceCallback != null) {
            if (written) {
                m_captureDeviceCallback.onCaptureRecordingFinished(m_captureDeviceIndex);
            } else {
                m_captureDeviceCallback.onCaptureRecordingError(m_captureDeviceIndex);
            }
        }
    }

    // ---------------------------------------------------------------- capture effects
    public List<String> getAllBuiltinCaptureVideoFxNames() {
        // Always an empty list here, where the SDK returns the names of its built-in effects.
        return new ArrayList<>();
    }

    /**
     * A new description is returned whatever the name, where the SDK describes the named effect.
     */
    public NvsFxDescription getVideoFxDescription(String fxName) {
        return new NvsFxDescription();
    }

    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String videoFxName) {
        if (videoFxName == null || videoFxName.isEmpty()) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(videoFxName, null);
        m_captureFxs.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendPackagedCaptureVideoFx(String videoFxPackageId) {
        if (videoFxPackageId == null || !NvsAssetPackageManager.isInstalled(videoFxPackageId)) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(null, videoFxPackageId);
        m_captureFxs.add(fx);
        return fx;
    }

    public int getCaptureVideoFxCount() {
        return m_captureFxs.size();
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int index) {
        return index >= 0 && index < m_captureFxs.size() ? m_captureFxs.get(index) : null;
    }

    public boolean removeCaptureVideoFx(int index) {
        if (index < 0 || index >= m_captureFxs.size()) {
            return false;
        }
        m_captureFxs.remove(index);
        return true;
    }

    public void removeAllCaptureVideoFx() {
        m_captureFxs.clear();
    }

    // ---------------------------------------------------------------- timelines
    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0) {
            return null;
        }
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    /**
     * The stub keeps no list of timelines, so nothing is released as in the SDK; the call only
     * stops the engine when this timeline is the one playing, and returns true for any non-null
     * timeline.
     */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == m_playTimeline) {
            stop();
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.m_timeline = timeline;
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }
        if (timeline == m_playTimeline && m_state == STREAMING_ENGINE_STATE_PLAYBACK) {
            return currentPlayPosition();
        }
        return timeline.m_position;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        if (m_state == STREAMING_ENGINE_STATE_PLAYBACK || m_state == STREAMING_ENGINE_STATE_CAPTURERECORDING
                || m_state == STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            stop();
        }
        timeline.m_position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        stopEngine();
        long duration = timeline.getDuration();
        m_playTimeline = timeline;
        m_playStartPos = Math.max(0, Math.min(startTime, duration));
        m_playEndPos = endTime < 0 || endTime > duration ? duration : endTime;
        m_playStartClock = SystemClock.uptimeMillis();
        timeline.m_position = m_playStartPos;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        if (preload && m_playbackCallback != null) {
            m_playbackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        if (m_engineCallback != null) {
            m_engineCallback.onFirstVideoFramePresented(timeline);
        }
        m_handler.postDelayed(m_tick, TICK_MS);
        return true;
    }

    private long currentPlayPosition() {
        long pos = m_playStartPos + (SystemClock.uptimeMillis() - m_playStartClock) * 1000;
        return Math.min(pos, m_playEndPos);
    }

    private void onTick() {
        if (m_state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            if (m_recordingDurationCallback != null) {
                long durationUs = (SystemClock.uptimeMillis() - m_recordingStart) * 1000;
                m_recordingDurationCallback.onCaptureRecordingDuration(m_captureDeviceIndex, durationUs);
            }
            if (m_state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                m_handler.postDelayed(m_tick, TICK_MS);
            }
        } else if (m_state == STREAMING_ENGINE_STATE_PLAYBACK && m_playTimeline != null) {
            NvsTimeline timeline = m_playTimeline;
            long pos = currentPlayPosition();
            timeline.m_position = pos;
            if (m_playbackCallback2 != null) {
                m_playbackCallback2.onPlaybackTimelinePosition(timeline, pos);
            }
            if (m_state != STREAMING_ENGINE_STATE_PLAYBACK || m_playTimeline != timeline) {
                return;
            }
            if (pos >= m_playEndPos) {
                m_playTimeline = null;
                setState(STREAMING_ENGINE_STATE_STOPPED);
                if (m_playbackCallback != null) {
                    m_playbackCallback.onPlaybackEOF(timeline);
                }
            } else {
                m_handler.postDelayed(m_tick, TICK_MS);
            }
        }
    }

    // Ends what the engine is doing without telling the playback listeners (a new task starts).
    private void stopEngine() {
        m_handler.removeCallbacks(m_tick);
        if (m_state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopRecording();
        }
        if (m_state == STREAMING_ENGINE_STATE_PLAYBACK && m_playTimeline != null) {
            m_playTimeline.m_position = currentPlayPosition();
        }
        m_playTimeline = null;
    }

    public void stop() {
        int oldState = m_state;
        NvsTimeline timeline = m_playTimeline;
        stopEngine();
        setState(STREAMING_ENGINE_STATE_STOPPED);
        if (oldState == STREAMING_ENGINE_STATE_PLAYBACK && timeline != null && m_playbackCallback != null) {
            m_playbackCallback.onPlaybackStopped(timeline);
        }
    }

    /**
     * Nothing is rendered: the bitmap is plain black at the timeline's size, scaled by proxyScale
     * (1080x1920 at 1/2 gives 540x960), and the timestamp is ignored, where the SDK renders the
     * frame at that time.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null || timeline.getVideoRes() == null) {
            return null;
        }
        int w = timeline.getVideoRes().imageWidth;
        int h = timeline.getVideoRes().imageHeight;
        if (proxyScale != null && proxyScale.num > 0 && proxyScale.den > 0) {
            w = w * proxyScale.num / proxyScale.den;
            h = h * proxyScale.num / proxyScale.den;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    // ---------------------------------------------------------------- compile
    public void setCompileConfigurations(Hashtable<String, Object> compileConfigurations) {
        // The table is kept, but compileTimeline never reads it, unlike the SDK, where these
        // settings shape the output.
        m_compileConfigurations = compileConfigurations;
    }

    public void setCustomCompileVideoHeight(int videoHeight) {
        m_customCompileHeight = videoHeight;
    }

    /**
     * The resolution and bitrate grades and the flags are ignored; only a custom height rescales
     * the size, keeping its ratio (1080x1920 with height 720 gives 405x720). The file is written
     * before the call returns, and one posted step reports 100 percent and then the finish, where
     * the SDK encodes in the background and reports progress along the way.
     */
    public boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || endTime <= startTime) {
            return false;
        }
        stopEngine();
        int w = timeline.getVideoRes().imageWidth;
        int h = timeline.getVideoRes().imageHeight;
        if (m_customCompileHeight > 0 && h > 0) {
            w = w * m_customCompileHeight / h;
            h = m_customCompileHeight;
        }
        final boolean written = writeHeaderFile(outputFilePath, NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO,
                Math.min(endTime, timeline.getDuration()) - startTime, w, h, 0);
        setState(STREAMING_ENGINE_STATE_COMPILE);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_state != STREAMING_ENGINE_STATE_COMPILE) {
                    return;
                }
                setState(STREAMING_ENGINE_STATE_STOPPED);
                if (m_compileCallback == null) {
                    return;
                }
                if (written) {
                    m_compileCallback.onCompileProgress(timeline, 100);
                    m_compileCallback.onCompileFinished(timeline);
                } else {
                    m_compileCallback.onCompileFailed(timeline);
                }
            }
        });
        return true;
    }

    // ---------------------------------------------------------------- files
    private static boolean writeHeaderFile(String path, int type, long durationUs, int width, int height, int rotation) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        String text = HEADER + "\ntype=" + type + "\nduration=" + durationUs + "\nwidth=" + width
                + "\nheight=" + height + "\nrotation=" + rotation + "\n";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        if (avFilePath == null || !new File(avFilePath).isFile()) {
            return null;
        }
        NvsAVFileInfo info = readHeaderFile(avFilePath);
        if (info == null) {
            info = readWavHeader(avFilePath);
        }
        if (info == null) {
            info = readWithRetriever(avFilePath);
        }
        if (info != null) {
            return info;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(avFilePath, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            info = new NvsAVFileInfo();
            info.m_type = NvsAVFileInfo.AV_FILE_TYPE_IMAGE;
            info.m_videoStreamCount = 1;
            info.m_width = options.outWidth;
            info.m_height = options.outHeight;
            return info;
        }
        return null;
    }

    private static NvsAVFileInfo readHeaderFile(String path) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            byte[] magic = new byte[HEADER.length()];
            if (in.read(magic) != magic.length || !HEADER.equals(new String(magic, StandardCharsets.UTF_8))) {
                return null;
            }
            Properties p = new Properties();
            p.load(in);
            NvsAVFileInfo info = new NvsAVFileInfo();
            info.m_type = Integer.parseInt(p.getProperty("type", "0"));
            info.m_duration = Long.parseLong(p.getProperty("duration", "0"));
            info.m_width = Integer.parseInt(p.getProperty("width", "0"));
            info.m_height = Integer.parseInt(p.getProperty("height", "0"));
            info.m_rotation = Integer.parseInt(p.getProperty("rotation", "0"));
            info.m_videoStreamCount = info.m_type == NvsAVFileInfo.AV_FILE_TYPE_AUDIO ? 0 : 1;
            return info;
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private static NvsAVFileInfo readWithRetriever(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return null;
            }
            NvsAVFileInfo info = new NvsAVFileInfo();
            info.m_duration = Long.parseLong(duration) * 1000;
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if ("yes".equals(hasVideo) || width != null) {
                info.m_type = NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO;
                info.m_videoStreamCount = 1;
                info.m_width = width == null ? 0 : Integer.parseInt(width);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                info.m_height = height == null ? 0 : Integer.parseInt(height);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                info.m_rotation = rotation == null ? 0 : (Integer.parseInt(rotation) / 90) % 4;
            } else {
                info.m_type = NvsAVFileInfo.AV_FILE_TYPE_AUDIO;
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // Duration of a PCM WAV file from its header (RIFF/WAVE, "fmt " byte rate, "data" size).
    private static NvsAVFileInfo readWavHeader(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] id = new byte[4];
            f.readFully(id);
            if (!"RIFF".equals(new String(id, StandardCharsets.US_ASCII))) {
                return null;
            }
            f.skipBytes(4);
            f.readFully(id);
            if (!"WAVE".equals(new String(id, StandardCharsets.US_ASCII))) {
                return null;
            }
            long byteRate = 0;
            while (f.getFilePointer() + 8 <= f.length()) {
                f.readFully(id);
                long size = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if ("fmt ".equals(chunk)) {
                    f.skipBytes(8);
                    byteRate = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                    f.skipBytes((int) size - 12);
                } else if ("data".equals(chunk)) {
                    if (byteRate <= 0) {
                        return null;
                    }
                    NvsAVFileInfo info = new NvsAVFileInfo();
                    info.m_type = NvsAVFileInfo.AV_FILE_TYPE_AUDIO;
                    info.m_duration = size * 1000000L / byteRate;
                    return info;
                } else {
                    f.skipBytes((int) size);
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- nested types
    public static class CaptureDeviceCapability {
        public boolean supportAutoFocus;
        public boolean supportAutoExposure;
        public boolean supportZoom;
        public int maxZoom;
        public boolean supportFlash;
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface CaptureRecordingDurationCallback {
        void onCaptureRecordingDuration(int captureDeviceIndex, long duration);
    }

    public interface CaptureRecordingStartedCallback {
        void onCaptureRecordingStarted(int captureDeviceIndex);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }
}
