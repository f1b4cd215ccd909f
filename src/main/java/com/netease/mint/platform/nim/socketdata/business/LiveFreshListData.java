/*
 * Socket message carrying a single int count, read-only here.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class LiveFreshListData extends BaseSocketData {

    private int freshCount;

    public int getFreshCount() {
        return freshCount;
    }
}
