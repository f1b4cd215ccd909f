/*
 * Builds a video timeline from the shared TimelineData, previews it in a live window, and lets the
 * user apply one time effect (none, repeat, slow, reverse) and any number of press-and-hold filter
 * effects. onCreate sets up views, rebuilds the timeline with the saved effect and filter ranges,
 * adds looped music, thumbnails and engine callbacks, then wires the controls. A change of time
 * effect rebuilds the whole timeline through Util.rebuildTimeline. A filter press adds a timeline
 * video effect at the current position, and on release trims it, cuts overlapping earlier ranges
 * and pushes a snapshot for undo. State shared across handlers includes m_timeFxMode,
 * m_timelineFxPosition (a fraction of m_initTimelineDuration), m_tlFilterInfos and the undo stack
 * m_tlFilterOperateList. The choose button writes that state back to TimelineData and finishes
 * with RESULT_OK; close discards it, asking for confirmation when something changed.
 */
package com.meicam.wangyi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.custom.FxSeekView;
import com.meicam.wangyi.custom.RangeProgressBar;
import com.meicam.wangyi.edit.FilterFxAdapter;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.SpaceItemDecoration;
import com.meicam.wangyi.utils.TimeFilterInfo;
import com.meicam.wangyi.utils.TimeFxInfo;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the engine's playback and engine-state callback in
 * initContextListener, so position updates and end-of-stream arrive here and drive the seek view
 * and looping.
 */
@Instrumented
public class EffectActivity extends AppCompatActivity implements NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.StreamingEngineCallback {
    private static final String TAG = "EditSticker";

    /**
     * One second expressed in the engine's microsecond time units.
     */
    private static final int TIME_BASE = 1000000;
    /**
     * Lead-in subtracted from the effect point before playback starts, so a repeat or slow section
     * is seen with one second of context; results below zero are clamped to 0 wherever it is used.
     */
    private static final int FRONTTIME = 1000_000;
    /**
     * Colours paired with each filter item in the long-press switch and passed to startFilterFx,
     * one per filter index.
     */
    public static final int SOUL_COLOR = Color.parseColor("#00abfc");
    public static final int IMAGE_COLOR = Color.parseColor("#00fce0");
    public static final int SHAKE_COLOR = Color.parseColor("#fcb600");
    public static final int WAVE_COLOR = Color.parseColor("#f8fc00");
    public static final int BLACK_MAGIC_COLOR = Color.parseColor("#5c00fc");
    public static final int HALLUCINATION_COLOR = Color.parseColor("#ff4d97");
    /**
     * These values double as adapter positions in the time-effect list: getTimeLineFxData adds
     * items in this exact order and onItemClick assigns the clicked position straight to
     * m_timeFxMode.
     */
    public static final int TIMEMODE_NONE = 0;
    public static final int TIMEMODE_REPEAT = 1;
    public static final int TIMEMODE_SLOW = 2;
    public static final int TIMEMODE_REVERSE = 3;

    /**
     * Indices into the filter list in the order getFilterFxData builds it; 0 to 4 also index
     * m_filter_fx_ids and m_filter_fx_package_path, while index 5 uses a built-in effect name
     * instead of a package.
     */
    private final static int soul_mode = 0;
    private final static int image_mode = 1;
    private final static int shake_mode = 2;
    private final static int wave_mode = 3;
    private final static int black_magic = 4;
    private final static int hallucination_mode = 5;
    //视频录制及编辑的实例
    private NvsStreamingContext m_streamingContext;
    //自定义的播放视频的LiveWindow
    private NvsLiveWindow m_liveWindow;
    //选择完成按钮
    private Button m_buttonChoose;
    //退出activity的按钮
    private Button m_buttonClose;
    //动画效果说明
    private TextView m_textViewEffectTip;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    //视频轨道
    private NvsVideoTrack m_videoTrack;
    //音乐轨道
    private NvsAudioTrack m_musicTrack;
    //原声音频轨道
    private NvsAudioTrack m_originAudioTrack;
    //时间线
    private NvsTimeline m_timeline;
    //滤镜按钮
    private Button m_filterBtn;
    //时间特效按钮
    private Button m_fxBtn;
    //时间特效列表
    private RecyclerView m_timelineFxRecyclerView;

