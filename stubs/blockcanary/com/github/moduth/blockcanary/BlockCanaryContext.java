// Stand-in for BlockCanary's settings class (com.github.moduth.blockcanary, blockcanary-analyzer): holds the
// settings an app's subclass overrides; nothing watches the main thread, so no block is ever reported.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {

    /** Main-thread blocks longer than this many milliseconds would count as blocks. */
    public int provideBlockThreshold() {
        return 1000;
    }

    /** Whether watching stops while a debugger is attached. */
    public boolean stopWhenDebugging() {
        return true;
    }

    /** Whether a found block would be shown as a notification. */
    public boolean displayNotification() {
        return true;
    }
}
