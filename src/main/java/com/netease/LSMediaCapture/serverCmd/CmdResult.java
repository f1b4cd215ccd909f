/*
 * Holds one HTTP probe's outcome: a success flag, error text that is empty by default, and the
 * elapsed milliseconds, with a toString for logs.
 */
package com.netease.LSMediaCapture.serverCmd;

import java.util.Locale;

public final class CmdResult {

    boolean success;
    String errorMessage = "";
    long costMillis;

    @Override
    public final String toString() {
        return String.format(Locale.getDefault(), "success=%b  cost=%d  errmsg=%s", this.success, this.costMillis, this.errorMessage);
    }
}
