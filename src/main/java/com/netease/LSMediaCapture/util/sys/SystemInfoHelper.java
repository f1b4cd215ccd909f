/*
 * Samples memory and CPU figures from Android services and the kernel's /proc files. The three
 * last fields keep the previous CPU sample, so getCpuRateNoSleep gives rates over the time since
 * its last call on the same instance rather than sleeping between two samples. Memory results are
 * in kilobytes and fall back to 0 when a source is missing.
 */
package com.netease.LSMediaCapture.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存(KB)和 CPU 占用, 供推流统计上报.
 */
public class SystemInfoHelper {

    private long lastTotalCpu;
    private long lastIdleCpu;
    private long lastAppCpu;

    public long getAppMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        // Total PSS of this process, which Android reports in kilobytes.
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss();
    }

    public long getFreeMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes; dividing by 1024 gives kilobytes like the other methods.
        return info.availMem / 1024;
    }

    public long getTotalMemory() {
        String line = readFirstLine("/proc/meminfo");
        if (line == null) {
            return 0;
        }
        String[] parts = line.trim().split("\\s+");
        try {
            // The first line of /proc/meminfo reads MemTotal followed by the size in kB, so the
            // second token is the value.
            return parts.length > 1 ? Long.parseLong(parts[1]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCpuNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 与上次调用之间的 CPU 占用 [应用%, 总%]; 第一次调用或读取失败时为 null.
     */
    public float[] getCpuRateNoSleep() {
        String total = readFirstLine("/proc/stat");
        String app = readFirstLine("/proc/" + Process.myPid() + "/stat");
        if (total == null || app == null) {
            return null;
        }
        try {
            String[] t = total.trim().split("\\s+");
            long totalCpu = 0;
            for (int i = 1; i < t.length; i++) {
                totalCpu += Long.parseLong(t[i]);
            }
            // Token 4 of the cpu line, after the label and the user, nice and system times, is
            // idle time.
            long idleCpu = Long.parseLong(t[4]);
            // Cutting after the last closing parenthesis keeps a process name with spaces from
            // shifting the fields; indexes 11 and 12 are then utime and stime.
            String[] a = app.substring(app.lastIndexOf(')') + 2).split("\\s+");
            long appCpu = Long.parseLong(a[11]) + Long.parseLong(a[12]);
            float[] rate = null;
            // Example: totals 1000 then 1200, idle 800 then 900 and app 50 then 70 give delta 200,
            // an app rate of 10% and a total rate of 50%; the first call only stores its sample.
            if (lastTotalCpu > 0 && totalCpu > lastTotalCpu) {
                float delta = totalCpu - lastTotalCpu;
                rate = new float[]{(appCpu - lastAppCpu) * 100f / delta,
                        (delta - (idleCpu - lastIdleCpu)) * 100f / delta};
            }
            lastTotalCpu = totalCpu;
            lastIdleCpu = idleCpu;
            lastAppCpu = appCpu;
            return rate;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
