/*
 * Builds a User-Agent value from the system http.agent property followed by OkHttp's own agent
 * string, escaping characters that a header cannot carry.
 */
package com.netease.mint.net;

import okhttp3.internal.Version;

public class OKHttpUtils {

    public static String getUserAgentInfo(){

        // If http.agent is unset this is null, and the concatenation below puts the literal text
        // null at the front.
        String default_name = getDefaultUserAgent();
        final String agentName = default_name + " " + Version.userAgent();

        // Escape control and non-ASCII characters, which are not allowed in HTTP headers
        StringBuffer sb = new StringBuffer();
        for(int i = 0, len = agentName.length(); i < len; i++) {
            char c = agentName.charAt(i);
            if (c <= '\u001f' && c != '\t' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getDefaultUserAgent(){
        return System.getProperty("http.agent");
    }
}
