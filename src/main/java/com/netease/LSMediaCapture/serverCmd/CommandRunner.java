/*
 * Starts the command through Runtime.exec, which splits it on whitespace without a shell, and
 * collects standard output line by line until it ends.
 */
package com.netease.LSMediaCapture.serverCmd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行一条命令, 返回它的标准输出各行; 失败时为 null.
 */
final class CommandRunner {

    static List<String> run(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            // The exit status is ignored, so a failing command still returns whatever it printed;
            // stderr is not read.
            process.waitFor();
            return lines;
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
