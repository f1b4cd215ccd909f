// Stand-in for the APM agent's foreground/background monitor (com.netease.mam.agent): records nothing.
package com.netease.mam.agent.android.background;

/**
 * Both callbacks have empty bodies, so activity starts and stops are not tracked.
 */
public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String className, String methodSignature, Object traceArgs, Object component) {
    }

    public void activityStopped(String className, String methodSignature, Object traceArgs, Object component) {
    }
}
