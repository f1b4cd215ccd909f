/*
 * Carries out shares to WeChat, QQ, Qzone and Weibo, and copies links to the clipboard. Each
 * platform share first checks that the target app is installed and reports a failure string
 * through callBack if it is not. It then builds the platform request on a new background thread.
 * QQ outcomes arrive later through SDK listeners that post PREVIEW_SHARE events on EventBus, while
 * Weibo requests are passed back to a Handler made on the calling thread before being sent. The
 * context set by setContext is shared by every method and must be an Activity for the QQ and Weibo
 * shares to launch.
 */
package com.netease.mint.mvp.share.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.netease.mint.R;
import com.netease.mint.base.MintApplication;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareModel implements ShareContract.IModel {
    /**
     * Set by setContext and cleared by releaseResource; every share method and its background
     * thread read it, so shares must start between those two calls.
     */
    private Context context;
    private ShareContract.IPresenter presenter;
    /**
     * Replaced by a new instance on each QQ or Qzone share.
     */
    public static Tencent mTencent;
    /**
     * Created anew on each Weibo share, on the thread that calls shareToWeiBo.
     */
    private Handler handler;
    public static String PACKAGE_QQ = "com.tencent.mobileqq";
    public static String PACKAGE_WEI_BO = "com.sina.weibo";

    /**
     * Edge length in pixels of the thumbnails attached to WeChat and Weibo shares.
     */
    private static int THUMB_SIZE = 80;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(@NonNull ShareContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void releaseResource() {
        context = null;
    }

    @Override
    public List<ShareItem> getShareTypeList() {
        // List order is the order of the share grid; Share_Url is not in the list, so a grid built
        // from it has no copy-link entry.
        List<ShareItem> listData = new ArrayList<>();
        listData.add(ShareItem.Share_Weibo);
        listData.add(ShareItem.WX_Friend);
        listData.add(ShareItem.WX_Circle);
        listData.add(ShareItem.QQ_Friend);
        listData.add(ShareItem.QQ_Zone);
        return listData;
    }

    @Override
    public void getShareData(Object requestParams, BaseCallBack callBack) {
        // Ignores requestParams and answers at once with a new empty ShareBean; with a null
        // callBack nothing happens.
        if (callBack != null)
            callBack.callBack(new ShareBean());
    }

    @Override
    public void shareToWeiXin(final ShareBean shareData, final int wxScene, final BaseCallBack callBack) {
        // Checked before the thread starts, so the failure message reaches callBack on the
        // caller's thread; callBack must be non-null here.
        if (!WXInstall(context)) {
            callBack.callBack("未安装微信,分享失败");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXMediaMessage msg;
                    // Share type 0 sends a web page with title and description; any other type
                    // sends the ShareBean's own bitmap as the image.
                    if (shareData.getShareType() == 0) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareData.getUrl();
                        msg = new WXMediaMessage(webpage);
                        msg.title = shareData.getTitle();
                        msg.description = shareData.getDescription();
                    } else {
                        msg = new WXMediaMessage();
                        WXImageObject imgObj = new WXImageObject(shareData.getBmp());
                        msg.mediaObject = imgObj;
                    }
                    Bitmap thumb;
                    if (shareData.getShareType() == 0) {
                        // For a web page the thumbnail is downloaded from imageUrl; if that fails
                        // the thread returns, nothing is sent and callBack hears nothing.
                        Bitmap bmp = GetLocalOrNetBitmap(shareData.getImageUrl());
                        if (bmp == null) {
                            return;
                        }
                        thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                        // The downloaded bitmap is recycled after scaling unless the ShareBean
                        // asks to keep it.
                        if (!shareData.isNotRecycleBmp()) {
                            bmp.recycle();
                        }
                    } else {
                        // Image shares keep the aspect ratio at a height of 80 px, e.g. a 400×200
                        // bitmap gives ratio 2.0 and a 160×80 thumbnail; the original bitmap is
                        // left alone.
                        float ratio = (float) shareData.getBmp().getWidth() / shareData.getBmp().getHeight();
                        thumb = Bitmap.createScaledBitmap(shareData.getBmp(), (int) (THUMB_SIZE * ratio), THUMB_SIZE, true);
                    }
                    // Encodes the thumbnail as PNG and recycles it, since nothing uses it
                    // afterwards.
                    msg.thumbData = bmpToByteArray(thumb, true);
                    Log.i("dev", "dev thum" + msg.thumbData.length);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    if (shareData.getShareType() == 1) {
                        req.transaction = BaseConstant.SHARE_TRANSACTION;
                    } else {
                        req.transaction = BaseConstant.SHARE_TRANSACTION;
                    }
                    req.message = msg;
                    req.scene = wxScene;
                    // The outcome of the WeChat request is not reported to callBack from here, and
                    // any exception on this thread is only printed.
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * 质量压缩方法
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxkb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // maxkb is compared directly with the byte length. After the first PNG pass, JPEG
        // qualities 100, 90, … 20 are tried in turn, and the loop stops once options reaches 10.
        // That makes at most nine JPEG passes, and the result may still exceed maxkb.
        while (output.toByteArray().length > maxkb && options != 10) {
            // Each pass must start from an empty buffer, or the new encoding would be appended to
            // the old one.
            output.reset(); //清空output
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到output中
            options -= 10;
        }
        return output.toByteArray();
    }



    @Override
    public void shareToQQFriend(final ShareBean shareData, final BaseCallBack callBack) {
        if (!isInstalled(context, PACKAGE_QQ)) {
            callBack.callBack("未安装QQ,分享失败");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    Bundle params = new Bundle();
                    // Type 0 builds a link share from title, summary, targetUrl and imageUrl;
                    // other types share the image at imageUrl as a local file path.
                    if (shareData.getShareType() == 0) {
                        params.putInt("req_type", 1);
                        params.putString("title", shareData.getTitle());
                        params.putString("summary", shareData.getDescription());
                        params.putString("targetUrl", shareData.getUrl());
                        params.putString("imageUrl", shareData.getImageUrl());
                    } else {
                        params.putString("imageLocalUrl", shareData.getImageUrl());
                        params.putInt("req_type", 5);
                    }
                    params.putString("appName", "示例应用");
                    params.putInt("cflag", 2);
                    // The share launches only when the stored context is an Activity; otherwise
                    // the thread ends silently. The result comes back through MyQQUiListener, not
                    // callBack.
                    if (context instanceof Activity)
                        mTencent.shareToQQ((Activity) context, params, new MyQQUiListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void shareToQQZone(final ShareBean shareData, final BaseCallBack callBack) {
        if (!isInstalled(context, PACKAGE_QQ)) {
            callBack.callBack("未安装QQ,分享失败");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    Bundle params = new Bundle();
                    // Qzone shares always use the link form, with imageUrl wrapped in a one-item
                    // list.
                    params.putInt("req_type", 1);
                    params.putString("title", shareData.getTitle());
                    params.putString("targetUrl", shareData.getUrl());
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(shareData.getImageUrl());
                    params.putStringArrayList("imageUrl", imageUrlList);
                    if (context instanceof Activity)
                        mTencent.shareToQzone((Activity) context, params, new MyQQZoneUiListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Must be given the host activity's result for QQ to deliver a share outcome; both request
     * codes go to MyQQUiListener, so events from this path carry 3.
     */
    public static void qqShareCallbackResult(int requestCode, Intent data) {
        // 10103 / 10104: request codes of QQ friend and Qzone shares
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.handleResultData(data, new MyQQUiListener());
        }
    }

    /**
     * Turns a QQ friend share outcome into a PREVIEW_SHARE event carrying the localized success,
     * fail or cancel text and the value 3.
     */
    static class MyQQUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_success),
                    3, MsgEventType.PREVIEW_SHARE));
        }

        @Override
        public void onError(UiError uiError) {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_fail),
                    3, MsgEventType.PREVIEW_SHARE));
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_cancel),
                    3, MsgEventType.PREVIEW_SHARE));
        }
    }

    /**
     * Same as MyQQUiListener but tags its events with 5, so subscribers can tell Qzone outcomes
     * apart.
     */
    static class MyQQZoneUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_success),
                    5, MsgEventType.PREVIEW_SHARE));
        }

        @Override
        public void onError(UiError uiError) {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_fail),
                    5, MsgEventType.PREVIEW_SHARE));
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new MsgEvent<>(
                    MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_cancel),
                    5, MsgEventType.PREVIEW_SHARE));
        }
    }

    @Override
    public void shareToWeiBo(final ShareBean shareData, final BaseCallBack callBack) {
        // Created before the install check and on the calling thread, so that thread needs a
        // Looper; handleMessage later runs there.
        handler = new MyHandler(context);
        if (!isInstalled(context, PACKAGE_WEI_BO)) {
            callBack.callBack("未安装微博,分享失败");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    // Type 0 shares text plus a web page card whose thumbnail is downloaded and
                    // scaled to 80×80; other types share the ShareBean's bitmap, or an empty
                    // ImageObject when it is null.
                    if (shareData.getShareType() == 0) {
                        TextObject textObject = new TextObject();
                        textObject.text = shareData.getTitle();
                        weiboMessage.textObject = textObject;
                        WebpageObject webpageObject = new WebpageObject();
                        Bitmap thumb = Bitmap.createScaledBitmap(GetLocalOrNetBitmap(shareData.getImageUrl()), THUMB_SIZE, THUMB_SIZE, true);
                        webpageObject.setThumbImage(thumb);
                        webpageObject.title = shareData.getTitle();
                        webpageObject.actionUrl = "";
                        webpageObject.description = "";
                        webpageObject.identify = Utility.generateGUID();
                        webpageObject.defaultText = "";
                        weiboMessage.mediaObject = webpageObject;
                    } else {
                        ImageObject imageobj = new ImageObject();
                        if (shareData.getBmp() != null)
                            imageobj.setImageObject(shareData.getBmp());
                        weiboMessage.imageObject = imageobj;
                    }
                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    request.transaction = BaseConstant.SHARE_TRANSACTION;
                    request.multiMessage = weiboMessage;
                    // The request is only built here; MyHandler sends it on the thread that
                    // created the handler.
                    Message message = new Message();
                    message.obj = request;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Holds the context weakly so a pending message does not keep it alive; the context must be an
     * Activity for sendRequest.
     */
    static class MyHandler extends Handler {
        WeakReference<Context> contextRef;

        public MyHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(contextRef.get(), "YOUR_WEIBO_APP_KEY");
                iWeiboShareAPI.registerApp();
                SendMultiMessageToWeiboRequest request = (SendMultiMessageToWeiboRequest) msg.obj;
                iWeiboShareAPI.sendRequest((Activity) contextRef.get(), request);
            } catch (Exception e) {
                // Any failure is caught and only logged, including a cleared reference or a
                // context that is not an Activity.
                Logger.d("ShareModel", "内存不足,弱引用被回收");
            }
        }
    }

    @Override
    public void shareCopyTheUrl(ShareBean shareData, BaseCallBack callBack) {
        // Copies only when the URL is non-empty; an empty URL leads to no callBack call at all.
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            copyTextToClip(context, shareData.getUrl());
            callBack.callBack(context.getString(R.string.mint_copy_link_success));
        }
    }

    public static void copyTextToClip(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with the URL as plain text labelled "text".
        ClipData myClip = ClipData.newPlainText("text", url);
        cm.setPrimaryClip(myClip);
    }

    public static String getPasteData(Context context) {
        String result = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns the empty string when the clipboard is empty. Only the first item is read, and a
        // first item with no text also gives the empty string.
        if (clip == null || clip.getItemCount() == 0) {
            return result;
        }
        ClipData.Item item = clip.getItemAt(0);
        if (item != null && item.getText() != null) {
            result = item.getText().toString();
        }
        return result;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the output size is not
        // bounded here, unlike bitmap2Bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // When needRecycle is true the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Logger.e(ShareModel.class.getSimpleName(), "sendToWeiXin():" + e.getMessage());
        }
        return result;
    }


    public static boolean WXInstall(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Registers the app with WeChat as part of the check, then asks whether WeChat is
        // installed.
        return api.isWXAppInstalled();
    }


    public static boolean isInstalled(Context context, String packageName) {
        boolean hasInstalled = false;
        // A null or empty package name counts as not installed.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their
                // data, and these then count as installed.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                hasInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                hasInstalled = false;
            }
        }
        return hasInstalled;
    }

    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            // The result is null on any IOException, including a malformed or null URL, or when
            // the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        // Copies in 1 KB chunks until end of stream; read may return fewer bytes, so only the
        // bytes read are written.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
