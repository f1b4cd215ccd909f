/*
 * Runs the system ping for one host and condenses its text output into JSON. Before the host goes
 * into the command line, it is checked against a character whitelist and must not start with a
 * dash, and the interval is raised to at least 0.2 seconds. CommandRunner returns the output
 * lines. Non-empty lines are collected into sys_result, the PING header line gives the resolved
 * address, the packets-transmitted line gives send, recv and packetLoss, and the rtt line gives
 * min, avg and max. Any exception, including a rejected host, returns only the exception message
 * instead of JSON.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.util.string.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PingCmd {

    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9_%:.\\-]+");

    /**
     * Allows letters, digits, underscore, percent, colon, dot and hyphen, and rejects a leading
     * dash, so the value cannot be read as a ping option and cannot carry spaces or shell
     * characters.
     */
    private static boolean isHostName(String host) {
        return host != null && !host.startsWith("-") && HOST_PATTERN.matcher(host).matches();
    }

    public static String runPing(String host, double wait, int count) {
        String result;
        try {
            if (!isHostName(host)) {
                throw new IllegalArgumentException("invalid host: " + host);
            }

            // Ping intervals below 0.2 seconds need superuser rights with the common Linux ping,
            // so smaller waits are raised.
            if (wait < 0.2D) {
                wait = 0.2D;
            }

            // For example, count 5 and wait 1.0 build "ping -c 5 -i 1.0 -W 1 host". The -W 1
            // option gives each reply one second, and Locale.US keeps the decimal separator a dot.
            String command = String.format(Locale.US, "ping -c %d -i %.1f -W %d %s", new Object[]{Integer.valueOf(count), Double.valueOf(wait), Integer.valueOf(1), host});
            lsLogUtil logger = lsLogUtil.instance();
            String logTag = "CmdPing";
            logger.i(logTag, command);
            List<String> lines = CommandRunner.run(command);
            JSONObject json = new JSONObject();
            JSONObject stats = new JSONObject();
            StringBuilder output = new StringBuilder();
            // text between parentheses, i.e. the resolved address
            Pattern pattern = Pattern.compile("(?<=\\().*?(?=\\))");
            if (lines != null) {
                Iterator<String> iterator = lines.iterator();

                while (iterator.hasNext()) {
                    String line = iterator.next();
                    if (!StringUtil.isEmpty(line)) {
                        output.append(line).append("\n");
                        Matcher matcher;
                        if (line.contains("PING")) {
                            matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                json.put("ip", matcher.group());
                            }
                        } else if (line.contains("packets transmitted")) {
                            // For example, "5 packets transmitted, 5 received, 0% packet loss,
                            // time 4005ms" splits into parts that begin with a space after the
                            // first one. Each substring drops that space and the space before the
                            // keyword, giving send "5", recv "5" and packetLoss "0%".
                            String[] parts = line.split(",");
                            int partCount = parts.length;

                            for (int index = 0; index < partCount; ++index) {
                                String part = parts[index];
                                if (part.contains("packets transmitted")) {
                                    stats.put("send", part.substring(0, part.indexOf("packets transmitted") - 1));
                                } else if (part.contains("received")) {
                                    stats.put("recv", part.substring(1, part.indexOf("received") - 1));
                                } else if (part.contains("packet loss")) {
                                    stats.put("packetLoss", part.substring(1, part.indexOf("packet loss") - 1));
                                }
                            }
                        } else if (line.contains("rtt min/avg/max/mdev")) {
                            // For example, "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" leaves "
                            // 10.1/12.3/15.0/1.2 ms" after the equals sign. substring(1) removes
                            // the leading space from min, which gives min "10.1 ms", avg "12.3 ms"
                            // and max "15.0 ms"; mdev is not stored.
                            String values = line.split("=")[1];
                            if (values != null) {
                                String[] rtt = values.split("/");
                                stats.put("min", rtt[0].substring(1) + " ms");
                                stats.put("avg", rtt[1] + " ms");
                                stats.put("max", rtt[2] + " ms");
                            }
                        }
                    }
                }
            }

            // The stats object, holding sys_result, is stored under result, while ip sits at the
            // top level. With no output lines, result holds only an empty sys_result.
            stats.put("sys_result", output.toString());
            json.put("result", stats);
            result = json.toString();
        } catch (Exception e) {
            result = e.getMessage();
        }

        return result;
    }
}
