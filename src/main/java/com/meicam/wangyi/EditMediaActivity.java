/*
 * Runs the video editing screen. It builds an NvsTimeline from the clips held in TimelineData and
 * plays it in an NvsLiveWindow. The user can apply a filter, a voice pitch effect, two track
 * volumes, background music with a trim start, and captions and animated stickers placed on the
 * picture and on thumbnail time rulers. TimelineData is the store read at start-up and written
 * back as settings change; Runable_SaveFile writes it to draft.json on a single background thread
 * when a panel is completed, music changes, an effect returns or the screen pauses. onCreate must
 * call initData, initView, createTimeline and setControlListener before the draft, music trim,
 * caption and sticker state is restored, because each step reads fields set by the one before.
 * Captions and stickers share one DrawRect frame and one mode field, mViewMode, which sends touch,
 * drag, scale, delete and playback callbacks to the caption or the sticker path.
 */
package com.meicam.wangyi;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.adapter.PropAdapter;
import com.meicam.wangyi.adapter.PropItemData;
import com.meicam.wangyi.cache.EditStickerInfoCache;
import com.meicam.wangyi.custom.CustomLinearLayoutManager;
import com.meicam.wangyi.custom.CutMusicRecycleView;
import com.meicam.wangyi.custom.CutMusicRecycleViewAdapter;
import com.meicam.wangyi.edit.CaptionStyleAdapter;
import com.meicam.wangyi.edit.ColorRecyclerViewAdapter;
import com.meicam.wangyi.edit.EditCaptionDialog;
import com.meicam.wangyi.edit.EditCaptionLayout;
import com.meicam.wangyi.edit.EditStickerTabPager;
import com.meicam.wangyi.edit.EditTimelineEditor.NvsTimelineEditor;
import com.meicam.wangyi.edit.EditTimelineEditor.NvsTimelineTimeSpan;
import com.meicam.wangyi.edit.FilterAdapter;
import com.meicam.wangyi.edit.PitchAdapter;
import com.meicam.wangyi.edit.StickerTypeAdapter;
import com.meicam.wangyi.http.HttpData;
import com.meicam.wangyi.http.OkHttpClientManager;
import com.meicam.wangyi.http.bean.StickerBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;
import com.meicam.wangyi.music.LocalMusicLayout;
import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.CaptionInfo;
import com.meicam.wangyi.utils.ClipInfo;
import com.meicam.wangyi.utils.Constants;
import com.meicam.wangyi.utils.DialogUtils;
import com.meicam.wangyi.utils.DrawRect;
import com.meicam.wangyi.utils.EditMediaInfo;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.SpaceItemDecoration;
import com.meicam.wangyi.utils.StickerInfo;
import com.meicam.wangyi.utils.TimeFxInfo;
import com.meicam.wangyi.utils.TimeSpanInfo;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.data.event.MsgEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

