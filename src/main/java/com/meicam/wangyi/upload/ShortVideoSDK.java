/*
 * Static facade over one lazily created SDK instance that holds the application context, an
 * online-environment flag, an upload executor and a map of named callbacks. initSdk must run
 * first; until then every other method does nothing or returns a default such as null, false, 0 or
 * an empty list. Uploads go to the executor, which is created on the first upload call. Publish
 * outcomes come back through updatePublishStatus, which stores them in the draft database,
 * notifies the LISTENER_SVSDK callback and resumes uploading.
 */
package com.meicam.wangyi.upload;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShortVideoSDK {

    /**
     * Null until the first upload call; every method that uses it checks for null first.
     */
    private UploadExcutor uploadExcutor;

    private final Context mContext;

    private Boolean isOnlineEnv = true;

    private static ShortVideoSDK sdkInstance;

    /**
     * One callback per name; registering a name again replaces the previous callback.
     */
    private Map<String, SdkuploadCallback> uploadCallBacks = new HashMap<>();

    private ShortVideoSDK(Context context) {
        // Keeps only the application context, so the static instance does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first successful call takes effect: later calls return early and keep the first
     * isOnlineEnv value. The null check comes after that early return, so a null context is only
     * rejected before initialization.
     */
    public static void initSdk(Context context, Boolean isOnlineEnv) {
        //如果已经初始化，不再初始化
        if (sdkInstance != null && sdkInstance.mContext != null) {
            Logger.i("don't init sdk again!");
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        sdkInstance = new ShortVideoSDK(context);
        sdkInstance.isOnlineEnv = isOnlineEnv;
    }

    public static ShortVideoSDK getSdkInstance() {
        return sdkInstance;
    }

    public static Context getAppContext() {
        return sdkInstance != null ? sdkInstance.mContext : null;
    }

    public static Boolean isOnlineEnv() {
        // Reports true before initialization.
        return sdkInstance != null ? sdkInstance.isOnlineEnv : true;
    }


    /**
     * Ignored when the name is empty or the SDK is not initialized yet, so register only after
     * initSdk.
     */
    public static void registUploadListener(String uploadType, SdkuploadCallback sdkuploadCallback) {
        //判断是否已经初始化和时机和参数是否合法
        if (!TextUtils.isEmpty(uploadType) && sdkInstance != null) {
            //判断是否初始化回调集合
            if (sdkInstance.uploadCallBacks == null) {
                sdkInstance.uploadCallBacks = new HashMap<>();
            }
            //加入回调
            sdkInstance.uploadCallBacks.put(uploadType, sdkuploadCallback);
        }
    }

    /**
     * Always returns a new, non-null list; its order follows the map's key iteration, not the
     * registration order.
     */
    public static ArrayList<SdkuploadCallback> getUploadListeners() {
        ArrayList<SdkuploadCallback> callbacks;
        if (sdkInstance != null && sdkInstance.uploadCallBacks != null) {
            callbacks = new ArrayList<>();
            Set<String> keys = sdkInstance.uploadCallBacks.keySet();
            for (String key : keys) {
                callbacks.add(sdkInstance.uploadCallBacks.get(key));
            }
        } else {
            callbacks = new ArrayList<>();
        }

        return callbacks;
    }

    public static SdkuploadCallback getUploadListener(String key) {
        SdkuploadCallback callback = null;
        if (!TextUtils.isEmpty(key) && sdkInstance != null && sdkInstance.uploadCallBacks != null) {
            callback = sdkInstance.uploadCallBacks.get(key);
        }

        return callback;
    }

    /**
     * Silently drops the item when the SDK is not initialized.
     */
    public static void upload(UploadItem info) {
        if (sdkInstance != null) {
            Logger.i("svupload", "upload");
            //初始化上传器
            if (sdkInstance.uploadExcutor == null) {
                sdkInstance.uploadExcutor = new UploadExcutor();
            }
            //添加上传任务
            sdkInstance.uploadExcutor.addTask(info);
        }
    }


    /**
     * Wraps the draft in a temporary UploadItem so the executor can compare it with its tasks;
     * returns false when no upload has been started yet.
     */
    public static boolean containsUploadItem(VideoDraftItem item) {
        boolean contains = false;
        if (sdkInstance != null && sdkInstance.uploadExcutor != null) {
            UploadItem info = new UploadItem();
            info.setPublishInfo(item);
            contains = sdkInstance.uploadExcutor.containsTask(info);
        }

        return contains;
    }

    public static boolean isItemUploading(VideoDraftItem item) {
        boolean uploading = false;
        if (sdkInstance != null && sdkInstance.uploadExcutor != null) {
            UploadItem info = new UploadItem();
            info.setPublishInfo(item);
            uploading = sdkInstance.uploadExcutor.isTaskUploading(info);
        }

        return uploading;
    }

    public static void cancelTask(VideoDraftItem item, boolean continueNext) {
        if (sdkInstance != null && sdkInstance.uploadExcutor != null) {
            sdkInstance.uploadExcutor.cancelTask(item, continueNext);
        }
    }

    public static Boolean isSvsdkInited() {
        return sdkInstance != null && sdkInstance.mContext != null;
    }

    /**
     * Returns the cover of the first draft, in database order, that has not finished uploading and
     * has a cover path; returns null if there is none.
     */
    public static String getDraftBoxCover() {
        if (sdkInstance == null)
            return null;

        //数据库管理器
        DBManager manager = new DBManager();
        ArrayList<VideoDraftItem> objs = manager.getAllDraftItem();
        // The database is closed right after the read; the scan works on the returned list.
        manager.closeDb();
        if (objs != null) {
            for (VideoDraftItem item : objs) {
                if (item != null && item.status != VideoDraftItem.VIDEO_STATUS_UPLOAD_SUCCESS && !TextUtils.isEmpty(item.coverPath)) {
                    return item.coverPath;
                }
            }
        }
        return null;
    }

    public static Boolean isUploading() {
        return sdkInstance != null && sdkInstance.uploadExcutor != null ? sdkInstance.uploadExcutor.isUploading() : false;
    }

    public static PublishVideoInfo getCurrentUploadingInfo() {
        return sdkInstance != null && sdkInstance.uploadExcutor != null ? sdkInstance.uploadExcutor.getCurrentUploadingInfo() : null;
    }

    public static void stopUploading() {
        if (sdkInstance != null && sdkInstance.uploadExcutor != null) {
            sdkInstance.uploadExcutor.stopUpload();
        }
    }

    public static void startUploading() {
        if (sdkInstance != null && sdkInstance.uploadExcutor != null) {
            sdkInstance.uploadExcutor.startUpload();
        }
    }

    /**
     * Sets the status on the given info before saving it by its timestamp, so the caller's object
     * changes too. Only the two publish outcomes reach LISTENER_SVSDK; any other status is just
     * stored.
     */
    public static void updatePublishStatus(int status, PublishVideoInfo info) {
        if (isSvsdkInited()) {
            DBManager manager = new DBManager();
            info.status = status;
            manager.updateVideoDraft(info.timestamp, info);
            manager.closeDb();
            //发布成功或失败时，通知LISTENER_SVSDK回调
            if (info.status == PublishVideoInfo.VIDEO_STATUS_PUBLISH_SUCCESS || info.status == PublishVideoInfo.VIDEO_STATUS_PUBLISH_FAILED) {
                SdkuploadCallback callback = ShortVideoSDK.getUploadListener(StringValues.LISTENER_SVSDK);
                if (callback != null)
                    callback.onMintPublishStatus(status, info);
            }
            // Resumes the executor after every status update, whatever the status, so the next
            // queued upload can run.
            startUploading();
        }
    }


    public static void removeUploadListener(String key) {
        if (!TextUtils.isEmpty(key) && sdkInstance != null && sdkInstance.uploadCallBacks != null) {
            sdkInstance.uploadCallBacks.remove(key);
        }
    }

    /**
     * Current upload progress from the executor, or 0 when no executor exists.
     */
    public static float getPer() {
        return sdkInstance != null && sdkInstance.uploadExcutor != null ? sdkInstance.uploadExcutor.getCurrentPer() : 0f;
    }


    //LISTENER_MINT上传回调中获取用户名
    public static String getUserName() {
        // Delegates to the callback in the LISTENER_MINT slot; returns null when none is
        // registered.
        SdkuploadCallback mintCallback = ShortVideoSDK.getUploadListener(StringValues.LISTENER_MINT);
        return mintCallback == null ? null : mintCallback.getUserName();
    }
}
