/*
 * Background service that downloads the update APK from MintConstant.APKURL and then opens the
 * system installer on it. Each start command chooses a progress display: a status-bar notification
 * when notifications are enabled, otherwise a non-cancelable dialog on the activity held in
 * VersionUpdateUtil.sActivity. FileCallback's onLoading gives the progress, which is converted to
 * a percentage and sent to the chosen display. On success the display is removed and the installer
 * opens; on failure a toast appears, the display is removed and sActivity is cleared. The OkHttp
 * client adds common headers and persistent cookies, and wraps bodies in FileResponseBody.
 */
package com.netease.mint.mvp.update;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;
import com.netease.mint.R;
import com.netease.mint.base.MintConstant;
import com.netease.mint.net.ParamsFactory;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.HeaderInterceptor;
import com.netease.mint.platform.network.cookie.CookieJarImpl;
import com.netease.mint.platform.network.cookie.MintCookieJar;
import com.netease.mint.platform.network.cookie.store.PersistentCookieStore;
import com.netease.mint.tools.NotificationsUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.VersionUpdateUtil;
import com.netease.mint.view.NumberProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class VersionUpdateService extends Service {

    private Context mContext;
    private Retrofit.Builder retrofit;
    private String destFileDir;
    private String destFileName = "mintLive.apk";
    private String mApkUrl;
    private AlertDialog mAlertDialog;
    private NumberProgressBar  mNumberProgressBar;
    //记录上次的进度，避免重复刷新通知
    private int preProgress = 0;

    //通知的ID
    private int NOTIFY_ID = 1000;
    //通知刷新的进度条
    private NotificationCompat.Builder builder;
    //消息通知管理类
    private NotificationManager notificationManager;
    /**
     * This flag is set on each start command and decides which branch the init, update and cancel
     * methods take.
     */
    private boolean isNotificationEnabled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mContext = this;
        // getExternalCacheDir returns null when external storage is unavailable; destFileDir then
        // keeps its earlier value, or null on the first start.
        if (getExternalCacheDir() != null) {
            destFileDir = getExternalCacheDir().getAbsolutePath();
        }
        mApkUrl = MintConstant.APKURL;
        isNotificationEnabled = NotificationsUtils.isNotificationEnabled(this);

        //当开启消息通知时将界面转化为后台进程
        if(isNotificationEnabled){
            // With notifications on, the launching activity is closed and the notification alone
            // shows progress, so sActivity must already be set when the service starts.
            VersionUpdateUtil.sActivity.finish();
        }

        if (mApkUrl != null) {
            loadFile();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadFile() {

        // Besides null, this also rejects an empty URL, which the caller does not check.
        if (mApkUrl == null || mApkUrl.equals("")) {
            return;
        }

        initNotifyUI();

        // The builder is kept across start commands. Retrofit needs a base URL, but an absolute
        // address passed through @Url replaces it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder();
        }

        Log.i("zx","apkurl: "+mApkUrl);
        retrofit.baseUrl("http://live.ent.example/")
                .client(initOkHttpClient())
                .build()
                .create(IFileLoad.class)
                .loadFile(mApkUrl).enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                Log.e("zx", "请求成功");
                cancelNotifyUI();
                installApk(file);
            }

            @Override
            public void onLoading(long progress, long total) {
                Log.e("zx", progress+"----"+total);
                // Converts to a whole percent by integer division: 512 of 2048 bytes gives 51200 /
                // 2048 = 25. This assumes the total is positive.
                updateNotifyUI(progress * 100 / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // FileCallback's own failure handling runs before the UI cleanup below.
                super.onFailure(call, t);
                Log.e("zx", "请求失败");
                ToastUtil.showToast("更新失败，请稍后重试");
                if (isNotificationEnabled) {
                    cancelNotification();
                } else {
                    // Dismissing fires the listener set in initNotifyUI, which sets mAlertDialog
                    // to null.
                    mAlertDialog.dismiss();
                }
                VersionUpdateUtil.sActivity = null;
            }
        });

    }

    public interface IFileLoad {
        @GET
        Call<ResponseBody> loadFile(@Url String url);
    }

    //安装
    private void installApk(File file) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(mContext, "com.netease.mint.platform.fileprovider", file);
        Intent installAPPIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because a Service context starts the activity; the read grant lets
        // the installer open the content URI.
        installAPPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installAPPIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        mContext.startActivity(installAPPIntent);
    }


    private OkHttpClient initOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 100000 ms gives a 100-second connect timeout.
        builder.connectTimeout(100000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new HeaderInterceptor(ParamsFactory.getCommonHeaders()));

        // As a network interceptor it wraps every network response this client receives, so each
        // body read here posts progress on RxBus.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        CookieJarImpl cookieJar = new MintCookieJar(new PersistentCookieStore(PlatformConfig.getAppContext()));
        builder.cookieJar(cookieJar);
        return OkHttp3Instrumentation.build(builder);
    }


    //初始化UI
    public void initNotifyUI(){
        if(isNotificationEnabled){
            initNotification();
        }else{
            // The dialog path needs sActivity to be non-null as the host window.
            mAlertDialog = VersionUpdateUtil.createDownLoadDialog(VersionUpdateUtil.sActivity);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            // Setting the field to null on dismiss means later cancel or failure paths would find
            // it null.
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                }
            });

            mAlertDialog.show();
            // The lookup comes after show() because an AlertDialog creates its content views only
            // when it is shown.
            mNumberProgressBar = mAlertDialog.findViewById(R.id.numberProgressBar_version_update);
        }
    }

    //更新进展
    public void updateNotifyUI(long progress){
        if(isNotificationEnabled){
            updateNotification(progress);
        }else{
            // mNumberProgressBar is only assigned in the dialog branch of initNotifyUI, so that
            // call must come first.
            mNumberProgressBar.setProgress((int)progress);
        }
    }

    //取消界面
    public void cancelNotifyUI(){
        if(isNotificationEnabled){
            cancelNotification();
        }else{
            mAlertDialog.dismiss();
            // Success in dialog mode also closes the hosting activity; in notification mode it was
            // already finished in onStartCommand.
            VersionUpdateUtil.sActivity.finish();
        }
    }

    //初始化通知UI
    public void initNotification(){
        // The progress maximum of 100 matches the percentage that onLoading computes.
        builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.mint_logo)
                .setContentText("0%")
                .setContentTitle("示例直播更新")
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }


    //更新进度
    public void updateNotification(long progress) {
        // The notification is reposted only when the percent rises: readings of 25, 25, 26 post
        // twice. preProgress is still updated on every call.
        if(preProgress < (int) progress){
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int) progress;
    }

    //取消进度
    public void cancelNotification() {
        // This removes the notification posted under the same NOTIFY_ID by initNotification.
        notificationManager.cancel(NOTIFY_ID);
    }
}
