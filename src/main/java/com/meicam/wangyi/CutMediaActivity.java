/*
 * Runs a trimming screen for one video whose path arrives in the launching intent. The file is
 * loaded into a portrait preview timeline shown in the live window and as a thumbnail strip with a
 * draggable trim span. The user can shift or resize that span, pick one of five playback speeds,
 * rotate by quarter turns and zoom the strip. m_trimIn and m_trimOut hold source-time
 * microseconds, and every playback or seek position divides them by m_speed. Next builds a second
 * timeline with the chosen trim, speed and rotation and compiles it to a file. When compiling
 * finishes, the handler opens the edit screen with that file.
 */
package com.meicam.wangyi;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.utils.ClipInfo;
import com.meicam.wangyi.utils.MultiSequenceViewPlus;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;
import com.meicam.wangyi.utils.timelineeditor.NvsTimelineEditor;
import com.meicam.wangyi.utils.timelineeditor.NvsTimelineTimeSpan;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.data.event.MsgEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 剪辑界面
 */
@Instrumented
public class CutMediaActivity extends AppCompatActivity implements NvsStreamingContext.CompileCallback,
        NvsStreamingContext.PlaybackCallback {

    /**
     * Log tag for this screen; also used in the error logs of initData, updateSequenceView,
     * getNewTimeline and createTimeline.
     */
    private static final String TAG = "CutMedia";
    /**
     * Handler message that restarts playback from the trim in point; sent once from onCreate and
     * again on each playback EOF, so the clip loops.
     */
    private static final int MESSAGE_UPDATEPLAYSTATE = 1;   //更新播放状态
    /**
     * Handler message sent by onCompileFinished that leads to gotoEditPage.
     */
    private static final int MESSAGE_CLOSE = 2;     //关闭当前页面
    /**
     * Microseconds, like every time value in this class; caps the initial trim span and the span's
     * dragged length.
     */
    private static final long MAXDURTION = 60000000;    //最长60秒
    private static final long MINDURTION = 3000000;  //最短3秒

    /**
     * These five values are the type argument of setSpeed, which maps each one to the multiplier
     * in its comment.
     */
    public static final int SPEED_TYPE_SLOWER      = 0;//最小档位，0.35倍
    public static final int SPEED_TYPE_SLOW        = 1;//第二档位，0.5倍
    public static final int SPEED_TYPE_STANDARD    = 2;//第三档位，1.0倍
    public static final int SPEED_TYPE_FAST        = 3;//第四档位，1.5倍
    public static final int SPEED_TYPE_FASTER      = 4;//最大档位，2.0倍

    private GradientDrawable            background;
    private Button                      m_buttonSlower;//最小速度图片按钮
    private Button                      m_buttonSlow;//第二速度图片按钮
    private Button                      m_buttonStandard;//第三速度图片按钮
    private Button                      m_buttonFast;//第四速度图片按钮
    private Button                      m_buttonFaster;//最大速度图片按钮
    private NvsStreamingContext         m_streamingContext;
    private NvsLiveWindow               m_liveWindow;              //界面控件
    private RelativeLayout              m_waitProgressBar;        //等待框
    private ImageView                   m_playStateView;         //播放状态
    private String                      m_filePath;              //文件绝对路径
    private NvsTimeline                 m_timeline;
    private NvsTimeline                 m_compileTimeline;
    private NvsVideoTrack               m_videoTrack;
    private ImageButton                 m_backBtn;
    private Button                      m_nextBtn;
    private ImageButton                 m_rotateBtn;
    private int                         m_imgWidth;             //资源宽
    private int                         m_imgHeight;           //资源高
    /**
     * Playback multiplier, used as a divisor to turn source-time trim points into timeline
     * positions; must never be zero.
     */
    private float                       m_speed = 1.0f;
    private float                       m_lastSpeed = 1.0f;
    /**
     * Speed to fall back to when checkAndUpdateSequenceView rejects a new speed.
     */
    private float                       m_oldSpeed = 1.0f;
    private String                      m_compilePath;
    /**
     * Source-time microseconds; reset to 0 by updateSequenceView and then moved by the span's drag
     * and scroll callbacks.
     */
    private long                        m_trimIn;               //入点
    /**
     * Stays -1 until updateSequenceView sets it from the timeline duration.
     */
    private long                        m_trimOut = -1;        //出点
    /**
     * Counted in quarter turns from 0 to 3 and passed to setExtraVideoRotation.
     */
    private int                         m_rotation = 0;       //旋转角度
    private NvsTimelineTimeSpan         m_timeSpan;          //TimeLline上的TimeSpan
    /**
     * Cleared by checkAndUpdateSequenceView when a speed is rejected; setSpeed then resets it and
     * returns early, leaving the old speed and button highlights in place.
     */
    private boolean                     m_canSelect = true;
    /**
     * Weakly holds this activity, so messages still queued after it is gone are dropped.
     */
    private EditHandler                 m_handler = new EditHandler(this);  //Handler
    private NvsTimelineEditor           m_timelineEditor;                           //带辅助线可拖动裁剪区域的剪辑上控件
    private NvsTimelineTimeSpan         m_timelineTimeSpan;                      //timelineeditor上的TimeSpan
    /**
     * Set by back during a compile so that onCompileFinished does not open the edit screen.
     */
    private boolean                     m_cancelCompile = false;
    private MultiSequenceViewPlus       m_multiThumbnailSequenceView = null;
    /**
     * Read from the strip once in initView; updateSequenceView later sets a scale computed from
     * screen width.
     */
    private double                      m_pixelPerMicrosecond;                    //屏幕每微妙一个像素
    private double                      m_minPerMicroSecond;                    //屏幕最小微妙一个像素
    private double                      m_maxPerMicrosSecond;                    //屏幕最大微妙一个像素
    private RelativeLayout              m_zoomOutLayout;                        //放大布局
    private RelativeLayout              m_zoomInLayout;                         //缩小布局
    private ImageView                   m_zoom_out;                               //放大按钮
    private ImageView                   m_zoom_in;                                //缩小按钮
    private double                      m_currentIn;                              //当前入点
    private double                      m_currentOut;                            //当前出点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with TraceMachine.exitMethod at the end of onCreate so the monitoring agent can
        // time this method.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取NvsStreamingContext单例特例
        m_streamingContext = NvsStreamingContext.getInstance();
        // Creates the shared context from the license asset only when no instance exists yet.
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this,
                    "assets:/meishesdk.lic");
        }

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.nv_activity_cutmedia);
        //设置回调接口
        m_streamingContext.setPlaybackCallback(this);
        // The compile callback lets onCompileFinished and onCompileFailed drive the wait overlay
        // and navigation.
        m_streamingContext.setCompileCallback(this);
        // init Ui
        initView();
        // The order matters: initData reads the file path that createTimeline appends, and
        // updateSequenceView needs the m_videoTrack that createTimeline builds.
        initData();
        setControlListener();
        //create timeline
        createTimeline(0);
        //update LiveWindow And timelineEditor
        updateSequenceView();

        // 默认选中标准速度
        int selColor = ContextCompat.getColor(this, R.color.nv_colorSelect);
        // Highlights the standard button to match the initial m_speed of 1.0 before any setSpeed
        // call.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2);
        background.setColor(selColor);
        m_buttonStandard.setBackground(background);
        //更新状态
        m_handler.sendEmptyMessage(MESSAGE_UPDATEPLAYSTATE);

        //注册观察者
        EventBus.getDefault().register(this);
        TraceMachine.exitMethod();
    }

    /**
     * Sets a 15 dp start and end padding on the timeline editor, converted to pixels.
     */
    private void initTimelineEditorData() {
        int dp = 15;
        int startPading=Util.dip2px(this,dp);
        int endPading = startPading;
        m_timelineEditor.setStartPadding(startPading);
        m_timelineEditor.setEndPadding(endPading);
    }

    @Override
    public void onBackPressed() {
        // The wait overlay is visible only while a compile is running, so back cancels the compile
        // instead of leaving the screen.
        if (m_waitProgressBar.getVisibility() == View.VISIBLE) {
            // Must be set before stop so that a finish callback caused by the stop does not
            // navigate to the edit screen.
            m_cancelCompile = true;
            if(m_streamingContext!=null){
                m_streamingContext.stop();
            }
            m_nextBtn.setClickable(true);
            Toast.makeText(getApplicationContext(), "已取消保存视频！", Toast.LENGTH_SHORT).show();
        } else {
            // Otherwise the preview timeline is released and the capture screen is notified before
            // the activity closes.
            if (m_timeline != null) {
                m_streamingContext.removeTimeline(m_timeline);
            }
            if(m_streamingContext!=null){
                m_streamingContext.clearCachedResources(false);
            }

            //通知拍摄界面
            Intent intent = new Intent("NvNetEase.captureActivity");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued play and close messages so neither playVideo nor gotoEditPage runs on a
        // destroyed activity.
        m_handler.removeCallbacksAndMessages(null);
        if(m_streamingContext!=null){
            m_streamingContext.setCompileCallback(null);
        }
        //取消观察者注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops playback and detaches the callback, so an EOF while hidden cannot send a restart
        // message.
        if (m_streamingContext != null) {
            m_streamingContext.stop();
            m_streamingContext.setPlaybackCallback(null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (m_streamingContext != null) {
            m_streamingContext.setPlaybackCallback(this);
        }
        // Reattaches the preview and resumes from the engine's current position, playing up to the
        // trim out point.
        if (m_timeline != null && m_liveWindow != null) {
            m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
            playVideo(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        }
        // Re-enables Next in case it was left disabled when the screen was left mid-compile.
        m_nextBtn.setClickable(true);
        super.onResume();
    }

    private void initView() {
        m_zoomOutLayout = (RelativeLayout) findViewById(R.id.zoomOutLayout);
        m_zoomInLayout = (RelativeLayout) findViewById(R.id.zoomInLayout);
        m_zoom_out = (ImageView) findViewById(R.id.zoom_out);
        m_zoom_in = (ImageView) findViewById(R.id.zoom_in);
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_backBtn = (ImageButton) findViewById(R.id.backBtn);
        m_nextBtn = (Button) findViewById(R.id.nextBtn);
        m_waitProgressBar = (RelativeLayout) findViewById(R.id.waitLayout);
        m_playStateView = (ImageView) findViewById(R.id.playState);
        m_rotateBtn = (ImageButton) findViewById(R.id.rotateBtn);
        m_buttonSlower = (Button) findViewById(R.id.slowerButton);
        m_buttonSlow = (Button) findViewById(R.id.slowButton);
        m_buttonStandard = (Button) findViewById(R.id.standardButton);
        m_buttonFast = (Button) findViewById(R.id.fastButton);
        m_buttonFaster = (Button) findViewById(R.id.fasterButton);
        m_timelineEditor = (NvsTimelineEditor) findViewById(R.id.timelineEditor);
        // The thumbnail strip is owned by the timeline editor; the listeners and padding updates
        // below all act on this instance.
        m_multiThumbnailSequenceView = m_timelineEditor.getMultiThumbnailSequenceView();
        //获取屏幕 px/us
        m_pixelPerMicrosecond = m_multiThumbnailSequenceView.getPixelPerMicrosecond();
    }

    /**
     * Reads the video path from the intent extra "path" and stores the first video stream's size.
     * When the stream rotation is 1 or 3 (a quarter or three-quarter turn), width and height are
     * swapped so they match the shown orientation. For example, 1920x1080 with rotation 1 becomes
     * 1080x1920. Returns early without setting the size if the context or file info is missing.
     */
    private void initData() {
        if (m_streamingContext == null) {
            Log.e(TAG, "streaming context is null!");
            return;
        }
        //获取选取的文件名称
        m_filePath = getIntent().getStringExtra("path");
        if (m_filePath != null) {
            //通过 SDK 接口，获取视频资源信息
            NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(m_filePath);
            if (avFileInfo == null) {
                Log.e(TAG, "NvsAVFileInfo is null!");
                return;
            }

            m_imgWidth = avFileInfo.getVideoStreamDimension(0).width;
            m_imgHeight = avFileInfo.getVideoStreamDimension(0).height;

            int rotation = avFileInfo.getVideoStreamRotation(0);
            if (rotation == 1 || rotation == 3) {
                int tmp = m_imgWidth;
                m_imgWidth = m_imgHeight;
                m_imgHeight = tmp;
            }
        }
    }

    /**
     * Wires the back, Next, rotate, speed, scroll and zoom controls; each handler works on the
     * shared trim, speed and rotation fields.
     */
    private void setControlListener() {

        //取消按钮
        m_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_streamingContext != null) {
                    m_streamingContext.stop();
                    if (m_timeline != null) {
                        m_streamingContext.removeTimeline(m_timeline);
                    }
                }
                //通知拍摄界面
                Intent intent = new Intent("NvNetEase.captureActivity");
                LocalBroadcastManager.getInstance(CutMediaActivity.this).sendBroadcast(intent);
                // Unlike onBackPressed, this path does not clear cached resources or check for a
                // running compile.
                CutMediaActivity.this.finish();
            }
        });

        //下一步按钮
        m_nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start overlapping compiles; failure,
                // cancel and resume re-enable it.
                m_nextBtn.setClickable(false);
                //开始编译生成新的文件
                startCompile();
            }
        });

        //旋转按钮
        m_rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_streamingContext != null) {
                    m_streamingContext.stop();
                }
                if (m_videoTrack == null || m_liveWindow == null) {
                    return;
                }

                // Cycles 0, 1, 2, 3, 0 so the rotation never leaves the four quarter-turn values.
                m_rotation = (m_rotation + 1) % 4;

                //设置每个片断的旋转角度
                int count = m_videoTrack.getClipCount();
                // Applies the same rotation to every clip and picks the fill mode from the result:
                // crop for vertical output, fit for landscape, so a vertical frame fills the
                // portrait window.
                for (int i = 0; i < count; i++) {
                    NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
                    // Stops at the first missing clip, skipping the replay below.
                    if (clip == null) {
                        return;
                    }
                    clip.setExtraVideoRotation(m_rotation);
                    if (isVerticalVideo(clip)) {
                        m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTCROP);
                    } else {
                        m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
                    }
                }
                // Replays from the trim in point so the new rotation is visible at once.
                playVideo((long)(m_trimIn / m_speed));
            }
        });

        //慢速按钮
        m_buttonSlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(SPEED_TYPE_SLOWER);
            }
        });

        //中速按钮
        m_buttonSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(SPEED_TYPE_SLOW);
            }
        });

        //标准速度
        m_buttonStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(SPEED_TYPE_STANDARD);
            }
        });

        //快速按钮
        m_buttonFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(SPEED_TYPE_FAST);
            }
        });

        //最快按钮
        m_buttonFaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(SPEED_TYPE_FASTER);
            }
        });

        //剪辑上的touch事件回调
        m_multiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so the strip still scrolls.
                return false;
            }
        });

        //剪辑上画面滚动停止事件回调
        m_multiThumbnailSequenceView.setHorizontalScrollListener(new MultiSequenceViewPlus.HorizontalScrollListener() {
            @Override
            public void horizontalScrollStoped() {
                // Keeps the span's length but moves it to the time now under its left edge. For
                // example, with in 2 s and out 12 s, if the left edge maps to 5 s, the new out is
                // 5 + 12 - 2 = 15 s.
                long newInput = m_multiThumbnailSequenceView.mapTimelinePosFromX(
                        m_timeSpan.getLeft());
                long newOutput = m_timeSpan.getOutPoint() + newInput - m_timeSpan.getInPoint();
                m_timeSpan.setInPoint(newInput);
                m_timeSpan.setOutPoint(newOutput);

                m_timeSpan.updateInAndOutPoint();

                // Copies the shifted span into the fields that playVideo and getNewTimeline read.
                m_trimIn = newInput;
                m_trimOut = newOutput;
                if (m_streamingContext != null) {
                    m_streamingContext.stop();
                }
                playVideo((long)(m_trimIn / m_speed));
            }
        });

        //放大剪辑缩略图
        m_zoomOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scales the strip by 1.1, anchored at the span's x position, then recomputes the
                // trailing padding for the new scale.
                if (m_multiThumbnailSequenceView != null && m_timeSpan != null) {
                    m_timelineEditor.scaleWithAnchor(1.1, (int) m_timeSpan.getX());
                    //更新timelineEditor尾部的空白
                    updataEndPading();
                }
            }
        });

        //缩小剪辑缩略图
        m_zoomInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shrinks only while the editor reports that more scaling is allowed.
                if (m_multiThumbnailSequenceView != null && m_timeSpan != null
                        && m_timelineEditor.isCanScale()) {
                    m_timelineEditor.scaleWithAnchor(0.9, (int) m_timeSpan.getX());
                    updataEndPading();
                }
            }
        });
    }

    /**
     * Rejects a speed that would make the span play for clearly less than 3 s. Length is 3,000,000
     * minus the span divided by the new speed. For example, a 5 s span at speed 2.0 plays 2.5 s,
     * giving 500,000, which is at least 1e5, so a toast is shown, m_speed goes back to m_oldSpeed
     * and m_canSelect is cleared.
     */
    private void checkAndUpdateSequenceView() {
        if (m_timeSpan != null) {
            float length = (3000000 - (m_timeSpan.getOutPoint() - m_timeSpan.getInPoint()) / m_speed);
            if (length >=1e5) {
                ToastUtil.showToast(this, "编辑长度不能小于3秒");
                m_speed = m_oldSpeed;
                m_canSelect = false;
            }
        }
    }


    //更新视频缩略图控件
    private boolean updateSequenceView() {
        // Sets up the strip and trim span from the preview timeline's first clip and returns
        // whether that worked.
        boolean ret = false;
        m_trimIn = 0;
        m_currentIn = 0;
        if (m_timeline == null || m_videoTrack == null) {
            ret = false;
            return false;
        }
        // Starts with the whole file selected; the cap below trims this to 60 s.
        m_trimOut = m_timeline.getDuration();
        //对剪辑控件进行配置
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        NvsVideoClip clip = m_videoTrack.getClipByIndex(0);
        if (clip == null) {
            Log.e(TAG, "getClipByIndex failed!");
            return false;
        }

        // The thumbnail descriptor gets the full, uncapped duration, so the strip covers the whole
        // file even when the span is capped.
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();

        infoDesc.mediaFilePath = m_filePath;
        long trimIn = m_trimIn;
        long trimOut = m_trimOut;
        long sourceIn = clip.getInPoint();
        long sourceOut = clip.getOutPoint();
        long duration = sourceOut - sourceIn;
        infoDesc.trimIn = trimIn;
        infoDesc.trimOut = trimOut;
        infoDesc.inPoint = sourceIn;
        infoDesc.outPoint = sourceOut;
        infoDesc.stillImageHint = false;

        infoDescArray.add(infoDesc);
        // For example, a 90 s file gets a span of 0 to 60 s while the strip still shows all 90 s.
        if (m_trimOut > MAXDURTION) {
            m_trimOut = MAXDURTION;
        }
        m_currentOut = m_trimOut;

        Util.dip2px(this, 15);
        int screenWidth = Util.getScreenWidth(this);
        // Scales the strip so the span fills the screen width. For example, 1080 px over
        // 60,000,000 µs gives 0.000018 px/µs, and the stored minimum is one third of that.
        double pixelPerMicroSecond = (double) screenWidth / m_trimOut;
        m_minPerMicroSecond = 1.0 / 3 * screenWidth / m_trimOut;

        m_timelineEditor.setPixelPerMicrosecond(pixelPerMicroSecond);
        m_timelineEditor.initTimelineEditor(infoDescArray, duration);
        // The span is created from m_trimIn and the capped m_trimOut, with drag limits of 60 s and
        // 3 s set next.
        m_timeSpan = m_timelineEditor.addTimeSpan(m_timeline.getDuration(), m_trimIn, m_trimOut, false);

        m_timeSpan.setMaxDraggedTimeSpanDuration(MAXDURTION);
        m_timeSpan.setMinDraggedTimeSpanDuration(MINDURTION);

        //入点回调
        m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnded) {
                // While dragging, only seeks to the frame at trimIn / speed; playback restarts
                // when the drag ends. For example, 6 s at speed 2.0 seeks to 3 s.
                m_trimIn = timeStamp;
                if (isDragEnded) {
                    playVideo((long)(m_trimIn / m_speed));
                } else {
                    m_streamingContext.seekTimeline(m_timeline, (long)(m_trimIn / m_speed), 1, 0);
                }
            }
        });

        //出点回调
        m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnded) {
                // While dragging, shows the frame at the new out point; on release, updates the
                // trailing padding and replays from the in point.
                m_trimOut = timeStamp;
                if (isDragEnded) {
                    updataEndPading();
                    playVideo((long)(m_trimIn / m_speed));
                } else {
                    m_streamingContext.seekTimeline(m_timeline, (long)(m_trimOut / m_speed), 1, 0);
                }
            }
        });

        ret = true;
        return ret;
    }

    //更新尾部空白
    private void updataEndPading() {
        // Sets the strip's end padding to the screen width minus the x position of the out point.
        // For example, a 1080 px screen with the out point at x 900 gets 180 px, so the strip can
        // scroll the out point to the right edge.
        if (m_multiThumbnailSequenceView != null) {
            //当前 出点位置
            int x_out = m_multiThumbnailSequenceView.mapXFromTimelinePos(m_timeSpan.getOutPoint());
            int padding = Util.getScreenWidth(this) - x_out;
            m_multiThumbnailSequenceView.setEndPadding(padding);
        }
    }

    //timeSpan信息更新
    private void updateTimeSpan(int type) {
        // Gives the span the new speed, clamps it to 60 s of playback, and then reads the possibly
        // moved out point back into m_trimOut.
        m_timeSpan.setmSpeed(m_speed);
        limitSequenceViewDurtion();
        m_timeSpan.updateTime();

        m_trimOut = m_timeSpan.getOutPoint();

    }

    //时间轴长度不能大于60秒
    private void limitSequenceViewDurtion() {
        // Limits the span by playback length, not source length. For example, a 100 s span at
        // speed 1.5 plays 66.7 s, so the out point becomes in + 1.5 × 60 s = in + 90 s, which
        // plays exactly 60 s.
        float i = (m_timeSpan.getOutPoint() - m_timeSpan.getInPoint()) / m_speed;
        if (i > 60000000) {
            m_timeSpan.setOutPoint(m_timeSpan.getInPoint() + (long) (m_speed * 60000000));
            m_timelineEditor.layoutTimeSpan(m_timeSpan);
        }
    }

    //编译视频
    private void startCompile() {
        // Releases the timeline from any earlier compile before building a new one.
        if (m_compileTimeline != null) {
            m_streamingContext.removeTimeline(m_compileTimeline);
        }
        NvsTimeline timeline = getNewTimeline();
        m_compileTimeline = timeline;
        // Re-enables Next when no timeline could be built, since no compile callback will fire to
        // do it.
        if (timeline == null) {
            m_nextBtn.setClickable(true);
            return;
        }

        if (m_streamingContext != null) {
            // Cleared so that a cancel from an earlier compile does not block this compile's
            // navigation.
            m_cancelCompile = false;
            m_compilePath = PathUtil.getCompileFilePath();
            Hashtable<String, Object> compileConfigurations = new Hashtable<>();
            // 设置关键帧间隔
            compileConfigurations.put("gopsize", 5);
            m_streamingContext.setCompileConfigurations(compileConfigurations);
            m_streamingContext.compileTimeline(timeline, 0, timeline.getDuration(), m_compilePath,
                    4, 2, 0);

            // Shows the wait overlay, which onBackPressed also uses to tell whether a compile is
            // running.
            m_waitProgressBar.setVisibility(View.VISIBLE);
            m_playStateView.setVisibility(View.INVISIBLE);
        }
    }

    //根据时间间隔，来创建新的timeline
    private NvsTimeline getNewTimeline() {
        // Builds the timeline that gets compiled: 25 fps, 44.1 kHz stereo, with the file
        // re-appended as a single clip. Landscape output is 1280x720, changed to 720x1280 when
        // isVerticalVideo says the rotated clip is vertical. Rotation and speed are applied first,
        // then the trim in and out from the shared fields. Returns null when there is no preview
        // clip or when timeline or track creation fails.
        NvsTimeline timeline = null;
        if (m_videoTrack == null) {
            return null;
        }
        if(m_videoTrack.getClipCount()==0){
            return null;
        }
        NvsVideoClip clip = m_videoTrack.getClipByIndex(0);
        if (clip == null) {
            return null;
        }

        //构造 timeline
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        videoEditRes.imageWidth = 1280;
        videoEditRes.imageHeight = 720;

        //判断是否是竖屏录制的视频,是的话，更改videoEditRes分辨率
        if (isVerticalVideo(clip)) {
            videoEditRes.imageWidth = 720;
            videoEditRes.imageHeight= 1280;
        }

        timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (timeline == null) {
            Log.e(TAG, "timeline is null!");
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return null;
        }

        clip = videoTrack.appendClip(m_filePath);
        clip.setExtraVideoRotation(m_rotation);
        clip.changeSpeed(m_speed, true);
        clip.changeTrimInPoint(m_trimIn, true);
        clip.changeTrimOutPoint(m_trimOut, true);

        return timeline;
    }

    //判断是否是竖屏录制视频
    private boolean isVerticalVideo(NvsVideoClip clip) {
        // Decides whether the clip shows taller than wide, combining its extra rotation with the
        // stream rotation (both in quarter turns, turned into degrees) against the stored pixel
        // size.
        int videoRoatetion = 0;
        int originalRotation = 0;
        int srcImgWidth = 0;
        int srcImgHeight = 0;

        videoRoatetion = clip.getExtraVideoRotation();

        videoRoatetion = videoRoatetion * 90;

        NvsAVFileInfo avFileInfo = null;
        if (m_streamingContext != null) {
            avFileInfo = m_streamingContext.getAVFileInfo(clip.getFilePath());
        }

        // If the file info is missing, width and height stay 0, so the else branch runs and only
        // the extra rotation decides the result.
        if (avFileInfo != null) {
            srcImgWidth = avFileInfo.getVideoStreamDimension(0).width;
            srcImgHeight = avFileInfo.getVideoStreamDimension(0).height;
            originalRotation = avFileInfo.getVideoStreamRotation(0);
        }

        // For example, a 1920x1080 stream with rotation 1 and no extra rotation gives 90°, one
        // quarter turn; being wider than tall with an odd turn count, it returns true.
        originalRotation = originalRotation * 90;

        int totalRotation = videoRoatetion + originalRotation;
        int normalizedRotation = totalRotation % 360;
        int quarterTurns = normalizedRotation / 90;

        boolean ret = true;
        if (srcImgWidth > srcImgHeight) {
            if (quarterTurns == 0 || quarterTurns == 2) {
                ret = false;
            }
        } else {
            if (quarterTurns == 1 || quarterTurns == 3) {
                ret = false;
            }
        }
        return ret;
    }

    //设置速度方法
    private void setSpeed(int type) {
        // Records the outgoing speed as the fallback used if the new one is rejected.
        if (m_oldSpeed != m_speed) {
            m_oldSpeed = m_speed;
        }

        m_currentIn = m_trimIn * m_speed;
        m_currentOut = m_trimOut * m_speed;
        int selColor = ContextCompat.getColor(this, R.color.nv_colorSelect);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2);
        background.setColor(selColor);
        int notSelColor = ContextCompat.getColor(this, R.color.colorTranslucent);
        GradientDrawable notSelBackground = new GradientDrawable();
        notSelBackground.setCornerRadius(2);
        notSelBackground.setColor(notSelColor);
        // Each case sets the speed, runs the 3 s check, and on rejection returns before the clip
        // or the highlights change; on success it highlights only the chosen button.
        switch (type) {
            case SPEED_TYPE_SLOWER:
                m_speed = 0.35f;
                m_lastSpeed = 0.35f;
                checkAndUpdateSequenceView();
                if (!m_canSelect) {
                    m_canSelect = true;
                    return;
                } else {
                    m_buttonSlower.setBackground(background);
                    m_buttonSlow.setBackground(notSelBackground);
                    m_buttonStandard.setBackground(notSelBackground);
                    m_buttonFast.setBackground(notSelBackground);
                    m_buttonFaster.setBackground(notSelBackground);
                }
                break;
            case SPEED_TYPE_SLOW:
                m_speed = 0.5f;
                m_lastSpeed = 0.5f;
                checkAndUpdateSequenceView();
                if (!m_canSelect) {
                    m_canSelect = true;
                    return;
                } else {
                    m_buttonSlow.setBackground(background);
                    m_buttonSlower.setBackground(notSelBackground);
                    m_buttonStandard.setBackground(notSelBackground);
                    m_buttonFast.setBackground(notSelBackground);
                    m_buttonFaster.setBackground(notSelBackground);
                }
                break;
            case SPEED_TYPE_STANDARD:
                m_speed = 1.0f;
                m_lastSpeed = 1.0f;
                checkAndUpdateSequenceView();
                if (!m_canSelect) {
                    m_canSelect = true;
                    return;
                } else {
                    m_buttonStandard.setBackground(background);
                    m_buttonSlow.setBackground(notSelBackground);
                    m_buttonSlower.setBackground(notSelBackground);
                    m_buttonFast.setBackground(notSelBackground);
                    m_buttonFaster.setBackground(notSelBackground);
                }
                break;
            case SPEED_TYPE_FAST:
                m_speed = 1.5f;
                m_lastSpeed = 1.5f;
                checkAndUpdateSequenceView();
                if (!m_canSelect) {
                    m_canSelect = true;
                    return;
                } else {
                    m_buttonFast.setBackground(background);
                    m_buttonSlow.setBackground(notSelBackground);
                    m_buttonSlower.setBackground(notSelBackground);
                    m_buttonStandard.setBackground(notSelBackground);
                    m_buttonFaster.setBackground(notSelBackground);
                }
                break;
            case SPEED_TYPE_FASTER:
                m_speed = 2.0f;
                m_lastSpeed = 2.0f;
                checkAndUpdateSequenceView();
                if (!m_canSelect) {
                    m_canSelect = true;
                    return;
                } else {
                    m_buttonFaster.setBackground(background);
                    m_buttonSlow.setBackground(notSelBackground);
                    m_buttonSlower.setBackground(notSelBackground);
                    m_buttonStandard.setBackground(notSelBackground);
                    m_buttonFast.setBackground(notSelBackground);
                }
                break;
        }

        if (m_timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack0 = m_timeline.getVideoTrackByIndex(0);
        if (videoTrack0 == null) {
            return;
        }
        NvsVideoClip videoClip0 = videoTrack0.getClipByIndex(0);
        if (videoClip0 == null) {
            return;
        }

        // Changes the speed of the preview clip only; the compiled clip gets m_speed in
        // getNewTimeline.
        videoClip0.changeSpeed(m_speed, true);

        m_canSelect = true;
        // The span update may move the out point, so it runs before playVideo reads m_trimOut.
        updateTimeSpan(type);
        playVideo((long)(m_trimIn / m_speed));
    }

    // 播放视频
    private void playVideo(long currentTime) {

        m_playStateView.setVisibility(View.GONE);
        // Plays from the given timeline position up to the trim out point converted by speed. For
        // example, an out point of 20 s at speed 2.0 stops at 10 s.
        m_streamingContext.playbackTimeline(m_timeline, currentTime, (long) (m_trimOut / m_speed),
                1, true, 0);
    }

    //编译完成后跳到编辑界面
    private void gotoEditPage() {
        // Stops the engine and releases the compile timeline, then hands the compiled file to the
        // edit screen through TimelineData as its only clip.
        if (m_streamingContext != null) {
            m_streamingContext.stop();
            if (m_compileTimeline != null) {
                m_streamingContext.removeTimeline(m_compileTimeline);
                m_compileTimeline = null;
            }
        }
        m_streamingContext.clearCachedResources(false);
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(m_compilePath);
        ArrayList<ClipInfo> clipInfoArray = new ArrayList<>();
        clipInfoArray.add(clip);
        m_streamingContext.clearCachedResources(false);
        TimelineData.instance().setM_clipInfoArray(clipInfoArray);
        //进入编辑界面
        Intent intent = new Intent(this, EditMediaActivity.class);
        // The edit screen is told this clip did not come from capture, but is a captured video.
        intent.putExtra("fromCapture", false);
        intent.putExtra("captureVideo", true);
        startActivity(intent);

        //通知拍摄界面
        intent = new Intent("NvNetEase.captureActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        m_playStateView.setVisibility(View.INVISIBLE);
        m_waitProgressBar.setVisibility(View.INVISIBLE);
        finish();
    }

    //创建timeline
    private void createTimeline(int rotation) {

        // Removes any earlier preview timeline first; the rotation argument is not read.
        if (m_timeline != null) {
            m_streamingContext.removeTimeline(m_timeline);
            m_timeline = null;
        }
        //构造 timeline
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        // The preview is always 720x1280 portrait; rotate only switches the live window between
        // fit and crop.
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;
        m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);

        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }
        // Connected before the track and clip are appended; if track creation fails, m_videoTrack
        // stays null and updateSequenceView returns false.
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);

        m_videoTrack = m_timeline.appendVideoTrack();
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
        } else {
            m_videoTrack.appendClip(m_filePath);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        // Posts a restart to the handler rather than replaying inside the callback, so the clip
        // loops from the trim in point.
        m_handler.sendEmptyMessage(MESSAGE_UPDATEPLAYSTATE);
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {

    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // Hides the overlay in both cases, but opens the edit screen only when back did not
        // cancel.
        m_waitProgressBar.setVisibility(View.INVISIBLE);
        if (!m_cancelCompile) {
            m_handler.sendEmptyMessage(MESSAGE_CLOSE);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        // Restores Next so the user can try the compile again.
        m_waitProgressBar.setVisibility(View.INVISIBLE);
        m_nextBtn.setClickable(true);
        Toast.makeText(getApplicationContext(), "保存视频失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 对广播事件进行处理
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        // Reacts only to BEAUTY_CAMERA_CLOSE from EventBus; other action types are ignored.
        switch (msgEvent.getActionType()) {
            case BEAUTY_CAMERA_CLOSE:
                closeActivity();
                break;
        }
    }

    //关闭当前Activity
    private void closeActivity() {

        // 状态5为正在编译，此时不停止引擎
        if (m_streamingContext != null
                && m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
            m_streamingContext.stop();
        }

        // Guards against calling finish twice when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    //主线程消息处理
    static class EditHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued.
         */
        WeakReference<CutMediaActivity> mWeakReference;

        public EditHandler(CutMediaActivity mActivity) {
            mWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the message if the activity has been collected.
            CutMediaActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    //播放
                    case MESSAGE_UPDATEPLAYSTATE:
                        // Reads the activity's current trim and speed when the message runs, not
                        // when it was posted.
                        activity.playVideo((long)(activity.m_trimIn / activity.m_speed));
                        break;

                    //跳到编辑页面
                    case MESSAGE_CLOSE:
                        activity.gotoEditPage();
                        break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to the monitoring agent after super.onStart, paired with the stop
        // report below.
        ApplicationStateMonitor.getInstance().activityStarted( this.getClass().getName(), "onStart#()V", null ,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped( this.getClass().getName(), "onStop#()V", null ,this);
    }

}
