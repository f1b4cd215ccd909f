/*
 * Downloads and plays "advance" gift animations inside a full-size overlay layout. Gifts arrive
 * through addGiftIntoQueue and are split into two download lanes: type 4 (AR) and every other
 * type, each downloading one URL at a time. Downloaded AR gifts go to AnchorMediaOperator for
 * their duration, but only for an anchor. Other gifts join the GiftAdvanceControl queue, which a
 * worker thread drains one gift at a time. It plays each gift as timed image frames, or hands it
 * to a LottieAnimationView on the UI thread. The volatile animating and attached flags coordinate
 * the worker thread, the UI thread and the download callbacks.
 */
package com.netease.mint.platform.control;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutionException;

public class GiftAdvanceComponent extends RelativeLayout {
    private static final String TAG = "GiftAdvanceComponent";
    private AdvanceImageView imageView;
    public GiftAdvanceControl giftAdvanceControl = new GiftAdvanceControl();
    /**
     * Bound to the looper of the thread that constructs the view; every image-view change and
     * frame bitmap goes through it, in post order.
     */
    Handler imageHandler = new Handler();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Container width in pixels, set by layoutPortrait or layoutLandscape and used to scale
     * offsets; it stays 0 until an orientation change is handled.
     */
    public int mW;
    /**
     * Container height in pixels, set by setGiftViewHeight.
     */
    public int mH;
    private boolean isLandscape;
    /**
     * Last gift polled for playback, reused by handleLottie and by the layout methods when the
     * orientation changes.
     */
    private AdvanceGiftBean advanceGiftBean;
    /**
     * True while a Lottie animation is pending or running; while set, start requests are ignored.
     */
    volatile boolean animating = false;
    public LottieAnimationView lottieAnimationView;
    private boolean isAnchor;

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public GiftAdvanceComponent(Context context) {
        super(context);
        initView();
    }

    public GiftAdvanceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftAdvanceComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Worker whose looper runs the playback messages; it is quit and nulled on detach and rebuilt
     * on the next attach.
     */
    ReadHandlerThread workThread;
    Handler workHandler;

