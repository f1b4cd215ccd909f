/*
 * Lets the user pick one frame of the shared compiled timeline as a cover and save a cropped JPEG
 * of it. onCreate wires the views, takes the timeline from TimelineData, fills the thumbnail strip
 * and sets up the seek view. Dragging the seek view moves the live window preview, and ending a
 * drag grabs that frame into the crop view. A handler message from initData waits for the live
 * window's first layout, sizes the crop frame by orientation and grabs the frame at time zero. The
 * clip button crops on a background task, writes the JPEG, records its path in TimelineData, sets
 * the result and finishes.
 */
package com.meicam.wangyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.utils.ClipImageView;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.SelectImageView;
import com.meicam.wangyi.utils.SpUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The annotation goes with the TraceMachine calls in onCreate and the ApplicationStateMonitor
 * calls in onStart and onStop.
 */
@Instrumented
public class SelectCoverActivity extends AppCompatActivity {

    private static final String TAG = "SelectCoverActivity";

    /**
     * The only Message.what value the handler acts on; initData sends it once.
     */
    private static final int UPDATEICLIPIMAGE= 0x1;

    /**
     * A static handler class holding a weak reference means a queued message does not keep a
     * finished activity reachable.
     */
    private UpdateClipImageHandler m_handler = new UpdateClipImageHandler(this);

