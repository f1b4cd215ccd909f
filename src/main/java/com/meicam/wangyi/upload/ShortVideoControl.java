/*
 * Bridges the upload SDK to the app's publish step. A single shared instance registers one upload
 * callback with ShortVideoSDK and fans every upload event out to its own listener list. When an
 * upload succeeds, it posts the video's title, URLs, topic ids and music ids to the publish
 * service. Call initUpListener before uploading so the SDK exists and the callback is registered.
 * Set the topic and music ids before the upload finishes, because they are only read at that
 * moment. Each publish result is sent as an analytics event, written back to the SDK after a
 * delay, and reported to listeners as onPublishSuccess or onPublishFail.
 */
package com.meicam.wangyi.upload;

import android.os.Handler;
import android.util.Log;

import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.util.ShortVideoPublishManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public class ShortVideoControl {

    /**
     * Held by reference, not copied, so later changes by the caller show up in the next publish
     * request; a null or empty list sends an empty topicIds value.
     */
    private ArrayList<Long> mSelectedTopicIdList;
    /**
     * Handled the same way as the topic list and sent as musicIds.
     */
    private ArrayList<Integer> mMusicIdList;

    private final static String TAG = "ShortVideoControl";

    private ShortVideoControl() {

    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization makes this lazy and
         * thread-safe without locking.
         */
        private static final ShortVideoControl INSTANCE = new ShortVideoControl();
    }

    public static final ShortVideoControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Clears every listener added earlier, so screens must add theirs again after this call. The
     * SDK is created only if it is missing, so isOnlineEnv is ignored once it exists. The callback
     * then takes the LISTENER_MINT slot and replaces whatever was registered there.
     */
    public void initUpListener(boolean isOnlineEnv) {
        listeners.clear();
        if (!ShortVideoSDK.isSvsdkInited())
            ShortVideoSDK.initSdk(PlatformConfig.getAppContext(), isOnlineEnv);
        ShortVideoSDK.registUploadListener(StringValues.LISTENER_MINT, uploadCallBack);
    }

    public void setSelecteTopicIdList(ArrayList<Long> list) {
        this.mSelectedTopicIdList = list;
    }

    public void setmMusicIdList(ArrayList<Integer> mMusicIdList) {
        this.mMusicIdList = mMusicIdList;
    }

    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a listener may add or remove
     * itself from inside a callback without breaking the loop.
     */
    List<MintSdkuploadCallback> listeners = new CopyOnWriteArrayList<MintSdkuploadCallback>();

    /**
     * Null and duplicate entries are ignored, so each listener is called once per event.
     */
    public void addSdkuploadCallback(MintSdkuploadCallback mintSdkuploadCallback) {
        if (mintSdkuploadCallback != null && !listeners.contains(mintSdkuploadCallback)) {
            listeners.add(mintSdkuploadCallback);
        }
    }

    public void removeSdkuploadCallback(MintSdkuploadCallback mintSdkuploadCallback) {
        if (mintSdkuploadCallback != null && listeners.contains(mintSdkuploadCallback)) {
            listeners.remove(mintSdkuploadCallback);
        }
    }

    /**
     * The one callback the SDK holds under LISTENER_MINT; most methods log and forward unchanged
     * to the listeners, while the success method also starts the publish request.
     */
    SdkuploadCallback uploadCallBack = new SdkuploadCallback() {
        @Override
        public void onSvsdkStart() {
            Log.d(TAG, "onSvsdkStart() called");
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkStart();
            }
        }

        @Override
        public void onSvsdkSuccess(final PublishVideoInfo publishVideoInfo) {
            Log.d(TAG, "onSvsdkSuccess() called with: publishVideoInfo = [" + publishVideoInfo + "]");
            Map<String, String> data = new HashMap<>();
            data.put("title", publishVideoInfo.title);
            data.put("coverUrl", publishVideoInfo.coverUrl);
            data.put("videoUrl", publishVideoInfo.videoUrl);
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the ids with commas and no spaces, e.g. [12, 34, 56] gives "12,34,56"; a null
            // or empty list gives an empty string.
            if (mSelectedTopicIdList != null && mSelectedTopicIdList.size() > 0) {
                stringBuilder.append(mSelectedTopicIdList.get(0));
                for (int i = 1; i < mSelectedTopicIdList.size(); i++) {
                    stringBuilder.append("," + mSelectedTopicIdList.get(i));
                }
            }
            data.put("topicIds", stringBuilder.toString());
            Logger.i(TAG, "topicIds==============================" + stringBuilder.toString());
            StringBuilder musicIdBuilder = new StringBuilder();
            if (mMusicIdList != null && mMusicIdList.size() > 0) {
                musicIdBuilder.append(mMusicIdList.get(0));
                for (int i = 1; i < mMusicIdList.size(); i++) {
                    musicIdBuilder.append("," + mMusicIdList.get(i));
                }
            }
            data.put("musicIds", musicIdBuilder.toString());
            // Only a response with code 200 counts as published; a null response or any other code
            // takes the failure path.
            NetRequestUtil.publishShortVideo(data, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    Logger.i(baseBean == null ? null : baseBean.getMsg());
                    if (baseBean != null && baseBean.getCode() == 200) {
                        GalaxyTrackerPushlisVideo(1);
                        notifySdk(PublishVideoInfo.VIDEO_STATUS_PUBLISH_SUCCESS, publishVideoInfo);
                        for (MintSdkuploadCallback listener : listeners) {
                            listener.onPublishSuccess(publishVideoInfo);
                        }
                    } else {
                        // Code 7101 first gets extra handling (a toast, and the error kept in the
                        // shared timeline data) and then still falls through to the common failure
                        // reporting below.
                        if (null != baseBean && baseBean.getCode() == 7101) {
                            ToastUtil.showToast(PlatformConfig.getAppContext(), baseBean.getMsg());
                            //错误码7101时记录错误信息并保存草稿
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorInfo(baseBean.getMsg());
                            errorInfo.setErrorCode(baseBean.getCode());
                            TimelineData.instance().setErrorInfo(errorInfo);
                            // setErrorInfo runs before this task is queued, so the timeline
                            // written to the draft includes this error.
                            AllThreadPools.singleThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Util.saveDraft(PlatformConfig.getAppContext(), "draft.json", TimelineData.instance());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Both outcomes follow the same order: analytics event, then the SDK
                        // status update (which itself runs a second later), then the listener
                        // callbacks.
                        GalaxyTrackerPushlisVideo(0);
                        notifySdk(PublishVideoInfo.VIDEO_STATUS_PUBLISH_FAILED, publishVideoInfo);
                        for (MintSdkuploadCallback listener : listeners) {
                            listener.onPublishFail(publishVideoInfo, baseBean == null ? null : baseBean.getMsg());
                        }

                    }
                }

                // Sends one analytics event with status 1 or 0; the publisher id is added only
                // when a logged-in user with user details is available.
                private void GalaxyTrackerPushlisVideo(int status) {
                    HashMap<String, Object> map = new HashMap<>();
                    LoginUserInfo userInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
                    if (userInfo != null && userInfo.getUser() != null) {
                        //发布者ID
                        map.put("publisherid", userInfo.getUser().getUserNum());
                    }
                    //发布视频状态 0 失败 1 成功
                    map.put("status", status);
                    GalaxyEventManager.onEvent("MINTPUBLISHVIDEO", map);
                }

                // The request itself failed. Listeners still get the video info, as on the
                // server-rejection path.
                @Override
                public void onError(String msg, int code) {
                    GalaxyTrackerPushlisVideo(0);
                    Logger.i(msg);

                    notifySdk(PublishVideoInfo.VIDEO_STATUS_PUBLISH_FAILED, publishVideoInfo);
                    for (MintSdkuploadCallback listener : listeners) {
                        listener.onPublishFail(publishVideoInfo, msg);
                    }
                }
            });

            // Upload success reaches listeners right after the publish request is issued; the
            // publish outcome is reported separately through onPublishSuccess or onPublishFail.
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkSuccess(publishVideoInfo);
            }
        }

        @Override
        public void onSvsdkProcess(PublishVideoInfo publishVideoInfo, float per) {
            Log.d(TAG, "onSvsdkProcess() called with: publishVideoInfo = [" + publishVideoInfo + "]");
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkProcess(publishVideoInfo, per);
            }
        }

        @Override
        public void onSvsdkFailure(PublishVideoInfo publishVideoInfo, String error) {
            Log.d(TAG, "onSvsdkFailure() called with: publishVideoInfo = [" + publishVideoInfo + "], msg = [" + error + "]");
            // An upload failure means no publish request follows, so the in-publish flag is
            // cleared here rather than in notifySdk.
            ShortVideoPublishManager.getInstance().setInPublish(false);
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkFailure(publishVideoInfo, error);
            }
        }

        @Override
        public void onSvsdkCanceled(PublishVideoInfo publishVideoInfo) {
            Log.d(TAG, "onSvsdkCanceled() called with: publishVideoInfo = [" + publishVideoInfo + "]");
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkCanceled(publishVideoInfo);
            }
        }

        @Override
        public void onSvsdkFinished() {
            Log.d(TAG, "onSvsdkFinished() called");
            for (SdkuploadCallback listener : listeners) {
                listener.onSvsdkFinished();
            }
        }

        @Override
        public void onMintPublishStatus(int status, PublishVideoInfo publishVideoInfo) {
            Log.d(TAG, "onMintPublishStatus() called with: status = [" + status + "], publishVideoInfo = [" + publishVideoInfo + "]");
            for (SdkuploadCallback listener : listeners) {
                listener.onMintPublishStatus(status, publishVideoInfo);
            }
        }

        // ShortVideoSDK.getUserName reaches this through the LISTENER_MINT slot; the value
        // returned is the user id from the user info manager.
        @Override
        public String getUserName() {
            Log.e("getUserName", "" + MintSDKUserInfoManager.getInstance().getUserId());
            return MintSDKUserInfoManager.getInstance().getUserId();
        }

    };

    /**
     * Clears the in-publish flag at once, then after 1000 ms hands the status to the SDK, which
     * stores it in the draft database, notifies the LISTENER_SVSDK callback and resumes queued
     * uploads. The Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one.
     */
    private void notifySdk(int status, final PublishVideoInfo info) {
        ShortVideoPublishManager.getInstance().setInPublish(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShortVideoSDK.updatePublishStatus(status, info);
            }
        }, 1000);
    }

    /**
     * Listener type for app screens: all upload events from the base callback plus the two publish
     * outcomes. The error text is the server message, the request error, or null when the response
     * was null.
     */
    public interface MintSdkuploadCallback extends SdkuploadCallback {
        void onPublishSuccess(PublishVideoInfo publishVideoInfo);

        void onPublishFail(PublishVideoInfo publishVideoInfo, String error);
    }
}
