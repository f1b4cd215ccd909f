/*
 * Holds version update details: version, description and url strings, plus an int isForce. All are
 * read-only through getters.
 */
package com.netease.mint.data.common;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class VersionUpdateInfoOriginBean extends BaseBean {

    private String version;
    private String description;
    private String url;
    private int isForce;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getIsForce() {
        return isForce;
    }
}
