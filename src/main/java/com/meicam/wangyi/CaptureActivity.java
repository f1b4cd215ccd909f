/*
 * Runs the camera screen that records short video clips or takes photos through the streaming SDK,
 * with beauty, filter, sticker-prop, speed, zoom and music controls, and hands the result to the
 * edit screen. Kept clips pile up in m_videoClipList, their counted durations sit in the parallel
 * m_recordTimeList, and m_capture_time_count_all sums them in microseconds. While a take runs, a
 * Timer posts messages to CaptureHandler that widen the live thumbnail segment, loop the music and
 * stop the take when the mode's limit is reached. Permissions are asked for one at a time through
 * PermissionsActivity, and the preview starts only after camera access is granted.
 * Runable_SaveFile writes state to a draft through TimelineData, and a draft launch rebuilds the
 * clips, music, filter, prop and thumbnails from it, while most controls stay inert until the
 * first-run guide sets the "isfirst" preference.
 */
package com.meicam.wangyi;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsFaceEffect2Init;
import com.meicam.sdk.NvsFxDescription;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.cache.PropsInfoCache;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.fragment.DownLoadMusicDialogFragment;
import com.meicam.wangyi.fragment.MediaLocalFragment;
import com.meicam.wangyi.http.HttpData;
import com.meicam.wangyi.http.OkHttpClientManager;
import com.meicam.wangyi.http.bean.PropBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;
import com.meicam.wangyi.music.LocalMusicLayout;
import com.meicam.wangyi.sticker.FaceStickerTabPager;
import com.meicam.wangyi.upload.TopicId;
import com.meicam.wangyi.upload.UploadTextInfo;
import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.ClipInfo;
import com.meicam.wangyi.utils.DialogUtils;
import com.meicam.wangyi.utils.LinearGradientUtil;
import com.meicam.wangyi.utils.MediaScannerUtil;
import com.meicam.wangyi.utils.MediaUtil;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.NVDraftPropInfo;
import com.meicam.wangyi.utils.OrientationDetector;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.PhotoRecButton;
import com.meicam.wangyi.utils.RecButton;
import com.meicam.wangyi.utils.Rotate3dAnimation;
import com.meicam.wangyi.utils.SpUtil;
import com.meicam.wangyi.utils.TimeDownView;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.TrackEventManager;
import com.meicam.wangyi.utils.Util;
import com.meicam.wangyi.utils.permission.PermissionsActivity;
import com.meicam.wangyi.utils.permission.PermissionsChecker;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.data.event.MsgEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONException;

/*
 * 录制视频并对视频特效处理
 * */