    private FxSeekView m_ProcessSeekView;
    private float m_progress;
    private RecyclerViewAdapter m_fxAdapter;
    private Button m_playButton;
    /**
     * Confirmation dialog created by closeActivity; kept in a field so onKeyListener can dismiss
     * it on the back key, since the dialog itself is not cancelable.
     */
    AlertDialog m_dialog = null;
    /**
     * Out-parameters filled by installAssetPackage with the id of each installed package, at the
     * same index as its path; the long-press handler reads them, so installation must run first.
     */
    private StringBuilder[] m_filter_fx_ids = { new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder() };
    private String[] m_filter_fx_package_path = {
            "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx",
            "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx",
            "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.videofx",
            "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.videofx",
            "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx"
    };
    /**
     * Spinner shown while a time-effect change rebuilds the timeline.
     */
    private ProgressBar m_waitProgressBar;
    /**
     * Message codes handled by PlayHandler; RESETTIMELINEPOSITION is sent from onPlaybackEOF.
     */
    private static final int UPDATE_PLAYSTATE = 0;
    private static final int RESETTIMELINEPOSITION = 1;
    /**
     * Set when a time effect is switched or a filter press starts; closeActivity asks for
     * confirmation only when it is true.
     */
    private boolean mEffectChanged = false;
    /**
     * Effect position as a fraction from 0 to 1 of m_initTimelineDuration; -1 until initData, and
     * any negative value is replaced by 0.5 in initProgress.
     */
    private float m_timelineFxPosition = -1;
    /**
     * Timeline duration captured once in initTimeline after the first rebuild; effect positions
     * are converted to and from absolute time against this fixed base, not against the live
     * duration.
     */
    private long m_initTimelineDuration = -1;
    /**
     * Gain applied to both channels of every appended music clip, only when it is 0 or above.
     */
    private float m_musicSoundGain = 0;
    private int m_timeFxMode = TIMEMODE_NONE;
    /**
     * Current filter ranges, in the order they were recorded; updateFxList and undo replace the
     * reference rather than editing the list in place.
     */
    private ArrayList<TimeFilterInfo> m_tlFilterInfos = new ArrayList<>();
    /**
     * Undo stack of deep copies of m_tlFilterInfos, one pushed after each completed filter press;
     * the top entry equals the current state, so undo restores the entry beneath it.
     */
    private ArrayList<ArrayList<TimeFilterInfo>> m_tlFilterOperateList = new ArrayList<>();
    private MusicInfo m_selectedMusic;
    /**
     * Per-mode memory of the effect position so switching between repeat and slow restores each
     * mode's own last position; both start at the middle, 0.5.
     */
    private float m_repeatSecondValue = 0.5f;
    private float m_slowSecondValue = 0.5f;
    private LinearLayout m_filterSelect;
    private LinearLayout m_timeSelect;
    private View m_filterFxLayer;
    private AlphaAnimation m_showAnimation;
    private RecyclerView m_filterFxRecyclerView;
    private FilterFxAdapter m_filterFxAdapter;
    /**
     * Handler for delayed seeks and end-of-stream handling; its queue is cleared in onDestroy.
     */
    private PlayHandler m_handler = new PlayHandler(this);
    /**
     * Timeline position at which the current filter press began; becomes the in point passed to
     * updateFxList on release.
     */
    private long m_filterFx_startPoint;
    /**
     * Non-null only while a filter press is active; it blocks a second press and makes endFilterFx
     * a no-op when nothing is being applied.
     */
    private NvsTimelineVideoFx m_curFilterFx;
    private Button m_undoBtn;
    /**
     * Set by undo so the next seekTimeline compares the mode the last filter range was added in
     * with the current mode; seekTimeline clears it after one use.
     */
    private boolean REVOKE = false;
    /**
     * Back key on the non-cancelable discard dialog dismisses it on key down; returning false
     * leaves the key event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
                if (null != m_dialog && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Tracing entry for onCreate; every return path below calls exitMethod so enter and exit
        // calls stay paired.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reuses the existing engine singleton and initialises it with the bundled licence only
        // when none exists yet.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            // 初始化SDK环境
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        setContentView(R.layout.nv_activity_effect);

        // Order matters: views must exist before initTimeline uses the live window, initData reads
        // the timeline duration and tracks, addMusic needs the selected music from initData, and
        // initProgress needs both the adapter from InitUIView and the mode from initData.
        InitUIView();

        initTimeline();

        initData();

        addMusic();

        updateSequenceView();

        initContextListener();

        initProgress();

        setControlListener();
        // When timeline creation failed, setup stops after the listeners are attached, because
        // every remaining step reads m_timeline.
        if(m_timeline == null)
        {
            TraceMachine.exitMethod();
            return;
        }
        m_ProcessSeekView.setFilterMode();
        // Snapshots left from an earlier visit to this screen make undo available immediately.
        if(m_tlFilterOperateList != null&&!m_tlFilterOperateList.isEmpty()){
            m_undoBtn.setVisibility(View.VISIBLE);
        }

        // Saved filter ranges are drawn on the seek view on its first layout pass; the listener
        // removes itself so this happens only once.
        ViewTreeObserver vto = m_ProcessSeekView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_ProcessSeekView.endAddingFilter(m_tlFilterInfos,m_timeline.getDuration());
                m_ProcessSeekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Initial seek to the start, delayed half a second and posted through m_handler so
        // onDestroy can drop it; in reverse mode seekTimeline turns time 0 into 100 percent
        // progress.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekTimeline(0);
             }
         },500);
        TraceMachine.exitMethod();
    }


    /**
     * Looks up views and builds both effect lists; the time-effect adapter is created while
     * m_timeFxMode is still TIMEMODE_NONE, so initProgress later selects the saved mode.
     */
    private void InitUIView() {
        m_filterSelect = findViewById(R.id.filter_select);
        m_timeSelect = findViewById(R.id.time_select);
        m_buttonChoose = findViewById(R.id.chooseButton);
        m_buttonClose = findViewById(R.id.closeButton);
        m_textViewEffectTip = (TextView) findViewById(R.id.effectTipTextView);
        m_filterBtn = (Button)findViewById(R.id.filterBtn);
        m_fxBtn = (Button)findViewById(R.id.fxBtn);
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_ProcessSeekView = findViewById(R.id.fxSeekView);
        m_playButton = findViewById(R.id.playButton);
        m_waitProgressBar = findViewById(R.id.waitProgressBar);
        m_multiThumbnailSequenceView = findViewById(R.id.sequenceView);
        m_undoBtn = (Button) findViewById(R.id.undoBtn);
        if (m_multiThumbnailSequenceView != null) {
            m_multiThumbnailSequenceView.setStartPadding(0);
            m_multiThumbnailSequenceView.setEndPadding(0);
        }
        initTimeLineFxRecyclerView();
        initFilterFxRecyclerView();
    }

    /**
     * 创建时间线和轨道，按保存的时间特效重建时间线，并连接LiveWindow进行预览
     */
    private void initTimeline() {
        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return;
        }

        // Edit resolution uses square pixels, 25 fps and the width and height stored in
        // TimelineData.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        final NvsSize size = TimelineData.instance().getTimelineSize();
        videoEditRes.imageWidth = size.width;
        videoEditRes.imageHeight = size.height;

