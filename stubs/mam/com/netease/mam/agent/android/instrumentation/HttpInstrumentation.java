// Stand-in for the APM agent's URLConnection hook (com.netease.mam.agent): opens the connection unchanged.
package com.netease.mam.agent.android.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
