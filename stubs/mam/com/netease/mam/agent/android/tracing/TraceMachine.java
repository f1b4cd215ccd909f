// Stand-in for the APM agent's method tracer (com.netease.mam.agent): records nothing.
package com.netease.mam.agent.android.tracing;

public class TraceMachine {

    public static void enterMethod(String className, String methodSignature, Object traceArgs) {
    }

    public static void exitMethod() {
    }
}
