/*
 * Runs the screen where an edited video gets its description, cover, topic and visibility before
 * it is published. State is shared through the TimelineData singleton: the compile timeline, the
 * draft text and topic, and the cover path. A cover is either reused from the draft or grabbed
 * from the first frame of the timeline and written to disk; a video cover announced by local
 * broadcast is looped in a live window from onResume. Upload checks the description and cover,
 * saves the draft on a background thread, compiles the timeline and hands the file to
 * ShortVideoSDK once compiling ends, while the activity closes at once. The draft is also saved on
 * every pause unless the user discarded it.
 */
package com.meicam.wangyi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.upload.ErrorInfo;
import com.meicam.wangyi.upload.ShortVideoControl;
import com.meicam.wangyi.upload.ShortVideoSDK;
import com.netease.mint.util.ShortVideoPublishListener;
import com.netease.mint.util.ShortVideoPublishManager;
import com.meicam.wangyi.upload.UploadItem;
import com.meicam.wangyi.upload.UploadTextInfo;
import com.meicam.wangyi.upload.VideoDraftItem;
import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.SpUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.data.bean.bussiness.ShortVideoTitleDescBean;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.tools.FileUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Topic picks arrive through EventBus in onEventMainThread, and video-cover paths arrive through
 * MsgReceiver; both are registered in onCreate and unregistered in onDestroy.
 */
@Instrumented
public class UploadActivity extends AppCompatActivity {
    private static final String TAG = "UploadActivity";
    private static final int RESULT_SELECT_COVER = 1;
    private static final int SELECT_SECRET = 2;
    private static final int MESSAGE_COMPILEFINISHED = 100;
    private static final int MESSAGE_COMPILEFAILED = 101;
    private static final int MAX_TITLE_LENGTH = 20;
    private static final int MAX_DESCRIPTION_LENGTH = 35;
    private static final int EDITTEXT_TYPE_TITLE = 200;
    private static final int EDITTEXT_TYPE_DESCRIPTION = 201;
    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    private RelativeLayout m_titleLayout;
    private RelativeLayout m_descriptionLayout;
    private EditText m_title_editText;
    private EditText m_description_editText;
    private TextView m_title_tip_textView;
    private TextView m_description_tip_textView;
    private TextView mBaseActionTitle;
    private TextView mJoinTopicTitle;
    private Button m_uploadButton;
    private ImageView m_coverImageView;
    private ImageView mBaseLeftClose;
    private ImageView mJoinTopicIcon;
    private NvsLiveWindow m_dynamic_livewindow;
    /**
     * Holds the looping preview timeline for a video cover; it is created in onResume and removed
     * in releaseBrushVideoTimeline, and the null checks in the playback callbacks rely on it being
     * reset to null there.
     */
    private NvsTimeline m_brush_video_timeline;
    private RelativeLayout m_secret_setting;
    /**
     * Read from the "fromDraft" intent extra; when true, the cover and description come from the
     * saved draft, and closing asks before leaving.
     */
    private boolean m_fromDraft;
    private RelativeLayout mJoinTopicRl;
    /**
     * Holds the discard-draft confirmation dialog so the shared onKeyListener can dismiss it.
     */
    AlertDialog m_dialog = null;
    /**
     * One reusable runnable; captureText must run on the main thread before each hand-off so the
     * worker only reads its copied strings, never the views.
     */
    Runable_SaveFile runable_saveFile = new Runable_SaveFile();
    /**
     * Path of the current cover file, which may be an image or a compiled video; judgeCoverFile
     * blocks upload while it is empty or points to no file.
     */
    private String m_coverPath = null;
    private boolean m_first = true;
    private RelativeLayout m_coverBg;
    private LinearLayout m_rootView;
    private Activity m_activity;
    private TextView m_secret_text;
    private TextView m_brush_new_tag;
    private final int TIME_PROGRESS = 30;
    private MsgReceiver msgReceiver;
    private Long mJoinTopicId;
    private String mTopicTitle = "";
    /**
     * False when the first topic in the draft's topic list has state false; the topic is then
     * fixed to mJoinTopicId and the picker row is disabled.
     */
    private boolean mJoinTopicClickable = true;
    /**
     * Set from the title/description response; only when true does judgeValid apply its minimum
     * description length.
     */
    private Boolean mIfWhiteUser = false;

    private boolean mSensitiveWordChanged;
    /**
     * Description loaded from the draft, compared with mNewText in judgeValid to tell whether the
     * user edited the text after an error with code 7101.
     */
    private String mOldText = "";
    private String mNewText = "";