@Instrumented
public class EditMediaActivity extends AppCompatActivity implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.StreamingEngineCallback, EditCaptionLayout.OnEditCaptionListener, LocalMusicLayout.OnMusicPickerListener,
        DrawRect.OnAlignClickListener, DrawRect.OnFlipClickListener, DrawRect.OnSoundClickListener, DrawRect.OnTouchListener{

    private static final String TAG = "EditMedia";
    /**
     * Handler message that restarts whole-timeline playback from zero; onPlaybackEOF sends it only
     * while no editing panel is open.
     */
    private static final int MESSAGE_UPDATEPLAYSTATE = 1;
    /**
     * Request code for EffectActivity; onActivityResult rebuilds the timeline only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_RESULT_EFFECT = 1;
    /**
     * Request code for SelectMusicListActivity, whose result carries a MusicInfo parcel under the
     * "musicInfo" extra.
     */
    private static final int START_ACTIVITY_REQUESTCODE = 3;
    public final static long MAXTIME = 60000000;
    /**
     * One second in timeline units as this class uses it: new captions and stickers get 3 *
     * NS_TIME_BASE, and they are refused when 1 * NS_TIME_BASE or less is free, which the refusal
     * toast calls one second.
     */
    private static long NS_TIME_BASE = 1000000;
    /**
     * Static, so it is shared by every instance of the screen. While it is 1, the next
     * sticker-button tap fetches sticker categories from the network and sets it to 2; initData
     * and onResume set it back to 1, so there is one fetch per visit.
     */
    private static int isFirstInEdit = 1;
    /**
     * Handler message that re-seeks the current position and refreshes the caption or sticker
     * selection; onPlaybackEOF sends it while an editing panel is open.
     */
    private static final int MESSAGE_SEEKTIMELINE = 4;
    private ImageButton m_backBtn;
    private LinearLayout rightLayout;
    private Button m_nextBtn;
    private RelativeLayout m_title_layout;
    private LinearLayout m_audioBtn;
    private LinearLayout m_effectBtn;
    private LinearLayout m_stickerBtn;
    private LinearLayout m_captionBtn;
    private RelativeLayout m_filterLayout;
    private LinearLayout m_filterBtn;
    private LinearLayout m_nofilterBtn;
    private RecyclerView m_captionColor_recyclerView;
    private ColorRecyclerViewAdapter m_colorRecyclerViewAdapter;
    private RelativeLayout m_caption_title_layout;
    private RelativeLayout m_cancelkBtn;
    private RelativeLayout m_completeBtn;
    private RelativeLayout m_bottomLayout;
    private RelativeLayout m_sticker_bottomLayout;
    private RelativeLayout m_stickerLayout;
    private RelativeLayout m_captionLayout;
    private ImageView m_playImage;
    private ImageView m_sticker_playImage;
    private ImageView m_sticker_cursor;
    private NvsTimelineEditor m_caption_sequence;
    private NvsTimelineEditor m_sticker_sequence;
    private Button m_pitchBtn;
    private Button m_volBtn;
    private Button m_composeBtn;
    private Button m_colorBtn;
    private LinearLayout m_pitchBtn_select;
    private LinearLayout m_volBtn_select;
    private LinearLayout m_selMusicBtn;
    private LinearLayout m_pitchLayout;
    private LinearLayout m_volLayout;
    private LinearLayout m_typeBar;
    private Button m_volResetBtn;
    private LinearLayout m_audioLayout;
    private RelativeLayout m_cutMusicLayout;
    private SeekBar m_color_alpha_seek;
    private PitchAdapter m_pitchAdapter;
    private RecyclerView m_caption_style;
    private StickerTypeAdapter m_stickerTypeAdapter;
    private EditStickerTabPager m_eidtStickerTabPager;
    private CaptionStyleAdapter m_captionStyleAdapter;
    private PropAdapter m_StickerStyleAdapter;
    private NvsLiveWindow m_liveWindow;
    private LinearLayout m_nopitchBtn;
    private RelativeLayout m_retarct;
    private RelativeLayout m_sticker_retarct;
    private RelativeLayout m_color_layout;
    private LinearLayout m_playAndPause;
    private LinearLayout m_sticker_playAndPause;
    private ImageView m_playStateView;
    private FilterAdapter m_filterAdapter;
    private LinearLayout m_cutMusicBtn;
    private ImageView m_cutmusicImg;
    private SeekBar m_volSeekBar;
    private SeekBar m_musicSeekBar;
    CutMusicRecycleView mRecyclerView;
    private LocalMusicLayout m_localMusicLayout;
    private TextView m_trimInTextView;
    private TextView m_trimOutTextView;

    CutMusicRecycleViewAdapter mAdapter;
    CustomLinearLayoutManager linearLayoutManager;
    /**
     * One entry per item of the music trim strip. initMusicData fills it with zeros and
     * refreshAdapter sets the entries before the first visible item to 1.
     */
    private List<Integer> mDatas;

    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    /**
     * Second track of the timeline, passed to Util.rebuildTimeline with the video track. The
     * original-volume bar, the pitch effects and the mute applied when music is chosen all act on
     * it.
     */
    private NvsAudioTrack m_originAudioTrack;
    private NvsVideoTrack m_videoTrack;
    /**
     * Third track, passed to Util.resetMusic with the video track; the music volume bar and
     * setAudioMute scale its clips.
     */
    private NvsAudioTrack m_musicTrack;
    /**
     * Chosen background music, or null for none. initData forces it to null when the captureVideo
     * extra is false, and most music actions check it before doing anything.
     */
    private MusicInfo m_selectedMusic;
    private boolean m_captureVideo;
    private boolean m_fromCapture;

    private EditCaptionDialog m_dialogCaption;

    /**
     * The handler holds this activity only weakly; onDestroy clears its message queue.
     */
    private EditHandler m_handler = new EditHandler(this);
    /**
     * Trim points copied from the selected MusicInfo; -1 means none has been read yet.
     * m_musicTrimOut is also the length that resetMusicTrimInfo uses to size the trim strip.
     */
    private long m_musicTrimIn = -1;
    private long m_musicTrimOut = -1;
    /**
     * Last mute state applied by setAudioMute, so a repeat call with the same value does nothing.
     */
    private boolean m_audioMute = false;
    private boolean m_fromDraft;
    /**
     * Set when the user discards a draft, so onPause stops queuing a draft save after draft.json
     * has been deleted.
     */
    private boolean giveUpDraft = false;
    /**
     * Makes the trim strip scroll to the draft's saved trim-in only the first time the cut-music
     * sheet opens.
     */
    private boolean isFirstOpeanCutMusicLayoutFromDraft = false;

    private List<PropItemData> m_listPropItemData;
    private ArrayList<StringBuilder> m_stickerId_List;

    /**
     * Parallel lists: m_filterList holds the names or package ids passed to the SDK, and
     * m_filterNameList holds the display name at the same index. Built-in names come first, and
     * applyFilter relies on that order.
     */
    private ArrayList<String> m_filterList;
    private ArrayList<String> m_filterNameList;

    /**
     * SDK audio effect names for the pitch bar. An adapter position picks the name at that
     * position modulo the list size, and resetDraft looks saved names up here.
     */
    private ArrayList<String> m_pitchs = new ArrayList<String>();
    /**
     * Caption style package ids in adapter order; getPackageIdIndex turns an id back into its
     * adapter position.
     */
    private ArrayList<String> styleIds;

    /**
     * True only while the last hit test in selectCaption or selectSticker found the touch inside
     * an item; onTouchUp clears it.
     */
    private boolean isSelectCaptionOrSticker = false;
    private DrawRect m_drawRect;
    private TextView m_shape_face_text;
    /**
     * The caption or sticker that the frame and the alpha, colour, drag, scale, flip, sound and
     * delete actions work on; null when nothing is selected under the cursor.
     */
    private NvsTimelineCaption mCurCaption = null;
    private NvsTimelineAnimatedSticker mCurSticker = null;
    /**
     * Which editing panel is open: VIEW_MODE_NONE, VIEW_MODE_CAPTION or VIEW_MODE_STICEER. Nearly
     * every callback branches on it.
     */
    private int mViewMode = Constants.VIEW_MODE_NONE;
    /**
     * Passed to installAssetPackage, which writes the package id of the sticker package into it;
     * applySticker copies its text into m_currentStickerPackageId.
     */
    private StringBuilder mCurStickerId = new StringBuilder();
    private ImageView m_caption_retract_image;
    private ImageView m_sticker_retract_image;
    private int m_currentCaptionIndex = -1;
    private ArrayList<String> m_captionTextArray = new ArrayList<String>();//字幕的文本
    private ArrayList<StringBuilder> m_captionId_List;
    /**
     * Style package id used when adding or restyling a caption; set to the empty string when no
     * caption is selected.
     */
    private String m_currentCaptionStyle;
    private String m_currentStickerPackageId;
    private NvsMultiThumbnailSequenceView m_captionmultiThumbnailSequenceView = null;
    private NvsMultiThumbnailSequenceView m_stickermultiThumbnailSequenceView = null;
    /**
     * True while playback is scrolling a thumbnail ruler, so the ruler's scroll listener ignores
     * those scrolls instead of seeking. seekTimeline, a stop, and any touch on the ruler set it
     * back to false.
     */
    private boolean isPlayOrSeekBar = false;
    /**
     * Records of each caption and sticker (text or package id, range, transform, colour, volume),
     * kept in step with the timeline. They are matched to timeline items by equal in and out
     * points and handed to TimelineData when a panel is completed.
     */
    private ArrayList<CaptionInfo> m_captionInfoLists = new ArrayList<>();
    private ArrayList<StickerInfo> m_stickerInfoLists  = new ArrayList<>();
    private ArrayList<TimeSpanInfo> mTimeSpanInfoList = new ArrayList<>(); //时间轴标记片段的集合
    /**
     * Sticker counterpart of mTimeSpanInfoList, pairing each sticker object with its span on
     * m_sticker_sequence.
     */
    private ArrayList<TimeSpanInfo> mStickerTimeSpanInfoList = new ArrayList<>(); //时间轴标记片段的集合
    private boolean mEditCaptionMode = true;
    private boolean mEditStickerMode = true;
    /**
     * Alpha from 0 to 1, reapplied whenever a colour is picked so a new colour keeps the
     * transparency set on the alpha bar.
     */
    private float m_currentCaptionAlpha = 1;
    /**
     * Timeline duration read once in onCreate; the music trim arithmetic divides it by 1000 to get
     * the length of one strip item. It stays 0 when no timeline was built.
     */
    double total;
    /**
     * Whether the caption or sticker panel is raised fully rather than slid down to its 24 dp
     * strip; the retract button and the close paths toggle and read these.
     */
    private Boolean m_captionLayoutIsShow = false;
    private Boolean m_stickerLayoutIsShow = false;
    /**
     * Query values from Util.getMapData, appended to the sticker category URL as encryptToken,
     * random and timeStamp; when the map is null the bare URL is used.
     */
    HashMap<String,String> entryMap;
    /**
     * One reusable save task; every draft save queues this same instance on
     * AllThreadPools.singleThread.
     */
    Runable_SaveFile runable_saveFile = new Runable_SaveFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports entry to TraceMachine; the matching exitMethod call is the last statement of
        // this method.
        TraceMachine.enterMethod(this.getClass().getName(),"onCreate#(Landroid/os/Bundle;)V",null);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getInstance returns the existing streaming context; it is initialised with the licence
        // asset only when none exists yet.
        m_streamingContext = NvsStreamingContext.getInstance();
        if(m_streamingContext == null){
            //创建StreamingContext
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        setContentView(R.layout.nv_activity_editmedia);
        // All three callbacks point at this activity. onResume re-attaches them each time the
        // screen returns and closeActivity clears them.
        m_streamingContext.setPlaybackCallback(EditMediaActivity.this);
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
        // Order matters: initData reads the intent and builds the filter name list that initView
        // gives to FilterAdapter, createTimeline needs the live window found by initView, and
        // setControlListener needs both views and tracks.
        initData();
        initView();
        createTimeline();
        setControlListener();
        // In either branch, a session whose captureVideo flag is false hides the effect and audio
        // buttons; resetDraft may change these again for a draft.
        if (m_fromCapture) {
            if(!m_captureVideo){
                m_selectedMusic = null;
                m_effectBtn.setVisibility(View.GONE);
                m_audioBtn.setVisibility(View.GONE);
            }
        } else {
            if (!m_captureVideo) {
                m_effectBtn.setVisibility(View.GONE);
                m_audioBtn.setVisibility(View.GONE);
            }
        }
        // Start with the "no filter" and "no pitch" cells highlighted; resetDraft below can move
        // the filter highlight to a saved filter.
        selNofilterBtn(true);
        selNoPitchBtn(true);
        // resetDraft runs after the adapters and listeners exist, because it clicks adapter
        // positions and sets the volume bars whose listeners apply the gains.
        resetDraft();
        if (m_timeline != null){
            // Kept for the music trim arithmetic in resetMusicTrimInfo and the cut-music button.
            total =  m_timeline.getDuration();
        }

        entryMap = Util.getMapData();
        // Needs total, set above, to size the trim strip.
        resetMusicTrimInfo();
        // Caption set-up comes before resetCaption because resetCaption uses the alpha bar and the
        // ruler that initCaption creates; the sticker pair below follows the same order.
        initCaption();
        resetCaption();

        initSticker();
        resetSticker();
        TraceMachine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Music layout teardown, handler queue clearing, EventBus unregistering and trim strip
        // animation clearing all run only when the music layout was found.
        if (m_localMusicLayout != null){
            m_localMusicLayout.destroy();
            m_handler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
            if(mRecyclerView!=null){
                mRecyclerView.clearAnimation_all();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // The local music list is told to restart only when it is on screen.
        if(m_localMusicLayout!=null && m_localMusicLayout.getVisibility()==View.VISIBLE){
            m_localMusicLayout.restart();
        }
        super.onRestart();
    }

    /**
     * Restores a draft session: takes the capture flags from the saved EditMediaInfo, re-selects
     * the saved pitch and filter cells, and sets both volume bars. In every mode it ends by
     * writing the bar values back to TimelineData.
     */
    private void resetDraft() {
        // 从草稿进入时，将草稿里的数据填入界面
        if (m_fromDraft) {
            // These flags replace the intent values after createTimeline has already used the
            // intent values.
            m_fromCapture = TimelineData.instance().getEditMediaInfo().isFromCapture();
            m_captureVideo = TimelineData.instance().getEditMediaInfo().isCaptureVideo();
            // Same hiding rule as onCreate, but a draft that is not from capture and has
            // captureVideo true gets both buttons shown again explicitly.
            if (TimelineData.instance().getEditMediaInfo().isFromCapture()) {
                if(!TimelineData.instance().getEditMediaInfo().isCaptureVideo()){
                    m_effectBtn.setVisibility(View.GONE);
                    m_audioBtn.setVisibility(View.GONE);
                }
            } else {
                if(!TimelineData.instance().getEditMediaInfo().isCaptureVideo()){
                    m_effectBtn.setVisibility(View.GONE);
                    m_audioBtn.setVisibility(View.GONE);
                } else {
                    m_effectBtn.setVisibility(View.VISIBLE);
                    m_audioBtn.setVisibility(View.VISIBLE);
                }
            }
            // With music and both bars enabled, the pitch/volume tab bar is shown on the pitch
            // page; with music but only one bar enabled, the tab bar is hidden and the volume page
            // is shown directly. Without music nothing changes here.
            if (m_selectedMusic != null && TimelineData.instance().getEditMediaInfo().isBothVolumeSeekBarEnable()) {
                m_typeBar.setVisibility(View.VISIBLE);
                m_pitchLayout.setVisibility(View.VISIBLE);
                m_volLayout.setVisibility(View.GONE);
            } else if (m_selectedMusic != null && !TimelineData.instance().getEditMediaInfo().isBothVolumeSeekBarEnable()) {
                m_typeBar.setVisibility(View.GONE);
                m_pitchLayout.setVisibility(View.GONE);
                m_volLayout.setVisibility(View.VISIBLE);
            }
            // Both bars are enabled only if the draft recorded them both enabled; otherwise the
            // states set by initView stay.
            if (TimelineData.instance().getEditMediaInfo().isBothVolumeSeekBarEnable()) {
                m_musicSeekBar.setEnabled(true);
                m_volSeekBar.setEnabled(true);
            }
            // Gains are stored from 0 to 1 and shown from 0 to 100, e.g. a gain of 0.8 becomes
            // progress 80. setProgress also fires the bar listeners, which apply the gain to the
            // tracks.
            m_musicSeekBar.setProgress((int) (TimelineData.instance().getM_musicSoundGain() * 100));
            m_volSeekBar.setProgress((int) (TimelineData.instance().getM_originAudioGain() * 100));
            // The reset button looks inactive (grey with #999cb0 text) only when both bars sit at
            // 100.
            if (m_musicSeekBar.getProgress() == 100 && m_volSeekBar.getProgress() == 100) {
                m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_gray);
                m_volResetBtn.setTextColor(Color.parseColor("#999cb0"));
            } else {
                m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_blue);
                m_volResetBtn.setTextColor(Color.parseColor("#ffffff"));
            }

            if (TimelineData.instance().getM_pitchFxName()!= null && !TimelineData.instance().getM_pitchFxName().equals("")) {
                // The saved effect name is turned back into its adapter position by its index in
                // m_pitchs.
                int position = m_pitchs.indexOf(TimelineData.instance().getM_pitchFxName());
                m_pitchAdapter.onClickPosition(position);
            }
            String filterName = TimelineData.instance().getM_filterName();
            // A saved filter name not found in m_filterList leaves the "no filter" cell selected.
            int position = m_filterList.indexOf(filterName);
            if (position!=-1){
                m_filterAdapter.onClickPosition(position);
                selNofilterBtn(false);
            }
        }
        // Runs in every mode, so TimelineData always holds the gains currently shown, e.g.
        // progress 100 stores 1.0.
        TimelineData.instance().setM_originAudioGain(m_volSeekBar.getProgress() / 100.0f);
        TimelineData.instance().setM_musicSoundGain(m_musicSeekBar.getProgress() / 100.0f);
    }

    /**
     * Finds the views, makes this activity the listener for the DrawRect frame's touch, align,
     * sound and flip events, and builds the pitch and filter bars. It also decides which volume
     * bar and whether the cut-music button start enabled, from whether music is selected.
     */
    private void initView() {
        m_bottomLayout = (RelativeLayout)findViewById(R.id.bottomLayout);
        m_retarct = (RelativeLayout) findViewById(R.id.retarct);
        m_cancelkBtn = (RelativeLayout) findViewById(R.id.cancelBtn);
        m_completeBtn = (RelativeLayout)findViewById(R.id.completeBtn);
        m_caption_title_layout = (RelativeLayout)findViewById(R.id.caption_title_layout);
        m_title_layout = (RelativeLayout)findViewById(R.id.title_layout);

        m_captionLayout = (RelativeLayout)findViewById(R.id.captionLayout);
        m_playAndPause = (LinearLayout) findViewById(R.id.playAndPause);
        m_playImage = (ImageView) findViewById(R.id.playImage);
        m_caption_sequence = (NvsTimelineEditor) findViewById(R.id.caption_sequence);
        m_caption_style = (RecyclerView) findViewById(R.id.caption_style);
        m_composeBtn = (Button) findViewById(R.id.composeBtn);
        m_colorBtn = (Button) findViewById(R.id.colorBtn);
        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        mRecyclerView = (CutMusicRecycleView) findViewById(R.id.music_trim_recycleview);
        m_pitchBtn_select = (LinearLayout) findViewById(R.id.pitchBtn_select);
        m_volBtn_select = (LinearLayout) findViewById(R.id.volBtn_select);

        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_backBtn = (ImageButton) findViewById(R.id.backBtn);
        m_nextBtn = (Button) findViewById(R.id.nextBtn);

        m_playStateView = (ImageView) findViewById(R.id.playState);
        m_cutMusicBtn = (LinearLayout) findViewById(R.id.cutmusicBtn);
        m_cutmusicImg = (ImageView) findViewById(R.id.cutmusicImg);
        m_selMusicBtn = (LinearLayout) findViewById(R.id.selmusicBtn);

        m_audioBtn = (LinearLayout) findViewById(R.id.audioBtn);
        m_effectBtn = (LinearLayout) findViewById(R.id.effectBtn);
        m_stickerBtn = (LinearLayout) findViewById(R.id.stickerBtn);
        m_captionBtn = (LinearLayout) findViewById(R.id.captionBtn);
        m_pitchBtn = (Button) findViewById(R.id.pitchBtn);
        m_volBtn = (Button) findViewById(R.id.volBtn);
        m_typeBar = (LinearLayout) findViewById(R.id.typeBar);
        m_volResetBtn = (Button) findViewById(R.id.volResetBtn);
        m_audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
        m_nopitchBtn = (LinearLayout) findViewById(R.id.nopitch);
        // The "no pitch" cell reuses the item layout, so its icon is set here by hand.
        ImageView imgView = (ImageView) m_nopitchBtn.findViewById(R.id.item_icon);
        imgView.setBackgroundResource(R.mipmap.nv_specialeffects_normal);

        m_pitchLayout = (LinearLayout) findViewById(R.id.pitchLayout);
        m_volLayout = (LinearLayout) findViewById(R.id.volLayout);
        m_cutMusicLayout = (RelativeLayout) findViewById(R.id.cutMusicLayout);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);
        m_volSeekBar = (SeekBar) findViewById(R.id.volSeekBar);
        m_musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
        m_trimInTextView = (TextView) findViewById(R.id.trimInTextview);
        m_trimOutTextView = (TextView) findViewById(R.id.trimOutTextview);
        m_drawRect = (DrawRect)findViewById(R.id.draw_rect_view);
        m_drawRect.SetOnTouchListener(this);
        m_drawRect.SetOnAlignClickListener(this);
        m_drawRect.SetOnSoundClickListener(this);
        m_drawRect.SetOnFlipClickListener(this);

        RecyclerView pitchBar = (RecyclerView) findViewById(R.id.pitchBar);
        pitchBar.addItemDecoration(new SpaceItemDecoration(-2, 0));
        pitchBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        m_pitchAdapter = new PitchAdapter();

        ArrayList<String> pitchNameList = new ArrayList<>();
        new EditCaptionDialog();
        // Creates the caption text dialog up front; closeKeyboardDialog drops it and
        // openKeyboardDialog makes a new one when it has been dropped.
        m_dialogCaption = EditCaptionDialog.newInstance(1,this);
        // Display names for the pitch cells; the names actually applied are the SDK names in
        // m_pitchs.
        pitchNameList.add("大叔");
        pitchNameList.add("萝莉");
        pitchNameList.add("卡通");
        pitchNameList.add("犀利");

        // Static field, so every PitchAdapter shows these names.
        PitchAdapter.FILTERS_NAME = pitchNameList;
        m_pitchAdapter.setOnItemSelectedListener(new PitchAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position is wrapped modulo the size of m_pitchs, e.g. with five names
                // position 6 applies index 1.
                applyPitch(m_pitchs.get(position%m_pitchs.size()).toString());
            }
        });
        pitchBar.setAdapter(m_pitchAdapter);

        m_filterBtn = (LinearLayout) findViewById(R.id.filterBtn);
        m_filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        m_nofilterBtn = (LinearLayout) findViewById(R.id.nofilter);

        RecyclerView filterBar = (RecyclerView) findViewById(R.id.filterBar);
        filterBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        m_filterAdapter = new FilterAdapter();

        // Static field, set before the adapter is attached; initData must have built
        // m_filterNameList before this runs.
        FilterAdapter.FILTERS_NAME = m_filterNameList;
        m_filterAdapter.setOnItemSelectedListener(new FilterAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position is passed too, so applyFilter can tell a built-in filter from a
                // package filter by where it sits in the list.
                applyFilter(m_filterList.get(position%m_filterList.size()).toString(),position);
            }
        });
        filterBar.setAdapter(m_filterAdapter);
        m_localMusicLayout.setMusicPickerListener(this);

        // With music: the original-volume bar starts disabled, the music bar enabled, and the trim
        // points come from the MusicInfo. Without music it is the reverse, and the cut-music
        // button is disabled with its greyed icon.
        if (m_selectedMusic != null) {
            m_volSeekBar.setEnabled(false);
            m_musicSeekBar.setEnabled(true);
            // From the capture screen, audio editing with music skips the pitch tab and opens on
            // the volume page.
            if (m_fromCapture) {
                m_typeBar.setVisibility(View.GONE);
                m_pitchLayout.setVisibility(View.GONE);
                m_volLayout.setVisibility(View.VISIBLE);
            }
            m_musicTrimIn = m_selectedMusic.getTrimIn();
            m_musicTrimOut = m_selectedMusic.getTrimOut();
        } else {
            m_volSeekBar.setEnabled(true);
            m_musicSeekBar.setEnabled(false);
            m_cutMusicBtn.setEnabled(false);
            m_cutmusicImg.setImageResource(R.mipmap.nv_edit_disablecutmusic);
        }
    }

    /**
     * Reads the entry flags from the intent and the music from TimelineData, fills the pitch
     * effect names, builds the filter lists and registers for EventBus events. It runs before any
     * view is looked up.
     */
    private void initData() {
        isFirstInEdit = 1;
        // initFilter needs m_streamingContext, which onCreate sets before calling this.
        initFilter();

        Intent intent = getIntent();
        m_fromCapture = intent.getBooleanExtra("fromCapture", false);
        // captureVideo defaults to true, so an intent without the extra is handled as a video
        // session.
        m_captureVideo = intent.getBooleanExtra("captureVideo", true);
        m_fromDraft = intent.getBooleanExtra("fromDraft", false);
        m_selectedMusic = TimelineData.instance().getM_music();

        if (!m_captureVideo) {
            m_selectedMusic = null;
        }

        m_pitchs.add("Male Voice");
        m_pitchs.add("Female Voice");
        m_pitchs.add("Cartoon Voice");
        m_pitchs.add("Fast Cartoon Voice");
        m_pitchs.add("Monster Voice");

        // Registration enables onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(EditMediaActivity.this);
    }

    /**
     * 获取贴纸分类
     */
    public void getstickerType() {
        // Fetches sticker categories asynchronously. On success the response is cached in
        // sticker_ms.json and its categories become the tab titles; on failure a complete cached
        // copy supplies the titles instead, so the tabs stay empty only when there is neither a
        // response nor a usable cache.
        String url;
        if (entryMap != null) {
            url = HttpData.PROPNAMEURL + "&encryptToken=" + entryMap.get("encryptToken")
                    +"&random="+entryMap.get("random")+ "&timeStamp=" + entryMap.get("timeStamp");
        }else{
            url = HttpData.PROPNAMEURL;
        }
        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<StickerPropsEnum>(){
            @Override
            public void onError(Request request, Exception e) {
                Type type = new TypeToken<EditStickerInfoCache>() {}.getType();
                EditStickerInfoCache editStickersInfoCache = (EditStickerInfoCache) Util.readFileInfo(EditMediaActivity.this, "sticker_ms.json", type);
                // Every level of the cached object is checked for null, since the cache may be
                // missing or only partly filled.
                if (editStickersInfoCache != null && editStickersInfoCache.getPropsEnum()!=null &&
                        editStickersInfoCache.getPropsEnum().getData()!=null &&
                        editStickersInfoCache.getPropsEnum().getData().getStickerType() != null) {
                    m_eidtStickerTabPager.setTitleList(editStickersInfoCache.getPropsEnum().getData().getStickerType());
                }
            }
            @Override
            public void onResponse(StickerPropsEnum response) {
                //缓存
                try {
                    EditStickerInfoCache editStickersInfoCache = EditStickerInfoCache.instance();
                    editStickersInfoCache.setPropsEnum(response);
                    Util.saveDraft(EditMediaActivity.this, "sticker_ms.json", editStickersInfoCache);

                    if (response.getData() != null && response.getData().getStickerType() != null){
                        m_eidtStickerTabPager.setTitleList(response.getData().getStickerType());
                        // One empty StickerBean per category is stored in the cache, giving a slot
                        // at each tab index.
                        List<StickerBean> stickerBeanList = new ArrayList<>();
                        for (int i = 0; i < response.getData().getStickerType().size(); i++) {
                            stickerBeanList.add(new StickerBean());
                        }

                        editStickersInfoCache.setStickerBeanList(stickerBeanList);
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed; the titles may already have been set by then.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Order: views first, then the ruler built from the video track, then the listeners that use
     * the ruler's thumbnail view, then the tab pager and retract listeners.
     */
    private void initSticker() {
        initStickerView();
        updateStickerSequenceView();
        initStickerRecyclerView();
        initStickerListener();
    }

    private void initStickerView() {
        m_sticker_retract_image = (ImageView) findViewById(R.id.sticker_retract_image);
        m_stickerLayout = (RelativeLayout)findViewById(R.id.stickerLayout);
        m_sticker_retarct = (RelativeLayout) findViewById(R.id.sticker_retarct);
        m_sticker_bottomLayout = (RelativeLayout)findViewById(R.id.sticker_bottomLayout);

        m_sticker_playAndPause = (LinearLayout) findViewById(R.id.sticker_playAndPause);
        m_sticker_playImage = (ImageView) findViewById(R.id.sticker_playImage);
        m_sticker_sequence = (NvsTimelineEditor) findViewById(R.id.sticker_sequence);
        m_eidtStickerTabPager = (EditStickerTabPager)findViewById(R.id.eidtStickerTabPager);
    }

    private void updateStickerSequenceView() {
        // Builds one thumbnail descriptor per clip from the video track's trim and in/out points
        // and loads them into the sticker ruler, then clears its spans. When the track has fewer
        // clips than TimelineData lists, the method returns before the ruler is configured at all.
        ArrayList<ClipInfo> paths = TimelineData.instance().getM_clipInfoArray();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        if (m_videoTrack != null) {
            for (int i = 0; i < paths.size(); i++) {
                NvsClip curClip = m_videoTrack.getClipByIndex(i);
                if (curClip == null)
                    return;
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                infoDesc.mediaFilePath = paths.get(i).getFilePath();
                infoDesc.trimIn = curClip.getTrimIn();
                infoDesc.trimOut = curClip.getTrimOut();
                infoDesc.inPoint = curClip.getInPoint();
                infoDesc.outPoint = curClip.getOutPoint();
                infoDesc.stillImageHint = false;
                infoDescArray.add(infoDesc);
            }

            // Padding is half the screen width on each side, less 56 dp on the left; e.g. on a
            // 1080 px screen where dip2px gives 168 px for 56 dp, left is 372 px and right is 540
            // px.
            int space = 56;
            int screenWidth = Util.getScreenWidth(EditMediaActivity.this);
            int leftPadding = screenWidth / 2 - Util.dip2px(this, space);
            int rigthPadding = screenWidth / 2;
            m_sticker_sequence.setSequencLeftPadding(leftPadding);
            m_sticker_sequence.setSequencRightPadding(rigthPadding);
            m_sticker_sequence.setTimeSpanLeftPadding(leftPadding);
            m_sticker_sequence.initTimelineEditor(infoDescArray, m_timeline.getDuration());
            m_sticker_sequence.setTimeSpanType("NvsTimelineTimeSpan");
            // Kept so playback can scroll it and so touches on it can be told apart from playback
            // scrolls.
            m_stickermultiThumbnailSequenceView = m_sticker_sequence.getMultiThumbnailSequenceView();

            // Spans are rebuilt later from TimelineData by recoveryAllStickerTimeSpan.
            m_sticker_sequence.deleteAllTimeSpan();
            mStickerTimeSpanInfoList.clear();
        }
    }

    private void initStickerRecyclerView() {
        // Loads the sticker records and installs the sticker panel's play/pause, ruler scroll and
        // ruler touch listeners.
        m_stickerInfoLists = new ArrayList<>();
        // The new list is replaced at once by the one TimelineData returns.
        m_stickerInfoLists = TimelineData.instance().getM_stickerInfos();

        m_sticker_playAndPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = m_streamingContext.getStreamingEngineState();
                // 引擎状态为4或0时开始播放，为3时停止播放
                if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING || state == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED) {
                    m_sticker_playImage.setBackgroundResource(R.mipmap.icon_pause);
                    // Playback resumes from the current cursor position rather than from zero.
                    m_streamingContext.playbackTimeline(m_timeline,
                            m_streamingContext.getTimelineCurrentPosition(m_timeline), -1, 1, true, 0);
                } else if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    m_sticker_playImage.setBackgroundResource(R.mipmap.icon_play);
                    m_streamingContext.stop();
                }
            }
        });

        m_sticker_sequence.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long timeStamp) {
                // Scrolls caused by playback only hide the frame; only user scrolls seek and
                // refresh the selection.
                if (isPlayOrSeekBar) {
                    mEditStickerMode = false;
                    m_drawRect.setVisibility(View.INVISIBLE);
                    return;
                }
                seekTimeline(timeStamp);
                m_sticker_playImage.setBackgroundResource(R.mipmap.icon_play);
                // The frame is shown only when the cursor is inside the selected sticker's range.
                changeStickerViewVisible();
            }
        });

        if (m_stickermultiThumbnailSequenceView != null) {
            // Any touch on the thumbnails marks the next scrolls as user scrolls; returning false
            // lets the scroll view still handle the touch.
            m_stickermultiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isPlayOrSeekBar = false;
                    return false;
                }
            });
        }
    }

    private void initStickerListener() {
        m_eidtStickerTabPager.setStickerPickerListener(new EditStickerTabPager.OnStickerPickerListener() {
            @Override
            public void setSticlerFx(String iconUrl, int packageType) {
                // Playback stops and the cursor is re-seeked first, so the sticker is placed at a
                // fixed position and the selection matches it.
                m_streamingContext.stop();
                seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));

                applySticker(iconUrl, packageType);
            }
        });

        m_sticker_retarct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the panel down by its height minus 24 dp, leaving a 24 dp strip with the
                // retract button; e.g. a 600 px panel with 24 dp = 72 px moves 528 px. The other
                // branch slides it back to 0.
                if (m_stickerLayoutIsShow) {
                    m_stickerLayoutIsShow = false;
                    m_sticker_retract_image.setBackgroundResource(R.mipmap.nv_retract_up);
                    ObjectAnimator backanim = ObjectAnimator.ofFloat(m_stickerLayout, "translationY", new float[]{0.0F, (float)m_stickerLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24)});
                    backanim.setDuration(300);
                    if(!backanim.isRunning()){
                        backanim.start();
                    }
                } else {
                    m_stickerLayoutIsShow = true;
                    m_sticker_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                    ObjectAnimator backanim = ObjectAnimator.ofFloat(m_stickerLayout, "translationY", new float[]{
                            (float)m_stickerLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24), 0.0F});
                    backanim.setDuration(300);
                    if(!backanim.isRunning()){
                        backanim.start();
                    }
                }
            }
        });
    }

    private void initCaption() {
        // Style packages are installed first, then the caption ruler and the style list and panel
        // listeners, then the colour list and alpha bar.
        installCaptionPackage();
        updateCaptionSequenceView();
        initCaptionView();
        initCaptionColor();
    }

    //字幕颜色
    private void initCaptionColor() {
        initCaptionColorView();
        initColorRecyclerAdapter();
        initCaptionColorListener();
    }

    private void initCaptionColorListener() {
        m_color_alpha_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the caption, so setProgress calls from code do not
                // alter any caption.
                if (fromUser) {
                    seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));

                    List<NvsTimelineCaption> lists = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                    // Needs a caption under the cursor and a selected caption. Progress maps to
                    // alpha, e.g. 40 sets alpha 0.4 and shows "40%".
                    if (lists != null && lists.size() != 0 && mCurCaption != null) {
                        m_shape_face_text.setText(progress+"%");
                        NvsColor curColor = mCurCaption.getTextColor();
                        curColor.a = (float)progress / 100;
                        m_currentCaptionAlpha = curColor.a;
                        mCurCaption.setTextColor(curColor);
                        // Re-seeks so the preview redraws with the new alpha.
                        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The record is synced once, when the drag ends, rather than on every progress
                // step.
                if (mCurCaption == null) {
                    Toast.makeText(EditMediaActivity.this, "还没有选择字幕样式呢～", Toast.LENGTH_SHORT).show();
                } else {
                    updateCaptionInfo(mCurCaption);
                }
            }
        });
    }

    /**
     * Installs the sticker package at iconUrl and then adds a sticker at the cursor or replaces
     * the one there. An install error other than 0 or 2 is only logged; addSticker still runs with
     * whatever text mCurStickerId holds.
     */
    private void applySticker(String iconUrl, final int packageType) {
        // 类型3为动画贴纸包，错误码0为成功，2为已安装
        int error = m_streamingContext.getAssetPackageManager().installAssetPackage(iconUrl,null, 3,true,mCurStickerId);
        if (error != 0 && error != 2) {
            Log.e(TAG, "Failed to install sticker package!");
        }
        // 给时间线上的动画贴纸添加赋值
        m_currentStickerPackageId = mCurStickerId.toString();
        addSticker();
    }

    private void initCaptionColorView() {
        m_captionColor_recyclerView = (RecyclerView) findViewById(R.id.caption_color);
        m_color_alpha_seek = (SeekBar)findViewById(R.id.color_alpha);
        // The bar runs from 0 to 100 and starts at 100, i.e. fully opaque.
        m_color_alpha_seek.setMax(100);
        m_color_alpha_seek.setProgress(100);

        m_color_alpha_seek.setEnabled(true);
        m_color_alpha_seek.setClickable(true);
        m_color_alpha_seek.setAlpha(1.0f);
    }

    private void initColorRecyclerAdapter() {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(EditMediaActivity.this, LinearLayoutManager.HORIZONTAL, false);
        m_captionColor_recyclerView.setLayoutManager(layoutManager);
        m_captionColor_recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(this, 7), 0));
        m_colorRecyclerViewAdapter = new ColorRecyclerViewAdapter(EditMediaActivity.this);
        m_captionColor_recyclerView.setAdapter(m_colorRecyclerViewAdapter);
        m_colorRecyclerViewAdapter.setOnItemSelectedListener(new ColorRecyclerViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The adapter returns a colour resource id; negative ids are ignored.
                int id = m_colorRecyclerViewAdapter.getColorByIndex(position);
                if (id >= 0) {
                    if (mCurCaption == null) {
                        Toast.makeText(EditMediaActivity.this, "还没有选择字幕样式呢～", Toast.LENGTH_SHORT).show();
                    } else {
                        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                        List<NvsTimelineCaption> lists = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                        // Both a selected caption and a caption under the cursor are required;
                        // otherwise the same toast is shown and nothing changes.
                        if (lists == null || lists.size() == 0) {
                            Toast.makeText(EditMediaActivity.this, "还没有选择字幕样式呢～", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int color = ContextCompat.getColor(EditMediaActivity.this, id);
                        NvsColor converColor = Util.convertHexToRGB(color);
                        // The colour's alpha is replaced by the current alpha, so picking a colour
                        // keeps the transparency.
                        converColor.a = m_currentCaptionAlpha;
                        // The colour goes to the selected caption; the selection then moves to the
                        // first caption at the cursor before its record is synced.
                        mCurCaption.setTextColor(converColor);
                        mCurCaption = lists.get(0);
                        updateCaptionInfo(mCurCaption);
                    }
                }
            }
        });
    }

    private void installCaptionPackage() {
        // Installs each caption style asset. m_captionId_List gets one StringBuilder per file, at
        // the same index as its path, to receive the installed package id. If the asset folder
        // cannot be listed, both lists stay empty.
        String[] path_list = null;
        try {
            path_list = getAssets().list("captionstyle");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> fullPath_List = new ArrayList<>();
        m_captionId_List = new ArrayList<>();
        if (path_list != null) {
            new HashMap<String, String>();
            for (int i = 0; i < path_list.length; i++) {
                // contains rather than endsWith, so any name with the extension text anywhere in
                // it counts.
                if (path_list[i].contains(".captionstyle")) {
                    fullPath_List.add("assets:/captionstyle/" + path_list[i]);
                    m_captionId_List.add(new StringBuilder());
                }
            }

            // 类型2为字幕样式包，错误码0为成功，2为已安装
            for (int i = 0; i < fullPath_List.size(); i++) {
                int error = m_streamingContext.getAssetPackageManager().installAssetPackage(fullPath_List.get(i), null, 2, true, m_captionId_List.get(i));
                if (error != 0 && error != 2) {
                    Log.e(TAG, "Failed to install captionStyle package!");
                }
            }
        }
    }

    private void updateCaptionSequenceView() {
        // Caption version of updateStickerSequenceView; it also returns early when TimelineData
        // has no clips or there is no video track.
        ArrayList<ClipInfo> paths = TimelineData.instance().getM_clipInfoArray();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        if (paths.size() == 0 || m_videoTrack==null) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            NvsClip curclip = m_videoTrack.getClipByIndex(i);
            if (curclip == null)
                return;
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            infoDesc.mediaFilePath = paths.get(i).getFilePath();
            infoDesc.trimIn = curclip.getTrimIn();
            infoDesc.trimOut = curclip.getTrimOut();
            infoDesc.inPoint = curclip.getInPoint();
            infoDesc.outPoint = curclip.getOutPoint();
            infoDesc.stillImageHint = false;
            infoDescArray.add(infoDesc);
        }

        int space = 56;
        int screenWidth = Util.getScreenWidth(EditMediaActivity.this);
        int leftPadding = screenWidth / 2 - Util.dip2px(this, space);
        int rigthPadding = screenWidth / 2;
        m_caption_sequence.setSequencLeftPadding(leftPadding);
        m_caption_sequence.setSequencRightPadding(rigthPadding);
        m_caption_sequence.setTimeSpanLeftPadding(leftPadding);
        m_caption_sequence.initTimelineEditor(infoDescArray, m_timeline.getDuration());
        m_caption_sequence.setTimeSpanType("NvsTimelineTimeSpan");
        m_captionmultiThumbnailSequenceView = m_caption_sequence.getMultiThumbnailSequenceView();

        m_caption_sequence.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();
    }

    private void initCaptionView() {
        // Builds the caption style list and the compose/colour tabs and installs the caption
        // play/pause, ruler scroll and ruler touch listeners.
        m_caption_retract_image = (ImageView) findViewById(R.id.caption_retract_image);
        m_shape_face_text = (TextView) findViewById(R.id.shape_face_text);

        m_color_layout = (RelativeLayout) findViewById(R.id.color_layout);
        m_captionInfoLists = new ArrayList<>();
        m_captionInfoLists.clear();
        // The list just cleared is replaced by the one TimelineData returns.
        m_captionInfoLists = TimelineData.instance().getM_captionInfos();

        m_captionStyleAdapter = new CaptionStyleAdapter(EditMediaActivity.this);
        m_caption_style.addItemDecoration(new SpaceItemDecoration(Util.dip2px(this, 5), 0));
        m_caption_style.setLayoutManager(new LinearLayoutManager(EditMediaActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // Adapter position i applies styleIds entry i, so this list must stay in the adapter's
        // order.
        styleIds = new ArrayList<>();
        styleIds.add("80EE318A-5C99-4F3C-B331-D21CD1B42A04.4");
        styleIds.add("D3A624AF-4F76-42B0-BB80-4F3902595407.2");
        styleIds.add("E81232AC-3D42-4A20-A51C-3B1680DEBA39.3");
        styleIds.add("B219ECA5-4407-40CB-8CFB-657615FE9305.2");
        styleIds.add("A9605036-187F-4073-97B2-BDBA162E70EF.3");
        styleIds.add("BE259510-DE4E-45C9-B584-AA81CF737853.3");
        styleIds.add("E8C58013-B94B-4989-AF29-B1C4AF97DB06.4");
        styleIds.add("AA37A66C-9DE8-42ED-BA5F-CE53A5668A10.4");
        styleIds.add("7EA3EA06-5250-4ED1-A438-BB93FB53E3F0.3");
        m_caption_style.setAdapter(m_captionStyleAdapter);
        m_captionStyleAdapter.setOnItemSelectedListener(new CaptionStyleAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if(m_streamingContext!=null){
                    m_streamingContext.stop();
                }
                // addCaption either restyles the single caption at the cursor or adds a new one
                // with placeholder text.
                m_currentCaptionStyle = styleIds.get(position).toString();
                addCaption("单击修改文案");
            }
        });

        m_composeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_captionLayout.getLayoutParams();
                // The style page uses a 204 dp panel; the colour page makes it 254 dp to fit the
                // colour list and the alpha bar.
                params.height = Util.dip2px(EditMediaActivity.this, 204);
                m_captionLayout.setLayoutParams(params);
                m_caption_style.setVisibility(View.VISIBLE);
                m_color_layout.setVisibility(View.GONE);
                m_composeBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_colorBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
            }
        });

        m_colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_captionLayout.getLayoutParams();
                params.height = Util.dip2px(EditMediaActivity.this, 254);
                m_captionLayout.setLayoutParams(params);
                m_caption_style.setVisibility(View.GONE);
                m_color_layout.setVisibility(View.VISIBLE);
                m_colorBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_composeBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
            }
        });

        m_playAndPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = m_streamingContext.getStreamingEngineState();
                // 引擎状态为4或0时开始播放，为3时停止播放
                if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING || state == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED) {
                    m_playImage.setBackgroundResource(R.mipmap.icon_pause);
                    m_streamingContext.playbackTimeline(m_timeline,
                            m_streamingContext.getTimelineCurrentPosition(m_timeline), -1, 1, true, 0);
                } else if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    m_playImage.setBackgroundResource(R.mipmap.icon_play);
                    m_streamingContext.stop();
                    // After stopping, a seek refreshes the selection and the frame for the stopped
                    // position.
                    seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                }
            }
        });

        m_caption_sequence.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long timeStamp) {
                // Playback-driven scrolls only hide the frame, as in the sticker ruler.
                if (isPlayOrSeekBar){
                    mEditCaptionMode = false;
                    m_drawRect.setVisibility(View.INVISIBLE);
                    return;
                }
                seekTimeline(timeStamp);

                // The selection is re-derived from the timeline at the new position.
                mCurCaption = null;
                if (timeStamp >= m_timeline.getDuration())
                    timeStamp = m_timeline.getDuration() - 1;
                List<NvsTimelineCaption> captionList = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                // No caption here: the alpha bar is disabled and the style highlight cleared.
                // Otherwise the first caption at the position is selected, and its style cell,
                // alpha bar, percentage text and frame are refreshed from it.
                if (captionList.size() == 0) {
                    m_color_alpha_seek.setEnabled(false);
                    m_color_alpha_seek.setClickable(false);
                    m_color_alpha_seek.setAlpha(1.0f);
                    m_currentCaptionStyle = "";
                    m_captionStyleAdapter.setSelectPos(-1);
                } else {
                    m_color_alpha_seek.setEnabled(true);
                    m_color_alpha_seek.setClickable(true);
                    for (int i = 0; i < captionList.size(); i++) {
                        mCurCaption = captionList.get(0);
                        m_currentCaptionStyle = mCurCaption.getCaptionStylePackageId();
                        m_captionStyleAdapter.setSelectPos(getPackageIdIndex(m_currentCaptionStyle));
                        if (mCurCaption != null) {
                            NvsColor color = mCurCaption.getTextColor();
                            m_color_alpha_seek.setProgress((int)(color.a * 100));
                            m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
                            m_currentCaptionAlpha = color.a;
                        } else {
                            m_color_alpha_seek.setProgress(100);
                            m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
                        }
                        updateCaptionCoordinate(mCurCaption);
                    }
                }
                m_playImage.setBackgroundResource(R.mipmap.icon_play);
                changeCaptionViewVisible();
            }
        });

        if (m_captionmultiThumbnailSequenceView != null) {
            m_captionmultiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isPlayOrSeekBar = false;
                    return false;
                }
            });
        }
    }

    /**
     * Returns the adapter position of a style id, or -1 when the id is not in styleIds, which
     * clears the style highlight.
     */
    private int getPackageIdIndex(String captionStylePackageId) {
        for (int i = 0; i < styleIds.size(); i++){
            if (styleIds.get(i).equals(captionStylePackageId)){
                return i;
            }
        }
        return -1;
    }

    private void changeCaptionViewVisible() {
        // Shows the frame only while the cursor lies within the selected caption's range.
        if (!isCaptionInandOut()){
            m_drawRect.setVisibility(View.INVISIBLE);
        }else{
            m_drawRect.setVisibility(View.VISIBLE);
        }
    }

    private void changeStickerViewVisible() {
        if (!isStickerInandOut()){
            m_drawRect.setVisibility(View.INVISIBLE);
        }else{
            m_drawRect.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCaptionInandOut(){
        // Both ends count as inside; e.g. a caption from 2,000,000 to 5,000,000 is inside at
        // 5,000,000. False when nothing is selected.
        if (mCurCaption != null && (m_streamingContext.getTimelineCurrentPosition(m_timeline) >= mCurCaption.getInPoint()) &&m_streamingContext.getTimelineCurrentPosition(m_timeline) <= mCurCaption.getOutPoint()){
            return true;
        }
        return false;
    }

    private boolean isStickerInandOut(){
        if (mCurSticker != null && (m_streamingContext.getTimelineCurrentPosition(m_timeline) >= mCurSticker.getInPoint()) &&m_streamingContext.getTimelineCurrentPosition(m_timeline) <= mCurSticker.getOutPoint()){
            return true;
        }
        return false;
    }

    private void addStickerInfo(NvsTimelineAnimatedSticker curSticker) {
        // Snapshots a newly added sticker into a record and appends it; the volume is stored only
        // for stickers that have audio.
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setStickeTranslation(curSticker.getTranslation());
        stickerInfo.setStickeScale(curSticker.getScale());
        stickerInfo.setStickerOutPoint(curSticker.getOutPoint());
        stickerInfo.setStickeRotation(curSticker.getRotationZ());
        stickerInfo.setStickerHorizontalFlip(curSticker.getHorizontalFlip());
        stickerInfo.setStickerId(curSticker.getAnimatedStickerPackageId());
        stickerInfo.setStickerInPoint(curSticker.getInPoint());
        stickerInfo.setStickerHasAudio(curSticker.hasAudio());
        if (curSticker.hasAudio()){
            stickerInfo.setStickerVolume(curSticker.getVolumeGain());
        }
        m_stickerInfoLists.add(stickerInfo);
    }

    private void addCaptionInfo(NvsTimelineCaption curCaption) {
        // Snapshots a newly added caption into a record; the style saved is m_currentCaptionStyle,
        // not read back from the caption.
        CaptionInfo captionInfo = new CaptionInfo();
        captionInfo.setCaptionText(curCaption.getText());
        captionInfo.setCaptionInPoint(curCaption.getInPoint());
        captionInfo.setCaptionOutPoint(curCaption.getOutPoint());
        captionInfo.setCaptionAnchor(curCaption.getAnchorPoint());
        captionInfo.setCaptionColor(curCaption.getTextColor());
        captionInfo.setCaptionRotation(curCaption.getRotationZ());
        captionInfo.setCaptionTranslation(curCaption.getCaptionTranslation());
        captionInfo.setCaptionScaleX(curCaption.getScaleX());
        captionInfo.setCaptionScaleY(curCaption.getScaleY());
        captionInfo.setCaptionSytle(m_currentCaptionStyle);
        captionInfo.setCaptionSize(curCaption.getFontSize());

        m_captionInfoLists.add(captionInfo);
    }

    private void updateCaptionInfo(NvsTimelineCaption curCaption) {
        if (curCaption != null) {
            // Finds the record whose in and out points equal the caption's, the last match
            // winning, and rewrites every field of it from the caption.
            int index = 0;
            for (int i = 0; i < m_captionInfoLists.size(); i++) {
                if ((curCaption.getInPoint() == m_captionInfoLists.get(i).getCaptionInPoint()) && (curCaption.getOutPoint() == m_captionInfoLists.get(i).getCaptionOutPoint())) {
                    index = i;
                }
            }

            CaptionInfo captionInfo = m_captionInfoLists.get(index);
            captionInfo.setCaptionText(curCaption.getText());
            captionInfo.setCaptionInPoint(curCaption.getInPoint());
            captionInfo.setCaptionOutPoint(curCaption.getOutPoint());
            captionInfo.setCaptionAnchor(curCaption.getAnchorPoint());
            captionInfo.setCaptionColor(curCaption.getTextColor());
            captionInfo.setCaptionRotation(curCaption.getRotationZ());
            captionInfo.setCaptionTranslation(curCaption.getCaptionTranslation());
            captionInfo.setCaptionScaleX(curCaption.getScaleX());
            captionInfo.setCaptionScaleY(curCaption.getScaleY());
            captionInfo.setCaptionSytle(m_currentCaptionStyle);
            captionInfo.setCaptionSize(curCaption.getFontSize());
        }
    }

    private void updateStickerInfo(NvsTimelineAnimatedSticker curSticker) {
        if (curSticker != null){
            // Finds the record whose in and out points equal the sticker's, the last match
            // winning, and rewrites every field from the sticker.
            int index = 0;
            for (int i = 0; i < m_stickerInfoLists.size(); i++) {
                if ((curSticker.getInPoint() == m_stickerInfoLists.get(i).getStickerInPoint()) && (curSticker.getOutPoint() == m_stickerInfoLists.get(i).getStickerOutPoint())) {
                    index = i;
                }
            }
            StickerInfo stickerInfo = m_stickerInfoLists.get(index);
            stickerInfo.setStickeTranslation(curSticker.getTranslation());
            stickerInfo.setStickeScale(curSticker.getScale());
            stickerInfo.setStickerOutPoint(curSticker.getOutPoint());
            stickerInfo.setStickeRotation(curSticker.getRotationZ());
            stickerInfo.setStickerHorizontalFlip(curSticker.getHorizontalFlip());
            stickerInfo.setStickerId(curSticker.getAnimatedStickerPackageId());
            stickerInfo.setStickerInPoint(curSticker.getInPoint());
            stickerInfo.setStickerHasAudio(curSticker.hasAudio());
            if (curSticker.hasAudio()){
                stickerInfo.setStickerVolume(curSticker.getVolumeGain());
            }
        }
    }
    //    初始化滤镜
    private void initFilter() {
        // Built-in capture effect names go first and installed package ids after them; applyFilter
        // treats positions below the built-in count as built-in. Nothing is filled when the
        // streaming context is null, and m_filterNameList then stays null.
        m_filterList = new ArrayList<>();
        if (m_streamingContext != null) {
            m_filterList.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());

            ArrayList<String> fxPackageIds = Util.installFilterFx();
            if (fxPackageIds != null) {
                for (int i = 0; i < fxPackageIds.size(); i++)
                    m_filterList.add(fxPackageIds.get(i));
            }

            m_filterNameList = new ArrayList<>();
            for (int i = 0; i < m_filterList.size(); i++)
                m_filterNameList.add(Util.getFxName(m_filterList.get(i)));
        }
    }

    private void setControlListener() {
//        点击后退按钮
        m_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draft sessions get the draft dialog and others the edit dialog; both use
                // closeActivityDialog, which deletes draft.json only in draft sessions.
                if (m_fromDraft) {
                    DialogUtils.getDialog(EditMediaActivity.this, new closeActivityDialog()).show();
                } else {
                    DialogUtils.getEditDialog(EditMediaActivity.this,new closeActivityDialog()).show();
                }
            }
        });