    private ClipImageView m_clipImageView;
    private SelectImageView m_ProcessSeekView;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private NvsStreamingContext m_streamingContext;
    /**
     * Copied from TimelineData in initData; the handler compares its width and height to choose
     * the portrait or landscape crop layout.
     */
    private NvsSize m_timelinesize;
    private NvsLiveWindow m_liveWindow;
    /**
     * Stored as a percentage from 0 to 100, matching the division by 100 in onFirstDataChange.
     */
    private float m_progress;
    private Button m_clipBtn;
    private ImageButton m_backBtn;
    private ImageButton m_brushBtn;
    /**
     * A string made by Util.convertIconToString from the first grabbed frame; it is handed to
     * BitmapRegionDecoder in the sampled crop path.
     */
    private String mInput;
    /**
     * Stays null if initData returns early, and clipImage then finishes without writing anything.
     */
    private String mOutput;
    private int m_screenWidth;
    private Bitmap m_imageBitmap;
    /**
     * Rotation used by getRealRect and createClippedBitmap; only 90, 180 and 270 get special
     * handling, and every other value maps unchanged.
     */
    private int mDegree;
    /**
     * Source dimensions that getRealRect uses to mirror coordinates when a rotation applies.
     */
    private int mSourceWidth;
    private int mSourceHeight;
    /**
     * Saved when the brush button is pressed, so that onResume can seek back to it; zero until
     * then.
     */
    private long mCurrentTime;
    /**
     * A value of 1 or less makes createClippedBitmap take the crop straight from the view.
     */
    private int mSampleSize;
    private NvsTimeline m_timeline;
    private RelativeLayout m_brush_guide_layout;
    private ImageView m_brush_guide_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the exitMethod call at the end of onCreate.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);

        // Reuses an SDK context that already exists and initialises one with the license asset
        // only when none exists.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/meishesdk.lic");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nv_select_cover);
        // Views are found first because initData connects m_liveWindow, and updateSequenceView
        // needs the timeline that initData loads.
        initUIVIew();
        initData();
        initProgress();
        initControllerListener();
        updateSequenceView();

        // After one second the crop matrix is reset and both views are shown; the handler only
        // serves here to post on the main thread.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_clipImageView.resetImageMatrix();
                m_clipImageView.setVisibility(View.VISIBLE);
                m_liveWindow.setVisibility(View.VISIBLE);
                m_liveWindow.setVisibility(View.VISIBLE);
            }
        }, 1000);
        TraceMachine.exitMethod();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
    @Override
    protected void onResume() {
        // Re-attaches the timeline to this preview and seeks to mCurrentTime, so returning from
        // the brush screen shows the same frame.
        if(m_streamingContext != null) {
            m_streamingContext.connectTimelineWithLiveWindow(m_timeline,m_liveWindow);
            m_streamingContext.seekTimeline(m_timeline,mCurrentTime, 1, 4);
        }
        super.onResume();
    }

    private void initUIVIew() {
        m_clipImageView = findViewById(R.id.clip_image_view);
        m_backBtn = findViewById(R.id.backBtn);
        m_brushBtn = findViewById(R.id.brush_btn);
        m_clipBtn = findViewById(R.id.clipBtn);
        m_liveWindow = findViewById(R.id.cover_liveWindow);
        m_multiThumbnailSequenceView = findViewById(R.id.multisequenceView);
        m_ProcessSeekView = findViewById(R.id.coverSeekView);
        m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        m_brush_guide_layout = findViewById(R.id.brush_guide_layout);
        m_brush_guide_image = findViewById(R.id.brush_guide_image);
    }

    private void initData() {
        m_timeline = TimelineData.instance().getM_compileTimeline();
        // If either is missing, mOutput and m_timelinesize stay null and no layout message is
        // sent.
        if (m_timeline == null || m_streamingContext == null)
            return;

        mOutput = PathUtil.getCoverImageFilePath();
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline,m_liveWindow);
        m_screenWidth = Util.getScreenWidth(this);
        m_timelinesize =  TimelineData.instance().getTimelineSize();
        // The message is queued on the main looper, so it is handled only after onCreate has
        // returned.
        m_handler.sendEmptyMessage(UPDATEICLIPIMAGE);
    }

    private void initProgress() {
        // Starts the seek view at its leftmost position.
        m_progress = 0;
        m_ProcessSeekView.setFirstValue(m_progress);
        m_ProcessSeekView.setOndataChanged(new SelectImageView.OnDataChanged() {
            @Override
            public void onFirstDataChange(final float seekTimeStamp) {
                // The crop overlay is hidden while scrubbing, so the live preview is visible
                // underneath.
                m_clipImageView.setVisibility(View.INVISIBLE);
                if (m_timeline == null) {
                    Log.e(TAG, "Timeline is null!");
                    return;
                }
                // Converts the percentage to microseconds; for a 10,000,000 µs timeline and
                // seekTimeStamp 25, this gives 2,500,000.
                long timestamp = (long) (m_timeline.getDuration() * seekTimeStamp / 100);
                seetTimeline(timestamp);
            }

            @Override
            public void onEndDrag() {
                if (m_streamingContext == null) {
                    Log.e(TAG, "m_streamingContext is null!");
                    return;
                }
                if (m_timeline == null) {
                    Log.e(TAG, "Timeline is null!");
                    return;
                }
                // Playback is stopped before the position is read, so the grabbed frame matches
                // what the preview shows.
                m_streamingContext.stop();
                long currentPosition = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                getImageFromTime(currentPosition);
                m_clipImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    static  class  UpdateClipImageHandler extends Handler {
        WeakReference<SelectCoverActivity> mWeakReference;

         public UpdateClipImageHandler(SelectCoverActivity activity) {
            mWeakReference = new WeakReference<SelectCoverActivity>(activity);
         }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            final SelectCoverActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case UPDATEICLIPIMAGE:
                    final NvsSize size = new NvsSize(activity.m_timelinesize.width,activity.m_timelinesize.height);
                    final ViewTreeObserver viewTreeObserver = activity.m_liveWindow.getViewTreeObserver();
                    // Waits for a layout pass, because getWidth and getHeight return real sizes
                    // only after layout.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Only a strictly taller timeline counts as portrait; a square
                            // timeline takes the landscape branch.
                            if(activity.m_timelinesize.width < activity.m_timelinesize.height) {
                                //竖屏
                                int liveWidth = activity.m_liveWindow.getWidth();
                                int liveHeight = activity.m_liveWindow.getHeight();
                                NvsSize livesize = Util.getLiveWindowSize(size, new NvsSize(liveWidth,liveHeight),false);

                                ViewGroup.LayoutParams params = activity.m_liveWindow.getLayoutParams();
                                params.height = livesize.height;
                                // The width is forced to 9:16 of the fitted height. For example, a
                                // height of 1280 gives a width of 720, and on a 1080-pixel screen
                                // the padding becomes (1080-720)/2 = 180.
                                params.width = livesize.height*9/16;
                                activity.m_liveWindow.setLayoutParams(params);

                                int livewindowWidth = params.width;
                                int padding=(activity.m_screenWidth-livewindowWidth)/2;

                                activity.m_clipImageView.setMaskColor(0xb2000000);
                                activity.m_clipImageView.setClipPadding(padding);
                                // The listener removes itself so that sizing runs only once, since
                                // later layouts would otherwise resize again.
                                activity.m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                //横屏
                                int liveWidth = activity.m_liveWindow.getWidth();
                                int liveHeight = activity.m_liveWindow.getHeight();

                                ViewGroup.LayoutParams clipparams = activity.m_clipImageView.getLayoutParams();
                                // The crop view height is 9/16 of the live window width using
                                // integer maths. A width of 1080 gives 607, and the padding is
                                // (1080-607)/2 = 236.
                                clipparams.height = activity.m_liveWindow.getWidth()*9/16;
                                clipparams.width = activity.m_liveWindow.getWidth();
                                activity.m_clipImageView.setLayoutParams(clipparams);

                                activity.m_clipImageView.setMaskColor(0xb2000000);
                                activity.m_clipImageView.setClipPadding((activity.m_liveWindow.getWidth() - clipparams.height)/2);
                                activity.m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            // Grabs the first frame into the crop view and keeps its string form
                            // in mInput for the region-decoder path.
                            activity.getImageFromTime(0);
                            activity.mInput = Util.convertIconToString(activity.m_imageBitmap);
                        }
                    });
            }
        }
    }

    private void getImageFromTime(long timestamp) {
        if (m_streamingContext == null) {
            Log.e(TAG,"m_streamingContext is null!");
            return;
        }
        if (null == m_timeline) {
            Log.e(TAG, "Timeline is null!");
            return;
        }
        // Requests square pixels for the grabbed image.
        NvsRational streamingContextPar = new NvsRational(1, 1);
        // Each call replaces m_imageBitmap, but mInput is derived from it only once, in the layout
        // listener.
        m_imageBitmap = m_streamingContext.grabImageFromTimeline(m_timeline, timestamp, streamingContextPar);
        if (m_clipImageView != null) {
            m_clipImageView.setImageBitmap(m_imageBitmap);
        }

    }
    private void updateSequenceView(){
        if (m_timeline != null ) {
            // Builds one descriptor per clip on video track 0; any null clip is skipped and does
            // not appear in the strip.
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList();
            NvsVideoTrack videoTrack = m_timeline.getVideoTrackByIndex(0);
            if (videoTrack != null) {
                for (int i = 0;i < videoTrack.getClipCount();i++) {
                    NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                    if (videoClip == null)
                        continue;
                    NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                    infoDesc.mediaFilePath = videoClip.getFilePath();
                    infoDesc.trimIn = videoClip.getTrimIn();
                    infoDesc.trimOut = videoClip.getTrimOut();
                    infoDesc.inPoint = videoClip.getInPoint();
                    infoDesc.outPoint = videoClip.getOutPoint();
                    infoDesc.stillImageHint = false;
                    infoDescArray.add(infoDesc);
                }
                // The strip spans the screen width minus 120 dp. For example, 960 pixels over a
                // 10,000,000 µs timeline gives 0.000096 pixels per microsecond.
                int tempwidth = Util.getScreenWidth(SelectCoverActivity.this) - Util.dip2px(this, 120);
                double duration = m_timeline.getDuration();
                double pixelPerMicrosecond = tempwidth / duration;
                m_multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
                m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(infoDescArray);
            }
        }
    }
    private void seetTimeline(long timestamp) {
        // Checks neither the context nor the timeline for null; onFirstDataChange checks the
        // timeline before calling.
        m_streamingContext.seekTimeline(m_timeline, timestamp, 1, 6);
    }

    private void initControllerListener() {
        m_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_clipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImage();
            }
        });
        m_brushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_streamingContext != null) {
                    // Saves the position for onResume and frees cached SDK resources before the
                    // brush screen opens.
                    mCurrentTime = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                    m_streamingContext.clearCachedResources(false);
                }
                Intent intent = new Intent(SelectCoverActivity.this,BrushPaintActivity.class);
                startActivity(intent);
            }
        });

        m_brush_guide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false under brush_guide_first_show, then hides the guide overlay.
                SpUtil.getInstance(getApplicationContext()).putBoolean("brush_guide_first_show",false);
                m_brush_guide_layout.setVisibility(View.GONE);
            }
        });
    }

    private Bitmap createClippedBitmap() {
        // With no subsampling, the crop view's own clip result is used directly.
        if (mSampleSize <= 1) {
            return m_clipImageView.clip();
        }
        float[] matrixValues = m_clipImageView.getClipMatrixValues();
        float scale = matrixValues[Matrix.MSCALE_X];
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        Rect clipBorder = m_clipImageView.getClipBorder();

        // Maps the crop border from view pixels to source pixels. For example, left 100,
        // translateX 40, scale 0.5 and sample size 2 give (60/0.5)*2 = 240.
        float x = (clipBorder.left - translateX) / scale * mSampleSize;
        float y = (clipBorder.top - translateY) / scale * mSampleSize;
        float width = clipBorder.width() / scale * mSampleSize;
        float height = clipBorder.height() / scale * mSampleSize;

        RectF rectF = new RectF(x, y, x + width, y + height);
        // Converts the rectangle into the unrotated source frame before region decoding.
        Rect rect= getRealRect(rectF);

        BitmapRegionDecoder decoder = null;
        Bitmap croppedBitmap;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            Matrix matrix = new Matrix();
            matrix.setRotate(mDegree);
            decoder = BitmapRegionDecoder.newInstance(mInput, false);
            croppedBitmap = decoder.decodeRegion(rect, op);
            // Clearing the view must run on the UI thread, because this method runs inside
            // doInBackground.
            recycleImageViewBitmap();
            // Applies mDegree so that the decoded region comes back in display orientation.
            return Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            // Any failure while decoding falls back to the view's own clip.
            return m_clipImageView.clip();
        } finally {
            // Releases the decoder on every path, including the return inside try.
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
    }

    private void recycleImageViewBitmap() {
        m_clipImageView.post(new Runnable() {
            @Override
            public void run() {
                m_clipImageView.setImageBitmap(null);
            }
        });
    }

    /**
     * Maps a rectangle given in rotated coordinates back to source coordinates. For mDegree 90,
     * rect (10,20,110,220) and mSourceHeight 1000, the result is (20,890,220,990).
     */
    private Rect getRealRect(RectF rect) {
        Rect realRect;
        switch (mDegree) {
            case 90:
                realRect = new Rect((int) rect.top, (int) (mSourceHeight - rect.right),
                        (int) rect.bottom, (int) (mSourceHeight - rect.left));
                break;
            case 180:
                realRect = new Rect((int) (mSourceWidth- rect.right), (int) (mSourceHeight - rect.bottom),
                        (int) (mSourceWidth - rect.left), (int) (mSourceHeight - rect.top));
                break;
            case 270:
                realRect = new Rect((int) (mSourceWidth- rect.bottom), (int) rect.left,
                        (int) (mSourceWidth - rect.top), (int) rect.right);
                break;
            default:
                realRect = new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                break;
        }
        return realRect;
    }


    private void clipImage() {
        if(mOutput != null) {

    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
            FileOutputStream outputStream = null;
            try {
                // The stream is opened before cropping, so any failure from opening the file
                // through compressing it leads to result code -101.
                outputStream = new FileOutputStream(mOutput);
                Bitmap clippedBitmap = createClippedBitmap();
                // JPEG at quality 80; the bitmap is recycled after writing, since it is not used
                // again.
                clippedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                if (!clippedBitmap.isRecycled()) {
                    clippedBitmap.recycle();
                }
                // The cover path is published only after the write succeeds.
                TimelineData.instance().setM_coverPath(mOutput);
                Intent data = getIntent();
                setResult(RESULT_OK,data);
            } catch (Exception e) {
                Intent data = getIntent();
                // -101 is the result code this activity reports when writing the cover fails.
                setResult(-101,data);
            } finally {
                // Runs on success and on failure; outputStream may still be null if opening the
                // file threw.
                Util.close(outputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after setResult, so the caller receives the code set in the
            // background.
            finish();
        }
    };
    task.execute();

        }else {
            // With no output path there is nothing to write, so the screen closes without setting
            // a result.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to the monitor after the framework's onStart.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName() ,"onStart#()V", null, (Object)this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to the monitor after the framework's onStop.
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName() ,"onStop#()V", null, (Object)this);
    }
}
