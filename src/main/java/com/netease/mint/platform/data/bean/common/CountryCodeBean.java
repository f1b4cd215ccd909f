/*
 * Read-only pair of a country string and an int code. Because the code is an int, it cannot keep a
 * leading plus sign or leading zeros.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class CountryCodeBean implements Serializable {

    private String country;
    private int code;

    public String getCountry() {
        return country;
    }

    public int getCode() {
        return code;
    }
}
