/*
 * Lists gift package versions, each with an id, a version string and a source address.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.io.Serializable;
import java.util.List;

public class GiftPackageConfigBean extends BaseBean {

    /**
     * versionList is returned as stored, so it is null when the response has no list, and callers
     * must check.
     */
    private List<VersionListBean> versionList;

    public List<VersionListBean> getVersionList() {
        return versionList;
    }

    public static class VersionListBean implements Serializable {
        private int id;
        private String version;
        private String src;

        public int getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getSrc() {
            return src;
        }
    }
}
