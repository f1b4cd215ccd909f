/*
 * A debug screen that adds tappable text rows at runtime, each of which runs one IM call. The rows
 * fetch the thank-message list and show it in the host's dialog, store a custom P2P message
 * locally, log the recent contacts, and open the recent-contacts dialog. Every action goes through
 * MintIMSDK's Config, so MintIMSDK.init must have run first. The lifecycle methods also report to
 * the monitoring agent through TraceMachine and ApplicationStateMonitor.
 */
package com.netease.mint.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.bean.ThanksMsgListBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Marks the class for the monitoring agent that the TraceMachine and ApplicationStateMonitor calls
 * below report to.
 */
@Instrumented
public class ImTestActivity extends AppCompatActivity {

    private LinearLayout rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with TraceMachine.exitMethod at the end of onCreate; both must stay around the
        // whole body.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_test);

        // Must be assigned before any addTextView call, since each call appends to this layout.
        rootview = findViewById(R.id.ll_root);

        addTextView("getThankMsgList", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean that is not successful is sent to this callback's own onError, so server
                // failures and request failures both end as a toast.
                IMRequestUtils.getThankMsgList(new IJsonObjectParse<ThanksMsgListBean>() {
                    @Override
                    public void parseObject(ThanksMsgListBean bean) {
                        if(bean.isSuccess()){
                            // Passes a fixed user id and the bean's message list to the host's
                            // thank dialog.
                            MintIMSDK.getInstance().getConfig().showImThankDialog(getSupportFragmentManager(),"-6475164689322412012",bean.getMsgList());
                        }else{
                            onError(bean.getMsg(),bean.getCode());
                        }
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        MintIMSDK.getInstance().getConfig().showToast(errMsg);
                    }
                });
            }
        });

        addTextView("send msg -6475164689322412012", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChatData chatData = new SingleChatData();
                // The recipient starts as a clone of the current user and then takes the fixed
                // target id; the sender is a second clone of the current user.
                SimpleUser toUser = MintIMSDK.getInstance().getConfig().getUserInfo().clone();
                toUser.setUserId("-6475164689322412012");
                chatData.setToUser(toUser);
                chatData.setFromUser(MintIMSDK.getInstance().getConfig().getUserInfo().clone());
                chatData.setMessage("你好");
                IMMessage imMessage = MessageBuilder.createCustomMessage("-6475164689322412012", SessionTypeEnum.P2P, "你好", chatData);
                // The message is saved into the local message store, not sent to the server.
                NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage,true);
            }
        });

        addTextView("最近列表数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        Logger.i("onResult() called with: code = [" + code + "], recents = [" + recents + "], exception = [" + exception + "]");
                        // Only code 200 with a non-null list is logged item by item; any other
                        // result is only logged once in the summary line above.
                        if (code == 200 && recents != null) {
                            for (RecentContact rc : recents) {
                                Logger.i("onResult: " + rc);
                            }
                        }
                    }
                });
            }
        });

        addTextView("dialog 最近列表界面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecentListDialogFragment is abstract, so a concrete subclass is created to show
                // it.
                RecentListDialogFragment recentListDialogFragment = new UserMessageDialogFragment();
                recentListDialogFragment.show(getSupportFragmentManager(), "recentListDialogFragment");
            }
        });
        TraceMachine.exitMethod();
    }

    /**
     * Launches this screen from any activity.
     */
    public static void startImTestActivity(Activity activity) {
        Intent i = new Intent(activity, ImTestActivity.class);
        activity.startActivity(i);
    }

    /**
     * Rows appear in the order they are added. Each row spans the full width at 144 pixels high,
     * since LayoutParams sizes are in pixels, and uses 20 sp text, since setTextSize(float) takes
     * sp.
     */
    private void addTextView(String text,View.OnClickListener listener){
        TextView textView =new TextView(this);
        textView.setText(text);
        textView.setTextSize(20);
        textView.setOnClickListener(listener);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 144));
        textView.setGravity(Gravity.CENTER);
        rootview.addView(textView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported after super.onStart so that the monitoring agent sees the started state.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reported after super.onStop, mirroring onStart.
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