    /**
     * Message 2 is a start request, collapsed so that only one play message waits. Message 1 plays
     * one queued gift on the worker thread, then decides whether to chain the next.
     */
    private void initView() {
        workThread = new ReadHandlerThread("advance_gift");
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The head is peeked before showAdvanceAnimation polls it, so its type is
                        // still known once playback returns.
                        final AdvanceGiftBean needABean = giftAdvanceControl.getAdvanceGiftBeanList().peek();
                        boolean playNext = showAdvanceAnimation();
                        // Whether to continue depends only on whether more gifts are waiting.
                        playNext = giftAdvanceControl.getAdvanceGiftBeanList().size() > 0 ? true : false;
                        // A Lottie gift restarts the queue itself once its animation ends
                        if (needABean != null && needABean.getAnimateType() == 2) {
                            playNext = false;
                        }
                        if (playNext) {
                            sendStartMessage();
                        }
                        break;
                    case 2:
                        // At most one play message is pending, and none is queued while a Lottie
                        // animation holds animating.
                        if (!workHandler.hasMessages(1) && !animating) {
                            workHandler.sendEmptyMessage(1);
                        }
                        break;
                }
            }
        };

    }

    @Override
    protected void onAttachedToWindow() {
        Logger.d("onAttachedToWindow() called with: ");
        super.onAttachedToWindow();
        // Set before the start request so that playback and download callbacks see the view as
        // live.
        attached = true;
        if (workThread == null) {
            initView();
        }
        // Resumes any gifts that were queued before the view was attached.
        sendStartMessage();
    }

    /**
     * Synchronized because it is called from the UI thread, the worker thread and download
     * callbacks; animating blocks it while Lottie plays.
     */
    private synchronized void sendStartMessage() {
        if (!workHandler.hasMessages(2) && !animating) {
            workHandler.sendEmptyMessage(2);
        }
    }

    volatile boolean attached = false;

    @Override
    protected void onDetachedFromWindow() {
        Logger.d("onDetachedFromWindow() called with: ");
        // Clearing attached makes a running frame loop stop at its next frame and makes later
        // download results be dropped.
        attached = false;
        giftAdvanceControl.getAdvanceGiftBeanList().clear();
        workThread.quit();
        // Nulled so that onAttachedToWindow creates a new thread and handler.
        workThread = null;
        super.onDetachedFromWindow();
    }

    /**
     * Null is ignored. Type 4 goes to the AR lane and every other type to the normal lane; only
     * that lane is then checked for a download to start.
     */
    public void addGiftIntoQueue(GiftBean gifBean) {
        if (gifBean != null) {
            if (gifBean.getType() == 4) {
                arQueue.add(gifBean);
            } else {
                advanceQueue.add(gifBean);
            }
            downloadQueue(gifBean.getType());
        }
    }

    /**
     * Per-lane flags marking a download in flight; downloadQueue starts nothing in a lane while
     * its flag is set.
     */
    private boolean isDownLoadAR;
    private boolean isDownLoadAdvance;

    /**
     * Downloaded AR gifts waiting for the current AR gift to finish.
     */
    private Queue<AdvanceGiftBean> arCache = new LinkedList<>();

    private Queue<GiftBean> advanceQueue = new LinkedList<>();
    private Queue<GiftBean> arQueue = new LinkedList<>();

    /**
     * A type of -1 is ignored. Otherwise it takes the next gift of that lane only when the lane is
     * idle, so each lane downloads strictly one after another.
     */
    private void downloadQueue(int giftType) {
        if (giftType != -1) {
            if (giftType == 4) {
                if (arQueue.size() != 0 && !isDownLoadAR) {
                    final GiftBean giftBean = arQueue.poll();
                    Log.i("advance", "下载AR高级礼物" + giftBean.getName() + " -- " + giftBean.getGiftId());
                    loadAdvanceGiftByUrl(giftBean.getAdvanceUrl(), giftType);
                }
            } else {
                if (advanceQueue.size() != 0 && !isDownLoadAdvance) {
                    final GiftBean giftBean = advanceQueue.poll();
                    Log.i("advance", "下载高级礼物 " + giftBean.getName() + " -- " + giftBean.getGiftId());
                    loadAdvanceGiftByUrl(giftBean.getAdvanceUrl(), giftType);
                }
            }
        }
    }

    public void loadAdvanceGiftByUrl(String url, final int giftType) {
        // The lane flag is set only for a valid type and a non-blank URL.
        if (giftType != -1 && !StringUtil.isBlank(url)) {
            if (giftType == 4) {
                isDownLoadAR = true;
            } else {
                isDownLoadAdvance = true;
            }
        }
        // Read once per download, defaulting to true. When false, normal gifts are still
        // downloaded but never queued to play; AR gifts are not affected.
        final boolean isOpen = SharedPreferenceUtils.getInstance().getBoolean("KEY_GIFT_ANIMATION", true);
        GiftDataManager.getInstance().loadAdvanceDataByUrl(url, giftType, new GiftDataManager.GiftDownListener<AdvanceGiftBean>() {
            @Override
            public void loadSuccess(AdvanceGiftBean advanceGiftBean) {
                // Results that arrive after detach are dropped.
                if (attached) {
                    if (advanceGiftBean.getType() != 4) {
                        isDownLoadAdvance = false;
                        Log.i("advance", "下载完成普通" + advanceGiftBean.getId());
                        if (isOpen) {
                            addShowAnimation(advanceGiftBean);
                        }
                    } else {
                        isDownLoadAR = false;
                        Log.i("advance", "下载完成AR" + advanceGiftBean.getId());
                        // AR gifts play only on the anchor side. If one is already running, the
                        // new one waits in arCache.
                        if (advanceGiftBean != null && isAnchor) {
                            if (isARGiftRunning) {
                                arCache.add(advanceGiftBean);
                            } else {
                                showARGift(advanceGiftBean);
                            }
                        }
                    }
                    // Starts the next download in the same lane.
                    downloadQueue(advanceGiftBean.getType());
                }
            }

            @Override
            public void loadFail(String msg, int type) {
                Logger.d("loadFail() called with: msg = [" + msg + "]");
                if (type == 4) {
                    isDownLoadAR = false;
                    Log.i("advance", "下载失败 -- AR");
                } else {
                    isDownLoadAdvance = false;
                    Log.i("advance", "下载失败 -- 普通");
                }
                // A failed download still moves its lane on to the next gift.
                downloadQueue(type);
            }
        });
    }

    private boolean isARGiftRunning;
    /**
     * Shows one AR path for its animation duration in seconds, then chains through arCache. A gift
     * given while nothing runs plays directly; otherwise the next cached gift is polled, and an
     * empty cache clears the path and the running flag.
     */
    private void showARGift(AdvanceGiftBean advanceGiftBean) {
        String arPath = null;
        long duration = 0;
        if (advanceGiftBean != null && !isARGiftRunning) {
            arPath = advanceGiftBean.getArResuorcePath();
            duration = (long) advanceGiftBean.getAnimation().getDuration();
        } else {
            AdvanceGiftBean arBean = arCache.poll();
            if (arBean != null) {
                arPath = arBean.getArResuorcePath();
                duration = (long) arBean.getAnimation().getDuration();
            } else if (arCache.size() <= 0) {
                AnchorMediaOperator.setArPath(null);
                isARGiftRunning = false;
                return;
            } else {
                advanceGiftBean = arCache.peek();
                showARGift(advanceGiftBean);
            }
        }
        AnchorMediaOperator.setArPath(arPath);
        // Seconds become milliseconds: a duration of 5 waits 5000 ms. Because isARGiftRunning is
        // still true when the runnable calls showARGift again, that call polls the peeked gift
        // from arCache instead of playing it twice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (arCache.size() > 0) {
                    Log.e("yd", "arCacheSize == " + arCache.size());
                    showARGift(arCache.peek());
                } else {
                    AnchorMediaOperator.setArPath(null);
                    isARGiftRunning = false;
                    Log.e("yd", "isARGiftRunning == " + isARGiftRunning);
                }
            }
        }, duration * 1000);
        // Set after scheduling; the delayed runnable runs later, on the UI thread, and so sees
        // true.
        isARGiftRunning = true;
    }

    /**
     * Enqueues a downloaded gift and asks the worker to start playback.
     */
    public void addShowAnimation(AdvanceGiftBean advanceGiftBean) {
        giftAdvanceControl.getAdvanceGiftBeanList().add(advanceGiftBean);
        sendStartMessage();
    }

    /**
     * Runs on the worker thread and blocks it for the whole frame animation. It returns true only
     * after frames were played, and false when the queue is empty, the view is detached, or the
     * gift was handed to Lottie.
     */
    private boolean showAdvanceAnimation() {
        Logger.d("showAdvanceAnimation() called with: ");
        if (giftAdvanceControl.getAdvanceGiftBeanList().size() <= 0) {
            return false;
        }
        AdvanceGiftBean advanceGiftBean = giftAdvanceControl.getAdvanceGiftBeanList().poll();
        if (advanceGiftBean == null) {
            return false;
        }
        this.advanceGiftBean = advanceGiftBean;
        if (!this.attached) {
            return false;
        }


        /* animateType 2 plays a Lottie animation, other types play frame images */
        if (advanceGiftBean.getAnimateType() != 2) {
            // The image view is created or repositioned through imageHandler before any frame is
            // posted to it.
            setImagePosition(advanceGiftBean);
            final AdvanceGiftBean.AnimationBean animation = advanceGiftBean.getAnimation();
            int from = animation.getFrom();
            int end = animation.getEnd();
            int repeatNum = animation.getRepeatNum();
            List<String> paths = advanceGiftBean.getPaths();
            List<String> showList = new ArrayList<>();
            // Frames are trimmed to [from, end) only when the bounds fit. For example, from 2 and
            // end 8 over 10 paths keeps 6 frames.
            if (from >= 0 && end <= paths.size()) {
                paths = paths.subList(from, end);
            }
            for (int i = 0; i < repeatNum; i++) {
                showList.addAll(paths);
            }
            // A repeatNum of 0 or less leaves showList empty, so the frames play once.
            if (showList.size() == 0) {
                showList = paths;
            }
            // Per-frame time in ms. For example, a duration of 2, 20 frames and repeatNum 3 give
            // 60 frames and 2000 * 3 / 60 = 100 ms each.
            float borderTime = animation.getDuration() * 1000.0F * Math.max(repeatNum, 1) / showList.size();
            Bitmap bitmap;
            for (int i = 0; i < showList.size(); i++) {
                // Checked before each frame, so a detach ends playback at the next frame.
                if (!this.attached) {
                    return false;
                }
                long start = System.currentTimeMillis();
                final String path = showList.get(i);
                Logger.d("showAdvanceAnimation end called with: " + path);
                bitmap = null;
                try {
                    // A synchronous Glide load that blocks this thread; the disk cache is off
                    // because the frames are already local files. On failure the bitmap stays null
                    // and the view receives null.
                    bitmap = Glide.with(getContext())
                                  .load(new File(path))
                                  .asBitmap()
                                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                                  .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                  .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                setBitMapToImageView(bitmap);
                // Sleeps only for what remains of the frame slot; a decode longer than borderTime
                // skips the sleep.
                long spend = (long) (borderTime - (System.currentTimeMillis() - start));
                if (spend > 0) {
                    try {
                        Thread.sleep(spend);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clears the last frame once playback ends.
            setBitMapToImageView(null);
            Logger.d("showAdvanceAnimation end called with: ");
        } else {
            handleLottie();
            return false;
        }
        return true;
    }

    private boolean handleLottie() {
        // Set before posting so that start requests made on the worker thread are refused until
        // the animation ends or fails.
        animating = true;
        final String imageIdentityDir = advanceGiftBean.getImageIdentityDir();

        post(new Runnable() {
            @Override
            public void run() {
                if (lottieAnimationView != null) {
                    // Removes every child, the frame image view included.
                    removeAllViews();
                }
                lottieAnimationView = new LottieAnimationView(getContext());

                ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
                int maxWidth = viewConfiguration.getScaledMaximumDrawingCacheSize();
                float screenWidth = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
                float screenHeight = UIUtil.getScreenHeight(PlatformConfig.getAppContext());
                int picture_limits = maxWidth / 2 * 2 / (int) screenWidth + 1;
                final LottieAnimationView lottieAnimationViewTemp = lottieAnimationView;
                // The Lottie view spans the full screen size, not the container size.
                lottieAnimationViewTemp.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth), (int) (screenHeight)));

                addView(lottieAnimationViewTemp);
                // Frees Glide's memory cache before Lottie decodes its own bitmaps.
                Glide.get(PlatformConfig.getAppContext()).clearMemory();
                lottieAnimationViewTemp.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // On a normal end the view is released and the queue restarts; this is the
                        // only restart for a Lottie gift that played.
                        lottieAnimationViewTemp.setImageBitmap(null);
                        lottieAnimationViewTemp.removeAnimatorListener(this);
                        removeView(lottieAnimationViewTemp);
                        lottieAnimationView = null;
                        animating = false;
                        sendStartMessage();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancel releases the view and the flag but does not restart the queue.
                        lottieAnimationViewTemp.setImageBitmap(null);
                        lottieAnimationViewTemp.removeAnimatorListener(this);
                        lottieAnimationView = null;
                        removeView(lottieAnimationViewTemp);
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lottieAnimationViewTemp.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        Bitmap bitmapByPath = null;
                        try {
                            File final_images = new File(new File(imageIdentityDir), "images");
                            File image = new File(final_images, asset.getFileName());
                            bitmapByPath = BitmapFactory.decodeFile(image.getAbsolutePath());
                            Logger.i(TAG, "fetchBitmap() called with: bitmapByPath = [" + bitmapByPath + "]");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(TAG, e);
                        }
                        return bitmapByPath;
                    }
                });

                // The animation JSON is expected at <imageIdentityDir>/image.json.
                File file = new File(new File(imageIdentityDir), "image.json");

                if (file.exists()) {
                    final File finalFile = file;
                    lottieAnimationViewTemp.setImageAssetsFolder("lsj");
                    lottieAnimationViewTemp.setDrawingCacheEnabled(true);
                    // Posted again, so the JSON is parsed and played in a later UI message than
                    // the one that added the view.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                lottieAnimationViewTemp.setAnimationFromJson(GiftDataManager.readFile(finalFile));
                            } catch (IOException e) {
                                Logger.e(TAG, e);
                                // A read failure releases the flag and moves on to the next gift.
                                animating = false;
                                sendStartMessage();
                                return;
                            }
                            lottieAnimationViewTemp.playAnimation();
                        }
                    });

                } else {
                    // Without the JSON file nothing plays, and the queue continues.
                    animating = false;
                    sendStartMessage();
                }
            }
        });


        return false;
    }

    /**
     * Null is ignored. The params are computed on the calling thread and applied through
     * imageHandler; the image view is created on first use.
     */
    private void setImagePosition(final AdvanceGiftBean advanceGiftBean) {
        if (advanceGiftBean != null) {
            final RelativeLayout.LayoutParams params = buildLayoutParams(advanceGiftBean);
            imageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageView == null) {
                        imageView = new AdvanceImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(params);
                        addView(imageView);
                    } else {
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            });
        }
    }

    /**
     * Runs after setImagePosition's post on the same handler, which is where imageView is created.
     */
    private void setBitMapToImageView(final Bitmap bitmap) {
        imageHandler.post(new Runnable() {
            @Override
            public void run() {
                imageView.loadBitMap(bitmap);
            }
        });
    }

    @NonNull
    private RelativeLayout.LayoutParams buildLayoutParams(AdvanceGiftBean advanceGiftBean) {
        int width = advanceGiftBean.getWidth();
        int height = advanceGiftBean.getHeight();
        if (isLandscape) {
            // Landscape shrinks the size by the short/long side ratio. For example, mW 600 and mH
            // 1000 give 0.6, so 500x400 becomes 300x240.
            double rate = Math.min(mW, mH) * (1.0) / Math.max(mW, mH);
            width *= rate;
            height *= rate;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        String align = advanceGiftBean.getAlign();
        if (align != null && align.length() == 4) {
            boolean[] isAligns = new boolean[4];
            for (int i = 0; i < align.length(); i++) {
                char c = align.charAt((i));
                isAligns[i] = (c - '0') == 1;
            }
            if (isAligns[0]) {
                params.addRule(ALIGN_PARENT_LEFT);
                // Offsets are fractions of the container size. Right and bottom margins are
                // negated, so a positive offset moves the view the same way on either side.
                params.leftMargin = (int) (advanceGiftBean.getOffsetX() * mW);
            }
            if (isAligns[1]) {
                params.addRule(ALIGN_PARENT_RIGHT);
                params.rightMargin = -(int) (advanceGiftBean.getOffsetX() * mW);
            }
            if (isAligns[2]) {
                params.addRule(ALIGN_PARENT_TOP);
                params.topMargin = (int) (advanceGiftBean.getOffsetY() * mH);
            }
            if (isAligns[3]) {
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.bottomMargin = -(int) (advanceGiftBean.getOffsetY() * mH);
            }
            // All four flags fill the container.
            if (isAligns[0] && isAligns[1] & isAligns[2] && isAligns[3]) {
                params.width = mW;
                params.height = mH;
            } else {
                // Left plus right stretches to full width and keeps the aspect ratio. For example,
                // mW 600 with a 300x150 gift gives 600x300.
                if (isAligns[0] && isAligns[1]) {
                    params.width = mW;
                    if (width != 0) {
                        params.height = params.width * height / width;
                    }
                }
                // Top plus bottom stretches to full height and keeps the aspect ratio; a height of
                // 0 leaves the width unchanged.
                if (isAligns[2] && isAligns[3]) {
                    params.height = mH;
                    if (height != 0)
                        params.width = params.height * width / height;
                }
                // With no horizontal flag, the view is centred horizontally, then shifted by
                // offsetX * mW.
                if (!isAligns[0] && !isAligns[1]) {
                    params.addRule(ALIGN_PARENT_LEFT);
                    params.leftMargin = (int) ((mW - params.width) / 2 + advanceGiftBean.getOffsetX() * mW);
                }
                // With no vertical flag, the view is centred vertically, then shifted by offsetY *
                // mH.
                if (!isAligns[2] && !isAligns[3]) {
                    params.addRule(ALIGN_PARENT_TOP);
                    params.topMargin = (int) ((mH - params.height) / 2 + advanceGiftBean.getOffsetY() * mH);
                }
                // Bottom alignment with a margin is redone as a top margin. For example, mH 1000,
                // height 200 and offsetY -0.1 give bottomMargin 100 and topMargin 1000 - 200 - 100
                // = 700.
                if (!isAligns[2] && isAligns[3] && params.bottomMargin != 0) {
                    params.addRule(ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(ALIGN_PARENT_TOP);
                    params.topMargin = (int) (mH - params.height + advanceGiftBean.getOffsetY() * mH);
                }
            }
        }
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Records the orientation for buildLayoutParams, resizes the container and repositions the
     * current gift.
     */
    public void changeOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            layoutPortrait();
        } else {
            isLandscape = true;
            layoutLandscape();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeOrientation(newConfig);
    }

    /**
     * 解码图片
     */
    public Bitmap decodeLocalBitmap(String localFile) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeFile(localFile, opts);
        return bm;
    }

    protected void layoutPortrait() {
        // Portrait uses the full screen width with no side insets.
        getLayoutParams().width = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
        mW = getLayoutParams().width;
        setGiftViewHeight();
        ViewUtil.setLeftPx(getLayoutParams(), 0);
        ViewUtil.setRightPx(getLayoutParams(), 0);
        setImagePosition(advanceGiftBean);
    }

    protected void layoutLandscape() {
        // The height must be set first, because the landscape width is derived from mH.
        setGiftViewHeight();
        int screenWidth = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
        // Keeps a 9:16 column centred on screen. For example, mH 1040 gives width 585, and a 1920
        // screen gives 667 on each side.
        int maxWidth = (mH * 9 / 16);
        int padding = (screenWidth - maxWidth) / 2;
        ViewUtil.setLeftPx(getLayoutParams(), padding);
        ViewUtil.setRightPx(getLayoutParams(), padding);
        getLayoutParams().width = maxWidth;
        mW = getLayoutParams().width;
        setImagePosition(advanceGiftBean);
    }

    /**
     * The height is the screen height minus the status bar height, and minus the navigation bar
     * height when not in landscape.
     */
    public void setGiftViewHeight() {
        int h = -1;
        int statusBarHeightId = PlatformConfig.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            h = PlatformConfig.getAppContext().getResources().getDimensionPixelSize(statusBarHeightId);
        }
        if (this == null) {
            return;
        }
        h = UIUtil.getScreenHeight(PlatformConfig.getAppContext()) - h;
        if (!UIUtil.isLandscape(PlatformConfig.getAppContext())) {
            h -= UIUtil.getNavBarHeight(PlatformConfig.getAppContext());
        }
        getLayoutParams().height = h;
        mH = getLayoutParams().height;
    }

    /**
     * Drops waiting AR gifts and clears the AR path.
     */
    public void releaseCache() {
        arCache.clear();
        AnchorMediaOperator.setArPath(null);
    }
}
