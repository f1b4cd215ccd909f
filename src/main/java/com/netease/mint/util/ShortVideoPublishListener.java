package com.netease.mint.util;

import com.meicam.wangyi.upload.PublishVideoInfo;
import com.meicam.wangyi.upload.ShortVideoControl;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.tools.SharedPreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * The app's listener of a short-video publish: passes the upload progress and the result on to
 * the personal zone, and settles the draft as the draft's other users do. A published video
 * leaves no draft (file, failure flag and timeline go); after a failure they stay for 重新上传.
 */
public class ShortVideoPublishListener implements ShortVideoControl.MintSdkuploadCallback {

    @Override
    public void onPublishSuccess(PublishVideoInfo publishVideoInfo) {
        Util.deleteDraft(PlatformConfig.getAppContext(), "draft.json");
        SharedPreferenceUtils.getInstance().putBoolean("SHORT_VIDEO_PUBLISH_FAIL", false);
        TimelineData.instance().clear();
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORT_VIDEO_PUBLISH_SUCCESS));
    }

    @Override
    public void onPublishFail(PublishVideoInfo publishVideoInfo, String error) {
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORT_VIDEO_NEED_RE_UPLOAD));
    }

    @Override
    public void onSvsdkFailure(PublishVideoInfo info, String e) {
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORT_VIDEO_NEED_RE_UPLOAD));
    }

    /** The upload reports 0..1; the draft's progress ring counts to 100. */
    @Override
    public void onSvsdkProcess(PublishVideoInfo info, float process) {
        EventBus.getDefault().post(new MsgEvent<>((int) (process * 100), MsgEventType.SHORT_VIDEO_UPLOAD_PROGRESS));
    }

    @Override
    public void onSvsdkStart() {
    }

    @Override
    public void onSvsdkSuccess(PublishVideoInfo info) {
    }

    @Override
    public void onSvsdkCanceled(PublishVideoInfo info) {
    }

    @Override
    public void onSvsdkFinished() {
    }

    @Override
    public void onMintPublishStatus(int status, PublishVideoInfo info) {
    }

    @Override
    public String getUserName() {
        return MintSDKUserInfoManager.getInstance().getUserId();
    }
}
