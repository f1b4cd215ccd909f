/*
 * Runs each camera frame through face-detection-driven beautify, sticker and style-filter stages
 * on the GPU, and returns the texture holding the output of the last stage that succeeded. The
 * constructor copies model files, starts building the face-detection handle on a background
 * thread, builds the face-attribute handle and starts the accelerometer. The beautify, sticker and
 * filter handles are built only on the first apply call, on the thread that renders frames. Seek
 * bars and setters write fields and native params that apply reads on each frame, and slider
 * values persist through SharedPreferenceUtils. destory tears down the native handles and the
 * three effect textures, then posts the end-of-stream event that pairs with the start event posted
 * in the constructor.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;

import com.netease.mint.base.MintApplication;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileFaceAttributeNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoEffect {
    private static String Tag = "yd";
    private EglBase eglBase;
    private static HashMap<String, ArrayList<StickerItem>> mStickerlists = new HashMap<>();
    private Handler mHandler;
    private int mWidth;
    private int mHeight;
    private NeteaseGLUtil mNeteaseGLUtil;
    private int[] mOutTextureId;
    private byte[] mRGBABuffer;
    //传递给渲染的纹理
    private int[] mBeautifyTextureId;
    /**
     * Output texture of the sticker stage. Like the beautify and filter textures, apply creates it
     * lazily at the current frame size, and deleteInternalTextures sets it back to null so the
     * next frame rebuilds it.
     */
    private int[] mStickerTextureId;
    private int[] mFilterTextureOutId;
    /**
     * Last value pushed through setBeautyParam for each of six slots. Every slot starts at zero,
     * so setting a slot to 0 before any other value sends nothing to the native side.
     */
    private float mBeautifyParams[] = new float[6];
    private boolean mNeedSticker = true; // 是否贴纸
    private boolean needsMirrorSticker = false; // 是否镜像翻转贴纸
    /**
     * Native beautify param types addressed by setBeautyParam's index. mBeautifyParams has six
     * slots, so only the first six entries (1, 3, 4, 5, 6 and 7) are reachable there.
     */
    public static int beautyTypes[] = {1, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Orientation code passed to face detection and the sticker stage on every frame. It is 3
     * until setChangeCameraId changes it.
     */
    private int orientation = 3;
    /**
     * Set by the background thread in initHumanAction once the detection handle exists. Until then
     * apply skips every effect stage and returns the plain 2D copy of the camera frame.
     */
    private boolean mIsCreateHumanActionHandleSucceeded = false;
    private boolean mNeedBeautify = true; // 是否美颜
    private boolean mNeedFilter = true;   // 是否滤镜
    private boolean mNeedFaceAttribute = true;  // 是否需要人脸属性功能
    /**
     * Becomes true after initGLEffect runs, so the GL-side handles are built once per instance.
     */
    private boolean mInited = false; //GlUtil初始化完成
    /**
     * Strength last sent to the stream filter; apply calls setParam only when it differs from
     * mFilterStrength. Because it starts at 0.5, a stored value of 50 sends nothing on the first
     * frame, while a stored 30 gives 0.3 and is sent.
     */
    private float mCurrentFilterStrength = 0.5f; //当前滤镜强度,用于判断是否需要改变滤镜参数
    /**
     * Strength wanted by the UI: the stored 0–100 "filter" value scaled by 0.01, so the default of
     * 50 gives 0.5. The filter seek bar updates it.
     */
    private float mFilterStrength = SharedPreferenceUtils.getInstance().getInt("filter", 50) * 0.01f; //滤镜强度
    /**
     * Guards creation of the detection handle on its own thread and its destruction in destory, so
     * destroy waits for a creation still in progress.
     */
    private final Object mHumanActionHandleLock = new Object();
    private String mCurrentSticker;
    private int mirror = 2;
    private int mCameraID = 1;
    private int mUsedTexId = -1;
    private int mUsedTexId_beauty = -1;


    private Context mContext;
    private Accelerometer mAccelerometer;
    STMobile106[] faces106 = null;
    STMobile106[] faces106Alt = null;

    private long mDetectConfig = 0;

    private final Object mLock = new Object();
    private boolean isBeauty;

    // 贴纸相关
    private STMobileStickerNative mStStickerNative = new STMobileStickerNative();
    // 美颜相关
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();
    // 人脸关键点相关信息
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    // 人脸滤镜相关
    private STMobileStreamFilterNative mSTMobileStreamFilterNative = new STMobileStreamFilterNative();
    // 人脸属性相关
    private STMobileFaceAttributeNative mSTFaceAttributeNative = new STMobileFaceAttributeNative();
    // 美颜处理后输出的人脸信息
    private STHumanAction mHumanActionBeautyOutput = new STHumanAction();

    /**
     * Model files are copied before the face-attribute handle is built from FileUtils' model path.
     * Detection is created from assets on its own thread, so it may still be loading when the
     * first frames arrive.
     */
    public VideoEffect(Context context) {
        FileUtils.copyModelFiles(context);
        mContext = context;
        // 初始化人脸识别
        initHumanAction();
        // 初始化人脸属性
        initFaceAttribute();
        //加速度传感器
        mAccelerometer = new Accelerometer(context);
        mAccelerometer.start();

        //推流开始通知
        EventBus.getDefault().post(new MsgEvent<Object>("推流开始", MsgEventType.LIVE_STREAMING_START));
    }

    /**
     * Creates the face detection handle from an asset model on a new thread, so the constructor
     * does not block on loading. Success flips the flag that apply checks; failure only logs the
     * native result code.
     */
    private void initHumanAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHumanActionHandleLock) {
                    // 创建human_action 句柄
                    int result = mSTHumanActionNative.createInstanceFromAssetFile(
                            FileUtils.getActionModelName(),
                            131568, mContext.getAssets());
                    if (result == 0) {
                        Log.i(Tag, "人脸关键点及人脸行为识别成功");
                        mIsCreateHumanActionHandleSucceeded = true;
                        mSTHumanActionNative.setParam(2, 0.35f);

                    } else {
                        Log.i(Tag, "人脸关键点及人脸行为识别失败" + result);
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the face attribute handle synchronously from the model path; a non-zero result is
     * only logged.
     */
    private void initFaceAttribute() {
        int result = mSTFaceAttributeNative.createInstance(FileUtils.getFaceAttributeModelPath(mContext));
        if (result == 0) {
            Log.i(Tag, "人脸属性JNI定义成功");
        } else {
            Log.i(Tag, "人脸属性JNI定义失败" + result);
        }
    }

    /**
     * Integer progress shown by the filter seek bar, read from the "filter" preference with
     * default 0. The listener keeps it in step with mFilterStrength, which holds the same progress
     * scaled by 0.01.
     */
    private float MCURRENT_FILTER_STRENGTH = SharedPreferenceUtils.getInstance().getInt("filter", 0);

    /**
     * Restores a seek bar from the stored value that matches its tag, then installs a listener
     * that writes later changes to the native param, the matching field and the preference. The
     * bar must carry a tag because getTag() is dereferenced; with an unknown tag nothing is
     * restored and changes are ignored.
     */
    public void setSeekBarProgress(SeekBar seekBar) {

        if (seekBar.getTag().equals("buffing")) {
            seekBar.setProgress(ST_BEAUTIFY_SMOOTH);
        } else if (seekBar.getTag().equals("whitening")) {
            seekBar.setProgress(ST_BEAUTIFY_WHITEN);
        } else if (seekBar.getTag().equals("face")) {
            seekBar.setProgress(ST_BEAUTIFY_SHRINK_FACE);
        } else if (seekBar.getTag().equals("chinTucked")) {
            seekBar.setProgress(ST_BEAUTIFY_SHRINK_JAW);
        } else if (seekBar.getTag().equals("bigEye")) {
            seekBar.setProgress(ST_BEAUTIFY_ENLARGE_EYE);
        } else if (seekBar.getTag().equals("filter")) {
            seekBar.setProgress((int) MCURRENT_FILTER_STRENGTH);
        }

        // The listener is set after setProgress, so restoring the stored value does not call it
        // and does not write the preference back.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {

                // Progress is scaled by 0.01 before reaching the native side. A bar at 40 sets the
                // param to 0.4 and stores 40 under the same key the field was loaded from.
                if (seekBar.getTag().equals("buffing")) {
                    mStBeautifyNative.setParam(3, progress * 0.01f);
                    ST_BEAUTIFY_SMOOTH = progress;
                    SharedPreferenceUtils.getInstance().putInt("buffing", progress);
                } else if (seekBar.getTag().equals("whitening")) {
                    mStBeautifyNative.setParam(4, progress * 0.01f);
                    ST_BEAUTIFY_WHITEN = progress;
                    SharedPreferenceUtils.getInstance().putInt("whitening", progress);
                } else if (seekBar.getTag().equals("face")) {
                    mStBeautifyNative.setParam(6, progress * 0.01f);
                    ST_BEAUTIFY_SHRINK_FACE = progress;
                    SharedPreferenceUtils.getInstance().putInt("face", progress);
                } else if (seekBar.getTag().equals("chinTucked")) {
                    mStBeautifyNative.setParam(7, progress * 0.01f);
                    ST_BEAUTIFY_SHRINK_JAW = progress;
                    SharedPreferenceUtils.getInstance().putInt("chinTucked", progress);
                } else if (seekBar.getTag().equals("bigEye")) {
                    mStBeautifyNative.setParam(5, progress * 0.01f);
                    SharedPreferenceUtils.getInstance().putInt("bigEye", progress);
                    ST_BEAUTIFY_ENLARGE_EYE = progress;
                } else if (seekBar.getTag().equals("filter")) {

                    // The filter bar stores the value; the next frame applies it as mFilterStrength.
                    MCURRENT_FILTER_STRENGTH = progress;
                    mFilterStrength = progress * 0.01f;
                    SharedPreferenceUtils.getInstance().putInt("filter", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Slider levels on a 0–100 scale that initBeauty sends to the native side scaled by 0.01.
     * Redden, contrast and saturation have no preference key and start at 0.
     */
    private int ST_BEAUTIFY_REDDEN = 0;
    private int ST_BEAUTIFY_SMOOTH = SharedPreferenceUtils.getInstance().getInt("buffing", 0);
    private int ST_BEAUTIFY_WHITEN = SharedPreferenceUtils.getInstance().getInt("whitening", 0);
    private int ST_BEAUTIFY_ENLARGE_EYE = SharedPreferenceUtils.getInstance().getInt("bigEye", 0);
    private int ST_BEAUTIFY_SHRINK_FACE = SharedPreferenceUtils.getInstance().getInt("face", 0);
    private int ST_BEAUTIFY_SHRINK_JAW = SharedPreferenceUtils.getInstance().getInt("chinTucked", 0);
    private int ST_BEAUTIFY_CONSTRACT_STRENGTH = 0;
    private int ST_BEAUTIFY_SATURATION_STRENGTH = 0;
    /**
     * Style filter path saved under "filterPath", or null if none. initFilter hands it to
     * setFilterStyle so the first processed frame picks it up.
     */
    private String FILTER_PATH = SharedPreferenceUtils.getInstance().getString("filterPath", null);

    /**
     * Creates the beautify handle and pushes every stored level to it; param type 2 is not set
     * here. On failure only a log line is written.
     */
    private void initBeauty() {
        int result = mStBeautifyNative.createInstance();

        if (result == 0) {
            mStBeautifyNative.setParam(1, ST_BEAUTIFY_REDDEN * 0.01f);
            mStBeautifyNative.setParam(3, ST_BEAUTIFY_SMOOTH * 0.01f);
            mStBeautifyNative.setParam(4, ST_BEAUTIFY_WHITEN * 0.01f);
            mStBeautifyNative.setParam(5, ST_BEAUTIFY_ENLARGE_EYE * 0.01f);
            mStBeautifyNative.setParam(6, ST_BEAUTIFY_SHRINK_FACE * 0.01f);
            mStBeautifyNative.setParam(7, ST_BEAUTIFY_SHRINK_JAW * 0.01f);
            mStBeautifyNative.setParam(8, ST_BEAUTIFY_CONSTRACT_STRENGTH * 0.01f);
            mStBeautifyNative.setParam(9, ST_BEAUTIFY_SATURATION_STRENGTH * 0.01f);

            Log.i(Tag, "初始化美颜成功");
        } else {
            Log.i(Tag, "初始化美颜失败");
        }
    }

    //目前使用的滤镜风格
    private String mCurrentFilterStyle;
    //外部设置的滤镜风格
    private String mFilterStyle;
    //风格滤镜初始化
    private void initFilter() {
        int result = mSTMobileStreamFilterNative.createInstance();

        if (result == 0) {
            // The style is only recorded here; apply sends it to the native filter when it sees a
            // new value.
            setFilterStyle(FILTER_PATH);
            Log.i(Tag, "滤镜初始化成功!");
        } else {
            Log.e(Tag, "滤镜初始化失败!" + result);
        }
    }


    private void initSticker() {
        int result = mStStickerNative.createInstance(MintApplication.getAppContext(), null);

        if (result == 0) {
            Log.i(Tag, "贴纸初始化成功!");
        } else {
            Log.e(Tag, "贴纸初始化失败!" + result);
        }
        // Called whether or not creation succeeded; its result is only logged.
        result = mStStickerNative.setWaitingMaterialLoaded(true);

        Log.i(Tag, "the result for createInstance for setWaitingMaterialLoaded is %d   " + result);
    }

    public void needsMirroringSticker(boolean needsMirror) {
        needsMirrorSticker = needsMirror;
    }

    //设置显示贴纸风格
    public void setShowSticker(String path) {
        if (mStStickerNative != null) {
            mStStickerNative.changeSticker(path);
        }
    }

    // 设置风格滤镜
    public void setFilterStyle(String path) {
        // Takes effect in apply, which compares this reference with the one last sent and calls
        // setStyle on a change. A null path sends nothing on the first frame, because both fields
        // start null.
        mFilterStyle = path;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }


    //摄像头方向
    public void setChangeCameraId(int orientation) {
        this.orientation = orientation;

        Log.e(Tag, "orientation == " + orientation);

    }

    /**
     * @return 美颜处理过的纹理ID
     */
    public int apply(byte[] imageData, int textureId, int cameraWidth, int cameraHeight, int orient, boolean isInteraction) {
        // A size change against the last frame drops the GL helper and the three effect textures,
        // which are all sized to the frame. The zero checks keep the first call, when no size is
        // known yet, from doing this.
        if ((mWidth != 0 && mWidth != cameraWidth) || (mHeight != 0 && mHeight != cameraHeight)) {
            if (mNeteaseGLUtil != null) {
                mNeteaseGLUtil.release();
                mNeteaseGLUtil = null;
            }
            deleteInternalTextures();

        }
        mWidth = cameraWidth;
        mHeight = cameraHeight;
        // Recreated here on the first call or after a size change, at the new width and height.
        if (mNeteaseGLUtil == null) {
            mNeteaseGLUtil = new NeteaseGLUtil();
            mNeteaseGLUtil.init(mWidth, mHeight);
        }
        // The beautify, sticker and filter handles are built on the first frame, on the thread
        // that runs apply.
        if (!mInited) {
            initGLEffect();
        }

        if (mNeteaseGLUtil == null) {
            return -1;
        }
        // Each effect texture is allocated once at the current size and reused until
        // deleteInternalTextures clears it.
        if (mBeautifyTextureId == null) {
            mBeautifyTextureId = new int[1];
            GlUtil.initEffectTexture(mWidth, mHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
        }

        if (mStickerTextureId == null) {
            mStickerTextureId = new int[1];
            GlUtil.initEffectTexture(mWidth, mHeight, mStickerTextureId, GLES20.GL_TEXTURE_2D);
        }
        if (mFilterTextureOutId == null) {
            mFilterTextureOutId = new int[1];
            GlUtil.initEffectTexture(mWidth, mHeight, mFilterTextureOutId, GLES20.GL_TEXTURE_2D);
        }

        if (mBeautifyTextureId == null || mStickerTextureId == null || mFilterTextureOutId == null) {
            return -1;
        }


        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // 将相机纹理绘制为2D纹理
        int drawId = 0;
        STHumanAction humanAction;
        if (mNeteaseGLUtil != null) {
            // Copies the external camera texture into a 2D texture that the effect stages can
            // read. The result falls back to this id when no stage succeeds.
            drawId = mNeteaseGLUtil.drawOesTexture2Texture2D(textureId, mWidth, mHeight);
        }
        // texPreProcessID always names the latest successful output. Each stage reads it and, only
        // on a zero result, replaces it with its own output texture, so a failed stage is skipped.
        // For example, if beautify succeeds and the sticker stage fails, the filter reads the
        // beautify texture.
        int texPreProcessID = drawId;
        // 如果有设置贴纸\开启美颜\风格滤镜
        if ((mNeedBeautify || mNeedSticker) || mNeedFilter) {
            if (mIsCreateHumanActionHandleSucceeded) {
                // 得到人脸信息
                humanAction = mSTHumanActionNative.humanActionDetect(imageData, 3, 1L, orientation, mWidth, mHeight);

                if (mNeedBeautify && mStBeautifyNative != null && humanAction != null && mBeautifyTextureId != null) {
                    // mHumanActionBeautyOutput receives the face data after beautify and is reused
                    // across frames.
                    int result = mStBeautifyNative.processTexture(texPreProcessID, mWidth, mHeight, humanAction, mBeautifyTextureId[0], mHumanActionBeautyOutput);
                    if (result == 0) {
                        texPreProcessID = mBeautifyTextureId[0];
                    }
                }
                if (mNeedSticker && mStStickerNative != null && humanAction != null && mStickerTextureId != null) {
                    int result = mStStickerNative.processTexture(texPreProcessID, humanAction, orientation, mWidth, mHeight, orientation, needsMirrorSticker, mStickerTextureId[0]);
                    if (result == 0) {
                        texPreProcessID = mStickerTextureId[0];
                    }
                }

                // Strings are compared by reference, so each newly assigned path object is pushed
                // to the native filter once, before the filter runs.
                if (mCurrentFilterStyle != mFilterStyle) {//如果外面更新了Style
                    mCurrentFilterStyle = mFilterStyle;
                    mSTMobileStreamFilterNative.setStyle(mCurrentFilterStyle);
                }

                // Sent before processTexture, so a new strength applies to this same frame.
                if (mCurrentFilterStrength != mFilterStrength) {//如果外面更新了Strength(可不设置,默认为0.5)
                    mCurrentFilterStrength = mFilterStrength;
                    mSTMobileStreamFilterNative.setParam(0, mCurrentFilterStrength);
                }

                // The filter does not use the detection result, but it still runs only once the
                // detection handle exists.
                if (mNeedFilter && mSTMobileStreamFilterNative != null) {
                    int result = mSTMobileStreamFilterNative.processTexture(texPreProcessID, mWidth, mHeight, mFilterTextureOutId[0]);
                    if (result == 0) {
                        texPreProcessID = mFilterTextureOutId[0];
                    }
                }

                if (drawId != texPreProcessID) {
                    drawId = texPreProcessID;
                }
                // Marks that the effect path has run at least once; only destory resets it.
                isBeauty = true;
            }
        }

        // Resets the viewport to the full frame size before returning.
        GLES20.glViewport(0, 0, cameraWidth, cameraHeight);
        return drawId;
    }

    /**
     * Called from apply, so GL state is set and the three effect handles are created on the
     * rendering thread with its GL context.
     */
    private void initGLEffect() {
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        initBeauty();
        initSticker();
        initFilter();
        mInited = true;
    }


    /**
     * 获得计算人脸算法的方向
     */
    private int getHumanActionOrientation(int cameraOrientation) {
        // Maps the camera sensor angle in degrees and the device direction to the detector's 0–3
        // code. Upright (dir 0) maps 0/90/180/270 to 0/1/2/3, and dir 2 shifts that by two, so 90
        // gives 3. dir 3 gives 0 and dir 1 gives 2 whatever the angle, and any unlisted angle
        // keeps the default 3.
        int dir = getCurrentOrientation();
        int result = 3;

        if (dir == 0) {
            switch (cameraOrientation) {
                case 0:
                    result = 0;
                    break;
                case 90:
                    result = 1;
                    break;
                case 180:
                    result = 2;
                    break;
                case 270:
                    result = 3;
                    break;
            }
        } else if (dir == 3) {
            result = 0;
        } else if (dir == 1) {
            result = 2;
        } else if (dir == 2) {
            switch (cameraOrientation) {
                case 0:
                    result = 2;
                    break;
                case 90:
                    result = 3;
                    break;
                case 180:
                    result = 0;
                    break;
                case 270:
                    result = 1;
                    break;
            }
        }

        return result;
    }

    /**
     * 获取当前方向
     */
    private int getCurrentOrientation() {
        // Shifts the accelerometer direction down by one and wraps the negative case with XOR 3.
        // Direction 0 gives -1 and then 0^3 = 3; direction 2 gives 1.
        int dir = Accelerometer.getDirection();
        int dir_preview = dir - 1;
        if (dir_preview < 0) {
            dir_preview = dir ^ 0x03;
        }

        return dir_preview;
    }


    /*=========================================美颜=====================================*/
    //美颜参数
    public void setBeautyParam(int i, float val) {
        // Sends a value to the native side only when it differs from the cached one. i must be 0–5
        // because it indexes the six-slot cache; beautyTypes maps it to the native type, so i = 1
        // sets type 3.
        if (mBeautifyParams[i] != val) {
            mStBeautifyNative.setParam(beautyTypes[i], val);
            mBeautifyParams[i] = val;
        }
    }

    public float[] getBeautyParams() {
        // Returns a copy, so callers cannot change the cached values.
        float[] result = new float[6];
        for (int i = 0; i < mBeautifyParams.length; i++)
            result[i] = mBeautifyParams[i];
        return result;
    }

    public boolean isBeauty() {
        return isBeauty;
    }


    public void destory() {

        // Textures are deleted with GL calls, so the GL context that created them must be current
        // on the calling thread.
        deleteInternalTextures();
        // Taking the creation lock makes destroy wait for a detection handle still being built on
        // its background thread.
        synchronized (mHumanActionHandleLock) {
            mSTHumanActionNative.destroyInstance();
        }
        mSTFaceAttributeNative.destroyInstance();
        mSTMobileStreamFilterNative.destroyInstance();
        mStBeautifyNative.destroyBeautify();
        mStStickerNative.destroyInstance();
        mAccelerometer.stop();
        isBeauty = false;
        if (mNeteaseGLUtil != null) {
            mNeteaseGLUtil.release();
            mNeteaseGLUtil = null;
        }
        //推流销毁通知

        EventBus.getDefault().post(new MsgEvent<Object>("推流销毁成功", MsgEventType.LIVE_STREAMING_END));
        Log.e("yd", " destory VideoEffect Instance And GL 、BeautyParams");
    }

    /**
     * 释放美颜、贴纸与滤镜纹理
     */
    private void deleteInternalTextures() {
        // Each array is nulled after deletion, so apply allocates fresh textures at the next
        // frame's size.
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mStickerTextureId != null) {
            GLES20.glDeleteTextures(1, mStickerTextureId, 0);
            mStickerTextureId = null;
        }
        if (mFilterTextureOutId != null) {
            GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            mFilterTextureOutId = null;
        }
    }
}
