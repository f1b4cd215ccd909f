/*
 * Runs a traceroute through the shared Traceroute instance. It returns JSON with the target's
 * resolved ip and a result array of the entries a TracerouteListener collected, or the exception
 * message on failure.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.lsLogUtil;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TracerouteCmd {

   public static String traceroute(String host) {
      String result;
      try {
         StringBuilder log = new StringBuilder(256);
         Traceroute traceroute = Traceroute.getInstance();
         JSONObject json = new JSONObject();
         JSONArray hops = new JSONArray();
         traceroute.initListenter(new TracerouteListener(traceroute, hops, log));
         traceroute.isCTrace = true;
         traceroute.startTraceRoute(host);

         // A failed name lookup only leaves out ip; the hops are still returned.
         try {
            json.put("ip", InetAddress.getByName(host).getHostAddress());
         } catch (Exception e) {
         }

         // Hops is serialised after startTraceRoute returns, so it holds only what the listener
         // has added by then.
         json.put("result", hops);
         lsLogUtil.instance().i("CmdTraceroute", log.toString());
         result = json.toString();
      } catch (Exception e) {
         result = e.getMessage();
      }

      return result;
   }
}
