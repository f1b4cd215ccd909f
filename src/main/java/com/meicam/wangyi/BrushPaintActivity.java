/*
 * Lets the user draw brush strokes over a short looping window of the shared compile timeline and
 * export that window as a video. A touch-down on the overlay adds a tagged built-in painting
 * effect that spans the current window and sets up its stroke from the chosen color and style.
 * Move events extend that stroke, and undo removes the most recent effect. Scrolling the thumbnail
 * strip moves the window, and playback replays the window each time it reaches its end. Completing
 * compiles the window to a file, removes the tagged effects, broadcasts the file path and closes
 * this screen and the cover-selection screen. Cancelling removes the tagged effects and closes the
 * screen, asking for confirmation first when any exist.
 */
package com.meicam.wangyi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsPaintingEffectContext;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.custom.AreaSelectLayout;
import com.meicam.wangyi.custom.NVSqView;
import com.meicam.wangyi.custom.RoundColorView;
import com.meicam.wangyi.custom.TouchAreaLayout;
import com.meicam.wangyi.edit.BrushAdapter;
import com.meicam.wangyi.utils.BrushColor;
import com.meicam.wangyi.utils.BrushStyle;
import com.meicam.wangyi.utils.Constants;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 画笔
 */
@Instrumented
public class BrushPaintActivity extends AppCompatActivity
{
    private static final String TAG = "BrushPaintActivity";
    private Context m_context;

    /**
     * Serves both as the built-in effect name passed to addBuiltinTimelineVideoFx and as the
     * attachment key; an effect carrying this attachment is treated as a brush stroke by undo,
     * haveEditTimeline and removeAllBrushPaintFx.
     */
    private final String PAINT_FX_NAME = "Painting Effect";
    private NvsStreamingContext m_streamingContext;

    private Button m_backBtn;                   //返回按钮
    private Button m_completeBtn;               //完成按钮
    private ImageButton m_brushUndoBtn;         //绘画撤销按钮
    private NvsLiveWindow m_liveWindow;     //播放预览窗口
    private NVSqView m_sequence_view;       //多缩略图时间线预览

    private AreaSelectLayout m_area_selectLayout;   //多缩略图时间线预览上的选择框

    private RoundColorView m_brushColorBtn;     //画笔颜色按钮
    private ImageButton m_brushTypeBtn;         //画笔风格按钮

    private RecyclerView m_brush_color_rv;      //画笔颜色列表
    private RecyclerView m_brush_type__rv;      //画笔风格列表
    private Map<Integer, BrushColor> m_brushColorMap;
    /**
     * Undo stack of the painting effects added by touch-downs on this screen, in the order they
     * were created; undo pops the last entry.
     */
    private List<NvsTimelineVideoFx> m_fxList = new ArrayList<>();
    private TouchAreaLayout m_touch_area_layout;
    private RelativeLayout m_waitLayout;

    private BrushAdapter m_brushColorAdapter;
    private BrushAdapter m_brushStyleAdapter;
    private BrushColor m_brushColor;
    private Map<Integer, BrushStyle> m_brushStyleMap;
    private BrushStyle m_brushStyle;

    private NvsTimeline m_timeline;
    private NvsSize m_timelinesize;

    private float m_screenWidth;
    private float m_screenHeight;
    private float m_currentScreenX;
    private float m_currentScreenY;

    /**
     * Effect created by the most recent touch-down; its painting context receives the points from
     * later move events.
     */
    private NvsTimelineVideoFx m_paintingVideoFx;                   //画笔绘画视频特效。
    private NvsPaintingEffectContext m_paintingEffectContext;       //画笔特效。

    /**
     * The play, paint and compile window is [m_inPoint, m_outPoint); after any scroll m_outPoint
     * equals m_inPoint + m_minDuration, so the window length stays 3,000,000 timeline units.
     */
    private long m_inPoint = 0;
    private long m_outPoint = 3 * 1000000;
    private long m_minDuration = 3 * 1000000;
    private String m_outPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // TraceMachine enter/exit bracket the method body, so exitMethod must stay the last
        // statement.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        m_context = this;
        m_streamingContext = NvsStreamingContext.getInstance();
        // Reuses the existing singleton streaming context and initialises it with the bundled
        // licence only when none exists yet.
        if (m_streamingContext == null) {
            // 初始化SDK编辑能力
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nv_activity_brush_paint);

