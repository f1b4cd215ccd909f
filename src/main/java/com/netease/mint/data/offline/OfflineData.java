/*
 * Holds a name, an md5 string, a zipUrl and a list of url strings, all read-only through getters.
 */
package com.netease.mint.data.offline;

import java.io.Serializable;
import java.util.List;

public class OfflineData implements Serializable {

    private String name;
    private String md5;
    private String zipUrl;
    private List<String> url;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public List<String> getUrl() {
        return url;
    }
}
