/*
 * Uploads one draft in two stages, the cover image first and then the video, each by requesting an
 * upload token and passing the file to RequestUtils.nosUpload. startUploadCover fetches a token
 * for the cover's file name and uploads it with uploadCoverCallBack. That callback's success
 * stores the cover URL and video id and calls startUploadVideo, which repeats the token and upload
 * steps for the video with uploadVideoCallBack. Progress, failures and cancels from either stage,
 * and the final success, go to the OutterUploadCallback given to setCallback. The volatile cancel
 * flag and the two executor fields let setIsCanceled stop a transfer from another thread.
 */
package com.meicam.wangyi.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadItem {
    /**
     * Set inside the HTTP response callbacks and read by cancelUpload on the caller's thread,
     * hence volatile.
     */
    private volatile UploadTaskExecutor mCoverUploadTaskExecutor;
    private volatile UploadTaskExecutor mVideoUploadTaskExecutor;
    /**
     * Cover byte total, taken from the first cover progress call and used to offset video
     * progress.
     */
    private int coverSize = 0;
    private PublishVideoInfo mPublishInfo;
    private OutterUploadCallback mCallback;
    private volatile Boolean isCanceled = false;
    /**
     * Last reported progress fraction, rounded to two decimals.
     */
    private float per = 0;
    public float getPer() {
        return per;
    }

    /**
     * Must be called before starting: without publish info both uploads fail at once and equals
     * returns false.
     */
    public void setPublishInfo(VideoDraftItem draftItem) {
        mPublishInfo = new PublishVideoInfo(draftItem);
    }

    public PublishVideoInfo getPublishInfo() {
        return mPublishInfo;
    }

    public void setPublishStatus(int status) {
        if (mPublishInfo != null) {
            mPublishInfo.status = status;
        }
    }

    public void setCallback(OutterUploadCallback callback) {
        mCallback = callback;
    }

    /**
     * An empty video path fails immediately, without a network request.
     */
    public void startUploadVideo() {
        if (mPublishInfo != null && !TextUtils.isEmpty(mPublishInfo.videoPath)) {
            Logger.i("nos " + "上传视频" + getFileName(mPublishInfo.videoPath));
            String requestTokenUrl = "/api/video/nos/token";
            RequestUtils.requestNosToken(requestTokenUrl, getFileName(mPublishInfo.videoPath),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (mCallback != null) {
                                mCallback.onFailure(mPublishInfo, "上传请求失败" + e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Becomes true only once a token with data came back and the video
                            // file exists; every other outcome ends in the one failure report
                            // below.
                            boolean isSuccess = false;
                            if (response != null && response.body() != null) {
                                // The body can be read only once, so its text is kept here for
                                // logging and parsing.
                                String responseString = response.body().string();
                                Logger.i(responseString);
                                Gson gson = new Gson();
                                NosTokenResult result = null;
                                try {
                                    result = gson.fromJson(responseString, NosTokenResult.class);
                                } catch (JsonSyntaxException e) {
                                    Logger.e(e.getMessage());
                                }
                                if (result != null && result.data != null) {
                                    File videoFile = new File(mPublishInfo.videoPath);
                                    if (videoFile.exists()) {
                                        isSuccess = true;
                                        try {
                                            // The flag is checked before the upload starts.
                                            if (!isCanceled) {
                                                mVideoUploadTaskExecutor = RequestUtils.nosUpload(ShortVideoSDK.getAppContext(),
                                                        videoFile, result.data, result.data.key, uploadVideoCallBack);
                                                // It is checked again afterwards because a cancel
                                                // that arrived while nosUpload ran found no executor
                                                // to stop.
                                                if (isCanceled && mVideoUploadTaskExecutor != null) {
                                                    mVideoUploadTaskExecutor.cancel();
                                                }
                                            }
                                        } catch (InvalidParameterException e) {
                                            isSuccess = false;
                                            e.printStackTrace();
                                            Logger.e(e.getMessage());
                                        }
                                    }
                                }
                            }
                            if (!isSuccess && mCallback != null) {
                                mCallback.onFailure(mPublishInfo, "上传视频失败");
                            }
                        }
                    });
        } else {
            if (mCallback != null) {
                mCallback.onFailure(mPublishInfo, "上传失败,视频地址为空");
            }
        }
    }

    /**
     * Every branch that fails to start the cover upload reports its own failure.
     */
    public void startUploadCover() {
        if (mPublishInfo != null && !TextUtils.isEmpty(mPublishInfo.coverPath)) {
            Logger.i("nos " + "上传封面" + getFileName(mPublishInfo.coverPath));
            String requestTokenUrl = "/api/video/nos/tokenForImage";
            RequestUtils.requestNosToken(requestTokenUrl, getFileName(mPublishInfo.coverPath),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.i("net error");
                            if (mCallback != null) {
                                mCallback.onFailure(mPublishInfo, "上传请求失败" + e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null && response.body() != null) {
                                String tokenResult = response.body().string();
                                Logger.i("nos " + tokenResult);
                                if (!TextUtils.isEmpty(tokenResult)) {
                                    Gson gson = new Gson();
                                    NosTokenResult result = null;
                                    try {
                                        result = gson.fromJson(tokenResult, NosTokenResult.class);
                                    } catch (JsonSyntaxException e) {
                                        // When parsing throws, result stays null, so neither
                                        // branch below reports a second failure.
                                        Logger.e(e.getMessage());
                                        if (mCallback != null) {
                                            mCallback.onFailure(mPublishInfo, "上传请求失败" + e.getMessage());
                                        }
                                    }
                                    if (result != null && result.data != null) {
                                        File coverFile = new File(mPublishInfo.coverPath);
                                        if (coverFile.exists()) {
                                            try {
                                                if (!isCanceled) {
                                                    mCoverUploadTaskExecutor = RequestUtils.nosUpload(ShortVideoSDK.getAppContext(),
                                                            coverFile, result.data, result.data.key, uploadCoverCallBack);
                                                    if (isCanceled && mCoverUploadTaskExecutor != null) {
                                                        mCoverUploadTaskExecutor.cancel();
                                                    }
                                                }
                                            } catch (InvalidParameterException e) {
                                                e.printStackTrace();
                                                if (mCallback != null) {
                                                    mCallback.onFailure(mPublishInfo, "上传失败" + e.getMessage());
                                                }
                                                Logger.e(e.getMessage());
                                            }
                                        } else {
                                            if (mCallback != null) {
                                                mCallback.onFailure(mPublishInfo, "上传请求失败,文件不存在");
                                            }
                                        }
                                    } else if (result != null && mCallback != null) {
                                        mCallback.onFailure(mPublishInfo, "上传请求失败");
                                    }
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onFailure(mPublishInfo, "上传请求失败");
                                    }
                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onFailure(mPublishInfo, "上传请求失败");
                                }
                            }
                        }
                    });
        } else {
            if (mCallback != null) {
                mCallback.onFailure(mPublishInfo, "上传失败,封面地址为空");
            }
        }
    }

    /**
     * Cover stage callbacks; on success the video stage starts with no extra check.
     */
    private InnerUploadCallback uploadCoverCallBack = new InnerUploadCallback() {
        @Override
        public void onSuccess(String url, String videoId) {
            Logger.i("封面上传成功" + url);
            mPublishInfo.coverUrl = url;
            mPublishInfo.videoId = videoId;
            startUploadVideo();
        }

        @Override
        public void onProcess(Object ctx, long cur, long total) {
            // The cover total is kept only from the first call.
            if (coverSize == 0) {
                coverSize = (int) total;
            }
            if (mCallback != null) {
                // Cover progress is measured against cover plus video size, so the cover gets only
                // its share. Example: cover total 100, size 900, cur 50 gives 50 / 1000 = 0.05.
                float percent = ((float) (cur) / (float) (mPublishInfo.size + total));
                BigDecimal bigDecimal = new BigDecimal(percent);
                // Rounded half-up to two decimals before it is stored and reported.
                float newPercent = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                per = newPercent;
                mCallback.onProcess(mPublishInfo, newPercent);
            }
        }

        @Override
        public void onFailure(CallRet ret) {
            if (mCallback != null) {
                String errorString = "nos上传封面失败";
                if (ret != null) {
                    errorString = errorString + ":" + ret.getResponse();
                }
                mCallback.onFailure(mPublishInfo, errorString);
            }
        }

        @Override
        public void onCancel(CallRet ret) {
            if (mCallback != null) {
                mCallback.onCancel(mPublishInfo);
            }
        }
    };

    /**
     * Video stage callbacks; this stage's success is the item's success.
     */
    private InnerUploadCallback uploadVideoCallBack = new InnerUploadCallback() {
        @Override
        public void onSuccess(String url, String videoId) {
            Logger.i("视频上传成功" + url);
            mPublishInfo.videoUrl = url;
            mPublishInfo.videoId = videoId;
            if (mCallback != null) {
                mCallback.onSuccess(mPublishInfo);
            }
        }

        @Override
        public void onProcess(Object ctx, long cur, long total) {
            if (mCallback != null) {
                // Adds the cover bytes to both sides so progress continues from the cover stage.
                // Example: coverSize 100, cur 450, total 900 gives 550 / 1000 = 0.55.
                float percent = ((float) (coverSize + cur) / (float) (coverSize + total));
                BigDecimal bigDecimal = new BigDecimal(percent);
                float newPercent = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                per = newPercent;
                mCallback.onProcess(mPublishInfo, newPercent);
            }
        }

        @Override
        public void onFailure(CallRet ret) {
            if (mCallback != null) {
                String errorString = "nos上传视频失败";
                if (ret != null) {
                    errorString = errorString + ":" + ret.getResponse();
                }
                mCallback.onFailure(mPublishInfo, errorString);
            }
        }

        @Override
        public void onCancel(CallRet ret) {
            if (mCallback != null) {
                mCallback.onCancel(mPublishInfo);
            }
        }
    };

    /**
     * Returns the text after the last slash, the whole string when there is none, and null for
     * null or empty input. Example: "/a/b/c.mp4" gives "c.mp4".
     */
    private String getFileName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            fullName = null;
        } else {
            int index = fullName.lastIndexOf("/");
            if (index != -1) {
                fullName = fullName.substring(index + 1, fullName.length());
            }
        }
        return fullName;
    }

    /**
     * Two items are equal only when both have publish info and that info is equal; an item without
     * publish info is not equal even to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof UploadItem) {
            if (mPublishInfo != null && ((UploadItem) o).mPublishInfo != null) {
                return mPublishInfo.equals(((UploadItem) o).mPublishInfo);
            }
        }
        return false;
    }

    /**
     * Cancels whichever executors were created; both may be set once the video stage has started.
     */
    private void cancelUpload() {

        if (mCoverUploadTaskExecutor != null) {
            mCoverUploadTaskExecutor.cancel();
        }
        if (mVideoUploadTaskExecutor != null) {
            mVideoUploadTaskExecutor.cancel();
        }
    }

    /**
     * True also stops running transfers; false only clears the flag, so a restart needs another
     * startUploadCover.
     */
    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
        if (isCanceled) {
            cancelUpload();
        }
    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
