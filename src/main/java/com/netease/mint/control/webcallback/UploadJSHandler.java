/*
 * Lets a web page pick a local image, audio or video file and have it uploaded. request checks the
 * type, opens the system file picker and keeps the page's callback. The hosting activity must then
 * pass its result into onActivityResult, which resolves the chosen file to a path and calls
 * uploadFileNoticeJS. That method shows a progress dialog, builds the upload call and hands a
 * wrapping callback to the shared HTTP proxy code, which sends the reply to the saved page
 * callback and dismisses the dialog. The type in flight is kept in fileType between the two
 * halves.
 */
package com.netease.mint.control.webcallback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.platform.data.bean.bussiness.WebUpHttpRequestBean;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UriUtils;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 提供给h5使用的功能
 *
 */
public class UploadJSHandler extends BaseHttpProxyHandler {

    /**
     * Type names the page may send. They are also passed on as the upload type.
     */
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String IMAGE_PRIVATE = "imagePrivate";
    public static final String AUDIO = "audio";
    /**
     * Callback of the latest accepted request, answered only after the picked file is uploaded.
     * Each new request overwrites it.
     */
    private WVJBWebViewClient.WVJBResponseCallback mUploadCallBack;

    /**
     * Marker for fields and parameters that hold one of the four type names. It has no members.
     */
    public @interface FileType {
    }

    @FileType
    String fileType;
    IWebJs         webJs;

    public UploadJSHandler(IWebJs webJs) {
        this.webJs = webJs;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Null data gets no reply at all.
        if (data != null) {
            Logger.d("request() called with: data = [" + data + "], callback = [" + callback + "]");
            Gson gson = new Gson();
            WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
            WebUpHttpRequestBean webHttpDataBean;
            try {
                webHttpDataBean = gson.fromJson(data.toString(), WebUpHttpRequestBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Unparseable JSON is answered with -400 right away, and no picker is opened.
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
                return;
            }
            String uploadType = webHttpDataBean.getType();
            if (uploadType == null) {
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
            } else {
                switch (webHttpDataBean.getType()) {
                    case IMAGE:
                    case VIDEO:
                    case AUDIO:
                    case IMAGE_PRIVATE:
                        String type = webHttpDataBean.getType();
                        startFileActivity(type);
                        // The callback is stored rather than answered; the reply comes later from
                        // uploadFileNoticeJS.
                        mUploadCallBack = callback;
                        break;
                    default:
                        webHttpBean.setStatusCode(-400);
                        sendProxyResponseData(callback, webHttpBean);
                        break;
                }
            }
        }
    }

    private void startFileActivity(@FileType String type) {
        // Stored before the context check, so the type is kept for onActivityResult even when no
        // picker opens.
        this.fileType = type;
        FragmentActivity context = webJs.getActivity();
        if (context == null) {
            return;
        }
        switch (type) {
            // Private and public images open the same picker. The difference survives only in
            // fileType, which becomes the upload type.
            case IMAGE_PRIVATE:
            case IMAGE:
                Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                imageIntent.setType("image/*");
                imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The request codes are 107 for images, 106 for audio and 105 for video, and they
                // must match the cases in onActivityResult.
                context.startActivityForResult(imageIntent, 107);
                break;
            case AUDIO:
                Intent audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                audioIntent.setType("audio/*");
                audioIntent.addCategory(Intent.CATEGORY_OPENABLE);
                context.startActivityForResult(audioIntent, 106);
                break;
            case VIDEO:
                Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                videoIntent.setType("video/*");
                videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                context.startActivityForResult(videoIntent, 105);
                break;
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 104 with result 205 carries a ready path in the KEY_PHONE_PATH extra. It
        // always uploads as a public image, whatever fileType holds.
        if (requestCode == 104 && resultCode == 205 && data != null) {
            String img_path = data.getStringExtra("KEY_PHONE_PATH");
            uploadFileNoticeJS(img_path, IMAGE);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 105:
                    String img_path = UriUtils.getPath(webJs.getActivity(), data.getData());
                    uploadFileNoticeJS(img_path, fileType);
                    break;
                case 106:
                    img_path = UriUtils.getPath(webJs.getActivity(), data.getData());
                    uploadFileNoticeJS(img_path, fileType);
                    break;
                case 107:
                    img_path = UriUtils.getPath(webJs.getActivity(), data.getData());
                    uploadFileNoticeJS(img_path, fileType);
                    break;
            }
        }
    }

    public void uploadFileNoticeJS(String path, @FileType String type) {
        // Wraps the stored page callback so that the reply also closes the progress dialog shown
        // below.
        WVJBWebViewClient.WVJBResponseCallback callback = new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                mUploadCallBack.callback(data);
                webJs.dismissDialog();
            }
        };
        // Shown before the path check, so each branch below hands its reply to the wrapper that
        // dismisses the dialog.
        webJs.showDialog();
        // A blank path sends no request and replies -400.
        if (StringUtil.isNotBlank(path)) {
            Call<ResponseBody> call;
            try {
                // Any exception while building the call is answered as -400 instead of being
                // thrown.
                call = NetRequestUtil.proxyUpLoadWebRequest(path, type);
            } catch (Exception e) {
                e.printStackTrace();
                WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
                return;
            }
            performRequestHttp(callback, call);
        } else {
            WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
            webHttpBean.setStatusCode(-400);
            sendProxyResponseData(callback, webHttpBean);
        }
    }

}