@Instrumented
public class CaptureActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, NvsStreamingContext
        .CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingDurationCallback, NvsStreamingContext
        .CaptureRecordingStartedCallback, LocalMusicLayout.OnMusicPickerListener, RecButton.OnTouchListener {

    private static final String TAG = "Capture";
    private static final int ENTER_INTO_LOCAL_VIDEO_PAGE = 102;
    private static final int REQUEST_PERMISSION = 101;
    /**
     * Codes 0, 1 and 2 are the per-permission request codes that getCodeInPermission returns and
     * askPermission branches on when PermissionsActivity reports back.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 0;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;
    private static final int REQUEST_CHECK_PERMISSION_CODE = 111;
    /**
     * Starts with the three permissions added in initCapture; firstRequestPermission then replaces
     * it with only those still missing, and askPermission walks it using
     * requestPermissionPosition.
     */
    List<String> ALL_REQUEST_PEMISSION = new ArrayList<>();
    static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA
    };

    static final String[] RECORD_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    static final String[] WRITE_EXTERNAL_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Null until onCaptureDeviceCapsReady fills it for the current device, and set back to null on
     * each camera switch; zoom and tap-to-focus do nothing while it is null.
     */
    NvsStreamingContext.CaptureDeviceCapability m_capability = null;
    private static final int START_ACTIVITY_REQUESTCODE = 3;
    private static final String PACKAGE_URL = "package:";

    private static final int MESSAGE_REFRESHTHUMB = 1;
    private static final int MESSAGE_STARTRECORDING = 2;
    private static final int MESSAGE_STOPRECORDING = 3;
    private static final int MESSAGE_SHOWCHOOSEBUTTON = 4;
    /**
     * Posted after a take that was too short, to stop the engine and delete that file without
     * adding a clip.
     */
    private static final int MESSAGE_ONLYSTOPRECORDINGCONTEXT = 20;
    boolean startactivity_from_draft = false;

    private static final int MESSAGE_UPDATE_MUSIC_TIME = 18;

    /**
     * Minimum horizontal travel in pixels for a fling to change the filter; the velocity floor of
     * 0 only rules out a fling with zero horizontal velocity.
     */
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Vertical record-button drags smaller than this many pixels are ignored by onDrag.
     */
    private static final int DRAG_MIN_DISTANCE = 5;
    /**
     * Milliseconds of counted footage needed before the ready button turns active and before a
     * draft is saved.
     */
    private static final int MIN_CAPTURE_TIME = 3000;
    /**
     * Checked twice: against the wall-clock time the record button was held, and against the saved
     * file's speed-adjusted length in milliseconds.
     */
    private static final int MIN_CAPTURE_EACH_TIME = 300; // 每段视频时长的最小值

    private final int MAX_CAPTURE_TIME = 15000;
    /**
     * Limit of the current mode in milliseconds, switched between MAX_CAPTURE_TIME and
     * MAX_PHOTO_TIME by quitPhotoMode and enterPhotoMode; it is also the time that the full width
     * of the thumbnail bar stands for.
     */
    private int MAX_MODE_TIME = 15000;
    /**
     * Twenty photos of 3 seconds each fill this, matching the 20-photo cap on the photo button.
     */
    private final int MAX_PHOTO_TIME = 60000;
    private NvsStreamingContext m_streamingContext;
    private ImageView m_readyButton;
    private ImageView m_musicButton;
    private ImageView m_countDownButton;
    private NvsLiveWindowExt m_liveWindow;
    private RecButton m_recordButton;
    private LinearLayout m_interval_point;
    private ImageView m_imageAutoFocusRect;
    private LinearLayout m_thumbnail_view;
    private View m_currentThumbView;
    private boolean m_permissionGranted;
    private LinearLayout m_functionButtonLayout;
    private RelativeLayout m_permissionLayout;
    private OrientationDetector m_orientation;
    private Button m_filterButton;
    private Button m_pcloseButton;
    private ImageView m_point;
    private View m_rightView;
    private TextView m_recording;
    private TextView m_photo;
    private LinearLayout m_captureMode;
    private RelativeLayout m_captureLayout;
    private LinearLayout m_stitckerTitle;
    private TextView m_stickerText;
    private FaceStickerTabPager m_faceStickerTabPager;
    private LinearLayout m_fuSelect;
    private ImageView m_FuButton;
    private RelativeLayout m_first_tip;
    private TextView m_filter_tip;
    private RelativeLayout m_main;
    private PhotoRecButton m_photoRecButton;
    private DownLoadMusicDialogFragment downLoadMusicDialogFragment;
    private TextView m_tips;

    public boolean m_isStartCutActivity = false;

    private ImageView ivSwitchFilter;

    /**
     * Built lazily by initOpenAnim on the first camera switch, after centerX and centerY have been
     * taken from the screen size.
     */
    private Rotate3dAnimation openAnimation;
    private Rotate3dAnimation closeAnimation;
    private int centerX;
    private int centerY;
    /**
     * Depth in pixels and duration in milliseconds shared by both halves of the camera-switch
     * flip.
     */
    private int depthZ = 400;
    private int duration = 400;
    private ObjectAnimator anim_2;
    private ObjectAnimator backanim;


    /**
     * Static, so all instances share it; initData and onResume set it to 1, and the sticker
     * panel's open animation fetches the prop list only while it is still 1, then sets it to 2.
     */
    private static int isFirstInCapture = 1;
    /*
     *1 没有进入道具页面
     * 2 进入了道具页面
     * */


    private LinearLayout m_switchFacingLayout;
    private LinearLayout m_flashLayout;
    private ImageView m_flashView;
    private LinearLayout m_beautyLayout;
    private LinearLayout m_musicLayout;
    private LinearLayout m_countDownLayout;
    private RelativeLayout m_capLayout;
    private Button m_plocalButton;

    private AlphaAnimation m_alphaAnimation;
    private AlphaAnimation m_deleteAlphaAnimation;
    private ImageView m_buttonSwitchFacing;
    private ImageView m_flashButton;
    private ImageView m_beautyButton;
    private Button m_closeButton;
    private Button m_deleteButton;
    private ImageView m_MediaBackButton;
    private LinearLayout m_speedButtonLayout;
    private Button m_buttonSlower;
    private Button m_buttonSlow;
    private Button m_buttonStandard;
    private Button m_buttonFast;
    private Button m_buttonFaster;
    private TimeDownView m_countDownTextView;
    private TextView m_record_text;
    private TextView m_fxNameTextView;
    private RelativeLayout m_effectLayout;
    private LinearLayout m_filterLayout;
    private RecyclerView m_filterList;
    private LinearGradientUtil m_linearGradient;


    /**
     * Filter names in the order installFxPackage builds them; m_fxIndex indexes into this list
     * through mCurrentList, and resetCaptureFx relies on that order to tell packages from builtin
     * filters.
     */
    private ArrayList<String> m_fxNameList;
    private ArrayList<String> m_fxDeviceBackNameList;
    private ArrayList<String> m_fxIdList;
    private RelativeLayout m_mainLayout;
    private RelativeLayout m_mediaLayout;
    private List<Fragment> mFragmentList;
    private MediaLocalFragment mFragmentLocal;
    private LocalMusicLayout m_localMusicLayout;
    private int m_fxDeviceBackIndex;
    private Timer m_captureTimer;
    /**
     * Capture device index passed to the SDK: 1 on a fresh start, restored from the draft
     * otherwise, and toggled between 0 and 1 by the switch button; the flash control is enabled
     * only while it is 0.
     */
    private int m_currentDeviceIndex;
    private int m_fxIndex;
    /**
     * Main-thread handler that every timer tick and delayed start goes through; it holds the
     * activity only through a weak reference.
     */
    private final CaptureHandler m_captureHandler = new CaptureHandler(this);
    /**
     * Beauty strengths written into Face Effect2 whenever beauty is turned on; initData sets them,
     * and isOpeanBeauty writes either these values or zeros.
     */
    private double m_strengthValue;
    private double m_whiteningValue;
    private double m_reddeningValue;
    /**
     * Capture speed factor from setSpeedType, from 0.35 to 2.0; counted durations are real
     * durations divided by it, and the music plays at rate 1/m_speed.
     */
    private float m_speed;
    private String m_fxName;
    private MediaUtil mMediaUtil;
    /**
     * One runnable reused for every draft save; each save hands it to AllThreadPools.singleThread,
     * and it reads the clip list and counters when it runs.
     */
    Runable_SaveFile runable_SaveFile = new Runable_SaveFile();
    private PermissionsChecker mPermissionsChecker;
    private DownloadManager mDownloadManager;
    /**
     * Position in ALL_REQUEST_PEMISSION of the permission being asked for; askPermission advances
     * it after each grant of camera or audio.
     */
    int requestPermissionPosition = 0;
    private UploadTextInfo uploadTextInfo = null;
    /*
     * 判断列表是前置还是后置
     * */
    private Boolean mIsDeviceBack = false;
    /**
     * Filter list that flings and draft restore index into; every branch that assigns it uses
     * m_fxNameList.
     */
    private ArrayList<String> mCurrentList = new ArrayList<>();
    private Intent mIntent;
    /*
     * 视频片段记录
     * */
    private ArrayList<ClipInfo> m_videoClipList;
    /*
     * 播放音乐
     * */
    private SimpleExoPlayer m_exoPlayer;
    /**
     * Music picked in this session or restored from the draft; null means no music, and the music
     * timer task is only scheduled when it is set.
     */
    private MusicInfo m_selectedMusic;
    /*
     * 记录音乐和拍摄时间
     * */
    private ArrayList<Long> m_recordTimeList;
    /**
     * Counted microseconds of the take in progress, set from onCaptureRecordingDuration and reset
     * to 0 when each take starts.
     */
    private long m_each_capture_time_count;
    /**
     * Counted microseconds of all kept clips; dividing by 1000 gives the milliseconds that the
     * time checks and music seeks use.
     */
    private long m_capture_time_count_all = 0;
    /**
     * Microseconds each photo adds to the total: 3,000,000 is 3000 ms, so 20 photos reach
     * MAX_PHOTO_TIME.
     */
    private long m_each_photo_time_count = 3000000;
    /**
     * Upper zoom bound taken from the device capability; it stays 0 until capabilities arrive.
     */
    private int m_maxZoomValue = 0;
    private int m_scaleFactor = 0;
    /**
     * m_zoomValue is the pinch zoom level; m_recZoomValue is the level actually applied, which
     * record-button drags move away from the pinch level during a take.
     */
    private int m_zoomValue;
    private int m_recZoomValue;
    /**
     * Eases the applied zoom back to the pinch level in 10% steps, reposting itself every
     * millisecond. Example: from 100 toward 50 it goes 90, 81, 72, 64, 57, 51, then 45 is clamped
     * to 50.
     */
    Runnable m_zoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_recZoomValue != m_zoomValue) {
                if (m_recZoomValue > m_zoomValue) {
                    m_recZoomValue = (int) (m_recZoomValue * 0.9f);
                    if (m_recZoomValue < m_zoomValue) {
                        m_recZoomValue = m_zoomValue;
                    }
                } else {
                    // Adding 1 keeps the value rising from 0 or from values so small that 10%
                    // rounds to nothing: 0 goes to 1, 2, 3, and so on up to 10, then 12.
                    m_recZoomValue = (int) (m_recZoomValue * 1.1f) + 1;
                    if (m_recZoomValue > m_zoomValue) {
                        m_recZoomValue = m_zoomValue;
                    }
                }
                m_streamingContext.setZoom(m_recZoomValue);
                // Reposts only while the levels differ; once they match the outer test fails and
                // the loop ends.
                m_captureHandler.postDelayed(this, 1);
            }
        }
    };

    /**
     * Time of the last zoom change; taps and flings within 100 ms of it are ignored, and drag zoom
     * steps are limited to one per 30 ms.
     */
    private long mStartTime;
    /**
     * Wall-clock start of the current take, used by stopRecording to refuse takes shorter than
     * MIN_CAPTURE_EACH_TIME.
     */
    private long mStartRecordTime;

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 500;
    private boolean m_useBeauty = true;
    /**
     * True once the counted total reaches MIN_CAPTURE_TIME in video mode, or once any photo
     * exists; the ready button opens the editor only while it is true.
     */
    private boolean m_showChoose = false;
    /**
     * Set when the record button is pressed and cleared on release or when recording starts; the
     * delayed start fires only if it is still set.
     */
    private boolean m_waitToRecord;
    private GestureDetector m_gestureDetector;
    private ScaleGestureDetector m_scaleGestureDetector;
    private String m_captureFilePath = null;
    /**
     * The first tap on delete marks the last segment and sets this, the second tap deletes it; any
     * other control calls addViewAfterCancelDelete, which clears the mark.
     */
    private boolean canDeleteVideo = false;
    private Boolean isFirstCloseSticker = true;
    private boolean m_isAutoFocus = true;
    /**
     * True while there is something to delete; while false the delete button acts as the local
     * import button.
     */
    private boolean m_hasRecordVideo = false;

    AlertDialog m_dialog = null;
    private SpUtil sp;
    private boolean isOpen = false;
    private boolean m_isSwitchingCamera = false;
    private TimerTask m_captureTimerTask;


    private boolean mRecordMode = true;
    private Boolean isTimeUp = false;
    private TimerTask m_musicTimerTask;
    private int m_propIndex;
    private int m_propCode;
    private int m_pageCode;
    private String m_propPath;
    private NVDraftPropInfo m_draftInfo;
    private TextView m_permisson_button;
    private boolean hasInitializedView = false;


    private boolean m_isSwitchCameraAnimation = false;

    /**
     * Dismisses the mode-switch dialog on Back, since builder.setCancelable(false) keeps Back from
     * closing it; returning false leaves the key to default handling.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };


    private NvsCaptureVideoFx m_filter = null;
    private BroadReceiver broadReceiver;
    private String m_photoPath;
    /**
     * Set when the user closes or abandons the screen; onPause then skips the draft save.
     */
    private boolean giveUpDraft = false;
    /**
     * Token parameters appended to the prop request URL by getPROPNAMEURL; read again on create
     * and on the first opening of the sticker panel.
     */
    HashMap<String, String> entryMap;


    /*
    *
    * 引导页开始
    * */


    private CountDownTimer timer = new CountDownTimer(5 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            m_first_tip.setVisibility(View.GONE);
            sp.putBoolean("isfirst", true);
            downLoadRecommendedMusic();

        }
    };
    /**
     * Hides the m_tips message 3 seconds after showToastAfterFU restarts it.
     */
    private CountDownTimer Tipstimer = new CountDownTimer(3 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            m_tips.setVisibility(View.GONE);
        }
    };
    /*
    * 引导页结束
    *
    * */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reuses the SDK's shared context if one already exists and only initialises it with the
        // bundled licence otherwise.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        setContentView(R.layout.activity_capture);
        // Keeps the display on while the camera screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sp = SpUtil.getInstance(getApplicationContext());
        Intent intentFromDraft = getIntent();
        // True when reopened from a saved draft; it decides how initData fills the clip list and
        // whether onWindowFocusChanged rebuilds the thumbnails.
        startactivity_from_draft = intentFromDraft.getBooleanExtra("fromDraft", false);

        // Loads the face model before initData appends the Face Effect2 capture effect.
        NvsFaceEffect2Init.setupModeData("assets:/M_SenseME_Face_Video_5.3.0.model");

        // Orientation changes drive the icon counter-rotation set up in setControlListener.
        m_orientation = new OrientationDetector(this, 3);
        if (m_orientation.canDetectOrientation()) {
            m_orientation.enable();
        }


        // Views must exist before initData and the listeners touch them, and initCapture comes
        // last because its permission check may start the preview straight away.
        initView();
        initData();
        setControlListener();
        initFxList();
        initCapture();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NvNetEase.captureActivity");
        broadReceiver = new BroadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadReceiver, filter);
        // If the guide was already seen, the topic music is fetched now; otherwise the guide timer
        // or its early dismissal does it.
        if (sp.getBoolean("isfirst", false) == true) {

            downLoadRecommendedMusic();

        }

        entryMap = Util.getMapData();
        TraceMachine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from initData and the receiver registration from
        // onCreate, then frees the player.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadReceiver);
        if (m_exoPlayer != null) {
            m_exoPlayer.release();
            m_exoPlayer = null;
        }
        super.onDestroy();
        if (anim_2 != null) {
            if (anim_2.isRunning()) {
                anim_2.cancel();
                anim_2 = null;
            }
        }
        if (backanim != null) {
            if (backanim.isRunning()) {
                backanim.cancel();
                backanim = null;
            }
        }

    }

    @Override
    public void quitLocalMusicLayout() {
        m_localMusicLayout.setVisibility(View.GONE);
    }

    @Override
    public void chooseLocalMusic(MusicInfo musicInfo) {
        // Picking local music replaces the selection, saves the draft and prepares the player at
        // the current position.
        m_localMusicLayout.setVisibility(View.GONE);
        m_mainLayout.setVisibility(View.VISIBLE);
        m_selectedMusic = musicInfo;
        AllThreadPools.singleThread(runable_SaveFile);
        resetExoPlayer();
    }

    /**
     * Prepares the player for m_selectedMusic and leaves it paused at trimIn plus the counted
     * footage, so the next take continues the music where the last ended. Example: trimIn 2000 ms
     * with 4,500,000 µs recorded seeks to 6500 ms. The rate is 1/m_speed, so at speed 2 the music
     * plays at 0.5 and advances by exactly the counted time, real time divided by speed.
     * Exceptions are caught and not rethrown.
     */
    private void resetExoPlayer() {
        try {
            if (m_selectedMusic != null) {
                // Nothing happens without a selection or a file URL; local files and finished
                // downloads both come through this URL.
                String url = m_selectedMusic.getFileUrl();
                if (url != null) {
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                            com.google.android.exoplayer2.util.Util.getUserAgent(this, "CMusic"), bandwidthMeter);
                    Uri uri = Uri.parse(url);
                    ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
                    // Only prepares an existing player; the player is created once in initData.
                    if (m_exoPlayer != null) {
                        m_exoPlayer.prepare(mediaSource);
                        long seekTime = m_selectedMusic.getTrimIn() + m_capture_time_count_all / 1000;
                        if (seekTime < 0) {
                            seekTime = 0;
                        }
                        m_exoPlayer.seekTo(seekTime);
                        final float rate = 1.0f / m_speed;
                        PlaybackParameters playbackParameters = new PlaybackParameters(rate, 1.0f);
                        m_exoPlayer.setPlaybackParameters(playbackParameters);
                        m_exoPlayer.setPlayWhenReady(false);
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Looks up each view once and wires the record button and music picker callbacks to this
     * activity; the swipe hint icon slides 200 px back and forth, 11 runs in all.
     */
    private void initView() {
        m_tips = (TextView) findViewById(R.id.tips);

        m_FuButton = (ImageView) findViewById(R.id.FuButton);
        m_point = (ImageView) findViewById(R.id.point);
        m_rightView = findViewById(R.id.rightView);
        m_recording = (TextView) findViewById(R.id.recording);
        m_photo = (TextView) findViewById(R.id.photo);
        m_captureMode = (LinearLayout) findViewById(R.id.captureMode);
        m_captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        m_stitckerTitle = (LinearLayout) findViewById(R.id.sticker_title);
        m_stickerText = (TextView) findViewById(R.id.sticker_text);
        m_filter_tip = (TextView) findViewById(R.id.filter_tip);
        m_faceStickerTabPager = (FaceStickerTabPager) findViewById(R.id.faceStickerTabPager);
        m_fuSelect = (LinearLayout) findViewById(R.id.FuSelect);
        m_first_tip = (RelativeLayout) findViewById(R.id.first_tip);
        m_main = (RelativeLayout) findViewById(R.id.main);
        m_switchFacingLayout = (LinearLayout) findViewById(R.id.switchFacingLayout);
        m_flashLayout = (LinearLayout) findViewById(R.id.flashLayout);
        m_flashView = (ImageView) findViewById(R.id.flashButton);
        m_beautyLayout = (LinearLayout) findViewById(R.id.beautyLayout);
        m_musicLayout = (LinearLayout) findViewById(R.id.musicLayout);
        m_countDownLayout = (LinearLayout) findViewById(R.id.countDownLayout);
        m_musicButton = (ImageView) findViewById(R.id.musicButton);
        m_interval_point = (LinearLayout) findViewById(R.id.interval_point);
        m_plocalButton = (Button) findViewById(R.id.plocalButton);
        m_pcloseButton = (Button) findViewById(R.id.pcloseButton);
        m_permisson_button = (TextView) findViewById(R.id.permisson_button);
        m_buttonSlower = (Button) findViewById(R.id.slowerButton);
        m_buttonSlow = (Button) findViewById(R.id.slowButton);
        m_buttonStandard = (Button) findViewById(R.id.standardButton);
        m_buttonFast = (Button) findViewById(R.id.fastButton);
        m_buttonFaster = (Button) findViewById(R.id.fasterButton);
        m_countDownTextView = (TimeDownView) findViewById(R.id.countDownTextView);
        m_fxNameTextView = (TextView) findViewById(R.id.fxNameTextView);
        m_permissionLayout = (RelativeLayout) findViewById(R.id.permission);
        m_functionButtonLayout = (LinearLayout) findViewById(R.id.functionButtonLayout);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);
        m_liveWindow = (NvsLiveWindowExt) findViewById(R.id.liveWindow);
        m_thumbnail_view = (LinearLayout) findViewById(R.id.thumbnail_view);
        m_buttonSwitchFacing = (ImageView) findViewById(R.id.switchFacingButton);
        m_closeButton = (Button) findViewById(R.id.closeButton);
        m_flashButton = (ImageView) findViewById(R.id.flashButton);
        m_filterButton = (Button) findViewById(R.id.filterButton);
        m_beautyButton = (ImageView) findViewById(R.id.beautyButton);
        m_deleteButton = (Button) findViewById(R.id.deleteButton);
        m_record_text = (TextView) findViewById(R.id.record_text);
        m_countDownButton = (ImageView) findViewById(R.id.countDownButton);
        m_imageAutoFocusRect = (ImageView) findViewById(R.id.imageAutoFocusRect);
        m_recordButton = (RecButton) findViewById(R.id.recordButton);
        m_photoRecButton = (PhotoRecButton) findViewById(R.id.photoButton);
        m_readyButton = (ImageView) findViewById(R.id.readyButton);
        m_capLayout = (RelativeLayout) findViewById(R.id.capLayout);
        m_effectLayout = (RelativeLayout) findViewById(R.id.effectlayout);
        m_filterLayout = (LinearLayout) findViewById(R.id.filterlayout);
        m_filterList = (RecyclerView) findViewById(R.id.filter_list);
        m_mediaLayout = (RelativeLayout) findViewById(R.id.media_layout);
        m_mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        m_MediaBackButton = (ImageView) findViewById(R.id.button_back);

        m_speedButtonLayout = (LinearLayout) findViewById(R.id.setSpeedLayout);
        m_liveWindow.setLongClickable(true);
        m_recordButton.setOnRecListener(this);
        m_recordButton.setLongClickable(true);
        // The ready button starts at alpha 100 of 255 to look inactive; updateCaptureState and
        // updatePhotoState raise it to 255.
        m_readyButton.getBackground().setAlpha(100);
        // Places the minimum-length marker for video mode.
        setPointInPhotoOrVideo(false);
        m_localMusicLayout.setMusicPickerListener(this);

        ivSwitchFilter = (ImageView) findViewById(R.id.iv_switch_filter);
        TranslateAnimation translateAnimation = new TranslateAnimation(100, -100, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(10);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        ivSwitchFilter.startAnimation(translateAnimation);
    }


    /**
     * Places the small marker above the progress bar at the minimum length: one fifth of the bar
     * in video mode (3 s of 15 s) and one twentieth in photo mode (one 3 s photo of 60 s).
     * Example: on a 1080 px screen at density 3 the margin is 24 and the width 1032, so in video
     * mode leftMargin is 1032/5 + 24 - 6 = 224 px, centring the 4 dp marker.
     */
    private void setPointInPhotoOrVideo(boolean isPhotoModeEnter) {
        int number = 5;
        if (isPhotoModeEnter) {
            number = 20;
        }
        int margin_left = Util.dip2px(this, 8);
        int width = Util.getScreenWidth(this) - margin_left * 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(this, 4), Util.dip2px(this, 6));
        params.leftMargin = width / number + margin_left - Util.dip2px(this, 2);
        params.topMargin = Util.dip2px(this, 15);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        m_interval_point.setLayoutParams(params);
    }

    /**
     * Sets up clip lists, counters, gestures, animations, capture effects and the player,
     * restoring clips, music, prop and camera from TimelineData on a draft launch. Each restored
     * video at least MIN_CAPTURE_EACH_TIME long adds its counted duration; each image adds 3
     * seconds and switches to photo mode. It ends by appending Face Effect2 with fixed strengths
     * and registering for EventBus events.
     */
    private void initData() {
        isFirstInCapture = 1;
        m_photo.setAlpha(0.7f);
        if (startactivity_from_draft) {
            m_videoClipList = TimelineData.instance().getM_clipInfoArray();
            m_selectedMusic = TimelineData.instance().getM_music();
            m_draftInfo = TimelineData.instance().getM_draftPropInfo();
            if (m_draftInfo != null) {
                m_propIndex = m_draftInfo.getDraftPropIndex();
                m_propPath = m_draftInfo.getDraftPropPath();
                m_propCode = m_draftInfo.getDraftPropCode();
            }
            // An empty draft gets fresh lists; the camera index below is still restored.
            if (m_videoClipList.isEmpty()) {
                m_videoClipList = new ArrayList<ClipInfo>();
                m_recordTimeList = new ArrayList<Long>();
            } else {
                m_recordTimeList = new ArrayList<Long>();

                if (m_streamingContext == null) {
                    return;
                }
                for (ClipInfo info : m_videoClipList) {

                    String path = info.getFilePath();

                    if (null != path && !path.isEmpty()) {
                        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(path);

                        if (null != avFileInfo) {
                            int videoStreamCount = avFileInfo.getVideoStreamCount();
                            if (videoStreamCount > 0) {
                                // 0：视频文件，2：图片文件
                                if (avFileInfo.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO) {
                                    mRecordMode = true;
                                    // Speed is capped at 1 for the length check, so slow clips are
                                    // stretched while fast clips are checked at file length and
                                    // divided by their speed afterwards. Example: a 400 ms file at
                                    // speed 2 passes the 300 ms check and counts 200 ms; at speed
                                    // 0.5 the same file counts 800 ms.
                                    float srcFileSpeed = info.getSpeed();
                                    if (srcFileSpeed > 1) {
                                        srcFileSpeed = 1;
                                    }
                                    long clipDuration = (long) ((avFileInfo.getDuration() / srcFileSpeed));
                                    // Dividing by 1000 turns the microsecond duration into
                                    // milliseconds for the comparison.
                                    if (clipDuration / 1000 >= MIN_CAPTURE_EACH_TIME) {
                                        // Music is dimmed once footage exists, because the music
                                        // control refuses to open while any clip exists.
                                        m_musicButton.setImageAlpha(128);
                                        if (info.getSpeed() > 1) {
                                            clipDuration = (long) (clipDuration / info.getSpeed());
                                        }
                                        m_recordTimeList.add(clipDuration);
                                        m_capture_time_count_all += clipDuration;
                                    }
                                } else if (avFileInfo.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {

                                    mRecordMode = false;
                                    // Images have no length of their own; each counts as
                                    // m_each_photo_time_count.
                                    long clipDuration = m_each_photo_time_count;
                                    m_recordTimeList.add(clipDuration);
                                    m_capture_time_count_all += clipDuration;
                                    // A draft holding images reopens in photo mode.
                                    enterPhotoMode();
                                }
                            }
                        }
                    }
                }
            }
            // The restored camera index is used by the first preview; index 0 turns the flash
            // control on at full opacity.
            m_currentDeviceIndex = TimelineData.instance().getDraft_capture_DeviceIndex();
            Log.e("1234", "当前摄像头：    " + m_currentDeviceIndex);
            if (m_currentDeviceIndex == 0) {
                m_flashLayout.setEnabled(true);
                m_flashButton.setImageResource(R.mipmap.nv_flash_off);
                m_flashButton.setImageAlpha(255);
            }
        } else {
            m_videoClipList = new ArrayList<ClipInfo>();
            m_recordTimeList = new ArrayList<Long>();
            // A new session starts on device 1 with the flash control disabled.
            m_currentDeviceIndex = 1;
            m_flashLayout.setEnabled(false);
        }
        m_each_capture_time_count = 0;
        m_fxIdList = new ArrayList<String>();
        // This activity handles taps and flings on the live window; pinches go to
        // ScaleGestureListener.
        m_gestureDetector = new GestureDetector(this, this);
        m_scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        // Two separate instances of the same blink animation: one for the newest separator and one
        // for the segment marked for deletion, so each can run or be cleared on its own.
        m_alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.nv_thumb_animation_alpha);
        m_deleteAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.nv_thumb_animation_alpha);
        // Start and end colours of the progress bar; resetThumbViewBg samples between them by
        // position.
        m_linearGradient = new LinearGradientUtil(ContextCompat.getColor(this, R.color.nv_colorThumbViewStart), ContextCompat.getColor(this, R.color.nv_colorThumbViewEnd));
        m_flashView.setImageResource(R.mipmap.nv_flash_off);
        m_flashView.setImageAlpha(128);
        m_hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_hideAnimation.setDuration(1000);
        m_hideAnimation.setFillAfter(true);

        m_focusAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_focusAnimation.setDuration(1000);
        m_focusAnimation.setFillAfter(true);


        m_speed = 1;

        m_fxNameList = new ArrayList<String>();
        m_fxDeviceBackNameList = new ArrayList<String>();
        // Filter state starts at index 0, the "None" entry.
        m_fxName = "None";
        m_fxIndex = 0;
        m_fxDeviceBackIndex = 0;

        m_strengthValue = 0;
        m_whiteningValue = 0;
        m_reddeningValue = 0;
        // Clears any capture effects left on the shared context before the beauty effect is added.
        m_streamingContext.removeAllCaptureVideoFx();
        // Reads the default strengths from the effect's parameter list; the fixed values assigned
        // right after replace them, so the fixed values are what the effect starts with.
        NvsFxDescription fxDesc = m_streamingContext.getVideoFxDescription("Face Effect2");
        for (NvsFxDescription.ParamInfoObject paramInfo : fxDesc.getAllParamsInfo()) {
            String name = paramInfo.getString("paramName");
            if (name.equals("Strength")) {
                m_strengthValue = paramInfo.getFloat("floatDefVal");
            } else if (name.equals("Whitening")) {
                m_whiteningValue = paramInfo.getFloat("floatDefVal");
            } else if (name.equals("Reddening")) {
                m_reddeningValue = paramInfo.getFloat("floatDefVal");
            }
        }

        m_strengthValue = 0.74D;
        m_whiteningValue = 0.30D;
        m_reddeningValue = 0.36D;

        // Face Effect2 stays in the chain for the whole session: removeCaptureFx skips it, and
        // setPropFx and isOpeanBeauty find it by name.
        NvsCaptureVideoFx captureFx = m_streamingContext.appendBuiltinCaptureVideoFx("Face Effect2");
        captureFx.setFloatVal("Strength", m_strengthValue);
        captureFx.setFloatVal("Whitening", m_whiteningValue);
        captureFx.setFloatVal("Reddening", m_reddeningValue);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // The player is created once here and reused; resetExoPlayer only prepares new sources on
        // it.
        m_exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // Standard speed sets m_speed to 1 and highlights its button; resetExoPlayer then prepares
        // restored draft music, if any.
        setSpeedType(SPEED_TYPE_STANDARD);
        // Events arrive in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Lists the bundled filter packages and installs them; resetCaptureFx treats indices 1 to 13
     * of the resulting list as packages.
     */
    private void initFxList() {
        ArrayList<String> fullPath_List = new ArrayList<>();
        String package1Path = "assets:/capturefx/2D207250-94CA-4E11-8470-26BA4C9D503A.1.videofx";
        String package2Path = "assets:/capturefx/5021E424-EE5C-47F0-BBD7-C39783EFA266.1.videofx";
        String package3Path = "assets:/capturefx/0EF13D48-94A1-4283-A0E7-D6F0C0086B1B.1.videofx";
        String package4Path = "assets:/capturefx/F1048945-2DEB-47EB-88B9-E3EAC1818511.1.videofx";
        String package5Path = "assets:/capturefx/CC6A17AD-4751-4D1F-A4AA-A3D208F89F93.1.videofx";
        String package6Path = "assets:/capturefx/C6A3E31A-E714-4909-9438-91428F9F8B84.2.videofx";
        String package8Path = "assets:/capturefx/C065B295-CDAE-490A-8B21-A4F0AF7A2A39.1.videofx";
        String package9Path = "assets:/capturefx/F571911F-0F6C-4A2D-B6F1-1BBE638C5C82.1.videofx";
        String package10Path = "assets:/capturefx/C51821D1-9E70-4EBD-BA67-1047B8DD8267.1.videofx";
        String package11Path = "assets:/capturefx/B3E53F0E-BE67-4A2D-AEC8-CF5F8E064EF1.2.videofx";
        String package12Path = "assets:/capturefx/33F513E5-5CA2-4C23-A6D4-8466202EE698.4.videofx";
        String package13Path = "assets:/capturefx/DD9903D3-8E06-4D30-B022-F0DA0F366CB8.1.videofx";
        String package14Path = "assets:/capturefx/10CB421A-9DE7-47CD-87F0-9E87A4C9CCA2.1.videofx";
        fullPath_List.add(package1Path);
        fullPath_List.add(package2Path);
        fullPath_List.add(package3Path);
        fullPath_List.add(package4Path);
        fullPath_List.add(package5Path);
        fullPath_List.add(package6Path);
        fullPath_List.add(package8Path);
        fullPath_List.add(package9Path);
        fullPath_List.add(package10Path);
        fullPath_List.add(package11Path);
        fullPath_List.add(package12Path);
        fullPath_List.add(package13Path);
        fullPath_List.add(package14Path);

        // 安装特效包，得到特效的名字列表
        installFxPackage(fullPath_List);

    }


    /**
     * Rebuilds m_fxNameList as "None", then the id of each package that installed with result 0 or
     * 2, then every builtin capture filter name, so fling and draft indices follow that order. It
     * runs again when storage permission is granted.
     */
    private void installFxPackage(ArrayList<String> path_list) {
        if (path_list == null || m_streamingContext == null) {
            return;
        }

        if (m_fxNameList != null) {
            m_fxNameList.clear();
        }

        m_fxNameList.add("None");

        NvsAssetPackageManager asset_manager = m_streamingContext.getAssetPackageManager();
        if (asset_manager == null) {
            return;
        }

        // Receives the id of each installed package; its text is copied into the list after each
        // call.
        StringBuilder assetID = new StringBuilder();
        for (int i = 0; i < path_list.size(); i++) {
            String asset_path = path_list.get(i);
            int error = asset_manager.installAssetPackage(asset_path, null, 0, true, assetID);
            // Any other result is logged and that package is left out of the list.
            if (error != 0 && error != 2) {
                Log.e(TAG, "Failed to install asset package!");
                continue;
            }

            m_fxNameList.add(assetID.toString());
        }

        m_fxNameList.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());
    }

    /*
     *
     * 切换到图片模式
     * */
    private void enterPhotoMode() {
        mRecordMode = false;
        m_photo.setAlpha(1);
        m_recording.setAlpha(0.7f);
        MAX_MODE_TIME = MAX_PHOTO_TIME;
        setPointInPhotoOrVideo(true);
        m_musicLayout.setVisibility(View.GONE);
        m_countDownLayout.setVisibility(View.GONE);
        m_speedButtonLayout.setVisibility(View.GONE);
        m_record_text.setVisibility(View.GONE);
        m_recordButton.setVisibility(View.GONE);
        m_photoRecButton.setVisibility(View.VISIBLE);
    }

    /*
     *
     * 切换到拍摄模式
     * */
    private void quitPhotoMode() {
        // Reverses enterPhotoMode: 15-second cap, marker at one fifth, and the video controls
        // shown again.
        MAX_MODE_TIME = MAX_CAPTURE_TIME;
        mRecordMode = true;
        m_photo.setAlpha(0.7f);
        m_recording.setAlpha(1);
        setPointInPhotoOrVideo(false);
        m_musicLayout.setVisibility(View.VISIBLE);
        m_countDownLayout.setVisibility(View.VISIBLE);
        m_speedButtonLayout.setVisibility(View.VISIBLE);
        m_record_text.setVisibility(View.VISIBLE);
        m_recordButton.setVisibility(View.VISIBLE);
        m_photoRecButton.setVisibility(View.GONE);
    }

    /*
     *
     *  移动动画
     * */
    private void rightToLeft() {
        // Slides the mode selector by the distance between the two labels; setFillAfter keeps it
        // there when the 300 ms animation ends.
        TranslateAnimation ani = new TranslateAnimation(m_recording.getX(), m_photo.getX(), 0, 0);
        ani.setDuration(300);
        ani.setFillAfter(true);
        m_captureMode.startAnimation(ani);

    }

    private void leftToRight() {
        TranslateAnimation ani = new TranslateAnimation(m_photo.getX(), m_recording.getX(), 0, 0);
        ani.setDuration(300);
        ani.setFillAfter(true);
        m_captureMode.startAnimation(ani);
    }

    /*
     * 保存图片
     * */
    private Boolean saveBitToSD(Bitmap bitmap) {
        // The path is kept in m_photoPath so the click handler can store it in the new clip; 90 is
        // passed to the copy as the quality.
        m_photoPath = PathUtil.getPhotoImageFilePath();
        File file = new File(m_photoPath);
        Boolean result = Util.copyToFile(bitmap, file, 90);
        return result;
    }

    /*
     * 点击添加view
     * */
    private void addView() {
        // Adds a photo segment one twentieth of the bar wide minus 2 dp, coloured from the
        // gradient, then a blinking 2 dp white separator, so segment plus separator fill exactly
        // one twentieth. Example: a 1000 px bar at density 3 gives 50 - 6 = 44 px. A pending
        // delete mark is cleared first and the previous separator's blink stopped.
        addViewAfterCancelDelete();
        if (m_thumbnail_view != null) {
            int count = m_thumbnail_view.getChildCount();
            if (count > 0) {
                View view = m_thumbnail_view.getChildAt(count - 1);
                if (view != null) {
                    view.clearAnimation();
                }
            }
        }
        m_currentThumbView = new View(this);
        int width = m_thumbnail_view.getWidth();
        LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams((int) Math.round((width / 20.0)) - Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(m_currentThumbView, paramsSequence);
        resetThumbViewBg(m_currentThumbView);
        View white_view = new View(this);
        LinearLayout.LayoutParams white_paramsSequence = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(white_view, white_paramsSequence);
        white_view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
        white_view.startAnimation(m_alphaAnimation);
    }

    /*
     * 点击删除view
     * */
    private void removeView() {
        // Empties the thumbnail bar after a mode switch; a trailing separator is removed first,
        // then every remaining child.
        if (m_thumbnail_view != null) {
            if ((m_thumbnail_view.getChildCount() % 2) == 0) {
                View selectView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                if (selectView != null) {
                    selectView.clearAnimation();
                    m_thumbnail_view.removeView(selectView);
                }
            }
            m_thumbnail_view.removeAllViewsInLayout();
        }

    }

    /*
     * 重置数据
     * */
    private void resetDataAfterSwitchRecordAndPhoto() {
        // Drops all clips and counted time and moves the music back to position 0.
        m_capture_time_count_all = 0;
        m_each_capture_time_count = 0;
        if (m_videoClipList != null) {
            m_videoClipList.clear();
        }
        if (m_recordTimeList != null) {
            m_recordTimeList.clear();
        }
        if (m_exoPlayer != null && m_selectedMusic != null) {
            m_exoPlayer.seekTo(0);
        }
    }

    private void setControlListener() {
        // Consumes every touch on the capture layout so it does not reach the views beneath.
        m_capLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_photoRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 20 photos, which at 3 seconds each is the 60-second photo limit; a
                // failed screenshot or save adds nothing.
                if (m_videoClipList.size() < 20) {
                    m_photoRecButton.setStatus();
                    // The photo is taken from the live window's current picture.
                    Bitmap bit = m_liveWindow.takeScreenshot();
                    if (bit != null) {
                        Boolean saveSDSuccess = saveBitToSD(bit);
                        if (saveSDSuccess) {
                            ClipInfo clipInfo = new ClipInfo();
                            clipInfo.setFilePath(m_photoPath);
                            m_videoClipList.add(clipInfo);
                            m_recordTimeList.add(m_each_photo_time_count);
                            // Each photo adds 3,000,000 µs to the total and one entry to the time
                            // list, keeping the time list in step with the clip list.
                            m_capture_time_count_all = m_capture_time_count_all + m_each_photo_time_count;
                            updatePhotoState();
                            addView();
                            AllThreadPools.singleThread(runable_SaveFile);

                        }
                    }
                }
            }
        });
        // Click capture mode
        m_rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRecordMode) {
                    if (m_videoClipList != null && m_videoClipList.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
                        builder.setTitle("切换拍摄模式将清除当前所拍摄内容，确定继续?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /*
                                 * 重置UI
                                 * */
                                quitPhotoMode();
                                // Mode settings change first and the data reset follows, so
                                // updateCaptureState sees an empty list and greys the ready
                                // button.
                                resetDataAfterSwitchRecordAndPhoto();
                                updateCaptureState();
                                rightToLeft();
                                removeView();
                            }
                        });

                        // A non-cancelable dialog ignores Back, so onKeyListener dismisses it on
                        // Back instead.
                        builder.setCancelable(false);
                        m_dialog = builder.create();
                        m_dialog.setOnKeyListener(onKeyListener);
                        m_dialog.show();

                    } else {
                        quitPhotoMode();
                        resetDataAfterSwitchRecordAndPhoto();
                        updateCaptureState();
                        rightToLeft();
                        removeView();
                    }
                }
            }
        });
        m_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "isfirst" preference is set when the first-run guide ends; until then this
                // control, like most others here, does nothing.
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                // Only acts in video mode, with the same confirm-then-clear flow as the switch
                // back.
                if (mRecordMode) {
                    if (m_videoClipList != null && m_videoClipList.size() > 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
                        builder.setTitle("切换拍摄模式将清除当前所拍摄内容，确定继续?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                enterPhotoMode();
                                resetDataAfterSwitchRecordAndPhoto();
                                updatePhotoState();
                                leftToRight();
                                removeView();
                            }
                        });
                        builder.setCancelable(false);
                        m_dialog = builder.create();
                        m_dialog.setOnKeyListener(onKeyListener);
                        m_dialog.show();


                    } else {
                        enterPhotoMode();
                        resetDataAfterSwitchRecordAndPhoto();
                        updatePhotoState();
                        leftToRight();
                        removeView();
                    }
                }
            }
        });

        // From a draft the user confirms through closeActivityDialog first; otherwise the screen
        // closes at once and the draft is deleted.
        m_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                if (startactivity_from_draft) {
                    DialogUtils.getDialog(CaptureActivity.this, new closeActivityDialog()).show();
                } else {
                    closeActivity();
                }
            }
        });
        // The close button on the permission screen closes without the guide check.
        m_pcloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeActivity();
            }
        });

        m_readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                // Works only once enough footage exists; it stops being clickable to block a
                // second tap, and onResume makes it clickable again.
                if (m_showChoose) {
                    m_readyButton.setClickable(false);

                    if (m_streamingContext != null) {
                        // The preview is stopped and cached resources cleared before the edit
                        // screen opens.
                        m_streamingContext.stop();
                    }
                    if (m_streamingContext != null) {
                        m_streamingContext.clearCachedResources(false);
                    }
                    Intent intent = new Intent(CaptureActivity.this, EditMediaActivity.class);
                    // Clips and music go to the edit screen through the TimelineData singleton;
                    // the intent only carries whether the clips are videos.
                    TimelineData.instance().setM_clipInfoArray(m_videoClipList);
                    TimelineData.instance().setM_music(m_selectedMusic);
                    intent.putExtra("fromCapture", true);
                    intent.putExtra("captureVideo", mRecordMode);
                    startActivity(intent);
                }
            }
        });
        m_permisson_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details page; its return arrives as REQUEST_PERMISSION,
                // which re-runs the full permission check.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse(PACKAGE_URL + getPackageName()));
                startActivityForResult(intent, REQUEST_PERMISSION);
            }
        });
        m_switchFacingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                // Ignored while a switch is in progress: m_isSwitchingCamera clears when the new
                // preview starts, m_isSwitchCameraAnimation when the second half of the flip ends.
                if (m_isSwitchingCamera || m_isSwitchCameraAnimation) {
                    return;
                }

                addViewAfterCancelDelete();

                setCaptureEnabled(false);

                resetSettings();

                if (m_currentDeviceIndex == 0) {
                    m_currentDeviceIndex = 1;
                    m_flashLayout.setEnabled(false);
                    m_flashButton.setImageResource(R.mipmap.nv_flash_off);
                    m_flashButton.setImageAlpha(128);
                } else {
                    m_currentDeviceIndex = 0;
                    m_flashLayout.setEnabled(true);
                    m_flashButton.setImageResource(R.mipmap.nv_flash_off);
                    m_flashButton.setImageAlpha(255);
                }
                // Capabilities belong to the old device; zoom and focus stay off until
                // onCaptureDeviceCapsReady delivers the new ones.
                m_capability = null;
                // The flip pivots around the screen centre.
                centerX = Util.getScreenWidth(CaptureActivity.this) / 2;
                centerY = Util.getScreenHeight(CaptureActivity.this) / 2;

                // 创建并设置 3D 旋转动画
                if (openAnimation == null) {
                    initOpenAnim();
                }
                // Starts the flip and the preview on the other device together unless a flip is
                // still running, then saves the camera choice to the draft.
                if (!openAnimation.hasStarted() || openAnimation.hasEnded()) {
                    m_main.startAnimation(openAnimation);
                    m_isSwitchingCamera = true;
                    startCapturePreview(true);
                    AllThreadPools.singleThread(runable_SaveFile);
                }
            }


        });
        // Toggles the flash through the SDK and shows the matching icon; the layout is enabled
        // only on device 0.
        m_flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                addViewAfterCancelDelete();
                if (m_streamingContext.isFlashOn()) {
                    m_streamingContext.toggleFlash(false);
                    m_flashButton.setImageResource(R.mipmap.nv_flash_off);
                    m_flashButton.setImageAlpha(255);
                } else {
                    m_streamingContext.toggleFlash(true);
                    m_flashButton.setImageResource(R.mipmap.nv_flash_on);
                    m_flashButton.setImageAlpha(255);
                }

            }
        });
        m_beautyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                addViewAfterCancelDelete();
                // isOpeanBeauty toggles: passing the current state turns beauty to the opposite
                // state.
                isOpeanBeauty(m_useBeauty);

            }
        });
        m_musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                // Music can only be chosen before the first clip; the pick comes back through
                // onActivityResult with START_ACTIVITY_REQUESTCODE or through onNewIntent.
                if (m_videoClipList.size() > 0) {
                    return;
                }
                if (mPermissionsChecker != null) {
                    // Without storage permission the permission screen is shown and a request is
                    // started instead.
                    if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                        startPermissionsActivity(REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE, WRITE_EXTERNAL_STORAGE);
                        m_permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(CaptureActivity.this, SelectMusicListActivity.class);
                        intent.putExtra("isFromCapturePage", true);
                        startActivityForResult(intent, START_ACTIVITY_REQUESTCODE);
                    }
                }
            }
        });
        m_countDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                // No countdown once the time is full.
                if (checkTimeIsUp()) {
                    return;
                }
                addViewAfterCancelDelete();
                if (mPermissionsChecker != null) {
                    if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                        startPermissionsActivity(REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE, WRITE_EXTERNAL_STORAGE);
                        m_permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Hides the controls and disables the record button and live window while
                        // counting down; onLastTimeFinish undoes this and starts recording.
                        m_record_text.setVisibility(View.GONE);
                        setLayoutVisible(View.INVISIBLE);
                        setCaptureEnabled(false);
                        m_recordButton.setClickable(false);
                        m_countDownTextView.setVisibility(View.VISIBLE);
                        m_countDownTextView.downSecond(2);
                        m_liveWindow.setEnabled(false);
                    }
                }
            }
        });
        m_countDownTextView.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onTime(int second) {

            }

            @Override
            public void onLastTime(int second) {

            }

            @Override
            public void onLastTimeFinish(int second) {
                m_countDownTextView.closeDefaultAnimate();
                m_countDownTextView.setVisibility(View.INVISIBLE);
                setCaptureEnabled(true);
                m_recordButton.setClickable(true);
                // A countdown start gives the record button status 2, a hold start gives status 1,
                // and stopRecording sets it back to 0.
                m_recordButton.setStatus(2);
                startRecording();
            }
        });
        // Slides the sticker panel up by its own height over 300 ms and hides the other controls;
        // the prop list is fetched only on the first opening since isFirstInCapture was last set
        // to 1.
        m_fuSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                if (m_faceStickerTabPager.getVisibility() == View.GONE || m_faceStickerTabPager.getVisibility() == View.INVISIBLE) {
                    TranslateAnimation transAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, /*fromXType*/
                            0.0f, /*fromXDelta*/
                            Animation.RELATIVE_TO_SELF, /*toXType*/
                            0.0f, /*toXDelta*/
                            Animation.RELATIVE_TO_SELF, /*fromYType*/
                            1.0f, /*fromYDelta*/
                            Animation.RELATIVE_TO_SELF, /*toYType*/
                            0.0f);/*toYDelta*/
                    transAnimation.setDuration(300);/*设置动画持续时间*/
                    transAnimation.setFillAfter(false);

                    transAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isFirstInCapture == 1) {

                                entryMap = Util.getMapData();
                                getPROPNAMEURL();
                            }
                            isFirstInCapture = 2;
                        }
                    });
                    m_faceStickerTabPager.setAnimation(transAnimation);
                    m_faceStickerTabPager.setVisibility(View.VISIBLE);
                    /*隐藏按钮*/
                    hideButton();
                    if (m_faceStickerTabPager == null) {
                    }
                }
            }
        });
        m_faceStickerTabPager.setStickerPickerListener(new FaceStickerTabPager.OnStickerPickerListener() {
            @Override
            public void quitNetStickerLayout() {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                closeFaceStickerTabPager();
            }

            @Override
            public void onPageSelected(int index) {
                // Remembers the visible tab so applyProp can store it as the prop code.
                m_pageCode = index;
            }

            @Override
            public void applyProp(String packageId, int itemPosition) {
                // The prop's tab is the page shown when it is applied.
                m_propCode = m_pageCode;
                /*
                 * 设置道具
                 * */
                setPropFx(packageId, itemPosition);
            }
        });
        m_plocalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPermissionsChecker != null) {
                    if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                        startPermissionsActivity(ENTER_INTO_LOCAL_VIDEO_PAGE, WRITE_EXTERNAL_STORAGE);
                        m_permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Rescans the photo folder so saved photos show in the picker, then clears
                        // cached resources before the picker opens.
                        final String mTargetPath = PathUtil.getPhotoImageDirectory();
                        if (!mTargetPath.equals(""))
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MediaScannerUtil.scanFile(mTargetPath, "image/jpg");
                                }
                            });
                        if (m_streamingContext != null) {
                            m_streamingContext.clearCachedResources(false);
                        }
                        Intent intent = new Intent(CaptureActivity.this, SelectVideoAndImageActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Two roles: with nothing recorded it opens the local video and image picker; otherwise it
        // deletes in two taps, the first marking the last segment and the second removing that
        // segment, its file, its time entry and the music offset.
        m_deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                if (m_hasRecordVideo == false) {
                    // A second tap arriving too soon after the first is ignored, so the picker
                    // does not open twice.
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    if (mPermissionsChecker != null) {
                        if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                            startPermissionsActivity(ENTER_INTO_LOCAL_VIDEO_PAGE, WRITE_EXTERNAL_STORAGE);
                            m_permissionLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (m_streamingContext != null) {
                                m_streamingContext.stop();
                            }
                            if (m_streamingContext != null) {
                                m_streamingContext.clearCachedResources(false);
                            }
                            Intent intent = new Intent(CaptureActivity.this, SelectVideoAndImageActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (mPermissionsChecker != null) {
                        if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                            startPermissionsActivity(REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE, WRITE_EXTERNAL_STORAGE);
                            m_permissionLayout.setVisibility(View.VISIBLE);
                        } else {
                            int size = m_videoClipList.size();
                            int index = size - 1;
                            // With no clips left it only restores the import icon.
                            if (size <= 0) {
                                m_hasRecordVideo = false;
                                m_deleteButton.setBackgroundResource(R.mipmap.nv_local);
                            } else {
                                // An even child count means the bar ends with a separator, since
                                // each clip is a segment plus a separator; that separator is
                                // removed before the segment is marked or deleted.
                                if ((m_thumbnail_view.getChildCount() % 2) == 0) {
                                    View selectView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                                    if (selectView != null) {
                                        selectView.clearAnimation();
                                        m_thumbnail_view.removeView(selectView);

                                    }
                                }

                                if (canDeleteVideo == true) {
                                    canDeleteVideo = false;
                                    m_currentThumbView.clearAnimation();
                                    m_thumbnail_view.removeView(m_currentThumbView);
                                    // Deleting frees time, so the video time-up flag is cleared.
                                    isTimeUp = false;

                                    /*
                                     * 删除本地文件
                                     * */
                                    if (index >= 0) {
                                        ClipInfo clipInfo = m_videoClipList.get(index);
                                        if (clipInfo != null) {
                                            String filePath = clipInfo.getFilePath();
                                            // The file is deleted from storage and the clip
                                            // dropped; with no clips left the music button returns
                                            // to full opacity.
                                            Util.deleteFile(filePath);
                                            m_videoClipList.remove(index);
                                            if (m_videoClipList.isEmpty()) {
                                                m_musicButton.setImageAlpha(255);
                                            }
                                        }
                                    }
                                    /*
                                     * 如果拍过视频，减去对应的时间
                                     * */
                                    if (m_recordTimeList.size() > index) {
                                        long time = m_recordTimeList.get(index);
                                        m_recordTimeList.remove(index);
                                        m_capture_time_count_all = m_capture_time_count_all - time;
                                        if (m_exoPlayer != null && m_selectedMusic != null) {
                                            long seekTime = m_selectedMusic.getTrimIn() + m_capture_time_count_all / 1000;
                                            if (seekTime < 0) {
                                                seekTime = 0;
                                            }
                                            m_exoPlayer.seekTo(seekTime);
                                            m_exoPlayer.setPlayWhenReady(false);


                                        }
                                    }
                                    // Blinks what is now the last child, the previous clip's
                                    // separator.
                                    if (m_thumbnail_view.getChildCount() > 1) {
                                        View newview = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                                        newview.startAnimation(m_alphaAnimation);
                                    }
                                    /*
                                     * 重置UI状态
                                     * */
                                    if (!mRecordMode) {
                                        // The ready and delete buttons are refreshed by the rules
                                        // of the current mode.
                                        updatePhotoState();
                                    } else {
                                        updateCaptureState();
                                    }
                                } else {
                                    // First tap: marks the last child, which is now the segment
                                    // since its separator is gone.
                                    m_currentThumbView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                                    m_currentThumbView.startAnimation(m_deleteAlphaAnimation);
                                    canDeleteVideo = true;
                                }

                            }

                        }
                    }

                }

            }
        });


        // Two or more fingers go to the pinch detector; one finger goes to tap and fling handling,
        // except during recording, when the touch is left unconsumed.
        m_liveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = true;
                if (view == m_liveWindow) {
                    if (event.getPointerCount() > 1) {
                        m_scaleGestureDetector.onTouchEvent(event);
                    } else {
                        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                            consumed = false;
                        } else {
                            consumed = m_gestureDetector.onTouchEvent(event);
                        }
                    }
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
        m_orientation.setOnOritationChangeListener(new OrientationDetector.OnOritationChangeListener() {
            @Override
            public void onChange(int oritation) {
                // Counter-rotates the icons so they stay upright: 90 becomes 270, and 0 stays 0
                // rather than becoming 360.
                int ori = oritation == 0 ? 0 : 360 - oritation;
                m_buttonSwitchFacing.setRotation(ori);
                m_flashButton.setRotation(ori);
                m_musicButton.setRotation(ori);
                m_beautyButton.setRotation(ori);
                m_countDownButton.setRotation(ori);
                m_deleteButton.setRotation(ori);
                m_readyButton.setRotation(ori);
                m_FuButton.setRotation(ori);

            }
        });
        // Each speed button sets m_speed and prepares the music again at the new rate.
        m_buttonSlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                setSpeedType(SPEED_TYPE_SLOWER);
            }
        });
        m_buttonSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                setSpeedType(SPEED_TYPE_SLOW);
            }
        });
        m_buttonStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                setSpeedType(SPEED_TYPE_STANDARD);
            }
        });
        m_buttonFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                setSpeedType(SPEED_TYPE_FAST);
            }
        });
        m_buttonFaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("isfirst", false) == false) {
                    return;
                }
                setSpeedType(SPEED_TYPE_FASTER);
            }
        });
    }

    /**
     * Applies a sticker prop by setting Face Effect2's "Sticker Mode" to the package id, or to an
     * empty string for position 0, which clears the prop. The id and position are recorded
     * whenever the SDK context exists, whether or not Face Effect2 is found.
     */
    private void setPropFx(String packageId, int itemPosition) {


        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext != null) {
            int fxCount = streamingContext.getCaptureVideoFxCount();
            for (int i = 0; i < fxCount; i++) {
                NvsCaptureVideoFx fx = streamingContext.getCaptureVideoFxByIndex(i);
                if (fx == null) {
                    continue;
                }

                if (fx.getBuiltinCaptureVideoFxName().equals("Face Effect2")) {
                    if (itemPosition == 0) {
                        fx.setStringVal("Sticker Mode", "");
                        /*
                         * 取消选择道具
                         * */
                    } else {
                        fx.setStringVal("Sticker Mode", packageId);
                    }
                }
            }
            setPropInfo(packageId, itemPosition);
        }
    }

    /*
     * 道具数据同步
     * */
    private void setPropInfo(String packageId, int itemPosition) {
        // These values are written to the draft by Runable_SaveFile and applied again by
        // resetProp.
        m_propPath = packageId;
        m_propIndex = itemPosition;
    }

    /**
     * Slides the panel down and restores the controls; isFirstCloseSticker blocks another close
     * until the 300 ms animation ends.
     */
    private void closeFaceStickerTabPager() {
        if (isFirstCloseSticker) {
            TranslateAnimation transAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, /*fromXType*/
                    0.0f, /*fromXDelta*/
                    Animation.RELATIVE_TO_SELF, /*toXType*/
                    0.0f, /*toXDelta*/
                    Animation.RELATIVE_TO_SELF, /*fromYType*/
                    0.0f, /*fromYDelta*/
                    Animation.RELATIVE_TO_SELF, /*toYType*/
                    1.0f);/*toYDelta*/
            transAnimation.setDuration(300);/*设置动画持续时间*/
            transAnimation.setFillAfter(false);
            m_faceStickerTabPager.startAnimation(transAnimation);
            m_faceStickerTabPager.setVisibility(View.INVISIBLE);
            isFirstCloseSticker = false;
            transAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    /*动画执行完后回调的方法*/
                    isFirstCloseSticker = true;
                }
            });
            resetHideButton();

        }
    }

    /**
     * Restores the controls hideButton hid, choosing the video or photo set by mRecordMode.
     */
    private void resetHideButton() {
        if (mRecordMode == true) {
            m_point.setVisibility(View.VISIBLE);
            m_record_text.setVisibility(View.VISIBLE);
            m_closeButton.setVisibility(View.VISIBLE);
            m_functionButtonLayout.setVisibility(View.VISIBLE);
            m_speedButtonLayout.setVisibility(View.VISIBLE);
            m_deleteButton.setVisibility(View.VISIBLE);
            m_readyButton.setVisibility(View.VISIBLE);
            m_recordButton.setVisibility(View.VISIBLE);
            m_photo.setVisibility(View.VISIBLE);
            m_recording.setVisibility(View.VISIBLE);
        } else {
            m_closeButton.setVisibility(View.VISIBLE);
            m_functionButtonLayout.setVisibility(View.VISIBLE);
            m_deleteButton.setVisibility(View.VISIBLE);
            m_readyButton.setVisibility(View.VISIBLE);
            m_photoRecButton.setVisibility(View.VISIBLE);
            m_photo.setVisibility(View.VISIBLE);
            m_recording.setVisibility(View.VISIBLE);
            m_point.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The first half turns the preview from 0 to 90 degrees with acceleration; when it ends a
     * second animation turns 270 to 360 with deceleration, so the view seems to flip edge-on and
     * come back. m_isSwitchCameraAnimation is true from the start of the first half to the end of
     * the second.
     */
    private void initOpenAnim() {

        openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        if (openAnimation != null) {
            openAnimation.setDuration(duration);
            openAnimation.setFillAfter(true);
            openAnimation.setInterpolator(new AccelerateInterpolator());
            openAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_isSwitchCameraAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                    rotateAnimation.setDuration(duration);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    m_main.startAnimation(rotateAnimation);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            m_isSwitchCameraAnimation = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /********************************************** 设置拍摄速度 *****************************************************************/
    /**
     * 拍摄速度标识常量
     */
    public static final int SPEED_TYPE_SLOWER = 0;
    public static final int SPEED_TYPE_SLOW = 1;
    public static final int SPEED_TYPE_STANDARD = 2;
    public static final int SPEED_TYPE_FAST = 3;
    public static final int SPEED_TYPE_FASTER = 4;

    /**
     * 设置拍摄速度
     *
     * @param type 传入预先设置好的拍摄速度常量
     */
    private void setSpeedType(int type) {
        int normalColor = ContextCompat.getColor(this, R.color.colorTranslucent);
        int selectColor = ContextCompat.getColor(this, R.color.nv_colorSelect);

        //创建一个drawable
        GradientDrawable drawableSlower = new GradientDrawable();
        //设置圆角
        drawableSlower.setCornerRadius(2);
        //设置颜色
        drawableSlower.setColor(selectColor);

        GradientDrawable drawableSlow = new GradientDrawable();
        //设置圆角
        drawableSlow.setCornerRadius(2);
        //设置颜色
        drawableSlow.setColor(selectColor);

        GradientDrawable drawableStandard = new GradientDrawable();
        //设置圆角
        drawableStandard.setCornerRadius(2);
        //设置颜色
        drawableStandard.setColor(selectColor);

        GradientDrawable drawableFast = new GradientDrawable();
        //设置圆角
        drawableFast.setCornerRadius(2);
        //设置颜色
        drawableFast.setColor(selectColor);

        GradientDrawable drawableFaster = new GradientDrawable();
        //设置圆角
        drawableFaster.setCornerRadius(2);
        //设置颜色
        drawableFaster.setColor(selectColor);


        GradientDrawable drawableNOSelected = new GradientDrawable();
        //设置圆角
        drawableNOSelected.setCornerRadius(2);
        //设置颜色
        drawableNOSelected.setColor(normalColor);

        switch (type) {
            case SPEED_TYPE_SLOWER:
                m_speed = 0.35f;
                m_buttonSlower.setBackground(drawableSlower);
                m_buttonSlow.setBackground(drawableNOSelected);
                m_buttonStandard.setBackground(drawableNOSelected);
                m_buttonFast.setBackground(drawableNOSelected);
                m_buttonFaster.setBackground(drawableNOSelected);
                break;
            case SPEED_TYPE_SLOW:
                m_speed = 0.5f;
                m_buttonSlow.setBackground(drawableSlow);
                m_buttonSlower.setBackground(drawableNOSelected);
                m_buttonStandard.setBackground(drawableNOSelected);
                m_buttonFast.setBackground(drawableNOSelected);
                m_buttonFaster.setBackground(drawableNOSelected);
                break;
            case SPEED_TYPE_STANDARD:
                m_speed = 1f;
                m_buttonStandard.setBackground(drawableStandard);
                m_buttonSlow.setBackground(drawableNOSelected);
                m_buttonSlower.setBackground(drawableNOSelected);
                m_buttonFast.setBackground(drawableNOSelected);
                m_buttonFaster.setBackground(drawableNOSelected);
                break;
            case SPEED_TYPE_FAST:
                m_speed = 1.5f;
                m_buttonFast.setBackground(drawableFast);
                m_buttonSlow.setBackground(drawableNOSelected);
                m_buttonStandard.setBackground(drawableNOSelected);
                m_buttonSlower.setBackground(drawableNOSelected);
                m_buttonFaster.setBackground(drawableNOSelected);
                break;
            case SPEED_TYPE_FASTER:
                m_speed = 2.0f;
                m_buttonFaster.setBackground(drawableFaster);
                m_buttonSlow.setBackground(drawableNOSelected);
                m_buttonStandard.setBackground(drawableNOSelected);
                m_buttonSlower.setBackground(drawableNOSelected);
                m_buttonFast.setBackground(drawableNOSelected);
                break;
            default:
                break;
        }
        // Preparing again applies the new rate 1/m_speed; the position stays trimIn plus counted
        // time.
        if (m_exoPlayer != null) {
            resetExoPlayer();
        }
    }

    /********************************************** 设置拍摄速度 *****************************************************************/

    /*
     * 初始化拍摄，设置回调事件
     * */
    private void initCapture() {
        // Registers this activity for device, duration and recording-started callbacks, connects
        // the preview to the live window and starts the permission chain. With no capture device,
        // or if connecting fails, no permission check runs here and the preview does not start.
        if (m_streamingContext != null) {
            m_streamingContext.setCaptureDeviceCallback(this);
            m_streamingContext.setCaptureRecordingDurationCallback(this);
            m_streamingContext.setCaptureRecordingStartedCallback(this);

            if (m_streamingContext.getCaptureDeviceCount() == 0) {
                return;
            }

            if (!m_streamingContext.connectCapturePreviewWithLiveWindowExt(m_liveWindow)) {
                Log.e(TAG, "Failed to connect capture preview with livewindow!");
            } else {
                if (m_streamingContext.getCaptureDeviceCount() > 1) {
                    m_buttonSwitchFacing.setEnabled(true);
                }
                m_zoomValue = 0;
                m_recZoomValue = m_zoomValue;

                // The checker is created here; onResume creates one if this path did not run.
                mPermissionsChecker = new PermissionsChecker(CaptureActivity.this);
                ALL_REQUEST_PEMISSION.add(Manifest.permission.CAMERA);
                ALL_REQUEST_PEMISSION.add(Manifest.permission.RECORD_AUDIO);
                ALL_REQUEST_PEMISSION.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                firstRequestPermission(REQUEST_CHECK_PERMISSION_CODE, ALL_REQUEST_PEMISSION);
            }
        }
    }

    /**
     * Dims the flash icon; the switch handler then sets the final look for the new device.
     */
    private void resetSettings() {
        m_flashButton.setImageResource(R.mipmap.nv_flash_off);
        m_flashButton.setImageAlpha(128);
    }


    /**
     * Narrows the list to the missing permissions. With none missing the preview starts at once;
     * otherwise the first missing one is requested and askPermission continues the chain from the
     * result.
     */
    private void firstRequestPermission(int code, List permission) {
        if (mPermissionsChecker != null) {
            requestPermissionPosition = 0;
            ALL_REQUEST_PEMISSION = mPermissionsChecker.checkPermission(permission);
            if (ALL_REQUEST_PEMISSION.isEmpty() || ALL_REQUEST_PEMISSION.size() == 0) {

                CapturePerviewStart();
            } else {
                startPermissionsActivity(getCodeInPermission(ALL_REQUEST_PEMISSION.get(0)), ALL_REQUEST_PEMISSION.get(0));
            }
        }
    }

    /**
     * First-run guide: shows the tip over the hidden permission layer, paints its text with a
     * grey-white-grey gradient spanning the measured text width, and starts the 5-second timer. It
     * does nothing once the guide has been seen.
     */
    private void startFilterAnimation() {
        if (sp.getBoolean("isfirst", false) == false) {
            m_permissionLayout.setVisibility(View.INVISIBLE);
            m_first_tip.setVisibility(View.VISIBLE);
            // Measuring with UNSPECIFIED specs gives the text width before layout, so the gradient
            // can span the whole tip.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            m_filter_tip.measure(w, h);
            int width = m_filter_tip.getMeasuredWidth();
            Shader mShader = new LinearGradient(0, 0, width, 0,
                    new int[]{
                            0xffb4b4b4, 0xffffffff, 0xffb4b4b4},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
            m_filter_tip.getPaint().setShader(mShader);

            timer.start();
        }
    }

    /**
     * Marks permission as granted before starting the preview, because startCapturePreview returns
     * at once without it, then drops any filter back to index 0.
     */
    private void CapturePerviewStart() {
        startFilterAnimation();
        m_permissionGranted = true;
        m_permissionLayout.setVisibility(View.GONE);
        startCapturePreview(false);
        resetFxInCapture();
    }

    /**
     * Requests the permission if it is missing; if it is held and it is storage, the preview
     * starts directly, since no result will come back to askPermission.
     */
    private void requestPermission(int code, String... permission) {
        if (mPermissionsChecker != null) {
            if (mPermissionsChecker.lacksPermissions(permission)) {
                startPermissionsActivity(code, permission);
            } else {

                if (code == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE) {
                    CapturePerviewStart();

                }
            }
        }
    }

    /**
     * Locks the camera switch, stops the last separator's blink and adds a zero-width segment that
     * the refresh messages widen as the take runs.
     */
    private void enterCaptureMode() {
        m_buttonSwitchFacing.setEnabled(false);

        m_captureTimer = new Timer();

        int count = m_thumbnail_view.getChildCount();
        if (count > 0) {
            View view = m_thumbnail_view.getChildAt(count - 1);
            if (view != null) {
                view.clearAnimation();


            }
        }
        m_currentThumbView = new View(this);
        LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(m_currentThumbView, paramsSequence);
        startCaptureTimer();
    }

    /**
     * Every 10 ms a tick asks the handler to widen the segment, or to light the ready button once
     * the counted total passes MIN_CAPTURE_TIME plus 300 ms. Example: 2,800,000 µs kept and
     * 600,000 µs in this take give 3400 ms, at least 3300, so MESSAGE_SHOWCHOOSEBUTTON is sent.
     * With music selected a second task checks looping every 100 ms.
     */
    private void startCaptureTimer() {
        mStartRecordTime = System.currentTimeMillis();
        if (m_captureTimer == null) {
            m_captureTimer = new Timer();
        }
        m_captureTimerTask = new TimerTask() {
            @Override
            public void run() {
                long duration = m_each_capture_time_count + m_capture_time_count_all;
                Message message = new Message();
                if (!m_showChoose && duration / 1000 >= MIN_CAPTURE_TIME + 300) {
                    message.what = MESSAGE_SHOWCHOOSEBUTTON;
                } else {
                    message.what = MESSAGE_REFRESHTHUMB;
                }
                m_captureHandler.sendMessage(message);
            }
        };
        m_captureTimer.schedule(m_captureTimerTask, 0, 10);

        if (m_selectedMusic != null) {
            m_musicTimerTask = new TimerTask() {
                @Override
                public void run() {
                    m_captureHandler.sendEmptyMessage(MESSAGE_UPDATE_MUSIC_TIME);
                }
            };
            m_captureTimer.schedule(m_musicTimerTask, 0, 100);
        }
    }

    /**
     * Hides controls and starts writing a new file with a GOP size of 5; only when the start
     * succeeds is the per-take count reset, the segment timer started and the music resumed.
     */
    private void startRecording() {
        m_liveWindow.setEnabled(false);
        setLayoutVisible(View.INVISIBLE);
        m_captureFilePath = PathUtil.getRecordFilePath();
        if (m_captureFilePath != null) {
            Hashtable<String, Object> recordSetting = new Hashtable<String, Object>();
            recordSetting.put("gopsize", 5);
            boolean startRecordingResult = m_streamingContext.startRecording(m_captureFilePath, 0, recordSetting);
            if (startRecordingResult) {
                m_each_capture_time_count = 0;
                enterCaptureMode();

                if (m_exoPlayer != null && m_selectedMusic != null) {
                    m_exoPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Continues the permission chain after PermissionsActivity returns. A camera denial shows the
     * permission screen; an audio or storage denial still starts the preview and asks for storage
     * again. A camera or audio grant starts the preview and asks for the next missing permission,
     * starting the guide when none remain; a storage grant reinstalls the filter packages and
     * starts the guide. Other request codes have no effect here.
     */
    private void askPermission(int requestCode, int resultCode) {

        // resultCode 1：权限被拒绝
        if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
                m_permissionGranted = false;
                m_permissionLayout.setVisibility(View.VISIBLE);
            }

            if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE || requestCode == REQUEST_RECORD_AUDIO_PERMISSION_CODE) {
                m_permissionGranted = true;
                m_permissionLayout.setVisibility(View.GONE);
                startCapturePreview(false);
                resetFxInCapture();
                requestPermission(REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE, WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if (requestCode == REQUEST_CAMERA_PERMISSION_CODE || requestCode == REQUEST_RECORD_AUDIO_PERMISSION_CODE) {

                // Advanced before use, so it points at the next permission in
                // ALL_REQUEST_PEMISSION.
                requestPermissionPosition++;
                m_permissionGranted = true;
                m_permissionLayout.setVisibility(View.GONE);
                startCapturePreview(false);
                resetFxInCapture();
                if (requestPermissionPosition < ALL_REQUEST_PEMISSION.size()) {
                    int code = getCodeInPermission(ALL_REQUEST_PEMISSION.get(requestPermissionPosition));
                    requestPermission(code, ALL_REQUEST_PEMISSION.get(requestPermissionPosition));
                }
                if (requestPermissionPosition >= ALL_REQUEST_PEMISSION.size()) {
                    startFilterAnimation();
                }
            }
            if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE) {
                initFxList();
                startFilterAnimation();
            }
        }
    }

    /**
     * Every result first goes through askPermission, which ignores codes it does not handle;
     * returning from app settings re-runs the full permission check, and a music pick replaces the
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        askPermission(requestCode, resultCode);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                firstRequestPermission(111, ALL_REQUEST_PEMISSION);
                break;
            case START_ACTIVITY_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // The music extra is read only for RESULT_OK results.
                    MusicInfo musicInfo = data.getParcelableExtra("musicInfo");
                    if (musicInfo != null) {
                        m_selectedMusic = musicInfo;
                        resetExoPlayer();
                    }
                }
                break;
        }
    }

    /*
     *返回操作
     * */
    @Override
    public void onBackPressed() {
        // From a draft Back asks before closing; otherwise default Back handling follows only if
        // closeActivity really closed, so Back with the sticker panel open just closes the panel.
        if (startactivity_from_draft == true) {
            DialogUtils.getDialog(this, new closeActivityDialog()).show();
        } else {
            if (closeActivity()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Closes the sticker panel if it is open and reports false. Otherwise it deletes the saved
     * draft, stops the engine unless it is compiling, closes the shared SDK context and the face
     * effect, and finishes; giveUpDraft keeps onPause from writing the draft back.
     */
    private boolean closeActivity() {
        boolean isCloseWindow = true;
        if (m_faceStickerTabPager.getVisibility() == View.VISIBLE) {
            /*
             * 道具面板打开时，关闭道具面板
             * */
            closeFaceStickerTabPager();
            isCloseWindow = false;
        } else {
            giveUpDraft = true;
            Log.e("1234", "删除了草稿2");
            Util.deleteDraft(this, "draft.json");
            if (m_streamingContext != null) {
                if (m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE)
                    m_streamingContext.stop();
            }
            NvsStreamingContext.close();
            NvsFaceEffect2Init.finish();
            if (!isFinishing()) {
                finish();
            }
        }
        return isCloseWindow;
    }

    @Override
    protected void onPause() {
        // A take in progress is ended by the usual length rules, timers first so no refresh runs
        // after it.
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopCaptureTimer();
            stopRecording();
        }

        if (m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }

        // Controls are restored so the screen is usable on return, even if it paused
        // mid-countdown.
        setLayoutVisible(View.VISIBLE);
        setCaptureEnabled(true);

        if (m_countDownTextView != null) {
            m_countDownTextView.setVisibility(View.INVISIBLE);
        }

        super.onPause();
        if (m_streamingContext == null) {
            return;
        }

        // The engine is stopped on every pause; onResume starts the preview again.
        m_streamingContext.stop();
        if (m_localMusicLayout == null) {
            return;
        }
        m_localMusicLayout.pause();

        // The draft is saved on each pause unless the user closed or abandoned the screen.
        if (!giveUpDraft) {
            AllThreadPools.singleThread(runable_SaveFile);
        }

        // Keeps the other controls hidden while the sticker panel stays open, since the steps
        // above made them visible.
        if (m_faceStickerTabPager.getVisibility() == View.VISIBLE) {
            hideButton();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Music can also arrive through a new intent to this same screen.
        MusicInfo musicInfo = intent.getParcelableExtra("musicInfo");
        if (musicInfo != null) {
            m_selectedMusic = musicInfo;
            resetExoPlayer();
        }
    }

    @Override
    protected void onResume() {
        // Re-enables the switch, resets the prop-fetch flag, shows the filter name and makes the
        // ready button clickable again before starting the preview; the preview call does nothing
        // until permission is granted.
        if (m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
        }

        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(CaptureActivity.this);
        }

        isFirstInCapture = 1;


        String text = Util.getFxName(m_fxName);
        m_stickerText.setText(text);
        m_record_text.setVisibility(View.VISIBLE);
        m_readyButton.setClickable(true);
        startCapturePreview(false);

        super.onResume();
    }

    /**
     * Returns true without doing anything when permission is missing or the preview already runs,
     * unless isSwitchingCamera forces a start on the new device. On failure the record button is
     * disabled and false is returned; on success it records whether the device faces back.
     */
    private boolean startCapturePreview(boolean isSwitchingCamera) {
        if (!m_permissionGranted) {
            return true;
        }

        // 引擎状态 1：正在预览
        if (!isSwitchingCamera && getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            return true;
        }

        if (!m_streamingContext.startCapturePreview(m_currentDeviceIndex, 2,
                44, null)) {
            Log.e(TAG, "Failed to start capture preview!");
            m_recordButton.setEnabled(false);
            return false;
        }

        m_recordButton.setEnabled(true);
        if (m_streamingContext.isCaptureDeviceBackFacing(m_currentDeviceIndex)) {
            mIsDeviceBack = true;
        } else {
            mIsDeviceBack = false;
        }
        return true;
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Cancels both timer tasks, removes their queued messages so no stale refresh or music check
     * runs after the take, and discards the Timer; startCaptureTimer makes a new one.
     */
    private void stopCaptureTimer() {

        if (m_captureTimerTask != null) {
            m_captureTimerTask.cancel();
            m_captureTimerTask = null;
        }

        if (m_musicTimerTask != null) {
            m_musicTimerTask.cancel();
            m_musicTimerTask = null;
        }
        if (m_captureHandler != null) {
            m_captureHandler.removeMessages(MESSAGE_SHOWCHOOSEBUTTON);
            m_captureHandler.removeMessages(MESSAGE_REFRESHTHUMB);
            m_captureHandler.removeMessages(MESSAGE_UPDATE_MUSIC_TIME);
        }

        if (m_captureTimer != null) {
            m_captureTimer.cancel();
            m_captureTimer.purge();
            m_captureTimer = null;
        }
    }

    /**
     * Ends a take. A take held under 300 ms of wall-clock time is refused with a toast, and the
     * engine is stopped 300 ms after the start by MESSAGE_ONLYSTOPRECORDINGCONTEXT, which deletes
     * the file; released at 120 ms, the stop is posted 180 ms later. Longer takes stop now and are
     * kept if the file has video and a speed-adjusted length of at least 300 ms. Either way
     * controls and timers are reset and the music paused.
     */
    private void stopRecording() {
        m_recordButton.setStatus(0);
        // Dragging while recording moves m_recZoomValue up or down. This eases it back to the
        // pinch level m_zoomValue.
        if (m_recZoomValue != m_zoomValue) {
            m_captureHandler.post(m_zoomRunnable);
        }
        m_record_text.setVisibility(View.VISIBLE);
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - mStartRecordTime;
        boolean isCaptureSuccess = false;

        // 拍摄时间小于300毫秒，提示拍摄失败
        if (duration < MIN_CAPTURE_EACH_TIME) {
            ToastUtil.showToast(CaptureActivity.this, "每段视频必须超过0.3秒");
            long delay = 300 - duration;
            m_captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_captureHandler.sendEmptyMessage(MESSAGE_ONLYSTOPRECORDINGCONTEXT);
                }
            }, delay);
        } else {
            m_streamingContext.stopRecording();
            if ((m_captureFilePath != null) && (!m_captureFilePath.isEmpty())) {

                NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(m_captureFilePath);
                if (fileInfo != null) {
                    int videoStreamCount = fileInfo.getVideoStreamCount();
                    if (videoStreamCount > 0) {
                        // Same length rule as draft restore. Example: a 1.2 s file at speed 1.5
                        // passes the check at 1200 ms and counts 800 ms.
                        float fileSpeed = m_speed;
                        if (fileSpeed > 1) {
                            fileSpeed = 1;
                        }
                        long clipDuration = (long) (fileInfo.getDuration() / fileSpeed);
                        if (clipDuration / 1000 >= MIN_CAPTURE_EACH_TIME) {
                            isCaptureSuccess = true;
                            ClipInfo clipInfo = new ClipInfo();
                            clipInfo.setFilePath(m_captureFilePath);
                            clipInfo.setSpeed(m_speed);
                            clipInfo.isRecFile = true;
                            m_videoClipList.add(clipInfo);
                            m_musicButton.setImageAlpha(128);
                            if (m_speed > 1) {
                                clipDuration = (long) (clipDuration / m_speed);
                            }
                            m_recordTimeList.add(clipDuration);
                            m_capture_time_count_all += clipDuration;
                            // A kept take is written to the draft right away.
                            AllThreadPools.singleThread(runable_SaveFile);
                        }
                    }
                }
            }
        }
        // The ready and delete buttons are updated from the new total before the thumbnail is
        // finished.
        updateCaptureState();
        quitCaptureMode(isCaptureSuccess);

        if (m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        setLayoutVisible(View.VISIBLE);
        m_liveWindow.setEnabled(true);
    }

    /**
     * Shows or hides the controls around the record button; the speed buttons stay hidden in photo
     * mode whatever is passed, and delete and ready are enabled only when visible.
     */
    private void setLayoutVisible(int visibility) {
        if (mRecordMode) {
            m_speedButtonLayout.setVisibility(visibility);
        } else {
            m_speedButtonLayout.setVisibility(View.INVISIBLE);
        }
        m_captureLayout.setVisibility(visibility);

        m_point.setVisibility(visibility);
        m_functionButtonLayout.setVisibility(visibility);
        m_closeButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            m_deleteButton.setEnabled(true);
            m_readyButton.setEnabled(true);
        } else {
            m_deleteButton.setEnabled(false);
            m_readyButton.setEnabled(false);
        }
    }

    private void setCaptureEnabled(boolean isEnabled) {
        m_recordButton.setEnabled(isEnabled);
    }

    /**
     * Hides every control but the sticker panel while it is open; resetHideButton reverses it.
     */
    private void hideButton() {

        m_point.setVisibility(View.INVISIBLE);
        m_record_text.setVisibility(View.GONE);
        m_closeButton.setVisibility(View.GONE);
        m_functionButtonLayout.setVisibility(View.GONE);
        m_speedButtonLayout.setVisibility(View.GONE);
        m_deleteButton.setVisibility(View.GONE);
        m_readyButton.setVisibility(View.GONE);
        m_recordButton.setVisibility(View.GONE);
        m_photo.setVisibility(View.GONE);
        m_recording.setVisibility(View.GONE);
        m_photoRecButton.setVisibility(View.GONE);
    }

    /**
     * Video mode: ready turns active at 3000 ms counted, for example 2,900,000 µs gives 2900 ms
     * and stays inactive. While any clip exists delete shows its delete icon and music is dimmed;
     * otherwise delete becomes the import button.
     */
    private void updateCaptureState() {
        if (m_capture_time_count_all / 1000 >= MIN_CAPTURE_TIME) {
            m_showChoose = true;
            m_readyButton.getBackground().setAlpha(255);
        } else {
            m_showChoose = false;
            m_readyButton.getBackground().setAlpha(100);
        }

        if (m_videoClipList.size() > 0) {
            m_deleteButton.setBackgroundResource(R.mipmap.nv_delete);
            m_musicButton.setImageAlpha(128);
        } else {
            m_hasRecordVideo = false;
            m_deleteButton.setBackgroundResource(R.mipmap.nv_local);
            m_musicButton.setImageAlpha(255);
        }
    }

    /**
     * Photo mode: a single photo is enough for the ready button.
     */
    private void updatePhotoState() {
        if (m_videoClipList.size() > 0) {
            m_hasRecordVideo = true;
            m_showChoose = true;
            m_readyButton.getBackground().setAlpha(255);
            m_deleteButton.setBackgroundResource(R.mipmap.nv_delete);
        } else {
            m_hasRecordVideo = false;
            m_showChoose = false;
            m_readyButton.getBackground().setAlpha(100);
            m_deleteButton.setBackgroundResource(R.mipmap.nv_local);
        }
    }

    /**
     * Finishes the thumbnail for the take: a kept take gets a blinking 2 dp white separator after
     * its segment, while a refused one has its segment removed and the previous separator blinks
     * again. Timers stop and the switch is enabled again when there are two or more cameras.
     */
    private void quitCaptureMode(boolean isCaptureSuccess) {
        stopCaptureTimer();
        if (isCaptureSuccess) {
            m_hasRecordVideo = true;
        }
        if (m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
        }

        if (!isCaptureSuccess) {
            if (m_currentThumbView != null) {
                m_thumbnail_view.removeView(m_currentThumbView);
            }
            if (m_thumbnail_view.getChildCount() > 1) {
                View view = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                view.startAnimation(m_alphaAnimation);
            }
        } else {
            View view = new View(this);
            LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
            m_thumbnail_view.addView(view, paramsSequence);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
            view.startAnimation(m_alphaAnimation);
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; the close event ends the
     * screen but keeps the draft.
     */
    public void onEventMainThread(MsgEvent action) {
        switch (action.getActionType()) {
            case BEAUTY_CAMERA_CLOSE:
                closeActivityWithOutDleteDraft();
                break;

            default:
                break;
        }
    }

    /**
     * Maps a permission to its request code; any other string gives 0, the same value as the
     * camera code.
     */
    private int getCodeInPermission(String permission) {
        int code = 0;
        if (permission.equals(Manifest.permission.CAMERA)) {
            code = REQUEST_CAMERA_PERMISSION_CODE;
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            code = REQUEST_RECORD_AUDIO_PERMISSION_CODE;
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            code = REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE;
        }
        return code;
    }

    /**
     * Stops the engine unless it is compiling and finishes, without deleting the draft or closing
     * the SDK; giveUpDraft stops onPause from saving again.
     */
    private boolean closeActivityWithOutDleteDraft() {
        giveUpDraft = true;
        if (m_streamingContext != null) {
            if (m_streamingContext.getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE)
                m_streamingContext.stop();
        }

        if (!isFinishing()) {
            finish();
        }
        return true;
    }

    /**
     * Sets the filter index to 0, shows the original-picture label and strips every capture effect
     * but Face Effect2.
     */
    private void resetFxInCapture() {
        m_fxIndex = 0;
        m_stickerText.setText("原图");
        removeCaptureFx(); // remove fx and reset
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets the local music layout resume after the activity comes back.
        m_localMusicLayout.restart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasInitializedView == false && startactivity_from_draft) {
            startInitializeFromDraft();
            hasInitializedView = true;
        }
    }

    /**
     * Rebuilds the thumbnail bar, music position, beauty, filter, mode look and prop from the
     * draft. Each segment is bar width × milliseconds / MAX_MODE_TIME; for example 1000 px,
     * 4,500,000 µs and 15000 ms give 300 px. Separators go between segments and
     * quitCaptureMode(true) adds the last one; nothing is restored when the time list is empty.
     */
    private void startInitializeFromDraft() {
        if (!m_recordTimeList.isEmpty()) {
            for (int i = 0; i < m_recordTimeList.size(); i++) {
                View view_green = new View(this);
                long timestamp = m_recordTimeList.get(i) / 1000;
                int thumbViewWidth = m_thumbnail_view.getWidth();
                LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams((int) (thumbViewWidth * timestamp / MAX_MODE_TIME), m_thumbnail_view.getHeight());
                m_thumbnail_view.addView(view_green, paramsSequence);
                resetThumbViewBg(view_green);
                if (i != m_recordTimeList.size() - 1) {
                    View view_white = new View(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
                    m_thumbnail_view.addView(view_white, params);
                    view_white.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
                }
            }
            updateCaptureState();
            quitCaptureMode(true);
            setLayoutVisible(View.VISIBLE);
            m_liveWindow.setEnabled(true);
            if (m_selectedMusic != null) {
                long seekTime = m_selectedMusic.getTrimIn() + m_capture_time_count_all / 1000;
                if (seekTime < 0) {
                    seekTime = 0;
                }
                m_exoPlayer.seekTo(seekTime);
            }
            m_useBeauty = TimelineData.instance().isDraft_beauty_isopean();
            // isOpeanBeauty flips the state it is given, so passing the opposite of the saved flag
            // restores the saved flag.
            isOpeanBeauty(!m_useBeauty);
            m_fxName = TimelineData.instance().getDraft_capture_fxname();
            m_currentDeviceIndex = TimelineData.instance().getDraft_capture_DeviceIndex();
            if (m_streamingContext.isCaptureDeviceBackFacing(m_currentDeviceIndex)) {
                mCurrentList = m_fxNameList;
            } else {
                mCurrentList = m_fxNameList;
            }
            // The last entry matching the saved name wins; if none matches, m_fxIndex keeps its
            // earlier value.
            for (int i = 0; i < mCurrentList.size(); i++) {
                if (m_fxName.equals(mCurrentList.get(i))) {
                    m_fxIndex = i;
                }
            }
            resetCaptureFx();
            if (!mRecordMode) {
                //设置 拍摄 变量
                m_photo.setAlpha(1);
                m_recording.setAlpha(0.7f);
                leftToRight();
            }
            /*
             * 重置道具
             * */
            resetProp();
        }
    }

    /**
     * Colours a segment with the part of the bar's gradient under it, sampling the start and end
     * colours at the view's left and right edges as fractions of the bar width. Example: a view
     * from 250 to 500 px on a 1000 px bar samples at 0.25 and 0.5.
     */
    private void resetThumbViewBg(View view) {
        if (view != null) {
            int width = m_thumbnail_view.getWidth();
            float position = view.getX() / width;
            int start = m_linearGradient.getColor(position);
            position = ((view.getX() + view.getWidth()) / width);
            int end = m_linearGradient.getColor(position);
            int[] colors = {start, end};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            view.setBackground(gd);
        }
    }


    private AlphaAnimation m_hideAnimation;
    private AlphaAnimation m_focusAnimation;

    /**
     * Toggle: true turns beauty off by zeroing the three strengths, false turns it on with the
     * stored values. Only the first Face Effect2 in the chain is changed, and the draft is saved
     * afterwards.
     */
    private void isOpeanBeauty(boolean isopean) {
        int fxCount = m_streamingContext.getCaptureVideoFxCount();
        for (int i = 0; i < fxCount; i++) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (!fx.getBuiltinCaptureVideoFxName().equals("Face Effect2")) {
                continue;
            }
            if (isopean == false) {
                fx.setFloatVal("Strength", m_strengthValue);
                fx.setFloatVal("Whitening", m_whiteningValue);
                fx.setFloatVal("Reddening", m_reddeningValue);
                m_beautyButton.setBackgroundResource(R.mipmap.nv_beauty_select);
                m_useBeauty = true;
            } else {
                fx.setFloatVal("Strength", 0);
                fx.setFloatVal("Whitening", 0);
                fx.setFloatVal("Reddening", 0);
                m_beautyButton.setBackgroundResource(R.mipmap.nv_beauty);
                m_useBeauty = false;
            }
            break;
        }
        AllThreadPools.singleThread(runable_SaveFile);
    }

    /**
     * Index 0 is "None" and leaves only Face Effect2 in the chain. Indices 1 to 13 (the 13
     * packages) are appended as package ids and anything higher by builtin name. This follows the order installFxPackage
     * builds: "None", installed package ids, then builtin names.
     */
    private void resetCaptureFx() {
        // The old filter is always removed and the label updated, even when index 0 returns right
        // after.
        removeCaptureFx();
        String text = Util.getFxName(m_fxName);
        m_stickerText.setText(text);
        if (m_fxIndex == 0 || m_streamingContext == null) {
            return;
        }

        if (m_fxIndex != 0 && m_fxIndex <= 13) {
            // 特效包
            m_streamingContext.appendPackagedCaptureVideoFx(m_fxName.toString());
        } else {
            // 内建特效
            m_streamingContext.appendBuiltinCaptureVideoFx(m_fxName);
        }
    }

    /*
     * 重置道具
     * */
    private void resetProp() {
        setPropFx(m_propPath, m_propIndex);
    }

    /**
     * Removes every capture effect except Face Effect2, wherever it sits. Example: the chain [Face
     * Effect2, A, B] keeps index 0 and then removes at index 1 twice.
     */
    private void removeCaptureFx() {
        if (m_streamingContext == null) {
            return;
        }

        // 移除后下一个特效前移到当前位置，所以此时不增加下标
        int i = 0;
        while (i < m_streamingContext.getCaptureVideoFxCount()) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (fx == null) {
                i++;
                continue;
            }
            if (fx.getBuiltinCaptureVideoFxName().equals("Face Effect2")) {
                i++;
                continue;
            }
            m_streamingContext.removeCaptureVideoFx(i);
        }
    }

    @Override
    public void onCaptureDeviceCapsReady(int deviceIndex) {
        if (deviceIndex == m_currentDeviceIndex) {
            updateSettingsWithCapability(deviceIndex);
        }

    }


    /**
     * Stores the device capabilities; with zoom support the maximum bounds pinch and drag zoom,
     * and the scale factor is a tenth of it but at least 1.
     */
    private void updateSettingsWithCapability(int deviceIndex) {
        m_capability = m_streamingContext.getCaptureDeviceCapability(deviceIndex);

        if (m_capability == null) {
            return;
        }

        if (m_capability.supportZoom) {
            m_maxZoomValue = m_capability.maxZoom;
            m_scaleFactor = m_maxZoomValue / 10;
            if (m_scaleFactor < 1) {
                m_scaleFactor = 1;
            }
        } else {
            Log.e(TAG, "该设备不支持缩放");
        }
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex) {

    }

    @Override
    public void onCaptureDevicePreviewStarted(int captureDeviceIndex) {
        m_isSwitchingCamera = false;
    }

    @Override
    public void onCaptureDeviceError(int captureDeviceIndex, int errorCode) {

    }

    @Override
    public void onCaptureDeviceStopped(int captureDeviceIndex) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded) {

    }

    // 拍摄结束
    @Override
    public void onCaptureRecordingFinished(int captureDeviceIndex) {
    }

    @Override
    public void onCaptureRecordingError(int captureDeviceIndex) {
    }

    /**
     * Record-button drag during a take zooms: up (negative y) multiplies by 1.1 and adds 1, down
     * multiplies by 0.9. Moves under 5 px are ignored, steps come at most every 30 ms, and a value
     * above the maximum or below 0 is dropped. Example: at 20 an upward drag gives 23;
     * stopRecording eases back to the pinch level afterwards.
     */
    @Override
    public void onDrag(PointF prePointF, PointF nowPointF) {
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING && m_capability != null && m_capability.supportZoom) {
            float y = nowPointF.y - prePointF.y;
            if (Math.abs(y) < DRAG_MIN_DISTANCE) {
                return;
            }
            if (((System.currentTimeMillis() - mStartTime) > 30) && y != 0) {
                int value = 0;
                if (y < 0) {
                    value = (int) (m_recZoomValue * 1.1f) + 1;
                } else {
                    value = (int) (m_recZoomValue * 0.9);
                }
                // The time is stamped before the range check, so a refused step still waits 30 ms.
                mStartTime = System.currentTimeMillis();
                if (value > m_maxZoomValue || value < 0) {
                    return;
                }
                m_recZoomValue = value;
                m_streamingContext.setZoom(value);
            }

        }
    }

    @Override
    public void onTouchDown(PointF pointf) {

        if (m_first_tip.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mPermissionsChecker != null) {
            if (mPermissionsChecker.lacksPermissions(WRITE_EXTERNAL_STORAGE)) {
                startPermissionsActivity(REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE, WRITE_EXTERNAL_STORAGE);
                m_permissionLayout.setVisibility(View.VISIBLE);
            } else {
                if (getCurrentEngineState() == NvsStreamingContext
                        .STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                    return;
                }
                if (checkTimeIsUp()) {
                    return;
                }
                addViewAfterCancelDelete();
                m_waitToRecord = true;
                m_captureHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (m_waitToRecord) {
                            m_captureHandler.sendEmptyMessage(MESSAGE_STARTRECORDING);
                        }
                    }
                }, 200);
                m_recordButton.setTouchPoint(pointf);
            }
        }
    }


    private void startPermissionsActivity(int code, String... permission) {
        PermissionsActivity.startActivityForResult(this, code, permission);
    }

    /**
     * True when the counted total reaches the mode limit or the drawn children already fill the
     * bar width. isTimeUp records this only in video mode and is set false in photo mode. Example:
     * 15,000,000 µs is 15000 ms, which equals MAX_CAPTURE_TIME in video mode.
     */
    private boolean checkTimeIsUp() {
        boolean timeUp = true;
        if (m_capture_time_count_all / 1000 >= MAX_MODE_TIME) {
            if (MAX_MODE_TIME == MAX_CAPTURE_TIME) {
                isTimeUp = true;
            } else {
                isTimeUp = false;
            }
        } else {
            // Sums the drawn widths of all segments and separators.
            int width = 0;
            for (int i = 0; i < m_thumbnail_view.getChildCount(); i++) {
                View view = m_thumbnail_view.getChildAt(i);
                int w = view.getWidth();
                width += w;
            }
            int totalwidth = m_thumbnail_view.getWidth();
            if (width >= totalwidth) {
                if (MAX_MODE_TIME == MAX_CAPTURE_TIME) {
                    isTimeUp = true;
                } else {
                    isTimeUp = false;
                }
            } else {
                timeUp = false;

            }
        }
        return timeUp;
    }

    /**
     * Cancels a pending delete: stops the last segment's blink and puts back the separator the
     * first delete tap removed.
     */
    private void addViewAfterCancelDelete() {
        if (canDeleteVideo == true && m_thumbnail_view != null) {
            canDeleteVideo = false;
            m_currentThumbView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
            if (m_currentThumbView != null) {
                m_currentThumbView.clearAnimation();
                View view = new View(this);
                LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
                m_thumbnail_view.addView(view, paramsSequence);
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
                view.startAnimation(m_alphaAnimation);
            }
        }
    }

    // recordButton触摸抬起事件
    @Override
    public void onTouchUp() {
        // Release before the 200 ms delay shows a hold-to-record hint and cancels the start;
        // release while recording ends the take.
        if (m_waitToRecord && m_capture_time_count_all / 1000 < MAX_MODE_TIME) {
            m_record_text.setVisibility(View.VISIBLE);
            ToastUtil.showToast(CaptureActivity.this, "按住进行拍摄");
            m_waitToRecord = false;
        }
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            m_record_text.setVisibility(View.VISIBLE);
            stopRecording();
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * Tap to focus and expose; a tap also dismisses the first-run guide. Ignored within 100 ms of
     * a zoom and when capabilities are unknown or neither feature is supported. The focus square
     * is centred on the tap only when it fits inside the live window; otherwise the rectangle
     * passed keeps its default value.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (sp.getBoolean("isfirst", false) == false) {
            setfilterTipInvisible();
        }
        if ((System.currentTimeMillis() - mStartTime) < 100) {
            return false;
        }

        if (m_capability == null) {
            return true;
        }

        if (!m_capability.supportAutoFocus && !m_capability.supportAutoExposure) {
            return true;
        }

        float focusRadius = m_imageAutoFocusRect.getWidth() / 2.0f;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        RectF focusRectF = new RectF();
        if (x - focusRadius >= 0 && x + focusRadius <= m_liveWindow.getWidth()
                && y - focusRadius >= 0 && y + focusRadius <= m_liveWindow.getHeight()) {
            m_imageAutoFocusRect.setX(x - focusRadius);
            m_imageAutoFocusRect.setY(y - focusRadius);
            x = m_imageAutoFocusRect.getX();
            y = m_imageAutoFocusRect.getY();
            focusRectF.set(x, y, x + m_imageAutoFocusRect.getWidth(), y + m_imageAutoFocusRect.getWidth());
        }

        if (m_capability.supportAutoFocus) {
            m_streamingContext.startAutoFocus(focusRectF);
        }

        if (m_capability.supportAutoExposure) {
            m_streamingContext.setAutoExposureRect(focusRectF);
        }
        m_imageAutoFocusRect.startAnimation(m_focusAnimation);
        return true;

    }

    /**
     * Ends the first-run guide early with the same effects as the guide timer finishing, and
     * cancels that timer.
     */
    private void setfilterTipInvisible() {
        m_first_tip.setVisibility(View.GONE);
        downLoadRecommendedMusic();
        sp.putBoolean("isfirst", true);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * For a topic launch, stores the topic id and title for upload, then uses the topic's music: a
     * file already at the download path is used directly with its length read from the SDK,
     * otherwise the download dialog fetches it and the result becomes the selection. Other
     * launches do nothing here.
     */
    private void downLoadRecommendedMusic() {

        String action = getIntent().getStringExtra("from");
        if (action != null) {
            if (action.equals("PARTICIPATE_TOPIC")) {
                //检查本地是否有这个音乐，如果有就直接使用，没有的话就弹窗下载
                long topicID = getIntent().getLongExtra("topicId", 0);
                uploadTextInfo = new UploadTextInfo();
                ArrayList<TopicId> topicIds = new ArrayList<>();
                topicIds.add(new TopicId(topicID, false));
                String topicTitle = getIntent().getStringExtra("topicTitle");
                uploadTextInfo.setTopicList(topicIds);
                uploadTextInfo.setTopicTitle(topicTitle);
                TimelineData.instance().setM_uploadTextInfo(uploadTextInfo);

                String url = getIntent().getStringExtra("musicUrl");
                if (!TextUtils.isEmpty(url)) {
                    int music_Id = getIntent().getIntExtra("musicId", 0);
                    String musicName = getIntent().getStringExtra("musicTitle");
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setMusicId(music_Id);
                    musicInfo.setTitle(musicName);
                    // The local name comes from the URL's file name, so the same URL always maps
                    // to the same download path.
                    String musicId = PathUtil.getFileName(url);
                    final String filePath = PathUtil.getDownloadFullName(1, musicId);
                    musicInfo.setFilePath(filePath);

                    HashMap<String, Object> pro = new HashMap<String, Object>();
                    pro.put("musicid", "" + musicInfo.getMusicId());
                    pro.put("musicname", musicInfo.getTitle());
                    TrackEventManager.trackEvent("USEMUSIC", pro);

                    if (!Util.fileExist(filePath)) {
                        musicInfo.setFileUrl(url);
                        if (downLoadMusicDialogFragment == null) {
                            downLoadMusicDialogFragment = new DownLoadMusicDialogFragment();
                        }
                        Bundle downLoadbundle = new Bundle();
                        downLoadbundle.putString("musicurl", musicInfo.getFileUrl());
                        downLoadbundle.putString("musicname", musicInfo.getTitle());
                        downLoadbundle.putString("musicid", musicId);
                        downLoadMusicDialogFragment.setArguments(downLoadbundle);
                        downLoadMusicDialogFragment.show(getSupportFragmentManager(), "downLoadMusicDialogFragment");
                        downLoadMusicDialogFragment.setOnDownLoadListener(new DownLoadMusicDialogFragment.OnDownLoadListener() {
                            @Override
                            public void success(MusicInfo musicInfo) {
                                if (musicInfo != null) {
                                    // The downloaded file is the topic's net music.
                                    musicInfo.setMusicId(music_Id);
                                    musicInfo.setMusicType(true);
                                    m_selectedMusic = musicInfo;
                                    resetExoPlayer();
                                }
                            }
                        });

                    } else {
                        musicInfo.setFileUrl(filePath);
                        musicInfo.setDownloadType(2);
                        NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
                        if (fileInfo != null) {
                            // The SDK duration is divided by 1000 to store milliseconds, the unit
                            // the player's seek uses and trimOut is compared against.
                            long musicDuration = fileInfo.getDuration() / 1000;
                            musicInfo.setDuration(musicDuration);
                            musicInfo.setTrimOut(musicDuration);
                        }
                        /*
                         * 开始初始化音乐播放
                         * */
                        m_selectedMusic = musicInfo;
                        resetExoPlayer();
                    }
                }
            }


        }
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A horizontal swipe of more than 150 px changes the filter: right-to-left goes forward,
     * left-to-right back, both wrapping. Example: with 20 names, forward from 19 gives 0 and back
     * from 0 gives 19. The new filter is applied and the draft saved; swipes within 100 ms of a
     * zoom are ignored.
     */
    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        if (sp.getBoolean("isfirst", false) == false) {
            setfilterTipInvisible();
        }
        if ((System.currentTimeMillis() - mStartTime) < 100) {
            return false;
        }

        if (mIsDeviceBack == false) {
            mCurrentList = m_fxNameList;
        } else {
            mCurrentList = m_fxNameList;
        }

        boolean needReset = false;
        // Right to left
        if (((downEvent.getX() - moveEvent.getX()) > FLING_MIN_DISTANCE)
                && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
            if (m_fxIndex >= mCurrentList.size() - 1) {
                m_fxIndex = 0;
            } else {
                if (m_fxNameList.size() > 1) {
                    m_fxIndex++;
                }
            }
            needReset = true;
        }

        // Left to right
        else if (((moveEvent.getX() - downEvent.getX()) > FLING_MIN_DISTANCE)
                && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
            if (m_fxIndex == 0) {
                m_fxIndex = mCurrentList.size() - 1;
            } else {
                if (mCurrentList.size() > 1) {
                    m_fxIndex--;
                }
            }
            needReset = true;
        }

        if (needReset) {
            m_fxName = mCurrentList.get(m_fxIndex);
            resetCaptureFx();
            /*
             * 保存草稿
             * */
            AllThreadPools.singleThread(runable_SaveFile);
            return true;
        }
        return false;
    }

    @Override
    public void onCaptureRecordingDuration(int captureDeviceIndex, long duration) {
        // Counted time is real recording time divided by speed: 1 s at speed 0.5 counts 2,000,000
        // µs, and at speed 2 counts 500,000 µs.
        m_each_capture_time_count = (long) (duration / m_speed);
    }

    @Override
    public void onCaptureRecordingStarted(int captureDeviceIndex) {
        // Zeroes the per-take count when the SDK reports the start, so the first ticks do not show
        // the previous take's length.
        m_each_capture_time_count = 0;
    }


    /**
     * Saves the draft when there is at least one clip and 3000 ms of counted time, putting music,
     * prop, clips, beauty, camera and filter into TimelineData and writing it to draft.json.
     * Otherwise the draft is deleted when the launch intent has a "from" value other than the
     * topic one, and topic upload info is kept. The screen tag stays EDIT only if it already was
     * and video time is full.
     */
    class Runable_SaveFile implements Runnable {

        @Override
        public void run() {
            try {
                if (m_videoClipList != null && m_videoClipList.size() > 0 && m_capture_time_count_all / 1000 >= MIN_CAPTURE_TIME) {
                    if (m_selectedMusic != null) {
                        TimelineData.instance().setM_music(m_selectedMusic);
                    }
                    NVDraftPropInfo propInfo = TimelineData.instance().getM_draftPropInfo();
                    if (propInfo == null) {
                        propInfo = new NVDraftPropInfo();
                    }
                    propInfo.setDraftPropCode(m_propCode);
                    propInfo.setDraftPropIndex(m_propIndex);
                    propInfo.setDraftPropPath(m_propPath);
                    TimelineData.instance().setM_draftPropInfo(propInfo);
                    TimelineData.instance().setM_clipInfoArray(m_videoClipList);
                    TimelineData.instance().setDraft_beauty_isopean(m_useBeauty);
                    TimelineData.instance().setDraft_capture_DeviceIndex(m_currentDeviceIndex);
                    TimelineData.instance().setDraft_capture_fxname(m_fxName);
                    if (TimelineData.instance().getClass_name() == TimelineData.EDIT && isTimeUp) {
                        TimelineData.instance().setClass_name(TimelineData.EDIT);
                    } else {
                        TimelineData.instance().setClass_name(TimelineData.CAPTURE);
                    }
                    Util.saveDraft(CaptureActivity.this, "draft.json", TimelineData.getM_timelineData());
                } else {

                    String action = getIntent().getStringExtra("from");
                    if (action != null) {
                        if (!action.equals("PARTICIPATE_TOPIC")) {
                            Util.deleteDraft(CaptureActivity.this, "draft.json");
                        }
                    }

                    if (uploadTextInfo != null) {
                        TimelineData.instance().setM_uploadTextInfo(uploadTextInfo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirmation dialog callback for draft launches: confirming closes the screen and deletes
     * the draft.
     */
    class closeActivityDialog implements DialogUtils.OnDialogButtonClick {

        @Override
        public void onPositiveButtonClick() {
            closeActivity(); //退出草稿
        }

        @Override
        public void onNegativeButtonClick() {

        }
    }


    /**
     * Runs timer ticks and delayed actions on the main thread; messages are dropped once the
     * activity has been collected.
     */
    class CaptureHandler extends Handler {
        WeakReference<CaptureActivity> mWeakReference;

        public CaptureHandler(CaptureActivity inputActivity) {
            mWeakReference = new WeakReference<CaptureActivity>(inputActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CaptureActivity outerClass = mWeakReference.get();
            if (outerClass == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_REFRESHTHUMB: {
                    if (outerClass.m_currentThumbView != null) {

                        if (outerClass.getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                            // Segment width is bar width × take milliseconds / mode limit.
                            // Example: a 1000 px bar, 6,000,000 µs in this take and a 15000 ms
                            // limit give 400 px; its colours are then sampled again for the new
                            // width.
                            long currentTime = m_each_capture_time_count / 1000;
                            int width = m_thumbnail_view.getWidth();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_currentThumbView.getLayoutParams();
                            params.width = (int) ((width) * currentTime / MAX_MODE_TIME);
                            params.height = m_currentThumbView.getHeight();
                            m_currentThumbView.setLayoutParams(params);
                            resetThumbViewBg(m_currentThumbView);
                        }
                    }
                    // Ends the take automatically once time is full.
                    if (outerClass.checkTimeIsUp()) {
                        if (outerClass.getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                            outerClass.stopRecording();
                        }
                    }
                }
                break;
                case MESSAGE_STARTRECORDING: {
                    // The delayed start checks again, since the engine may already be recording or
                    // the time may be full by now.
                    if (outerClass.getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        return;
                    }
                    if (outerClass.checkTimeIsUp()) {
                        return;
                    }

                    m_record_text.setVisibility(View.GONE);
                    m_waitToRecord = false;
                    m_recordButton.setStatus(1);
                    // 设置录制文件名和格式
                    startRecording();
                }
                break;

                case MESSAGE_STOPRECORDING: {
                    if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        stopRecording();
                    }
                }
                break;

                case MESSAGE_ONLYSTOPRECORDINGCONTEXT: {
                    // Acts only if the engine is still recording; the short file is removed and no
                    // clip was added for it.
                    if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        /*
                         * 录摄时间过短 走到这里
                         * */
                        m_streamingContext.stopRecording();
                        Util.deleteFile(m_captureFilePath);
                    }
                }
                break;
                case MESSAGE_UPDATE_MUSIC_TIME: {
                    if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        return;
                    }

                    // Loops the music: once the position reaches trimOut it jumps back to trimIn;
                    // a trimOut of 0 disables looping.
                    if (m_exoPlayer != null) {
                        long timeStamp = m_exoPlayer.getCurrentPosition();
                        if ((timeStamp >= m_selectedMusic.getTrimOut()) && (m_selectedMusic.getTrimOut() > 0)) {
                            m_exoPlayer.seekTo((int) m_selectedMusic.getTrimIn());
                            m_exoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
                break;
                case MESSAGE_SHOWCHOOSEBUTTON: {
                    // Lights the ready button mid-take; once m_showChoose is true the ticks send
                    // refresh messages again.
                    if (outerClass.getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        m_readyButton.getBackground().setAlpha(255);
                        m_showChoose = true;
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Pinch zoom multiplies the level by the gesture's scale factor, adding 1 when growing so that
     * 0 can grow. Example: 10 at factor 1.2 becomes 13, at 0.8 becomes 8. Out-of-range values are
     * refused; both zoom fields are set so the drag easing has nothing to undo, and mStartTime
     * blocks taps and flings for 100 ms.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (m_capability == null) {
                return false;
            }

            if (!m_capability.supportZoom) {
                return false;
            }
            int value = 0;
            float scaleValue = detector.getScaleFactor();
            if (scaleValue >= 1) {
                value = (int) (m_zoomValue * scaleValue) + 1;
            } else {
                value = (int) (m_zoomValue * scaleValue);
            }
            if (value > m_maxZoomValue || value < 0) {
                return false;
            }

            m_zoomValue = value;
            m_recZoomValue = value;
            m_streamingContext.setZoom(m_zoomValue);
            mStartTime = System.currentTimeMillis();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mStartTime = System.currentTimeMillis();
        }
    }


    /**
     * Any broadcast with the capture action shows the main layout again.
     */
    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (m_mainLayout != null) {
                m_mainLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     *
     * 获取道具
     * */
    public void getPROPNAMEURL() {
        String PROPNAMEURL_Token;
        if (entryMap != null) {
            PROPNAMEURL_Token = HttpData.PROPNAMEURL + "&encryptToken=" + entryMap.get("encryptToken") + "&random=" + entryMap.get("random") + "&timeStamp=" + entryMap.get("timeStamp");
        } else {
            PROPNAMEURL_Token = HttpData.PROPNAMEURL;
        }
        Log.e("1234", "地址是：  " + HttpData.PROPNAMEURL);
        OkHttpClientManager.getAsyn(PROPNAMEURL_Token, new OkHttpClientManager.ResultCallback<StickerPropsEnum>() {
            @Override
            public void onError(Request request, Exception e) {
                Type type = new TypeToken<PropsInfoCache>() {
                }.getType();
                PropsInfoCache cache = (PropsInfoCache) Util.readFileInfo(CaptureActivity.this, "prop_ms.json", type);
                if (cache != null) {
                    if (startactivity_from_draft && m_draftInfo != null) {
                        m_faceStickerTabPager.setPropDraftInfo(m_draftInfo);
                    }
                    if (cache.getPropsEnum() != null) {
                        if (cache.getPropsEnum().getData() != null) {
                            if (cache.getPropsEnum().getData().getPropsType() != null) {
                                /*
                                 * 效果类型不为空
                                 * */
                                m_faceStickerTabPager.setTitleList(cache.getPropsEnum().getData().getPropsType());
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(StickerPropsEnum response) {
                try {
                    PropsInfoCache propsInfoCache = PropsInfoCache.instance();
                    propsInfoCache.setPropsEnum(response);
                    Util.saveDraft(CaptureActivity.this, "prop_ms.json", propsInfoCache);
                    if (response.getData() != null) {
                        if (startactivity_from_draft && m_draftInfo != null) {
                            m_faceStickerTabPager.setPropDraftInfo(m_draftInfo);
                        }
                        if (response.getData() != null) {
                            if (response.getData().getPropsType() != null) {
                                /*
                                 * 效果类型不为空
                                 * */
                                m_faceStickerTabPager.setTitleList(response.getData().getPropsType());

                                /*
                                 * 每个类型添加一个空的PropBean
                                 * */
                                List<PropBean> filterList = new ArrayList<>();
                                for (int i = 0; i < response.getData().getPropsType().size(); i++) {
                                    filterList.add(new PropBean());
                                }
                                propsInfoCache.setPropBeanList(filterList);
                                Log.e("1234", "获取列表： " + response.getMsg());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a message for 3 seconds, restarting the countdown if one is already running.
     */
    public void showToastAfterFU(String msg) {
        if (Tipstimer != null) {
            Tipstimer.cancel();
        }
        Tipstimer.start();
        m_tips.setText(msg);
        m_tips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Reports start and stop to the application state monitor.
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),"onStart#()V",null,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(),"onStop#()V",null,this);
    }
}
