/*
 * Exposes a single public timeStr field with no accessors.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class LiveTimeBean extends BaseBean {
    public String timeStr;
}
