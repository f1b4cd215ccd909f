/*
 * Screen that shows the rules layout and reports its lifecycle to a monitoring agent: onCreate is
 * wrapped in trace enter and exit calls, and start and stop are passed to ApplicationStateMonitor.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.R;

@Instrumented
public class RuleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens a trace for onCreate, tagged with the class name and method signature; the
        // exitMethod call after setContentView closes it.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mint_hq_activity_rule);
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start after super.onStart, tagged with the class name and method signature;
        // onStop reports the stop the same way.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
