/*
 * Orders speed-test results best first, by the measure that matches the thread's func.
 */
package com.netease.LSMediaCapture.http;

import java.util.Comparator;

final class SpeedResultComparator implements Comparator {
    private final SpeedCalcThread thread;

    SpeedResultComparator(final SpeedCalcThread thread) {
        this.thread = thread;
    }

    /**
     * Ping orders by lower loss, then by lower ping time on a tie; connect orders by lower connect
     * time; file upload orders by higher speed, so r1 at 300 and r2 at 200 gives a negative value
     * and r1 first. Any other func returns 0. Both arguments must be SpeedCalcResult, or the cast
     * throws ClassCastException.
     */
    @Override
    public final int compare(final Object o, final Object o2) {
        final SpeedCalcThread.SpeedCalcResult r1 = (SpeedCalcThread.SpeedCalcResult)o;
        final SpeedCalcThread.SpeedCalcResult r2 = (SpeedCalcThread.SpeedCalcResult)o2;
        int n = 0;
        switch (this.thread.func) {
            case SPEED_CALC_FUNC_PING:
                n = Float.compare(r1.pingLoss, r2.pingLoss);
                if (n == 0) {
                    n = Float.compare(r1.pingTime, r2.pingTime);
                }
                break;
            case SPEED_CALC_FUNC_CONNECT: {
                n = Float.compare(r1.connectTime, r2.connectTime);
                break;
            }
            case SPEED_CALC_FUNC_FILEUPLOAD: {
                // higher speed first
                n = Float.compare(r2.speed, r1.speed);
                break;
            }
        }
        return n;
    }
}