        // After the first layout the live window is resized to the size Util.getLiveWindowSize
        // returns for the timeline size within the available area; the listener removes itself so
        // it runs once.
        ViewTreeObserver vto = m_liveWindow.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = m_liveWindow.getWidth();
                int height = m_liveWindow.getHeight();
                final NvsSize outSize = Util.getLiveWindowSize(size,new NvsSize(width,height),false);
                ViewGroup.LayoutParams params = m_liveWindow.getLayoutParams();
                params.width = outSize.width;
                params.height = outSize.height;
                m_liveWindow.setLayoutParams(params);
                m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Audio is mixed at 44.1 kHz stereo.
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        //创建一条Timeline
        m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }
        //将上面的Timeline与LiveWindow连接
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);

        //添加一条视频轨道
        m_videoTrack = m_timeline.appendVideoTrack();
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return;
        }

        // Original sound goes on the first audio track and music on the second, which addMusic
        // fills.
        m_originAudioTrack = m_timeline.appendAudioTrack();
        if (m_originAudioTrack == null) {
            Log.e(TAG, "m_originAudioTrack is null!");
            return;
        }
        m_musicTrack = m_timeline.appendAudioTrack();
        if (m_musicTrack == null) {
            Log.e(TAG, "m_musicTrack is null!");
            return;
        }
        TimeFxInfo fxInfo = TimelineData.instance().getM_timeFxInfo();
        // Rebuild applies the saved time-effect mode, the saved absolute effect position and the
        // saved filter ranges to the freshly created tracks.
        Util.rebuildTimeline(m_timeline, m_videoTrack,m_originAudioTrack,TimelineData.instance().isM_needRotate(),fxInfo.getTimeFxMode(),fxInfo.getTimelineFxPosition(),TimelineData.instance().getM_timeFilterInfos());
        m_liveWindow.setVisibility(View.VISIBLE);
        // Captured after the rebuild so it reflects the timeline as first built with the saved
        // effect.
        m_initTimelineDuration = m_timeline.getDuration();
    }


    private void initData() {
        m_musicSoundGain = TimelineData.instance().getM_musicSoundGain();
        m_selectedMusic = TimelineData.instance().getM_music();

        // The saved position is absolute time and is turned into a fraction here; for example
        // 3,000,000 on a 10,000,000 timeline gives 0.3.
        TimeFxInfo timelineFxInfo = TimelineData.instance().getM_timeFxInfo();
        m_timeFxMode = timelineFxInfo.getTimeFxMode();
        m_timelineFxPosition = timelineFxInfo.getTimelineFxPosition();
        m_timelineFxPosition /= m_timeline.getDuration();

        m_tlFilterInfos = TimelineData.instance().getM_timeFilterInfos();
        m_tlFilterOperateList = TimelineData.instance().getM_tlFilterOperateList();
        // Fade-in played on the tip text each time a different time effect is chosen; fill-after
        // keeps it fully visible when done.
        m_showAnimation = new AlphaAnimation(0.0f, 1.0f);//创建alpha动画，参数1表示透明度开始值，参数2表示结束值
        m_showAnimation.setDuration(200);//设置动画播放时长
        m_showAnimation.setFillAfter(true);
        // With background music selected, the video track and the original audio track are muted
        // on both channels so only the music is heard.
        if (m_selectedMusic != null) {
            m_videoTrack.setVolumeGain(0, 0);
            m_originAudioTrack.setVolumeGain(0, 0);
        }
        // Installs the filter packages now so m_filter_fx_ids is filled before any long press.
        installAssetPackage();
    }

    /**
     * 添加播放音乐
     */
    private void addMusic() {
        // Both tracks are required because the loop compares their durations.
        if ((m_musicTrack == null) || (m_videoTrack == null)) {
            return;
        }
        // Cleared first so calling this again does not stack music on top of earlier clips.
        m_musicTrack.removeAllClips();
        if (m_selectedMusic != null) {
            // Appends the music repeatedly until the music track is at least as long as the video;
            // for example a 10 s trimmed clip under a 25 s video is appended three times, giving
            // 30 s. A failed append logs and stops, leaving what was added.
            while (m_musicTrack.getDuration() < m_videoTrack.getDuration()) {
                long trimIn = m_selectedMusic.getTrimIn();
                long trimOut = m_selectedMusic.getTrimOut();
                NvsAudioClip audioClip = m_musicTrack.appendClip(m_selectedMusic.getFilePath());
                if(audioClip == null){
                    Log.e(TAG,"添加音频文件失败");
                    return;
                }
                // Stored trim values are scaled by 1000 before use, so a trim-in of 2000 becomes
                // 2,000,000; the trim-out is applied only when it lies after the trim-in.
                if (trimIn > 0)
                    audioClip.changeTrimInPoint(trimIn * 1000, true);
                if ((trimOut > 0) && (trimOut > trimIn))
                    audioClip.changeTrimOutPoint(trimOut * 1000, true);
                if (m_musicSoundGain >= 0)
                    audioClip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
            }
        }
    }

    /**
     * Builds one thumbnail descriptor per non-null video clip, copying its file, trim and timeline
     * points, and scales the strip so the whole timeline fits the screen width minus 20 dp.
     */
    private void updateSequenceView() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
            if (clip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                infoDesc.mediaFilePath = clip.getFilePath();
                infoDesc.trimIn = clip.getTrimIn();
                infoDesc.trimOut = clip.getTrimOut();
                infoDesc.inPoint = clip.getInPoint();
                infoDesc.outPoint = clip.getOutPoint();
                infoDesc.stillImageHint = false;
                infoDescArray.add(infoDesc);
            }
        }
        int thumbnailVisibleWidthArry = Util.getScreenWidth(this) - Util.dip2px(this, 20);
        // For example a 1080 px screen at density 3 leaves 1020 px, and on a 10,000,000 timeline
        // that gives 0.000102 pixels per microsecond.
        double pixelPerMicrosecond = thumbnailVisibleWidthArry / (double) m_timeline.getDuration();
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(infoDescArray);
    }


    /**
     * 初始化NvsStreamingContext回调
     */
    private void initContextListener() {
        if (m_streamingContext == null) {
            Log.e(TAG, "StreamingContext is null!");
            return;
        }
        //设置引擎状态回调
        m_streamingContext.setStreamingEngineCallback(this);
        //设置播放回调
        m_streamingContext.setPlaybackCallback(this);
        //设置播放回调
        m_streamingContext.setPlaybackCallback2(this);

    }

    /**
     * 进度条相关初始化
     */
    private void initProgress() {
        m_progress = 0.0f;
        // No usable saved position puts the effect point at the middle of the clip.
        if (m_timelineFxPosition < 0)
            m_timelineFxPosition = 0.5f;
        m_ProcessSeekView.setFirstValue(m_progress);
        m_ProcessSeekView.setFxMode(m_timeFxMode);
        // Selects the list item matching the saved mode; repeat and slow also restore the second
        // handle as a percent and that mode's remembered position, e.g. 0.3 shows as 30. Playback
        // is then sought to the lead-in point from getPlayPosition.
        if(m_fxAdapter != null){
            if(m_timeFxMode == TIMEMODE_REPEAT){
                m_fxAdapter.setSelectedPos(1);
                m_ProcessSeekView.setSecondValue(m_timelineFxPosition*100f);
                m_repeatSecondValue = m_timelineFxPosition;
            }else if(m_timeFxMode == TIMEMODE_SLOW){
                m_fxAdapter.setSelectedPos(2);
                m_ProcessSeekView.setSecondValue(m_timelineFxPosition*100f);
                m_slowSecondValue = m_timelineFxPosition;
            }else if(m_timeFxMode == TIMEMODE_REVERSE){
                m_fxAdapter.setSelectedPos(3);
            }
            long time = getPlayPosition();
            seekTimeline(time);
            //设置百分比值改变监听
            m_ProcessSeekView.setOndataChanged(new RangeProgressBar.OnDataChanged() {
                @Override
                public void onFirstDataChange(float data) {
                    if(m_timeline == null){
                        Log.e(TAG,"m_timeline is null!");
                        return;
                    }
                    // Converts the first handle's percent to time; in reverse mode the time is
                    // mirrored. On a 10 s timeline, 40 percent is 4 s, and in reverse the seek
                    // goes to 6 s, which seekTimeline turns back into 40 percent.
                    long time = (long) (m_timeline.getDuration() * data / 100f);
                    if(m_timeFxMode == TIMEMODE_REVERSE){
                        seekTimeline(m_timeline.getDuration() - time);
                    } else {
                        seekTimeline(time);
                    }
                    m_playButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSecondDataChange(float data) {
                    // The second handle moves the effect point; values below 0 are clamped, and
                    // the value is remembered for the current mode only.
                    m_timelineFxPosition = data / 100f;
                    if (m_timelineFxPosition < 0) {
                        m_timelineFxPosition = 0;
                    }
                    if(m_timeFxMode == TIMEMODE_SLOW){
                        m_slowSecondValue = m_timelineFxPosition;
                    } else if(m_timeFxMode == TIMEMODE_REPEAT){
                        m_repeatSecondValue = m_timelineFxPosition;
                    }
                    // Playback stops before the rebuild, and the new position is passed as
                    // absolute time against m_initTimelineDuration.
                    stopPlay();
                    Util.rebuildTimeline(m_timeline,m_videoTrack,m_originAudioTrack,TimelineData.instance().isM_needRotate(),m_timeFxMode,m_timelineFxPosition * m_initTimelineDuration,m_tlFilterInfos);
                    // Playback restarts FRONTTIME (1 s) before the effect point so the effect is
                    // seen with lead-in. For example, 40 percent of 10 s gives 3 s, and anything
                    // below 0 is clamped to 0. Like the effect position, this uses
                    // m_initTimelineDuration.
                    long time = (long) (m_initTimelineDuration * data / 100f) - FRONTTIME;
                    if(time < 0){
                        time = 0;
                    }
                    startPlay(time);
                }

                @Override
                public void onEndDrag() {

                }
            });
        }
    }

    /**
     * 初始化监听
     */
    private void setControlListener() {
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        m_buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting stops playback and stores the mode, the absolute effect position, the
                // undo stack and the filter ranges in TimelineData, then returns RESULT_OK with
                // the original intent; nothing happens without an engine.
                if (null != m_streamingContext) {
                    m_streamingContext.stop();
                    TimeFxInfo timeLineFxInfo = new TimeFxInfo();
                    timeLineFxInfo.setTimeFxMode(m_timeFxMode);
                    timeLineFxInfo.setTimelineFxPosition(m_timelineFxPosition * m_initTimelineDuration);
                    TimelineData.instance().setM_timeFxInfo(timeLineFxInfo);
                    TimelineData.instance().setM_tlFilterOperateList(m_tlFilterOperateList);
                    TimelineData.instance().setM_timeFilterInfos(m_tlFilterInfos);
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        m_undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo first seeks: by default to the current position, or to the in point of the
                // last range in the list, which endFilterFx appended most recently. The seek
                // happens before the list changes, so seekTimeline still sees the range being
                // undone.
                REVOKE = true;
                long seekPos;
                if(m_streamingContext == null || m_timeline == null){
                    return;
                }
                seekPos = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                Util.resetTimelineFilter(m_timeline);
                if(!m_tlFilterInfos.isEmpty()){
                    seekPos = m_tlFilterInfos.get(m_tlFilterInfos.size() - 1).getInPoint();
                }
                seekTimeline(seekPos);
                // Pops the undo stack. With fewer than two snapshots everything is cleared;
                // otherwise the one below the top becomes current and is reapplied. For example a
                // stack [A, B, C] with current C becomes current B and stack [A, B].
                int count = m_tlFilterOperateList.size();
                m_tlFilterInfos.clear();
                if(count < 2){
                    m_tlFilterOperateList.clear();
                }else {
                    m_tlFilterInfos = m_tlFilterOperateList.get(count - 2);
                    Util.rebuildTimelineFilter(m_tlFilterInfos, m_timeline, m_timeFxMode);
                    m_tlFilterOperateList.remove(count - 1);
                }
                // Redraws the remaining ranges and hides undo once no snapshot is left.
                m_ProcessSeekView.endAddingFilter(m_tlFilterInfos, m_timeline.getDuration());
                if(m_tlFilterOperateList.isEmpty()){
                    m_undoBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Filter tab: stops playback, shows the filter list and the seek view's filter mode, and
        // offers undo only when snapshots exist.
        m_filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                m_filterFxRecyclerView.setVisibility(View.VISIBLE);
                m_timelineFxRecyclerView.setVisibility(View.INVISIBLE);
                m_filterBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_fxBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_textViewEffectTip.setText("选择位置后，按住使用效果");
                if(!m_tlFilterOperateList.isEmpty()){
                    m_undoBtn.setVisibility(View.VISIBLE);
                }

                m_ProcessSeekView.setFilterMode();
                m_filterSelect.setVisibility(View.VISIBLE);
                m_timeSelect.setVisibility(View.INVISIBLE);
            }
        });
        // Time-effect tab: undo is hidden here because it only reverts filter ranges.
        m_fxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                m_timelineFxRecyclerView.setVisibility(View.VISIBLE);
                m_filterFxRecyclerView.setVisibility(View.INVISIBLE);
                m_fxBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_filterBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_textViewEffectTip.setText("点击选择时间特效");
                m_undoBtn.setVisibility(View.INVISIBLE);
                m_ProcessSeekView.setFxMode(m_timeFxMode);

                m_filterSelect.setVisibility(View.INVISIBLE);
                m_timeSelect.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the preview toggles playback; when the position sits exactly at the end, play
        // restarts from 0.
        m_liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_streamingContext == null || m_timeline == null)
                    return;
                int state = getCurrentEngineState();
                int playbackState = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
                if (state == playbackState) {
                    stopPlay();
                } else {
                    long startTime = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                    if(startTime == m_timeline.getDuration()){
                        startTime = 0;
                    }
                    startPlay(startTime);
                }
            }
        });
        m_playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button reuses the preview's toggle so both controls behave the same.
                m_liveWindow.callOnClick();
            }
        });
    }


    /**
     * Seeks the engine and sets the seek view's first value as a percent. Normally, in reverse
     * mode the percent is mirrored, so 2.5 s on a 10 s timeline shows 25 percent, or 75 in
     * reverse. Right after undo, the last range's recorded mode decides instead: when it differs
     * from the current mode the seek time itself is mirrored, because that in point was measured
     * in the other mode's direction.
     */
    private void seekTimeline(long timestamp) {
        if (m_timeline != null) {
            long duration = m_timeline.getDuration();
            boolean inReverseMode = false;
            if(m_tlFilterInfos.size() > 0){
                TimeFilterInfo info = m_tlFilterInfos.get(m_tlFilterInfos.size() - 1);
                inReverseMode = info.addInReverseMode();
            }
            if(REVOKE){
                if(!inReverseMode && m_timeFxMode == TIMEMODE_REVERSE) {
                    m_streamingContext.seekTimeline(m_timeline, duration - timestamp, 1, 6);
                }else if(inReverseMode && m_timeFxMode != TIMEMODE_REVERSE){
                    m_streamingContext.seekTimeline(m_timeline, duration - timestamp, 1, 6);
                }else{
                    m_streamingContext.seekTimeline(m_timeline, timestamp, 1, 6);
                }

                if(inReverseMode){
                    m_progress = (duration - timestamp) * 100.0f / duration;
                } else {
                    m_progress = timestamp * 100.0f / duration;
                }

                REVOKE = false;
            } else {
                m_streamingContext.seekTimeline(m_timeline, timestamp, 1, 6);

                if (m_timeFxMode == TIMEMODE_REVERSE) {
                    m_progress = (duration - timestamp) * 100.0f / duration;
                } else {
                    m_progress = timestamp * 100.0f / duration;
                }
            }
            m_ProcessSeekView.setFirstValue(m_progress);

        }
    }


    /**
     * Sets up the horizontal time-effect list; each item is taken as 70 dp wide, and the leftover
     * screen width is split into equal gaps on both sides of every item.
     */
    private void initTimeLineFxRecyclerView() {
        m_timelineFxRecyclerView = (RecyclerView) findViewById(R.id.time_fx_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(m_timelineFxRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        m_timelineFxRecyclerView.setLayoutManager(layoutManager);
        m_fxAdapter = new RecyclerViewAdapter(this, getTimeLineFxData());
        m_timelineFxRecyclerView.setAdapter(m_fxAdapter);
        int count = m_fxAdapter.getItemCount();
        int adapterDpWidth = count * 70;
        // For example 4 items on a 1080 px screen at density 3 take 840 px, leaving 240 px, which
        // gives 30 px on each side.
        int space = (Util.getScreenWidth(this) - Util.dip2px(this, adapterDpWidth)) / (count * 2);
        m_timelineFxRecyclerView.addItemDecoration(new SpaceItemDecoration(space, 0));
        m_fxAdapter.setSelectedPos(m_timeFxMode);
        m_fxAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                // Re-selecting the current item does nothing. Otherwise controls are disabled and
                // the spinner shown while the timeline is rebuilt, and both are restored at the
                // end of the same call.
                if (pos != m_timeFxMode) {
                    mEffectChanged = true;
                    m_waitProgressBar.setVisibility(View.VISIBLE);
                    setControllerEnabled(false);
                    m_playButton.setVisibility(View.INVISIBLE);
                    m_ProcessSeekView.setFxMode(pos);

                    m_ProcessSeekView.setFirstValue(m_progress);
                    // None, repeat and slow start progress at 0; repeat and slow first restore
                    // their own remembered effect point onto the second handle. Reverse starts at
                    // 100 because reversed playback begins at the visual end.
                    switch (pos) {
                        case TIMEMODE_NONE: {
                            m_progress = 0;
                            break;
                        }
                        case TIMEMODE_REPEAT: {
                            m_timelineFxPosition = m_repeatSecondValue;
                            m_ProcessSeekView.setSecondValue(m_timelineFxPosition*100f);
                            m_progress = 0;
                            break;
                        }
                        case TIMEMODE_SLOW: {
                            m_timelineFxPosition = m_slowSecondValue;
                            m_ProcessSeekView.setSecondValue(m_timelineFxPosition*100f);
                            m_progress = 0;
                            break;
                        }
                        case TIMEMODE_REVERSE: {
                            m_progress = 100.0f;
                            break;
                        }
                    }
                    // The mode is assigned only after the switch, which still needs the old value
                    // to pick the branch, and before the rebuild, which uses the new one; existing
                    // filter ranges are passed along so they survive the rebuild.
                    m_timeFxMode = pos;
                    m_textViewEffectTip.startAnimation(m_showAnimation);
                    Util.rebuildTimeline(m_timeline,m_videoTrack,m_originAudioTrack,TimelineData.instance().isM_needRotate(),m_timeFxMode,m_timelineFxPosition * m_initTimelineDuration,m_tlFilterInfos);
                    long time = getPlayPosition();
                    startPlay(time);
                    setControllerEnabled(true);
                    m_waitProgressBar.setVisibility(View.INVISIBLE);
                }
            }


        });
    }

    /**
     * Installs each filter package with the licence file of the same name, writing its id into
     * m_filter_fx_ids; results other than 0 or 2 are logged, and only the last result is returned.
     */
    private int installAssetPackage() {
        int error = 0;
        for (int i = 0; i < m_filter_fx_package_path.length; i++) {
            String lic = m_filter_fx_package_path[i].replace(".videofx", ".lic");
            error = m_streamingContext.getAssetPackageManager().installAssetPackage(m_filter_fx_package_path[i], lic, 0, true, m_filter_fx_ids[i]);
            if (error != 0 && error != 2) {
                Log.e(TAG, "Failed to install soul package!");
            }
        }
        return error;
    }


    /**
     * Slow and repeat start playback one second before the effect point, clamped at 0; other modes
     * start at 0. For example 0.3 of 10 s gives 2 s, while 0.05 gives -0.5 s and so 0.
     */
    private long getPlayPosition() {
        long position = 0;
        if (m_timeFxMode == TIMEMODE_SLOW || m_timeFxMode == TIMEMODE_REPEAT) {
            position = (long) (m_initTimelineDuration * m_timelineFxPosition)- FRONTTIME;
            if(position < 0){
                position = 0;
            }
        }
        return position;
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Stopping always brings the play button back.
        m_streamingContext.stop();
        m_playButton.setVisibility(View.VISIBLE);
    }

    /**
     * 开始播放
     */
    private void startPlay(long startTime) {
        // The start time is timeline time, so callers in reverse mode pass unmirrored positions.
        if (m_timeline != null) {
            m_playButton.setVisibility(View.INVISIBLE);
            m_streamingContext.playbackTimeline(m_timeline, startTime, -1, 1, true, 0);
        }
    }

    /**
     * 关闭当前页面，特效有改动时先弹框确认
     */
    public void closeActivity() {
        // Playback stops first. Without changes, cached engine resources are cleared and the
        // screen finishes at once; with changes, a non-cancelable dialog asks, and only its
        // discard button clears resources and finishes.
        m_streamingContext.stop();
        if (!mEffectChanged) {
            if (m_streamingContext != null) {
                m_streamingContext.clearCachedResources(false);
            }
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("放弃特效?")
                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (m_streamingContext != null) {
                                m_streamingContext.clearCachedResources(false);
                            }
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setCancelable(false);
            m_dialog = builder.create();
            m_dialog.setOnKeyListener(onKeyListener);
            m_dialog.show();
        }

    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Item order must match the TIMEMODE constants, since list positions become mode values.
     */
    private List<FxResourceObj> getTimeLineFxData() {
        List<FxResourceObj> list = new ArrayList<>();
        FxResourceObj none = new FxResourceObj();
        none.image = R.mipmap.nv_specialeffects_normal;
        none.color = R.color.nv_colorFxSelect;
        none.imageName = "无";
        list.add(none);

        FxResourceObj repeate = new FxResourceObj();
        repeate.image = R.mipmap.nv_specialeffects_repeat;
        repeate.color = R.color.nv_colorFxSelect;
        repeate.imageName = "反复";
        list.add(repeate);

        FxResourceObj slow_motion = new FxResourceObj();
        slow_motion.image = R.mipmap.nv_live_specialeffects_slow;
        slow_motion.color = R.color.nv_colorFxSelect;
        slow_motion.imageName = "慢动作";
        list.add(slow_motion);

        FxResourceObj back_in_time = new FxResourceObj();
        back_in_time.image = R.mipmap.nv_live_specialeffects_reverse;
        back_in_time.color = R.color.nv_colorFxSelect;
        back_in_time.imageName = "时光倒流";
        list.add(back_in_time);
        return list;

    }

    /**
     * Disables the controls that could seek, play, leave or change the time effect while an effect
     * is applied; the filter list is not in this set, so its touch listener still receives the
     * release that ends a press.
     */
    private void setControllerEnabled(boolean enabled) {
        m_liveWindow.setEnabled(enabled);
        m_playButton.setEnabled(enabled);
        m_ProcessSeekView.setEnabled(enabled);
        m_buttonClose.setEnabled(enabled);
        m_buttonChoose.setEnabled(enabled);
        m_timelineFxRecyclerView.setEnabled(enabled);
    }

    /**
     * Item order must match soul_mode through hallucination_mode.
     */
    private List<FilterFxAdapter.ImageResourceObj> getFilterFxData() {
        List<FilterFxAdapter.ImageResourceObj> list = new ArrayList<>();
        FilterFxAdapter.ImageResourceObj soul = new FilterFxAdapter.ImageResourceObj();
        soul.normalImage = R.mipmap.nv_soul;
        soul.imageName = "灵魂出窍";
        list.add(soul);

        FilterFxAdapter.ImageResourceObj image = new FilterFxAdapter.ImageResourceObj();
        image.normalImage = R.mipmap.nv_image;
        image.imageName = "镜像";
        list.add(image);

        FilterFxAdapter.ImageResourceObj shake = new FilterFxAdapter.ImageResourceObj();
        shake.normalImage = R.mipmap.nv_shake;
        shake.imageName = "抖动";
        list.add(shake);

        FilterFxAdapter.ImageResourceObj wave = new FilterFxAdapter.ImageResourceObj();
        wave.normalImage = R.mipmap.nv_wave;
        wave.imageName = "波浪";
        list.add(wave);

        FilterFxAdapter.ImageResourceObj blackmagic = new FilterFxAdapter.ImageResourceObj();
        blackmagic.normalImage = R.mipmap.nv_black_magic;
        blackmagic.imageName = "黑魔法";
        list.add(blackmagic);

        FilterFxAdapter.ImageResourceObj hallucination = new FilterFxAdapter.ImageResourceObj();
        hallucination.normalImage = R.mipmap.nv_hallucination;
        hallucination.imageName = "幻觉";
        list.add(hallucination);

        return list;
    }

    /**
     * Filters are applied by press and hold: a long press starts an effect, and any release or
     * cancel seen by the touch listener ends it.
     */
    private void initFilterFxRecyclerView() {
        m_filterFxRecyclerView = (RecyclerView) findViewById(R.id.filter_fx_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(m_filterFxRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        m_filterFxRecyclerView.setLayoutManager(layoutManager);
        m_filterFxAdapter = new FilterFxAdapter(getFilterFxData());
        m_filterFxRecyclerView.setAdapter(m_filterFxAdapter);
        int space = 40;
        m_filterFxRecyclerView.addItemDecoration(new SpaceItemDecoration(space, 0));
        m_filterFxAdapter.setOnItemLongPressListener(new FilterFxAdapter.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(View view, int pos) {
                // A press is ignored when less than 100,000 time units (0.1 s) remain before the
                // end, or while another press is active.
                if (m_timeline.getDuration() - m_streamingContext.getTimelineCurrentPosition(m_timeline) < 100000.0) {
                    return;
                }
                if (m_curFilterFx != null)
                    return;
                // The pressed item's overlay layer stays visible until the release hides it.
                m_filterFxLayer = view.findViewById(R.id.layer);
                m_filterFxLayer.setVisibility(View.VISIBLE);
                mEffectChanged = true;
                setControllerEnabled(false);
                m_playButton.setVisibility(View.INVISIBLE);
                m_ProcessSeekView.setFirstValue(m_progress);
                // Indices 0 to 4 pass the installed package ids; the last item passes a built-in
                // effect name, which startFilterFx also uses as the seek view's label.
                switch (pos) {
                    case soul_mode: {
                        startFilterFx(m_filter_fx_ids[pos], SOUL_COLOR, pos);
                        break;
                    }
                    case image_mode: {
                        startFilterFx(m_filter_fx_ids[pos], IMAGE_COLOR, pos);
                        break;
                    }
                    case shake_mode: {
                        startFilterFx(m_filter_fx_ids[pos], SHAKE_COLOR, pos);
                        break;
                    }
                    case wave_mode: {
                        startFilterFx(m_filter_fx_ids[pos], WAVE_COLOR, pos);
                        break;
                    }
                    case black_magic:{
                        startFilterFx(m_filter_fx_ids[pos], BLACK_MAGIC_COLOR, pos);
                        break;
                    }
                    case hallucination_mode:{
                        startFilterFx(new StringBuilder("Video Echo"), HALLUCINATION_COLOR, pos);
                        break;
                    }
                }
            }
        });
        m_filterFxRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercepts release and cancel without consuming them; endFilterFx does nothing
                // when no press is active, so ordinary taps are harmless.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (m_filterFxLayer != null) {
                            m_filterFxLayer.setVisibility(View.GONE);
                        }
                        endFilterFx();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        if (m_filterFxLayer != null) {
                            m_filterFxLayer.setVisibility(View.GONE);
                        }
                        endFilterFx();
                        break;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Starts a press: clears existing filter effects from the timeline, adds the chosen effect
     * from the current position to the end, marks the seek view as adding, and plays from that
     * point. The end is shortened to the release point in endFilterFx.
     */
    private void startFilterFx(StringBuilder filterFxId, int fxColor, int pos) {
        if (m_curFilterFx != null)
            return;

        Util.resetTimelineFilter(m_timeline);

        m_filterFx_startPoint = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        long duration = m_timeline.getDuration() - m_filterFx_startPoint;
        if(pos == hallucination_mode){
            m_curFilterFx = m_timeline.addBuiltinTimelineVideoFx(m_filterFx_startPoint, duration, "Video Echo");
        } else {
            m_curFilterFx = m_timeline.addPackagedTimelineVideoFx(m_filterFx_startPoint, duration, filterFxId.toString());
        }
        m_ProcessSeekView.addingFilter(filterFxId.toString());
        startPlay(m_filterFx_startPoint);
    }

    /**
     * Ends a press: the out point is the current position, snapped to the end when within 50,000
     * time units of it. The overlap with older ranges is cut by updateFxList, then the new range
     * is recorded with its name and the current reverse flag and a snapshot is pushed.
     */
    private void endFilterFx() {
        if (m_curFilterFx == null)
            return;
        if (m_streamingContext == null || m_timeline == null) {
            return;
        }
        long outPoint = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        // For example on a 10,000,000 timeline a release at 9,970,000 is snapped to 10,000,000, so
        // a press held to the end covers the tail.
        if (m_timeline.getDuration() - outPoint < 50000.0) {
            outPoint = m_timeline.getDuration();
        }
        m_curFilterFx.changeOutPoint(outPoint);
        updateFxList(m_filterFx_startPoint,outPoint);
        String fxName;
        if(m_curFilterFx.getTimelineVideoFxType() == NvsTimelineVideoFx.TIMELINE_VIDEOFX_TYPE_BUILTIN){
            fxName = m_curFilterFx.getBuiltinTimelineVideoFxName();
        }else{
            fxName = m_curFilterFx.getTimelineVideoFxPackageId();
        }
        TimeFilterInfo fxInfo = new TimeFilterInfo(fxName,m_curFilterFx.getInPoint(),m_curFilterFx.getOutPoint(), m_timeFxMode == TIMEMODE_REVERSE);
        m_tlFilterInfos.add(fxInfo);
        addFilterFxOperate();
        m_ProcessSeekView.endAddingFilter(m_tlFilterInfos,m_timeline.getDuration());
        // After recording, the view seeks to the out point, and the press state is reset before
        // controls are enabled again.
        seekTimeline(m_curFilterFx.getOutPoint());
        m_playButton.setVisibility(View.VISIBLE);
        m_curFilterFx = null;
        m_filterFxLayer = null;
        setControllerEnabled(true);
    }

    /**
     * Makes the new range [inPoint, outPoint] take precedence over older ones. Each older range is
     * first mirrored into the current mode's direction if it was added in the other mode; for
     * example on 10 s, [1, 3] added in reverse becomes [7, 9]. Parts outside the new range are
     * kept, parts inside are dropped, and every result is flagged with the current mode before the
     * list is reapplied.
     */
    private void updateFxList(long inPoint,long outPoint){
        ArrayList<TimeFilterInfo> newtlFilterInfos =new ArrayList<>();
        boolean inReverseMode;
        if(m_timeFxMode == TIMEMODE_REVERSE){
            inReverseMode = true;
        } else {
            inReverseMode = false;
        }
        if(m_streamingContext == null || m_timeline == null){
            return;
        }
        for(int i = 0;i < m_tlFilterInfos.size();i++){
            TimeFilterInfo info = m_tlFilterInfos.get(i);
            long infoInpoint = info.getInPoint();
            long infoOutpoint = info.getOutPoint();
            if(info.addInReverseMode() != inReverseMode){
                long tmp = infoInpoint;
                infoInpoint = m_timeline.getDuration() - infoOutpoint;
                infoOutpoint = m_timeline.getDuration() - tmp;
            }
            // Starts before the new range: kept whole if it ends by inPoint; otherwise its head up
            // to inPoint is kept, plus a tail from outPoint if it reaches past it. For example [2,
            // 8] s against a new [4, 6] gives [2, 4] and [6, 8].
            if(infoInpoint < inPoint){
                if(infoOutpoint <= inPoint){
                    TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(),infoInpoint,infoOutpoint,inReverseMode);
                    newtlFilterInfos.add(newInfo);
                    continue;
                }else{
                    TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(),infoInpoint,inPoint,inReverseMode);
                    newtlFilterInfos.add(newInfo);

                    if(infoOutpoint > outPoint){
                        TimeFilterInfo tailInfo = new TimeFilterInfo(info.getName(),outPoint,infoOutpoint,inReverseMode);
                        newtlFilterInfos.add(tailInfo);
                    }
                }
            }else{
                // Starts inside the new range: only a tail beyond outPoint survives, and a range
                // lying fully inside is dropped. Ranges starting at or after outPoint are kept
                // unchanged.
                if(infoInpoint < outPoint){
                    if(infoOutpoint > outPoint){
                        TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(),outPoint,infoOutpoint,inReverseMode);
                        newtlFilterInfos.add(newInfo);
                    }
                }else{
                    TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(),infoInpoint,infoOutpoint,inReverseMode);
                    newtlFilterInfos.add(newInfo);
                }

            }
        }
        m_tlFilterInfos = newtlFilterInfos;
        Util.rebuildTimelineFilter(m_tlFilterInfos,m_timeline,m_timeFxMode);
    }

    /**
     * Pushes a deep copy of the current ranges, so later edits to the live list cannot alter the
     * snapshot, and makes undo available.
     */
    private void addFilterFxOperate(){

        if(m_tlFilterOperateList != null){
            ArrayList<TimeFilterInfo> tlFilterInfos = new ArrayList<>();
            for(int i = 0;i < m_tlFilterInfos.size();i++){
                TimeFilterInfo info = m_tlFilterInfos.get(i);
                TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(),info.getInPoint(),info.getOutPoint(),info.addInReverseMode());
                tlFilterInfos.add(newInfo);
            }
            m_tlFilterOperateList.add(tlFilterInfos);
            m_undoBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed initial seek and any pending end-of-stream message.
        m_handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback always stops when the screen is paused.
        stopPlay();
    }


    @Override
    public void onResume() {
        // Callbacks are registered again before the superclass resume.
        initContextListener();
        super.onResume();
    }

    /**
     * 时间线预加载完成
     * @param nvsTimeline
     */
    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    /**
     * 时间线播放已停止
     * @param nvsTimeline
     */
    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    /**
     * 时间线播放到末尾
     * @param nvsTimeline
     */
    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        // End of stream is handled through m_handler rather than directly inside the engine
        // callback.
        m_handler.sendEmptyMessage(RESETTIMELINEPOSITION);
    }

     /**
     * 时间线播放位置改变，更新进度条
     * @param nvsTimeline
     * @param position
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long position) {
        // Same mapping as seekTimeline: on 10 s, position 2.5 s shows 25 percent, or 75 in reverse
        // mode.
        long duration = m_timeline.getDuration();
        if (m_timeFxMode == TIMEMODE_REVERSE) {
            m_progress = (duration - position) * 100.0f / duration;
        } else {
            m_progress = position * 100.0f / duration;
        }
        m_ProcessSeekView.setFirstValue(m_progress);
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {

    }

    /**
     * 首次视频帧显示回调
     * @param nvsTimeline
     */
    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }


    /**
     * Stops the engine unless it is compiling, then finishes the screen if it is not already
     * finishing.
     */
    private void publishCloseActivity() {

        if (m_streamingContext != null && m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
            m_streamingContext.stop();
        }

        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
     * it is gone are ignored.
     */
    static class PlayHandler extends Handler {
        WeakReference<EffectActivity> mWeakReference;

        public PlayHandler(EffectActivity activity) {
            mWeakReference = new WeakReference<EffectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final EffectActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case  UPDATE_PLAYSTATE: {
                        break;
                    }
                    case  RESETTIMELINEPOSITION: {
                        // While a filter press is active, end of stream only seeks to the end and
                        // does not restart, so the held effect stops there. Otherwise progress
                        // resets to the visual start (100 in reverse, else 0) and playback loops
                        // from 0.
                        if(activity.m_ProcessSeekView.isAddingFilter()){
                            activity.seekTimeline(activity.m_timeline.getDuration());
                            break;
                        }else{
                            if(activity.m_timeFxMode == TIMEMODE_REVERSE){
                                activity.m_progress = 100.0f;
                            }else{
                                activity.m_progress = 0f;
                            }
                        }
                        activity.m_ProcessSeekView.setFirstValue(activity.m_progress);
                        activity.startPlay(0);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The application state monitor is told when this screen starts and stops, using the same
        // naming scheme as the tracing calls.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null,this);
    }

    /**
     * Time-effect list adapter with a single selected row, drawn with a check mark and a coloured
     * mask; setSelectedPos does not refresh rows, while resetState and clicks do.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
            implements View.OnClickListener {

        private Context m_context;
        private List<FxResourceObj> m_data_list;
        private int m_selected_position = 0;
        private OnItemClickListener m_on_item_click_listener = null;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImageView;
            TextView mTextView;
            ImageView mChooseImage;
            View mMaskView;

            public ViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.image_view);
                mTextView = (TextView) itemView.findViewById(R.id.text_view);
                mChooseImage = (ImageView) itemView.findViewById(R.id.chooseImageView);
                mMaskView = itemView.findViewById(R.id.maskView);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }


        public RecyclerViewAdapter(Context context, List<FxResourceObj> list) {
            m_context = context;
            m_data_list = list;
        }

        public void resetState() {
            m_selected_position = 0;
            notifyDataSetChanged();
        }

        public void setSelectedPos(int pos) {
            m_selected_position = pos;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_time_line_fx_list_item, parent, false);
            v.setOnClickListener(this);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if(position < m_data_list.size()){
                holder.mTextView.setText(m_data_list.get(position).imageName);
                // The tag carries the row position, which onClick reads back.
                holder.itemView.setTag(position);
                holder.mImageView.setImageResource((m_data_list.get(position).image));
                if (m_selected_position == position) {
                    holder.mChooseImage.setVisibility(View.VISIBLE);
                    // The mask's background must be a GradientDrawable for this cast; the selected
                    // row gets its item colour, and others get the translucent colour.
                    GradientDrawable background = (GradientDrawable) holder.mMaskView.getBackground();
                    background.setColor(ContextCompat.getColor(m_context, m_data_list.get(position).color));
                } else {
                    holder.mChooseImage.setVisibility(View.INVISIBLE);
                    GradientDrawable background = (GradientDrawable) holder.mMaskView.getBackground();
                    background.setColor(ContextCompat.getColor(m_context, R.color.nv_colorTranslucent));
                }
            }
        }

        @Override
        public int getItemCount() {
            return m_data_list == null ? 0 : m_data_list.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            m_on_item_click_listener = listener;
        }

        /**
         * The click listener runs first, while the old selection is still stored; then both the
         * old and the new row are refreshed, and the selection moves even when the listener
         * ignores a repeat click.
         */
        @Override
        public void onClick(View view) {
            if (m_on_item_click_listener != null) {
                m_on_item_click_listener.onItemClick(view, (int) view.getTag());
            }
            notifyItemChanged(m_selected_position);
            m_selected_position = (int) view.getTag();
            notifyItemChanged(m_selected_position);
        }
    }

    /**
     * Holds a time-effect item's image resource, the colour resource used for its selected mask,
     * and its label.
     */
    private class FxResourceObj {
        public int image;
        public int color;
        public String imageName;
    }


}
