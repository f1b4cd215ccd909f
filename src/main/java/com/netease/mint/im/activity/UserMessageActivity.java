package com.netease.mint.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.RecentContactsComponent;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.mint.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class UserMessageActivity extends AppCompatActivity {

    private RecentContactsFragment contentFragment;
    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mint_im_activity_user_message);

        parseIntent();
        initView();

        contentFragment = buildActivityMessageF(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, contentFragment, "contentFragment").commit();
        TraceMachine.exitMethod();
    }

    @NonNull
    private RecentContactsFragment buildActivityMessageF(final Context context) {
        final RecentContactsFragment contentFragment = new RecentContactsFragment();
        contentFragment.setCallback(new RecentContactsComponent.MintRecentContactsCallback() {

            @Override
            public void onItemClick(RecentContact recent) {
                //点击打开会话
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    doTrackEvent(recent.getContactId());
                    ChatActivity.start(context, recent.getContactId());
                }

            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                //重写自定义消息摘要
                return buildDigestText(context, null, recent.getAttachment());
            }

            @Override
            public boolean loadImage(String imgUrl, int width, int height, ImageView view) {
                MintIMSDK.getInstance().getConfig().loadImage(imgUrl, width, height, view);
                return true;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment msgAttachment) {
                return buildDigestText(context, recentContact, msgAttachment);
            }
        });
        return contentFragment;
    }

    private void doTrackEvent(String userId) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("fromwhere", "1");//消息列表入口
        attrs.put("userid", userId);
        attrs.put("roomid", "");
        MintIMSDK.getInstance().getConfig().onEvent("ENTERCHAT", attrs);//进入聊天
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("IMPUSH")) {//推送点击
            String impush = intent.getStringExtra("IMPUSH");
            if (!TextUtils.isEmpty(impush)) {
                ChatActivity.start(this, impush);
            }
        }

        if (NIMSDK.getMixPushService().isFCMIntent(intent)){
            Log.d("Mintpush","******* 推送消息到达  ********");
        }
    }

    private void initView() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清除所有未读消息
        mTitleBar.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int unreadCount = MintIMSDK.clearAllUnreadCount();
                if (unreadCount > 0) {
                    Map<String, Object> attrs = new HashMap<String, Object>();
                    String userNum = "" + MintIMSDK.getInstance().getConfig().getUserNum();
                    if (!TextUtils.isEmpty(userNum)) {
                        attrs.put("userid", userNum);
                    }
                    attrs.put("fromwhere", "1");//消息列表入口
                    MintIMSDK.getInstance().
                            getConfig().onEvent("IGNOREMSG", attrs);//忽略消息
                }
            }
        });
    }

    /**
     * 上报Activity启动-open统计使用
     */
    @Override
    protected void onStart() {
        super.onStart();
        //在onStart方法中标记
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    /**
     * 上报Activity停止-open统计使用
     */
    @Override
    protected void onStop() {
        super.onStop();
        //在onStop方法中标记
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
