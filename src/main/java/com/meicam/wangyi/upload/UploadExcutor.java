/*
 * Runs queued video uploads one at a time and reports their progress to the listeners returned by
 * ShortVideoSDK.getUploadListeners. addTask stores an item in a bounded queue, marks its draft row
 * as waiting and starts the pump when idle. excuteTask takes the next item that is not canceled,
 * marks it publishing, registers itself as the item's callback and starts the cover upload. The
 * item answers through onSuccess, onFailure, onProcess and onCancel, which record the outcome
 * through DBManager and forward it to listeners. A failure moves on to the next item at once and a
 * cancel may do so, while a success waits until startUpload is called; currentItem and
 * uploadStatus are the state all of these share.
 */
package com.meicam.wangyi.upload;

import android.text.TextUtils;

import com.meicam.wangyi.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UploadExcutor implements OutterUploadCallback {

    /**
     * Values of uploadStatus: IDLE while nothing runs, UPLOADING while an item transfers, PAUSE
     * after stopUpload, WAIT_NEXT after a success until startUpload pulls the next item.
     */
    private final int STATUS_IDLE = 0;
    private final int STATUS_UPLOADING = 1;
    private final int STATUS_PAUSE = 2;
    private final int STATUS_WAIT_NEXT = 3;

    private LinkedBlockingQueue<UploadItem> taskQueue = new LinkedBlockingQueue<>(20);
    /**
     * Item now being uploaded, null between items; it is kept while paused so startUpload can
     * restart it.
     */
    private UploadItem currentItem;
    /**
     * Successes since the last finished notification; notifyUploadFinished resets it to 0.
     */
    private int completedNum = 0;
    private int uploadStatus = STATUS_IDLE;
    private DBManager dbManager;

    public UploadExcutor() {
        dbManager = new DBManager();
    }

    /**
     * Ignores null items, items without publish info and duplicates; duplicates are found by
     * containsTask, which compares publish info.
     */
    public void addTask(UploadItem item) {

        Logger.i("短视频", "addTask   contain: " + containsTask(item) + "  "
                + (item != null ? item.getPublishInfo() : null));
        if (item != null && item.getPublishInfo() != null && !containsTask(item)) {
            // The queue holds at most 20 items. When it is full, add throws IllegalStateException
            // before the draft row below is written.
            taskQueue.add(item);
            item.setPublishStatus(VideoDraftItem.VIDEO_STATUS_WAIT_PUBLISH);
            dbManager.updateVideoDraft(item.getPublishInfo().timestamp, item.getPublishInfo());
            Logger.i("短视频", "STATUS : " + uploadStatus);
            // When idle the start notification goes out and the pump runs; when paused the upload
            // resumes; in UPLOADING or WAIT_NEXT the item just waits in the queue.
            if (uploadStatus == STATUS_IDLE) {
                notifyUploadStart();
                excuteTask();
            } else if (STATUS_PAUSE == uploadStatus) {
                startUpload();
            }
        }
    }

    /**
     * Synchronized so that two callers cannot poll and start two items at once.
     */
    private synchronized void excuteTask() {
        Logger.i("svupload", "excuteTask");
        try {
            // Status drops to idle before polling, so every path below leaves a fresh status.
            uploadStatus = STATUS_IDLE;
            Logger.i("svupload", "poll");

            // A zero timeout makes poll return at once, with null when the queue is empty.
            currentItem = taskQueue.poll(0, TimeUnit.MILLISECONDS);
            if (currentItem != null && currentItem.isCanceled()) {
                // skip canceled tasks
                excuteTask();
            } else if (currentItem != null) {
                uploadStatus = STATUS_UPLOADING;
                currentItem.setPublishStatus(VideoDraftItem.VIDEO_STATUS_PUBLISHING);
                dbManager.updateVideoDraft(currentItem.getPublishInfo().timestamp,
                        currentItem.getPublishInfo());
                // The callback must be set before the upload starts, or the item's results would
                // not reach this executor.
                currentItem.setCallback(this);
                currentItem.startUploadCover();
                Logger.i("svupload", "startUploadCover");
            } else {
                // Queue drained: listeners hear that all uploads are finished.
                uploadStatus = STATUS_IDLE;
                Logger.i("svupload", "队列中没有上传任务了");
                notifyUploadFinished();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records success in the draft row and the upload table, then parks in WAIT_NEXT rather than
     * pulling the next item.
     */
    @Override
    public void onSuccess(PublishVideoInfo info) {
        if (info != null) {
            // The status is set before the row is written, so the stored row shows the success.
            info.status = VideoDraftItem.VIDEO_STATUS_UPLOAD_SUCCESS;
            dbManager.updateVideoDraft(info.timestamp, info);
            dbManager.insertUploadInfo(info);
        }
        completedNum++;
        notifyUploadSuccess(info);
        currentItem = null;
        uploadStatus = STATUS_WAIT_NEXT;
    }

    @Override
    public void onProcess(PublishVideoInfo info, float per) {
        notifyUploading(info, per);
    }

    /**
     * Marks the draft failed, tells listeners, then moves straight on to the next queued item.
     */
    @Override
    public void onFailure(PublishVideoInfo info, String error) {
        if (info != null) {
            info.status = VideoDraftItem.VIDEO_STATUS_UPLOAD_FAILED;
            dbManager.updateVideoDraft(info.timestamp, info);
        }
        notifyUploadFailed(info, error);
        currentItem = null;
        excuteTask();
    }

    /**
     * Listeners always hear of the cancel.
     */
    @Override
    public void onCancel(PublishVideoInfo info) {
        notifyUploadCaceled(info);
        // Advances only when no item is current, or the current one was canceled while not paused.
        if (currentItem == null) {
            excuteTask();
        } else if (currentItem.isCanceled() && uploadStatus != STATUS_PAUSE) {
            excuteTask();
        }
    }

    /**
     * Each notify method walks the SDK's listener list and skips null entries without removing
     * them.
     */
    private void notifyUploadStart() {
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkStart();
            }
        }
    }

    private void notifyUploading(PublishVideoInfo info, float per) {
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkProcess(info, per);
            }
        }
    }

    private void notifyUploadFailed(PublishVideoInfo info, String error) {
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkFailure(info, error);
            }
        }
    }

    private void notifyUploadSuccess(PublishVideoInfo info) {
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkSuccess(info);
            }
        }
    }

    private void notifyUploadCaceled(PublishVideoInfo info) {
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkCanceled(info);
            }
        }
    }

    /**
     * Resets the success count before telling listeners that the queue is empty.
     */
    private void notifyUploadFinished() {
        completedNum = 0;
        ArrayList<SdkuploadCallback> uploadListeners = ShortVideoSDK.getUploadListeners();
        if (uploadListeners != null) {
            Iterator<SdkuploadCallback> iterator = uploadListeners.iterator();
            while (iterator.hasNext()) {
                SdkuploadCallback uploadCallback = iterator.next();
                if (uploadCallback == null) {
                    Logger.i("remove null uploadlistener");
                    continue;
                }
                uploadCallback.onSvsdkFinished();
            }
        }
    }

    /**
     * Matches through UploadItem.equals, which compares publish info, so an item counts whether it
     * is current or still queued.
     */
    public boolean containsTask(UploadItem item) {
        boolean contian = false;
        if (taskQueue != null) {
            if (currentItem != null) {
                contian = currentItem.equals(item) || taskQueue.contains(item);
            } else {
                contian = taskQueue.contains(item);
            }
        }
        return contian;
    }

    /**
     * True only when the current item is not canceled and its publish info equals that of the
     * given item; false if either item or its publish info is null.
     */
    public boolean isTaskUploading(UploadItem uploadItem) {
        boolean isTaskUploading = false;
        if (currentItem != null && uploadItem != null && currentItem.getPublishInfo() != null
                && uploadItem.getPublishInfo() != null && !currentItem.isCanceled()) {
            isTaskUploading = currentItem.getPublishInfo().equals(uploadItem.getPublishInfo());
        }
        return isTaskUploading;
    }

    /**
     * A paused upload leaves its current item canceled, so this returns false while paused.
     */
    public boolean isUploading() {
        boolean uploading = true;
        if (currentItem == null || currentItem.getPublishInfo() == null || currentItem.isCanceled()) {
            uploading = false;
        } else {
            uploading = uploadStatus == STATUS_UPLOADING;
        }
        return uploading;
    }

    /**
     * Matches by draft timestamp and does nothing when the draft or its timestamp is empty.
     */
    public void cancelTask(VideoDraftItem draftItem, boolean continueNext) {
        if (draftItem != null && !TextUtils.isEmpty(draftItem.timestamp)) {
            if (currentItem != null && currentItem.getPublishInfo() != null
                    && draftItem.timestamp.equals(currentItem.getPublishInfo().timestamp)) {
                // Setting the flag also cancels the item's running transfers; with continueNext
                // the next item starts at once.
                currentItem.setIsCanceled(true);
                if (continueNext) {
                    excuteTask();
                }
            } else {
                if (taskQueue != null) {
                    Iterator<UploadItem> iterator = taskQueue.iterator();
                    while (iterator.hasNext()) {
                        UploadItem uploadItem = iterator.next();
                        if (uploadItem.getPublishInfo() != null
                                && draftItem.timestamp.equals(uploadItem.getPublishInfo().timestamp)) {
                            // Queued items are flagged, not removed; excuteTask skips them when
                            // polled and getTotalTask leaves them out of its count.
                            uploadItem.setIsCanceled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The current item's transfers are cancelled, but the item is kept so startUpload can restart
     * it.
     */
    public void stopUpload() {
        uploadStatus = STATUS_PAUSE;
        if (currentItem != null) {
            currentItem.setIsCanceled(true);
        }
    }

    /**
     * From PAUSE the current item restarts from its cover upload, or the next item starts when
     * none is current; from WAIT_NEXT the next item starts; in any other state nothing happens.
     */
    public void startUpload() {
        if (uploadStatus == STATUS_PAUSE) {
            if (currentItem != null) {
                uploadStatus = STATUS_UPLOADING;
                currentItem.setIsCanceled(false);
                currentItem.startUploadCover();
            } else {
                excuteTask();
            }
        } else if (uploadStatus == STATUS_WAIT_NEXT) {
            excuteTask();
        }
    }

    /**
     * Counts queued items that are not canceled, plus the current item whatever its flag. Example:
     * three queued, one of them canceled, plus a current item gives 3.
     */
    public int getTotalTask() {
        int totalTask = 0;
        if (taskQueue != null) {
            Iterator<UploadItem> iterator = taskQueue.iterator();
            while (iterator.hasNext()) {
                UploadItem uploadItem = iterator.next();
                if (!uploadItem.isCanceled()) {
                    totalTask++;
                }
            }
        }
        if (currentItem != null) {
            totalTask++;
        }
        return totalTask;
    }

    /**
     * Fraction from 0 to 1 as last reported by the item, or 0 when no item is current.
     */
    public float getCurrentPer() {
        return currentItem != null ? currentItem.getPer() : 0;
    }

    /**
     * Null when nothing is current or the current item is canceled.
     */
    public PublishVideoInfo getCurrentUploadingInfo() {
        PublishVideoInfo publishVideoInfo = null;
        if (currentItem != null && !currentItem.isCanceled()) {
            publishVideoInfo = currentItem.getPublishInfo();
        }
        return publishVideoInfo;
    }

}
