/*
 * Hosts a HomeMessageFragment in the fl_content container of a test layout. It also reports
 * onCreate timing to TraceMachine and start/stop to ApplicationStateMonitor.
 */
package com.netease.mint.mvp.testmvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.R;
import com.netease.mint.mvp.home.home.view.HomeMessageFragment;

@Instrumented
public class TestHomeMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // enterMethod and exitMethod bracket the whole body, so exitMethod has to stay the last
        // statement and is skipped if anything in between throws.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_home_message);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding another would stack a second copy under the tag
        // "test".
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeMessageFragment(), "test").commit();
        }
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each report follows the super call; onStop mirrors onStart with activityStopped.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
