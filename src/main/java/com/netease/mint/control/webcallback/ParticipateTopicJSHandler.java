/*
 * Handles a web page's request to take part in a topic by opening the short-video capture screen,
 * or by resuming an unfinished draft. request checks the network and phone binding, copies the
 * music and topic values from the JSON data into fields, and refuses while a video is being
 * published. Otherwise it starts a license check on a background thread, makes sure the streaming
 * context exists, and looks for a saved draft. A found draft shows a dialog whose buttons either
 * resume the draft's screen or discard it and start a fresh capture. goToCapure reads the fields,
 * so request must set them before either path reaches it.
 */
package com.netease.mint.control.webcallback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.UploadActivity;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mint.R;
import com.netease.mint.mvp.anchorlive.beauty.STLicenseManager;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.util.ShortVideoPublishManager;
import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与话题提供给h5使用的功能
 * 视频相关类名：TimelineData
 */
public class ParticipateTopicJSHandler extends MintWVJBHandler{
    /**
     * Topic and music values from the latest request. They outlive the call because the draft
     * dialog's cancel button reaches goToCapure later.
     */
    String musicTitle = "";
    String musicUrl = "";
    long topicId = -1;
    int musicId = -1;
    String topicTitle = "";
    IWebJs webJs;
    /**
     * Taken once from webJs at construction and used for every toast, dialog and launch.
     */
    private Activity mActivity;
    /**
     * Holds the most recently built draft dialog; each getDialog call replaces it.
     */
    private AlertDialog mDraftDialog;
    public ParticipateTopicJSHandler(IWebJs webJs){
        this.webJs = webJs;
        this.mActivity = webJs.getActivity();
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // When offline, the page gets a failure result, the user gets a toast, and nothing else
        // runs.
        if(!NetUtils.isNetAvailable()) {
            if(callback != null){
                callback.callback(buildRet(false));
            }
            ToastUtil.showToast(mActivity.getResources().getString(R.string.network_is_not_available));
        }else {
            AccessTokenBean accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
            //未绑定手机
            if (accessTokenBean!=null && !accessTokenBean.isBindPhone()){
                IntentUtils.startBindPhoneActivity(mActivity,false);
                if(callback != null){
                    callback.callback(buildRet(false));
                }
                return;
            }
            if(data != null){
                // If parsing fails, the fields keep their earlier values and the flow still goes
                // on to the publish check.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null){
                    this.musicTitle = jsonObject.optString("musicTitle");
                    if(!TextUtils.isEmpty(musicTitle)){
                        // Each line break becomes a backslash followed by n, so a two-line title
                        // is passed on as one line of text.
                        musicTitle = musicTitle.replace("\n","\\n");
                    }
                    this.musicUrl = jsonObject.optString("musicUrl");
                    // optLong and optInt give 0 for a missing key, so a request without topicId or
                    // musicId replaces the -1 defaults with 0.
                    this.topicId = jsonObject.optLong("topicId");
                    this.musicId = jsonObject.optInt("musicId");
                    this.topicTitle = jsonObject.optString("topicTitle");
                    if(!TextUtils.isEmpty(topicTitle)){
                        topicTitle = topicTitle.replace("\n","\\n");
                    }
                }
                //正在发布作品，不可制作
                if(ShortVideoPublishManager.getInstance().isInPublish()){
                    // The page is still told true here, the same as when capture opens.
                    ToastUtil.showToast("正在发布作品，请发布成功后再制作新作品");
                    if(callback != null){
                        callback.callback(buildRet(true));
                    }
                    return;
                }else{
                    // The license check runs off the calling thread and is not awaited, so capture
                    // may open before it ends.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            STLicenseManager.getInstance().checkSTLisence(mActivity);
                        }
                    });
                    thread.start();
                    //if is not init NvsStreamingContext, init it
                    if (NvsStreamingContext.getInstance() == null) {
                        NvsStreamingContext.init(mActivity, "assets:/meishesdk.lic");
                    }
                    // True when a saved draft was loaded into the shared TimelineData, which the
                    // switch below reads.
                    boolean needReadDraft = com.meicam.wangyi.utils.Util.rebuildFromDraft(mActivity, "draft.json");
                    if (needReadDraft) {
                        TimelineData timelineData = TimelineData.getM_timelineData();
                        // The draft records which screen it was saved from: 0 is capture, 1 is
                        // edit and 2 is upload. Any other value skips the dialog and starts a
                        // fresh capture.
                        int classname = timelineData.getClass_name();
                        switch (classname) {
                            case 0:
                                getDialog(CaptureActivity.class).show();
                                break;
                            case 1:
                                getDialog(EditMediaActivity.class).show();
                                break;
                            case 2:
                                getDialog(UploadActivity.class).show();
                                break;
                            default :
                                goToCapure();
                                break;
                        }
                    } else {
                        goToCapure();
                    }
                    // The dialog is only shown, not answered, so the page gets true before the
                    // user picks a button.
                    if(callback != null){
                        callback.callback(buildRet(true));
                    }
                    return;
                }


            }else{
                // With no data, nothing is launched and the page gets false.
                if(callback != null){
                    callback.callback(buildRet(false));
                }
            }
        }
    }

    /**
     * Starts capture with the stored topic and music fields and a PARTICIPATE_TOPIC source marker.
     * Nothing is started if the activity is finishing.
     */
    private void goToCapure(){
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        intent.putExtra("topicId",topicId);
        intent.putExtra("topicTitle",topicTitle);
        intent.putExtra("musicId",musicId);
        intent.putExtra("musicUrl",musicUrl);
        intent.putExtra("musicTitle",musicTitle);
        intent.putExtra("from", "PARTICIPATE_TOPIC");
        if(!mActivity.isFinishing()){
            mActivity.startActivity(intent);
        }
    }
    private AlertDialog getDialog(final Class targetClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示：");
        builder.setMessage("检查到您有未完成的视频，是否继续？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel discards the draft: it deletes the draft file, clears the publish-failed
                // flag and the shared timeline, then starts a fresh capture with the topic fields.
                Util.deleteDraft(mActivity, "draft.json");
                SharedPreferenceUtils.getInstance().putBoolean("SHORT_VIDEO_PUBLISH_FAIL",false);
                TimelineData.instance().clear();
                goToCapure();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm resumes on the screen that the draft was saved from.
                startActivityFromDraft(targetClass);
            }
        });
        mDraftDialog = builder.create();
        return mDraftDialog;
    }

    /**
     * Only the fromDraft flag is passed; the topic and music fields are not sent along.
     */
    private void startActivityFromDraft(Class activityClass) {
        Intent intent = new Intent(mActivity, activityClass);
        intent.putExtra("fromDraft", true);
        if (!mActivity.isFinishing()){
            mActivity.startActivity(intent);
        }
    }
}
