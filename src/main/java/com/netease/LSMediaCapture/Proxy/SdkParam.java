/*
 * Server-supplied SDK settings parsed from the GSLB reply; the defaults apply when a rule is
 * absent.
 */
package com.netease.LSMediaCapture.Proxy;

public final class SdkParam {
    public int uploadLogLevel = 0;
    public boolean speedTestEnabled = false;
    public boolean resSwitchV240 = false;
    public boolean inBlackList;
    public int qosType;
    public String cmds;
}
