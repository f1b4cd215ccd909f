/*
 * Receives Weibo share results and relays them to the rest of the app over EventBus. onCreate
 * defers creating and registering the share API to a runnable posted on the activity's handler,
 * which then passes the launching intent to handleWeiboResponse. onNewIntent passes later intents
 * to the same API. The SDK calls back onResponse, which handles only the share transaction: it
 * posts a success, cancel or fail message event and closes the activity. onCreate, onStart and
 * onStop are also reported to the monitoring agent.
 */
package com.netease.mint.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.R;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import de.greenrobot.event.EventBus;

@Instrumented
public class WBEntryActivity extends Activity implements IWeiboHandler.Response {

    protected IWeiboShareAPI shareApi;

    private Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // Because this runs only after onCreate returns, shareApi stays null until the posted
        // runnable has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                shareApi = WeiboShareSDK.createWeiboAPI(WBEntryActivity.this, "YOUR_WEIBO_APP_KEY", false);
                shareApi.registerApp();
                shareApi.handleWeiboResponse(getIntent(), WBEntryActivity.this);
            }
        });
        TraceMachine.exitMethod();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Depends on shareApi having been assigned by the runnable posted in onCreate, the only
        // place it is set.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Responses for any other transaction are ignored and leave the activity open.
        if(baseResponse.transaction.equals(BaseConstant.SHARE_TRANSACTION)) {
            // Codes other than 0, 1 and 2 post no event but still reach finish().
            switch (baseResponse.errCode) {
                case 0:
                    EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_success), 4, MsgEventType.PREVIEW_SHARE));
                    break;
                case 1:
                    EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_cancel), 4, MsgEventType.PREVIEW_SHARE));
                    break;
                case 2:
                    EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_fail), 4, MsgEventType.PREVIEW_SHARE));
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
