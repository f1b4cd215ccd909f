/*
 * Response bean holding two red packet configurations, a normal one and a share one, each with a
 * plain getter and setter, plus a toString that prints both.
 */
package com.netease.mint.platform.mvp.redpackage.bean;

import com.netease.mint.platform.data.bean.common.CommonBean;

public class RedPacketConfigResponse extends CommonBean {
    /**
     * Fixed serial version, so Java serialization of this bean stays compatible while the value is
     * unchanged.
     */
    private static final long serialVersionUID = 2836533352442629634L;
    private RedPacketConfigBean normalPacketConfig;
    private RedPacketConfigBean sharePacketConfig;

    public RedPacketConfigBean getNormalPacketConfig() {
        return normalPacketConfig;
    }

    public void setNormalPacketConfig(RedPacketConfigBean normalPacketConfig) {
        this.normalPacketConfig = normalPacketConfig;
    }

    public RedPacketConfigBean getSharePacketConfig() {
        return sharePacketConfig;
    }

    public void setSharePacketConfig(RedPacketConfigBean sharePacketConfig) {
        this.sharePacketConfig = sharePacketConfig;
    }

    /**
     * Nests each config's own toString, so a missing config prints as null.
     */
    @Override
    public String toString() {
        return "RedPacketConfigResponse{" +
                "normalPacketConfig=" + normalPacketConfig +
                ", sharePacketConfig=" + sharePacketConfig +
                '}';
    }
}
