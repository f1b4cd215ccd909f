/*
 * Response holding a single city name.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class LocationInfo extends BaseBean {

    private String city;

    public String getCity() {
        return city;
    }
}
