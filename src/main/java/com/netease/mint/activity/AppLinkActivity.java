/*
 * Receives incoming links and push-notification taps, extracts a target URL and forwards it to the
 * home or splash screen. A notification tap carries a list of IM messages; the first message's
 * push payload supplies the URL and a sender account whose unread count is cleared. Other intents
 * are read as URIs, and only the "mint" scheme is acted on. A "mint" URI with host "alipays" and
 * path "/zhima" goes back to the sesame screen instead of being forwarded. The activity finishes
 * itself whenever the intent is non-null.
 */
package com.netease.mint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.util.IntentUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

@Instrumented
public class AppLinkActivity extends AppCompatActivity{
    private final static String TAG = "AppLinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with TraceMachine.exitMethod at the end of onCreate, so every path through the
        // method must reach that call.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            // A notification tap is recognised only by this extra key; anything else is treated as
            // a URI link.
            if(intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
                ArrayList<IMMessage> params = (ArrayList<IMMessage>) intent
                        .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                String url = null;
                // The URL stays null unless at least one message exists, it has a payload, and the
                // payload's "summary" entry is a Map; a null URL is still forwarded below.
                if (params!=null&&params.size()>=1&& params.get(0).getPushPayload()!=null) {
                    if (params.get(0).getPushPayload().get("summary") instanceof Map) {
                        Map summary = (Map) params.get(0).getPushPayload().get("summary");
                        url = (String) summary.get("url");
                        // Unread count is cleared only when "fromUserId" is a String; any other
                        // type is ignored.
                        Object object = summary.get("fromUserId");
                        if (object != null && object instanceof String) {
                            String accid = (String) object;
                            MintIMSDK.clearUnreadCount(accid);
                        }
                    }
                }
                startSplashOrHome(url);
            }else {
                handleIntentData(intent);
            }
            // Runs for both branches, including the sesame case where handleIntentData has already
            // called finish; with a null intent the activity stays open showing its layout.
            finish();
        }
        setContentView(R.layout.activity_app_link);
        TraceMachine.exitMethod();
    }

    private void handleIntentData(Intent intent) {
        Uri data = intent.getData();
        String url;
        if(data != null){
            String scheme = data.getScheme();
            if(scheme != null && scheme.equals("mint")){
                String path = data.getPath();
                if(path != null && path.equals("/zhima")){
                    String host = data.getHost();
                    if(host != null && host.equals("alipays")){
                        IntentUtils.backSesameActivity(this,true);
                        this.finish();
                        return;
                    }
                }
                url = data.toString();
                startSplashOrHome(url);
            }
        }
    }

    /**
     * Chooses the destination from ActivityRecordManager: if a HomeActivity is recorded it
     * receives the link directly, otherwise the splash screen does, with the URL (possibly null)
     * under the "push_uri_link" extra.
     */
    private void startSplashOrHome(String url) {
        ActivityRecordManager activityRecordManager = ActivityRecordManager.getInstance();
        Intent newIntent;
        if (activityRecordManager.isActivityExist(HomeActivity.class)) {
            newIntent = new Intent(AppLinkActivity.this, HomeActivity.class);
            // NEW_TASK is set only on the home intent; the splash intent is started with default
            // flags.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            newIntent = new Intent(AppLinkActivity.this, SplashActivity.class);
        }
        newIntent.putExtra("push_uri_link", url);
        startActivity(newIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports start and stop to ApplicationStateMonitor so it can track whether the app is in
        // the foreground.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

}