//        点击下一步
        m_nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onResume, so a second tap cannot start another upload
                // screen.
                m_nextBtn.setClickable(false);
                if (m_streamingContext != null && m_timeline != null) {
                    m_streamingContext.stop();
                    // The timeline is stored in TimelineData before UploadActivity starts.
                    TimelineData.instance().setM_compileTimeline(m_timeline);
                }
                if (m_streamingContext != null)
                    m_streamingContext.clearCachedResources(false);
                Intent intent = new Intent(EditMediaActivity.this, UploadActivity.class);
                startActivity(intent);
            }
        });
//        点击窗口
        m_liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                // Acts only while an editing panel is open and playback is running: it stops at
                // the current frame and refreshes the selection there.
                if (m_streamingContext == null || mViewMode == Constants.VIEW_MODE_NONE)
                    return;
                if (m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK)
                    return;
                isPlayOrSeekBar = false;
                m_playImage.setBackgroundResource(R.mipmap.icon_play);
                m_playStateView.setVisibility(View.GONE);
                m_streamingContext.stop();
                seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
            }
        });

        m_effectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enabled in onResume.
                m_effectBtn.setClickable(false);
                if (m_streamingContext != null)
                    m_streamingContext.stop();
                // Bar gains are written to TimelineData before EffectActivity starts.
                saveTimelineData();
                if (m_streamingContext != null)
                    m_streamingContext.clearCachedResources(false);
                Intent intent = new Intent(EditMediaActivity.this, EffectActivity.class);
                startActivityForResult(intent, REQUEST_RESULT_EFFECT);
            }
        });

        m_stickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering sticker mode rewinds to 0, scrolls the ruler to its start and fetches
                // categories only on the first entry since the last resume.
                mViewMode = Constants.VIEW_MODE_STICEER;
                seekTimeline(0);
                if (m_stickermultiThumbnailSequenceView != null) {
                    // 0 divided by the duration times the width is always 0, so this scrolls to
                    // the start of the ruler.
                    m_stickermultiThumbnailSequenceView.smoothScrollTo(Math.round((float) 0 / m_timeline.getDuration() * m_sticker_sequence.getSequenceWidth()), 0);
                }
                m_stickerLayoutIsShow = true;
                m_playStateView.setVisibility(View.GONE);
                m_stickerInfoLists = TimelineData.instance().getM_stickerInfos();
                m_caption_title_layout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                m_title_layout.setVisibility(View.GONE);
                m_stickerLayout.setVisibility(View.VISIBLE);
                m_stickerLayoutIsShow = true;
                if (isFirstInEdit == 1){
                    entryMap = Util.getMapData();
                    getstickerType();
                }
                isFirstInEdit = 2;
                mCurSticker = null;
                List<NvsTimelineAnimatedSticker> stickerList = m_timeline.getAnimatedStickersByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                // The first sticker at the cursor becomes the selection. Its sound icon index is 1
                // when both channel gains lie within ±0.00001 of zero, else 0.
                for (int i = 0; i < stickerList.size(); i++){
                    mCurSticker = stickerList.get(0);
                    if (mCurSticker.hasAudio()){
                        m_drawRect.SetSound(true);
                        if (mCurSticker.getVolumeGain().leftVolume < 0.00001 && mCurSticker.getVolumeGain().leftVolume > -0.00001 && mCurSticker.getVolumeGain().rightVolume < 0.00001 && mCurSticker.getVolumeGain().rightVolume > -0.00001){
                            m_drawRect.setsoundIndex(1);
                        }else {
                            m_drawRect.setsoundIndex(0);
                        }
                    }else{
                        m_drawRect.SetSound(false);
                    }
                }
                updateStickerOriCoordinate(mCurSticker);
                changeStickerViewVisible();
                updateStickerOriCoordinate(mCurSticker);
            }
        });

        m_captionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering caption mode stops playback, rewinds to 0 and selects the first caption
                // at position 0, loading its alpha and style into the controls, or disables them
                // when there is none.
                mViewMode = Constants.VIEW_MODE_CAPTION;
                m_streamingContext.stop();
                seekTimeline(0);
                if (m_captionmultiThumbnailSequenceView != null) {
                    m_captionmultiThumbnailSequenceView.smoothScrollTo(Math.round((float) 0 / m_timeline.getDuration() * m_caption_sequence.getSequenceWidth()), 0);
                }
                m_playStateView.setVisibility(View.GONE);
                m_captionInfoLists = TimelineData.instance().getM_captionInfos();

                m_caption_title_layout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                m_title_layout.setVisibility(View.GONE);
                m_captionLayout.setVisibility(View.VISIBLE);
                m_captionLayoutIsShow = true;
                mCurCaption = null;
                List<NvsTimelineCaption> captionList = m_timeline.getCaptionsByTimelinePosition(0);
                for (int i = 0; i < captionList.size(); i++) {
                    mCurCaption = captionList.get(0);
                }

                if (mCurCaption != null) {
                    NvsColor color = mCurCaption.getTextColor();
                    m_color_alpha_seek.setProgress((int)(color.a*100));
                    m_color_alpha_seek.setEnabled(true);
                    m_color_alpha_seek.setClickable(true);
                    m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
                    m_currentCaptionAlpha = color.a;
                    m_currentCaptionStyle = mCurCaption.getCaptionStylePackageId();
                    m_captionStyleAdapter.setSelectPos(getPackageIdIndex(m_currentCaptionStyle));
                } else {
                    m_currentCaptionStyle = "";
                    m_color_alpha_seek.setEnabled(false);
                    m_color_alpha_seek.setClickable(false);
                    m_color_alpha_seek.setAlpha(1.0f);
                    m_captionStyleAdapter.setSelectPos(-1);
                }
                updateCaptionCoordinate(mCurCaption);
                changeCaptionViewVisible();
            }
        });

        m_cancelkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCaptionOrStickerLayout();
            }
        });

        m_completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeCaptionOrStickerLayout();
            }
        });

        m_retarct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same slide as the sticker panel: down by its height minus 24 dp, or back up to
                // 0.
                if (m_captionLayoutIsShow) {
                    m_captionLayoutIsShow = false;
                    m_caption_retract_image.setBackgroundResource(R.mipmap.nv_retract_up);
                    ObjectAnimator backanim = ObjectAnimator.ofFloat(m_captionLayout, "translationY",
                            new float[]{0.0F, (float)m_captionLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24)});
                    backanim.setDuration(300);
                    if(!backanim.isRunning()){
                        backanim.start();
                    }
                } else {
                    m_captionLayoutIsShow = true;
                    m_caption_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                    ObjectAnimator backanim = ObjectAnimator.ofFloat(m_captionLayout, "translationY", new float[]{
                            (float)m_captionLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24.0f), 0.0F});
                    backanim.setDuration(300);
                    if(!backanim.isRunning()){
                        backanim.start();
                    }
                }
            }
        });
        // Opening a sheet hides the right-hand button bar and disables taps on the live window;
        // tapping the sheet background reverses both.
        m_filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_filterLayout != null) {
                    m_filterLayout.setVisibility(View.VISIBLE);
                }
                setButtonShow(View.INVISIBLE);
            }
        });
        m_filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_filterLayout != null) {
                    m_filterLayout.setVisibility(View.GONE);
                }
                setButtonShow(View.VISIBLE);
            }
        });
        m_nofilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name removes the current filter without adding one.
                applyFilter("", -1);
                if (m_filterAdapter != null)
                    m_filterAdapter.setSelectedPos(-1);
                selNofilterBtn(true);
            }
        });
        m_audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_audioLayout != null) {
                    m_audioLayout.setVisibility(View.VISIBLE);
                }
                setButtonShow(View.INVISIBLE);
            }
        });
        m_audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_audioLayout != null) {
                    m_audioLayout.setVisibility(View.GONE);
                }
                setButtonShow(View.VISIBLE);
            }
        });
        m_nopitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name strips the pitch effect without appending one.
                applyPitch("");
                if (m_pitchAdapter != null)
                    m_pitchAdapter.setSelectedPos(-1);
                selNoPitchBtn(true);
            }
        });
        m_pitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_pitchBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_volBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_pitchLayout.setVisibility(View.VISIBLE);
                m_volLayout.setVisibility(View.GONE);
                m_cutMusicLayout.setVisibility(View.GONE);
                m_pitchBtn_select.setVisibility(View.VISIBLE);
                m_volBtn_select.setVisibility(View.INVISIBLE);
            }
        });
        m_volBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_volBtn.setTextColor(getResources().getColor(R.color.nv_colorThumbViewSelected));
                m_pitchBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_pitchLayout.setVisibility(View.GONE);
                m_volLayout.setVisibility(View.VISIBLE);
                m_cutMusicLayout.setVisibility(View.GONE);
                m_pitchBtn_select.setVisibility(View.INVISIBLE);
                m_volBtn_select.setVisibility(View.VISIBLE);
            }
        });
        m_cutMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first opening in a draft session with music, the strip scrolls to the
                // saved trim-in; a trim-in of 0 needs no scroll. One strip item is one screen wide
                // and stands for total / 1000 units.
                if (!isFirstOpeanCutMusicLayoutFromDraft && m_fromDraft && m_selectedMusic!=null) {
                    double totalOFThousand = total / 1000.0;
                    if (m_musicTrimIn != 0) {
                        // Example: total 15,000,000 gives 15,000 per item; a trim-in of 5,000 on a
                        // 1080 px screen is 360 px into item 0.
                        if (m_musicTrimIn < totalOFThousand) {
                            int distance = (int) (m_musicTrimIn * Util.getScreenWidth(getApplicationContext()) / totalOFThousand);
                            mRecyclerView.setFromDraftNeedScroll(true);
                            mRecyclerView.setFromDraftYuShu(distance);
                            mRecyclerView.setTotalSSS(Util.getScreenWidth(getApplicationContext()) * 0);
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            // Example: a trim-in of 37,500 with 15,000 per item gives item 2
                            // (huagou) and remainder 7,500 (shuyu), i.e. 540 px into item 2 on a
                            // 1080 px screen, with 2,160 px of whole items before it.
                            int huagou = (int) (m_musicTrimIn / totalOFThousand);
                            int shuyu = (int) (m_musicTrimIn % totalOFThousand);
                            int distance = (int) (Util.getScreenWidth(getApplicationContext()) * shuyu / totalOFThousand);
                            mRecyclerView.setFromDraftNeedScroll(true);
                            mRecyclerView.setFromDraftYuShu(distance);
                            mRecyclerView.setTotalSSS(Util.getScreenWidth(getApplicationContext()) * huagou);
                            mRecyclerView.scrollToPosition(huagou);
                        }
                    }
                    isFirstOpeanCutMusicLayoutFromDraft = true;
                }
                m_cutMusicLayout.setVisibility(View.VISIBLE);
                m_audioLayout.setVisibility(View.GONE);
                setButtonShow(View.INVISIBLE);
            }
        });
        m_cutMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_cutMusicLayout.setVisibility(View.GONE);
                setButtonShow(View.VISIBLE);
            }
        });
        m_volResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVol();
            }
        });
        m_selMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditMediaActivity.this, SelectMusicListActivity.class);
                intent.putExtra("isFromCapturePage", false);
                startActivityForResult(intent, START_ACTIVITY_REQUESTCODE);
            }
        });
        m_musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Gain is progress / 100 on both channels and is applied while dragging.
                changeVolGain(m_musicTrack, (float)progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // TimelineData is updated only when the drag ends; the reset button turns blue for
                // any value other than 100.
                if (m_musicSeekBar.getProgress() != 100) {
                    m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_blue);
                    m_volResetBtn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_gray);
                    m_volResetBtn.setTextColor(Color.parseColor("#999cb0"));
                }
                TimelineData.instance().setM_musicSoundGain((float)m_musicSeekBar.getProgress() / 100);
            }
        });
        m_volSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeVolGain(m_originAudioTrack, (float)progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (m_volSeekBar.getProgress() != 100) {
                    m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_blue);
                    m_volResetBtn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_gray);
                    m_volResetBtn.setTextColor(Color.parseColor("#999cb0"));
                }
                TimelineData.instance().setM_originAudioGain((float)m_volSeekBar.getProgress() / 100);
            }

        });
        mRecyclerView.setmScrollChangedListener(new CutMusicRecycleView.ScrollChangedListener() {
            @Override
            public void refreshAdapter(int firstVisiblePosition) {
                // Items left of the first visible one are marked 1 and the rest 0, e.g. first
                // visible 2 of 4 items gives 1, 1, 0, 0.
                int fromDraftScrollToPosition = firstVisiblePosition;
                int length = mDatas.size();
                for (int i = 0; i < length; i++) {
                    if (i < fromDraftScrollToPosition) {
                        mDatas.set(i, 1);
                    } else {
                        mDatas.set(i, 0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void scrollChange(int totalSSS, int firstVisiblePosition) {
                // New trim-in from the scroll: whole items times the item length plus the partial
                // pixels scaled to it. E.g. duration 15,000,000 gives 15,000 per item, and item 2
                // plus 540 of 1080 px gives 30,000 + 7,500 = 37,500.
                long secondDruing = (long) (m_timeline.getDuration() / 1000.0);
                long trimIn = (firstVisiblePosition * secondDruing + (totalSSS * secondDruing / Util.getScreenWidth(getApplicationContext())));
                long trimS = (trimIn);
                if (m_selectedMusic!=null){
                    m_selectedMusic.setTrimIn(trimS);
                    m_trimInTextView.setText(Util.formatTime(trimS));
                    TimelineData.instance().setM_music(m_selectedMusic);
                    // After the new trim-in is stored, Util.resetMusic is called with the video
                    // and music tracks and the preview restarts from 0.
                    Util.resetMusic(m_videoTrack, m_musicTrack);
                    playVideo(0);
                }
            }
        });
    }

    private void closeCaptionOrStickerLayout() {
        // Cancels the open panel: raises it if it was slid down, hides the frame and panel,
        // restores the top and right bars, hands TimelineData's records back to the timeline
        // through resetCaption or resetSticker, then restarts playback from 0.
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            if (m_captionmultiThumbnailSequenceView != null) {
                m_captionmultiThumbnailSequenceView.smoothScrollTo(Math.round((float) 0 / m_timeline.getDuration() * m_sticker_sequence.getSequenceWidth()), 0);
            }

            if (!m_captionLayoutIsShow) {
                m_caption_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                ObjectAnimator backanim = ObjectAnimator.ofFloat(m_captionLayout, "translationY",
                        new float[]{(float)m_captionLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24.0f), 0.0F});
                backanim.setDuration(300);
                if(!backanim.isRunning()){
                    backanim.start();
                }
            }
            // The mode is cleared before resetCaption, so the seek inside it skips the selection
            // refresh.
            mViewMode = Constants.VIEW_MODE_NONE;
            m_drawRect.setVisibility(View.GONE);
            m_caption_title_layout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            m_title_layout.setVisibility(View.VISIBLE);
            m_captionLayout.setVisibility(View.INVISIBLE);
            resetCaption();
            playVideo(0);
        } else if (mViewMode == Constants.VIEW_MODE_STICEER){
            if (m_stickermultiThumbnailSequenceView != null) {
                m_stickermultiThumbnailSequenceView.smoothScrollTo(Math.round((float) 0 / m_timeline.getDuration() * m_sticker_sequence.getSequenceWidth()), 0);
            }
            if (!m_stickerLayoutIsShow) {
                m_sticker_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                ObjectAnimator backanim = ObjectAnimator.ofFloat(m_stickerLayout, "translationY",
                        new float[]{(float)m_stickerLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24.0f), 0.0F});
                // The sticker panel is raised in 10 ms, the caption panel in 300 ms.
                backanim.setDuration(10);
                if(!backanim.isRunning()){
                    backanim.start();
                }
            }

            mViewMode = Constants.VIEW_MODE_NONE;
            m_drawRect.setVisibility(View.GONE);
            m_caption_title_layout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            m_title_layout.setVisibility(View.VISIBLE);
            m_stickerLayout.setVisibility(View.INVISIBLE);
            resetSticker();
            playVideo(0);
        }
    }

    private void completeCaptionOrStickerLayout(){
        // Confirms the open panel: queues a draft save, scrolls the ruler to its start, raises the
        // panel if slid down, restores the normal bars and hands the edited records to
        // TimelineData before restarting playback from 0.
        AllThreadPools.singleThread(runable_saveFile);
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            if (m_captionmultiThumbnailSequenceView != null) {
                m_captionmultiThumbnailSequenceView.smoothScrollTo(0, 0);
            }

            if (!m_captionLayoutIsShow) {
                m_caption_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                ObjectAnimator backanim = ObjectAnimator.ofFloat(m_captionLayout, "translationY",
                        new float[]{(float)m_captionLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24.0f), 0.0F});
                backanim.setDuration(300);
                if(!backanim.isRunning()){
                    backanim.start();
                }
            }
            mViewMode = Constants.VIEW_MODE_NONE;
            m_drawRect.setVisibility(View.GONE);
            m_caption_title_layout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            m_title_layout.setVisibility(View.VISIBLE);
            m_captionLayout.setVisibility(View.INVISIBLE);
            //保存所有的字幕信息
            TimelineData.instance().setM_captionInfos(m_captionInfoLists);
            playVideo(0);
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            if (m_stickermultiThumbnailSequenceView != null) {
                m_stickermultiThumbnailSequenceView.smoothScrollTo(0, 0);
            }

            if (!m_stickerLayoutIsShow) {
                m_sticker_retract_image.setBackgroundResource(R.mipmap.icon_retract);
                ObjectAnimator backanim = ObjectAnimator.ofFloat(m_stickerLayout, "translationY",
                        new float[]{(float)m_stickerLayout.getHeight() - Util.dip2px(EditMediaActivity.this, 24.0f), 0.0F});
                backanim.setDuration(10);
                if(!backanim.isRunning()){
                    backanim.start();
                }
            }

            mViewMode = Constants.VIEW_MODE_NONE;
            m_drawRect.setVisibility(View.GONE);
            m_drawRect.setVisibility(View.GONE);
            m_caption_title_layout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            m_title_layout.setVisibility(View.VISIBLE);
            m_stickerLayout.setVisibility(View.INVISIBLE);
            //保存所有的贴纸信息
            TimelineData.instance().setM_stickerInfos(m_stickerInfoLists);
            playVideo(0);
        }
    }

    private void resetSticker() {
        // Hands TimelineData's sticker records to Util.recoveryStickerTimeline for this timeline,
        // rebuilds the spans from what the timeline then holds, re-seeks and hides the frame.
        ArrayList<StickerInfo> stickerInfos = TimelineData.instance().getM_stickerInfos();
        Util.recoveryStickerTimeline(m_timeline, stickerInfos);
        recoveryAllStickerTimeSpan(stickerInfos);
        //相当于刷新
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        m_drawRect.setVisibility(View.INVISIBLE);
    }

    private void resetCaption() {
        // Same for captions, then sets the alpha bar from the last record, e.g. a last record with
        // alpha 0.6 sets the bar to 60 and shows "60%".
        ArrayList<CaptionInfo> captionInfos = TimelineData.instance().getM_captionInfos();
        Util.recoveryCaptionTimeline(m_timeline, captionInfos);
        recoveryAllCaptionTimeSpan(captionInfos);
        //相当于刷新
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        m_drawRect.setVisibility(View.INVISIBLE);
        if (captionInfos.size() > 0) {
            m_color_alpha_seek.setProgress((int) (captionInfos.get(captionInfos.size() -1).getCaptionColor().a * 100));
            m_shape_face_text.setText(m_color_alpha_seek.getProgress() + "%");
            m_currentCaptionAlpha = captionInfos.get(captionInfos.size() -1).getCaptionColor().a;
        }
    }

    private void recoveryAllCaptionTimeSpan(ArrayList<CaptionInfo> captionInfos) {
        // Clears all caption spans, then for each record asks the timeline for the captions at the
        // record's in-point and adds a span for each one returned.
        m_caption_sequence.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();

        if (captionInfos != null && captionInfos.size() > 0) {
            for (int i = 0; i < captionInfos.size(); i++) {
                List<NvsTimelineCaption> caps = m_timeline.getCaptionsByTimelinePosition((captionInfos.get(i).getCaptionInPoint()));
                if (caps != null) {
                    for (int j = 0; j < caps.size(); j++) {
                        NvsTimelineTimeSpan timeSpan = m_caption_sequence.addTimeSpan(caps.get(j).getInPoint(), caps.get(j).getOutPoint());
                        if (timeSpan == null) {
                            // A null span from addTimeSpan ends the whole rebuild at that point.
                            return;
                        }
                        timeSpan.setHasSelected(false);
                        timeSpan.requestLayout();
                        timeSpan.bringToFront();
                        TimeSpanInfo timeSpanInfo = new TimeSpanInfo(caps.get(j), null, timeSpan);
                        mTimeSpanInfoList.add(timeSpanInfo);
                    }
                }
            }
        }
    }

    private void recoveryAllStickerTimeSpan(ArrayList<StickerInfo> stickerInfos) {
        // Sticker version of recoveryAllCaptionTimeSpan, with the same early end on a null span.
        m_sticker_sequence.deleteAllTimeSpan();
        mStickerTimeSpanInfoList.clear();

        if (stickerInfos != null && stickerInfos.size() > 0) {
            for (int i = 0; i < stickerInfos.size(); i++) {
                List<NvsTimelineAnimatedSticker> caps = m_timeline.getAnimatedStickersByTimelinePosition((stickerInfos.get(i).getStickerInPoint()));
                if (caps != null) {
                    for (int j = 0; j < caps.size(); j++) {
                        NvsTimelineTimeSpan timeSpan = m_sticker_sequence.addTimeSpan(caps.get(j).getInPoint(), caps.get(j).getOutPoint());
                        if (timeSpan == null) {
                            return;
                        }
                        timeSpan.setHasSelected(false);
                        timeSpan.requestLayout();
                        timeSpan.bringToFront();
                        TimeSpanInfo timeSpanInfo = new TimeSpanInfo(null, caps.get(j), timeSpan);
                        mStickerTimeSpanInfoList.add(timeSpanInfo);
                    }
                }
            }
        }
    }

    private void deleteCaption() {
        // Removes the selected caption in this order: its span (found by object identity, so while
        // the object is still current), its record (matched by in and out points), then the
        // timeline caption; then it clears the selection and the style and alpha controls.
        deleteCurCaptionTimeSpan();
        for (int i = 0; i < m_captionInfoLists.size(); i++) {
            if ((mCurCaption != null) && (mCurCaption.getInPoint() == m_captionInfoLists.get(i).getCaptionInPoint()) && (mCurCaption.getOutPoint() == m_captionInfoLists.get(i).getCaptionOutPoint())) {
                m_captionInfoLists.remove(i);
                break;
            }
        }
        m_timeline.removeCaption(mCurCaption);
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));

        mCurCaption = null;
        m_color_alpha_seek.setEnabled(false);
        m_color_alpha_seek.setClickable(false);
        m_color_alpha_seek.setAlpha(1.0f);
        m_currentCaptionStyle = "";
        m_captionStyleAdapter.setSelectPos(-1);
        changeCaptionViewVisible();
    }

    private void deleteSticker() {
        // Removes the selected sticker's span, its record and the timeline sticker in the same
        // order as deleteCaption, then clears the selection.
        deleteCurStickerTimeSpan();
        for (int i = 0; i < m_stickerInfoLists.size(); i++) {
            if ((mCurSticker != null) && (mCurSticker.getInPoint() == m_stickerInfoLists.get(i).getStickerInPoint()) && (mCurSticker.getOutPoint() == m_stickerInfoLists.get(i).getStickerOutPoint())) {
                m_stickerInfoLists.remove(i);
                break;
            }
        }
        m_timeline.removeAnimatedSticker(mCurSticker);
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));

        mCurSticker = null;
        changeStickerViewVisible();
    }

    private void deleteCurCaptionTimeSpan() {
        // Removes only the first span whose caption is the selected object; nothing happens when
        // none matches.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                m_caption_sequence.deleteSelectedTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                mTimeSpanInfoList.remove(i);
                break;
            }
        }
    }

    private void deleteCurStickerTimeSpan() {
        for (int i = 0; i < mStickerTimeSpanInfoList.size(); i++) {
            if (mStickerTimeSpanInfoList.get(i).sticker == mCurSticker) {
                m_sticker_sequence.deleteSelectedTimeSpan(mStickerTimeSpanInfoList.get(i).timeSpan);
                mStickerTimeSpanInfoList.remove(i);
                break;
            }
        }
    }

    //对字幕的选中判断，获取x，y后进行判断是否在对应的FilledPolygon里面,并且将字幕底部的编辑状态改成可显示的状态。
    private void selectCaption(PointF curPoint) {
        // Each caption's four corner points are mapped from canonical to view coordinates, closed
        // into a path and turned into a Region clipped to its bounds, so rotated captions are
        // hit-tested by their real shape. The touch point is cut to whole pixels. The first hit
        // becomes mCurCaption with the frame drawn round it; a miss leaves mCurCaption as it was.
        List<NvsTimelineCaption> captionList = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        if (captionList.size() > 0) {
            for (int j = 0; j < captionList.size(); j++) {
                NvsTimelineCaption caption = captionList.get(j);
                List<PointF> list = caption.getBoundingRectangleVertices();
                List<PointF> newList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                    newList.add(pointF);
                }
                isSelectCaptionOrSticker = false;
                RectF r = new RectF();
                Path path = new Path();
                path.moveTo(newList.get(0).x, newList.get(0).y);
                path.lineTo(newList.get(1).x, newList.get(1).y);
                path.lineTo(newList.get(2).x, newList.get(2).y);
                path.lineTo(newList.get(3).x, newList.get(3).y);
                path.close();
                path.computeBounds(r, true);
                Region region = new Region();
                region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                if (region.contains((int) curPoint.x, (int) curPoint.y)) {
                    isSelectCaptionOrSticker = true;
                    m_drawRect.SetDrawRect(newList, Constants.VIEW_MODE_CAPTION);
                    mCurCaption = caption;
                    break;
                }
            }
        }
    }
    //对贴纸的选中判断，获取x，y后进行判断是否在对应的FilledPolygon里面,并且将贴纸底部的编辑状态改成可显示的状态。
    private void selectSticker(PointF curPoint) {
        // Same hit test as selectCaption, run against the animated stickers at the cursor.
        List<NvsTimelineAnimatedSticker> stickerList = m_timeline.getAnimatedStickersByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        if (stickerList.size() > 0) {
            for (int j = 0; j < stickerList.size(); j++) {
                NvsTimelineAnimatedSticker sticker = stickerList.get(j);
                List<PointF> list = sticker.getBoundingRectangleVertices();
                List<PointF> newList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                    newList.add(pointF);
                }
                isSelectCaptionOrSticker = false;
                RectF r = new RectF();
                Path path = new Path();
                path.moveTo(newList.get(0).x, newList.get(0).y);
                path.lineTo(newList.get(1).x, newList.get(1).y);
                path.lineTo(newList.get(2).x, newList.get(2).y);
                path.lineTo(newList.get(3).x, newList.get(3).y);
                path.close();
                path.computeBounds(r, true);
                Region region = new Region();
                region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                if (region.contains((int) curPoint.x, (int) curPoint.y)) {
                    isSelectCaptionOrSticker = true;
                    m_drawRect.SetDrawRect(newList, Constants.VIEW_MODE_STICEER);
                    mCurSticker = sticker;
                    break;
                }
            }
        }
    }

    //编辑字幕界面
    private void closeKeyboardDialog(){
        // Dismisses and drops the caption text dialog, then re-seeks to redraw; the last seek
        // argument here is 4, while openKeyboardDialog uses 6.
        if (m_dialogCaption != null) {
            if (m_dialogCaption.getDialog() != null) {
                m_dialogCaption.dismiss();
            }
            m_dialogCaption = null;
            m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 4);
        }
    }

    private void openKeyboardDialog(){
        // Recreates the dialog if closeKeyboardDialog dropped it, re-seeks with last argument 6,
        // then shows it.
        if (m_dialogCaption == null) {
            m_dialogCaption = new EditCaptionDialog();
            m_dialogCaption = EditCaptionDialog.newInstance(1,this);
        }
        m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 6);
        m_dialogCaption.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESULT_EFFECT:
