/*
 * start spawns one thread that pings host in rounds and hands each round's output to a
 * ResultDispatcher, which is run directly on that same thread.
 */
package com.netease.LSMediaCapture.serverCmd;

/**
 * 持续 ping: 在后台线程按 uploadPeriod(秒)分段执行 ping, 每段结果交给监听者.
 */
public class ContinuousPingTask {

    public interface ContinuousPingListener {
        void onResult(String result);
    }

    void start(final String host, final double wait, final int count, final int uploadPeriod,
               final ContinuousPingListener listener) {
        new Thread("continuous_ping_thread") {
            @Override
            public void run() {
                double interval = wait < 0.2D ? 0.2D : wait;
                // Example: wait 1.0, uploadPeriod 10 and count 25 give rounds of 10, 10 and 5; a
                // wait below 0.2 is raised to 0.2 only for this sizing, and uploadPeriod 0 runs
                // all count pings in one round.
                int perRound = uploadPeriod > 0 ? Math.max(1, (int) (uploadPeriod / interval)) : count;
                int left = count;
                while (left > 0) {
                    int n = Math.min(perRound, left);
                    String result = PingCmd.runPing(host, wait, n);
                    new ResultDispatcher(ContinuousPingTask.this, listener, result).run();
                    left -= n;
                }
            }
        }.start();
    }
}
