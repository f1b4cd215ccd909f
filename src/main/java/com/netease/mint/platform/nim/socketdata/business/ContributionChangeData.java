/*
 * Socket message carrying one contribution value as a long, read-only here.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class ContributionChangeData extends BaseSocketData {

    private long contribution;

    public long getContribution() {
        return contribution;
    }
}