//                返回effect页面的标志
                if (resultCode == RESULT_OK) {
                    // Effect screen confirmed: the tracks are passed to Util.rebuildTimeline with
                    // TimelineData's rotate flag, time effect mode and position and time filters,
                    // then a draft save is queued.
                    TimeFxInfo fxInfo = TimelineData.instance().getM_timeFxInfo();
                    Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, TimelineData.instance().isM_needRotate(), fxInfo.getTimeFxMode(),
                            fxInfo.getTimelineFxPosition(), TimelineData.instance().getM_timeFilterInfos());
                    TimelineData.instance().getM_filterName();
                    AllThreadPools.singleThread(runable_saveFile);
                }
                // Playback restarts from 0 whether or not the effect screen confirmed.
                playVideo(0);
                break;
            case START_ACTIVITY_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    MusicInfo musicInfo = data.getParcelableExtra("musicInfo");
                    if (musicInfo != null) {
//                选择完之后需要赋值到musicInfo实体类中
                        m_selectedMusic = musicInfo;
                        // chooseNetMusic applies the music only when m_selectedMusic is non-null,
                        // which it is by this point.
                        chooseNetMusic(m_selectedMusic);
                        setButtonShow(View.VISIBLE);
                    } else
                        Toast.makeText(this, "选取音乐有误", Toast.LENGTH_SHORT).show();
                }
            // The music case has no break and continues into default, which only breaks.
            default:
                break;
        }
    }

    private void addCaption(String text){
        // Adds a caption at the cursor or restyles the caption already there, then draws its
        // frame, re-seeks and plays its range.
        long curClipPoint = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineCaption> captionLists = m_timeline.getCaptionsByTimelinePosition(curClipPoint);
        if (captionLists == null || captionLists.size() == 0) {
            mCurCaption = null;
        } else {
            if (captionLists.size() >= 1) {
                mCurCaption = captionLists.get(0);
            }
        }

        // 两种情况：一种是当前点有字幕片段，则修改当前片段的样式；否则直接添加字幕
        if (((captionLists != null) && (captionLists.size() == 1)) && (mCurCaption != null)) {
            // The restyle branch runs only when exactly one caption covers the cursor; with two or
            // more, a new caption is tried instead.
            long inPoint = mCurCaption.getInPoint();
            long outPoint = mCurCaption.getOutPoint();
            int timeSpanIndex = 0;
            for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                    timeSpanIndex = i;
                    break;
                }
            }
            // Same style chosen again: the caption is removed and re-added with the same range and
            // style, keeping its old text, and its span entry is pointed at the new object. A
            // different style is applied in place.
            if (mCurCaption.getCaptionStylePackageId().equals(m_currentCaptionStyle)) {
                String captionText = mCurCaption.getText();
                m_timeline.removeCaption(mCurCaption);
                mCurCaption = m_timeline.addCaption(text, inPoint, outPoint - inPoint, m_currentCaptionStyle);
                mCurCaption.setText(captionText);
                mTimeSpanInfoList.get(timeSpanIndex).caption = mCurCaption;
            } else {
                mCurCaption.applyCaptionStyle(m_currentCaptionStyle);
            }
            updateCaptionInfo(mCurCaption);
        } else {
            // New caption: 3 units long, cut at the timeline end and at the start of any recorded
            // caption its end falls inside. E.g. cursor 8,000,000 on a 10,000,000 timeline gives
            // an end of 10,000,000 (2,000,000 long); a caption recorded from 9,500,000 cuts it to
            // 1,500,000, still above the 1,000,000 minimum.
            long duration = 3 * NS_TIME_BASE;
            long outPoint = curClipPoint + duration;
            long totalDuration = m_timeline.getDuration();
            if (outPoint > totalDuration) {
                duration = totalDuration - curClipPoint;
                outPoint = totalDuration;
            }
            for (int i = 0; i < m_captionInfoLists.size(); i++) {
                if ((outPoint >= m_captionInfoLists.get(i).getCaptionInPoint()) && (outPoint <= m_captionInfoLists.get(i).getCaptionOutPoint())) {
                    outPoint = m_captionInfoLists.get(i).getCaptionInPoint();
                    duration = outPoint - curClipPoint;
                }
            }
            if (duration <= 1 * NS_TIME_BASE) {
                ToastUtil.showToast(this, "当前位置空余时长小于一秒，将无法添加字幕，建议调整其他字幕位置以方便编辑");
                return;
            }
            // A null style is given here and the style is applied just after; a failed add returns
            // with nothing else changed.
            mCurCaption = m_timeline.addCaption(text, curClipPoint, duration, null);
            if (mCurCaption == null) {
                return;
            }
            mCurCaption.applyCaptionStyle(m_currentCaptionStyle);
            m_color_alpha_seek.setProgress(100);
            m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
            // New captions start at font size 72 with the alpha bar at 100.
            mCurCaption.setFontSize(72);
            NvsTimelineTimeSpan timeSpan = m_caption_sequence.addTimeSpan(mCurCaption.getInPoint(), mCurCaption.getOutPoint());
            if (timeSpan == null) {
                // If the ruler gives no span, the caption stays on the timeline without a span or
                // a record.
                return;
            }
            timeSpan.setHasSelected(false);
            timeSpan.requestLayout();
            timeSpan.bringToFront();
            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(mCurCaption, null, timeSpan);
            mTimeSpanInfoList.add(timeSpanInfo);
            addCaptionInfo(mCurCaption);
        }
        updateCaptionCoordinate(mCurCaption);
        m_drawRect.setVisibility(View.INVISIBLE);
        //相当于刷新
        m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 4);
        m_color_alpha_seek.setEnabled(true);
        m_color_alpha_seek.setClickable(true);
        // Plays just the caption's range so the result is seen at once.
        playVideo(mCurCaption.getInPoint(), mCurCaption.getOutPoint());
    }

    private void isShowCaptionOrStickerView() {
        // After each seek, re-derives the selection from the timeline at the cursor in the active
        // mode and syncs the style, alpha, sound and flip controls and the frame to it; with no
        // panel open it does nothing.
        if (mViewMode == Constants.VIEW_MODE_CAPTION){
            List<NvsTimelineCaption> captionLists = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
            if (captionLists == null || captionLists.size() == 0) {
                mCurCaption = null;
            } else {
                if (captionLists.size() >= 1) {
                    mCurCaption = captionLists.get(0);
                    m_currentCaptionStyle = mCurCaption.getCaptionStylePackageId();
                    m_captionStyleAdapter.setSelectPos(getPackageIdIndex(m_currentCaptionStyle));
                    if (mCurCaption != null) {
                        NvsColor color = mCurCaption.getTextColor();
                        m_color_alpha_seek.setProgress((int)(color.a * 100));
                        m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
                        m_currentCaptionAlpha = color.a;
                    } else {
                        m_color_alpha_seek.setProgress(100);
                        m_shape_face_text.setText(m_color_alpha_seek.getProgress()+"%");
                    }
                }
            }
            if (mCurCaption == null) {
                m_color_alpha_seek.setEnabled(false);
                m_color_alpha_seek.setClickable(false);
                m_color_alpha_seek.setAlpha(1.0f);
                m_currentCaptionStyle = "";
                m_captionStyleAdapter.setSelectPos(-1);
            }
            updateCaptionCoordinate(mCurCaption);
            changeCaptionViewVisible();
        }
        if (mViewMode == Constants.VIEW_MODE_STICEER){
            mCurSticker = null;
            List<NvsTimelineAnimatedSticker> stickerList = m_timeline.getAnimatedStickersByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
            for (int i = 0; i < stickerList.size(); i++){
                mCurSticker = stickerList.get(0);
                if (mCurSticker != null) {
                    if (mCurSticker.hasAudio()){
                        m_drawRect.SetSound(true);
                        if (mCurSticker.getVolumeGain().leftVolume < 0.00001 && mCurSticker.getVolumeGain().leftVolume > -0.00001&&mCurSticker.getVolumeGain().rightVolume < 0.00001 && mCurSticker.getVolumeGain().rightVolume > -0.00001){
                            m_drawRect.setsoundIndex(1);
                        }else{
                            m_drawRect.setsoundIndex(0);
                        }
                    }else{
                        m_drawRect.SetSound(false);
                    }
                }
                updateStickerOriCoordinate(mCurSticker);
            }
            changeStickerViewVisible();
        }
    }

    //在时间线添加贴纸
    private void addSticker() {
        // Adds a sticker at the cursor, or replaces the single sticker there with the current
        // package, then sets its frame and sound icon, re-seeks and plays its range.
        long curClipPoint = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineAnimatedSticker> stickerLists = m_timeline.getAnimatedStickersByTimelinePosition(curClipPoint);
        if (stickerLists == null || stickerLists.size() == 0) {
            mCurSticker = null;
        } else {
            if (stickerLists.size() >= 1) {
                mCurSticker = stickerLists.get(0);
            }
        }
        //替换当前位置的贴纸
        if (((stickerLists != null) && (stickerLists.size() == 1)) && (mCurSticker != null)) {
            long inTime = mCurSticker.getInPoint();
            long outTime = mCurSticker.getOutPoint();
            long maxLength = m_timeline.getDuration();

            long duration = mCurSticker.getOutPoint() - mCurSticker.getInPoint();
            int timeSpanIndex = 0;
            for (int i = 0; i < mStickerTimeSpanInfoList.size(); i++) {
                if (mStickerTimeSpanInfoList.get(i).sticker == mCurSticker) {
                    timeSpanIndex = i;
                    break;
                }
            }
            mCurSticker = m_timeline.addAnimatedSticker(inTime, duration, m_currentStickerPackageId);
            if (mCurSticker == null) {
                return;
            }
            m_timeline.removeAnimatedSticker(stickerLists.get(0));

            // Remove the previous timeSpan and create a new one
            m_sticker_sequence.deleteSelectedTimeSpan(mStickerTimeSpanInfoList.get(timeSpanIndex).timeSpan);
            mStickerTimeSpanInfoList.remove(timeSpanIndex);
            long stickerDefaultDuration = mCurSticker.getDefaultDuration();

            // When the package's default length is at least the current length, the end moves to
            // in-point + default, cut at the timeline end and at the next sticker's in-point. E.g.
            // in 2,000,000, length 3,000,000, default 4,000,000: end 6,000,000, or 5,000,000 if
            // the next sticker starts there.
            if (stickerDefaultDuration >= duration) {
                long defaultOutPoint = inTime + stickerDefaultDuration;
                if (defaultOutPoint > maxLength) {
                    defaultOutPoint = maxLength;
                }

                NvsTimelineAnimatedSticker nextSticker = m_timeline.getNextAnimatedSticker(mCurSticker);
                if (nextSticker != null && nextSticker.getInPoint() < defaultOutPoint) {
                    defaultOutPoint = nextSticker.getInPoint();
                }
                mCurSticker.changeOutPoint(defaultOutPoint);
            }
            NvsTimelineTimeSpan timeSpan = m_sticker_sequence.addTimeSpan(mCurSticker.getInPoint(), mCurSticker.getOutPoint());
            if (timeSpan == null) {
                return;
            }
            timeSpan.setHasSelected(false);
            timeSpan.requestLayout();
            timeSpan.bringToFront();

            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(null, mCurSticker, timeSpan);
            mStickerTimeSpanInfoList.add(timeSpanInfo);
            // Every new or replacing sticker starts at half scale.
            mCurSticker.setScale(0.5f);
            updateStickerInfo(mCurSticker);
        } else {
            // New sticker: the same 3-unit placement and 1-unit minimum as addCaption, then
            // possibly stretched to the default length and cut again at any recorded sticker its
            // end falls inside.
            long duration = 3 * NS_TIME_BASE;
            long outPoint = curClipPoint + duration;
            long totalDuration = m_timeline.getDuration();

            if (outPoint > totalDuration) {
                duration = totalDuration - curClipPoint;
                outPoint = totalDuration;
            }
            for (int i = 0; i < m_stickerInfoLists.size(); i++) {
                if ((outPoint >= m_stickerInfoLists.get(i).getStickerInPoint()) && (outPoint <= m_stickerInfoLists.get(i).getStickerOutPoint())) {
                    outPoint = m_stickerInfoLists.get(i).getStickerInPoint();
                    duration = outPoint - curClipPoint;
                }
            }
            if (duration <= 1 * NS_TIME_BASE) {
                ToastUtil.showToast(this, "当前位置空余时长小于一秒，将无法添加贴纸，建议调整其他贴纸位置以方便编辑");
                return;
            }
            mCurSticker = m_timeline.addAnimatedSticker(curClipPoint, duration, m_currentStickerPackageId);
            if (mCurSticker == null) {
                return;
            }
            long stickerDefaultDuration = mCurSticker.getDefaultDuration();
            if (stickerDefaultDuration >= duration) {
                outPoint = curClipPoint + stickerDefaultDuration;
                if (outPoint > totalDuration) {
                    outPoint = totalDuration;
                }

                for (int i = 0; i < m_stickerInfoLists.size(); i++) {
                    if ((outPoint >= m_stickerInfoLists.get(i).getStickerInPoint()) && (outPoint <= m_stickerInfoLists.get(i).getStickerOutPoint())) {
                        outPoint = m_stickerInfoLists.get(i).getStickerInPoint();
                    }
                }
                mCurSticker.changeOutPoint(outPoint);
            }

            NvsTimelineTimeSpan timeSpan = m_sticker_sequence.addTimeSpan(mCurSticker.getInPoint(), mCurSticker.getOutPoint());

            if (timeSpan == null) {
                return;
            }
            timeSpan.setHasSelected(false);
            timeSpan.requestLayout();
            timeSpan.bringToFront();

            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(null, mCurSticker, timeSpan);
            mStickerTimeSpanInfoList.add(timeSpanInfo);
            mCurSticker.setScale(0.5f);
            addStickerInfo(mCurSticker);
        }
        // Sound icon: index 1 when both channel gains lie within ±0.00001 of zero, else 0.
        if (mCurSticker != null) {
            if (mCurSticker.hasAudio()){
                m_drawRect.SetSound(true);
                if (mCurSticker.getVolumeGain().leftVolume < 0.00001 && mCurSticker.getVolumeGain().leftVolume > -0.00001&&mCurSticker.getVolumeGain().rightVolume < 0.00001 && mCurSticker.getVolumeGain().rightVolume > -0.00001){
                    m_drawRect.setsoundIndex(1);
                }else{
                    m_drawRect.setsoundIndex(0);
                }
            }else{
                m_drawRect.SetSound(false);
            }
        }
        updateStickerOriCoordinate(mCurSticker);
        m_drawRect.setVisibility(View.INVISIBLE);
        //相当于刷新
        m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 4);
        playVideo(mCurSticker.getInPoint(), mCurSticker.getOutPoint());
    }

    private void updateCaptionCoordinate(NvsTimelineCaption curCaption) {
        // Maps the caption's corner points from canonical to view coordinates and redraws the
        // frame; null does nothing.
        if (curCaption != null) {
            List<PointF> list = curCaption.getBoundingRectangleVertices();
            List<PointF> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                newList.add(pointF);
            }
            m_drawRect.SetDrawRect(newList, Constants.VIEW_MODE_CAPTION);
        }
    }

    //更新原始的坐标，用于对比位移，缩放，旋转的坐标
    private void updateStickerOriCoordinate(NvsTimelineAnimatedSticker curSticker) {
        if (curSticker != null) {
            List<PointF> list = curSticker.getBoundingRectangleVertices();
            List<PointF> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                newList.add(pointF);
            }
            // The flip and sound states are read from mCurSticker, not the parameter; every caller
            // in this class passes mCurSticker.
            m_drawRect.SetFlip(mCurSticker.getHorizontalFlip());
            m_drawRect.SetSound(mCurSticker.hasAudio());
            m_drawRect.SetDrawRect(newList, Constants.VIEW_MODE_STICEER);
        }
    }