        initUIVIew();
        initControllerListener();

        // initData reads the live window's getWidth/getHeight, which are zero before the first
        // layout pass; the 200 ms delay gives layout time to run before sizing, seeking and
        // starting playback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                playVideo(m_inPoint, m_outPoint);
            }
        }, 200);
        TraceMachine.exitMethod();
    }

    @Override
    public void onBackPressed()
    {
        // Routes the back key through cancel, so drawn strokes trigger the same confirmation as
        // the back button instead of a plain finish.
        cancel();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(m_streamingContext != null)
        {
            // The streaming context is a shared singleton, so its playback or compile is stopped
            // and its callbacks are cleared when this screen goes away.
            m_streamingContext.stop();
            m_streamingContext.setPlaybackCallback(null);
            m_streamingContext.setCompileCallback(null);
        }
    }

    private void initUIVIew()
    {
        m_backBtn = findViewById(R.id.back_btn);
        m_completeBtn = findViewById(R.id.complete_btn);
        m_brushUndoBtn = findViewById(R.id.brush_undo_btn);
        m_liveWindow = findViewById(R.id.cover_liveWindow);
        m_sequence_view = findViewById(R.id.sequence_view);
        // Aspect-fit keeps the whole frame visible inside the window; touch points are later
        // mapped through this window, so the mapping follows the fitted frame.
        m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        m_area_selectLayout = findViewById(R.id.area_select_layout);

        m_brushColorBtn = findViewById(R.id.brush_color_btn);
        m_brushTypeBtn = findViewById(R.id.brush_style_btn);

        m_brush_color_rv = findViewById(R.id.rv_brush_color);
        m_brush_type__rv = findViewById(R.id.rv_brush_type);
        m_touch_area_layout = findViewById(R.id.touch_area_layout);
        m_waitLayout = findViewById(R.id.waitLayout);

        // Starts dimmed because no stroke exists yet; the alpha is the only sign of whether undo
        // has anything to remove.
        m_brushUndoBtn.setAlpha(0.5f);

        initBrushList();
    }

    private void initBrushList()
    {
        // Loads the color and style tables, and each adapter's setFirst...Data call returns the
        // item that starts out selected, so a stroke can be drawn before the user picks anything.
        m_brushColorMap = Util.listBrushColorFromJson(this);
        LinearLayoutManager lm_color = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        m_brush_color_rv.setLayoutManager(lm_color);
        m_brushColorAdapter = new BrushAdapter(this, Constants.ITEM_TYPE_BRUSH_COLOR);
        m_brushColor = m_brushColorAdapter.setFirstBrushColorData(m_brushColorMap);
        m_brushColorAdapter.updateBrushColorData(m_brushColorMap);
        m_brush_color_rv.setAdapter(m_brushColorAdapter);
        m_brushColorAdapter.setOnSelectColorListener(new BrushAdapter.OnSelectColorListener() {
            @Override
            public void onItemSelected(int position, BrushColor itemData) {
                if (itemData != null) {
                    m_brushColorBtn.setColor(itemData.color);
                    showBrushColor(m_brush_color_rv, false);
                    m_brushColor = itemData;
                }
            }
        });

        m_brushStyleMap = Util.listBrushStyleFromJson(this);
        LinearLayoutManager lm_style = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        m_brush_type__rv.setLayoutManager(lm_style);
        m_brushStyleAdapter = new BrushAdapter(this, Constants.ITEM_TYPE_BRUSH_STYLE);
        m_brushStyle = m_brushStyleAdapter.setFirstBrushStyleData(m_brushStyleMap);
        m_brushStyleAdapter.updateBrushStyleData(m_brushStyleMap);
        m_brush_type__rv.setAdapter(m_brushStyleAdapter);
        m_brushStyleAdapter.setOnSelectStyleListener(new BrushAdapter.OnSelectStyleListener() {
            @Override
            public void onItemSelected(int position, BrushStyle itemData) {
                if(itemData != null) {
                    m_brushTypeBtn.setBackground(itemData.drawable);
                    showBrushColor(m_brush_type__rv, false);
                    m_brushStyle = itemData;
                }
            }
        });
    }

    private void initData()
    {
        // The timeline is shared through TimelineData, so effects added here stay on it for other
        // screens unless they are removed.
        m_timeline = TimelineData.instance().getM_compileTimeline();
        if (m_timeline == null)
            return;

        if(m_streamingContext == null)
            return;
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
        m_timelinesize = TimelineData.instance().getTimelineSize();

        // Clears any tagged painting effects left on the shared timeline, so the timeline starts
        // in step with the empty m_fxList undo stack.
        removeAllBrushPaintFx();

        m_screenWidth = Util.getScreenWidth(getApplicationContext());
        m_screenHeight = Util.getScreenHeight(getApplicationContext());
        NvsSize nvsSize = new NvsSize(m_timelinesize.width, m_timelinesize.height);

        // Portrait or square source: the height comes from the fitted live-window size and the
        // width is forced to 9/16 of it, e.g. a height of 1000 gives an integer width of 9000/16 =
        // 562.
        if(m_timelinesize.width <= m_timelinesize.height){
            int layout_width = m_liveWindow.getWidth();
            int layout_height = m_liveWindow.getHeight();
            NvsSize realLayoutSize = Util.getLiveWindowSize(nvsSize, new NvsSize(layout_width, layout_height), false);
            ViewGroup.LayoutParams params = m_liveWindow.getLayoutParams();
            params.height = realLayoutSize.height;
            params.width = params.height * 9/16;

            m_liveWindow.setLayoutParams(params);

            // The touch overlay is given the same size as the live window, so a touch's view-local
            // x/y falls on the same spot that mapViewToNormalized expects.
            ViewGroup.LayoutParams touchAreaParams = m_touch_area_layout.getLayoutParams();
            touchAreaParams.height = params.height;
            touchAreaParams.width = params.width;
            m_touch_area_layout.setLayoutParams(touchAreaParams);

        }else{
            ViewGroup.LayoutParams params = m_liveWindow.getLayoutParams();

            // Landscape source: full screen width with a 16:9 height, e.g. 1080 px wide gives
            // (int) 607.5 = 607 px high.
            params.width = (int) (m_screenWidth);
            params.height = (int) (m_screenWidth * 9.0f / 16);

            m_liveWindow.setLayoutParams(params);

            ViewGroup.LayoutParams touchAreaParams = m_touch_area_layout.getLayoutParams();
            touchAreaParams.height = params.height;
            touchAreaParams.width = params.width;
            m_touch_area_layout.setLayoutParams(touchAreaParams);
        }

        m_touch_area_layout.setVisibility(View.VISIBLE);

        // Shows the first frame before the looped playback that onCreate starts right after this
        // method returns.
        seekTimeline(0);
        updateSequenceView();
        m_outPath = PathUtil.getCoverVideoFilePath();
        // If removeAllBrushPaintFx left nothing tagged on the timeline, undo stays dimmed.
        if(!haveEditTimeline())
        {
            m_brushUndoBtn.setAlpha(0.5f);
        }
    }

    private void seekTimeline(long seekpos)
    {
        m_streamingContext.seekTimeline(m_timeline, seekpos, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 6);
    }

    /**
     * Builds one thumbnail descriptor per non-null clip of video track 0, copying its file path,
     * trim range and timeline placement, then configures the strip and the selection box from the
     * timeline duration. If the timeline or track 0 is missing, nothing is configured.
     */
    private void updateSequenceView()
    {
        if(m_timeline != null)
        {
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
            NvsVideoTrack videoTrack = m_timeline.getVideoTrackByIndex(0);
            if(videoTrack != null)
            {
                for(int i=0; i<videoTrack.getClipCount(); i++)
                {
                    NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                    if(videoClip != null)
                    {
                        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                        infoDesc.mediaFilePath = videoClip.getFilePath();
                        infoDesc.trimIn = videoClip.getTrimIn();
                        infoDesc.trimOut = videoClip.getTrimOut();
                        infoDesc.inPoint = videoClip.getInPoint();
                        infoDesc.outPoint = videoClip.getOutPoint();
                        infoDesc.stillImageHint = false;
                        infoDescArray.add(infoDesc);
                    }
                }

                // Strip width is the screen width minus 20 dp of margin; the offset is the pixel
                // width the strip reports for m_minDuration, so the selection box covers exactly
                // one window.
                int mScreenWidth = Util.getScreenWidth(this) - Util.dip2px(this, 20);
                double timelineDuration = m_timeline.getDuration();
                m_sequence_view.initData((long)timelineDuration,m_minDuration,infoDescArray);
                int offset = m_sequence_view.getMinDurationWidth();
                // Durations are narrowed to int for the selection layout, while the strip receives
                // them as long.
                m_area_selectLayout.setMaxDuration((int)m_timeline.getDuration());
                m_area_selectLayout.setMinDuration((int)m_minDuration);
                m_area_selectLayout.setCutLayoutWidth(mScreenWidth, offset);
                // Scaling is turned off, so the user can move the box but not resize it, and the
                // window length stays m_minDuration.
                m_area_selectLayout.setCanScale(false);
            }
        }
    }

    private void initControllerListener()
    {
        m_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });

        m_completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                compileVideo();
            }
        });

        m_brushColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the color list with the slide animation and closes the style list at
                // once, so at most one list is open.
                if(m_brush_color_rv.getVisibility() == View.VISIBLE)
                {
                    showBrushColor(m_brush_color_rv, false);
                }else
                {
                    showBrushColor(m_brush_color_rv, true);
                }

                if(m_brush_type__rv.getVisibility() == View.VISIBLE)
                {
                    m_brush_type__rv.setVisibility(View.GONE);
                }
            }
        });

        m_brushTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the color button: toggles the style list and closes the color list
                // without animation.
                if(m_brush_type__rv.getVisibility() == View.VISIBLE)
                {
                    showBrushColor(m_brush_type__rv, false);
                }else
                {
                    showBrushColor(m_brush_type__rv, true);
                }

                if(m_brush_color_rv.getVisibility() == View.VISIBLE)
                {
                    m_brush_color_rv.setVisibility(View.GONE);
                }
            }
        });

        m_sequence_view.setHorizontalScrollListener(new NVSqView.HorizontalScrollListener()
        {
            @Override
            public void horizontalScrollChanged(long inPoint, boolean isMove)
            {
                m_inPoint = inPoint;
                m_outPoint = m_minDuration + inPoint;
                Log.e("===>","in: "+ m_inPoint + " out: "+ m_outPoint);
                seekTimeline(m_inPoint);
            }
            @Override
            public void horizontalScrollStoped()
            {
                // Looped playback restarts only when scrolling stops, using the window set by the
                // last scroll change.
                playVideo(m_inPoint, m_outPoint);
            }
        });

        m_streamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

            }

            @Override
            public void onPlaybackStopped(NvsTimeline nvsTimeline) {
                Log.e("===>","context stop");
            }

            @Override
            public void onPlaybackEOF(NvsTimeline nvsTimeline) {
                Log.e("===>","context eof");

                // Replaying from the start of the window on each end-of-file makes the preview
                // loop; the replay is posted so that it runs after the callback returns instead of
                // inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(m_inPoint, m_outPoint);
                    }
                });
            }
        });

        m_streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                Log.e(TAG,"finished: compile brush paint mp4: " + m_outPath);
                endCompile("finished: " + m_outPath);

                removeAllBrushPaintFx();
                sendBroadcastVideoPath(m_outPath);
                ActivityManager.getInstance().finishActivity(SelectCoverActivity.class);
                finish();
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                Log.e(TAG,"failed: compile brush paint mp4: " + m_outPath);
                // On failure the screen stays open with its strokes intact, so the user can try
                // again.
                endCompile("failed: " + m_outPath);
            }
        });

        m_touch_area_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event is mapped from overlay pixels to the live window's normalized
                // coordinates before use; the mapping is valid because the overlay mirrors the
                // live window's size.
                m_currentScreenX = event.getX();
                m_currentScreenY = event.getY();
                PointF mapperPoint = m_liveWindow.mapViewToNormalized(new PointF(m_currentScreenX, m_currentScreenY));
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    hideBrushMenu();
                    // Each touch-down creates a separate effect spanning the current window, so
                    // each stroke is shown for the whole window and can be undone on its own.
                    m_paintingVideoFx = m_timeline.addBuiltinTimelineVideoFx(m_inPoint, (m_outPoint - m_inPoint), PAINT_FX_NAME);
                    if(m_paintingVideoFx != null) {
                        // Tags the effect so it can later be told apart from effects on the shared
                        // timeline that this screen did not add.
                        m_paintingVideoFx.setAttachment(PAINT_FX_NAME, "1");
                        m_fxList.add(m_paintingVideoFx);
                        if(haveEditTimeline())
                        {
                            m_brushUndoBtn.setAlpha(1.0f);
                            m_brushUndoBtn.setBackground(ContextCompat.getDrawable(m_context, R.mipmap.brush_undo));
                        }

                        m_paintingEffectContext = m_paintingVideoFx.getPaintingEffectContext();
                        // Returning here keeps the effect that was just added on the timeline and
                        // in m_fxList, but draws no point into it.
                        if((m_paintingEffectContext == null) || (m_brushStyle == null || m_brushColor == null ))
                            return true;
                        //设置画笔填充模式
                        if (m_brushStyle.fill_mode.contains("gradient"))
                            m_paintingEffectContext.SetStrokeFillMode(0);
                        else
                            m_paintingEffectContext.SetStrokeFillMode(1);

                        //以下是设置画笔的参数
                        if (m_brushStyle.id == 0 || m_brushStyle.id == 1 || m_brushStyle.id == 4)
                        {
                            // Styles 0, 1 and 4 draw with the selected color converted from hex to
                            // RGB, plus the cap, joint, analog and animation settings from the
                            // style table.
                            m_paintingEffectContext.SetStrokeGradient(Util.convertHexToRGB(m_brushColor.color));
                            m_paintingEffectContext.SetStrokeCapStyle(m_brushStyle.stroke_cap_style);
                            m_paintingEffectContext.SetStrokeJointStyle(m_brushStyle.stroke_jone_style);
                            m_paintingEffectContext.SetStrokeAnalogType(m_brushStyle.stroke_analog_type);
                            m_paintingEffectContext.SetStrokeAnalogPeriod(m_brushStyle.stroke_analog_period);
                            m_paintingEffectContext.SetStrokeAnalogAmplitude(m_brushStyle.stroke_analog_amplitude);
                            m_paintingEffectContext.SetStrokeAnimated(m_brushStyle.stroke_animated);
                            m_paintingEffectContext.SetStrokeAnimationSpeed(m_brushStyle.stroke_animation_speed);
                        }
                        else if (m_brushStyle.id == 2)
                        {
                            m_paintingEffectContext.SetStrokeTextureFilePath(m_brushColor.color_caf_path1);
                            // Texture styles tile the color's texture across the live window, and
                            // the repeat counts are truncated to whole tiles, e.g. a 720 px window
                            // with a 256 px texture gives (int) 2.8125 = 2 repeats.
                            float width_rate = (float) m_liveWindow.getWidth() / m_brushColor.color_caf_width1;
                            float height_rate = (float) m_liveWindow.getHeight() / m_brushColor.color_caf_height1;
                            m_paintingEffectContext.SetStrokeTextureRepeatTimes((int) width_rate, (int) height_rate);
                            m_paintingEffectContext.SetStrokeTextureWarpType(m_brushStyle.stroke_texture_warp_type);
                        }
                        else if (m_brushStyle.id == 3)
                        {
                            // Style 3 is the same as style 2 but uses the color's second texture
                            // and its own size.
                            m_paintingEffectContext.SetStrokeTextureFilePath(m_brushColor.color_caf_path2);
                            float width_rate = (float) m_liveWindow.getWidth() / m_brushColor.color_caf_width2;
                            float height_rate = (float) m_liveWindow.getHeight() / m_brushColor.color_caf_height2;
                            m_paintingEffectContext.SetStrokeTextureRepeatTimes((int) width_rate, (int) height_rate);
                            m_paintingEffectContext.SetStrokeTextureWarpType(m_brushStyle.stroke_texture_warp_type);
                        }

                        //Set the display width of the drawn stroke
                        m_paintingEffectContext.SetStrokeWidth(m_brushStyle.stroke_width);
                        //Add a drawing point after drawing the stroke
                        float[] point = new float[]{ mapperPoint.x, mapperPoint.y };
                        // Starts the stroke at the touch-down point; later move events append to
                        // this stroke.
                        m_paintingEffectContext.AddStroke(point);
                    }
                }
                //move event
                else if( event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Moves before any touch-down has produced a painting context are ignored;
                    // other actions, such as ACTION_UP, add no point.
                    if(null != m_paintingEffectContext)
                    {
                        float[] point = new float[]{ mapperPoint.x, mapperPoint.y };
                        m_paintingEffectContext.AppendStroke(point);
                    }
                }
                // Consuming every event keeps the overlay receiving the rest of the gesture after
                // ACTION_DOWN.
                return true;
            }
        });

        m_brushUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the newest entry from m_fxList, and the effect is taken off the timeline
                // only if it still carries the paint attachment.
                if(m_timeline != null && m_fxList.size() > 0)
                {
                    NvsTimelineVideoFx videoFx = m_fxList.get(m_fxList.size() -1);
                    if(videoFx != null) {
                        if(null != videoFx.getAttachment(PAINT_FX_NAME)) {
                            m_timeline.removeTimelineVideoFx(videoFx);
                        }
                    }
                    m_fxList.remove(m_fxList.size() -1);
                }
                // The dimmed state is recomputed from the timeline itself, not from m_fxList.
                if(!haveEditTimeline())
                {
                    m_brushUndoBtn.setAlpha(0.5f);
                }
            }
        });
    }

    private void hideBrushMenu()
    {
        // Closes both lists at once with no animation, so a new stroke is not drawn behind an open
        // menu.
        if(m_brush_type__rv.getVisibility() == View.VISIBLE)
        {
            m_brush_type__rv.setVisibility(View.GONE);
        }
        if(m_brush_color_rv.getVisibility() == View.VISIBLE)
        {
            m_brush_color_rv.setVisibility(View.GONE);
        }

    }

    private void playVideo(long inPoint, long outPoint)
    {
        m_streamingContext.playbackTimeline(m_timeline, inPoint, outPoint, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
    }

    /**
     * Despite its name this animates either list: showing it slides down from one own-height above
     * into place, and hiding it slides up by one own-height and then sets it GONE. Both run for 80
     * ms.
     */
    private void showBrushColor(final View view, boolean isShow)
    {
        if(isShow)
        {
            TranslateAnimation topTranslate = new TranslateAnimation (
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0
            );
            topTranslate.setDuration(80);
            // With fill-after off, the view returns to its laid-out position when the animation
            // ends; the hide path therefore relies on setting GONE in onAnimationEnd so the list
            // does not snap back into view.
            topTranslate.setFillAfter(false);

            view.startAnimation(topTranslate);
            // Made visible at once, so the list is on screen while it slides in.
            view.setVisibility(View.VISIBLE);
        }else
        {
            TranslateAnimation topTranslate = new TranslateAnimation (
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1
            );
            topTranslate.setDuration(80);
            topTranslate.setFillAfter(false);

            view.startAnimation(topTranslate);
            topTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Walks the timeline's video effect chain and returns true at the first effect with the paint
     * attachment; it returns false for a null timeline or when no tagged effect is found.
     */
    private boolean haveEditTimeline()
    {
        boolean isHave = false;
        if(m_timeline != null)
        {
            NvsTimelineVideoFx videoFx = m_timeline.getFirstTimelineVideoFx();
            while (videoFx != null)
            {
                if(null != videoFx.getAttachment(PAINT_FX_NAME))
                {
                    return true;
                }
                videoFx = m_timeline.getNextTimelineVideoFx(videoFx);
            }
        }
        return isHave;
    }

    /**
     * Collects the tagged effects first and removes them afterwards, so the traversal never calls
     * getNextTimelineVideoFx on an effect that has already been removed. It does not touch
     * m_fxList.
     */
    private void removeAllBrushPaintFx()
    {
        if(m_timeline != null)
        {
            List<NvsTimelineVideoFx> deleteList = new ArrayList<>();
            NvsTimelineVideoFx videoFx = m_timeline.getFirstTimelineVideoFx();
            while (videoFx != null)
            {
                if(null != videoFx.getAttachment(PAINT_FX_NAME))
                {
                    deleteList.add(videoFx);
                }
                videoFx = m_timeline.getNextTimelineVideoFx(videoFx);
            }

            if(deleteList.size() > 0)
            {
                for(NvsTimelineVideoFx videoFx1 : deleteList) {
                    if(videoFx1 != null)
                    {
                        m_timeline.removeTimelineVideoFx(videoFx1);
                    }
                }
            }
        }
    }

    private void compileVideo()
    {
        if(m_streamingContext == null || m_timeline == null)
            return;
        // Stops the looping preview before compiling, and the compile output height is set to the
        // timeline's own image height.
        m_streamingContext.stop();
        m_streamingContext.setCustomCompileVideoHeight(m_timeline.getVideoRes().imageHeight);
        // Compiles only the selected window into m_outPath; the wait layout is shown only when the
        // call reports that compiling has started, and the finish or failure callbacks hide it
        // again.
        if(m_streamingContext.compileTimeline(m_timeline, m_inPoint, m_outPoint, m_outPath, 256, 2, 0)){
            Log.e(TAG,"begin: compile brush paint mp4: " + m_outPath);
            m_waitLayout.setVisibility(View.VISIBLE);
        }
    }

    private void endCompile(String message)
    {
        // Shared by both compile outcomes: it reports the result, hides the wait layout and queues
        // a restart of the looped preview.
        ToastUtil.showToast(getApplicationContext(), message);
        m_waitLayout.setVisibility(View.GONE);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                playVideo(m_inPoint, m_outPoint);
            }
        });
    }

    private void cancel()
    {
        // When tagged strokes exist the user must confirm; confirming removes them from the shared
        // timeline before cached resources are cleared and the screen closes. Choosing cancel only
        // dismisses the dialog.
        if(haveEditTimeline())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示：");
            String message = getResources().getString(R.string.activity_brush_paint);
            builder.setMessage(message);

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    removeAllBrushPaintFx();
                    if(m_streamingContext != null)
                    {
                        m_streamingContext.clearCachedResources(false);
                    }
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else
        {
            // With nothing drawn, cached resources are cleared and the screen closes without
            // asking.
            if(m_streamingContext != null)
            {
                m_streamingContext.clearCachedResources(false);
            }
            finish();
        }
    }

    private void sendBroadcastVideoPath(String path) {
        // Sends the output path under the action "message_compile_brush_video" with extra "path";
        // only receivers registered with LocalBroadcastManager in this app receive it.
        Intent intent = new Intent("message_compile_brush_video");
        intent.putExtra("path", path);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this activity's start and stop to the application state monitor, using the class
        // name and method signature.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