    /**
     * The dialog is not cancelable, so Back is caught here: on key-down it dismisses the dialog.
     * Returning false leaves the event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                if (m_dialog != null && m_dialog.isShowing()){
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };

    /**
     * Starts the screen without the "fromDraft" extra, so m_fromDraft is false and a new cover is
     * grabbed from the timeline.
     */
    public static void startUploadActivity(Context context) {
        Intent intent = new Intent(context, UploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),"onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        // Uses the existing streaming context if there is one; otherwise it initializes one with
        // the license asset, because getImageFromTime and the cover preview need it.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upload);

        // initData must run before initView, which reads mJoinTopicClickable, mTopicTitle,
        // m_fromDraft and m_timeline to fill the views. setControlListener comes after initView
        // because it attaches to the views found there.
        initData();

        initView();

        setControlListener();
        m_activity = this;
        // Registration is needed for onEventMainThread to receive topic updates; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        msgReceiver = new MsgReceiver();
        // The receiver gets the path of a compiled video cover, which onResume then plays in the
        // live window.
        IntentFilter heartbeatFilter = new IntentFilter();
        heartbeatFilter.addAction("message_compile_brush_video");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,heartbeatFilter);
        TraceMachine.exitMethod();
    }

    /**
     * Loads screen state from TimelineData. m_timeline stays null when there is no compile
     * timeline, and startPublish then rebuilds one.
     */
    private void initData(){
        getTitleDesc();

        // Defaults to false, so any launch without the extra is treated as a fresh upload.
        m_fromDraft = getIntent().getBooleanExtra("fromDraft", false);

        UploadTextInfo uploadTextInfo = TimelineData.instance().getM_uploadTextInfo();
        if(uploadTextInfo!=null){
            mTopicTitle = uploadTextInfo.getTopicTitle();
            // Only the first topic in the list is looked at: its state decides whether the topic
            // can be changed, and its id becomes the fixed topic when it cannot.
            if(uploadTextInfo.getTopicList()!=null && uploadTextInfo.getTopicList().size()>0){
                mJoinTopicClickable = uploadTextInfo.getTopicList().get(0).isState();
                mJoinTopicId = uploadTextInfo.getTopicList().get(0).getId();
            }
        }

        // 如果时间线为空，直接返回
        m_timeline = TimelineData.instance().getM_compileTimeline();
        if (m_timeline == null) {
            return;
        }
    }

    /**
     * Fetches the description hint asynchronously. The callback writes to m_description_editText,
     * which initView assigns, and stores the flag that turns on the length check in judgeValid.
     */
    private void getTitleDesc(){
        NetRequestUtil.getTitleDesc(new IJsonObjectParse<ShortVideoTitleDescBean>() {
            @Override
            public void parseObject(ShortVideoTitleDescBean shortVideoTitleDescBean) {
                if(shortVideoTitleDescBean!=null){
                    String mediaHint = shortVideoTitleDescBean.getTitleDesc();
                    mIfWhiteUser = shortVideoTitleDescBean.isIfWhiteUser();
                    m_description_editText.setHint(mediaHint);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Failures are only logged; the hint and mIfWhiteUser keep their defaults, so the
                // minimum-length check stays off.
                Logger.i(TAG, errorCode + msg);
            }
        });
    }

    /**
     * Binds the views and sets the topic row. It sizes the cover thumbnail after layout, hooks the
     * description length and newline rules, and fills the cover from the draft or from the first
     * timeline frame.
     */
    private void initView() {
        m_secret_setting = (RelativeLayout) findViewById(R.id.secret_setting);
        m_secret_text = (TextView) findViewById(R.id.secret_text);
        m_rootView = (LinearLayout) findViewById(R.id.rootView);

        m_title_editText = (EditText) findViewById(R.id.title_editText);
        m_title_tip_textView = (TextView) findViewById(R.id.title_tip_textView);
        m_description_editText = (EditText) findViewById(R.id.description_editText);
        m_description_tip_textView = (TextView) findViewById(R.id.description_tip_textView);
        m_uploadButton = (Button) findViewById(R.id.upload_button);
        m_coverImageView = (ImageView) findViewById(R.id.cover_imageview);
        m_titleLayout = (RelativeLayout) findViewById(R.id.title_info);
        m_descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        m_coverBg = (RelativeLayout) findViewById(R.id.coverbgk);
        mBaseLeftClose = (ImageView) findViewById(R.id.iv_base_left_close);
        mBaseActionTitle = (TextView) findViewById(R.id.tv_base_title);
        mBaseActionTitle.setText(getResources().getText(R.string.activity_upload_video));
        mBaseActionTitle.setTextColor(getResources().getColor(R.color.nv_ffblack_color));

        mJoinTopicRl = (RelativeLayout) findViewById(R.id.rl_join_activitys);
        mJoinTopicTitle = (TextView)findViewById(R.id.tv_join_topic_upload_activity);
        mJoinTopicIcon = (ImageView) findViewById(R.id.iv_join_activitys);
        // An open topic clears any earlier selection in ShortVideoControl. A fixed topic is
        // written there as a one-element list and shown greyed out, so the upload carries it.
        if(mJoinTopicClickable){
            ShortVideoControl.getInstance().setSelecteTopicIdList(null);
            mJoinTopicTitle.setText("参与话题");
            mJoinTopicTitle.setTextColor(getResources().getColor(R.color.nv_uploadTextView_color));
            mJoinTopicIcon.setBackground(getResources().getDrawable(R.mipmap.icon_join_activitys));

        }else{
            ArrayList<Long> topicIdList = new ArrayList<>();
            topicIdList.add(mJoinTopicId);
            ShortVideoControl.getInstance().setSelecteTopicIdList(topicIdList);
            mJoinTopicTitle.setText(mTopicTitle);
            mJoinTopicTitle.setTextColor(getResources().getColor(R.color.BC_CCCCCC));
            mJoinTopicIcon.setBackground(getResources().getDrawable(R.mipmap.icon_join_activitys_grey));
        }
        m_brush_new_tag = (TextView) findViewById(R.id.brush_new_tag);
        m_dynamic_livewindow = (NvsLiveWindow) findViewById(R.id.dynamic_livewindow);

        final NvsSize size = TimelineData.instance().getTimelineSize();
        ViewTreeObserver viewTreeObserver = m_coverImageView.getViewTreeObserver();
        // Width and height are zero until layout, so the size is computed in a one-shot
        // global-layout listener.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutWidth = m_coverImageView.getWidth();
                int layoutHeight = m_coverImageView.getHeight();
                NvsSize displaySize = Util.getLiveWindowSize(size, new NvsSize(layoutWidth, layoutHeight),
                        false);
                ViewGroup.LayoutParams layoutParams = m_coverImageView.getLayoutParams();

                layoutParams.width = displaySize.width;
                layoutParams.height = displaySize.height;
                // Only the orientation of the fitted size is used. Landscape becomes a 90 by 90 dp
                // square, matching the square crop made by ImageCrop; portrait or square becomes
                // 60 dp wide by 90 dp high.
                if(layoutParams.height < layoutParams.width){
                    layoutParams.height = Util.dip2px(UploadActivity.this, 90);
                    layoutParams.width = layoutParams.height;
                }else{
                    layoutParams.height = Util.dip2px(UploadActivity.this, 90);
                    layoutParams.width = Util.dip2px(UploadActivity.this, 60);
                }
                m_coverImageView.setLayoutParams(layoutParams);
                // Removing the listener stops later layout passes from resizing the thumbnail
                // again.
                m_coverImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Shows the empty counter before any text is typed.
        updateDescriptionTipText(0);

        m_description_editText.addTextChangedListener(new TextWatcher() {

            String currentText = "";
            int selection = 0;
            boolean isFirstSetText = true;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before the edit so EditTextLengthContent can restore it if the
                // new text is too long.
                currentText = (s != null ? s.toString() : "");
                selection = m_description_editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Newlines are removed by splitting and joining the pieces, so "ab\ncd" becomes
                // "abcd". The cursor goes back to the edit start. The setText call runs this
                // watcher again on the already cleaned text.
                if (s != null && s.toString().contains("\n")) {
                    String[] arr = s.toString().split("\n");
                    String tem = "";
                    for (int i = 0; i < arr.length; i++) {
                        tem = tem + arr[i];
                    }
                    m_description_editText.setText(tem);
                    m_description_editText.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNewText = s.toString();
                // Posting with zero delay runs the length check after this watcher call returns,
                // so its possible setText revert does not happen inside the current edit. mNewText
                // always tracks the latest text for judgeValid.
                new Handler().postDelayed(new EditTextLengthContent(m_description_editText, currentText, selection,EDITTEXT_TYPE_DESCRIPTION), 0);
            }
        });

        // A draft keeps the cover that was already saved and does not grab a new frame; a missing
        // or undecodable file leaves the placeholder image.
        if (m_fromDraft) {
            m_coverPath = TimelineData.instance().getM_coverPath();

            if (!TextUtils.isEmpty(m_coverPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(m_coverPath);
                if (bitmap != null) {
                    m_coverImageView.setImageBitmap(bitmap);
                }
            }

            // mOldText and mNewText both start as the draft description, so judgeValid treats the
            // text as unchanged until the watcher updates mNewText.
            if(TimelineData.instance().getM_uploadTextInfo()!=null && TimelineData.instance().getM_uploadTextInfo().getDescription()!=null){
                mOldText = TimelineData.instance().getM_uploadTextInfo().getDescription();
                mNewText = mOldText;
                m_description_editText.setText(mOldText);
            }

        } else {
            if (m_streamingContext != null && m_timeline != null) {
                // Takes the frame at time 0. If no frame can be grabbed, the method returns with
                // m_coverPath still null, and upload is then refused by judgeCoverFile.
                Bitmap bitmap = getImageFromTime(0);
                if (bitmap == null) {
                    Log.e(TAG, "Bitmap is null");
                    return;
                }
                m_coverPath = PathUtil.getCoverImageFilePath();
                File file = new File(m_coverPath);
                // A landscape frame is cropped to a centered square; a portrait frame is kept as
                // it is.
                bitmap = ImageCrop(bitmap,false);

                // The preview and the shared cover path are set only if writing the file
                // succeeded; otherwise m_coverPath names a file that may not exist, which
                // judgeCoverFile reports.
                if(FileUtils.copyToFile(bitmap, file)){
                    m_coverImageView.setImageBitmap(bitmap);
                    TimelineData.instance().setM_coverPath(m_coverPath);
                }
            }
        }
    }

    /**
     * Wires every click and editor listener. Clickability of the topic row follows
     * mJoinTopicClickable, which initData set.
     */
    private void setControlListener() {

        mJoinTopicRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic search screen is opened by posting an event, and the chosen topic
                // comes back as UPDATE_SELECTED_TOPIC in onEventMainThread. Cached streaming
                // resources are freed before leaving.
                if(m_streamingContext != null){
                    m_streamingContext.clearCachedResources(false);
                }
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.START_TOPIC_SEARCH_ACTIVITY));
            }
        });
        if(mJoinTopicClickable){
            mJoinTopicRl.setClickable(true);
        }else{
            mJoinTopicRl.setClickable(false);
        }

        m_secret_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UploadActivity.this, SecretSettingActivity.class);
                startActivityForResult(intent,SELECT_SECRET);
            }
        });

        m_coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a keyboard was actually hidden, the tap only closes it and the cover screen
                // is not opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    boolean bisHide = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (bisHide) {
                        return;
                    }
                }
                Log.d(TAG, "m_coverImageView :setOnClickListener" );
                if(m_streamingContext != null){
                    m_streamingContext.clearCachedResources(false);
                }
                // Clicks are disabled until onResume turns them back on, so a quick double tap
                // cannot start the cover screen twice.
                m_coverImageView.setClickable(false);
                Intent intent = new Intent(UploadActivity.this, SelectCoverActivity.class);
                startActivityForResult(intent, RESULT_SELECT_COVER);
                // Records that the cover screen has been opened once, under the
                // "brush_new_tag_first_show" key.
                SpUtil.getInstance(getApplicationContext()).putBoolean("brush_new_tag_first_show",false);
            }
        });

        m_dynamic_livewindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    boolean bisHide = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (bisHide) {
                        return;
                    }
                }
                Log.d(TAG, "m_dynamic_livewindow :setOnClickListener" );
                m_coverImageView.setClickable(false);
                Intent intent = new Intent(UploadActivity.this, SelectCoverActivity.class);
                startActivityForResult(intent, RESULT_SELECT_COVER);
                SpUtil.getInstance(getApplicationContext()).putBoolean("brush_new_tag_first_show",false);
            }
        });
        // The background and root view taps only dismiss the keyboard.
        m_coverBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        m_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        m_uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless judgeValid passes; it shows its own toast when it
                // refuses.
                if (judgeValid()) {
                    // Text is copied on the main thread before the single-thread pool runs the
                    // draft save.
                    runable_saveFile.captureText();
                    AllThreadPools.singleThread(runable_saveFile);

                    // The steps run in order: close the camera by event, mark the publish as
                    // failed in shared preferences until it is known to succeed, warn the user,
                    // flag the publish as in progress, start compiling, then finish this screen
                    // while the compile keeps going.
                    EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.BEAUTY_CAMERA_CLOSE));

                    SharedPreferenceUtils.getInstance().putBoolean("SHORT_VIDEO_PUBLISH_FAIL",true);
                    ToastUtil.showToast(UploadActivity.this.getApplicationContext(),"视频正在生成，请不要退出APP");
                    ShortVideoPublishManager.getInstance().setInPublish(true);
                    startPublish();
                    closeActivity();
                }
            }
        });
        m_titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputFromWindow(UploadActivity.this, m_title_editText);
            }
        });
        m_descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputFromWindow(UploadActivity.this, m_description_editText);
            }
        });

        m_description_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed, so the single-line description gets no newline or
                // editor action from hardware Enter; other actions go on to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        mBaseLeftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A draft cannot be edited again, so leaving asks whether to discard it; a fresh
                // upload just closes.
                if (m_fromDraft) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
                    builder.setTitle("不能再对草稿进行编辑，是否放弃上传?")
                            .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Setting the flag before closing makes onPause skip the draft
                                    // save, so the deleted draft.json is not written back.
                                    giveUpDraft = true;
                                    Util.deleteDraft(m_activity, "draft.json");
                                    closeActivity();
                                }
                            })
                            .setPositiveButton("留下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // Back cannot cancel this dialog; onKeyListener handles the Back key instead.
                    builder.setCancelable(false);
                    m_dialog = builder.create();
                    m_dialog.setOnKeyListener(onKeyListener);
                    m_dialog.show();
                } else {
                    closeActivity();
                }
            }
        });
    }

    /**
     * Compiles the timeline (rebuilt from TimelineData when the screen came from a draft) into the
     * publish file, then hands it with the cover to the upload pipeline, which uploads both and
     * publishes the video.
     */
    private void startPublish() {
        // Takes the current context rather than m_streamingContext. Without a context, or without
        // a timeline that can be rebuilt, it returns silently, leaving the in-publish flag set by
        // the caller.
        final NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        NvsTimeline timeline = m_timeline;
        if (streamingContext == null) {
            return;
        }
        if (timeline == null) {
            timeline = Util.rebuildCompileTimeline();
            if (timeline == null) {
                return;
            }
        }
        // The listener mode depends on whether the platform environment is online. The picked
        // music ids from TimelineData travel with the upload.
        ShortVideoControl.getInstance().initUpListener(PlatformConfig.environmentType == EnvironmentType.online);
        ShortVideoControl.getInstance().addSdkuploadCallback(new ShortVideoPublishListener());
        ShortVideoControl.getInstance().setmMusicIdList(TimelineData.instance().getM_netMusicIds());
        final VideoDraftItem item = new VideoDraftItem();
        item.coverPath = m_coverPath;
        item.videoPath = PathUtil.getCompileFilePath();
        item.title = m_title_editText.getText().toString().trim();
        item.description = m_description_editText.getText().toString().trim();
        item.width = timeline.getVideoRes().imageWidth;
        item.height = timeline.getVideoRes().imageHeight;
        // Duration is the timeline duration divided by 1000 and cast to int; for example 15000000
        // becomes 15000.
        item.duration = (int) (timeline.getDuration() / 1000);
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                // The callback is cleared on both finish and failure, so later compiles on the
                // shared context do not run this upload code.
                streamingContext.setCompileCallback(null);
                // File size can only be read once compiling has written the file. It is cast to
                // int before the upload item is built.
                item.size = (int) new File(item.videoPath).length();
                UploadItem uploadItem = new UploadItem();
                uploadItem.setPublishInfo(item);
                ShortVideoSDK.upload(uploadItem);
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                // On failure the in-publish flag is reset and the user is told; the application
                // context is used because this activity has already finished.
                streamingContext.setCompileCallback(null);
                Logger.e("compile for publish failed: " + item.videoPath);
                ShortVideoPublishManager.getInstance().setInPublish(false);
                ToastUtil.showToast(UploadActivity.this.getApplicationContext(), "视频生成失败");
            }
        });
        streamingContext.compileTimeline(timeline, 0, timeline.getDuration(), item.videoPath, 256, 2, 0);
    }

    /**
     * Builds the counter text. For length 40 it is "描述过长 40 / 35" in red; for length 10 it is " 10
     * / 35" in the normal color, with a leading space because the prefix is empty.
     */
    private void updateDescriptionTipText(int length) {
        String tip = new String();
        String tipFmt = "/ %d";

        if (length > MAX_DESCRIPTION_LENGTH) {
            tip = "描述过长";
            m_description_tip_textView.setTextColor(ContextCompat.getColor(this, R.color.nv_colorRed));
        } else {
            m_description_tip_textView.setTextColor(ContextCompat.getColor(this, R.color.nv_upload_textnum_color));
        }

        tip = tip + " " + length + " " + String.format(tipFmt, MAX_DESCRIPTION_LENGTH);

        m_description_tip_textView.setText(tip);
    }

    /**
     * Grabs one frame of m_timeline at the given time with a 1:1 pixel aspect ratio. It returns
     * null when there is no streaming context.
     */
    private Bitmap getImageFromTime(long time) {

        Bitmap bitmap = null;
        NvsRational videoPar = new NvsRational(1, 1);

        if (m_streamingContext == null) {
            Log.e(TAG, "m_streamingContext is null");
            return bitmap;
        }
        bitmap = m_streamingContext.grabImageFromTimeline(m_timeline, time, videoPar);

        return bitmap;
    }

    /**
     * Crops a landscape bitmap to a centered square. For 1280 by 720, retX is (1280-720)/2 = 280
     * and the result is 720 by 720. A portrait bitmap comes back unchanged.
     */
    private Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX = w > h ? (w - h) / 2 : 0;
        int retY = w > h ? 0 : (h - w) / 2;

        if(w < h) {
            return bitmap;
        }

        Bitmap bmp = Bitmap.createBitmap(bitmap, retX, retY, w > h ? h : w, w > h ? h : w,
                null, false);
        // The source is recycled only on request, and only if createBitmap returned a different
        // object; a square input can come back as the same bitmap.
        if (isRecycled && bitmap != null && !bitmap.equals(bmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * Returns true only when the description passes the length check for flagged users, any error
     * with code 7101 has been cleared by editing, and the cover file exists. Each refusal shows a
     * toast, except a missing cover path.
     */
    private boolean judgeValid() {
        boolean ret = false;
        boolean lengthIllegal = false;

        // The 12 is measured by EditTextUtil.textLength and applies only when mIfWhiteUser is
        // true.
        if(this.mIfWhiteUser && EditTextUtil.textLength(m_description_editText.getText().toString()) < 12){
            lengthIllegal = true;
        }

        if(mSensitiveWordChanged){
            TimelineData.instance().setErrorInfo(null);
        }
        // Code 7101 blocks upload as long as the description is unchanged since the draft was
        // loaded. Once the text differs, the stored error is dropped and checking goes on.
        ErrorInfo errorInfo = TimelineData.instance().getErrorInfo();
        if(errorInfo != null && errorInfo.getErrorCode() == 7101){
            if(mNewText.equals(mOldText)){
                ToastUtil.showToast(this, errorInfo.getErrorInfo());
                return ret;
            }else{
                TimelineData.instance().setErrorInfo(null);
            }
        }

        // The cover is checked only when the length rule passes.
        if(lengthIllegal){
            ToastUtil.showToast(this, "至少输入6个汉字的描述");
        }else{
            ret = judgeCoverFile();
        }
        return ret;
    }

    /**
     * Guards against finishing twice, since both the upload and the discard paths call this.
     */
    private void closeActivity() {
        if (!isFinishing()) {
            this.finish();
        }
    }

    /**
     * Focuses the field and asks the window to keep the soft keyboard visible.
     */
    public static void showSoftInputFromWindow(Activity activity,
                                               EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * An empty path returns false without a message; only a path whose file is missing shows the
     * cover-missing toast.
     */
    private boolean judgeCoverFile() {
        boolean ret = false;

        if (!TextUtils.isEmpty(m_coverPath)) {
            File file = new File(m_coverPath);
            if (!file.exists()) {
                ToastUtil.showToast(this, "封面不存在");
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Same counter format as the description, with the 20-character title limit and a
     * title-specific warning prefix.
     */
    private void updateTitleTipText(int length) {
        String tip = new String();
        String tipFmt = "/ %d";

        if (length > MAX_TITLE_LENGTH) {
            tip = "标题过长";
            m_title_tip_textView.setTextColor(ContextCompat.getColor(this, R.color.nv_colorRed));
        } else {
            m_title_tip_textView.setTextColor(ContextCompat.getColor(this, R.color.nv_uploadTextView_color));
        }

        tip = tip + " " + length + " " + String.format(tipFmt, MAX_TITLE_LENGTH);

        m_title_tip_textView.setText(tip);
    }

    /**
     * Deferred length check posted from the description watcher; it reverts to the text from
     * before the change when the limit is passed.
     */
    public class EditTextLengthContent implements Runnable {
        private EditText m_target;
        private String m_currentText;
        private int m_currentSelection;
        private int m_editType;

        public EditTextLengthContent(EditText target, String text, int selection, int editType) {
            m_currentText = "";
            m_target = target;
            m_currentText = text;
            m_currentSelection = selection;
            m_editType = editType;
        }

        @Override
        public void run() {
            limitCount();
        }

        /**
         * The limit is MAX_DESCRIPTION_LENGTH whatever m_editType is; only the description type
         * updates a counter.
         */
        private void limitCount() {
            int textLength;
            int maxLength = MAX_DESCRIPTION_LENGTH;

            // Length comes from getLength, so 70 Latin letters count as 35 and still fit, while 36
            // Han characters do not.
            textLength = ((int) getLength(m_target.getText().toString()));

            String prompt;
            if (textLength > maxLength) {
                // Restoring the earlier text fires the watcher again, and that later check finds
                // the text within the limit.
                m_target.setText(m_currentText);

                prompt = "最多输入" + maxLength + "个字符";
                ToastUtil.showToast(UploadActivity.this, prompt);
            } else {
                if (m_editType == EDITTEXT_TYPE_DESCRIPTION) {
                    updateDescriptionTipText(textLength);
                }
            }
        }
    }

    // 处理选择封面页面的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come from the cover screen (RESULT_SELECT_COVER) and from the visibility screen
        // (SELECT_SECRET).
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SELECT_COVER:
                if (resultCode == RESULT_OK) {
                    // A picked cover stops and hides the live-window preview and shows the image
                    // read from the shared cover path. onResume, which runs next, switches back to
                    // the live window if that path is a video.
                    m_dynamic_livewindow.setVisibility(View.INVISIBLE);
                    if (m_streamingContext != null) {
                        m_streamingContext.stop();
                    }
                    m_coverImageView.setVisibility(View.VISIBLE);
                    m_coverPath = TimelineData.instance().getM_coverPath();
                    if (!TextUtils.isEmpty(m_coverPath)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(m_coverPath);
                        if (bitmap != null) {
                            m_coverImageView.setImageBitmap(bitmap);
                        }
                    }
                } else if (resultCode == -101) {
                    // Result code -101 from the cover screen shows the msg_could_not_save_photo
                    // string.
                    Toast.makeText(this, R.string.msg_could_not_save_photo, Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden after any cover result, successful or not.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(m_coverBg.getWindowToken(), 0);
                }
                break;
            case SELECT_SECRET:
                if (resultCode == RESULT_OK && data != null) {
                    int secret = data.getIntExtra("secret_setting", 0);
                    // Maps the returned value to the label: 1 and 2 get their own labels and any
                    // other value, including the default 0, shows the public label.
                    m_secret_text.setText(secret == 1 ? "好友可见" : secret == 2 ? "仅自己可见" : "公开");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same draft confirmation as the close button; a fresh upload leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (m_fromDraft) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
            builder.setTitle("不能再对草稿进行编辑，是否放弃上传?")
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks the draft as given up before deleting draft.json, so onPause
                            // does not save it again.
                            giveUpDraft = true;
                            Util.deleteDraft(m_activity, "draft.json");
                            closeActivity();
                        }
                    })
                    .setPositiveButton("留下", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setCancelable(false);
            m_dialog = builder.create();
            m_dialog.setOnKeyListener(onKeyListener);
            m_dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Counts each character in the CJK range U+4E00 to U+9FA5 as 1 and every other character as
     * 0.5, then rounds up. For "ab中", 0.5 + 0.5 + 1 = 2; for "a中", 1.5 rounds up to 2.
     */
    public double getLength(String text) {
        String chinese = "[\u4e00-\u9fa5]";
        double valueLength = 0;

        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);

            if (temp.matches(chinese)) {
                valueLength += 1;
            } else {
                valueLength += 0.5;
            }
        }
        // Rounding up makes one extra half-width character count as a whole unit.
        valueLength = Math.ceil(valueLength);

        return valueLength;
    }

    /**
     * Halves the GBK byte count, so "ab中" gives (1 + 1 + 2) / 2 = 2. If the charset is unsupported
     * it falls back to the character count.
     */
    private int getStringLength(String text) {
        try {
            return text.getBytes("gbk").length / 2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text.length();
    }

    /**
     * Set only by the discard choice in the draft dialog; it keeps onPause from recreating the
     * deleted draft.
     */
    private boolean giveUpDraft = false;

    @Override
    protected void onPause() {
        // Every pause saves the title and description into the draft on the background thread, so
        // leaving the app keeps the text.
        if (!giveUpDraft) {
            runable_saveFile.captureText();
            AllThreadPools.singleThread(runable_saveFile);
        }
        // The looping preview is torn down on pause and rebuilt by onResume.
        releaseBrushVideoTimeline();
        super.onPause();
    }

    /**
     * Frees the preview timeline. It returns early when there is none or no streaming context.
     */
    private void releaseBrushVideoTimeline() {
        if (m_brush_video_timeline == null || m_streamingContext == null) {
            return;
        }
        // The playback callback is cleared before stopping so no loop restart runs during
        // teardown; setting the field to null also ends any restart already posted.
        m_streamingContext.setPlaybackCallback(null);
        if (m_streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            m_streamingContext.stop();
        }
        m_streamingContext.removeTimeline(m_brush_video_timeline);
        m_brush_video_timeline = null;
    }

    /**
     * Turns the cover clicks back on, which the cover tap turned off. After a 200 ms delay it
     * starts a looping preview when the cover path is a video.
     */
    @Override
    protected void onResume() {
        m_coverImageView.setClickable(true);
        m_dynamic_livewindow.setClickable(true);
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_coverPath != null && !m_coverPath.isEmpty() && m_streamingContext != null) {
                    NvsAVFileInfo mSeveralFramesInfo = m_streamingContext.getAVFileInfo(m_coverPath);
                    // Image covers and unreadable paths stop here and keep the still image. Only
                    // an audio-video file gets the live preview.
                    if (mSeveralFramesInfo == null || mSeveralFramesInfo.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_AUDIOVIDEO) {
                        return;
                    }
                    final NvsSize videoSize = mSeveralFramesInfo.getVideoStreamDimension(0);
                    NvsVideoResolution videoEditRes = new NvsVideoResolution();
                    videoEditRes.imageHeight = videoSize.height;
                    videoEditRes.imageWidth = videoSize.width;
                    videoEditRes.imagePAR = new NvsRational(1, 1);
                    NvsAudioResolution audioEditRes = new NvsAudioResolution();
                    audioEditRes.sampleRate = 44100;
                    audioEditRes.channelCount = 2;
                    // The preview timeline uses the video's own first-stream size with square
                    // pixels, 44100 Hz stereo audio and 25 fps.
                    NvsRational videoFps = new NvsRational(25, 1);
                    m_coverImageView.setVisibility(View.INVISIBLE);
                    m_dynamic_livewindow.setVisibility(View.VISIBLE);
                    ViewTreeObserver viewTreeObserver = m_dynamic_livewindow.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int layoutWidth = m_dynamic_livewindow.getWidth();
                            int layoutHeight = m_dynamic_livewindow.getHeight();
                            NvsSize displaySize = Util.getLiveWindowSize(videoSize, new NvsSize(layoutWidth, layoutHeight),
                                    false);
                            ViewGroup.LayoutParams layoutParams = m_dynamic_livewindow.getLayoutParams();
                            layoutParams.width = displaySize.width;
                            layoutParams.height = displaySize.height;
                            m_dynamic_livewindow.setLayoutParams(layoutParams);
                            m_dynamic_livewindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    // Any earlier preview timeline is removed before a new one is made, so
                    // repeated resumes do not pile up timelines.
                    releaseBrushVideoTimeline();
                    m_brush_video_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
                    if (m_brush_video_timeline == null) {
                        Log.e(TAG, "brush video timeline is null!");
                        return;
                    }

                    m_streamingContext.connectTimelineWithLiveWindow(m_brush_video_timeline, m_dynamic_livewindow);
                    NvsVideoTrack videoTrack = m_brush_video_timeline.appendVideoTrack();
                    if (videoTrack == null) {
                        Log.e(TAG, "brush video videoTrack is null!");
                        return;
                    }
                    videoTrack.appendClip(m_coverPath);
                    m_streamingContext.playbackTimeline(m_brush_video_timeline, 0, m_brush_video_timeline.getDuration(), 1, true, 0);
                    // Playback loops by restarting from 0 on each EOF.
                    m_streamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
                        @Override
                        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

                        }

                        @Override
                        public void onPlaybackStopped(NvsTimeline nvsTimeline) {

                        }

                        @Override
                        public void onPlaybackEOF(final NvsTimeline nvsTimeline) {
                            // A null timeline means the preview was released, so the loop stops.
                            if (m_brush_video_timeline == null) {
                                return;
                            }

                            // The restart is posted to a new Handler instead of being called
                            // inside the callback, and it checks for null again because the
                            // timeline may be released before it runs.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (m_brush_video_timeline == null) {
                                        return;
                                    }
                                    m_streamingContext.playbackTimeline(m_brush_video_timeline, 0, m_brush_video_timeline.getDuration(), 1, true, 0);
                                }
                            });
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * Called by EventBus on the main thread for each posted MsgEvent; only UPDATE_SELECTED_TOPIC
     * is handled.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        switch (msgEvent.getActionType()){
            case UPDATE_SELECTED_TOPIC:
                // A chosen topic becomes the single selected id in ShortVideoControl; a null topic
                // clears the selection and restores the default prompt.
                TopicBean topicBean = (TopicBean) msgEvent.getT();
                if(topicBean!=null){
                    mJoinTopicTitle.setText(topicBean.getTitle());
                    mJoinTopicTitle.setTextColor(getResources().getColor(R.color.dialog_downLoadMusic_button_click));

                    ArrayList<Long> topicIdList = new ArrayList<>();
                    topicIdList.add(topicBean.getId());
                    ShortVideoControl.getInstance().setSelecteTopicIdList(topicIdList);

                }else{
                    mJoinTopicTitle.setText("参与话题");
                    mJoinTopicTitle.setTextColor(getResources().getColor(R.color.nv_uploadTextView_color));
                    ShortVideoControl.getInstance().setSelecteTopicIdList(null);
                }
                break;
        }
    }

    /**
     * Saves the current text into the draft; the volatile fields carry the text captured on the
     * main thread to the pool thread.
     */
    class Runable_SaveFile implements Runnable {
        private volatile String m_title = "";
        private volatile String m_description = "";

        /**
         * Must run on the main thread before the runnable is queued, because it reads the EditText
         * views.
         */
        void captureText() {
            m_title = m_title_editText.getText().toString().trim();
            m_description = m_description_editText.getText().toString().trim();
        }

        @Override
        public void run() {
            try {
                // Keeps an existing UploadTextInfo so its topic data survives, and creates one
                // only when none exists.
                UploadTextInfo uploadTextInfo = TimelineData.instance().getM_uploadTextInfo();
                if(uploadTextInfo == null){
                    uploadTextInfo = new UploadTextInfo();
                }
                uploadTextInfo.setTitle(m_title);
                uploadTextInfo.setDescription(m_description);
                TimelineData.instance().setM_uploadTextInfo(uploadTextInfo);
                TimelineData.instance().setClass_name(TimelineData.UPLOAD);
                // Setting the class name to UPLOAD before saving marks which screen the draft
                // belongs to.
                Util.saveDraft(m_activity, "draft.json", TimelineData.instance());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters both channels registered in onCreate so no events reach the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Takes the "path" extra of "message_compile_brush_video" as the new cover and stores it in
     * TimelineData as well, so onResume and the draft both use it.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception while handling the broadcast is logged and swallowed.
                if ("message_compile_brush_video".equals(intent.getAction())) {
                    String video_path = intent.getStringExtra("path");
                    m_coverPath = video_path;
                    TimelineData.instance().setM_coverPath(m_coverPath);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the start of this activity to the application state monitor.
     */
    @Override
    protected void onStart(){
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),"onStart#()V", null, this);
    }

    /**
     * Reports the stop of this activity, after the framework's onStop.
     */
    @Override
    protected void onStop(){
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),"onStop#()V", null, this);
    }

}