//    滑条划动到位置
    private void seekTimeline(long timestamp) {
        // Seeks, marks the position as chosen by the user so ruler scrolls count again, and
        // refreshes the selection for the new position.
        m_streamingContext.seekTimeline(m_timeline, timestamp, 1, 4);
        isPlayOrSeekBar = false;
        isShowCaptionOrStickerView();
    }

    private void seekCurrentTimeline() {
        // Same as seekTimeline at the current position; the handler calls it after playback ends
        // in an editing panel.
        m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 4);
        isPlayOrSeekBar = false;
        isShowCaptionOrStickerView();
    }

    /**
     * Confirm handler for the leave dialogs: in a draft session it sets giveUpDraft and deletes
     * draft.json first; any confirm closes with TimelineData cleared.
     */
    class closeActivityDialog implements DialogUtils.OnDialogButtonClick {
        @Override
        public void onPositiveButtonClick() {
            if (m_fromDraft) {
                giveUpDraft = true;
                Util.deleteDraft(EditMediaActivity.this, "draft.json");
                closeActivity(false);
            } else {
                closeActivity(false);
            }
        }

        @Override
        public void onNegativeButtonClick() {

        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open caption dialog. Otherwise an open panel is cancelled; with
        // none, checkBackPress closes the topmost sheet and returns true only when nothing was
        // open, which then shows the leave dialog.
        if (m_dialogCaption != null && m_dialogCaption.getDialog() != null) {
            m_dialogCaption.dismiss();
            m_dialogCaption = null;
            m_streamingContext.seekTimeline(m_timeline, m_streamingContext.getTimelineCurrentPosition(m_timeline), 1, 6);
            return;
        }
        if (m_fromDraft) {
            if (mViewMode != Constants.VIEW_MODE_NONE){
                closeCaptionOrStickerLayout();
            } else {
                if (checkBackPress()){
                    DialogUtils.getDialog(EditMediaActivity.this, new closeActivityDialog()).show();
                }
            }
        } else {
            if (mViewMode != Constants.VIEW_MODE_NONE){
                closeCaptionOrStickerLayout();
            } else {
                if (checkBackPress()){
                    DialogUtils.getEditDialog(EditMediaActivity.this,new closeActivityDialog()).show();
                } else {
                    if (m_streamingContext != null) {
                        m_streamingContext.clearCachedResources(false);
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes the dialog, pauses local music, playback and the strip animation, then queues a
        // draft save unless the draft was discarded.
        closeKeyboardDialog();
        if(m_localMusicLayout != null){
            m_localMusicLayout.pause();
        }
        if (m_streamingContext != null) {
            m_streamingContext.stop();
        }
        super.onPause();

        pauseRecyclerViewAnimation();

        if (!giveUpDraft){
            AllThreadPools.singleThread(runable_saveFile);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. Closing with true keeps
     * TimelineData.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.getActionType()){
            case BEAUTY_CAMERA_CLOSE:{
                closeActivity(true);
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void pauseRecyclerViewAnimation() {
        // Marks the strip paused so onFirstVideoFramePresented does not restart it; onPlaybackEOF
        // clears the mark.
        if (mRecyclerView != null) {
            mRecyclerView.pauseAnimation();
            mRecyclerView.setAnimaPause(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Callbacks and the live window link are set again on the context, the once-per-visit
        // sticker fetch is re-armed, and playback resumes at the current position unless a panel
        // is open.
        if (m_streamingContext != null && m_timeline != null){
            isFirstInEdit = 1;
            m_streamingContext.setPlaybackCallback(EditMediaActivity.this);
            m_streamingContext.setStreamingEngineCallback(this);
            m_streamingContext.setPlaybackCallback2(this);
            m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);

            long pos = m_streamingContext.getTimelineCurrentPosition(m_timeline);
            if (mViewMode == Constants.VIEW_MODE_NONE){
                playVideo(pos);
            }

            m_nextBtn.setClickable(true);
            m_effectBtn.setClickable(true);

            // At position 0 the strip animation starts over; anywhere else it resumes.
            if (pos == 0) {
                startRecyclerViewAnimations();
            } else {
                resumeRecyclerViewAnimation();
            }
        }
        super.onResume();
    }

    private void startRecyclerViewAnimations() {
        if (mRecyclerView != null) {
            mRecyclerView.startAnimations();
        }
    }

    @SuppressLint("NewApi")
    private void resumeRecyclerViewAnimation() {
        if (mRecyclerView != null) {
            mRecyclerView.resumeAnimation();
        }
    }

    private boolean checkBackPress(){
        // Closes one layer, in the order local music list, audio sheet, cut-music sheet, editing
        // panel, and returns false; returns true only when none was open.
        boolean backPress = false;
        if (m_localMusicLayout != null && m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
        } else if (m_audioLayout != null && m_audioLayout.getVisibility() == View.VISIBLE) {
            m_audioLayout.setVisibility(View.GONE);
            setButtonShow(View.VISIBLE);
        } else if (m_cutMusicLayout != null && m_cutMusicLayout.getVisibility() == View.VISIBLE) {
            m_cutMusicLayout.setVisibility(View.GONE);
            setButtonShow(View.VISIBLE);
        } else if (mViewMode != Constants.VIEW_MODE_NONE){
            closeCaptionOrStickerLayout();
        } else {
            backPress = true;
        }
        return backPress;
    }

    private boolean closeActivity(boolean uploade) {
        // Leaves only when checkBackPress finds nothing open. Caption and sticker records are
        // emptied into TimelineData, callbacks are detached and playback stopped unless the engine
        // is compiling; uploade false also clears TimelineData. Returns whether the screen
        // finished.
        boolean state=false;
        if (checkBackPress()){
            closeKeyboardDialog();
            if (m_captionInfoLists != null) {
                m_captionInfoLists.clear();
            }
            if (m_stickerInfoLists!=null){
                m_stickerInfoLists.clear();
            }
            TimelineData.instance().setM_captionInfos(m_captionInfoLists);
            TimelineData.instance().setM_stickerInfos(m_stickerInfoLists);
            m_streamingContext.setPlaybackCallback(null);
            m_streamingContext.setStreamingEngineCallback(null);
            m_streamingContext.setPlaybackCallback2(null);
            if(m_streamingContext != null && m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE)
                m_streamingContext.stop();

            if (!uploade) {
                TimelineData.instance().clear();
            }

            if (!isFinishing())
                finish();
            state = true;
        }
        return state;
    }

    private void playVideo(long curPos) {
        // A start out of range, e.g. -5 or the duration itself, becomes 0; playback runs to the
        // end.
        if (curPos < 0 || curPos >= m_timeline.getDuration()) {
            curPos = 0;
        }
        m_playStateView.setVisibility(View.GONE);
        m_streamingContext.playbackTimeline(m_timeline, curPos, m_timeline.getDuration(), 1, true, 0);
    }

    private void playVideo(long curPos,long endPosition){
        // Clamps the start as above and the end too: negative or at or after the duration means
        // play to the end. Both play icons switch to pause.
        if (curPos < 0 || curPos >= m_timeline.getDuration()) {
            curPos = 0;
        }
        if (endPosition<0 || endPosition >= m_timeline.getDuration()) {
            endPosition = m_timeline.getDuration();
        }
        m_playImage.setBackgroundResource(R.mipmap.icon_pause);
        m_sticker_playImage.setBackgroundResource(R.mipmap.icon_pause);
        m_playStateView.setVisibility(View.GONE);
        m_streamingContext.playbackTimeline(m_timeline, curPos, endPosition, 1, true, 0);
    }

    public void chooseNetMusic(MusicInfo info) {
        // Applies music only when some music was already selected: copies the trim points,
        // unmutes, stores the music in TimelineData, calls Util.resetMusic, enables the cut
        // button, queues a draft save, restarts playback and rebuilds the trim strip.
        if (m_localMusicLayout != null && m_selectedMusic != null) {
            m_localMusicLayout.setVisibility(View.GONE);
            m_selectedMusic = info;
            m_musicTrimIn = m_selectedMusic.getTrimIn();
            m_musicTrimOut = m_selectedMusic.getTrimOut();
            setAudioMute(false);
            TimelineData.instance().setM_music(info);
            Util.resetMusic(m_videoTrack, m_musicTrack);
            m_musicSeekBar.setEnabled(true);

            AllThreadPools.singleThread(runable_saveFile);
            m_cutMusicBtn.setEnabled(true);
            setButtonShow(View.VISIBLE);
            playVideo(0);
            resetMusicTrimInfo();
        }
    }

//    对编辑栏显示的控制
    private void setButtonShow(int visibility) {
        rightLayout.setVisibility(visibility);
        // The live window takes taps only while the right-hand bar is visible.
        if (visibility == View.VISIBLE) {
            m_liveWindow.setEnabled(true);
            if (m_selectedMusic != null) {
                m_cutmusicImg.setImageResource(R.mipmap.nv_edit_cutmusic);
            }
        } else {
            m_liveWindow.setEnabled(false);
        }
    }

    private void setAudioMute(boolean mute) {
        // Unmuting restores the gain from the music bar, e.g. progress 70 gives 0.7 on both
        // channels.
        if (m_audioMute != mute) {
            m_audioMute = mute;
            if (m_musicTrack != null) {
                for (int i = 0; i < m_musicTrack.getClipCount(); i++) {
                    NvsAudioClip clip = m_musicTrack.getClipByIndex(i);
                    if (clip != null) {
                        if (mute) {
                            clip.setVolumeGain(0, 0);
                        } else {
                            float progress = (float) m_musicSeekBar.getProgress() / 100;
                            clip.setVolumeGain(progress, progress);
                        }
                    }
                }
            }
        }
    }

    private void resetMusicTrimInfo() {
        // Sizes the trim strip from the music trim-out: one item per timeline length, rounded up.
        // E.g. trim-out 40,000 with a 15,000,000 timeline (15,000 per item) gives 3 items, and the
        // remainder 10,000 becomes 720 px on a 1080 px screen through setYushu. Any exception
        // while building is printed and the labels are still set.
        if (m_selectedMusic != null) {
            long duration = m_musicTrimOut;
            try {
                int playLength = (int)Math.ceil(duration /((m_timeline.getDuration()/1000)*1.0));
                initMusicData(playLength);
                mRecyclerView.setTotalMusic(m_timeline.getDuration());
                mAdapter = new CutMusicRecycleViewAdapter(this, mDatas);
                linearLayoutManager = new CustomLinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setmAdapter(mAdapter);
                mRecyclerView.setLinearLayoutManager(linearLayoutManager);

                mRecyclerView.setTotalSSS(0);

                long timelineLengthMs = (long) (total/1000.0);
                long shuyu = duration % timelineLengthMs;
                mRecyclerView.setYushu((int)(Util.getScreenWidth(getApplicationContext())*shuyu/timelineLengthMs));
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_trimInTextView.setText(Util.formatTime(m_musicTrimIn));
            m_trimOutTextView.setText(Util.formatTime(duration));
        }
    }
    protected void initMusicData(int playLength) {
        // One zero per strip item; refreshAdapter later sets entries to 1.
        mDatas = new ArrayList<>();
        for (int i = 0; i < playLength; i++) {
            mDatas.add(0);
        }
    }

    private void selNofilterBtn(boolean isSelected) {
        // Selected: white text, tick shown and the select colour on the mask; unselected: grey
        // text, tick hidden and a translucent mask. The mask's background must be a
        // GradientDrawable.
        TextView textView = (TextView) m_nofilterBtn.findViewById(R.id.item_text);
        textView.setTextColor(Color.parseColor(isSelected ? "#ffffff" : "#999cb0"));
        ImageView chooseImage = (ImageView) m_nofilterBtn.findViewById(R.id.chooseImageView);
        View maskView = m_nofilterBtn.findViewById(R.id.maskView);
        if (isSelected) {
            chooseImage.setVisibility(View.VISIBLE);
            GradientDrawable background = (GradientDrawable) maskView.getBackground();
            background.setColor(ContextCompat.getColor(this, R.color.nv_colorFxSelect));
        } else {
            chooseImage.setVisibility(View.INVISIBLE);
            GradientDrawable background = (GradientDrawable) maskView.getBackground();
            background.setColor(ContextCompat.getColor(this, R.color.nv_colorTranslucent));
        }
    }

    private void selNoPitchBtn(boolean isSelected) {
        // Same look rules as selNofilterBtn, for the "no pitch" cell.
        TextView textView = (TextView) m_nopitchBtn.findViewById(R.id.item_text);
        textView.setTextColor(Color.parseColor(isSelected ? "#ffffff" : "#999cb0"));
        ImageView chooseImage = (ImageView) m_nopitchBtn.findViewById(R.id.chooseImageView);
        View maskView = m_nopitchBtn.findViewById(R.id.maskView);
        if (isSelected) {
            chooseImage.setVisibility(View.VISIBLE);
            GradientDrawable background = (GradientDrawable) maskView.getBackground();
            background.setColor(ContextCompat.getColor(this, R.color.nv_colorFxSelect));
        } else {
            chooseImage.setVisibility(View.INVISIBLE);
            GradientDrawable background = (GradientDrawable) maskView.getBackground();
            background.setColor(ContextCompat.getColor(this, R.color.nv_colorTranslucent));
        }
    }

    private void saveTimelineData() {
        TimelineData.instance().setM_originAudioGain(m_volSeekBar.getProgress() / 100.0f);
        TimelineData.instance().setM_musicSoundGain(m_musicSeekBar.getProgress() / 100.0f);
    }

    private void resetVol() {
        // setProgress fires onProgressChanged, so gain 1.0 is applied to the tracks;
        // onStopTrackingTouch is not called. The original-volume bar is left alone while disabled.
        if (m_volSeekBar.isEnabled()) {
            m_volSeekBar.setProgress(100);
        }
        m_musicSeekBar.setProgress(100);
        m_volResetBtn.setBackgroundResource(R.drawable.nv_button_style_gray);
        m_volResetBtn.setTextColor(Color.parseColor("#999cb0"));
    }

    private void applyFilter(String filterName, int position) {
        // Removes the timeline effects that match the previously saved filter name, by built-in
        // name or package id, then adds the new filter over the whole timeline and saves its name;
        // an empty name only removes.
        selNofilterBtn(false);
        if (m_streamingContext != null) {
            m_streamingContext.stop();
        }
        if (m_timeline != null) {
            String oldFilterName = TimelineData.instance().getM_filterName();
            // 移除之前添加的滤镜，类型0为内建特效，1为特效包
            for (NvsTimelineVideoFx fx = m_timeline.getFirstTimelineVideoFx(); fx != null; fx = m_timeline.getNextTimelineVideoFx(fx)) {
                if (fx.getTimelineVideoFxType() == 0) {
                    if (fx.getBuiltinTimelineVideoFxName().equals(oldFilterName)) {
                        m_timeline.removeTimelineVideoFx(fx);
                    }
                } else if (fx.getTimelineVideoFxType() == 1) {
                    String fxPackageId = fx.getTimelineVideoFxPackageId();
                    if (fxPackageId.equals(oldFilterName)) {
                        m_timeline.removeTimelineVideoFx(fx);
                    }
                }
            }
            if (filterName.equals("")) {
                TimelineData.instance().setM_filterName(filterName);
                playVideo(0);
            } else {
                // Positions of the builtin names are added as builtin effects and the rest as
                // package effects. This depends on initFilter putting the builtin names first.
                if (position < m_streamingContext.getAllBuiltinCaptureVideoFxNames().size()) {
                    // The filter spans the whole timeline, from 0 to its duration.
                    m_timeline.addBuiltinTimelineVideoFx(0, m_timeline.getDuration(), filterName);
                } else {
                    m_timeline.addPackagedTimelineVideoFx(0, m_timeline.getDuration(), filterName);
                }
                TimelineData.instance().setM_filterName(filterName);
                playVideo(0);
            }
        }
    }

    private void applyPitch(String pitchFxName) {
        // Replaces effect slot 0 on every clip of the second audio track; an empty name leaves the
        // clips without a pitch effect. Nothing is saved when that track is null.
        if (m_streamingContext != null) {
            m_streamingContext.stop();
        }
        if (m_originAudioTrack != null) {
            for (int i = 0; i < m_originAudioTrack.getClipCount(); i++) {
                NvsAudioClip clip = m_originAudioTrack.getClipByIndex(i);
                clip.removeFx(0);
                if (!pitchFxName.equalsIgnoreCase("")) {
                    clip.appendFx(pitchFxName);
                }
            }
            if (!pitchFxName.equalsIgnoreCase("")) {
                selNoPitchBtn(false);
            }
            TimelineData.instance().setM_pitchFxName(pitchFxName);
            playVideo(0);
        }
    }

    private void changeVolGain(NvsAudioTrack track, float gain) {
        // The same gain goes to both channels of every clip in the track; a null track is skipped.
        if (track != null) {
            for (int i = 0; i < track.getClipCount(); i++) {
                NvsClip clip = track.getClipByIndex(i);
                clip.setVolumeGain(gain, gain);
            }
        }
    }

    private void createTimeline() {
        // Builds a 44.1 kHz stereo, 25 fps timeline, 720x1280 by default. For sessions not from
        // capture, the first clip decides orientation: e.g. 1920x1080 with rotation 0 or 1080x1920
        // with rotation 1 gives 1280x720, while 1920x1080 with rotation 1 stays 720x1280. It
        // returns early, leaving fields null, when the file info, timeline or any track cannot be
        // made.
        ArrayList<ClipInfo> clipInfoArray = TimelineData.instance().getM_clipInfoArray();
        if (clipInfoArray.isEmpty() || m_streamingContext == null) {
            return;
        }
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;

        if (!m_fromCapture) {
            NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(clipInfoArray.get(0).getFilePath());
            if (fileInfo == null) {
                return;
            }
            int rotation = fileInfo.getVideoStreamRotation(0);
            int width = fileInfo.getVideoStreamDimension(0).width;
            int height = fileInfo.getVideoStreamDimension(0).height;
            // 根据首个素材的尺寸与旋转角度决定是否使用横屏分辨率
            if (width > height) {
                if (rotation == 0 || rotation == 2) {
                    videoEditRes.imageWidth = 1280;
                    videoEditRes.imageHeight = 720;
                }
            } else if (rotation == 1 || rotation == 3) {
                videoEditRes.imageWidth = 1280;
                videoEditRes.imageHeight = 720;
            }
        }
        // Landscape output is shown in the live window with aspect fit.
        if (videoEditRes.imageWidth >= videoEditRes.imageHeight) {
            m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        }

        m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);

        // Tracks are appended as video, then the second audio track, then the music track; other
        // methods rely on these three fields.
        m_videoTrack = m_timeline.appendVideoTrack();
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return;
        }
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

        NvsSize size = new NvsSize(videoEditRes.imageWidth, videoEditRes.imageHeight);
        TimelineData.instance().setTimelineSize(size, m_fromCapture);
        TimeFxInfo fxInfo = TimelineData.instance().getM_timeFxInfo();
        // The capture flag is passed here, while onActivityResult passes TimelineData's rotate
        // flag in the same place.
        Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, m_fromCapture, fxInfo.getTimeFxMode(),
                fxInfo.getTimelineFxPosition(), TimelineData.instance().getM_timeFilterInfos());
        // Video sessions reset music and remove transitions; with music chosen, both the video
        // track and the second audio track are silenced.
        if (m_captureVideo) {
            Util.resetMusic(m_videoTrack, m_musicTrack);
            Util.removeAllTransition(m_videoTrack);
            if (m_selectedMusic != null) {
                m_videoTrack.setVolumeGain(0, 0);
                m_originAudioTrack.setVolumeGain(0, 0);
            }
        }
    }

    @Override
    public void quitLocalMusicLayout() {
        m_localMusicLayout.setVisibility(View.GONE);
        setAudioMute(false);
    }

    @Override
    public void chooseLocalMusic(MusicInfo info) {
        if (m_localMusicLayout != null && m_selectedMusic != null) {
            m_localMusicLayout.setVisibility(View.GONE);
            m_selectedMusic = info;
            m_musicTrimIn = m_selectedMusic.getTrimIn();
            m_musicTrimOut = m_selectedMusic.getTrimOut();
            setAudioMute(false);
            TimelineData.instance().setM_music(info);
            Util.resetMusic(m_videoTrack, m_musicTrack);

            m_musicSeekBar.setEnabled(true);
            AllThreadPools.singleThread(runable_saveFile);
            m_cutMusicBtn.setEnabled(true);
            setButtonShow(View.VISIBLE);
            playVideo(0);
        }
    }

    private long getCurrentTime(){
        return m_streamingContext.getTimelineCurrentPosition(m_timeline);
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        // Stopping restores the play icon and the frame for the current position in whichever
        // panel is open.
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            m_playImage.setBackgroundResource(R.mipmap.icon_play);
            changeCaptionViewVisible();
            isPlayOrSeekBar = false;
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            m_sticker_playImage.setBackgroundResource(R.mipmap.icon_play);
            changeStickerViewVisible();
            isPlayOrSeekBar = false;
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        // Clearing the pause mark lets the strip animation restart on the next first frame. With
        // no panel open, the handler restarts playback from 0; with a panel open it re-seeks the
        // current position to refresh the selection.
        mRecyclerView.setAnimaPause(false);
        if (mViewMode == Constants.VIEW_MODE_NONE) {
            m_handler.sendEmptyMessage(MESSAGE_UPDATEPLAYSTATE);
        }
        if (mViewMode != Constants.VIEW_MODE_NONE) {
            m_handler.sendEmptyMessage(MESSAGE_SEEKTIMELINE);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
        // The strip animation starts on the first frame unless it was paused by onPause.
        if (!mRecyclerView.isAnimaPause()) {
            mRecyclerView.startAnimations();
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        // Moves the trim strip indicator: e.g. position 7,500,000 of 15,000,000 on a 1080 px
        // screen gives 540 px.
        if (mAdapter != null && mAdapter.getView_position0() != null) {
            int screenWidth = Util.getScreenWidth(getApplicationContext());
            int width = (int) (screenWidth * position / m_timeline.getDuration());
            mAdapter.getView_position0().setSrcW(width);
        }
        // While a panel is open, the ruler follows playback; isPlayOrSeekBar marks these scrolls
        // so the scroll listener does not seek.
        if (mViewMode == Constants.VIEW_MODE_CAPTION && m_captionmultiThumbnailSequenceView != null) {
            isPlayOrSeekBar = true;
            m_captionmultiThumbnailSequenceView.smoothScrollTo(Math.round((float) position / m_timeline.getDuration() * m_caption_sequence.getSequenceWidth()), 0);
        }
        if (mViewMode == Constants.VIEW_MODE_STICEER && m_stickermultiThumbnailSequenceView != null) {
            isPlayOrSeekBar = true;
            m_stickermultiThumbnailSequenceView.smoothScrollTo(Math.round((float) position / m_timeline.getDuration() * m_sticker_sequence.getSequenceWidth()), 0);
        }
    }

    @Override
    public void onAlignClick() {

    }

    @Override
    public void onDrag(PointF dragStartPointF, PointF dragEndPointF) {
        // The drag is turned into a delta in canonical space and applied as a translation to the
        // selected item; the frame is redrawn and the preview refreshed even when nothing is
        // selected.
        PointF dragStartTimelinePointF = m_liveWindow.mapViewToCanonical(dragStartPointF);
        PointF dragEndTimelinePointF = m_liveWindow.mapViewToCanonical(dragEndPointF);
        PointF timeLinePointF = new PointF(dragEndTimelinePointF.x - dragStartTimelinePointF.x, dragEndTimelinePointF.y - dragStartTimelinePointF.y);
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            if (mCurCaption != null) {
                mCurCaption.translateCaption(timeLinePointF);
            }
            updateCaptionCoordinate(mCurCaption);
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            if (mCurSticker != null) {
                mCurSticker.translateAnimatedSticker(timeLinePointF);
            }
            updateStickerOriCoordinate(mCurSticker);
        }
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
    }

    @Override
    public void onScaleAndRotate(float scale, PointF anchor, float rotation) {
        // The anchor is mapped to canonical space; stickers rotate about it while captions use
        // rotateCaption with the angle only. The selected item must be non-null here.
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            mCurCaption.scaleCaption(scale, m_liveWindow.mapViewToCanonical(anchor));
            mCurCaption.rotateCaption(rotation);
            updateCaptionCoordinate(mCurCaption);
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            mCurSticker.scaleAnimatedSticker(scale, m_liveWindow.mapViewToCanonical(anchor));
            mCurSticker.rotateAnimatedSticker(rotation, m_liveWindow.mapViewToCanonical(anchor));
            updateStickerOriCoordinate(mCurSticker);
        }
        //相当于刷新
        seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
    }

    @Override
    public void onDel() {
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            deleteCaption();
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            deleteSticker();
        }
    }

    /**
     * Time of the last caption touch-down; onClickTouchUp uses it to tell a tap under 100 ms from
     * a drag.
     */
    private long mStartTime;
    @Override
    public void onTouchDown(PointF curPoint) {
        // Sticker touches record no start time.
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            selectCaption(curPoint);
            mStartTime = System.currentTimeMillis();
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            selectSticker(curPoint);
        }
    }

    @Override
    public void onTouchUp() {
        // Each touch release syncs the selected item's record with its new position, scale and
        // rotation.
        isSelectCaptionOrSticker = false;
        if (mViewMode == Constants.VIEW_MODE_CAPTION) {
            updateCaptionInfo(mCurCaption);
        } else if (mViewMode == Constants.VIEW_MODE_STICEER) {
            updateStickerInfo(mCurSticker);
        }
    }

    @Override
    public void onClickTouchUp() {
        // A caption tap shorter than 100 ms opens the text dialog; stickers have no dialog.
        if ((System.currentTimeMillis() - mStartTime) < 100) {
            if (mViewMode == Constants.VIEW_MODE_CAPTION) {
                if (mCurCaption != null){
                    openKeyboardDialog();
                }
            }
        }
    }

    @Override
    public void setCaption(String caption) {
        // The dialog is closed first; the new text is then applied to the selected caption, the
        // frame resized to it and its record synced.
        closeKeyboardDialog();

        if (mCurCaption != null) {
            mCurCaption.setText(caption);
            seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
            updateCaptionCoordinate(mCurCaption);
            updateCaptionInfo(mCurCaption);
        }
    }

    @Override
    public void quitEditCaption() {
        closeKeyboardDialog();
    }

    @Override
    public void dialogCancel() {
        // Cancel in the dialog also cancels the whole caption panel, and complete confirms it.
        closeKeyboardDialog();
        closeCaptionOrStickerLayout();
    }

    @Override
    public void dialogComplete() {
        closeKeyboardDialog();
        completeCaptionOrStickerLayout();
    }

    @Override
    public void onSoundClick() {
        // Toggles a sticker with audio between muted (both gains near zero) and full volume 1.0;
        // the icon index follows, 0 for sound on and 1 for muted. The selected sticker must be
        // non-null.
        if (mViewMode == Constants.VIEW_MODE_STICEER) {
            if (mCurSticker.hasAudio()) {
                m_drawRect.SetSound(true);
                if (mCurSticker.getVolumeGain().leftVolume < 0.00001 && mCurSticker.getVolumeGain().leftVolume > -0.00001&&mCurSticker.getVolumeGain().rightVolume < 0.00001 && mCurSticker.getVolumeGain().rightVolume > -0.00001){
                    mCurSticker.setVolumeGain(1.0f,1.0f);
                    m_drawRect.setsoundIndex(0);
                }else{
                    mCurSticker.setVolumeGain(0.0f,0.0f);
                    m_drawRect.setsoundIndex(1);
                }
            }else{
                m_drawRect.SetSound(false);
            }
        }
    }

    @Override
    public void onFlipClick() {
        // Flips the selected sticker, re-seeks to redraw it and refreshes the frame with the new
        // flip state.
        if (mViewMode == Constants.VIEW_MODE_STICEER) {
            if (!mCurSticker.getHorizontalFlip()){
                mCurSticker.setHorizontalFlip(true);
            }else{
                mCurSticker.setHorizontalFlip(false);
            }
            //相当于刷新
            seekTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
            updateStickerOriCoordinate(mCurSticker);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start and stop of this screen to ApplicationStateMonitor after the platform
        // call.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; a
     * message arriving after the activity is collected is dropped.
     */
    static class EditHandler extends Handler {
        WeakReference<EditMediaActivity> mWeakReference;
        public  EditHandler(EditMediaActivity activity){
            mWeakReference = new WeakReference<EditMediaActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final EditMediaActivity activity = mWeakReference.get();
            if(activity != null){
                switch (msg.what){
                    case MESSAGE_UPDATEPLAYSTATE:
                        activity.playVideo(0);
                        break;
                    case MESSAGE_SEEKTIMELINE:
                        activity.seekCurrentTimeline();
                        break;
                }
            }
        }
    }

    /**
     * Records whether both volume bars are enabled, the capture flags and the screen name in
     * TimelineData, then writes all of TimelineData to draft.json; a JSON error is only printed.
     */
    class Runable_SaveFile implements Runnable{
        @Override
        public void run() {
            try {
                EditMediaInfo editMediaInfo = new EditMediaInfo();
                if (m_volSeekBar.isEnabled() && m_musicSeekBar.isEnabled()) {
                    editMediaInfo.setBothVolumeSeekBarEnable(true);
                } else {
                    editMediaInfo.setBothVolumeSeekBarEnable(false);
                }
                editMediaInfo.setFromCapture(m_fromCapture);
                editMediaInfo.setCaptureVideo(m_captureVideo);
                TimelineData.instance().setEditMediaInfo(editMediaInfo);
                TimelineData.instance().setClass_name(TimelineData.EDIT);
                Util.saveDraft(EditMediaActivity.this, "draft.json", TimelineData.getM_timelineData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
