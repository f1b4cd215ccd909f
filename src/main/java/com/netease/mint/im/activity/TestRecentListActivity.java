/*
 * A test screen that only inflates activity_test_recent_list. It offers a static launcher and
 * reports its lifecycle to the monitoring agent.
 */
package com.netease.mint.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.nim.uikit.R;

@Instrumented
public class TestRecentListActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entry and exit trace calls enclose the whole onCreate body.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recent_list);
        TraceMachine.exitMethod();
    }

    /**
     * Starts this screen from the given activity.
     */
    public static void startTestRecentListActivity(Activity activity) {
        Intent i = new Intent(activity, TestRecentListActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported after super.onStart; onStop mirrors it for the stop event.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
